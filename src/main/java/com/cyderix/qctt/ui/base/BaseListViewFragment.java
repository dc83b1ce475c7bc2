/*
 * Fragment version of the ListView refresh base. It inflates a shared refresh layout, sends each
 * pull-down refresh to requestDataListTask, and offers autoRefresh to reload from code.
 * autoRefresh posts its work 200 ms later on a Handler bound to the calling thread's Looper, so it
 * must be called from a thread that has one, normally the main thread.
 */
package com.cyderix.qctt.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;

/**
 * 下拉刷新列表基类 ListView
 */
public abstract class BaseListViewFragment<P extends BasePresenter, M extends BaseModel> extends BaseCustomFragment<P, M> {

    @BindView(R.id.listView)
    protected CustomListView mListView;
    @BindView(R.id.refreshLayout)
    protected CustomRefreshLayout mRefreshLayout;

    protected abstract void requestDataListTask();

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here; the base class gets
        // the detached view.
        return inflater.inflate(R.layout.fragment_common_refresh_listview, null);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
    }

    /*-自动刷新-*/
    public void autoRefresh() {
        if (mListView == null || mRefreshLayout == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The views are checked again because they can be unbound during the 200 ms wait.
                // The list scrolls to the top before the refresh starts.
                if (mListView == null || mRefreshLayout == null) {
                    return;
                }
                mListView.setSelection(0);
                mRefreshLayout.autoRefresh();
            }
        }, 200);
    }

}
