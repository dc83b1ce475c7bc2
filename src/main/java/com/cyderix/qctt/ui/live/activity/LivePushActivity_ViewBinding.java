/*
 * Connects a LivePushActivity to the views of its layout and later disconnects it. The constructor
 * looks up each required view by resource id under a root view and stores it in a field of the
 * activity. unbind then clears those same fields and drops its reference to the activity. The two
 * methods must stay in step: each field assigned in the constructor is set back to null in unbind,
 * so a view added to one needs adding to the other.
 */
package com.cyderix.qctt.ui.live.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.view.CameraPreviewFrameView;

public class LivePushActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private LivePushActivity target;

  /**
   * Uses the activity window's decor view as the search root, so every id below is looked up
   * across the whole window content. The window must already hold the inflated layout, or the
   * first required lookup fails.
   */
  public LivePushActivity_ViewBinding(LivePushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is not found under source, the library throws an exception
   * whose message carries the quoted field text. A layout missing any of these ids therefore fails
   * at bind time rather than later through a null field. Typed lookups also check that the found
   * view is of the given class.
   */
  public LivePushActivity_ViewBinding(LivePushActivity target, View source) {
    this.target = target;

    target.mCameraPreviewSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'mCameraPreviewSurfaceView'", CameraPreviewFrameView.class);
    // Looked up without a type, so the push background may be any kind of View.
    target.mPushBg = Utils.findRequiredView(source, R.id.push_bg, "field 'mPushBg'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTvLiveTime'", TextView.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
    target.mTvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mLayoutFans = Utils.findRequiredViewAsType(source, R.id.layout_fans, "field 'mLayoutFans'", LinearLayout.class);
    target.mIvExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'mIvExit'", ImageView.class);
    target.mIvModels = Utils.findRequiredViewAsType(source, R.id.iv_models, "field 'mIvModels'", ImageView.class);
    target.mTvCarCount = Utils.findRequiredViewAsType(source, R.id.tv_car_count, "field 'mTvCarCount'", TextView.class);
    target.mLayoutCarModel = Utils.findRequiredViewAsType(source, R.id.layout_car_model, "field 'mLayoutCarModel'", RelativeLayout.class);
    target.mIvSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'mIvSettings'", ImageView.class);
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    target.mIvSendChat = Utils.findRequiredViewAsType(source, R.id.iv_send_chat, "field 'mIvSendChat'", ImageView.class);
    target.mBtPush = Utils.findRequiredViewAsType(source, R.id.bt_push, "field 'mBtPush'", Button.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mTvBeauty = Utils.findRequiredViewAsType(source, R.id.tv_beauty, "field 'mTvBeauty'", TextView.class);
    target.mTvFlash = Utils.findRequiredViewAsType(source, R.id.tv_flash, "field 'mTvFlash'", TextView.class);
    target.mLayoutSettings = Utils.findRequiredViewAsType(source, R.id.layout_settings, "field 'mLayoutSettings'", LinearLayout.class);
    target.mTvTimeThree = Utils.findRequiredViewAsType(source, R.id.tv_time_three, "field 'mTvTimeThree'", TextView.class);
    target.mTvLasting = Utils.findRequiredViewAsType(source, R.id.tv_lasting, "field 'mTvLasting'", TextView.class);
    target.mTvTopNumber = Utils.findRequiredViewAsType(source, R.id.tv_top_number, "field 'mTvTopNumber'", TextView.class);
    target.mTvLiveOver = Utils.findRequiredViewAsType(source, R.id.tv_live_over, "field 'mTvLiveOver'", TextView.class);
    target.mBtBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'mBtBack'", Button.class);
    target.mLayoutOver = Utils.findRequiredViewAsType(source, R.id.layout_over, "field 'mLayoutOver'", RelativeLayout.class);
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the fields below can still be nulled after
    // this.target is set to null.
    LivePushActivity target = this.target;
    // A second call to unbind lands here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding its views after unbind. The list mirrors
    // the constructor's assignments one for one, which makes a missing entry easy to spot.
    target.mCameraPreviewSurfaceView = null;
    target.mPushBg = null;
    target.mIvHead = null;
    target.mTvLiveTime = null;
    target.mTvPlayCount = null;
    target.mTvTimeCount = null;
    target.mLayoutCountDown = null;
    target.mLayoutFans = null;
    target.mIvExit = null;
    target.mIvModels = null;
    target.mTvCarCount = null;
    target.mLayoutCarModel = null;
    target.mIvSettings = null;
    target.mIvCamera = null;
    target.mIvSendChat = null;
    target.mBtPush = null;
    target.mIvShare = null;
    target.mLayoutBottom = null;
    target.mTvBeauty = null;
    target.mTvFlash = null;
    target.mLayoutSettings = null;
    target.mTvTimeThree = null;
    target.mTvLasting = null;
    target.mTvTopNumber = null;
    target.mTvLiveOver = null;
    target.mBtBack = null;
    target.mLayoutOver = null;
    target.mFrameContent = null;
  }
}
