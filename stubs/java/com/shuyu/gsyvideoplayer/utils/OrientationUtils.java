// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): turns the activity between
// portrait and landscape on request; the sensor-driven rotation is only a flag here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private boolean mEnable = true;
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
        mVideoPlayer = gsyVideoPlayer;
    }

    /**
     * Portrait goes to landscape and back, with the fullscreen button's icon to match.
     */
    public void resolveByClick() {
        if (mIsLand == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
        if (mVideoPlayer != null && mVideoPlayer.getFullscreenButton() != null) {
            mVideoPlayer.getFullscreenButton().setImageResource(mIsLand == 1
                    ? mVideoPlayer.getShrinkImageRes() : mVideoPlayer.getEnlargeImageRes());
        }
    }

    /**
     * Back to portrait; returns the delay (ms) the turn takes, 0 when already portrait.
     */
    public int backToProtVideo() {
        if (mIsLand > 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            return 500;
        }
        return 0;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void releaseListener() {
        mEnable = false;
    }

    private void setRequestedOrientation(int orientation) {
        if (mActivity != null) mActivity.setRequestedOrientation(orientation);
    }
}
