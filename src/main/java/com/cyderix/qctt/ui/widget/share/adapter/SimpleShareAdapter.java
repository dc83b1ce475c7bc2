/*
 * Shows share and action targets and reports the tapped item's type to a
 * BaseShareItemClickListener. Every constructor first chains to the two-argument one, which loads
 * the standard list. The others then either replace the list with the poster variant or record a
 * viewType that changes the label colour. Binding reads the fixed list by position, and the click
 * handler looks the item up again by that same position.
 */
package com.cyderix.qctt.ui.widget.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.ShareItemEntity;
import com.cyderix.qctt.ui.widget.share.listener.BaseShareItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleShareAdapter extends RecyclerView.Adapter<SimpleShareAdapter.ViewHolder> {

    private Context context;
    private List<ShareItemEntity> dataList;
    private BaseShareItemClickListener listener;

    // 0 表示是样式1 的
    private int viewType = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public SimpleShareAdapter(Context context, BaseShareItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        dataList = getShareItemList();
    }

    public SimpleShareAdapter(Context context, boolean isSubject, BaseShareItemClickListener listener) {
        this(context, listener);
        // The chained constructor has already loaded the standard list, so the false branch just
        // rebuilds the same list.
        if (isSubject) {
            dataList = getPosterItemList();
        } else {
            dataList = getShareItemList();
        }
    }

    public SimpleShareAdapter(Context context, int viewType, BaseShareItemClickListener listener) {
        this(context, listener);
        this.viewType = viewType;
        dataList = getShareItemList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShareItemEntity entity = dataList.get(position);
        // The placeholder item has resource 0, which clears the background, and an empty name, so
        // it appears as a blank cell.
        holder.ivIcon.setBackgroundResource(entity.getImgRes());
        holder.tvName.setText(entity.getName());
        // 样式2需要设置字体颜色
        if (this.viewType == 1) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareItemEntity entity = dataList.get(position);
                if (listener != null) {
                    // Any item is reported when tapped, including the type 9 placeholder; the null
                    // check lets the adapter run without a listener.
                    listener.onItemClick(entity.getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * These type numbers differ from the long-image adapters: 0 is 微信好友 and 1 is 朋友圈, with 5 复制链接,
     * 6 举报 and 9 the placeholder.
     */
    public static List<ShareItemEntity> getShareItemList() {
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 0));
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 1));
        list.add(new ShareItemEntity("新浪微博", R.mipmap.ic_share_sina, 2));
        list.add(new ShareItemEntity("QQ空间", R.mipmap.ic_share_qzone, 3));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 4));
        list.add(new ShareItemEntity("复制链接", R.mipmap.ic_share_url, 5));
        list.add(new ShareItemEntity("举报", R.mipmap.ic_share_report, 6));
        // 无名称无图标的占位项
        list.add(new ShareItemEntity("", 0, 9));
        return list;
    }

    /**
     * The poster list replaces the placeholder with 生成海报 (type 7), placed before 复制链接, so list
     * order does not follow type order.
     */
    public static List<ShareItemEntity> getPosterItemList() {
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 0));
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 1));
        list.add(new ShareItemEntity("新浪微博", R.mipmap.ic_share_sina, 2));
        list.add(new ShareItemEntity("QQ空间", R.mipmap.ic_share_qzone, 3));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 4));
        list.add(new ShareItemEntity("生成海报", R.mipmap.ic_share_poster, 7));
        list.add(new ShareItemEntity("复制链接", R.mipmap.ic_share_url, 5));
        list.add(new ShareItemEntity("举报", R.mipmap.ic_share_report, 6));
        return list;
    }

}
