/*
 * Customises the GSY standard player for replay video: it picks portrait or landscape layouts,
 * restyles the seek bar and start button, and shows a play count and an anchor name in two extra
 * text views. init binds those views and sets the option list of the GSYVideoManager singleton, so
 * the options apply to whatever the manager plays next, not just this instance. State changes and
 * taps both end in changeUI, which shows or hides the time labels and the fullscreen button. It
 * decides from the bottom container's visibility and the isPortrait flag set by setPlayState.
 * cloneParams carries the two labels across when the library copies the player.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RewindVideoPlayer extends StandardGSYVideoPlayer {

    private TextView mTvPlayNum;
    private TextView mTvAnchorName;
    private View mBgBottom;
    /**
     * Defaults to true and is changed only by setPlayState, so changeUI keeps the fullscreen
     * button hidden until setPlayState(false) is called.
     */
    private boolean isPortrait = true;
    /**
     * Set in init; every ContextCompat drawable lookup below uses it, so those calls rely on init
     * having run first.
     */
    private Context context;

    public RewindVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public RewindVideoPlayer(Context context) {
        super(context);
    }

    public RewindVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both layouts returned by getLayoutId must contain these ids, otherwise the fields stay
        // null and setPlayNum, setAnchorName and cloneParams would fail on them.
        mTvPlayNum = findViewById(R.id.tv_play_num);
        mTvAnchorName = findViewById(R.id.tv_anchorName);
        mBgBottom = findViewById(R.id.bg_bottom);

        this.context = context;

        // The manager's option list is set to exactly these two entries, which are passed by name
        // with their numeric arguments as given.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(4, "enable-accurate-seek", 1);
        VideoOptionModel dnsOption =
                new VideoOptionModel(1, "dns_cache_clear", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(dnsOption);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both casts require the source and the target to be RewindVideoPlayer instances; any
        // other player type throws ClassCastException.
        RewindVideoPlayer fromVideoPlayer = (RewindVideoPlayer) from;
        RewindVideoPlayer toVideoPlayer = (RewindVideoPlayer) to;
        toVideoPlayer.mTvPlayNum.setText(fromVideoPlayer.mTvPlayNum.getText());
        toVideoPlayer.mTvAnchorName.setText(fromVideoPlayer.mTvAnchorName.getText());
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // A null or empty url returns false before the base class sees it, so no data source is
        // set up.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    @Override
    public int getLayoutId() {
        // The fullscreen copy and the inline player inflate different layouts, and both must
        // provide the ids looked up in init.
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_rewind_land;
        } else {
            return R.layout.view_video_rewind_verticle;
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Re-applies the custom thumb after the base class has shown its seek preview, so the bar
        // keeps the app's icon while the user drags.
        mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
    }

    @Override
    protected void updateStartImage() {
        // In fullscreen the icon is set as a background selector: playing shows pause, and every
        // other state, error included, shows play. Inline, the library decides.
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

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return (RewindVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null) {
            // The drawables and the base update are applied only when the new progress is above
            // the bar's current value. For example, 40 arriving after 50 leaves the bar at 50,
            // while the time labels below still update.
            if (progress > mProgressBar.getProgress()) {
                mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_po_seekbar));
                mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
                super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
            }
        }
        // Total time is always refreshed, but current time only when it is above zero, so a zero
        // position keeps the previous label.
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    @Override
    public int getShrinkImageRes() {
        // -1 means no custom icon was set, in which case the app's shrink mipmap is used. The same
        // rule applies to the enlarge icon below.
        return mShrinkImageRes == -1 ? R.mipmap.ic_video_shrink : mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        return mEnlargeImageRes == -1 ? R.mipmap.ic_video_blow_up : mEnlargeImageRes;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // In fullscreen the top bar is forced visible after every state change, whatever the base
        // class did to it.
        if (mIfCurrentIsFullscreen) {
            mTopContainer.setVisibility(VISIBLE);
        }
        changeUI();
    }

    private void changeUI() {
        // Only the inline player is adjusted here; in fullscreen, visibility is left to the base
        // class.
        if (!mIfCurrentIsFullscreen) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                //竖直，有其他view显示出来时
                mCurrentTimeTextView.setVisibility(View.VISIBLE);
                mTotalTimeTextView.setVisibility(View.VISIBLE);
                //横竖屏切换按钮
                if (isPortrait) {
                    mFullscreenButton.setVisibility(View.GONE);
                } else {
                    mFullscreenButton.setVisibility(View.VISIBLE);
                }
            } else {
                //所有其他view都隐藏时
                mCurrentTimeTextView.setVisibility(View.GONE);
                mTotalTimeTextView.setVisibility(View.GONE);
                mFullscreenButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the seek bar position, which setProgressAndTime only ever moves forward.
     */
    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * A null or empty count hides the label. Otherwise the label shows the count followed by a
     * fixed suffix, so "12" becomes "12次播放".
     */
    public void setPlayNum(String playNum) {
        if (TextUtils.isEmpty(playNum)) {
            mTvPlayNum.setVisibility(View.GONE);
        } else {
            mTvPlayNum.setVisibility(View.VISIBLE);
            mTvPlayNum.setText(playNum + "次播放");
        }
    }

    /**
     * Same rule as setPlayNum, but with a fixed prefix in front of the name.
     */
    public void setAnchorName(String anchorName) {
        if (TextUtils.isEmpty(anchorName)) {
            mTvAnchorName.setVisibility(View.GONE);
        } else {
            mTvAnchorName.setVisibility(View.VISIBLE);
            mTvAnchorName.setText("主播：" + anchorName);
        }
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        // Mirrors setStateAndUi: in fullscreen the top bar stays visible after a tap, and changeUI
        // then applies the inline rules.
        if (mIfCurrentIsFullscreen) {
            mTopContainer.setVisibility(VISIBLE);
        }
        changeUI();
    }

    @Override
    protected void hideAllWidget() {
        // The top bar is hidden only inline. The bottom bar and start button always hide, leaving
        // the thin bottom progress bar visible.
        setViewShowState(mBottomContainer, View.INVISIBLE);
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.INVISIBLE);
        }
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgressBar != null) {
            // The thumb is reset on every progress change, from the user or from playback, before
            // the base class handles it.
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Writes the state field directly, without the UI refresh that setStateAndUi performs.
     */
    public void setCurrentState(int currentState) {
        this.mCurrentState = currentState;
    }

    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer videoPlayer, FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, videoPlayer, frameLayout);
    }

    @Override
    protected void clearFullscreenLayout() {
        // The flag is cleared first, so that updateStartImage and changeUI treat this player as
        // inline from here on.
        mIfCurrentIsFullscreen = false;
        if (mOrientationUtils != null) {
            // Returns to portrait, stops sensor tracking, releases the listener and drops the
            // reference.
            mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // Finds the fullscreen copy by the library's full id in the activity content view and
        // marks it as not fullscreen.
        View vp = getViewGroup().findViewById(getFullId());
        if (vp != null) {
            ((GSYVideoPlayer) vp).setIfCurrentIsFullscreen(false);
        }

        // With a zero delay, backToNormal still runs later from the main looper, after this method
        // and its caller have returned.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                backToNormal();
            }
        }, 0);
    }

    private ViewGroup getViewGroup() {
        // Walks the context chain to the Activity and returns its android.R.id.content root.
        return (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // After completion, the bottom bar is set invisible again on top of whatever the base
        // class showed.
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * Portrait hides the fullscreen button, shows the bottom background and moves the play count
     * down to an 84dp top margin. Landscape shows the button, hides the background and uses a 10dp
     * margin.
     */
    public void setPlayState(boolean isPortrait) {
        this.isPortrait = isPortrait;
        if (isPortrait) {
            //竖屏，不显示横竖屏切换按钮，播放量在视频frame外侧
            mFullscreenButton.setVisibility(View.GONE);
            mBgBottom.setVisibility(View.VISIBLE);
            setViewState(mTvPlayNum, true);
        } else {
            //横屏，显示横竖切换按钮，播放量在视频frame内侧
            mFullscreenButton.setVisibility(View.VISIBLE);
            mBgBottom.setVisibility(View.GONE);
            setViewState(mTvPlayNum, false);
        }
    }

    public void setViewState(View view, boolean isUp) {
        // The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isUp) {
            params.topMargin = DisplayUtils.dp2px(84);
        } else {
            params.topMargin = DisplayUtils.dp2px(10);
        }
        view.setLayoutParams(params);
    }

    public void setMagnify(boolean magnify) {
        // Forwards only when the start button is a CustomPlayView; for any other button type the
        // call does nothing.
        if (mStartButton instanceof CustomPlayView) {
            ((CustomPlayView) mStartButton).setMagnify(magnify);
        }
    }

    public void startPlay() {
        // Off Wi-Fi, the dialog is shown and this method returns without starting playback. On
        // Wi-Fi, playback starts at once.
        if (!CommonUtil.isWifiConnected(getContext())) {
            showWifiDialog();
            return;
        }
        super.startPlayLogic();
    }
}
