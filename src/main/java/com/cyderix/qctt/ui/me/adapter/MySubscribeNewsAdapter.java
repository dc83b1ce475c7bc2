/*
 * Binds the news items of one subscription group into a RecyclerView, showing the title, source,
 * comment count, video length, a short-video mark and a cover image. The title's selected state
 * comes from a lookup in NewsReadDbHelper, which is how read items are styled differently. A tap
 * opens the item through JumpAgent.jumpFromCommonNews. If the item was unread before the jump, the
 * whole list is redrawn half a second later so the row can show its read style.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 我的订阅-新闻
 */
public class MySubscribeNewsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<CommonNewsEntity> dataList;

    public MySubscribeNewsAdapter(Context context, List<CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_my_subscribe_news_list);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvAuthor = holder.getView(R.id.tv_author);
        TextView tvCommentCount = holder.getView(R.id.tv_comment_count);
        TextView tvVideoTime = holder.getView(R.id.tv_video_time);
        ImageView ivCover = holder.getView(R.id.iv_image);
        ImageView ivShortVideo = holder.getView(R.id.iv_short_video);
        ImageView ivVideo = holder.getView(R.id.iv_video);

        final CommonNewsEntity newsInfo = dataList.get(position);

        //标题
        tvTitle.setText(newsInfo.getTitle());
        // Selected marks a title whose news is recorded as read in the read database.
        tvTitle.setSelected(NewsReadDbHelper.hasRead(newsInfo));
        //来源
        tvAuthor.setText(newsInfo.getOrigin());
        //评论数
        if (TextUtils.isEmpty(newsInfo.getCommentCount())) {
            tvCommentCount.setVisibility(View.GONE);
        } else {
            tvCommentCount.setVisibility(View.VISIBLE);
            tvCommentCount.setText(newsInfo.getCommentCount() + "评论");
        }
        //视频时长
        if (newsInfo.getVideoInfo() != null && !TextUtils.isEmpty(newsInfo.getVideoInfo().getLasting())) {
            tvVideoTime.setVisibility(View.VISIBLE);
            tvVideoTime.setText(newsInfo.getVideoInfo().getLasting());
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            tvVideoTime.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        }
        //短视频
        if (newsInfo.isShortVideo()) {
            // Both branches set visibility, so a recycled row never keeps the mark from an earlier
            // item.
            ivShortVideo.setVisibility(View.VISIBLE);
        } else {
            ivShortVideo.setVisibility(View.GONE);
        }
        //图片封面
        ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(newsInfo.getPicUrlList()), ivCover);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is read again from dataList at the bound position instead of reusing
                // the one bound above.
                CommonNewsEntity newsInfo = dataList.get(position);
                //记录跳转前的阅读状态
                boolean hasRead = newsInfo.hasRead();
                JumpAgent.jumpFromCommonNews(context, newsInfo);

                //未读过的新闻延迟刷新，以显示已读状态
                if (!hasRead) {
                    // The Handler belongs to the thread that runs the click, so the redraw happens
                    // there after 500 ms. Items that were already read skip the redraw because
                    // their style does not change.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so changes to it show only after a
        // notify call.
        return dataList.size();
    }

}
