/*
 * Binds a list of news entities to a RecyclerView of short-video cards, where an entity flagged
 * isMore is drawn as a single look-more cell instead of a video card. onBindViewHolder picks one
 * of the two looks for each row and loads avatar and cover images through ImageLoadHelper. A tap
 * on a video card hands its entity to JumpAgent.jumpDispatch, while a tap on the look-more text
 * posts a ShortVideoChannelEvent on the event bus. The adapter keeps the caller's list by
 * reference, so changes to that list show up only after the adapter is notified.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.ShortVideoChannelEvent;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * @Description 视频列表适配器
 */

public class ShortVideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    /**
     * A wildcard view of the caller's list; the adapter only reads entries by position and never
     * adds or removes them.
     */
    private List<? extends CommonNewsEntity> dataList;

    public ShortVideoRecyclerAdapter(Context context, List<? extends CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows the position rather than the entity.
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_home_list_short_video);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvAuthor = holder.getView(R.id.tv_author);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvLookMore = holder.getView(R.id.tv_look_more);
        RelativeLayout layoutVideo = holder.getView(R.id.layout_video);
        final CommonNewsEntity entity = dataList.get(position);
        // Both branches set the visibility of tvLookMore and layoutVideo because a recycled holder
        // may last have shown the other kind of row. A normal row needs non-null author and video
        // info, since their getters are called directly.
        if (!entity.isMore()) {
            tvLookMore.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            AuthorInfoEntity authorInfo = entity.getAuthorInfo();
            VideoInfo videoInfo = entity.getVideoInfo();
            ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), ivHead);
            tvAuthor.setText(authorInfo.getAuthorName());
            ImageLoadHelper.loadSmallCornerImage(context, videoInfo.getPicUrl(), ivImage);
            tvTitle.setText(entity.getTitle());
        } else {
            tvLookMore.setVisibility(View.VISIBLE);
            layoutVideo.setVisibility(View.GONE);
            // The look-more text's selected state is taken from isMoreSelect.
            tvLookMore.setSelected(entity.isMoreSelect());
            tvLookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.sendShortVideoChannelEvent(new ShortVideoChannelEvent());
                }
            });
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonNewsEntity entity = dataList.get(position);
                // The look-more cell has its own listener on the text, so a tap on the rest of
                // that row does nothing.
                if (entity.isMore()) {
                    return;
                }
                JumpAgent.jumpDispatch(context, entity);
            }
        });
    }
}
