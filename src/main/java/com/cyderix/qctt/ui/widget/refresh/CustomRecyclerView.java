/*
 * Gives a SwipeRecyclerView one state row at its foot. Each constructor runs init, which builds
 * the EmptyView, hides it and adds it through the library's footer support. initAdapter supplies a
 * vertical LinearLayoutManager when none is set and then attaches the adapter. The header and
 * footer counts pass on the library's own counts. showEmptyStatus and getEmptyView implement
 * RefreshContentMediator, through which the refresh layout switches the row between its states.
 */
package com.cyderix.qctt.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * RecyclerView for CustomRefreshLayout, with headers, footers and swipe menus. Its EmptyView is
 * the first footer, so getFooterItemCount() is 1 before callers add their own footers.
 */
public class CustomRecyclerView extends SwipeRecyclerView implements RefreshContentMediator {

    private EmptyView mEmptyView;

    public CustomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mEmptyView = new EmptyView(context);
        // RecyclerView rows need RecyclerView.LayoutParams: full width, and the height the current
        // state needs.
        mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // GONE keeps the footer collapsed until a caller shows a state.
        mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.GONE));
        addFooterView(mEmptyView);
    }

    /**
     * A list without a layout manager gets a vertical one.
     */
    public void initAdapter(RecyclerView.Adapter adapter) {
        // A layout manager set earlier, such as a grid, is left in place.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(adapter);
    }

    /**
     * Data rows start after these header rows in the adapter positions the list reports.
     */
    public int getHeaderItemCount() {
        return getHeaderCount();
    }

    public int getFooterItemCount() {
        return getFooterCount();
    }

    @Override
    public void showEmptyStatus(EmptyBean emptyBean) {
        mEmptyView.showEmptyStatus(emptyBean);
    }

    @Override
    public EmptyView getEmptyView() {
        return mEmptyView;
    }
}
