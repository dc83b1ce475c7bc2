package com.cyderix.qctt.ui.video.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.util.NetUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Inline playback of a feed list: when the list comes to rest, the first row whose player (view id
 * playId) has its centre inside the band rangeTop..rangeBottom (screen y) starts playing, on WiFi
 * only, by its own start button so the row's adapter does its usual work. The playing video is
 * released once scrolling takes it out of sight (a fullscreen player stays).
 */
public class ScrollCalculatorHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        GSYVideoView playing = GSYVideoManager.instance().listener();
        if (playing != null && playing.isInPlayingState()
                && (!playing.isAttachedToWindow() || !playing.getLocalVisibleRect(new Rect()))) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    private void playVideo(RecyclerView view) {
        if (!NetUtils.isWifiConnect()) {
            return;
        }
        int[] location = new int[2];
        for (int i = 0; i < view.getChildCount(); i++) {
            View player = view.getChildAt(i).findViewById(playId);
            if (!(player instanceof GSYVideoView) || player.getVisibility() != View.VISIBLE) {
                continue;
            }
            player.getLocationOnScreen(location);
            int center = location[1] + player.getHeight() / 2;
            if (center >= rangeTop && center <= rangeBottom) {
                if (!((GSYVideoView) player).isInPlayingState()) {
                    ((GSYVideoView) player).getStartButton().performClick();
                }
                return;
            }
        }
    }
}
