package com.cyderix.qctt.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.Collection;

/**
 * A list without pull-to-refresh or paging: one request fills it, and its EmptyView footer shows
 * loading, empty or error (tap to retry through the empty click listener).
 */
public class SimpleListView extends CustomListView {

    private Collection mDataList;
    private BaseAdapter mAdapter;
    private EmptyBean mEmptyBean;
    private View.OnClickListener mEmptyClickListener;

    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void register(Collection dataList, BaseAdapter adapter) {
        register(dataList, adapter, new EmptyBean());
    }

    /**
     * The bean keeps its texts and icon; its status starts at loading.
     */
    public void register(Collection dataList, BaseAdapter adapter, EmptyBean bean) {
        mDataList = dataList;
        mAdapter = adapter;
        mEmptyBean = bean;
        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        showEmptyStatus(mEmptyBean);
        initAdapter(adapter);
        getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error state retries.
                if (mEmptyBean.getStatus() == EmptyBean.Status.ERROR && mEmptyClickListener != null) {
                    mEmptyBean.setStatus(EmptyBean.Status.LOADING);
                    showEmptyStatus(mEmptyBean);
                    mEmptyClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        mEmptyClickListener = listener;
    }

    /**
     * Replaces the registered list's content with the given one (null counts as empty).
     */
    public void onSuccess(Collection list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        mEmptyBean.setStatus(mDataList.isEmpty() ? EmptyBean.Status.EMPTY : EmptyBean.Status.GONE);
        showEmptyStatus(mEmptyBean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rows already shown stay; an empty list shows the error state.
     */
    public void onFailure(int errorCode) {
        mEmptyBean.setStatus(mDataList.isEmpty() ? EmptyBean.Status.ERROR : EmptyBean.Status.GONE);
        showEmptyStatus(mEmptyBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The full-size states fill the list's own height; applied after this layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                getEmptyView().setTargetHeight(h);
            }
        });
    }
}
