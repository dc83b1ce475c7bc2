/*
 * Looks up each view the activity's @BindView fields name by layout id and assigns it to that
 * field. Each lookup fails at once if a view is missing or of the wrong type. unbind clears every
 * field and works only once.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.view.VideoEditorPlayer;

public class VideoEditClipIndexActivity_ViewBinding implements Unbinder {

    private VideoEditClipIndexActivity target;

    /**
     * Uses the window's decor view as the root, so all ids are searched in the whole activity
     * layout.
     */
    public VideoEditClipIndexActivity_ViewBinding(VideoEditClipIndexActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public VideoEditClipIndexActivity_ViewBinding(VideoEditClipIndexActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted field name appears in that error.
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'",
                VideoEditorPlayer.class);
        target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'",
                ImageView.class);
        target.mIvCut = Utils.findRequiredViewAsType(source, R.id.iv_cut, "field 'mIvCut'", ImageView.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'",
                RelativeLayout.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
        target.mLayoutSure = Utils.findRequiredViewAsType(source, R.id.layout_sure, "field 'mLayoutSure'",
                LinearLayout.class);
        target.mTvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mTvToast'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target before nulling the fields makes a second unbind call throw instead of
        // running twice.
        VideoEditClipIndexActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.mVideoPlayer = null;
        target.mIvRotate = null;
        target.mIvCut = null;
        target.mIvDelete = null;
        target.mLayoutMenu = null;
        target.mTvCancel = null;
        target.mTvSure = null;
        target.mLayoutSure = null;
        target.mTvToast = null;
    }

}
