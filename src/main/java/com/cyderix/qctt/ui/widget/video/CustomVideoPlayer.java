/*
 * Customises a GSY StandardGSYVideoPlayer with its own portrait and landscape layouts, an optional
 * rounded-corner frame and fixed seek-bar drawables. The corner flag comes from the first
 * CustomVideoPlayer styleable attribute. It drives the texture background, the corner overlay and
 * the control paddings, which are reapplied in init, onVideoSizeChanged and setCorner. Every state
 * change tells the OnTimeDismissedListener whether the player left its normal state, before the
 * parent updates the UI. changeUI then makes the inline time labels and fullscreen button follow
 * the bottom container's visibility.
 */
package com.cyderix.qctt.ui.widget.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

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

public class CustomVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * 是否显示视频圆角
     */
    private boolean showVideoCorner;
    private Context context;
    private View mVideoCorner;
    private OnTimeDismissedListener listener;


    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the CustomVideoPlayer styleable; a missing attribute
        // means no corner.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomVideoPlayer);
        showVideoCorner = a.getBoolean(0, false);
        a.recycle();
        if (showVideoCorner) {
            mTextureViewContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_list_video_corner));
        } else {
            mTextureViewContainer.setBackgroundColor(0xff000000);
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void init(Context context) {
        super.init(context);
        mVideoCorner = findViewById(R.id.video_corner);
        // In fullscreen, the corner overlay keeps whatever visibility the layout gives it.
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? VISIBLE : GONE);
        }
        this.context = context;
        //根据属性创建
        VideoOptionModel timeOut = new VideoOptionModel(4, "enable-accurate-seek", 1);
        VideoOptionModel timeOut2 = new VideoOptionModel(1, "dns_cache_clear", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(timeOut);
        list.add(timeOut2);
        GSYVideoManager.instance().setOptionModelList(list);

        // Either view may be absent from the inflated layout, in which case padding is skipped;
        // corner mode insets the controls by 10dp, otherwise by 20dp.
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
        // A null or empty URL is rejected before the parent sees it, and false tells the caller
        // that setup did not happen.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    @Override
    public int getLayoutId() {
        // Fullscreen players inflate the landscape layout and inline players the portrait one.
        return mIfCurrentIsFullscreen ? R.layout.view_video_custom_land : R.layout.view_video_custom_verticle;
    }


    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Re-applies the custom thumb after the parent's seek-dialog update.
        mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // A size change reapplies the corner look and, inline only, the same 10dp or 20dp control
        // padding as init.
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
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar != null) {
            // The bar only moves forward. A progress value not above the current one skips the
            // drawables and the parent update, so 40 then 35 leaves the bar at 40, though the time
            // label below still updates.
            if (progress > mProgressBar.getProgress()) {
                mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_po_seekbar));
                mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
                super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
            }
        }
        // A current time of zero leaves the label unchanged.
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            View startButton = mStartButton;
            // In fullscreen the button shows pause only while playing; error and every other state
            // show play.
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
    public int getShrinkImageRes() {
        // -1 means no custom icon was set, so the bundled icon is used; getEnlargeImageRes follows
        // the same rule.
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
        // The listener gets false on returning to the normal state and true for any other state,
        // always before the parent changes the UI.
        if (state == CURRENT_STATE_NORMAL) {
            if (listener != null) {
                listener.onTimeDismiss(false);
            }
        } else {
            if (listener != null) {
                listener.onTimeDismiss(true);
            }
        }
        super.setStateAndUi(state);
        changeUI();
    }

    private void changeUI() {
        // Inline only: the time labels and fullscreen button copy the bottom container's
        // visibility, read after the parent has set it.
        if (!mIfCurrentIsFullscreen) {
            if (mBottomContainer.getVisibility() == VISIBLE) {
                mCurrentTimeTextView.setVisibility(VISIBLE);
                mTotalTimeTextView.setVisibility(VISIBLE);
                mFullscreenButton.setVisibility(VISIBLE);
            } else {
                mCurrentTimeTextView.setVisibility(GONE);
                mTotalTimeTextView.setVisibility(GONE);
                mFullscreenButton.setVisibility(GONE);
            }
        }
    }

    public int getProgress() {
        // Reads the seek bar, which setProgressAndTime never moves backwards.
        return mProgressBar.getProgress();
    }

    public void startPlay() {
        clickStartIcon();
    }

    public void setCorner() {
        if (showVideoCorner) {
            mTextureViewContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_list_video_corner));
        } else {
            mTextureViewContainer.setBackgroundColor(0xff000000);
        }
        if (!mIfCurrentIsFullscreen) {
            mVideoCorner.setVisibility(showVideoCorner ? VISIBLE : GONE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast throws ClassCastException if the parent returns a player of another class.
        return (CustomVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    protected void clearFullscreenLayout() {
        // The orientation helper is returned to portrait, disabled, released and dropped, so it is
        // not reused.
        mIfCurrentIsFullscreen = false;
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }

        }
        //查找退出后的windows上层view
        View vp = getViewGroup().findViewById(getFullId());
        if (vp != null) {
            GSYVideoPlayer gsyVideoPlayer = (GSYVideoPlayer) vp;
            gsyVideoPlayer.setIfCurrentIsFullscreen(false);
        }
        // backToNormal is posted rather than called directly, so it runs on a later message-loop
        // pass, after this method returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                backToNormal();
            }
        }, 0);
    }

    private ViewGroup getViewGroup() {
        // The content root of the activity found from this view's context; clearFullscreenLayout
        // searches it for the fullscreen copy.
        return (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // INVISIBLE hides the bottom controls on completion but keeps their layout space.
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        // Toggling can change the bottom container's visibility, so the linked views are synced
        // afterwards.
        changeUI();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProgressBar != null) {
            mProgressBar.setThumb(ContextCompat.getDrawable(context, R.mipmap.ic_video_seekbar));
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    public void setCurrentState(int currentState) {
        // Writes the state field directly, bypassing setStateAndUi, so no listener call or UI
        // update happens.
        this.mCurrentState = currentState;
    }

    public void addOnTimeDismissedListener(OnTimeDismissedListener listener) {
        // Only one listener is kept; a new call replaces the previous one, and null turns
        // notifications off.
        this.listener = listener;
    }

    public interface OnTimeDismissedListener {
        void onTimeDismiss(boolean shrink);
    }
}
