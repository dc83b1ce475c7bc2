/*
 * Binds the list activity's back icon, search icon and title text, on top of the views its base
 * list binding sets, and releases them in unbind. mTvSubTitle is not bound here because the
 * activity finds it in its list header.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseListViewActivity_ViewBinding;

public class TtkListActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
  private TtkListActivity target;

  public TtkListActivity_ViewBinding(TtkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TtkListActivity_ViewBinding(TtkListActivity target, View source) {
    // The base binding sets the inherited list fields first.
    super(target, source);

    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TtkListActivity target = this.target;
    // A second unbind throws here, before super.unbind runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvSearch = null;
    target.mTvTitle = null;

    // Subclass fields are cleared first, then the base fields, the reverse of binding order.
    super.unbind();
  }
}
