/*
 * Lists news and video items for two page types, and shows numbered rank badges on the first ten
 * rows only on the recent page (type 0). Each row shows the cover, the duration when known, the
 * title, the origin when present and a play count. A tap goes to JumpAgent.jumpFromCommonNews.
 * Binding the third-from-last row asks the listener for more data, once per distinct tail item, so
 * the owner can add rows as the user nears the end.
 */
package com.cyderix.qctt.ui.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 最近关注
 */

public class RecentFocusAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Compared with the type given to the constructor; only PAGE_TYPE_RECENT shows rank badges,
     * and any other value hides them.
     */
    public static int PAGE_TYPE_RECENT = 0;
    public static int PAGE_TYPE_CARS = 1;

    private Context context;
    private List<CommonNewsEntity> dataList;

    private int type;
    /**
     * Source id of the row that last triggered auto load; it stops repeat requests for the same
     * tail when that row is re-bound while scrolling.
     */
    private String lastNewsId;

    private OnAdapterCallBackListener listener;

    /**
     * Called when the row three from the end is bound; the adapter only signals and does not
     * change the list itself.
     */
    public interface OnAdapterCallBackListener{
        void onAutoLoadMore();
    }

    public RecentFocusAdapter(Context context, List<CommonNewsEntity> dataList, int type, OnAdapterCallBackListener callBackListener) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
        this.listener = callBackListener;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_video_recent_focus);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        final CommonNewsEntity entity = dataList.get(position);
        ImageView coverView = (ImageView) holder.getView(R.id.iv_cover);
        TextView videoTimeView = (TextView) holder.getView(R.id.tv_video_time);
        TextView videoTitleView = (TextView) holder.getView(R.id.tv_video_title);
        TextView resourceView = (TextView) holder.getView(R.id.tv_resource);
        TextView playNumView = (TextView) holder.getView(R.id.tv_play_num);
        ImageView labelRankView = (ImageView) holder.getView(R.id.iv_label_rank);

        VideoInfo videoInfo = entity.getVideoInfo();
        // Hidden both when there is no VideoInfo and when its duration text is empty, so recycled
        // rows do not show a stale duration.
        if (null == videoInfo || TextUtils.isEmpty(videoInfo.getLasting())) {
            videoTimeView.setVisibility(View.GONE);
        } else {
            videoTimeView.setText(videoInfo.getLasting());
            videoTimeView.setVisibility(View.VISIBLE);
        }

        ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), coverView);
        videoTitleView.setText(entity.getTitle());

        // Origin is shown only when non-empty, and hidden otherwise so a recycled row drops an old
        // value.
        if (!TextUtils.isEmpty(entity.getOrigin())) {
            resourceView.setVisibility(View.VISIBLE);
            resourceView.setText(entity.getOrigin());
        } else {
            resourceView.setVisibility(View.GONE);
        }

        if (type == PAGE_TYPE_RECENT) {
            labelRankView.setVisibility(View.VISIBLE);
            // Positions 0 through 9 map to badges 1 to 10, e.g. the fourth row (position 3) gets
            // ic_focus_rank_4.
            switch (position) {
                case 0:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_1);
                    break;
                case 1:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_2);
                    break;
                case 2:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_3);
                    break;
                case 3:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_4);
                    break;
                case 4:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_5);
                    break;
                case 5:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_6);
                    break;
                case 6:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_7);
                    break;
                case 7:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_8);
                    break;
                case 8:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_9);
                    break;
                case 9:
                    labelRankView.setImageResource(R.mipmap.ic_focus_rank_10);
                    break;
                default:
                    // Resource id 0 clears the badge image while the view stays visible, so rows
                    // past the tenth show an empty badge slot.
                    labelRankView.setImageResource(0);
                    break;
            }
        } else {
            labelRankView.setVisibility(View.GONE);
        }

        // Appends the "次播放" suffix to the count, e.g. 1200 gives "1200次播放".
        playNumView.setText(entity.getReadCount() + "次播放");

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpAgent.jumpFromCommonNews(context, entity);
            }
        });

        // Fires when the row three from the end is bound, e.g. position 17 in a list of 20; a list
        // with fewer than three items never matches.
        if (position == dataList.size() - 3) {
            String sourceId = dataList.get(dataList.size() - 3).getSourceId();
            // Comparing with lastNewsId stops repeated callbacks while the same row is re-bound;
            // once rows are added, the third-from-last row changes and the next trigger can fire.
            // A null source id equals the initial null lastNewsId, so such a row does not trigger.
            if (!TextUtils.equals(lastNewsId, sourceId)) {
                if (null != listener) {
                    listener.onAutoLoadMore();
                }
                // Recorded even when no listener is set.
                lastNewsId = sourceId;
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
