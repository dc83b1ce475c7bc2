/*
 * Fills ChooseAuthorSingleActivity's list and grid fields from the views with ids inListView and
 * inGridView, found in the window's decor view or a given root, and nulls them on unbind. A
 * missing or wrongly typed view makes findRequiredViewAsType fail and name the field. Unbinding
 * twice throws IllegalStateException because the target is dropped after the first call.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class ChooseAuthorSingleActivity_ViewBinding implements Unbinder {
    private ChooseAuthorSingleActivity target;

    public ChooseAuthorSingleActivity_ViewBinding(ChooseAuthorSingleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseAuthorSingleActivity_ViewBinding(ChooseAuthorSingleActivity target, View source) {
        this.target = target;

        target.mInListView = Utils.findRequiredViewAsType(source, R.id.inListView, "field 'mInListView'", ExpandableListView.class);
        target.mInGridView = Utils.findRequiredViewAsType(source, R.id.inGridView, "field 'mInGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        ChooseAuthorSingleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInListView = null;
        target.mInGridView = null;
    }
}
