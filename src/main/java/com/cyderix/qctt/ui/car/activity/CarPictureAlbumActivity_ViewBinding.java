/*
 * Finds the exterior count text, the two picture grids and the empty view of
 * CarPictureAlbumActivity by id and assigns them to its BindView fields. unbind sets those fields
 * to null and releases the activity.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class CarPictureAlbumActivity_ViewBinding implements Unbinder {
  private CarPictureAlbumActivity target;

  public CarPictureAlbumActivity_ViewBinding(CarPictureAlbumActivity target) {
    // The decor view is the search root, so every view in the activity's window can be reached.
    this(target, target.getWindow().getDecorView());
  }

  public CarPictureAlbumActivity_ViewBinding(CarPictureAlbumActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is missing or its view has another type,
    // and the quoted field name appears in that error.
    target.mTvFaceCount = Utils.findRequiredViewAsType(source, R.id.tv_face_count, "field 'mTvFaceCount'", TextView.class);
    target.mGvFace = Utils.findRequiredViewAsType(source, R.id.gv_face, "field 'mGvFace'", AdjustGridView.class);
    target.mGvPhoto = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'mGvPhoto'", AdjustGridView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CarPictureAlbumActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null, so the
    // fields are cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFaceCount = null;
    target.mGvFace = null;
    target.mGvPhoto = null;
    target.mEmptyView = null;
  }
}
