/*
 * Binds the activity's seven annotated view fields by id from a root view, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the root; the superclass
 * binds the fields of the base list activity.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseListViewActivity_ViewBinding;

public class TtkVideoManagerActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
  private TtkVideoManagerActivity target;

  public TtkVideoManagerActivity_ViewBinding(TtkVideoManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TtkVideoManagerActivity_ViewBinding(TtkVideoManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name appears in that error.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLayoutCondition = Utils.findRequiredViewAsType(source, R.id.layout_condition, "field 'mLayoutCondition'", LinearLayout.class);
    target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvArticleType = Utils.findRequiredViewAsType(source, R.id.tv_article_type, "field 'mTvArticleType'", TextView.class);
  }

  @Override
  public void unbind() {
    TtkVideoManagerActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvStatus = null;
    target.mTvDate = null;
    target.mLayoutCondition = null;
    target.mIvSearchDelete = null;
    target.mTvType = null;
    target.mTvArticleType = null;

    // The base class unbinds after this class's fields are nulled, so the inherited list views are
    // released as well.
    super.unbind();
  }
}
