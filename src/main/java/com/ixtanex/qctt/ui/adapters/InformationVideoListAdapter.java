/*
 * Binds a list of BrandHomeContentData entries to video rows built from fragment_infor_video, one
 * row per list element, and hands taps on three areas of each row to the OnItemViewClickListener
 * given at construction. The adapter keeps the list reference it is given, and setData swaps that
 * reference without calling notifyDataSetChanged. Rows are recycled through a ViewHolder kept in
 * the view tag, so every bind rewrites the image size, all text, the picture and all three click
 * listeners.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class InformationVideoListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null: getCount then reports no rows, but getItem and getView index this list directly
     * and expect it to be present.
     */
    private List<BrandHomeContenBean.BrandHomeContentData> data;//数据源
    /**
     * May be null. Each click handler checks it at click time, not at bind time.
     */
    private OnItemViewClickListener onItemViewClickListener;//接口回调

    public InformationVideoListAdapter(Context context, List<BrandHomeContenBean.BrandHomeContentData> data, OnItemViewClickListener onItemViewClickListener) {
        this.context = context;
        this.data = data;
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public List<BrandHomeContenBean.BrandHomeContentData> getData() {
        return data;
    }

    /**
     * Only the reference changes. The ListView redraws once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setData(List<BrandHomeContenBean.BrandHomeContentData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry after the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups run only for a new row. The holder stored in the
        // tag lets a recycled row skip them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_infor_video, parent, false);
            holder.pic_iv = (ImageView) convertView.findViewById(R.id.pic_iv);
            holder.video_play_iv = (ImageView) convertView.findViewById(R.id.video_play_iv);
            holder.more_iv = (ImageView) convertView.findViewById(R.id.more_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.video_time_tv = (TextView) convertView.findViewById(R.id.video_time_tv);
            holder.origin_tv = (TextView) convertView.findViewById(R.id.origin_tv);
            holder.playtimes_tv = (TextView) convertView.findViewById(R.id.playtimes_tv);
            holder.videoinfo_rl = (RelativeLayout) convertView.findViewById(R.id.videoinfo_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sizes the picture to the width from ScreenUtils and a 9:16 height. For example, width
        // 1080 gives (int)(1080 × 0.5625) = 607. This runs on every bind.
        ViewGroup.LayoutParams layoutParams = holder.pic_iv.getLayoutParams();
        layoutParams.width = ScreenUtils.getWindowswidth();
        layoutParams.height = (int) ((float) layoutParams.width * 0.5625f);
        holder.pic_iv.setLayoutParams(layoutParams);
        holder.pic_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // String concatenation turns each field into text, so setText never receives a number it
        // could treat as a resource id. A null field shows as the word null.
        holder.title_tv.setText("" + data.get(position).title);
        holder.video_time_tv.setText("" + data.get(position).lasting);
        holder.origin_tv.setText("" + data.get(position).origin);
        // Appends the Chinese "plays" suffix to the count, so read_number 120 displays as 120次播放.
        holder.playtimes_tv.setText(data.get(position).read_number + "次播放");

        // Only the first picture URL is displayed. A null or empty array starts no load.
        if (data.get(position).picUrlList != null && data.get(position).picUrlList.length > 0)
            ImageLoader.getInstance().displayImage(data.get(position).picUrlList[0], holder.pic_iv, BaseApplication.options_video);

        // The row root is captured here so every callback receives the whole item view rather than
        // the child that was tapped.
        final View itemView = convertView;
        // Listeners are replaced on every bind, so a recycled row reports its current position and
        // entry, not those it was first built for.
        holder.pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.playVideo(itemView, position, data.get(position), data);
            }
        });

        // Taps on the info area go to jumpToDetail. Picture taps go to playVideo and the more icon
        // goes to moreInfo. Each callback also receives the full list.
        holder.videoinfo_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.jumpToDetail(itemView, position, data.get(position), data);
            }
        });

        holder.more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null)
                    onItemViewClickListener.moreInfo(itemView, position, data.get(position), data);
            }
        });

        return convertView;
    }

    public interface OnItemViewClickListener {
        void playVideo(View view, int position, BrandHomeContenBean.BrandHomeContentData contentData, List<BrandHomeContenBean.BrandHomeContentData> data);

        void jumpToDetail(View view, int position, BrandHomeContenBean.BrandHomeContentData contentData, List<BrandHomeContenBean.BrandHomeContentData> data);

        void moreInfo(View view, int position, BrandHomeContenBean.BrandHomeContentData contentData, List<BrandHomeContenBean.BrandHomeContentData> data);
    }

    /**
     * Child views of one row, found once when the row is inflated and reused from the view tag
     * afterwards.
     */
    class ViewHolder {
        ImageView pic_iv, video_play_iv,more_iv;
        TextView title_tv, video_time_tv, origin_tv, playtimes_tv;
        RelativeLayout videoinfo_rl;
    }
}
