/*
 * Binds a list of CommonNewsEntity items to recommendation rows through BaseAdapter. getView
 * inflates item_video_recommend only when no row is offered for reuse. It caches the four child
 * views in a ViewHolder stored as the view's tag. On every call, recycled rows included, it
 * refills those views from the item at the given position.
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
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

public class VideoDetailRcmdListAdapter extends BaseAdapter {

    /**
     * Replaced whole by setDataList; getCount treats a null list as zero rows.
     */
    private List<CommonNewsEntity> dataList;
    private Context context;

    public VideoDetailRcmdListAdapter(Context context, List<CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id shifts when items before it are added or
        // removed.
        return i;
    }

    public void setDataList(List<CommonNewsEntity> dataList) {
        // Only swaps the reference; the widget redraws rows only after notifyDataSetChanged is
        // called on this adapter.
        this.dataList = dataList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder mHolder = null;
        // A null view means there is no row to reuse. The layout is inflated against the parent
        // without being attached, and the found views are saved in the tag for later reuse.
        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_video_recommend, viewGroup, false);
            mHolder.tvRecommendTitle = (TextView) view.findViewById(R.id.tv_recommend_title);
            mHolder.tvRecommendTime = (TextView) view.findViewById(R.id.tv_recommend_time);
            mHolder.tvResource = (TextView) view.findViewById(R.id.tv_resource);
            mHolder.ivRecommendCover = (ImageView) view.findViewById(R.id.iv_recommend_cover);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        CommonNewsEntity recommendVideo = dataList.get(i);
        // Appending an empty string makes a String of the title; a null title shows as the text
        // null.
        mHolder.tvRecommendTitle.setText(recommendVideo.getTitle() + "");
        mHolder.tvResource.setText(recommendVideo.getOrigin());
        VideoInfo videoInfo = recommendVideo.getVideoInfo();
        // Visibility is set in both branches because a recycled row may still carry the hidden or
        // shown state of the item it displayed before.
        if (videoInfo != null) {
            mHolder.tvRecommendTime.setVisibility(View.VISIBLE);
            mHolder.tvRecommendTime.setText(videoInfo.getLasting());
        } else {
            mHolder.tvRecommendTime.setVisibility(View.GONE);
        }

        ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(recommendVideo.getPicUrlList()), mHolder.ivRecommendCover);
        return view;
    }

    class ViewHolder {
        TextView tvRecommendTitle;
        TextView tvRecommendTime;
        TextView tvResource;
        ImageView ivRecommendCover;
    }
}
