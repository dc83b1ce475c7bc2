/*
 * Presents AuthorGroup entries in an ExpandableListView: each group is a header row, and each of
 * its authors is a child row showing the author's name. Counts and lookups read dataList and each
 * group's getList() directly, so neither may be null. Ids are positions and are reported as
 * unstable.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.AuthorGroup;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 选择单个作者adapter: same groups and rows as AuthorChooseAdapter, but a row tap is the choice,
 * so rows are selectable and their tick is hidden.
 */
public class AuthorChooseSingleAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AuthorGroup> dataList;

    public AuthorChooseSingleAdapter(Context context, List<AuthorGroup> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change whenever the data does.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call, and convertView is not reused.
        convertView = View.inflate(context, R.layout.item_choose_author_group, null);
        TextView tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
        // The first group's header label is hidden and the others show it; no text is set here, so
        // the label's text comes from the layout.
        tvGroup.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_author, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_status_name);
        // Applied on every bind, so the icon stays hidden on recycled rows too.
        ViewHolder.get(convertView, R.id.iv_select).setVisibility(View.GONE);
        AuthorInfoEntity entity = dataList.get(groupPosition).getList().get(childPosition);
        tvName.setText(entity.getAuthorName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // ExpandableListView delivers child clicks only to selectable rows, so returning true is
        // what lets a tap make the choice.
        return true;
    }
}
