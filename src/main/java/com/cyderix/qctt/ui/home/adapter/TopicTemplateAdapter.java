/*
 * Lists theme templates. Each row shows a template's title and loads the template's image URL into
 * the row's background ImageView through ImageLoadHelper. Rows are recycled, and child views are
 * fetched with ViewHolder.get. getItem returns the model, so a click handler can read it.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.community.entity.TopicTemplateModel;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 选择主题列表适配器: each theme's name over its picture.
 */
public class TopicTemplateAdapter extends BaseAdapter {

    private Context context;
    private List<TopicTemplateModel> dataList;

    public TopicTemplateAdapter(Context context, List<TopicTemplateModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            // Inflates only when the list offers no recycled row.
            convertView = View.inflate(context, R.layout.item_sendout_template, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_sendout_name);
        ImageView ivBg = ViewHolder.get(convertView, R.id.iv_sendout_bg);
        TopicTemplateModel model = dataList.get(position);
        tvName.setText(model.getTitle());
        // Runs on every bind, so a recycled row requests the picture of the model now at its
        // position.
        ImageLoadHelper.loadImage(context, model.getImgurl(), ivBg);
        return convertView;
    }
}
