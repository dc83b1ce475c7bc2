/*
 * Binds the permission settings screen's views to the activity's fields. There are six permission
 * rows: storage read, storage write, audio, coarse location, fine location and camera. Each row
 * binds a RelativeLayout and a TextView. The lookups search the view tree, so binding must happen
 * after the activity's content view is set. unbind clears the same twelve fields and can succeed
 * only once.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class PermissionSettingsActivity_ViewBinding implements Unbinder {
  private PermissionSettingsActivity target;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's inflated layout
   * can be found.
   */
  public PermissionSettingsActivity_ViewBinding(PermissionSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. ButterKnife's Utils throws if the id is absent from source or the
   * view is not of the given class, and the quoted field name appears in that error.
   */
  public PermissionSettingsActivity_ViewBinding(PermissionSettingsActivity target, View source) {
    this.target = target;

    target.mLayoutStorageRead = Utils.findRequiredViewAsType(source, R.id.layout_storage_read, "field 'mLayoutStorageRead'", RelativeLayout.class);
    target.mTvStorageRead = Utils.findRequiredViewAsType(source, R.id.tv_storage_read, "field 'mTvStorageRead'", TextView.class);
    target.mLayoutStorageWrite = Utils.findRequiredViewAsType(source, R.id.layout_storage_write, "field 'mLayoutStorageWrite'", RelativeLayout.class);
    target.mTvStorageWrite = Utils.findRequiredViewAsType(source, R.id.tv_storage_write, "field 'mTvStorageWrite'", TextView.class);
    target.mLayoutAudio = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'mLayoutAudio'", RelativeLayout.class);
    target.mTvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'mTvAudio'", TextView.class);
    target.mLayoutLocationCoarse = Utils.findRequiredViewAsType(source, R.id.layout_location_coarse, "field 'mLayoutLocationCoarse'", RelativeLayout.class);
    target.mTvLocationCoarse = Utils.findRequiredViewAsType(source, R.id.tv_location_coarse, "field 'mTvLocationCoarse'", TextView.class);
    target.mLayoutLocationFine = Utils.findRequiredViewAsType(source, R.id.layout_location_fine, "field 'mLayoutLocationFine'", RelativeLayout.class);
    target.mTvLocationFine = Utils.findRequiredViewAsType(source, R.id.tv_location_fine, "field 'mTvLocationFine'", TextView.class);
    target.mLayoutCamera = Utils.findRequiredViewAsType(source, R.id.layout_camera, "field 'mLayoutCamera'", RelativeLayout.class);
    target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'mTvCamera'", TextView.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy before clearing the field, so a second unbind fails fast with
    // IllegalStateException instead of touching the fields again.
    PermissionSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutStorageRead = null;
    target.mTvStorageRead = null;
    target.mLayoutStorageWrite = null;
    target.mTvStorageWrite = null;
    target.mLayoutAudio = null;
    target.mTvAudio = null;
    target.mLayoutLocationCoarse = null;
    target.mTvLocationCoarse = null;
    target.mLayoutLocationFine = null;
    target.mTvLocationFine = null;
    target.mLayoutCamera = null;
    target.mTvCamera = null;
  }
}
