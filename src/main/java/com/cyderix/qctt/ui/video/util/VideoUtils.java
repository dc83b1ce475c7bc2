/*
 * Keeps, for each player type, a static reference to the player that most recently started, so
 * that starting another player pauses the previous one if it is still playing. Each setNetTips
 * overload works only on its own field, so players of different types never pause each other. All
 * overloads except the ShortVideoPlayer one also hide the previous player's mobile-data tip, even
 * when the same player is passed again.
 */
package com.cyderix.qctt.ui.video.util;

import com.cyderix.qctt.ui.video.view.CustomDetailVideoPlayer;
import com.cyderix.qctt.ui.video.view.CustomListVideoPlayer;
import com.cyderix.qctt.ui.video.view.CustomVideoPlayer;
import com.cyderix.qctt.ui.video.view.ShortVideoPlayer;

public class VideoUtils {
    /**
     * Each field is replaced on every matching setNetTips call and keeps its player until the next
     * call; nothing here sets it back to null.
     */
    public static CustomVideoPlayer lastVideoPlayer;
    public static CustomListVideoPlayer lastListVideoPlayer;
    public static CustomDetailVideoPlayer lastDetailVideoPlayer;
    public static ShortVideoPlayer lastShortVideoPlayer;

    public static void setNetTips(CustomVideoPlayer currentVideoPlayer) {
        if (lastVideoPlayer != null) {
            // Comparing by reference keeps a player from pausing itself when it is registered
            // twice in a row.
            if (lastVideoPlayer != currentVideoPlayer && lastVideoPlayer.isInPlayingState()) {
                lastVideoPlayer.onVideoPause();
            }
            lastVideoPlayer.hideWifiTips();
        }
        lastVideoPlayer = currentVideoPlayer;
    }

    public static void setNetTips(CustomListVideoPlayer currentVideoPlayer) {
        if (lastListVideoPlayer != null) {
            if (lastListVideoPlayer != currentVideoPlayer && lastListVideoPlayer.isInPlayingState()) {
                lastListVideoPlayer.onVideoPause();
            }
            lastListVideoPlayer.hideWifiTips();
        }
        lastListVideoPlayer = currentVideoPlayer;
    }

    public static void setNetTips(CustomDetailVideoPlayer currentVideoPlayer) {
        if (lastDetailVideoPlayer != null) {
            if (lastDetailVideoPlayer != currentVideoPlayer && lastDetailVideoPlayer.isInPlayingState()) {
                lastDetailVideoPlayer.onVideoPause();
            }
            lastDetailVideoPlayer.hideWifiTips();
        }
        lastDetailVideoPlayer = currentVideoPlayer;
    }

    public static void setNetTips(ShortVideoPlayer currentVideoPlayer) {
        if (lastShortVideoPlayer != null) {
            if (lastShortVideoPlayer != currentVideoPlayer && lastShortVideoPlayer.isInPlayingState()) {
                lastShortVideoPlayer.onVideoPause();
            }
        }
        lastShortVideoPlayer = currentVideoPlayer;
    }
}
