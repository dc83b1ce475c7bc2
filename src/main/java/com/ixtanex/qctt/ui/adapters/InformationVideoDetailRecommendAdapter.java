/*
 * Binds recommended videos to list rows that show the title, play count, source, duration and a
 * cover image loaded through ImageLoader. Rows are recycled through a ViewHolder. When a click
 * callback was supplied, each child view that ViewUtil.getAllChildView returns for the row reports
 * the row's position and item to that callback.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 视频详情——推荐视频适配器
 */
public class InformationVideoDetailRecommendAdapter extends BaseAdapter {

    private OnItemViewClick onItemViewClick;
    private List<NewsCommentBean.RecommendVideoInfo> data;
    private Context context;

    /**
     * Only this constructor sets the click callback. The other constructor leaves it null, so no
     * click listeners are attached to rows.
     */
    public InformationVideoDetailRecommendAdapter(Context context, OnItemViewClick onItemViewClick, List<NewsCommentBean.RecommendVideoInfo> data) {
        this.context = context;
        this.data = data;
        this.onItemViewClick=onItemViewClick;
    }

    public InformationVideoDetailRecommendAdapter(Context context,
                                                  List<NewsCommentBean.RecommendVideoInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model directly, which requires data to be non-null and position to be in
        // range.
        return data.get(position);
    }

    public List<NewsCommentBean.RecommendVideoInfo> getData() {
        return data;
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
     */
    public void setData(List<NewsCommentBean.RecommendVideoInfo> data) {
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView reco_news_playcount_tv;
        ImageView reco_news_pic_iv;
        TextView reco_news_src_tv;
        TextView reco_news_title_tv;
        TextView reco_news_videolenght_tv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with parent and false gives the row its parent's layout params without
            // attaching it, because the ListView attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_information_video_recommend, parent, false);
            holder.reco_news_playcount_tv = (TextView) convertView
                    .findViewById(R.id.reco_news_playcount_tv);
            holder.reco_news_pic_iv = (ImageView) convertView
                    .findViewById(R.id.reco_news_pic_iv);
            holder.reco_news_src_tv = (TextView) convertView
                    .findViewById(R.id.reco_news_src_tv);
            holder.reco_news_title_tv = (TextView) convertView
                    .findViewById(R.id.reco_news_title_tv);
            holder.reco_news_videolenght_tv = (TextView) convertView
                    .findViewById(R.id.reco_news_videolenght_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns each field into text, so a null field appears
        // as the word null.
        holder.reco_news_title_tv.setText("" + data.get(position).title);
        // The play count gets a suffix appended, so a read_number of 1200 shows as "1200 次播放".
        holder.reco_news_playcount_tv.setText(""
                + data.get(position).read_number + " 次播放");
        holder.reco_news_src_tv.setText("" + data.get(position).origin);
        holder.reco_news_videolenght_tv.setText(data.get(position).lasting);
        ImageLoader.getInstance().displayImage(
                data.get(position).post_image,
                holder.reco_news_pic_iv, BaseApplication.options);
        List<View> allChildView = ViewUtil.getAllChildView(convertView);
        if (onItemViewClick!=null){
            // Listeners are set again on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            for (View v:allChildView) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemViewClick.onClick(position,data.get(position));
                    }
                });
            }
        }

        return convertView;
    }
    /**
     * Callback that receives the row position and its RecommendVideoInfo when any child view of
     * that row is tapped.
     */
    public  interface OnItemViewClick{
        void onClick(int position,NewsCommentBean.RecommendVideoInfo item);
    }

}
