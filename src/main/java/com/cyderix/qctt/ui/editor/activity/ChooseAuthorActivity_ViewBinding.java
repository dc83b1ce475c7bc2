/*
 * Connects each of ChooseAuthorActivity's ten view fields to the view with the matching id, found
 * either in the activity window's decor view or in a given root view, and clears them again on
 * unbind. Each lookup goes through the ButterKnife helper Utils.findRequiredViewAsType, which
 * fails when a view is missing or of another type and names the field in its message. The binding
 * holds the target only until unbind.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class ChooseAuthorActivity_ViewBinding implements Unbinder {
    private ChooseAuthorActivity target;

    /**
     * Binds against the whole window, so setContentView must already have run or the required
     * lookups fail.
     */
    public ChooseAuthorActivity_ViewBinding(ChooseAuthorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseAuthorActivity_ViewBinding(ChooseAuthorActivity target, View source) {
        this.target = target;

        target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'mTvClear'", TextView.class);
        target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
        target.mRbIn = Utils.findRequiredViewAsType(source, R.id.rb_in, "field 'mRbIn'", RadioButton.class);
        target.mRbLeave = Utils.findRequiredViewAsType(source, R.id.rb_leave, "field 'mRbLeave'", RadioButton.class);
        target.mInListView = Utils.findRequiredViewAsType(source, R.id.inListView, "field 'mInListView'", ExpandableListView.class);
        target.mLayoutIn = Utils.findRequiredViewAsType(source, R.id.layout_in, "field 'mLayoutIn'", LinearLayout.class);
        target.mLeaveListView = Utils.findRequiredViewAsType(source, R.id.leaveListView, "field 'mLeaveListView'", ExpandableListView.class);
        target.mLayoutLeave = Utils.findRequiredViewAsType(source, R.id.layout_leave, "field 'mLayoutLeave'", LinearLayout.class);
        target.mInGridView = Utils.findRequiredViewAsType(source, R.id.inGridView, "field 'mInGridView'", GridView.class);
        target.mLeaveGridView = Utils.findRequiredViewAsType(source, R.id.leaveGridView, "field 'mLeaveGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        ChooseAuthorActivity target = this.target;
        // A null target means unbind already ran. Throwing makes a repeated unbind visible instead
        // of quietly nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvClear = null;
        target.mTvSure = null;
        target.mRbIn = null;
        target.mRbLeave = null;
        target.mInListView = null;
        target.mLayoutIn = null;
        target.mLeaveListView = null;
        target.mLayoutLeave = null;
        target.mInGridView = null;
        target.mLeaveGridView = null;
    }
}
