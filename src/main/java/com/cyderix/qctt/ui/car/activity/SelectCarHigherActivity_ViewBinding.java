/*
 * Fills the view fields of SelectCarHigherActivity by resource ID, on top of the bindings the
 * list-activity base class makes. Construction looks up seven required views under the given root
 * and casts each to its field type. unbind clears this class's fields first, then lets the base
 * class clear its own.
 */
package com.cyderix.qctt.ui.car.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseListViewActivity_ViewBinding;

public class SelectCarHigherActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
  /**
   * Null once unbind has run; used to detect a second unbind.
   */
  private SelectCarHigherActivity target;

  public SelectCarHigherActivity_ViewBinding(SelectCarHigherActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCarHigherActivity_ViewBinding(SelectCarHigherActivity target, View source) {
    // The base binding runs first, so the inherited list fields are filled before these seven.
    super(target, source);

    this.target = target;

    // The quoted field name is used in the error raised when a required view is missing or has the
    // wrong type.
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mLayoutCondition = Utils.findRequiredViewAsType(source, R.id.layout_condition, "field 'mLayoutCondition'", LinearLayout.class);
    target.mSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'mSelectRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectCarHigherActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSort = null;
    target.mTvLevel = null;
    target.mTvPrice = null;
    target.mTvCountry = null;
    target.mTvMore = null;
    target.mLayoutCondition = null;
    target.mSelectRecyclerView = null;

    // Subclass fields are nulled before the base class clears its own, the reverse of the binding
    // order.
    super.unbind();
  }
}
