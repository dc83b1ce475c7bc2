/*
 * Adapts a list of first-level items to rows that show each item's name, with one row marked
 * selected. The row count is cached in count and recomputed only by the constructor and setList,
 * so callers who change the list contents in place must call setList before notifying. setSelected
 * only stores the index, and the highlight appears on the next getView.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.community.entity.FirstKeyInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * @描述: 文章分类-一级列表适配器
 */

public class ChannelLeftKeyAdapter extends BaseAdapter{

    private Context context;
    private List<FirstKeyInfo> dataList;
    private int selPosition;//选中的位置
    /**
     * Cached size; zero when the list is null, so getCount never touches a null list.
     */
    private int count;

    public ChannelLeftKeyAdapter(Context context, List<FirstKeyInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
        setCount();
    }

    // 更新数据源
    public void setList(List<FirstKeyInfo> dataList) {
        this.dataList = dataList;
        setCount();
    }

    public void setSelected(int position) {
        selPosition = position;
    }

    private void setCount(){
        if(dataList == null){
            count = 0;
        } else {
            count = dataList.size();
        }
    }

    @Override
    public int getCount() {
        return count;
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
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_left_class,null);
        }
        TextView tv_class_name = (TextView) ViewHolder.get(convertView, R.id.tv_class_name);
        tv_class_name.setText(dataList.get(position).name);

        // The selected state is set in both branches because a recycled row may still carry it
        // from another position.
        if (selPosition == position) {
            tv_class_name.setSelected(true);
        } else {
            tv_class_name.setSelected(false);
        }

        return convertView;
    }

}
