/*
 * Feeds a ListView-style widget with album entries, each showing a cover image, a title and a
 * count of included articles. getView inflates item_special_list only when no recycled view is
 * offered. It keeps the three child views in a SpecialViewHolder stored as the view's tag, so
 * later binds skip findViewById.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.SpecialListData;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * @Description 专辑展开列表适配器
 */

public class SpecialListAdapter extends BaseAdapter {

    private Context context;
    private List<SpecialListData> specialList;

    public SpecialListAdapter(Context context, List<SpecialListData> specialList) {
        this.context = context;
        this.specialList = specialList;
    }

    @Override
    public int getCount() {
        return specialList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialViewHolder holder;

        // A null convertView means there is nothing to reuse; inflating with the parent and
        // attachToRoot false keeps the parent's layout params without adding the view to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_list, parent, false);

            holder = new SpecialViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv_pic);
            holder.tvInclude = convertView.findViewById(R.id.tv_include);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (SpecialViewHolder) convertView.getTag();
        }

        // The count label wraps getNewsNum() in fixed text on both sides. Every field is rebound
        // on each call because a reused view may have shown another entry.
        holder.tvInclude.setText("已收录" + specialList.get(position).getNewsNum() + "篇");
        holder.tvTitle.setText(specialList.get(position).getTitle());
        ImageLoadHelper.loadCornerImage(context, specialList.get(position).getImageUrl(), holder.ivPic);

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; getView reads them back through getTag().
     */
    class SpecialViewHolder {
        public ImageView ivPic;
        public TextView tvInclude;
        public TextView tvTitle;
    }
}
