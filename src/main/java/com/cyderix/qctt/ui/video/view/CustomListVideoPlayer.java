/*
 * Extends the GSY standard player for list rows: it picks portrait or landscape layouts, styles
 * the seek bar and controls, and gates playback on mobile data behind a tip the user must accept
 * at most once every 30 minutes. The time of that acceptance lives in App.last4GVideoTime and is
 * shared by the continue button, showWifiDialog and the network listener built in
 * createNetWorkState. setVideoInfo supplies the low-quality URL, the duration text and the
 * test-drive flag before playback. startPlay registers this player with VideoUtils so the list
 * player started before it is paused. State changes are reported to an optional
 * OnTimeDismissedListener.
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
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.VideoPlayEvent;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.util.VideoUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CustomListVideoPlayer extends StandardGSYVideoPlayer {
    private static String TAG = "CustomVideoPlayer";
    private VideoInfo videoInfo;
    /**
     * Read only by changeUI, which shows the inline fullscreen button only while the bottom bar is
     * visible and this flag is true.
     */
    private boolean showFullScreen = true;
    private Context context;
    /**
     * Set by setVideoInfo when the video's flag equals 1; it gates the inline test-drive button
     * once playback time passes zero.
     */
    private boolean hasTestDrive;
    private TextView mTvContinue;
    private TextView mTvNetToast;
    private TextView mTvDuration;
    private RelativeLayout mLayoutWifiTip;
    private TextView mTvTestDrive;
    private View mVideoCorner;
    private boolean showVideoCorner;
    /**
     * Passed as the "id" extra when the test-drive button opens CarTestDriveActivity.
     */
    private String newsId;
    /**
     * Holds one listener; addOnTimeDismissedListener replaces any earlier one. It receives false
     * when the state returns to normal and true for every other state.
     */
    private OnTimeDismissedListener listener;

    public interface OnTimeDismissedListener {
        void onTimeDismiss(boolean isShow);
    }

    /**
     * Neither this constructor nor the single-argument one reads attributes or looks up the tip
     * layout and duration text, so mLayoutWifiTip and mTvDuration stay null and showVideoCorner
     * stays false; showWifiDialog then skips the tip and starts playback directly.
     */
    public CustomListVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomListVideoPlayer(Context context) {
        super(context);
    }

    public CustomListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the CustomVideoPlayer styleable holds the corner flag; recycle returns the
        // TypedArray once the value is read.
        TypedArray tta = context.obtainStyledAttributes(attrs, R.styleable.CustomVideoPlayer);
        showVideoCorner = tta.getBoolean(0, false);
        tta.recycle();
        mLayoutWifiTip = (RelativeLayout) findViewById(R.id.layout_wifi_tip);
        mTvDuration = (TextView) findViewById(R.id.total);
        // Rounded players get a corner-shaped tip background; square players get a black video
        // container and a translucent black tip.
        if (showVideoCorner) {
            mLayoutWifiTip.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.shape_corner_video_tips_bg));
        } else {
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
            mLayoutWifiTip.setBackgroundColor(getResources().getColor(R.color.bg_black_alpha_60));
        }

    }

    @Override
    protected void init(Context context) {
        // The view lookups below rely on the layout that super.init sets up from getLayoutId.
        super.init(context);
        mVideoCorner = findViewById(R.id.video_corner);
        mTvContinue = (TextView) findViewById(R.id.tv_continue);
        mTvTestDrive = (TextView) findViewById(R.id.tv_test_drive);
        mTvNetToast = (TextView) findViewById(R.id.tv_net_toast);
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? View.VISIBLE : View.GONE);
            // Accepting mobile playback hides the tip, drops the raised elevation, switches to the
            // low-quality URL when one exists and starts playback. It then stamps
            // App.last4GVideoTime, which suppresses the tip for the next 30 minutes.
            mTvContinue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutWifiTip.setVisibility(View.GONE);
                    ViewCompat.setElevation(CustomListVideoPlayer.this, 0);
                    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrlLow())) {
                        setUp(videoInfo.getVideoUrlLow(), false, null, "");
                    }
                    startPlayLogic();
                    mNeedShowWifiTip = false;
                    App.last4GVideoTime = System.currentTimeMillis();
                }
            });
        }


        this.context = context;
        // Accurate seeking and DNS cache clearing are passed as IJK options. The list goes to the
        // shared GSYVideoManager instance, so every player of this class replaces it when it
        // initialises.
        VideoOptionModel videoOptionModel = new VideoOptionModel(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        VideoOptionModel videoOptionModel1 = new VideoOptionModel(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        List<VideoOptionModel> videoOptionModeList = new ArrayList<>();
        videoOptionModeList.add(videoOptionModel);
        videoOptionModeList.add(videoOptionModel1);

        GSYVideoManager.instance().setOptionModelList(videoOptionModeList);
        // Paddings are 10dp with rounded corners and 20dp without; onVideoSizeChanged applies the
        // same values again for the inline player.
        if (mBottomContainer != null && mFullscreenButton != null) {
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
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // A null or empty URL returns false and leaves the current source as it was.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return super.setUp(url, cacheWithPlay, cachePath, title);
        }

    }

    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_list_custom_land;
        } else {
            return R.layout.view_video_list_custom_vertical;
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Puts the custom thumb image back after the base class has shown the seek dialog.
        mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        setCorner();
        if (mBottomContainer != null && mFullscreenButton != null) {
            if (!mIfCurrentIsFullscreen) {
                if (showVideoCorner) {
                    mBottomContainer.setPadding(DisplayUtils.dp2px(10), 0, 0, 0);
                    mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(10), 0);
                } else {
                    mBottomContainer.setPadding(DisplayUtils.dp2px(20), 0, 0, 0);
                    mFullscreenButton.setPadding(0, 0, DisplayUtils.dp2px(20), 0);
                }

            }
        }

    }

    @Override
    protected void updateStartImage() {
        // In fullscreen only the playing state shows the pause image; every other state, error
        // included, shows the play image.
        if (mIfCurrentIsFullscreen) {
            View startButton = mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startButton.setBackgroundResource(R.drawable.selector_ic_pausevideo);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                startButton.setBackgroundResource(R.drawable.selector_ic_playvideo);
            } else {
                startButton.setBackgroundResource(R.drawable.selector_ic_playvideo);
            }
        } else {
            super.updateStartImage();
        }
    }


    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        // Both drawables are reapplied on every progress update, and the base update runs only
        // when mProgressBar exists.
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_po_seekbar));
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
            super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        }
        // Once playback time is above zero, the current time text is set here. For the inline
        // player with a test drive, the test-drive button is shown, and its click listener is
        // rebuilt on every update.
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
            if (!mIfCurrentIsFullscreen && hasTestDrive) {
                mTvTestDrive.setVisibility(View.VISIBLE);
                mTvTestDrive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // -1 means no custom image was set, so the app's shrink icon is used; getEnlargeImageRes
        // follows the same rule.
        return mShrinkImageRes == -1 ? R.mipmap.ic_video_shrink : mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        return mEnlargeImageRes == -1 ? R.mipmap.ic_video_blow_up : mEnlargeImageRes;
    }


    @Override
    protected void setStateAndUi(int state) {
        LogUtils.d(TAG, state + "");
        // The listener is told about the state before super updates the UI. Returning to normal
        // also hides the inline test-drive button and tip and clears the elevation raised by
        // showWifiDialog.
        if (state == CURRENT_STATE_NORMAL) {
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
                ViewCompat.setElevation(this, 0f);
            }
        } else {
            if (listener != null) {
                listener.onTimeDismiss(true);
            }
        }
        // changeUI runs after super so its visibility choices for the time texts and fullscreen
        // button take precedence over the base ones.
        super.setStateAndUi(state);
        changeUI();
    }

    /**
     * Ties the inline time texts and fullscreen button to the bottom bar: all of them are hidden
     * when the bar is not visible, and the button is also hidden when showFullScreen is false. In
     * fullscreen this method changes nothing.
     */
    private void changeUI() {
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


    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * Runs the base start-button handling first. VideoUtils then pauses the previously registered
     * list player and hides its tip, and a VideoPlayEvent is posted on the bus.
     */
    public void startPlay() {
        clickStartIcon();
        VideoUtils.setNetTips(this);
        EventBusHelper.sendVideoPlay(new VideoPlayEvent());
    }

    /**
     * Without rounded corners the video container is painted black; the corner overlay is toggled
     * only for the inline player.
     */
    public void setCorner() {
        if (!showVideoCorner) {
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
        }
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? View.VISIBLE : View.GONE);
        }


    }

    public void setVideoInfo(VideoInfo video, String newsId) {
        // Only the value 1 enables the test-drive button. The video argument is dereferenced at
        // once, so it cannot be null.
        hasTestDrive = video.getIsHasTestDrive() == 1;
        videoInfo = video;
        this.newsId = newsId;
    }

    @Override
    protected void startPrepare() {
        // When videoInfo is set, the duration text comes from its lasting value rather than from
        // the media.
        super.startPrepare();
        if (videoInfo != null) {
            mTvDuration.setText(videoInfo.getLasting());
        }
    }

    public void showFullScreen(boolean showFullScreen) {
        this.showFullScreen = showFullScreen;
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // Reapplies changeUI after the base toggles the controls, so the time texts follow the
        // bottom bar's new visibility.
        super.onClickUiToggle(e);
        changeUI();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgressBar != null) {
            // Keeps the custom thumb while the user drags.
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Writes mCurrentState directly, bypassing setStateAndUi, so no UI update or listener call
     * follows.
     */
    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // On completion the bottom bar is hidden and the inline test-drive button is removed.
        setViewShowState(mBottomContainer, INVISIBLE);
        if (!mIfCurrentIsFullscreen && hasTestDrive) {
            mTvTestDrive.setVisibility(View.GONE);
        }
    }

    public void addOnTimeDismissedListener(OnTimeDismissedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void showWifiDialog() {
        // 1800000 ms is 30 minutes since mobile playback was last accepted. Past that, the tip is
        // shown and raised to elevation 3 above the player, when this player has a tip. Otherwise,
        // playback starts at once with a 2-second inline notice or a long toast in fullscreen.
        if (mLayoutWifiTip != null && System.currentTimeMillis() - App.last4GVideoTime > 1800000) {
            //超过30分钟
            mLayoutWifiTip.setVisibility(View.VISIBLE);
            // The start button stays hidden while the tip is up; hideWifiTips makes it visible
            // again.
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
                        mTvNetToast.setVisibility(GONE);
                    }
                }, 2000);
            } else {
                ToastUtils.showLong("正在使用手机流量");
            }

        }
    }

    /**
     * Called through VideoUtils when another list player starts. mLayoutWifiTip is looked up only
     * by the attribute constructor.
     */
    public void hideWifiTips() {
        mLayoutWifiTip.setVisibility(View.GONE);
        getStartButton().setVisibility(View.VISIBLE);
        ViewCompat.setElevation(this, 0f);
    }

    @Override
    protected void createNetWorkState() {
        // The module is created once per player and seeded with the current connection type, so
        // the first callback reacts only to a real change.
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {

                @Override
                public void changed(String netState) {
                    // mNetSate is compared here and updated only at the end, so repeated reports
                    // of the same state do nothing.
                    if (!mNetSate.equals(netState)) {
                        Debuger.printfError("******* change network state ******* " + netState);
                        mNetChanged = true;
                        LogUtils.d(TAG, netState);
                        // On a switch to a state containing MOBILE, an inline player past the
                        // 30-minute window shows the tip and pauses, and within it shows the
                        // notice for 2 seconds; a fullscreen player shows a long toast. Unlike
                        // showWifiDialog, this path neither hides the start button nor raises the
                        // elevation.
                        if (netState != null && netState.toUpperCase().contains("MOBILE")) {
                            if (!mIfCurrentIsFullscreen) {
                                if (System.currentTimeMillis() - App.last4GVideoTime > 1800000) {
                                    //超过30分钟
                                    mLayoutWifiTip.setVisibility(View.VISIBLE);
                                    onVideoPause();
                                } else {
                                    mTvNetToast.setVisibility(View.VISIBLE);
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
                    mNetSate = netState;
                }
            });
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    @Override
    public boolean isVerticalVideo() {
        // A rotation of 90 or 270 swaps the comparison: a frame 1920 wide and 1080 high with
        // mRotate 90 counts as vertical because 1920 >= 1080, while with mRotate 0 it does not
        // because 1080 < 1920. Zero sizes return false, and square frames count as vertical.
        int videoHeight = this.getCurrentVideoHeight();
        int videoWidth = this.getCurrentVideoWidth();
        Debuger.printfLog("GSYVideoBase isVerticalVideo  videoHeight " + videoHeight + " videoWidth " + videoWidth);
        Debuger.printfLog("GSYVideoBase isVerticalVideo  mRotate " + this.mRotate);
        return videoHeight > 0 && videoWidth > 0 && (this.mRotate != 90 && this.mRotate != 270 ? videoHeight >= videoWidth : videoWidth >= videoHeight);

    }


    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover layout is hidden as soon as a new surface arrives, so it no longer hides the
        // first frame.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the thumb layout are ignored here and requests to show it pass through,
        // so only onSurfaceUpdated, which sets visibility directly, hides the cover.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    public View getCornerView() {
        return mVideoCorner;
    }
}
