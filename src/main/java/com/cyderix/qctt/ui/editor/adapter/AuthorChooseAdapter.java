/*
 * Shows author groups as an expandable list whose children are AuthorInfoEntity items with a
 * select flag. Tapping a child's icon flips the flag on the entity inside the shared list and
 * redraws. It then calls the optional OnChooseListener, so the caller can read the current picks
 * from its own list.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.AuthorGroup;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 选择作者adapter
 */

public class AuthorChooseAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Each group's getList() must be non-null, since child counts and lookups read it directly.
     */
    private List<AuthorGroup> dataList;
    private OnChooseListener listener;

    public AuthorChooseAdapter(Context context, List<AuthorGroup> dataList, OnChooseListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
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
        // Ids are the sum of both indexes, so (0,1) and (1,0) both give 1. hasStableIds() returns
        // false, so the list does not treat them as identities.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call. Its label is hidden on the first group and
        // shown on all others.
        convertView = View.inflate(context, R.layout.item_choose_author_group, null);
        TextView tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
        if (groupPosition == 0) {
            tvGroup.setVisibility(View.GONE);
        } else {
            tvGroup.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child views are reused, so the name and selected state are set again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_author, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_status_name);
        final ImageView ivSelect = ViewHolder.get(convertView, R.id.iv_select);
        AuthorInfoEntity entity = dataList.get(groupPosition).getList().get(childPosition);
        tvName.setText(entity.getAuthorName());
        ivSelect.setSelected(entity.isSelect());
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorInfoEntity entity = dataList.get(groupPosition).getList().get(childPosition);
                // Flipping the entity flag is what keeps the selection across redraws;
                // notifyDataSetChanged() then rebinds every row from the entities.
                entity.setSelect(!entity.isSelect());
                ivSelect.setSelected(!ivSelect.isSelected());
                notifyDataSetChanged();
                if (listener != null){
                    listener.onChoose();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected themselves, so the icon click is the only way to pick an author.
        return false;
    }

    public interface OnChooseListener{
        void onChoose();
    }
}
