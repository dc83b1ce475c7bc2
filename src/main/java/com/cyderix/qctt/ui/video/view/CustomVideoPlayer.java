/*
 * Customises the GSY standard player for list and detail screens. It picks a portrait or landscape
 * layout, sets backgrounds and bottom padding from a rounded-corner flag, keeps its own seekbar
 * thumb and start icons, and shows a test-drive entry once playback is under way. On mobile data,
 * showWifiDialog either shows a tip overlay or, within 30 minutes of the last consent in
 * App.last4GVideoTime, switches to the low-quality URL and plays with a short notice.
 * setStateAndUi notifies OnTimeDismissedListener and resets overlays, then changeUI syncs the time
 * labels and fullscreen button with the bottom bar. setVideoInfo should be called before playing,
 * because the low URL, duration and test-drive flag come from it.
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
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.util.VideoUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放器，设置播放器中一些属性，控件显示隐藏
 */
public class CustomVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Assigned in init, not in the constructors; used to load drawables and to start the
     * test-drive activity.
     */
    private Context context;
    private TextView mTvContinue;
    private TextView mTvNetToast;
    private TextView mTvDuration;
    private View mVideoCorner;
    /**
     * Read from styleable index 0 in the attrs constructor only; the other constructors leave it
     * false.
     */
    private boolean showVideoCorner;
    private RelativeLayout mLayoutWifiTip;
    private TextView mTvTestDrive;
    /**
     * A single listener; addOnTimeDismissedListener replaces any previous one.
     */
    private OnTimeDismissedListener listener;//定时隐藏控制条监听器
    private VideoInfo videoInfo;
    private String newsId;
    /**
     * True only when VideoInfo reports 1; it gates the test-drive button in portrait mode.
     */
    private boolean hasTestDrive;//是否有试驾入口
    /**
     * Read only in changeUI, so a change shows up at the next state change or tap.
     */
    private boolean showFullScreen = true;//是否显示全屏
    private static String TAG = CustomVideoPlayer.class.getSimpleName();

    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The backgrounds below are applied after super returns, using the flag just read;
        // setCorner and onVideoSizeChanged apply the same choice again later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomVideoPlayer);
        showVideoCorner = typedArray.getBoolean(0, false);
        typedArray.recycle();

        mLayoutWifiTip = findViewById(R.id.layout_wifi_tip);
        mTvDuration = findViewById(R.id.total);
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
        super.init(context);
        mVideoCorner = findViewById(R.id.video_corner);
        mTvContinue = findViewById(R.id.tv_continue);
        mTvTestDrive = findViewById(R.id.tv_test_drive);
        mTvNetToast = findViewById(R.id.tv_net_toast);//流量播放提示
        mLayoutWifiTip = findViewById(R.id.layout_wifi_tip);
        // The continue button and corner view are wired only in the portrait layout; the landscape
        // copy skips them.
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? View.VISIBLE : View.GONE);
            //继续播放
            mTvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting mobile data: hide the tip, drop the raised elevation, and switch
                    // to the low-quality URL when one exists. Then start, clear the wifi prompt,
                    // and stamp the time that showWifiDialog compares against.
                    mLayoutWifiTip.setVisibility(GONE);
                    ViewCompat.setElevation(CustomVideoPlayer.this, 0);

                    if (videoInfo != null) {
                        if (!TextUtils.isEmpty(videoInfo.getVideoUrlLow())) {
                            setUp(videoInfo.getVideoUrlLow(), false, null, "");
                        }
                    }
                    startPlayLogic();
                    mNeedShowWifiTip = false;
                    App.last4GVideoTime = System.currentTimeMillis();
                }
            });
        }
        this.context = context;

        //ijk 播放器选项（4：播放器类，1：格式类）
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(4, "enable-accurate-seek", 1);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(1, "dns_cache_clear", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(videoOptionModel2);
        // The options go to the GSYVideoManager singleton, so they apply to every player using
        // that manager, not just this view.
        GSYVideoManager.instance().setOptionModelList(list);

        if (mBottomContainer != null && mFullscreenButton != null) {
            // The bottom bar and fullscreen button get 10dp side padding with rounded corners,
            // 20dp otherwise; onVideoSizeChanged repeats this for portrait.
            if (showVideoCorner) {
                mBottomContainer.setPadding(DisplayUtils.dp2px(10), 0, 0, 0);
                mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(10), 0);
            } else {
                mBottomContainer.setPadding(DisplayUtils.dp2px(20), 0, 0, 0);
                mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(20), 0);
            }
        }
    }

    /**
     * 播放地址为空时不进行设置
     *
     * @param url            播放地址 必要
     * @param cacheWithPlay  是否边播边缓存
     * @param cachePath      指定缓存目录地址
     * @param mapHeadData    header
     * @return
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String mapHeadData) {
        // A null or empty URL returns false without calling super, so the previous source stays;
        // the low-URL callers also check emptiness first.
        if (TextUtils.isEmpty(url))
            return false;
        return super.setUp(url, cacheWithPlay, cachePath, mapHeadData);
    }

    @Override
    public int getLayoutId() {
        // The fullscreen copy of the player is built with the landscape layout, the embedded one
        // with the vertical layout.
        if (mIfCurrentIsFullscreen)
            return R.layout.view_video_custom_land;
        else
            return R.layout.view_video_custom_vertical;
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Applied after super so the custom thumb replaces whatever the drag dialog set.
        mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
    }


    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // setCorner restores the background after a size change; padding is reset only outside
        // fullscreen.
        setCorner();
        //非全屏的padding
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

    /**
     * 更新暂停播放按钮图片，根据全屏/半屏分别显示
     */
    @Override
    protected void updateStartImage() {
        // In fullscreen the selectors are used: pause while playing, play for error and every
        // other state. The portrait layout keeps the library's images.
        if (mIfCurrentIsFullscreen) {
            View mStartButton = this.mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mStartButton.setBackgroundResource(R.drawable.selector_ic_pausevideo);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                mStartButton.setBackgroundResource(R.drawable.selector_ic_playvideo);
            } else {
                mStartButton.setBackgroundResource(R.drawable.selector_ic_playvideo);
            }
        } else {
            super.updateStartImage();
        }

    }

    /**
     * 设置进度及当前播放时间，播放中显示试驾入口
     *
     * @param progress        进度
     * @param secProgress     2级缓存
     * @param currentTime     当前播放时间
     * @param totalTime       总时间
     * @param forceChange     是否强制更改
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null) {
            // The progress drawable and thumb are reapplied on every tick before super, so any
            // thumb swapped elsewhere is restored.
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_po_seekbar));
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));

            super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);

        }
        // Only positive times update the label; the first tick past zero in portrait reveals the
        // test-drive button, and the click listener is reassigned on each tick.
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));

            if (!mIfCurrentIsFullscreen && hasTestDrive) {
                mTvTestDrive.setVisibility(View.VISIBLE);
                mTvTestDrive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CarTestDriveActivity.class);
                        // The news id set through setVideoInfo is passed under the key "id".
                        intent.putExtra("id", newsId);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getShrinkImageRes() {
        // -1 means no custom resource was set, so the bundled icon is used; getEnlargeImageRes
        // follows the same rule.
        return mShrinkImageRes == -1 ? R.mipmap.ic_video_shrink : mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        return mEnlargeImageRes == -1 ? R.mipmap.ic_video_blow_up : mEnlargeImageRes;
    }

    /**
     * 状态为初始状态时隐藏试驾入口及流量提示
     *
     * @param state
     */
    @Override
    protected void setStateAndUi(int state) {
        LogUtils.d(TAG, state + "");

        // NORMAL sends false to the listener and, in portrait, hides the test-drive entry and wifi
        // tip and lowers elevation; every other state sends true. changeUI runs after super so it
        // sees the visibility super just set.
        if (state == CURRENT_STATE_NORMAL) {
            if (listener != null)
                listener.onTimeDismiss(false);
            if (!mIfCurrentIsFullscreen) {
                if (mTvTestDrive != null)
                    mTvTestDrive.setVisibility(View.GONE);
                if (mLayoutWifiTip != null)
                    mLayoutWifiTip.setVisibility(GONE);
                ViewCompat.setElevation(this, 0);
            }
        } else {
            if (listener != null)
                listener.onTimeDismiss(true);
        }
        super.setStateAndUi(state);
        changeUI();

    }

    private void changeUI() {
        // Portrait only: the time labels follow the bottom bar, and the fullscreen button also
        // needs showFullScreen. For example, a visible bar with showFullScreen false shows the
        // times but hides the button.
        if (!mIfCurrentIsFullscreen) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                mCurrentTimeTextView.setVisibility(View.VISIBLE);
                mTotalTimeTextView.setVisibility(View.VISIBLE);
                if (showFullScreen) {
                    mFullscreenButton.setVisibility(View.VISIBLE);
                } else {
                    mFullscreenButton.setVisibility(View.GONE);
                }
            } else {
                mCurrentTimeTextView.setVisibility(View.GONE);
                mTotalTimeTextView.setVisibility(View.GONE);
                mFullscreenButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取播放进度
     *
     * @return
     */
    public int getProgress() {
        // Reads the seekbar directly, so the bar must exist in the inflated layout.
        return mProgressBar.getProgress();
    }

    /**
     * 点击开始播放按钮
     */
    public void startPlay() {
        // The start click is issued first, then VideoUtils.setNetTips is applied to this player.
        clickStartIcon();
        VideoUtils.setNetTips(this);
    }

    /**
     * 根据是否显示圆角设置播放器背景
     */
    public void setCorner() {
        if (showVideoCorner) {
            mTextureViewContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_list_video_corner));
        } else {
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
        }
        // The corner overlay exists only in the portrait layout, so it is toggled only there.
        if (!mIfCurrentIsFullscreen)
            mVideoCorner.setVisibility(showVideoCorner ? View.VISIBLE : View.GONE);
    }

    public void setVideoInfo(VideoInfo videoInfo, String newsId) {
        // videoInfo is dereferenced, so it must be non-null; a flag of 1 enables the test-drive
        // entry and any other value disables it.
        hasTestDrive = videoInfo.getIsHasTestDrive() == 1;
        this.videoInfo = videoInfo;
        this.newsId = newsId;
    }

    @Override
    protected void startPrepare() {
        super.startPrepare();
        // The total-duration label is filled from the video info at prepare time, before the
        // player reports a duration.
        if (videoInfo != null)
            mTvDuration.setText(videoInfo.getLasting());
    }

    /**
     * 是否显示全屏播放
     *
     * @param show
     */
    public void showFullScreen(boolean show) {
        showFullScreen = show;
    }

    /**
     * 点击视频画面显示、隐藏控件
     */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        changeUI();
    }

    /**
     * 滑动进度条显示自己的thumb
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgressBar != null)
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Writes the state field directly, bypassing setStateAndUi, so no listener call, icon update
     * or changeUI follows.
     */
    public void setCurrentState(int mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    /**
     * 播放完成后，底部控制布局隐藏
     */
    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // Goes through the overridden setViewShowState; the bottom bar becomes INVISIBLE, keeping
        // its space, once playback completes.
        setViewShowState(mBottomContainer, INVISIBLE);
        if (!mIfCurrentIsFullscreen && hasTestDrive)
            mTvTestDrive.setVisibility(View.GONE);
    }

    public void addOnTimeDismissedListener(OnTimeDismissedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void showWifiDialog() {
        // 1800000 ms is 30 minutes. If consent was given 10 minutes ago, the difference is 600000,
        // which is not above the limit, so playback resumes on the low URL without the overlay.
        if ((System.currentTimeMillis() - App.last4GVideoTime) > 1800000) {
            mLayoutWifiTip.setVisibility(VISIBLE);
            getStartButton().setVisibility(GONE);
            // Elevation 3 raises the player while the tip shows; hideWifiTips and the continue
            // button set it back to 0.
            ViewCompat.setElevation(this, 3);
        } else {
            if (videoInfo != null) {
                if (!TextUtils.isEmpty(videoInfo.getVideoUrlLow()))
                    setUp(videoInfo.getVideoUrlLow(), false, null, "");
            }
            startPlayLogic();

            if (!mIfCurrentIsFullscreen) {
                // Portrait shows an in-view notice for 2000 ms; fullscreen uses a long toast
                // instead.
                mTvNetToast.setVisibility(VISIBLE);
                mTvNetToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvNetToast.setVisibility(GONE);
                    }
                }, 2000);
            } else {
                ToastUtils.showLong("正在使用手机流量");
            }
        }
    }

    public void hideWifiTips() {
        mLayoutWifiTip.setVisibility(GONE);
        getStartButton().setVisibility(VISIBLE);
        ViewCompat.setElevation(this, 0);
    }

    @Override
    protected void createNetWorkState() {
        // Created only once. The callback reacts only when the new state differs from mNetSate,
        // and a switch to a type containing MOBILE (case-insensitive) shows the data notice.
        if (mNetInfoModule == null) {
            mNetInfoModule =
                    new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                        @Override
                        public void changed(String netState) {
                            if (!mNetSate.equals(netState)) {
                                Debuger.printfError("******* change network state ******* " + netState);
                                mNetChanged = true;
                                LogUtils.d(TAG, netState);
                                if (null != netState && netState.toUpperCase().contains("MOBILE")) {
                                    if (!mIfCurrentIsFullscreen) {
                                        mTvNetToast.setVisibility(VISIBLE);
                                        mTvNetToast.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTvNetToast.setVisibility(GONE);
                                            }
                                        }, 2000);
                                    } else {
                                        ToastUtils.showLong("正在使用手机流量");
                                    }
                                }
                            }
                            // Stored after every callback, so a repeated report of the same
                            // network does not notify again.
                            mNetSate = netState;
                        }
                    });
            // Seeds the last known state right after creation, so the first callback is compared
            // against the real connection type.
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    /**
     * 画面更新后强制将封面隐藏
     *
     * @param surface
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once real frames arrive, the cover is hidden directly with setVisibility, which bypasses
        // the override below.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 重载基类方法，封面只允许由此方法设为可见，隐藏由onSurfaceUpdated 处理
     *
     * @param view
     * @param visibility
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        // Hide requests for the cover layout are dropped, so only onSurfaceUpdated hides it; show
        // requests and every other view pass through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE)
            return;
        else
            super.setViewShowState(view, visibility);
    }

    @Override
    public boolean isVerticalVideo() {
        return super.isVerticalVideo();
    }

    /**
     * Receives false when the player returns to NORMAL and true for any other state, from
     * setStateAndUi.
     */
    public interface OnTimeDismissedListener {
        void onTimeDismiss(boolean available);
    }
}
