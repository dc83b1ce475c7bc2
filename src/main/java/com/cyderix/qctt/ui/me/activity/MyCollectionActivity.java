/*
 * Shows the user's favorited news in a paged, refreshable list, where each row has a swipe action
 * that cancels the favorite. dataList is handed to both the adapter and mRefreshLayout, and each
 * page the request returns goes to that layout. Cancelling calls the server's addCollection with
 * collectionType "0" and removes the row on success. A NewsCollectEvent that marks an item as not
 * collected also removes matching rows. The activity registers on EventBus during setup and
 * unregisters in onDestroy.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.NewsCollectEvent;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.me.entity.MyCollectionEntity;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 我的收藏页面
 */
public class MyCollectionActivity extends BaseRecyclerViewActivity {
    /**
     * The adapter and mRefreshLayout were both given this instance, so it must be changed in
     * place; assigning a new list would go unseen by them.
     */
    private List<MyCollectionEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("我的收藏");
        mAdapter = new HomeNewsAdapter(context, dataList);
        //初始化侧滑菜单
        initSwipeMenu();
        // Registers the list with the refresh layout after the adapter exists, because both are
        // passed here.
        mRefreshLayout.register(dataList, mAdapter);
        //请求数据
        requestDataListTask();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                //请求数据
                requestDataListTask();
            }
        });
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSwipeMenu() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                //右侧添加一个菜单,取消收藏
                SwipeMenuItem cancelItem = new SwipeMenuItem(context);
                cancelItem.setBackgroundColor(ContextCompat.getColor(context, R.color.text_red_light));
                cancelItem.setText("取消收藏");
                // The item is 100 dp wide, converted to pixels, and as tall as the row.
                cancelItem.setWidth(DisplayUtils.dp2px(100));
                cancelItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                cancelItem.setTextColor(ContextCompat.getColor(context, R.color.white));
                cancelItem.setTextSize(16);
                rightMenu.addMenuItem(cancelItem);
            }
        };
        //添加左滑选项
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 添加Item的Menu点击事件，不管你侧滑菜单还是Item菜单都会回调到这个接口中。
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                menuBridge.closeMenu();
                // getPosition is the index of the tapped item within the swipe menu, not the row.
                // Index 0 is the only item, the cancel action. The row index is the position
                // argument.
                if (menuBridge.getPosition() == 0) {
                    doCancelFavTask(position);
                }
            }
        });
    }

    @Override
    public void requestDataListTask() {
        HashMap<String, String> queryMap = new HashMap<>(16);
        // The page number comes from mRefreshLayout, so which page is fetched depends on that
        // layout's state rather than on anything kept here.
        queryMap.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyCollection(queryMap),
                new RxModelSubscriber<Pager<MyCollectionEntity>>() {
                    @Override
                    protected void onSuccess(Pager<MyCollectionEntity> data) {
                        // Success and failure are both handed to mRefreshLayout, which receives
                        // the page or the error code.
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String eMsg) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void doCancelFavTask(final int position) {
        // The newsId sent is read from the row at click time. That same row is removed on
        // success.
        final CommonNewsEntity newsEntity = dataList.get(position);
        HashMap<String, String> queryMap = new HashMap<>(16);
        queryMap.put("newsId", newsEntity.getSourceId());
        // The addCollection endpoint is also used to cancel; here collectionType is "0".
        queryMap.put("collectionType", "0");
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addCollection(queryMap),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                        // Removes the row by object rather than by index. The correct row goes
                        // even if the list shifted while the request was running.
                        dataList.remove(newsEntity);
                        mAdapter.notifyDataSetChanged();
                        // When the last row is gone, mRefreshLayout is told that the list is now
                        // empty.
                        if (dataList.size() == 0) {
                            mRefreshLayout.onClearList();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String eMsg) {
                        ToastUtils.showShort("取消收藏失败");
                    }
                });
    }
    /**
     * 收藏状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectStateChange(NewsCollectEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            CommonNewsEntity entity = dataList.get(i);
            // A row is removed only when its source id matches the event's news id and the event
            // says the item is no longer collected.
            if (TextUtils.equals(entity.getSourceId(), event.getNewsId()) && !event.isCollect()) {
                // Closes any open share dialog before the row it may belong to is removed.
                DialogHelper.dismissShareDialog();
                dataList.remove(i);
                mAdapter.notifyDataSetChanged();
                if (dataList.size() == 0) {
                    mRefreshLayout.onClearList();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewData, so events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
