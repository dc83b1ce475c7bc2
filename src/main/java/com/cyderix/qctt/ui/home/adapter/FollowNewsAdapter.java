/*
 * Binds a RecyclerView feed of followed-author items, choosing each row's layout from the item's
 * style code and filling the author header, follow button, title, time, comment count and a
 * style-specific body: one or three images, a recommended-author strip, an inline video player, a
 * photo grid, or an expandable article list. getItemViewType returns the style, onCreateViewHolder
 * maps it to a layout, and onBindViewHolder reads the same style again to decide which views to
 * fill. Click handlers read their item back from the shared dataList by the bound position.
 * Follow, read and expand changes are shown by rebinding every row with notifyDataSetChanged. Mute
 * state lives in the app-wide App.mutePlay flag, which is kept in step with the shared player
 * manager.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.FollowNewsEntity;
import com.cyderix.qctt.ui.home.view.FollowAuthorRcmdView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;
import com.cyderix.qctt.ui.video.view.CustomListVideoPlayer;
import com.cyderix.qctt.ui.video.view.VideoThumbView;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NoDoubleClickUtil;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FollowNewsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final String TAG = "FollowNewsAdapter";
    /**
     * Used to inflate rows, load images, start activities and send analytics events.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller's own list is the one read here. Changes to it
     * must be followed by a notify call.
     */
    private List<FollowNewsEntity> dataList;
    /**
     * Stays null when the two-argument constructor is used, and then the near-end load-more
     * trigger does nothing.
     */
    private OnAdapterCallBackListener listener;

    /**
     * sourceId of the item that last fired onAutoLoadMore. Rebinding that same row does not fire
     * the callback again. It starts null, so the first match fires unless that item's sourceId is
     * also null, since TextUtils.equals treats two nulls as equal.
     */
    private String lastNewsId;

    /**
     * Called from onBindViewHolder when the third-from-last row is bound, so the host can append
     * more items.
     */
    public interface OnAdapterCallBackListener {
        void onAutoLoadMore();
    }

    /**
     * These codes are the values returned by the item's getStyle and double as RecyclerView view
     * types. Any code not listed here falls to the default layout.
     */
    public interface ViewType {
        int ONE_PIC = 1;
        int THREE_PIC = 3;
        int RCMD_AUTHOR = 10;//关注个人，推荐ttk
        int BIG_PIC_VIDEO = 9; // 视频
        int SHORT_VIDEO_NORMAL = 20; // 短视频
        int MICRO_NEWS_ONE_PIC = 17; // 微头条一张图
        int MICRO_NEWS_THREE_PIC = 18; // 微头条三张图
        int MICRO_NEWS_NO_PIC = 16; // 微头条无图
        int NEWS_CARD =  22;// 文章卡片
    }

    public FollowNewsAdapter(Context context, List<FollowNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public FollowNewsAdapter(Context context, List<FollowNewsEntity> dataList, OnAdapterCallBackListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        switch (viewType) {
            case ViewType.ONE_PIC:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_one_pic);
                break;
            case ViewType.THREE_PIC:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_three_pic);
                break;
            case ViewType.RCMD_AUTHOR:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_author_rcmd);
                break;
            case ViewType.BIG_PIC_VIDEO:
            case ViewType.SHORT_VIDEO_NORMAL:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_video_home);
                break;
            case ViewType.MICRO_NEWS_ONE_PIC:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_micro_news_one_pic);
                break;
            case ViewType.MICRO_NEWS_NO_PIC:
            case ViewType.MICRO_NEWS_THREE_PIC:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_micro_news_three_pic);
                break;
            case ViewType.NEWS_CARD:
                return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_follow_news_style_article_card);
            default:
                holder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_news_style_default);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        // getView lookups return whatever the inflated layout holds. Title, time and comment count
        // are null-checked below, but the author views are used unchecked whenever an item has
        // author info, so layouts for such items are expected to contain them.
        TextView subTvTitle = holder.getView(R.id.tv_news_title);
        TextView subTvTime = holder.getView(R.id.tv_news_time);
        TextView subTvCommentCount = holder.getView(R.id.tv_comment_count);

        TextView subTvVideoTime = holder.getView(R.id.tv_video_time);
        ImageView subIvImageOne = holder.getView(R.id.iv_image_one);
        ImageView subIvImageTwo = holder.getView(R.id.iv_image_two);
        ImageView subIvImageThree = holder.getView(R.id.iv_image_three);
        //Ttk相关
        ImageView subIvHead = holder.getView(R.id.iv_ttk_head);
        TextView subTvName = holder.getView(R.id.tv_ttk_name);
        FollowButton subTvFollow = holder.getView(R.id.tv_follow);
        TextView subTvSubName = holder.getView(R.id.tv_sub_name);

        LinearLayout subLayoutHead = holder.getView(R.id.layout_head);
        // The header click reads the item at click time and opens the author home page, passing
        // authorId as the extra. Nothing happens if the item has no author info.
        if (subLayoutHead != null){
            subLayoutHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonNewsEntity news = dataList.get(position);
                    if (news.getAuthorInfo() != null) {
                        Intent intent = new Intent(context, TtkHomePageActivity.class);
                        intent.putExtra("authorId", news.getAuthorInfo().getAuthorId());
                        context.startActivity(intent);
                    }
                }
            });
        }
        final FollowNewsEntity model = dataList.get(position);

        if (model.getAuthorInfo() != null) {
            final AuthorInfoEntity mAuthorInfo = model.getAuthorInfo();
            ImageLoadHelper.loadCircleHeadImage(context, mAuthorInfo.getAvatar(), subIvHead);
            subTvName.setText(mAuthorInfo.getAuthorName());
            // The sub-name line is shown only when non-empty, so an empty sub-name takes no space.
            if (!TextUtils.isEmpty(mAuthorInfo.getSimpleSubName())) {
                subTvSubName.setVisibility(View.VISIBLE);
                subTvSubName.setText(mAuthorInfo.getSimpleSubName());
            } else {
                subTvSubName.setVisibility(View.GONE);
            }

            // isShowFollow decides whether the button appears at all; its selected state mirrors
            // isFollowed.
            if (mAuthorInfo.isShowFollow()) {
                subTvFollow.setVisibility(View.VISIBLE);
                subTvFollow.setSelected(mAuthorInfo.isFollowed());
                // An already-followed author gets a disabled, right-aligned button with padding
                // cleared, so taps only act while unfollowed. The unfollowed branch restores
                // centre gravity for recycled rows, but not the padding.
                if (mAuthorInfo.isFollowed()) {
                    subTvFollow.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    subTvFollow.setPadding(0, 0, 0, 0);
                    subTvFollow.setEnabled(false);
                } else {
                    subTvFollow.setGravity(Gravity.CENTER);
                    subTvFollow.setEnabled(true);
                }
                subTvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The author is re-read from dataList at tap time instead of using the
                        // entity captured during bind.
                        final AuthorInfoEntity entity = dataList.get(position).getAuthorInfo();
                        MobclickAgent.onEvent(context,"ClickFocusNum");

                        // A logged-out user is sent to login first. The follow request is sent
                        // only from the login-success callback, so cancelling login sends nothing.
                        if (UserHelper.isLogin()) {
                            addAttention(entity, subTvFollow);
                        } else {
                            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                                @Override
                                protected void onLoginSuccess() {
                                    addAttention(entity, subTvFollow);
                                }
                            });
                        }
                    }
                });
            } else {
                subTvFollow.setVisibility(View.GONE);
            }
        }

        // Every bind stamps the item with "1" or "0" according to fromSearch.
        String searchKey = "";
        if (fromSearch) {
            searchKey = "1";
        } else {
            searchKey = "0";
        }
        model.setIsSearch(searchKey);
        if (subTvTitle != null) {
            subTvTitle.setText(model.getColorTitle());
            // Selected state marks titles already found in the local read database, so the
            // layout's selector can style read and unread titles differently.
            subTvTitle.setSelected(NewsReadDbHelper.hasRead(model));
        }
        if (subTvTime != null) {
            if (TextUtils.isEmpty(model.getPublishTime())) {
                subTvTime.setVisibility(View.GONE);
            } else {
                subTvTime.setVisibility(View.VISIBLE);
                subTvTime.setText(model.getPublishTime());
            }
        }

        if (subTvCommentCount != null) {
            if (TextUtils.isEmpty(model.getCommentCount())) {
                subTvCommentCount.setVisibility(View.GONE);
            } else {
                subTvCommentCount.setVisibility(View.VISIBLE);
                subTvCommentCount.setText(model.getCommentCount() + "评论");
            }
        }

        // Same style value that getItemViewType returned, so the case taken here matches the
        // layout inflated for this holder.
        final int viewType = model.getStyle();
        String[] picUrlArr = model.getPicUrlList();
        final AuthorInfoEntity authorInfo = model.getAuthorInfo();
        // Stays null except in the video cases. The row click uses it to capture the playback
        // position.
        CustomListVideoPlayer customVideoPlayer = null;
        switch (viewType) {
            case ViewType.ONE_PIC:
                ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(model.getPicUrlList()), subIvImageOne);
                // The duration badge shows only for a video-style item whose video info has a
                // non-empty lasting string; otherwise it is hidden.
                if (model.isVideoStyle()) {
                    if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                        subTvVideoTime.setVisibility(View.VISIBLE);
                        subTvVideoTime.setText(model.getVideoInfo().getLasting());
                    } else {
                        subTvVideoTime.setVisibility(View.GONE);
                    }
                } else {
                    subTvVideoTime.setVisibility(View.GONE);
                }
                break;
            case ViewType.THREE_PIC:
                // Images load only when at least three URLs exist. With fewer, the three image
                // views are left as they are.
                if (picUrlArr != null && picUrlArr.length >= 3) {
                    ImageLoadHelper.loadLeftCornerImage(context, StringUtils.getFirstPicUrl(picUrlArr), subIvImageOne);
                    ImageLoadHelper.loadImage(context, StringUtils.getSecondPicUrl(picUrlArr), subIvImageTwo);
                    ImageLoadHelper.loadRightCornerImage(context, StringUtils.getThirdPicUrl(picUrlArr), subIvImageThree);
                }
                break;
            case ViewType.RCMD_AUTHOR:
                //关注推荐TTK
                FollowAuthorRcmdView followAuthorRcmdView = holder.getView(R.id.view_follow_author_rcmd);
                // Passes the item's recommended list to the strip, with both boolean options off.
                followAuthorRcmdView.initData(model.getTtkList(), false, false);
                break;
            case ViewType.BIG_PIC_VIDEO:
            case ViewType.SHORT_VIDEO_NORMAL:
                final CustomListVideoPlayer videoPlayer = holder.getView(R.id.video_player);
                final ImageView ivVideoVoice = holder.getView(R.id.iv_video_voice);
                ImageView ivLabelShortVideo = holder.getView(R.id.iv_label_short_video);
                if (viewType == ViewType.SHORT_VIDEO_NORMAL) {
                    ivLabelShortVideo.setVisibility(View.VISIBLE);
                } else {
                    ivLabelShortVideo.setVisibility(View.GONE);
                }
                RelativeLayout layoutVideo = holder.getView(R.id.layout_video);
                VideoInfo videoInfo = model.getVideoInfo();
                // A BIG_PIC_VIDEO item with non-zero size and width <= height gets a nearly square
                // box: screen width minus 40dp. For example, a 1080px screen at density 3 gives
                // 1080 - 120 = 960px. Landscape, zero-sized or missing dimensions, and every short
                // video use the normal padded video height.
                if (viewType == ViewType.BIG_PIC_VIDEO) {
                    if (videoInfo != null && videoInfo.getWidth() <= videoInfo.getHeight() && videoInfo.getWidth() != 0 && videoInfo.getHeight() != 0) {
                        layoutVideo.getLayoutParams().height = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40);
                    } else {
                        layoutVideo.getLayoutParams().height = DisplayUtils.getNormalPaddingVideoHeight();
                    }
                } else {
                    layoutVideo.getLayoutParams().height = DisplayUtils.getNormalPaddingVideoHeight();
                }
                // Setting the params again after changing the height field makes the container lay
                // itself out again.
                layoutVideo.setLayoutParams(layoutVideo.getLayoutParams());

                ImageLoadHelper.loadCornerImage(context, videoInfo != null ? videoInfo.getPicUrl() : null, subIvImageOne);
                // The dismissed flag comes from the duration view's tag, which the player's
                // time-dismissed listener writes in handleVideo. An untagged view counts as not
                // dismissed. When dismissed, the duration hides and the mute toggle shows in its
                // place.
                if (subTvVideoTime.getTag() == null) {
                    timeDismiss = false;
                } else {
                    timeDismiss = (boolean) subTvVideoTime.getTag();
                }
                // Selected means sound on, hence the negation of the mute flag.
                ivVideoVoice.setSelected(!App.mutePlay);
                if (timeDismiss) {
                    subTvVideoTime.setVisibility(View.GONE);
                    ivVideoVoice.setVisibility(View.VISIBLE);
                } else {
                    if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                        subTvVideoTime.setVisibility(View.VISIBLE);
                        subTvVideoTime.setText(model.getVideoInfo().getLasting());
                    } else {
                        subTvVideoTime.setVisibility(View.GONE);
                    }
                }
                // Configures the player for this row: thumbnail, source, click routing and
                // playback callbacks.
                handleVideo(videoPlayer, subTvVideoTime, ivVideoVoice, position);
                ivVideoVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the global mute flag and pushes it to the shared player manager,
                        // so it affects whichever row is playing and every later bind.
                        App.mutePlay=!App.mutePlay;
                        ivVideoVoice.setSelected(!App.mutePlay);
                        GSYVideoManager.instance().setNeedMute(App.mutePlay);
                    }
                });
                customVideoPlayer = videoPlayer;
                break;
            case ViewType.MICRO_NEWS_ONE_PIC:
                if (picUrlArr != null && picUrlArr.length > 0) {
                    ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(picUrlArr), subIvImageOne);
                }
                if (authorInfo != null) {
                    subTvName.setText(authorInfo.getAuthorName());
                    ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), subIvHead);
                }
                break;
            case ViewType.MICRO_NEWS_NO_PIC:
            case ViewType.MICRO_NEWS_THREE_PIC:
                //九宫格卡片
                GridView gridView = holder.getView(R.id.gridView);
                CardView gridCardView = holder.getView(R.id.gridCardView);
                if (authorInfo != null) {
                    subTvName.setText(authorInfo.getAuthorName());
                    ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), subIvHead);
                }
                String[] picArr = model.getPicUrlList();
                // No pictures hides the whole grid card. This is how MICRO_NEWS_NO_PIC, which
                // shares this layout, ends up with no grid.
                if (picArr == null || picArr.length == 0) {
                    gridCardView.setVisibility(View.GONE);
                } else {
                    gridCardView.setVisibility(View.VISIBLE);
                    HomePhotoGridAdapter homePhotoGridAdapter = new HomePhotoGridAdapter(context, model.getPicUrlList(), HomePhotoGridAdapter.TYPE_LIST);
                    ViewGroup.LayoutParams p = gridCardView.getLayoutParams();
                    // One picture gives a single column 221dp wide. Exactly four give a 2x2 grid
                    // 250dp wide. Any other count uses three columns at full width, so five
                    // pictures fill rows of three and two.
                    if (picArr.length == 1) {
                        gridView.setNumColumns(1);
                        p.width = DisplayUtils.dp2px(221);
                    } else if (picArr.length == 4) {
                        gridView.setNumColumns(2);
                        p.width = DisplayUtils.dp2px(250);
                    } else {
                        gridView.setNumColumns(3);
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    gridCardView.setLayoutParams(p);
                    homePhotoGridAdapter.setSourceId(model.getSourceId());
                    gridView.setAdapter(homePhotoGridAdapter);
                }
                break;
            case ViewType.NEWS_CARD:
                if(authorInfo != null) {
                    subTvName.setText(authorInfo.getAuthorName());
                    ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), subIvHead);

                }
                AdjustListView listView = holder.getView(R.id.listView);
                // A fresh list adapter is built on each bind. The item's open flag is passed on so
                // the list can show its expanded or collapsed form.
                FollowArticleCardListAdapter adapter = new FollowArticleCardListAdapter(context, model.getList());
                adapter.setOpen(model.isOpen());
                listView.setAdapter(adapter);
                TextView tvCount = holder.getView(R.id.tv_count);
                View viewLine = holder.getView(R.id.view_line);
                // The article list must be non-null for this style, because its size is read
                // without a check.
                int count = model.getList().size();
                // The toggle and divider appear only above two articles. With 5 articles the label
                // shows a total of 5 when open, or the 3 remaining (5 - 2) when collapsed. With 2
                // or fewer both are hidden.
                if(count > 2) {
                    viewLine.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    if(model.isOpen()) {
                        tvCount.setText("共"+count+"篇");
                    } else {
                        tvCount.setText("余下"+(count-2)+"篇");
                    }
                    tvCount.setSelected(model.isOpen());
                } else {
                    viewLine.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                }
                tvCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the item's open flag and rebinds every row, which rebuilds the
                        // list adapter and label for the new state.
                        CommonNewsEntity entity = dataList.get(position);
                        entity.setOpen(!entity.isOpen());
                        notifyDataSetChanged();
                    }
                });
            // The NEWS_CARD case has no break, so it continues into default, which only breaks.
            default:
                break;
        }

        // Copied into a final local so the row-click listener below can capture it.
        final CustomListVideoPlayer finalCustomVideoPlayer = customVideoPlayer;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any jump or state change.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                CommonNewsEntity entity = dataList.get(position);
                // An analytics event is sent only for a VideoRcmdEntity whose article type is 7.
                if (entity instanceof VideoRcmdEntity && entity.getArticleType() == 7) {
                    MobclickAgent.onEvent(context, "VideoRcmdListDetail");
                }
                // For jump types 7 and 23, the entity stores the inline player's current position
                // if this row's player is the one at this position, otherwise 0, before jumping.
                // Any other jump type pauses shared playback instead.
                if (entity.getJumpType() == 7 ||
                        entity.getJumpType() == 23) {
                    if (finalCustomVideoPlayer != null && finalCustomVideoPlayer.getPlayPosition() == position) {
                        entity.setCurrentPosition(finalCustomVideoPlayer.getCurrentPositionWhenPlaying());
                    } else {
                        entity.setCurrentPosition(0);
                    }
                } else {
                    GSYVideoManager.onPause();
                }
                // Read state is sampled before the jump. An item that was unread gets a full
                // rebind 500ms later, so the title's read styling, which bind takes from the read
                // database, can change.
                boolean beforeClicked = entity.hasRead();
                JumpAgent.jumpFromCommonNews(context, entity);
                if (!beforeClicked) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });

        // Fires when the third-from-last row binds. With 20 items, binding position 17 calls
        // onAutoLoadMore once. Rebinding it does nothing because its id matches lastNewsId. After
        // the list grows to 40, position 37 carries a new id and fires again.
        if (position == dataList.size() - 3) {
            String currentNewsId = dataList.get(dataList.size() - 3).getSourceId();
            if (!TextUtils.equals(lastNewsId, currentNewsId)) {
                if (listener != null) {
                    listener.onAutoLoadMore();
                }
                lastNewsId = currentNewsId;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no other method reads it.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to type 0, which inflates the default layout.
        CommonNewsEntity model = dataList.get(position);
        if (model != null) {
            return model.getStyle();
        }
        return 0;
    }

    /**
     * Starts false and decides the "1" or "0" search flag stamped on each item during bind.
     */
    private boolean fromSearch = false;

    /**
     * Rewritten on every video bind from the duration view's tag. It is only meaningful within
     * that bind.
     */
    private boolean timeDismiss = false;
    private int playPosition;


    /**
     * The model is fetched from dataList by position, so the player is set up for the same item
     * the row shows.
     */
    private void handleVideo(final CustomListVideoPlayer videoPlayer, final TextView subTvVideoTime, final ImageView subIvVideoVoice, final int position) {
        final CommonNewsEntity model = dataList.get(position);
        VideoInfo videoInfo = model.getVideoInfo();
        VideoThumbView thumbView = new VideoThumbView(context);
        ImageView ivThumb = thumbView.findViewById(R.id.iv_thumb);
        ivThumb.setBackgroundResource(R.color.black);
        // Portrait, square or missing dimensions show the first picture fitted on a black
        // background with a square placeholder. Landscape videos show it center-cropped with
        // rounded corners.
        if (videoInfo == null || videoInfo.getWidth() <= videoInfo.getHeight()) {
            ivThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(model.getPicUrlList()), ivThumb, R.mipmap.img_load_default_square);
        } else {
            ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadHelper.loadCornerImage(context, StringUtils.getFirstPicUrl(model.getPicUrlList()), ivThumb);
        }
        videoPlayer.setThumbImageView(thumbView);
        // The source and video info are set only when video info exists. Otherwise the player
        // keeps only the thumbnail and settings below.
        if (model.getVideoInfo() != null) {
            videoPlayer.setUp(model.getVideoInfo().getVideoUrl(), false, null, UiHelper.clearTitleRedMark(model.getTitle()));
            videoPlayer.setVideoInfo(model.getVideoInfo(), model.getSourceId());
        }
        // The view tag and play position both carry the row index. The row click compares
        // getPlayPosition with its own position to decide whether to save progress.
        videoPlayer.setTag(position);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setLockLand(true);
        videoPlayer.setPlayTag(TAG);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.setIsTouchWiget(false);
        //全屏动画
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setPlayPosition(position);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(context, true, true);
            }
        });
        // Start and corner taps open the item through jumpDispatch rather than playing inline.
        // This requires every item in a video row to be a BaseJumpEntity.
        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAgent.jumpDispatch(context, (BaseJumpEntity) dataList.get(position));
            }
        });
        videoPlayer.getCornerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAgent.jumpDispatch(context, (BaseJumpEntity) dataList.get(position));
            }
        });
        // A thumbnail tap is forwarded to the start button, so it opens the item the same way.
        videoPlayer.getThumbImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getStartButton().performClick();
            }
        });
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                isPlaying = true;
                if (model.getVideoInfo() != null && model.getVideoInfo().getCurrentPosition() > 0) {
                    LogUtils.d(TAG, "getCurrentPosition:" + model.getVideoInfo().getCurrentPosition());
                    videoPlayer.setSeekOnStart(model.getVideoInfo().getCurrentPosition());
                }
                GSYVideoManager.instance().setNeedMute(App.mutePlay);
                subIvVideoVoice.setSelected(!App.mutePlay);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                // Reads the video type without a null check, so it relies on video info being
                // present for items whose start icon can be clicked.
                UmengAgent.setVideoMobClickAgent(context, dataList.get(position).getVideoInfo().getVideoType());
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // On completion the player returns to its normal state showing the thumbnail, and
                // the saved position is cleared so the next play starts from 0. The duration badge
                // comes back and the voice icon hides.
                super.onAutoComplete(url, objects);
                videoPlayer.setCurrentState(CustomListVideoPlayer.CURRENT_STATE_NORMAL);
                videoPlayer.setThumbPlay(true);
                model.getVideoInfo().setCurrentPosition(0);
                LogUtils.d(TAG, "setCurrentPosition:0");
                subTvVideoTime.setVisibility(View.VISIBLE);
                subIvVideoVoice.setVisibility(View.GONE);
            }
        });
        videoPlayer.addOnTimeDismissedListener(new CustomListVideoPlayer.OnTimeDismissedListener() {
            @Override
            public void onTimeDismiss(boolean isDismissed) {
                // The flag is stored on the duration view's tag so the next bind of this holder
                // restores the same badge-or-voice state.
                subTvVideoTime.setTag(isDismissed);
                if (model.getVideoInfo() != null && !TextUtils.isEmpty(model.getVideoInfo().getLasting())) {
                    subTvVideoTime.setVisibility(isDismissed ? View.GONE : View.VISIBLE);
                    subIvVideoVoice.setVisibility(isDismissed ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Set true when any row's player finishes preparing. It is public, so other code can read it.
     */
    public boolean isPlaying = false;

    /**
     * Sends "1" when followStatus is 0, otherwise "2". On success the local follow state is set
     * to the one the request asked for, a FollowEvent is broadcast to other screens and all rows
     * rebind. On failure the loading state stops and a toast is shown.
     */
    private void addAttention(final AuthorInfoEntity model, final FollowButton tvFollow) {
        // othoruserid carries the target author's id. The type value is chosen from the current
        // follow status below.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("othoruserid", model.getAuthorId());

        if (model.getFollowStatus() == 0) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        // The button shows loading until a response arrives. The failure path stops it directly,
        // while success relies on the full rebind below.
        tvFollow.startLoading();

        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String serverDate) {
                // A "1" request means a follow was sent, so success marks the author followed. Any
                // other type marks the author not followed.
                model.updateFollowStatus("1".equals(params.get("type")));

                // The event carries the author id and new follow state so other screens holding
                // the same author can update.
                FollowEvent event = new FollowEvent();
                event.setAuthorId(model.getAuthorId());
                event.setFollow(model.isFollowed());
                EventBusHelper.sendFollowState(event);
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {
                tvFollow.stopLoading();
                ToastUtils.showShort("关注失败！");
            }
        });
    }

}
