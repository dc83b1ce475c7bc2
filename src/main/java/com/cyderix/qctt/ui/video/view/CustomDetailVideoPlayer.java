/*
 * A video player view built on StandardGSYVideoPlayer for a news detail page, with a portrait
 * layout and a landscape fullscreen layout. Callers give it data through setVideoInfo and
 * setRcmdVideoList, and the click handlers and callbacks read that data later: the low-quality
 * URL, newsId, the detail record and the recommendation list. Mobile-data playback is gated by
 * App.last4GVideoTime, which is shared across the app: the tip overlay appears only when more than
 * 30 minutes have passed since the user last agreed to play on mobile data. When playback ends, a
 * panel offers replay, play-now and three recommended videos. In fullscreen the panel also offers
 * author follow, collect, praise and share, each sent to the server and broadcast through
 * EventBusHelper on success.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.bus.event.NewsCollectEvent;
import com.cyderix.qctt.bus.event.NewsPraiseEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.util.VideoUtils;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * describtion：    自定义播放器
 */
public class CustomDetailVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Tag used by LogUtils in setStateAndUi and in the network-change listener.
     */
    private static String TAG = "CustomVideoPlayer";

    //控制全屏按钮显示与隐藏
    private boolean showFullScreen = true;
    //是否显示视频底部圆角
    private boolean showVideoCorner;
    //播放资讯id
    private String newsId;
    //标题
    private String title;
    /**
     * Assigned in init and used to load drawables and images, to open the login flow and to start
     * the test-drive activity.
     */
    private Context context;
    //是否有试驾信息
    private boolean hasTestDrive;
    //推荐视频
    private List<CommonNewsEntity> mRcmdVideoList;
    //作者信息
    private AuthorInfoEntity authorInfoEntity;
    //视频信息
    private VideoInfo videoInfo;
    //资讯详情信息
    private NewsDetailInfo newsDetailInfo;

    /**
     * Set only by setRcmdVideoList; the end panel's replay, play-now and item clicks report to it
     * and skip the call while it is null.
     */
    private OnVideoEndClickListener endListener;
    /**
     * Set by addOnTimeDismissedListener; setStateAndUi passes it false when the player returns to
     * the normal state and true for every other state.
     */
    private OnTimeDismissedListener listener;
    /**
     * 子控件查询
     */
    //封面/视频圆角
    private View mVideoCorner;
    //试驾
    private TextView mTvTestDrive;
    //继续播放
    private TextView mTvContinue;
    //移动网络toast
    private TextView mTvNetToast;
    //结尾播放事件处理
    private LinearLayout mLayoutVideoEnd;
    //重新播放
    private TextView mTvVideoReplay;
    //右侧-分享
    private TextView mTvVideoShare;
    //右侧-点赞
    private TextView mTvVideoPraise;
    //右侧-收藏
    private TextView mTvVideoCollect;

    //原创作者信息-布局
    private RelativeLayout mLayoutAuthor;
    //原创作者信息-标签
    private ImageView mIvLabel;
    //原创作者信息-头像
    private ImageView mIvAuthorHead;
    //原创作者信息-头像1
    private ImageView mIvAuthorHeadOne;
    //原创作者信息-用户名
    private TextView mTvAuthorName;
    //原创作者信息-关注作者
    private ImageView mIvAuthorFollow;
    //推荐-内容来源
    private TextView mTvResource;
    //推荐-立即播放
    private TextView mTvPlayNow;
    //推荐-展示3条推荐新闻
    private ImageView mIvImageOne;
    /**
     * The One, Two and Three views show entries 0, 1 and 2 of the recommendation list; entries 1
     * and 2 are filled only when this instance is fullscreen.
     */
    private TextView mTvTimeOne;
    private TextView mTvTitleOne;
    private ImageView mIvImageTwo;
    private TextView mTvTimeTwo;
    private TextView mTvTitleTwo;
    private ImageView mIvImageThree;
    private TextView mTvTimeThree;
    private TextView mTvTitleThree;
    /**
     * 流量tips
     */
    private RelativeLayout mLayoutWifiTip;
    /**
     * Bound to the view with id total; startPrepare writes the video's lasting text into it before
     * playback time is known.
     */
    private TextView mTvDuration;

    /**
     * 全屏标记
     */
    public CustomDetailVideoPlayer(Context context, Boolean fullFlag) {
        // The flag goes unchanged to the base class, and mIfCurrentIsFullscreen then decides which
        // layout getLayoutId inflates.
        super(context, fullFlag);
    }

    public CustomDetailVideoPlayer(Context context) {
        super(context);
    }

    public CustomDetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the CustomVideoPlayer styleable is read as the corner flag and defaults to
        // false; recycle returns the TypedArray once the value is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomVideoPlayer);
        showVideoCorner = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // These views are looked up again here because this constructor styles the wifi tip before
        // any other method has run.
        mLayoutWifiTip = findViewById(R.id.layout_wifi_tip);
        mTvDuration = findViewById(R.id.total);
        // With corners, both the video container and the tip use rounded drawables; without them,
        // the container is plain black and the tip is translucent black.
        if (showVideoCorner) {
            mTextureViewContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_list_video_corner));
            mLayoutWifiTip.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner_video_tips_bg));
        } else {
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
            mLayoutWifiTip.setBackgroundColor(getResources().getColor(R.color.bg_black_alpha_60));
        }
    }

    @Override
    protected void init(Context context) {
        // The base init inflates the layout returned by getLayoutId, so each findViewById below
        // resolves against either the portrait or the landscape layout.
        super.init(context);

        mVideoCorner = findViewById(R.id.video_corner);
        mTvContinue = findViewById(R.id.tv_continue);
        mTvTestDrive = findViewById(R.id.tv_test_drive);
        mTvNetToast = findViewById(R.id.tv_net_toast);
        mLayoutWifiTip = findViewById(R.id.layout_wifi_tip);
        // The continue button and the corner overlay are set up only in the portrait instance.
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? VISIBLE : GONE);
            mTvContinue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击"继续播放"后，隐藏wifi提示，并正常播放
                    mLayoutWifiTip.setVisibility(GONE);
                    // Lowers the elevation that showWifiDialog raised to 3 when it showed the tip.
                    ViewCompat.setElevation(CustomDetailVideoPlayer.this, 0);
                    // Switches to the low-quality source when one exists; otherwise startPlayLogic
                    // plays the URL already set up.
                    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrlLow())) {
                        setUp(videoInfo.getVideoUrlLow(), false, null, "");
                    }
                    startPlayLogic();
                    // Clearing the flag and stamping the time means that, for the next 30 minutes,
                    // showWifiDialog and the network listener play on with a short notice instead
                    // of the overlay.
                    mNeedShowWifiTip = false;
                    App.last4GVideoTime = System.currentTimeMillis();
                }
            });
        }

        this.context = context;

        //seek更精准
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        VideoOptionModel videoOptionModeAuto = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        List<VideoOptionModel> list = new ArrayList<VideoOptionModel>();
        list.add(videoOptionModel);
        list.add(videoOptionModeAuto);
        GSYVideoManager.instance().setOptionModelList(list);
        //如果有圆角，底部缩放图标预留10dp
        if (mBottomContainer != null && mFullscreenButton != null) {
            if (showVideoCorner) {
                mBottomContainer.setPadding(DisplayUtils.dp2px(10), 0, 0, 0);
                mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(10), 0);
            } else {
                mBottomContainer.setPadding(DisplayUtils.dp2px(20), 0, 0, 0);
                mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(20), 0);
            }
        }
        mLayoutVideoEnd = findViewById(R.id.layout_video_end);

        //原创作者信息
        mIvAuthorHead = findViewById(R.id.iv_author_head);
        mIvAuthorHeadOne = findViewById(R.id.iv_author_head_one);
        mIvImageOne = findViewById(R.id.iv_image_one);
        mTvTimeOne = findViewById(R.id.tv_time_one);
        mTvTitleOne = findViewById(R.id.tv_title_one);

        mTvVideoReplay = findViewById(R.id.tv_video_replay);
        mTvVideoShare = findViewById(R.id.tv_video_share);
        // Replay reports the first recommendation, hides the end panel and, in fullscreen, brings
        // back the title that setRcmdVideoList hid.
        mTvVideoReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endListener != null) {
                    // Replay hands back the first entry of the list given to setRcmdVideoList, or null if it is empty.
                    endListener.onRestart(mRcmdVideoList.isEmpty() ? null : mRcmdVideoList.get(0));
                }
                mLayoutVideoEnd.setVisibility(GONE);
                if (mIfCurrentIsFullscreen) mTitleTextView.setVisibility(VISIBLE);
            }
        });
        mTvResource = findViewById(R.id.tv_resource);
        mTvPlayNow = findViewById(R.id.tv_play_now);
        // Play-now reports index 0, the same entry that item one reports.
        mTvPlayNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endListener != null) {
                    endListener.onPlayNow(0);
                }
                mLayoutVideoEnd.setVisibility(GONE);
            }
        });

        //原创作者信息
        mLayoutAuthor = findViewById(R.id.layout_author);
        mIvLabel = findViewById(R.id.iv_label);
        mTvAuthorName = findViewById(R.id.tv_author_name);
        mIvAuthorFollow = findViewById(R.id.iv_author_follow);
        mTvVideoCollect = findViewById(R.id.tv_video_collect);
        mTvVideoPraise = findViewById(R.id.tv_video_praise);
        mIvImageTwo = findViewById(R.id.iv_image_two);
        mTvTimeTwo = findViewById(R.id.tv_time_two);
        mTvTitleTwo = findViewById(R.id.tv_title_two);
        mIvImageThree = findViewById(R.id.iv_image_three);
        mTvTimeThree = findViewById(R.id.tv_time_three);
        mTvTitleThree = findViewById(R.id.tv_title_three);
        final LinearLayout layoutItemOne = findViewById(R.id.layout_item_one);
        final LinearLayout layoutItemTwo = findViewById(R.id.layout_item_two);
        final LinearLayout layoutItemThree = findViewById(R.id.layout_item_three);
        // Each item click first runs the back button's own handler, then hides the end panel and
        // reports the item's list index: 0, 1 or 2 for items one, two and three.
        layoutItemOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackButton.performClick();
                mLayoutVideoEnd.setVisibility(GONE);
                if (endListener != null) {
                    endListener.onPlayNow(0);
                }
            }
        });
        layoutItemTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackButton.performClick();
                mLayoutVideoEnd.setVisibility(GONE);
                if (endListener != null) {
                    endListener.onPlayNow(1);
                }
            }
        });
        layoutItemThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackButton.performClick();
                mLayoutVideoEnd.setVisibility(GONE);
                if (endListener != null) {
                    endListener.onPlayNow(2);
                }
            }
        });
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // An empty URL returns false before the base class is reached, so the current source stays
        // in place.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    @Override
    public int getLayoutId() {
        // The fullscreen instance inflates the landscape layout and every other instance inflates
        // the portrait layout.
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_detail_custom_land;
        }
        return R.layout.view_video_detail_custom_vertical;
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Sets the thumb again after the base class has drawn the seek dialog, so the custom thumb
        // stays in place.
        mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // Reapplies the corner background after each size change, then the bottom padding, but
        // only in portrait.
        setCorner();
        //如果有圆角，底部缩放图标预留10dp
        if (mBottomContainer != null && mFullscreenButton != null && !mIfCurrentIsFullscreen) {
            if (showVideoCorner) {
                mBottomContainer.setPadding(DisplayUtils.dp2px(10), 0, 0, 0);
                mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(10), 0);
            } else {
                mBottomContainer.setPadding(DisplayUtils.dp2px(20), 0, 0, 0);
                mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(20), 0);
            }
        }
    }

    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            View startButton = mStartButton;
            // In fullscreen the pause icon shows only while playing; the error state and every
            // other state show the play icon.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startButton.setBackgroundResource(R.drawable.selector_ic_pausevideo);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                startButton.setBackgroundResource(R.drawable.selector_ic_playvideo);
            } else {
                startButton.setBackgroundResource(R.drawable.selector_ic_playvideo);
            }
        } else {
            //非全屏用父类默认暂停播放图标
            super.updateStartImage();
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        // The progress drawable and thumb are set again on every update, and the base update runs
        // only when the progress bar exists.
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_po_seekbar));
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
            super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        }
        // A positive current time means playback has started. At that point the time text is
        // updated and, in portrait with test drive available, the test-drive button is shown; it
        // opens CarTestDriveActivity with newsId as the "id" extra.
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
            if (!mIfCurrentIsFullscreen && hasTestDrive) {
                mTvTestDrive.setVisibility(View.VISIBLE);
                mTvTestDrive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CarTestDriveActivity.class);
                        intent.putExtra("id", newsId);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getShrinkImageRes() {
        // A value of -1 means no custom icon was assigned, so the player's own mipmap is used.
        if (mShrinkImageRes == -1) {
            return R.mipmap.ic_video_shrink;
        }
        return mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        if (mEnlargeImageRes == -1) {
            return R.mipmap.ic_video_blow_up;
        }
        return mEnlargeImageRes;
    }

    @Override
    protected void setStateAndUi(int state) {
        LogUtils.d(TAG, state + "");
        // On returning to the normal state, the portrait instance hides the test-drive button and
        // the wifi tip and drops any raised elevation; the null checks cover calls that come
        // before init has bound the views.
        if (state == CURRENT_STATE_NORMAL) {//回到初始状态
            if (listener != null) {
                listener.onTimeDismiss(false);
            }
            if (!mIfCurrentIsFullscreen) {
                if (mTvTestDrive != null) {
                    mTvTestDrive.setVisibility(View.GONE);
                }
                if (mLayoutWifiTip != null) {
                    mLayoutWifiTip.setVisibility(GONE);
                }
                ViewCompat.setElevation(this, 0);
            }
        } else {//其他状态
            if (listener != null) {
                listener.onTimeDismiss(true);
            }

        }
        // The base update runs first, so changeUI reads the bottom container's visibility as it is
        // after the new state is applied.
        super.setStateAndUi(state);
        changeUI();
    }

    /**
     * Portrait only: the time labels follow the bottom container's visibility, and the fullscreen
     * button is shown only when the container is visible and showFullScreen is true.
     */
    private void changeUI() {
        if (!mIfCurrentIsFullscreen) {
            if (mBottomContainer.getVisibility() == VISIBLE) {
                mCurrentTimeTextView.setVisibility(VISIBLE);
                mTotalTimeTextView.setVisibility(VISIBLE);
                if (showFullScreen) {
                    mFullscreenButton.setVisibility(VISIBLE);
                } else {
                    mFullscreenButton.setVisibility(GONE);
                }
            } else {
                mCurrentTimeTextView.setVisibility(GONE);
                mTotalTimeTextView.setVisibility(GONE);
                mFullscreenButton.setVisibility(GONE);
            }
        }
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * Toggles playback through the base start logic, hides any leftover end panel, then hands the
     * view to VideoUtils.setNetTips.
     */
    public void startPlay() {
        clickStartIcon();
        mLayoutVideoEnd.setVisibility(View.GONE);
        VideoUtils.setNetTips(this);
    }

    /**
     * Same background choice as the attrs constructor, minus the wifi tip; the corner overlay is
     * toggled only in portrait.
     */
    public void setCorner() {
        if (showVideoCorner) {
            mTextureViewContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_list_video_corner));
        } else {
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
        }
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? VISIBLE : GONE);
        }
    }

    public void setVideoInfo(VideoInfo videoInfo, String id, String title) {
        // Test drive counts as available only when the flag equals 1. videoInfo must not be null,
        // because it is read before it is stored.
        hasTestDrive = videoInfo.getIsHasTestDrive() == 1;
        this.videoInfo = videoInfo;
        newsId = id;
        this.title = title;
    }

    @Override
    protected void startPrepare() {
        super.startPrepare();

        // Shows the server-provided duration as soon as preparation starts, while the player's own
        // duration is still unknown.
        if (videoInfo != null) {
            mTvDuration.setText(videoInfo.getLasting());
        }
    }

    public void showFullScreen(boolean showFullScreen) {
        this.showFullScreen = showFullScreen;
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        // Each tap toggles the controls, so the time labels and fullscreen button are synced again
        // afterwards.
        changeUI();
    }

    /****************************seekbar****************************/

    //进度改变(快进快退)
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgressBar != null) {
            // Sets the custom thumb before the base class handles the change, so dragging keeps
            // the same thumb.
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Writes the state field directly and skips setStateAndUi, so no UI or listener update
     * follows.
     */
    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        //隐藏底部布局
        setViewShowState(mBottomContainer, INVISIBLE);
        //试驾
        if (!mIfCurrentIsFullscreen && hasTestDrive) {
            mTvTestDrive.setVisibility(View.GONE);
        }
    }

    public void addOnTimeDismissedListener(OnTimeDismissedListener listener) {
        this.listener = listener;
    }

    /*********************************非wifi流量提醒*************************************/

    @Override
    protected void showWifiDialog() {
        // The limit is 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes. For example, if
        // last4GVideoTime was stamped 10 minutes ago, 600,000 is not greater than the limit, so
        // playback starts on the low-quality source with a notice: a 2000 ms label in portrait or
        // a long toast in fullscreen. Otherwise the tip overlay is shown, the start button is
        // hidden and the view is raised to elevation 3 so the tip sits on top.
        if (System.currentTimeMillis() - App.last4GVideoTime > 1000 * 60 * 30) {
            //移动网络给出提示
            mLayoutWifiTip.setVisibility(VISIBLE);
            getStartButton().setVisibility(GONE);
            ViewCompat.setElevation(this, 3f);
        } else {
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrlLow())) {
                setUp(videoInfo.getVideoUrlLow(), false, null, "");
            }
            startPlayLogic();
            if (!mIfCurrentIsFullscreen) {
                mTvNetToast.setVisibility(View.VISIBLE);
                mTvNetToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvNetToast.setVisibility(View.GONE);
                    }
                }, 2000);
            } else {
                ToastUtils.showLong("正在使用手机流量");
            }
        }
    }

    /**
     * Undoes what the overlay branch of showWifiDialog set: hides the tip, restores the start
     * button and resets the elevation.
     */
    public void hideWifiTips() {
        //隐藏提示
        mLayoutWifiTip.setVisibility(GONE);
        getStartButton().setVisibility(VISIBLE);
        ViewCompat.setElevation(this, 0);
    }

    @Override
    protected void createNetWorkState() {
        // The monitor is created only once per view. Seeding mNetSate with the current connection
        // type means a callback reporting the same type does nothing.
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(),
                    new NetInfoModule.NetChangeListener() {
                        @Override
                        public void changed(String state) {
                            // Only a real change of type is handled, and only a type whose
                            // upper-cased name contains MOBILE warns the user. Portrait either
                            // shows the overlay and pauses or shows the 2000 ms label, using the
                            // same 30-minute rule as showWifiDialog; fullscreen shows a toast.
                            // mNetSate is updated after every callback, whether or not it warned.
                            if (!mNetSate.equals(state)) {
                                Debuger.printfError("******* change network state ******* " + state);
                                mNetChanged = true;
                                LogUtils.d(TAG, state);
                                if (state != null && state.toUpperCase().contains("MOBILE")) {
                                    if (!mIfCurrentIsFullscreen) {
                                        if (System.currentTimeMillis() - App.last4GVideoTime > 1000 * 60 * 30) {
                                            //移动网络给出提示
                                            mLayoutWifiTip.setVisibility(VISIBLE);
                                            onVideoPause();
                                        } else {
                                            mTvNetToast.setVisibility(VISIBLE);
                                            mTvNetToast.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mTvNetToast.setVisibility(GONE);
                                                }
                                            }, 2000);
                                        }
                                    } else {
                                        ToastUtils.showLong("正在使用手机流量");
                                    }
                                }
                            }
                            mNetSate = state;
                        }
                    });
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover is hidden by setting it directly, because the setViewShowState override below
        // refuses to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any request to hide the cover is ignored, so the cover stays up until onSurfaceUpdated
        // hides it when a frame reaches the surface.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        } else {
            super.setViewShowState(view, visibility);
        }
    }

    /**
     * 当前是否为竖屏
     *
     * @return true为竖屏
     */
    @Override
    public boolean isVerticalVideo() {
        int videoHeight = getCurrentVideoHeight();
        int videoWidth = getCurrentVideoWidth();
        Debuger.printfLog("GSYVideoBase isVerticalVideo  videoHeight " + videoHeight + " videoWidth " + videoWidth);
        Debuger.printfLog("GSYVideoBase isVerticalVideo  mRotate " + mRotate);
        // Both sizes must be positive. At 90 or 270 degrees the displayed sides swap, so width is
        // compared against height. For example, width 1920 and height 1080 with mRotate 90 gives
        // 1920 >= 1080, which is vertical; a square video also counts as vertical.
        return videoHeight > 0 && videoWidth > 0 && ((mRotate == 90 || mRotate == 270) ? (videoWidth >= videoHeight) : (videoHeight >= videoWidth));
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class returns the new fullscreen player, cast here to this class. Only newsId
        // and title are copied onto it, so recommendation and detail data must be given to the
        // returned instance through setRcmdVideoList.
        CustomDetailVideoPlayer customVideoPlayer = (CustomDetailVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        customVideoPlayer.newsId = newsId;
        customVideoPlayer.title = title;
        customVideoPlayer.mTitleTextView.setText(title);
        customVideoPlayer.mTitleTextView.setVisibility(View.VISIBLE);
        return customVideoPlayer;
    }

    public void setRcmdVideoList(List<CommonNewsEntity> videoList, NewsDetailInfo newsDetailInfo, final OnVideoEndClickListener listener) {
        // If either argument is null the call returns early and changes nothing, so earlier
        // listeners and data stay in place.
        if (videoList == null || newsDetailInfo == null) {
            return;
        }
        mTvVideoShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
        mRcmdVideoList = videoList;
        this.newsDetailInfo = newsDetailInfo;
        authorInfoEntity = newsDetailInfo.getAuthorInfo();
        this.endListener = listener;
        // The first entry is shown in both layouts. Its author name becomes the source text, and
        // its avatar view is hidden when the avatar is empty.
        if (videoList != null && videoList.size() > 0) {
            CommonNewsEntity newsEntity = videoList.get(0);
            VideoInfo videoInfo = newsEntity.getVideoInfo();
            ImageLoadHelper.loadSmallCornerImage(context,
                    StringUtils.getFirstPicUrl(newsEntity.getPicUrlList()), mIvImageOne);
            mTvTimeOne.setText(videoInfo.getLasting());
            mTvTitleOne.setText(newsEntity.getTitle());

            CommonNewsEntity newsEntityOne = videoList.get(0);
            if (newsEntityOne.getAuthorInfo() != null) {
                mTvResource.setText(newsEntityOne.getAuthorInfo().getAuthorName());
                if (TextUtils.isEmpty(newsEntityOne.getAuthorInfo().getAvatar())) {
                    mIvAuthorHeadOne.setVisibility(GONE);
                } else {
                    mIvAuthorHeadOne.setVisibility(VISIBLE);
                    ImageLoadHelper.loadCircleHeadImage(context,
                            newsEntityOne.getAuthorInfo().getAvatar(), mIvAuthorHeadOne);
                }
            }
        }
        // The author panel, collect, praise and items two and three exist only in the fullscreen
        // layout. The panel shows only for a non-empty author id, and a positive label is used as
        // an image resource id. The follow button is hidden when the author is the logged-in user.
        if (mIfCurrentIsFullscreen) {
            if (authorInfoEntity != null && !TextUtils.isEmpty(authorInfoEntity.getAuthorId())) {
                mLayoutAuthor.setVisibility(View.VISIBLE);
                if (authorInfoEntity.getLabel() > 0) {
                    mIvLabel.setVisibility(View.VISIBLE);
                    mIvLabel.setImageResource(authorInfoEntity.getLabel());
                } else {
                    mIvLabel.setVisibility(View.GONE);
                }
                ImageLoadHelper.loadCircleHeadImage(context, authorInfoEntity.getAvatar(), mIvAuthorHead);
                mTvAuthorName.setText(authorInfoEntity.getAuthorName());
                if (TextUtils.equals(authorInfoEntity.getAuthorId(), UserHelper.getUserId())) {
                    mIvAuthorFollow.setVisibility(View.GONE);
                } else {
                    mIvAuthorFollow.setSelected(authorInfoEntity.isFollowed());
                    mIvAuthorFollow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doFollowAuthorTask(authorInfoEntity);
                        }
                    });
                }
            } else {
                mLayoutAuthor.setVisibility(GONE);
            }
            mTvVideoCollect.setSelected(newsDetailInfo.hasCollect());
            mTvVideoPraise.setSelected(newsDetailInfo.hasPraise());
            if (videoList != null && videoList.size() > 1) {
                CommonNewsEntity newsEntity = videoList.get(1);
                VideoInfo videoInfo = newsEntity.getVideoInfo();
                ImageLoadHelper.loadSmallCornerImage(context,
                        StringUtils.getFirstPicUrl(newsEntity.getPicUrlList()), mIvImageTwo);
                mTvTimeTwo.setText(videoInfo.getLasting());
                mTvTitleTwo.setText(newsEntity.getTitle());
            }
            if (videoList != null && videoList.size() > 2) {
                CommonNewsEntity newsEntity = videoList.get(2);
                VideoInfo videoInfo = newsEntity.getVideoInfo();
                ImageLoadHelper.loadSmallCornerImage(context,
                        StringUtils.getFirstPicUrl(newsEntity.getPicUrlList()), mIvImageThree);
                mTvTimeThree.setText(videoInfo.getLasting());
                mTvTitleThree.setText(newsEntity.getTitle());
            }
            mTvVideoCollect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealWithCollect();
                }
            });
            mTvVideoPraise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPraiseTask();
                }
            });
            // Hidden so the author panel takes its place; replay shows the title again.
            mTitleTextView.setVisibility(GONE);
        }
    }

    public void showEndView() {
        mLayoutVideoEnd.setVisibility(VISIBLE);
    }

    /**
     * A logged-out user is sent to the login flow first, and the follow request is sent once login
     * succeeds.
     */
    private void doFollowAuthorTask(final AuthorInfoEntity authorInfo) {
        if (authorInfo == null) {
            return;
        }
        if (UserHelper.isLogin()) {
            addAttention(authorInfo);
        } else {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    addAttention(authorInfo);
                }
            });
        }
    }

    private void addAttention(final AuthorInfoEntity authorInfo) {
        // Type "2" is sent when the author is already followed and "1" otherwise. On success, the
        // follow status flips between 1 and 0, the button is updated and a FollowEvent carries the
        // new state.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("othoruserid", authorInfo.getAuthorId());
        if (authorInfo.isFollowed()) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }
        ApiClient.requestResult(ApiFactory.create(UserApi.class)
                .addAttention(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                if (authorInfo.isFollowed()) {
                    authorInfo.setFollowStatus(0);
                    mIvAuthorFollow.setSelected(false);
                } else {
                    authorInfo.setFollowStatus(1);
                    mIvAuthorFollow.setSelected(true);
                }
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorInfo.getAuthorId());
                event.setFollow(authorInfo.isFollowed());
                EventBusHelper.sendFollowState(event);
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 处理收藏
     */
    private void dealWithCollect() {
        // Same login gate as following: the collect request goes out directly when logged in, or
        // after a successful login otherwise.
        if (!UserHelper.isLogin()) {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    doCollectTask(newsDetailInfo);
                }
            });
        } else {
            doCollectTask(newsDetailInfo);
        }
    }

    private void doCollectTask(final NewsDetailInfo newsDetailInfo) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("newsId", newsId);
        // Sends "0" to remove the collection and "1" to add it. The success handler reads
        // hasCollect again before changing it, so it takes the same branch that built the request;
        // it flips the local state and broadcasts it, and only a new collection calls
        // doAddGoldScoreTask.
        params.put("collectionType", newsDetailInfo.hasCollect() ? "0" : "1");
        ApiClient.requestResult(ApiFactory.create(UserApi.class)
                .addCollection(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                if (newsDetailInfo.hasCollect()) {
                    ToastUtils.showShort("取消收藏");
                    mTvVideoCollect.setSelected(false);
                    newsDetailInfo.setCollect(false);
                    NewsCollectEvent event = new NewsCollectEvent();
                    event.setCollect(false);
                    event.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(event);
                } else {
                    ToastUtils.showShort("收藏成功！");
                    mTvVideoCollect.setSelected(true);
                    newsDetailInfo.setCollect(true);
                    NewsCollectEvent event = new NewsCollectEvent();
                    event.setCollect(true);
                    event.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(event);

                    ApiRequestUtils.doAddGoldScoreTask("3");
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort("收藏操作失败！");
            }
        });
    }

    private void doPraiseTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", newsId);
        // Sends "2" to remove the praise and "1" to add it. On success the praise state flips and
        // a NewsPraiseEvent is broadcast; on failure the server's message is shown.
        params.put("type", newsDetailInfo.hasPraise() ? "2" : "1");
        ApiClient.requestResult(ApiFactory.create(HomeApi.class)
                .addVideoPraise(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                if (newsDetailInfo.hasPraise()) {
                    ToastUtils.showShort("取消点赞！");
                    mTvVideoPraise.setSelected(false);
                    newsDetailInfo.setPraise(false);
                    NewsPraiseEvent event = new NewsPraiseEvent();
                    event.setPraise(false);
                    event.setNewsId(newsId);
                    EventBusHelper.sendNewsPraise(event);
                } else {
                    ToastUtils.showShort("点赞成功！");
                    mTvVideoPraise.setSelected(true);
                    newsDetailInfo.setPraise(true);
                    NewsPraiseEvent event = new NewsPraiseEvent();
                    event.setPraise(true);
                    event.setNewsId(newsId);
                    EventBusHelper.sendNewsPraise(event);
                }

            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    public void setMagnify(boolean magnify) {
        // Does nothing unless the start button in the inflated layout is a CustomPlayView.
        if (mStartButton instanceof CustomPlayView) {
            ((CustomPlayView) mStartButton).setMagnify(magnify);
        }
    }

    /**
     * Callbacks for the end panel: replay passes the first recommendation or null, play-now passes
     * the list index 0 to 2, and share comes from the fullscreen share button.
     */
    public interface OnVideoEndClickListener {
        void onRestart(CommonNewsEntity newsEntity);

        void onPlayNow(int index);

        void onShare();
    }

    /**
     * Receives false only when setStateAndUi enters the normal state, and true for every other
     * state.
     */
    public interface OnTimeDismissedListener {
        void onTimeDismiss(boolean isPlaying);
    }
}
