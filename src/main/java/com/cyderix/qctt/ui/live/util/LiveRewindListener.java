/*
 * Callback that hands a listener a replay entry to switch to.
 */
package com.cyderix.qctt.ui.live.util;

import com.cyderix.qctt.ui.live.entity.LiveRewindEntity;

/**
 * 播放直播回放监听
 */

public interface LiveRewindListener {
    void onChangeLive(LiveRewindEntity live, boolean needSetBackground);
}
