/*
 * Adapts a list of index items to rows showing each item's title, image and a status label. Rows
 * are recycled through a ViewHolder kept in the row's tag, and each getView rewrites the name,
 * image, status text and color, so nothing from the previous position survives. A null list yields
 * zero rows.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.community.entity.EditorIndexItem;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * @描述: 公共试驾-试驾标签适配器
 */

public class PublicTestLabelListAdapter extends BaseAdapter{
    private Context context;
    private List<EditorIndexItem> dataList;

    public PublicTestLabelListAdapter(Context context, List<EditorIndexItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        if (dataList == null) return 0;
        return dataList.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_public_test_label,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_label_status = (TextView)convertView.findViewById(R.id.tv_label_status);
            viewHolder.tv_label_name = (TextView) convertView.findViewById(R.id.tv_label_name);
            viewHolder.iv_label_image = (ImageView) convertView.findViewById(R.id.iv_label_image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //内容
        EditorIndexItem item = dataList.get(position);
        viewHolder.tv_label_name.setText(item.getTitle());
        // The image URL comes straight from the item; ImageLoadHelper handles loading it into the
        // row.
        ImageLoadHelper.loadImage(context,item.getImg(), viewHolder.iv_label_image);
        // Status 1 shows the completed label in gray, status 2 the draft label in the main color,
        // and any other value, including 0 or a negative number, falls through to the not-edited
        // label, also in the main color. The color is set in every branch because a recycled row
        // may carry the previous one.
        if (item.getStatus()==1){
            //已完成
            viewHolder.tv_label_status.setText("已完成");
            viewHolder.tv_label_status.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }else if (item.getStatus()==2){
            //草稿
            viewHolder.tv_label_status.setText("草稿");
            viewHolder.tv_label_status.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
        }else {
            //未编辑
            viewHolder.tv_label_status.setText("未编辑");
            viewHolder.tv_label_status.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
        }

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder{
        TextView tv_label_status;
        TextView tv_label_name;
        ImageView iv_label_image;
    }
}
