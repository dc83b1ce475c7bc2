/*
 * Lays out short video cards for a two-column RecyclerView, each with a cover sized from the
 * video's orientation, an author avatar and name, a title showing read state, and a read count. A
 * tap records the item as read and opens one of two short video pager activities, chosen by
 * showUp, with the item as JSON; if the item was unread, the list redraws half a second later.
 * Binding the third-from-last row asks the OnAdapterCallBackListener to load more, and lastNewsId
 * stops the same row from asking twice.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPager2Activity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

/**
 * 小视频频道两列布局的Adapter
 */

public class ShortVideoChannelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context              context;
    /**
     * A wildcard list, so lists of any CommonNewsEntity subtype can be passed; the adapter only
     * reads from it.
     */
    private List<? extends CommonNewsEntity> dataList;
    private OnAdapterCallBackListener listener;
    /**
     * Source id of the row that last triggered a load-more request; null until the first trigger.
     */
    private String lastNewsId;
    /**
     * Card width in pixels is the screen width minus 50 dp, split in two; if dp2px(50) returns
     * 150, a 1080 px screen gives (1080 - 150) / 2 = 465.
     */
    private int    itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(50)) / 2;
    /**
     * When true, taps open ShortVideoPager2Activity instead of ShortVideoPagerActivity.
     */
    private boolean showUp;

    public ShortVideoChannelRecyclerAdapter(Context context, List<? extends CommonNewsEntity> dataList, OnAdapterCallBackListener listener, boolean showUp) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.showUp=showUp;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_home_channel_list_short_video);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_author = (TextView) holder.getView(R.id.tv_author);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_play_count = (TextView) holder.getView(R.id.tv_play_count);

        final CommonNewsEntity      entity     = dataList.get(position);
        final AuthorInfoEntity      authorInfo = entity.getAuthorInfo();
        // Used below without a null check, so every entity must carry video info.
        final VideoInfo videoInfo  = entity.getVideoInfo();
        if (authorInfo != null) {
            ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), iv_head);
            tv_author.setText(authorInfo.getAuthorName());
        } else {
            // Clearing both avatar and name keeps a recycled card from showing the previous author
            // when this item has none.
            iv_head.setImageDrawable(null);
            tv_author.setText("");
        }

        tv_title.setText(entity.getTitle());
        //设置标题是否已读
        tv_title.setSelected(NewsReadDbHelper.hasRead(entity));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_image.getLayoutParams();
        // A portrait video gets a tall cover and anything else, including square, a wide one; with
        // itemWidth 465, portrait gives 620 px and landscape 348 px, since 348.75 is truncated.
        if (videoInfo.getHeight() > videoInfo.getWidth()) {
            //heightPx = widthPx * 4 / 3
            layoutParams.height = (int) (itemWidth * 4f / 3);
        } else {
            //heightPx = widthPx * 3 / 4
            layoutParams.height = (int) (itemWidth * 3f / 4);
        }
        iv_image.setLayoutParams(layoutParams);
        ImageLoadHelper.loadTopCornerImage(context, videoInfo.getPicUrl(), iv_image, R.mipmap.img_load_default_short);
        tv_play_count.setText(entity.getReadCount());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonNewsEntity clickedEntity = dataList.get(position);
                // Read state is taken before saveNewsRead marks the item, so only the first tap
                // schedules the delayed refresh.
                boolean hasRead = clickedEntity.hasRead();
                //保存已读
                NewsReadDbHelper.saveNewsRead(clickedEntity);
                // The default target is replaced when showUp is set, and the extras go on
                // whichever intent is chosen.
                Intent intent = new Intent(context, ShortVideoPagerActivity.class);
                if (showUp) {
                    intent=new Intent(context, ShortVideoPager2Activity.class);
                }
                // The id and the JSON come from the entity captured at bind time.
                intent.putExtra("id", entity.getSourceId());
                intent.putExtra("data", JsonUtils.object2Json(entity));
                context.startActivity(intent);

                if (!hasRead) {
                    //延迟刷新列表以显示已读状态
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            // The redraw rebinds every card, and NewsReadDbHelper.hasRead then
                            // shows the new read state on the title.
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });

        //滑到倒数第3个条目时触发自动加载，同一条目只触发一次
        if (position == dataList.size() - 3) {
            // Keying on the source id rather than the position lets each new page trigger again;
            // with 20 items row 17 triggers, and after a load to 40 items row 37 triggers, while
            // rebinding row 17 does nothing.
            String currentNewsId = dataList.get(dataList.size() - 3).getSourceId();
            if (!TextUtils.equals(lastNewsId, currentNewsId)) {
                if (listener != null) {
                    listener.onAutoLoadMore();
                }
                lastNewsId = currentNewsId;
            }
        }
    }

    /**
     * Adapter数据变动后回调给View层的刷新和自动加载操作
     */
    public interface OnAdapterCallBackListener {

        /**
         * Declared for the view layer; the adapter itself only ever calls onAutoLoadMore.
         */
        void onRefresh();

        void onAutoLoadMore();
    }
}
