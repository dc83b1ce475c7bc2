/*
 * Connects TtkVideoPreviewActivity to its views. The constructor looks up four required views by
 * id inside source, which is the window's decor view by default, and assigns them to the
 * activity's fields. unbind clears those fields and the stored target, so it works only once.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.video.view.SimpleVideoPlayer;

public class TtkVideoPreviewActivity_ViewBinding implements Unbinder {
    private TtkVideoPreviewActivity target;

    public TtkVideoPreviewActivity_ViewBinding(TtkVideoPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TtkVideoPreviewActivity_ViewBinding(TtkVideoPreviewActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has a different type, and the field
        // name is given for the error message.
        target.mIvVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'mIvVideoBg'", ImageView.class);
        target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
        target.mTvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mTvToast'", TextView.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", SimpleVideoPlayer.class);
    }

    @Override
    public void unbind() {
        TtkVideoPreviewActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvVideoBg = null;
        target.mTvReason = null;
        target.mTvToast = null;
        target.mVideoPlayer = null;
    }
}
