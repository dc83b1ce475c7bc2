/*
 * Lists the news, videos and short posts the user has liked, as a paged list driven by the refresh
 * layout. Swiping a row offers a cancel-like action. The row's source id prefix chooses which like
 * endpoint is called, and the row is removed once the server agrees. The activity also listens on
 * EventBus for like-state changes made elsewhere and drops rows that are no longer liked. All of
 * these paths change one shared list and then refresh the adapter.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.NewsPraiseEvent;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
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
 * 我的点赞
 */
public class MyPraiseActivity extends BaseRecyclerViewActivity {

    private HomeNewsAdapter mAdapter;
    /**
     * Shared by the adapter and the refresh layout. Its entries are cast to CommonNewsEntity
     * wherever the source id is read.
     */
    private List<MyCollectionEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("我的点赞");
        mAdapter = new HomeNewsAdapter(context, dataList);
        initSwipeMenu();
        // 注册
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
                deleteItem.setText("取消点赞");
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
                // The swipe menu closes first; only the single index 0 item sends the cancel
                // request.
                menuBridge.closeMenu();
                if (menuBridge.getPosition() == 0) {
                    doCancelPraiseTask(adapterPosition);
                }
            }
        });
    }


    @Override
    public void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // The page number comes from the refresh layout as a string, so later pages reuse this
        // method.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyPraise(params), new RxModelSubscriber<Pager<MyCollectionEntity>>() {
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
     * 取消点赞
     */
    private void doCancelPraiseTask(final int position) {
        // The row is captured as final so each callback removes this same object even if the list
        // changes meanwhile. The cast exposes the source id.
        final MyCollectionEntity item = dataList.get(position);
        String newsId = ((CommonNewsEntity) item).getSourceId();
        HashMap<String, String> params = new HashMap<>(16);
        // The prefix picks the endpoint. An id starting with "v" goes to the video endpoint under
        // key "id"; one starting with "mn" goes to the short-post endpoint under "id"; anything
        // else goes to the news endpoint under "newsId". All three send type 2.
        if (newsId.startsWith("v")) {
            params.put("id", newsId);
            params.put("type", "2");  /*type=2是取消点赞*/
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(params), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    // Every branch removes the entry captured when the menu was
                    // tapped, and only after the server succeeds.
                    dataList.remove(item);
                    mAdapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        mRefreshLayout.onClearList();
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    // Failure shows the server's message and leaves the row in place.
                    ToastUtils.showShort(msg);
                }
            });
        } else if(newsId.startsWith("mn")) {
            params.put("id",newsId);
            params.put("type","2");/*type=2是取消点赞*/
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addMicroNewsPraise(params),new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    dataList.remove(item);
                    mAdapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        mRefreshLayout.onClearList();
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            // The news endpoint takes its id under "newsId", not "id".
            params.put("newsId", newsId);
            params.put("type", "2");  /*type=2是取消点赞*/
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addNewsPraise(params), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    dataList.remove(item);
                    mAdapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        mRefreshLayout.onClearList();
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectStateChange(NewsPraiseEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            CommonNewsEntity bean = (CommonNewsEntity) dataList.get(i);
            if (TextUtils.equals(bean.getSourceId(), event.getNewsId())) {
                if (!event.isPraise()) {
                    // Any open share dialog is dismissed before the row goes away.
                    DialogHelper.dismissShareDialog();
                    dataList.remove(i);
                    mAdapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        mRefreshLayout.onClearList();
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in initViewData and runs after the base teardown.
        EventBus.getDefault().unregister(this);
    }

}
