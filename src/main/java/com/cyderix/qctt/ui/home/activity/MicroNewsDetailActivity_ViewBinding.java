/*
 * Binds the title bar views of MicroNewsDetailActivity. The constructor looks up five views by id
 * in the given view, or in the window's decor view, and assigns them to the activity's fields.
 * unbind nulls those same fields.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.FollowButton;

public class MicroNewsDetailActivity_ViewBinding implements Unbinder {
  private MicroNewsDetailActivity target;

  public MicroNewsDetailActivity_ViewBinding(MicroNewsDetailActivity target) {
    // Searches the whole window, so the activity's layout must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MicroNewsDetailActivity_ViewBinding(MicroNewsDetailActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception that ButterKnife throws when the view is
    // missing or has the wrong type.
    target.mIvTitleHead = Utils.findRequiredViewAsType(source, R.id.iv_title_head, "field 'mIvTitleHead'", ImageView.class);
    target.mIvTitleLabel = Utils.findRequiredViewAsType(source, R.id.iv_title_label, "field 'mIvTitleLabel'", ImageView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvTitleAttention = Utils.findRequiredViewAsType(source, R.id.tv_title_attention, "field 'mTvTitleAttention'", FollowButton.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MicroNewsDetailActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleHead = null;
    target.mIvTitleLabel = null;
    target.mTvTitleName = null;
    target.mTvTitleAttention = null;
    target.mLayoutTitle = null;
  }
}
