// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here).
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
