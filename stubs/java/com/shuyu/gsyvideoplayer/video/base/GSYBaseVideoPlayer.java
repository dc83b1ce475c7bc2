// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): fullscreen. A copy of the
// player (same class, built with (Context, Boolean) or (Context)) is laid over the activity's
// content view, takes the shared manager and hands it back when it leaves.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Extends GSYVideoView directly. In the library, GSYVideoControlView sits between the two and
 * holds the touch and control handling.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView {

    protected OrientationUtils mOrientationUtils;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mAutoFullWithSize;
    protected boolean mActionBar;
    protected boolean mStatusBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getShrinkImageRes() {
        // An unset value (-1) gives 0, so no image is set; the library falls back to its own
        // shrink drawable instead.
        return mShrinkImageRes == -1 ? 0 : mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        // As with the shrink image: -1 gives 0 here, where the library falls back to its own
        // enlarge drawable.
        return mEnlargeImageRes == -1 ? 0 : mEnlargeImageRes;
    }

    public int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    private ViewGroup getViewGroup() {
        return (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Height >= width counts as vertical (sides swapped at 90/270 degrees); an unknown size is not.
     */
    public boolean isVerticalVideo() {
        int height = getCurrentVideoHeight();
        int width = getCurrentVideoWidth();
        return height > 0 && width > 0
                && (mRotate != 90 && mRotate != 270 ? height >= width : width >= height);
    }

    public GSYBaseVideoPlayer startWindowFullscreen(final Context context, boolean actionBar, boolean statusBar) {
        mActionBar = actionBar;
        mStatusBar = statusBar;
        showBars(context, actionBar, statusBar, false);
        ViewGroup vp = getViewGroup();
        View old = vp.findViewById(getFullId());
        if (old != null && old.getParent() != null) vp.removeView((View) old.getParent());
        try {
            GSYBaseVideoPlayer full;
            try {
                full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getActivityContext(), true);
            } catch (NoSuchMethodException e) {
                full = getClass().getConstructor(Context.class).newInstance(getActivityContext());
            }
            full.setId(getFullId());
            full.setIfCurrentIsFullscreen(true);
            full.setVideoAllCallBack(mVideoAllCallBack);
            cloneParams(this, full);
            OnClickListener back = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFullscreenLayout();
                }
            };
            if (full.getFullscreenButton() != null) {
                full.getFullscreenButton().setImageResource(getShrinkImageRes());
                full.getFullscreenButton().setOnClickListener(back);
            }
            if (full.getBackButton() != null) {
                full.getBackButton().setVisibility(VISIBLE);
                full.getBackButton().setOnClickListener(back);
            }
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.BLACK);
            frameLayout.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            vp.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            full.setVisibility(INVISIBLE);
            frameLayout.setVisibility(INVISIBLE);
            // The copy appears at once. The library animates it into place when mShowFullAnimation
            // is set. Here that flag only adds the delay before leaving, in clearFullscreenLayout.
            resolveFullVideoShow(context, full, frameLayout);
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(full);
            if (full.mCurrentState == CURRENT_STATE_PLAYING || full.mCurrentState == CURRENT_STATE_PAUSE) {
                full.startProgressTimer();
            }
            return full;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the source, settings and state; the fullscreen copy and the player share them both ways.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mHadPlay = from.mHadPlay;
        to.mHadPrepared = from.mHadPrepared;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mShrinkImageRes = from.mShrinkImageRes;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mRotate = from.mRotate;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mNetChanged = from.mNetChanged;
        to.mNetSate = from.mNetSate;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mIsTouchWigetFull = from.mIsTouchWigetFull;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mThumbPlay = from.mThumbPlay;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mLooping = from.mLooping;
        to.setUp(from.mOriginUrl, from.mCache, from.mCachePath, from.mMapHeadData, from.mTitle);
        to.setStateAndUi(from.mCurrentState);
    }

    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer videoPlayer, FrameLayout frameLayout) {
        videoPlayer.setIfCurrentIsFullscreen(true);
        // OrientationUtils here only turns the activity on request, and setEnable only sets a
        // flag. In the library, an enabled OrientationUtils also follows the device sensor.
        mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(context), videoPlayer);
        mOrientationUtils.setEnable(mRotateViewAuto);
        videoPlayer.mOrientationUtils = mOrientationUtils;
        boolean vertical = mAutoFullWithSize && isVerticalVideo();
        if (!vertical && (mLockLand || mAutoFullWithSize)) mOrientationUtils.resolveByClick();
        videoPlayer.setVisibility(VISIBLE);
        frameLayout.setVisibility(VISIBLE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, videoPlayer);
        mIfCurrentIsFullscreen = true;
    }

    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        View full = getViewGroup().findViewById(getFullId());
        if (full != null) ((GSYVideoPlayer) full).mIfCurrentIsFullscreen = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                backToNormal();
            }
        }, mShowFullAnimation ? delay : 0);
    }

    protected void backToNormal() {
        ViewGroup vp = getViewGroup();
        View oldF = vp.findViewById(getFullId());
        if (oldF != null && oldF.getParent() != null) vp.removeView((View) oldF.getParent());
        if (oldF instanceof GSYBaseVideoPlayer) {
            GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) oldF;
            full.cancelProgressTimer();
            full.cancelDismissControlViewTimer();
            cloneParams(full, this);
            mCurrentState = full.mCurrentState;
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        mIfCurrentIsFullscreen = false;
        showBars(getContext(), mActionBar, mStatusBar, true);
        if (mFullscreenButton != null) mFullscreenButton.setImageResource(getEnlargeImageRes());
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    /**
     * Landscape opens the fullscreen copy; portrait leaves it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            if (isIfCurrentIsFullscreen()) GSYVideoManager.backFromWindowFull(activity);
            if (orientationUtils != null) orientationUtils.setEnable(true);
        }
    }

    /** Hides (entering fullscreen) or shows again the action bar and/or status bar named. */
    private void showBars(Context context, boolean actionBar, boolean statusBar, boolean show) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) bar.show();
                else bar.hide();
            }
        }
        if (statusBar) {
            if (show) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The fullscreen copy while it shows, else this player. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : (GSYVideoPlayer) this;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) return null;
        View full = activity.findViewById(getFullId());
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }
}
