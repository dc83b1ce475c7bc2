/*
 * Connects the rotate activity's three view fields to views found by id under a root view, which
 * the one-argument constructor takes to be the window's decor view. Butter Knife's
 * findRequiredViewAsType throws when a view is missing or has another type. unbind nulls the
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class VideoEditRotateActivity_ViewBinding implements Unbinder {
  private VideoEditRotateActivity target;

  public VideoEditRotateActivity_ViewBinding(VideoEditRotateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoEditRotateActivity_ViewBinding(VideoEditRotateActivity target, View source) {
    this.target = target;

    target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", TextureView.class);
  }

  @Override
  public void unbind() {
    VideoEditRotateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRotate = null;
    target.mTvSure = null;
    target.mVideoView = null;
  }
}
