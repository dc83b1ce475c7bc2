/*
 * Makes one tag view per search-label bean, showing the bean's title. getItem returns the bean
 * itself, so a click handler can read the label's id or kind from it.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;

import java.util.List;

/**
 * 热门搜索标签适配器, for the tag flow of the search page.
 */
public class SearchLabelAdapter extends BaseAdapter {

    private Context context;
    private List<MainSearchBean.LabellistCommenBean> dataList;

    public SearchLabelAdapter(Context context, List<MainSearchBean.LabellistCommenBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero tags.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and only its text is replaced below.
            convertView = View.inflate(context, R.layout.item_search_label, null);
        }
        TextView tvLabel = convertView.findViewById(R.id.tv_label);
        // A null title leaves the tag's text empty.
        tvLabel.setText(dataList.get(position).getTitle());
        return convertView;
    }
}
