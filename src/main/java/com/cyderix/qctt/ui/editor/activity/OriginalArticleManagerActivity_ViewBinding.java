/*
 * Connects the activity's views to its annotated fields. The constructor runs the base binding
 * first, then looks up each id in the given view and assigns the result to the matching field, and
 * unbind clears those fields again. The one-argument form uses the window's decor view as the
 * lookup root.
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

public class OriginalArticleManagerActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
  /**
   * Held until unbind runs; a null value marks the bindings as already cleared.
   */
  private OriginalArticleManagerActivity target;

  public OriginalArticleManagerActivity_ViewBinding(OriginalArticleManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OriginalArticleManagerActivity_ViewBinding(OriginalArticleManagerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has a different type.
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mLayoutCondition = Utils.findRequiredViewAsType(source, R.id.layout_condition, "field 'mLayoutCondition'", LinearLayout.class);
    target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
    target.mTvArticleType = Utils.findRequiredViewAsType(source, R.id.tv_article_type, "field 'mTvArticleType'", TextView.class);
  }

  @Override
  public void unbind() {
    OriginalArticleManagerActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPublish = null;
    target.mEtSearch = null;
    target.mTvStatus = null;
    target.mTvDate = null;
    target.mTvAuthor = null;
    target.mLayoutCondition = null;
    target.mIvSearchDelete = null;
    target.mTvArticleType = null;

    // This class clears its own fields before the base class clears its fields.
    super.unbind();
  }
}
