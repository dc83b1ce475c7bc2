/*
 * Shows one video column: a collapsing header with the cover, title, update info and intro, a
 * looping inline preview of the column's first video, and a paged two-column grid of its videos
 * below. initViewData reads the column id from the intent, sets up the header and list, then fires
 * two independent requests. The detail request fills the header and tints the background from a
 * cover pixel, while the list request feeds mRefreshLayout and, on page one, starts the preview.
 * The app bar's scroll offset switches the title bar between a transparent overlay and an opaque
 * white bar. The mute choice lives in the app-wide App.mutePlay flag and is pushed to
 * GSYVideoManager.
 */
package com.cyderix.qctt.ui.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.video.adapter.ColumnVideoGridRecyclerAdapter;
import com.cyderix.qctt.ui.video.entity.ColumnVideoEntity;
import com.cyderix.qctt.ui.video.entity.VideoColumnEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.view.CustomListVideoPlayer;
import com.cyderix.qctt.ui.video.view.LinearGradientView;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：栏目详情
 */

public class ColumnDetailActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsingLayout)
    CollapsingToolbarLayout mCollapsingLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.iv_video_voice)
    ImageView mIvVideoVoice;
    @BindView(R.id.view_bg)
    View mViewBg;
    @BindView(R.id.gradientView)
    LinearGradientView mGradientView;
    @BindView(R.id.video_player)
    CustomListVideoPlayer mVideoPlayer;
    @BindView(R.id.layout_empty)
    FrameLayout mLayoutEmpty;

    /**
     * Value of the intent extra "id", or null if it is absent; it is sent unchanged in the detail,
     * list and share requests.
     */
    private String columnId;
    private ColumnVideoGridRecyclerAdapter mAdapter;
    /**
     * The same list instance goes to the adapter and to mRefreshLayout.register, so it must be
     * changed in place and never replaced.
     */
    private List<ColumnVideoEntity> dataList = new ArrayList<>();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_column_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            columnId = intent.getStringExtra("id");
        }

        // Removes the app bar's outline, and with it the elevation shadow, and gives the
        // collapsing layout a bounds outline. Outline providers exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
            mCollapsingLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }

        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.height = DisplayUtils.getNormalPaddingVideoHeight(12);
        mVideoPlayer.setLayoutParams(layoutParams);

        // The collapsing layout shrinks no further than the title-bar-plus-status-bar height minus
        // 18dp, so that strip of the header stays behind the title bar when collapsed.
        mCollapsingLayout.setMinimumHeight(UiHelper.getTitleStatusBarHeight(context) - DisplayUtils.dp2px(18f));

        // Pull-to-refresh is off; pages are loaded through requestDataListTask instead.
        mRefreshLayout.setEnableRefresh(false);
        // The cast requires the RecyclerView to sit directly in a SmartRefreshLayout. The margins
        // inset the grid 4dp on each side and 9dp below the header.
        SmartRefreshLayout.LayoutParams layoutParam = (SmartRefreshLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParam.leftMargin = DisplayUtils.dp2px(4f);
        layoutParam.rightMargin = DisplayUtils.dp2px(4f);
        layoutParam.topMargin = DisplayUtils.dp2px(9f);
        mRecyclerView.setLayoutParams(layoutParam);

        // Two columns, with 5dp spacing on every side of each cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(DisplayUtils.dp2px(5f), DisplayUtils
                .dp2px(5f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(5f));
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new ColumnVideoGridRecyclerAdapter(context, dataList);
        mAdapter.setColumnId(columnId);
        mRefreshLayout.register(dataList, mAdapter);

        // Posted so it runs after layout, when the app bar has a measured height; before then
        // getHeight returns 0. The list's minimum height is the screen height minus the header
        // height, for example 2340 - 700 = 1640 px, so the list fills the space under the expanded
        // header.
        mAppBarLayout.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = DisplayUtils.getRealScreenHeight(ColumnDetailActivity.this);
                int height = mAppBarLayout.getHeight();

                mRefreshLayout.setListTargetHeight(screenHeight);
                mRefreshLayout.setListHeaderHeight(height);
                mRefreshLayout.setMinimumHeight(screenHeight - height);
            }
        });

        // The two requests run in parallel with no ordering, so either may finish first.
        requestColumnDetailTask();
        requestDataListTask();

        // A selected voice icon means sound on, the inverse of App.mutePlay.
        mIvVideoVoice.setSelected(!App.mutePlay);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvVideoVoice.setOnClickListener(this);

        // The offset i is 0 when the header is fully expanded and grows more negative as it
        // collapses. Beyond 200dp of scroll the title bar turns white, with dark icons and a
        // visible title; otherwise it stays transparent with white icons. Each branch reapplies
        // its full state on every offset change.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) > DisplayUtils.dp2px(200f)) {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.white));
                    titleBar.getTvTitle().setVisibility(View.VISIBLE);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    titleBar.setRightIcon(R.mipmap.ic_title_share_black);
                    mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                } else {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.getTvTitle().setVisibility(View.INVISIBLE);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
                    titleBar.setRightIcon(R.mipmap.ic_title_share_white);
                    mImmersionBar.statusBarDarkFont(false).init();
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        // Only the voice button is handled here; other ids have already gone through the base
        // handler above.
        switch (v.getId()) {
            case R.id.iv_video_voice:
                // Flips the app-wide flag, so the choice carries over to players opened later, and
                // applies it at once to the shared video manager.
                App.mutePlay = !App.mutePlay;
                mIvVideoVoice.setSelected(!App.mutePlay);
                GSYVideoManager.instance().setNeedMute(App.mutePlay);
                break;
        }
    }


    /**
     * Sets mVideoPlayer up as an inline looping preview with no title, back button, full screen or
     * touch gestures, using a new thumbnail ImageView, then starts playback right away. It is only
     * reached from the first page's first item.
     */
    private void setVideoData(final VideoInfo videoInfo) {
        LogUtils.d(TAG, videoInfo.getVideoUrl());
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.showFullScreen(false);

        ImageView imageView = new ImageView(context);
        // Until playback is prepared, the thumbnail fit is guessed from the reported size.
        // Portrait or square videos such as 720x1280 fit inside the view; landscape ones such as
        // 1280x720 are cropped to fill it.
        if (videoInfo.getWidth() <= videoInfo.getHeight()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setBackgroundResource(R.drawable.shape_bg_video);
        ImageLoadHelper.loadImage(context, videoInfo.getPicUrl(), imageView);

        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        builder.setThumbImageView(imageView)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setIsTouchWigetFull(false)
                .setIsTouchWiget(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setLooping(true)
                .setNeedShowWifiTip(true)
                .setNeedLockFull(false)
                .setUrl(videoInfo.getVideoUrl())
                .setCacheWithPlay(false)
                .setMapHeadData(ImageLoadHelper.getHeaderData())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // The callback can arrive after the activity is destroyed; returning early
                        // keeps it from touching those views.
                        if (isDestroyed()) {
                            return;
                        }

                        // Once prepared, the player's own orientation check replaces the earlier
                        // width/height guess, and the cover is reloaded with the corrected scale
                        // type.
                        if (mVideoPlayer.isVerticalVideo()) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        ImageLoadHelper.loadImage(context, videoInfo.getPicUrl(), imageView);

                        // Mute is applied again here because the flag may have changed while
                        // loading. The voice button only appears once the video is ready.
                        GSYVideoManager.instance().setNeedMute(App.mutePlay);
                        mIvVideoVoice.setVisibility(View.VISIBLE);
                        mIvVideoVoice.setSelected(!App.mutePlay);
                    }
                })
                .build(mVideoPlayer);

        Drawable drawableProgress = ContextCompat.getDrawable(context, R.drawable.video_po_seekbar);
        Drawable drawableThumb = ContextCompat.getDrawable(context, R.drawable.video_seekbar_thumb);
        mVideoPlayer.setBottomShowProgressBarDrawable(drawableProgress, drawableThumb);

        mVideoPlayer.startPlay();
    }

    /**
     * Fetches the column's metadata by columnId. On success it hides mLayoutEmpty and fills the
     * header. The title goes onto the title bar but stays invisible until the offset listener
     * shows it. A failure leaves every view as it was.
     */
    private void requestColumnDetailTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", columnId);

        ApiClient.request(this, ApiFactory.create(VideoApi.class).videoColumnInfo(params), new
                RxModelSubscriber<VideoColumnEntity>() {
                    @Override
                    protected void onSuccess(VideoColumnEntity data) {
                        mLayoutEmpty.setVisibility(View.GONE);
                        titleBar.setTitle(data.getTitle());
                        titleBar.getTvTitle().setVisibility(View.INVISIBLE);

                        ImageLoadHelper.loadImage(context, data.getCover(), mIvCover);

                        mTvTitle.setText(data.getTitle());
                        mTvTime.setText("更新 " + data.getUpdateTime());
                        mTvCount.setText("已更新" + data.getNum() + "期");
                        // The intro row is hidden when the intro is null or empty.
                        if (TextUtils.isEmpty(data.getIntro())) {
                            mTvIntro.setVisibility(View.GONE);
                        } else {
                            mTvIntro.setVisibility(View.VISIBLE);
                            mTvIntro.setText(data.getIntro());
                        }

                        // 取封面右下角的颜色作为背景色
                        Glide.with(context).asBitmap().load(data.getCover()).into(new SimpleTarget<Bitmap>
                                () {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super
                                    Bitmap> transition) {
                                // The sampled colour fills the background view and is the end
                                // colour of a gradient that starts fully transparent, so the cover
                                // fades into the background.
                                int color = getColor(resource);
                                mViewBg.setBackgroundColor(color);
                                mGradientView.setColor(Color.parseColor("#00000000"), color);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String err) {

                    }
                });
    }

    /**
     * Reads the pixel 5 px in from the right and bottom edges; for a 1080x608 cover that is (1075,
     * 603). The bitmap must be at least 5 px wide and tall, because getPixel rejects coordinates
     * outside it.
     */
    private int getColor(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() - 5, bitmap.getHeight() - 5);
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", columnId);
        params.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(VideoApi.class).videoColumnVideoList(params), new
                RxModelSubscriber<Pager<ColumnVideoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<ColumnVideoEntity> data) {
                        // The preview and header lock apply to the first page only, so loading
                        // later pages never restarts the video.
                        if (mRefreshLayout.isFirstPage()) {
                            if (data.getList() != null && data.getList().size() > 0) {
                                VideoInfo videoInfo = data.getList().get(0).getVideoInfo();
                                if (videoInfo != null) {
                                    setVideoData(videoInfo);
                                }
                            }

                            // 内容较少时禁止头部折叠
                            if (mRefreshLayout.isFirstPage() && !data.hasNextPage()
                                    && (data.getList() == null || data.getList().size() <= 2)) {
                                // Scroll flags of 0 on the app bar's first child stop it from
                                // scrolling. For example, a single page with 2 videos fills one
                                // grid row, so the header stays expanded. A null list is treated
                                // the same way.
                                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mAppBarLayout
                                        .getChildAt(0).getLayoutParams();
                                layoutParams.setScrollFlags(0);
                            }
                        }

                        // Every page, including the first, is passed on after the first-page
                        // extras.
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String err) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    @Override
    protected void onRightClick() {
        ApiRequestUtils.requestShareInfoTask(context, columnId, "15",
                new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean data) {
                        DialogHelper.showShareDialog(context, data, true);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    @Override
    protected void onPause() {
        // Pauses through getCurrentPlayer, which targets whichever player instance is active,
        // before the base onPause runs.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released only when it is in a playing state.
        if (mVideoPlayer.isInPlayingState()) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        super.onDestroy();
    }
}
