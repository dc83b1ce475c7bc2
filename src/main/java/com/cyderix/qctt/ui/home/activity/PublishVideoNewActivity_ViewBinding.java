/*
 * Connects the activity's nine view fields to their layout views and releases them again. The
 * constructor looks up each view by id under the given root and assigns it to the matching field;
 * unbind clears those fields and the stored target.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class PublishVideoNewActivity_ViewBinding implements Unbinder {
  private PublishVideoNewActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set when this runs.
   */
  public PublishVideoNewActivity_ViewBinding(PublishVideoNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishVideoNewActivity_ViewBinding(PublishVideoNewActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type raises an exception naming
    // the field.
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'mEtIntro'", EditText.class);
    target.mTvCountTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_title, "field 'mTvCountTitle'", TextView.class);
    target.mTvCountIntro = Utils.findRequiredViewAsType(source, R.id.tv_count_intro, "field 'mTvCountIntro'", TextView.class);
    target.mIvBgVideo = Utils.findRequiredViewAsType(source, R.id.iv_bg_video, "field 'mIvBgVideo'", ImageView.class);
    target.mTvChangeBg = Utils.findRequiredViewAsType(source, R.id.tv_change_bg, "field 'mTvChangeBg'", TextView.class);
    target.mLayoutSpecial = Utils.findRequiredViewAsType(source, R.id.layout_special, "field 'mLayoutSpecial'", RelativeLayout.class);
    target.mTvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'mTvSpecial'", TextView.class);
    target.mTvSpecialSecond = Utils.findRequiredViewAsType(source, R.id.tv_special_second, "field 'mTvSpecialSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishVideoNewActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mEtIntro = null;
    target.mTvCountTitle = null;
    target.mTvCountIntro = null;
    target.mIvBgVideo = null;
    target.mTvChangeBg = null;
    target.mLayoutSpecial = null;
    target.mTvSpecial = null;
    target.mTvSpecialSecond = null;
  }
}
