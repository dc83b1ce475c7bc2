/*
 * Binds UnRegisterSuccessActivity's mTvNext to the tv_next view, found in the given source view or
 * the window's decor view, and sets it back to null on unbind. A second unbind call throws
 * IllegalStateException.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class UnRegisterSuccessActivity_ViewBinding implements Unbinder {
    private UnRegisterSuccessActivity target;

    /**
     * Searching the decor view only finds tv_next after setContentView has inflated the layout.
     */
    public UnRegisterSuccessActivity_ViewBinding(UnRegisterSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UnRegisterSuccessActivity_ViewBinding(UnRegisterSuccessActivity target, View source) {
        this.target = target;

        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    }

    @Override
    public void unbind() {
        UnRegisterSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNext = null;
    }
}
