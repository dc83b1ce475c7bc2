/*
 * Binds the view fields of a VideoRecordFragment to views found by id under the root view passed
 * in, and releases them again in unbind. The constructor looks up thirteen views and checks that
 * each one exists and has the expected class. unbind must come after construction and may run only
 * once, because a second call throws. The target reference is the only state, and null marks a
 * binding that has already been cleared.
 */
package com.cyderix.qctt.ui.editor.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.cyderix.qctt.R;

public class VideoRecordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind; null here means the fields were
   * already released.
   */
  private VideoRecordFragment target;

  /**
   * There is no window-based constructor here, so the caller must pass the root view that contains
   * every id below.
   */
  @UiThread
  public VideoRecordFragment_ViewBinding(VideoRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name only labels that error message.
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

  /**
   * Must run at most once per binding; afterwards the fragment's view fields are null and must not
   * be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoRecordFragment target = this.target;
    // Guards against a double unbind, which would otherwise silently re-null fields that could
    // have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a failure partway still leaves the binding marked as released.
    this.target = null;

    // Dropping these references stops the fragment from keeping the views alive after unbinding.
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
