/*
 * Gives a ListView one state row at its foot. Every constructor runs init, which builds the
 * EmptyView, hides it and adds it as a footer before any adapter is set. showEmptyStatus and
 * getEmptyView implement RefreshContentMediator. Through them a refresh layout or subclass
 * switches the row between its states and attaches click handling to it.
 */
package com.cyderix.qctt.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

/**
 * ListView for CustomRefreshLayout. Its EmptyView is the last footer and shows the loading,
 * empty, error and "all loaded" states; it starts collapsed until a state is shown.
 */
public class CustomListView extends ListView implements RefreshContentMediator {

    private EmptyView mEmptyView;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mEmptyView = new EmptyView(context);
        // ListView requires AbsListView.LayoutParams on its rows: full width, and the height the
        // current state needs.
        mEmptyView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // GONE keeps the row collapsed until a caller first shows a state.
        mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.GONE));
        // Not selectable and with no data, so the list's item click listener does not fire for
        // this row; the row's own click listener still does.
        addFooterView(mEmptyView, null, false);
    }

    public void initAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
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
