/*
 * Fragment version of the RecyclerView refresh base. It inflates a shared refresh layout, sends
 * each pull-down refresh to requestDataListTask, and offers autoRefresh to reload from code.
 * autoRefresh posts its work 200 ms later on a Handler bound to the calling thread's Looper, so it
 * needs a thread with a Looper, normally the main thread.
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
import com.cyderix.qctt.ui.widget.refresh.CustomRecyclerView;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;

/**
 * 下拉刷新列表基类 RecyclerView
 */
public abstract class BaseRecyclerViewFragment<P extends BasePresenter, M extends BaseModel> extends BaseCustomFragment<P, M> {

    @BindView(R.id.recyclerView)
    protected CustomRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    protected CustomRefreshLayout mRefreshLayout;

    protected abstract void requestDataListTask();

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it stays detached until the base class handles
        // it.
        return inflater.inflate(R.layout.fragment_common_refresh_recyclerview, null);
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
        if (mRecyclerView == null || mRefreshLayout == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The views are checked again because they can be unbound during the delay.
                // scrollToPosition(0) brings the list to the top before the refresh indicator
                // starts.
                if (mRecyclerView == null || mRefreshLayout == null) {
                    return;
                }
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.autoRefresh();
            }
        }, 200);
    }

}
