/*
 * Fills the five BindView fields of UnRegisterStep2Activity by id from a source view that defaults
 * to the window's decor view. These are the next button, reason list, other-reason layout, text
 * box and counter. Each lookup must find a view of the declared type. Unbind sets them back to
 * null and works only once, throwing IllegalStateException on a second call.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.AdjustListView;

public class UnRegisterStep2Activity_ViewBinding implements Unbinder {
    private UnRegisterStep2Activity target;

    public UnRegisterStep2Activity_ViewBinding(UnRegisterStep2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UnRegisterStep2Activity_ViewBinding(UnRegisterStep2Activity target, View source) {
        this.target = target;

        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
        // mListView is typed as AdjustListView, so the view with the listView id must be that
        // widget for the cast to succeed.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", AdjustListView.class);
        target.mLayoutOther = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'mLayoutOther'", RelativeLayout.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
    }

    @Override
    public void unbind() {
        UnRegisterStep2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNext = null;
        target.mListView = null;
        target.mLayoutOther = null;
        target.mEtContent = null;
        target.mTvTextNum = null;
    }
}
