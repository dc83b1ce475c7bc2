/*
 * Binds the edit screen's name field, two check boxes and submit button by view id. When no root
 * view is given, it searches the activity's decor view. A missing id or a view of the wrong type
 * fails inside findRequiredViewAsType.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;

public class TtkWhiteTopperEditActivity_ViewBinding implements Unbinder {
    private TtkWhiteTopperEditActivity target;

    public TtkWhiteTopperEditActivity_ViewBinding(TtkWhiteTopperEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TtkWhiteTopperEditActivity_ViewBinding(TtkWhiteTopperEditActivity target, View source) {
        this.target = target;

        target.mEtTtkName = Utils.findRequiredViewAsType(source, R.id.et_ttk_name, "field 'mEtTtkName'", EditText.class);
        target.mCbArticle = Utils.findRequiredViewAsType(source, R.id.cb_article, "field 'mCbArticle'", CheckBox.class);
        target.mCbVideo = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'mCbVideo'", CheckBox.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
    }

    @Override
    public void unbind() {
        TtkWhiteTopperEditActivity target = this.target;
        // A second unbind throws; the first clears target and then every bound field on the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtTtkName = null;
        target.mCbArticle = null;
        target.mCbVideo = null;
        target.mBtSubmit = null;
    }
}
