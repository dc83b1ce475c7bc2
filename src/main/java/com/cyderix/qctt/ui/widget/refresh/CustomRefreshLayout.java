/*
 * Wraps a SmartRefreshLayout around one list view found among its inflated children, keeps a
 * caller-owned collection and its adapter in step with paged results, and drives that list's
 * EmptyView through loading, empty, error and finished states. After inflation, findTargetView
 * picks the list, then a register call binds the collection and adapter and shows LOADING. Pull
 * and load-more gestures both call a single OnRefreshLoadListener. The caller fetches page
 * getPageNum() and reports back through an onRefreshSuccess variant or onRefreshFailure, which
 * update pageNum, hasNextPage, the collection, the empty status and the adapter notification, in
 * that order.
 */
package com.cyderix.qctt.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.LogUtils;

import java.util.Collection;
import java.util.List;

/**
 * 全局下拉刷新View
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    public static final String TAG = "CustomRefreshLayout";

    /**
     * The list found in the inflated children; CustomListView and CustomRecyclerView are assigned
     * to it, so both implement this interface, and it is also cast back to View and to those
     * subclasses.
     */
    private RefreshContentMediator mTargetView;
    //是否有下一页
    private boolean hasNextPage;
    //是否不需要上拉加载
    private boolean isNeverLoadMore;

    //要更新的列表数据集合
    private Collection mDataList;
    //适配器
    private BaseAdapter mAdapter;
    /**
     * Each register overload sets one of mAdapter and mRecyclerAdapter; notifyDataSetChanged
     * notifies each one that is non-null.
     */
    private RecyclerView.Adapter mRecyclerAdapter;

    //更新的List对象
    private Collection mUpdateList;

    //页数
    private int startPageNum = 1;
    /**
     * The page the caller should request next; it is reset to startPageNum on pull-to-refresh and
     * advanced by one after each successful page that allows more.
     */
    private int pageNum = startPageNum;

    /**
     * The same instance is shared with the EmptyView by register; its status is changed in place
     * and re-shown after each result.
     */
    private EmptyBean mEmptyBean;

    /**
     * Runs after a layout pass to hand the list's height to the EmptyView; measureTargetHeight
     * removes it, so it fires once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            measureTargetHeight();
        }
    };

    public CustomRefreshLayout(Context context) {
        super(context);
        init();
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    private void init() {
        setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        setHeaderHeight(70);
    }

    /**
     * Convenience overload that uses a new default EmptyBean.
     */
    public void register(Collection dataList, BaseAdapter adapter) {
        register(dataList, adapter, new EmptyBean());
    }

    public void register(Collection dataList, RecyclerView.Adapter adapter) {
        register(dataList, adapter, new EmptyBean());
    }

    /**
     * 注册下拉刷新控件
     */
    public void register(Collection dataList, RecyclerView.Adapter adapter, EmptyBean bean) {
        // Needs mTargetView, so call only after inflation has finished; the cast below throws
        // ClassCastException if the found target is a ListView.
        this.mDataList = dataList;
        this.mRecyclerAdapter = adapter;
        this.mEmptyBean = bean;

        //初始化加载状态
        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        // The view starts in LOADING before any data arrives.
        showEmptyStatus(mEmptyBean);

        ((CustomRecyclerView) mTargetView).initAdapter(mRecyclerAdapter);
        // Tapping the empty view retries through autoRefresh, but only while this bean's status is
        // ERROR.
        mTargetView.getEmptyView()
                .onRefreshListener(CustomRefreshLayout.this, mEmptyBean);

    }

    /**
     * 注册下拉刷新控件
     */
    public void register(Collection dataList, BaseAdapter adapter, EmptyBean bean) {
        // Same flow as the RecyclerView overload, but the adapter is attached only when the target
        // is a CustomListView.
        this.mDataList = dataList;
        this.mAdapter = adapter;
        this.mEmptyBean = bean;

        //初始化加载状态
        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        showEmptyStatus(mEmptyBean);

        //初始化Adapter
        if (mTargetView instanceof CustomListView) {
            ((CustomListView) mTargetView).initAdapter(mAdapter);
        }

        mTargetView.getEmptyView()
                .onRefreshListener(CustomRefreshLayout.this, mEmptyBean);

    }

    /**
     * 显示空布局状态
     */
    public void showEmptyStatus(EmptyBean emptyBean) {
        // Throws NullPointerException if called before findTargetView has run.
        mTargetView.getEmptyView().showEmptyStatus(emptyBean);
    }

    /**
     * 设置首页页数
     */
    public void setStartPageNum(int startPageNum) {
        // Also resets pageNum, so the next result counts as the first page and clears the list.
        this.startPageNum = startPageNum;
        this.pageNum = startPageNum;
    }

    /**
     * 下拉刷新和上拉加载事件
     */
    public void setOnRefreshLoadListener(final OnRefreshLoadListener listener) {
        // Both gestures call the same listener.onRefresh; the caller tells them apart by
        // getPageNum(), which is startPageNum after a pull and a later page after load-more.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pageNum = startPageNum;
                listener.onRefresh();
                // Re-enables load-more after a pull unless setNeverLoadMore(true) was set, because
                // an earlier empty or last page may have switched it off.
                setEnableLoadMore(!isNeverLoadMore);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                if (hasNextPage) {
                    listener.onRefresh();
                } else {
                    // With no next page, the load-more animation is just stopped and no request is
                    // made.
                    onRefreshComplete();
                }
            }
        });
    }

    /**
     * 请求列表数据成功
     *
     * @param updateList 加载返回的List
     */
    public void onRefreshSuccess(Collection updateList) {
        onRefreshComplete();

        // This is checked before pageNum is advanced below. With startPageNum 1, a pull resets
        // pageNum to 1, so the list is cleared; after that page succeeds pageNum becomes 2, so the
        // next result is appended.
        if (isFirstPage()) {
            //清空原来的数据
            mDataList.clear();
        }

        if (updateList != null) {
            mUpdateList = updateList;
            // An empty page ends paging. With isNeverLoadMore set, a non-empty page also ends
            // paging and does not advance pageNum.
            if (mUpdateList.size() == 0) {
                hasNextPage = false;
                //设置上拉加载是否打开
                setEnableLoadMore(false);
            } else {
                if (!isNeverLoadMore) {
                    pageNum += 1;
                    hasNextPage = true;
                    setEnableLoadMore(true);
                } else {
                    hasNextPage = false;
                    setEnableLoadMore(false);
                }
            }

            // A null result leaves both the collection and the paging state untouched.
            mDataList.addAll(updateList);
        }

        // No items shows EMPTY; items with more pages hide the footer (GONE); items with no more
        // pages show FINISH.
        if (mDataList.size() == 0) {
            //空数据
            mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            showEmptyStatus(mEmptyBean);
        } else {
            //有数据
            if (hasNextPage) {
                mEmptyBean.setStatus(EmptyBean.Status.GONE);
                showEmptyStatus(mEmptyBean);
            } else {
                //所有数据加载完成
                mEmptyBean.setStatus(EmptyBean.Status.FINISH);
                // FINISH goes through the target view's mediator rather than straight to its empty
                // view.
                mTargetView.showEmptyStatus(mEmptyBean);
            }
        }

        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * 请求列表数据成功
     */
    public void onRefreshSuccessAll() {
        // Only reports the status of a collection the caller has already filled; the list and the
        // paging state are not changed here.
        onRefreshComplete();

        if (mDataList.size() == 0) {
            //空数据
            mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            showEmptyStatus(mEmptyBean);
        } else {
            //有数据
            if (hasNextPage) {
                mEmptyBean.setStatus(EmptyBean.Status.GONE);
                showEmptyStatus(mEmptyBean);
            } else {
                //所有数据加载完成
                mEmptyBean.setStatus(EmptyBean.Status.FINISH);
                mTargetView.showEmptyStatus(mEmptyBean);
            }
        }

        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * 请求列表数据成功
     *
     * @param updatePager 加载返回的Pager对象
     */
    public void onRefreshSuccess(Pager updatePager) {

        // Like the Collection overload, but the Pager's own hasNextPage flag decides paging
        // instead of the page size, and isNeverLoadMore is not consulted.
        onRefreshComplete();

        if (isFirstPage()) {
            //清空原来的数据
            mDataList.clear();
        }

        List updateList = updatePager.getList();
        // A null list keeps the previous paging state.
        if (updateList != null) {
            mUpdateList = updateList;
            if (updatePager.hasNextPage()) {
                //还有下一页
                pageNum += 1;
                hasNextPage = true;
                //设置上拉加载是否打开
                setEnableLoadMore(true);
            } else {
                //没有下一页
                hasNextPage = false;
                //设置上拉加载是否打开
                setEnableLoadMore(false);
            }

            mDataList.addAll(updateList);
        }

        if (mDataList.size() == 0) {
            //空数据
            mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            showEmptyStatus(mEmptyBean);
        } else {
            //有数据
            if (hasNextPage) {
                mEmptyBean.setStatus(EmptyBean.Status.GONE);
                showEmptyStatus(mEmptyBean);
            } else {
                //所有数据加载完成
                mEmptyBean.setStatus(EmptyBean.Status.FINISH);
                mTargetView.showEmptyStatus(mEmptyBean);
            }
        }

        //刷新列表
        notifyDataSetChanged();
    }


    /**
     * 请求数据失败
     *
     * @param errorCode 错误的code
     */
    public void onRefreshFailure(int errorCode) {
        onRefreshComplete();

        LogUtils.e(TAG, "" + errorCode);

        // Code 401 always ends paging, and with an empty list it shows EMPTY instead of ERROR.
        if (errorCode == 401) {
            hasNextPage = false;
            //设置上拉加载是否打开
            setEnableLoadMore(false);
        }

        //无数据，则显示空布局或错误布局
        if (mDataList == null || mDataList.size() == 0) {
            // Any other code on an empty list ends paging and shows ERROR, which turns the empty
            // view into tap-to-retry. With items already shown, the state is hidden (GONE) and
            // paging is kept, so load-more can be tried again.
            if (errorCode == 401) {
                mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            } else {
                //设置上拉加载是否打开
                hasNextPage = false;
                setEnableLoadMore(false);
                mEmptyBean.setStatus(EmptyBean.Status.ERROR);
            }
        } else {
            mEmptyBean.setStatus(EmptyBean.Status.GONE);
        }
        showEmptyStatus(mEmptyBean);

        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * 清空列表并显示空数据
     */
    public void onClearList() {
        // Unlike onClearAndLoading, this leaves pageNum unchanged.
        mDataList.clear();
        //空数据
        mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
        showEmptyStatus(mEmptyBean);
        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * 清空列表并显示加载中
     */
    public void onClearAndLoading() {
        mDataList.clear();
        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        showEmptyStatus(mEmptyBean);

        // Sets both startPageNum and pageNum to 1, replacing any custom start page.
        setStartPageNum(1);

        //刷新列表
        notifyDataSetChanged();
    }

    //列表直接刷新
    public void notifyDataSetChanged() {
        // A ListView adapter is always fully refreshed.
        if (mAdapter != null) {
            //刷新列表
            mAdapter.notifyDataSetChanged();
        }

        if (mRecyclerAdapter != null) {
            // mUpdateList holds the last page added by onRefreshSuccess; it is used once and then
            // set to null below.
            if (mUpdateList != null) {
                // Equal sizes mean the list holds only this page, as after a first page, so
                // everything is rebound.
                if (mUpdateList.size() == mDataList.size()) {
                    //全部刷新一次
                    mRecyclerAdapter.notifyDataSetChanged();
                } else if (mUpdateList.size() != 0) {
                    if (mTargetView instanceof CustomRecyclerView) {
                        RecyclerView.LayoutManager layoutManager = ((CustomRecyclerView) mTargetView).getLayoutManager();
                        // Grid layouts get a full refresh. Linear lists get a range insert at the
                        // tail: 30 items after adding a page of 10 gives positionStart 20 and
                        // itemCount 10.
                        if (layoutManager instanceof GridLayoutManager ||
                                layoutManager instanceof StaggeredGridLayoutManager) {
                            mRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            //局部刷新
                            int positionStart = mDataList.size() - mUpdateList.size();
                            int itemCount = mUpdateList.size();
                            mRecyclerAdapter.notifyItemRangeInserted(positionStart, itemCount);
                        }
                    }
                }
                // An empty page added to a longer list sends no recycler notification. Either way
                // the pending page is dropped, so later calls without a new page rebind
                // everything.
                mUpdateList = null;
            } else {
                //刷新列表
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    //移除单项
    public void onRecyclerViewItemRemoved(int position) {
        // Needs a RecyclerView registration; the collection itself is not changed here.
        mRecyclerAdapter.notifyItemRemoved(position);
    }

    /**
     * 设置是否禁用上拉加载
     */
    public void setNeverLoadMore(boolean isNeverLoadMore) {
        // When true, successful pages no longer advance pageNum and pulls stop re-enabling
        // load-more.
        this.isNeverLoadMore = isNeverLoadMore;
        setEnableLoadMore(!isNeverLoadMore);
    }

    /**
     * Returned as a decimal string, so page 3 gives "3".
     */
    public String getPageNum() {
        return "" + pageNum;
    }

    /**
     * 是否为第一页
     *
     * @return 为第一页返回true
     */
    public boolean isFirstPage() {
        return pageNum == startPageNum;
    }

    /**
     * 去除刷新Loading动画
     */
    public synchronized void onRefreshComplete() {
        // Stops both animations, so one call serves either gesture.
        finishRefresh();
        finishLoadMore();
    }

    /**
     * xml文件加载完成触发
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The target must be found before the listener is attached; with no matching child,
        // findTargetView throws.
        findTargetView();
        ((View) mTargetView).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 计算targetView高度
     */
    private void measureTargetHeight() {
        ((View) mTargetView).measure(0, 0);
        // The height after layout goes to the empty view, which sizes its full-page states as this
        // height minus its header height. The listener is then removed, so later layouts do not
        // overwrite the value.
        int targetHeight = ((View) mTargetView).getHeight();
        mTargetView.getEmptyView().setTargetHeight(targetHeight);
        ((View) mTargetView).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Overrides the height taken from the first layout; the empty view re-shows its current status
     * at the new size.
     */
    public void setListTargetHeight(int targetHeight) {
        mTargetView.getEmptyView().setTargetHeight(targetHeight);
    }

    /**
     * Subtracted from the target height for the LOADING, EMPTY, ERROR and OFFLINE states.
     */
    public void setListHeaderHeight(int targetHeight) {
        mTargetView.getEmptyView().setHeaderHeight(targetHeight);
    }

    private void findTargetView() {
        if (mTargetView == null) {
            // ListView wins when both ids are present. The found view must be the custom subclass,
            // or the cast throws.
            ListView listView = (ListView) findViewById(R.id.listView);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            if (listView != null) {
                mTargetView = (CustomListView) listView;
            } else if (recyclerView != null) {
                mTargetView = (CustomRecyclerView) recyclerView;
            } else {
                throw new RuntimeException("autoRefresh target view can not be null");
            }
        }
    }

    /**
     * Returns null until onFinishInflate has found the target.
     */
    public EmptyView getEmptyView() {
        if (mTargetView != null) {
            return mTargetView.getEmptyView();
        } else {
            return null;
        }
    }
}
