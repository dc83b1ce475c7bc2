package com.cyderix.qctt.ui.widget.video;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Player callbacks for the feed's video rows; every callback does nothing until overridden.
 */
public class VideoStateListener extends GSYSampleCallBack {
}
