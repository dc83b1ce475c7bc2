/*
 * Shows the user's browsing history as a paged list and lets them delete single entries. The
 * refresh layout drives loading: each refresh calls requestDataListTask, which hands each page
 * result or failure code back to that layout. Swiping a row left reveals a one-item menu. Tapping
 * it sends the row's source id to the server. The row leaves the shared list only after the server
 * reports success.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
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

/**
 * 我的历史记录
 */
public class MyHistoryActivity extends BaseRecyclerViewActivity {

    /**
     * The same list instance goes to the adapter and to the refresh layout, so rows loaded by the
     * layout and rows removed here are seen by both.
     */
    private List<MyCollectionEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("浏览记录");
        mAdapter = new HomeNewsAdapter(context, dataList);
        initSwipeMenu();

        // Registration needs the adapter built two lines above. The first page is requested only
        // after the list is registered, so its result has somewhere to go.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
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


    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu topMenu, SwipeMenu bottomMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackgroundColor(ContextCompat.getColor(context, R.color.text_red_light));
                deleteItem.setText("删除记录");
                deleteItem.setWidth(DisplayUtils.dp2px(100));
                deleteItem.setHeight(-1);
                deleteItem.setTextColor(ContextCompat.getColor(context, R.color.white));
                deleteItem.setTextSize(16);

                bottomMenu.addMenuItem(deleteItem);
            }
        };

        mRecyclerView.setSwipeMenuCreator(creator);
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed before acting. Index 0 is the delete item, the only one the
                // creator adds.
                menuBridge.closeMenu();
                if (menuBridge.getPosition() == 0) {
                    doDeleteHistoryTask(adapterPosition);
                }
            }
        });
    }


    @Override
    public void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // The page sent is whatever the refresh layout currently holds, as a string. The same
        // method therefore serves the first load and any later page.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyHistory(params), new RxModelSubscriber<Pager<MyCollectionEntity>>() {
            @Override
            protected void onSuccess(Pager<MyCollectionEntity> bean) {
                mRefreshLayout.onRefreshSuccess(bean);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }


    /**
     * 删除浏览记录
     */
    private void doDeleteHistoryTask(int position) {
        // The entry is captured before the request and later removed by object, not by index. If
        // the list shifts while the request is pending, the right row still goes.
        CommonNewsEntity entity = dataList.get(position);

        HashMap<String, String> params = new HashMap<>(16);
        params.put("newsId", entity.getSourceId());

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).deleteHistory(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                dataList.remove(entity);
                mAdapter.notifyDataSetChanged();
                // After the last entry is removed, the refresh layout is told the list is now
                // empty.
                if (dataList.size() == 0) {
                    mRefreshLayout.onClearList();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure only a toast is shown and the row stays in the list.
                ToastUtils.showShort("删除失败");
            }
        });
    }

}
