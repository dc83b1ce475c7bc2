/*
 * Binds the article manager's search box, filter labels, condition bar and search-clear icon from
 * the inflated layout onto the activity's fields, after the base list binding has bound its own
 * views. unbind nulls these same fields and then lets the base class clear the rest, so the two
 * halves must list the same fields.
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

public class TtkArticleManagerActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
  private TtkArticleManagerActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public TtkArticleManagerActivity_ViewBinding(TtkArticleManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TtkArticleManagerActivity_ViewBinding(TtkArticleManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's required lookup throws if an id is absent from the layout, so a renamed or
    // removed view fails at bind time rather than later.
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
    // A second call finds target null and throws, so each binding can be unbound at most once.
    TtkArticleManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvStatus = null;
    target.mTvDate = null;
    target.mLayoutCondition = null;
    target.mIvSearchDelete = null;
    target.mTvType = null;
    target.mTvArticleType = null;

    super.unbind();
  }
}
