/*
 * Binds the activity's six view fields to views found by id under a root view, the window's decor
 * view by default, and clears them on unbind. A missing view or one of the wrong type fails at
 * lookup with a message naming the field.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.draggrid.MicroDragSortGridView;

public class PublishMicroNewsActivity_ViewBinding implements Unbinder {
  private PublishMicroNewsActivity target;

  public PublishMicroNewsActivity_ViewBinding(PublishMicroNewsActivity target) {
    // The decor view is the search root, so the layout must already be set; binding earlier fails
    // at the first lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PublishMicroNewsActivity_ViewBinding(PublishMicroNewsActivity target, View source) {
    this.target = target;

    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", MicroDragSortGridView.class);
    target.mLayoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'mLayoutDelete'", LinearLayout.class);
    target.mLayoutPublish = Utils.findRequiredViewAsType(source, R.id.layout_publish, "field 'mLayoutPublish'", LinearLayout.class);
    target.mTvPublishVideo = Utils.findRequiredViewAsType(source, R.id.tv_publish_video, "field 'mTvPublishVideo'", TextView.class);
    target.mTvMyPublish = Utils.findRequiredViewAsType(source, R.id.tv_my_publish, "field 'mTvMyPublish'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishMicroNewsActivity target = this.target;
    // target is nulled after the first call, so a second unbind throws instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mGridView = null;
    target.mLayoutDelete = null;
    target.mLayoutPublish = null;
    target.mTvPublishVideo = null;
    target.mTvMyPublish = null;
  }
}
