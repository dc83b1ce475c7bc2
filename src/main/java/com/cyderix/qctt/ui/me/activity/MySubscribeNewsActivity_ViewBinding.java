/*
 * Fills the two empty-state view fields of MySubscribeNewsActivity, on top of the bindings its
 * base binding class makes. Views are looked up by id under a root view, and the lookup fails if a
 * view is missing or has the wrong type. unbind clears these fields and then the base ones, and it
 * may run only once.
 */
package com.cyderix.qctt.ui.me.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity_ViewBinding;
import com.cyderix.qctt.ui.me.view.EmptyLabelRcmdView;

public class MySubscribeNewsActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding{

    private MySubscribeNewsActivity target;

    @UiThread
    public MySubscribeNewsActivity_ViewBinding(MySubscribeNewsActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set or the
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySubscribeNewsActivity_ViewBinding(MySubscribeNewsActivity target, View source) {
        // The base binding runs first, so the fields inherited from BaseRecyclerViewActivity are
        // bound before these two.
        super(target, source);
        this.target = target;

        target.mLayoutEmptySubscribe = Utils.findRequiredViewAsType(source, R.id.layout_empty_subscribe,
                "field 'mLayoutEmptySubscribe'", LinearLayout.class);
        target.mEmptyLabelRcmdView = Utils.findRequiredViewAsType(source, R.id.emptyLabelRcmdView,
                "field 'mEmptyLabelRcmdView'", EmptyLabelRcmdView.class);
    }

    @Override
    public void unbind() {
        MySubscribeNewsActivity target = this.target;
        // target is set to null just below, so a second unbind call throws here instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutEmptySubscribe = null;
        target.mEmptyLabelRcmdView = null;

        // This class's own fields are cleared before handing off to the base unbind.
        super.unbind();
    }
}
