/*
 * A short-video player built on the GSY standard player, with its own layouts and icons for
 * portrait and landscape. Off Wi-Fi, showWifiDialog asks for confirmation unless the user chose to
 * continue within the last 30 minutes; that choice is recorded in the app-wide
 * App.last4GVideoTime. onClickUiToggle toggles play and pause through clickStartIcon once playback
 * has begun. The normal state shows the thumbnail and top bar with the controls hidden.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.util.DialogUtils;

import moe.codeest.enviews.ENDownloadView;

public class ShortVideoPlayer extends StandardGSYVideoPlayer {
    public ShortVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Turns on the library's debug logging every time a layout id is requested.
        Debuger.enable();
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_short_land;
        } else {
            return R.layout.view_video_short_verticle;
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

    public void startPlay() {
        clickStartIcon();
    }

    @Override
    protected void showWifiDialog() {
        // 30 * 60 * 1000 ms is 30 minutes. After consent at minute 0, a call at minute 20 plays
        // without asking, and a call at minute 31 asks again.
        if (System.currentTimeMillis() - App.last4GVideoTime > 30 * 60 * 1000) {
            DialogUtils.showAlertDialog(getContext(), "", "您当前正在使用移动网络，继续播放将消耗流量", "停止播放", "继续播放", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stopping pauses playback and leaves the consent time unchanged, so the next
                    // call asks again.
                    onVideoPause();
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    App.last4GVideoTime = System.currentTimeMillis();
                    startPlayLogic();
                }
            }).setCancelable(false);
        } else {
            startPlayLogic();
        }
    }

    protected void onClickUiToggle() {
        // Taps are ignored before the first playback; after that, each call toggles through
        // clickStartIcon.
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        // Normal state: top bar and thumbnail are visible; start button, bottom bar, loading
        // spinner and bottom progress are hidden. The lock icon shows only in fullscreen when
        // locking is enabled.
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        // Resets the loading animation only when the loading view is an ENDownloadView.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }
}
