/*
 * Fills the activity's view fields by looking up each id in a root view, and clears them again on
 * unbind. The constructor must run before the activity touches any bound field. unbind can run
 * only once; afterwards every bound field is null.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.cyderix.qctt.R;

import me.lake.librestreaming.ws.StreamLiveCameraView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole activity layout.
   */
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has a different type.
    target.mLiveCameraView = Utils.findRequiredViewAsType(source, R.id.mCameraView, "field 'mLiveCameraView'", StreamLiveCameraView.class);
    target.mIvCameraSwitch = Utils.findRequiredViewAsType(source, R.id.iv_camera_switch, "field 'mIvCameraSwitch'", ImageView.class);
    target.mIvCameraFlash = Utils.findRequiredViewAsType(source, R.id.iv_camera_flash, "field 'mIvCameraFlash'", ImageView.class);
    target.mIvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.iv_camera_beauty, "field 'mIvCameraBeauty'", ImageView.class);
    target.mIvCameraShutter = Utils.findRequiredViewAsType(source, R.id.iv_camera_shutter, "field 'mIvCameraShutter'", ImageView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mIvCameraRotate = Utils.findRequiredViewAsType(source, R.id.iv_camera_rotate, "field 'mIvCameraRotate'", ImageView.class);
    target.mTvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'mTvQuality'", TextView.class);
    target.mIvEditor = Utils.findRequiredViewAsType(source, R.id.iv_editor, "field 'mIvEditor'", ImageView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mCircularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'mCircularProgressView'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so none of them may be used
    // after unbind.
    target.mLiveCameraView = null;
    target.mIvCameraSwitch = null;
    target.mIvCameraFlash = null;
    target.mIvCameraBeauty = null;
    target.mIvCameraShutter = null;
    target.mIvClose = null;
    target.mIvCameraRotate = null;
    target.mTvQuality = null;
    target.mIvEditor = null;
    target.mTvCount = null;
    target.mLayoutTitle = null;
    target.mTvTime = null;
    target.mLayoutBottom = null;
    target.mCircularProgressView = null;
  }
}
