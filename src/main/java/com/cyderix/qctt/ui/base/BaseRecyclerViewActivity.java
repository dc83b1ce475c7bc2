/*
 * Base activity for a pull-to-refresh RecyclerView screen. It sets a shared layout, and the
 * binding fills the recyclerView and refreshLayout fields from that layout. Each pull-down refresh
 * goes to the subclass's requestDataListTask, so a subclass supplies that request and its
 * presenter and model types.
 */
package com.cyderix.qctt.ui.base;

import android.view.View;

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
public abstract class BaseRecyclerViewActivity<P extends BasePresenter, M extends BaseModel> extends BaseCustomActivity<P, M> {

    @BindView(R.id.recyclerView)
    protected CustomRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    protected CustomRefreshLayout mRefreshLayout;

    protected abstract void requestDataListTask();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_refresh_recyclerview);
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    protected void setListener() {
        // mRefreshLayout is used here, so the views must already be bound when setListener is
        // called.
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
    }

}
