/*
 * Binds the activity's search, filter and condition-bar views by id after the superclass binds its
 * own views, and clears them again on unbind. Each lookup is required, so a missing id or wrong
 * view type fails binding for the activity.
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

public class TtkUserManagerActivity_ViewBinding extends BaseListViewActivity_ViewBinding {
    private TtkUserManagerActivity target;

    /**
     * Binds against the window's decor view, so the layout must already be set.
     */
    public TtkUserManagerActivity_ViewBinding(TtkUserManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TtkUserManagerActivity_ViewBinding(TtkUserManagerActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mLayoutCondition = Utils.findRequiredViewAsType(source, R.id.layout_condition, "field 'mLayoutCondition'", LinearLayout.class);
        target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        TtkUserManagerActivity target = this.target;
        // A second unbind throws because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the binding's references to the views before the superclass
        // clears its own.
        target.mEtSearch = null;
        target.mTvStatus = null;
        target.mTvDate = null;
        target.mLayoutCondition = null;
        target.mIvSearchDelete = null;

        super.unbind();
    }
}
