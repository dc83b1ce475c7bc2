/*
 * Binds the four views of MyFollowRcmdAuthorActivity's layout into its fields by resource id, and
 * releases them in unbind. Either constructor binds at once, and findRequiredViewAsType throws if
 * a view is missing or has the wrong type. unbind may run only once, and afterwards the activity's
 * view fields are null.
 */
package com.cyderix.qctt.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyderix.qctt.R;

/**
 * Desc:MyFollowRcmdAuthorActivity
 */

public class MyFollowRcmdAuthorActivity_ViewBinding implements Unbinder {

    /**
     * Set only between binding and unbind; null marks the bindings as cleared, and unbind checks
     * it to reject a second call.
     */
    private MyFollowRcmdAuthorActivity target;

    @UiThread
    public MyFollowRcmdAuthorActivity_ViewBinding(MyFollowRcmdAuthorActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFollowRcmdAuthorActivity_ViewBinding(MyFollowRcmdAuthorActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        target.mTvRcmd = Utils.findRequiredViewAsType(source, R.id.tv_rcmd, "field 'mTvRcmd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFollowRcmdAuthorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTvFollow = null;
        target.mTvRcmd = null;
    }
}
