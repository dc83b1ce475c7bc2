/*
 * Binds the four form views of NameAppealActivity. It implements Unbinder directly, with no base
 * binding, so only these fields are set and cleared. Each lookup by id fails if the view is
 * missing or has the wrong type. unbind nulls the fields and may be called only once.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;

public class NameAppealActivity_ViewBinding implements Unbinder {

    private NameAppealActivity target;

    @UiThread
    public NameAppealActivity_ViewBinding(NameAppealActivity target) {
        // The decor view is the search root, so the activity's content view must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NameAppealActivity_ViewBinding(NameAppealActivity target, View source) {
        this.target = target;

        // These are required lookups: a layout without one of these ids makes construction fail
        // instead of leaving a field null.
        target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", ClearAbleEditText.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", ClearAbleEditText.class);
        target.mTvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'mTvTextCount'", TextView.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
    }

    @Override
    public void unbind() {
        NameAppealActivity target = this.target;
        // target is cleared at 315, so any later call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // With no base binding to delegate to, clearing these four fields is the whole of unbind.
        target.mEtContact = null;
        target.mEtContent = null;
        target.mTvTextCount = null;
        target.mBtSubmit = null;
    }
}
