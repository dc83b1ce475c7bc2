/*
 * Binds the detail activity's five view fields to views found by id under a root view, and clears
 * them again on unbind. The target reference is dropped on the first unbind, so a second call
 * throws.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.video.view.CustomVideoPlayer;

public class CarPictureVideoDetailActivity_ViewBinding implements Unbinder {
    private CarPictureVideoDetailActivity target;

    public CarPictureVideoDetailActivity_ViewBinding(CarPictureVideoDetailActivity target) {
        // With no root given, the activity window's decor view is used as the root.
        this(target, target.getWindow().getDecorView());
    }

    public CarPictureVideoDetailActivity_ViewBinding(CarPictureVideoDetailActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type, and the quoted field name is
        // used in the error when it does not.
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", CustomVideoPlayer.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        target.mTvAboutDetail = Utils.findRequiredViewAsType(source, R.id.tv_about_detail, "field 'mTvAboutDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        CarPictureVideoDetailActivity target = this.target;
        // Unbinding twice throws IllegalStateException, because the first call already nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoPlayer = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mGridView = null;
        target.mTvAboutDetail = null;
    }
}
