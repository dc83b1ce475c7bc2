/*
 * Fills the BindView fields of TtkLevelActivity by looking up each view by id in a source view and
 * casting it to the field's type, and clears them again on unbind. The one-argument constructor
 * searches the window's decor view, so the layout must already be set with setContentView. Unbind
 * may be called once; a second call throws because target has already been set to null.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class TtkLevelActivity_ViewBinding implements Unbinder {
    private TtkLevelActivity target;

    public TtkLevelActivity_ViewBinding(TtkLevelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TtkLevelActivity_ViewBinding(TtkLevelActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error ButterKnife raises when the id is absent or
        // the view has another type.
        target.mTvTtkName = Utils.findRequiredViewAsType(source, R.id.tv_ttk_name, "field 'mTvTtkName'", TextView.class);
        target.mTvLevelDays = Utils.findRequiredViewAsType(source, R.id.tv_level_days, "field 'mTvLevelDays'", TextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
        target.mTvRights = Utils.findRequiredViewAsType(source, R.id.tv_rights, "field 'mTvRights'", TextView.class);
        target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
        target.mIvTtkStar = Utils.findRequiredViewAsType(source, R.id.iv_ttk_star, "field 'mIvTtkStar'", ImageView.class);
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        TtkLevelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;

        target.mTvTtkName = null;
        target.mTvLevelDays = null;
        target.mIvLevel = null;
        target.mTvRights = null;
        target.mIvUserHead = null;
        target.mIvTtkStar = null;
        target.mLayoutContent = null;
        target.mScrollView = null;
    }
}
