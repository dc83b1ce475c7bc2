/*
 * Assigns UnRegisterStep1Activity's mTvNext from the tv_next view in a source view, which defaults
 * to the window's decor view, and sets it back to null on unbind. Unbind works once; a second call
 * throws IllegalStateException.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class UnRegisterStep1Activity_ViewBinding implements Unbinder {
    private UnRegisterStep1Activity target;

    public UnRegisterStep1Activity_ViewBinding(UnRegisterStep1Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UnRegisterStep1Activity_ViewBinding(UnRegisterStep1Activity target, View source) {
        this.target = target;

        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    }

    @Override
    public void unbind() {
        UnRegisterStep1Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field so that a repeated unbind hits the check above.
        this.target = null;

        target.mTvNext = null;
    }
}
