/*
 * A GSY standard player that only swaps in the app's own portrait or landscape layout, chosen by
 * mIfCurrentIsFullscreen. It also supplies the app's shrink and enlarge icons when none were set,
 * which the -1 value marks. isVerticalVideo returns the base class result unchanged.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyderix.qctt.R;

public class SimpleVideoPlayer extends StandardGSYVideoPlayer {


    public SimpleVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SimpleVideoPlayer(Context context) {
        super(context);
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_simple_land;
        } else {
            return R.layout.view_video_simple_verticle;
        }
    }

    @Override
    public int getShrinkImageRes() {
        return mShrinkImageRes == -1 ? R.mipmap.ic_video_shrink : mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        return mEnlargeImageRes == -1 ? R.mipmap.ic_video_blow_up : mEnlargeImageRes;
    }

    @Override
    public boolean isVerticalVideo() {
        return super.isVerticalVideo();
    }
}
