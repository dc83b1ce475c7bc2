/*
 * Extends the base list binding with the search box. The constructor binds the base views first
 * and then et_search. Unbind clears the search field before handing off to the base unbind, and a
 * second unbind throws.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity_ViewBinding;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

public class TtkWhiteTopperManagerActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private TtkWhiteTopperManagerActivity target;

  public TtkWhiteTopperManagerActivity_ViewBinding(TtkWhiteTopperManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TtkWhiteTopperManagerActivity_ViewBinding(TtkWhiteTopperManagerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearAbleEditText.class);
  }

  @Override
  public void unbind() {
    TtkWhiteTopperManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;

    super.unbind();
  }
}
