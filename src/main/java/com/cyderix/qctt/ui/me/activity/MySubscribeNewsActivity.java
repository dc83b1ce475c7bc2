/*
 * Shows the signed-in user's subscribed news groups as a paged, refreshable list. initViewData
 * builds the adapter over dataList, registers both with mRefreshLayout and sends the first
 * request. Each response goes to mRefreshLayout first. After that, the emptiness of dataList
 * decides whether the empty-subscribe panel with recommendations appears or the right title action
 * is revealed. A success from the recommendation view reloads the list from page 1.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.OnResultListener;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.home.entity.SubscribeNewsPager;
import com.cyderix.qctt.ui.me.adapter.MySubscribeNewsGroupAdapter;
import com.cyderix.qctt.ui.me.entity.SubscribeNewsGroup;
import com.cyderix.qctt.ui.me.view.EmptyLabelRcmdView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  我的订阅
 */
public class MySubscribeNewsActivity extends BaseRecyclerViewActivity {

    @BindView(R.id.layout_empty_subscribe)
    protected LinearLayout mLayoutEmptySubscribe;
    @BindView(R.id.emptyLabelRcmdView)
    protected EmptyLabelRcmdView mEmptyLabelRcmdView;

    /**
     * Shared with the adapter and with mRefreshLayout through register. Its size after a response
     * decides which panel is shown.
     */
    private List<SubscribeNewsGroup> dataList = new ArrayList<>();
    private MySubscribeNewsGroupAdapter mAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_subscribe_news);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("订阅");
        titleBar.setRightText("我的订阅");
        // Stays hidden until a response leaves dataList non-empty, so the right action is not
        // offered while there is nothing listed.
        titleBar.getTvRight().setVisibility(View.GONE);

        mAdapter = new MySubscribeNewsGroupAdapter(context, dataList);
        // Must run before requestDataListTask, so that onRefreshSuccess has the list and adapter
        // to work with.
        mRefreshLayout.register(dataList, mAdapter);

        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> paramsMap = new HashMap<>(16);
        // The page comes from mRefreshLayout, so the same method serves the first load, later
        // pages and the reload triggered from the empty view.
        paramsMap.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getKeywordNewsList(paramsMap), new RxModelSubscriber<SubscribeNewsPager<SubscribeNewsGroup>>() {
            @Override
            protected void onSuccess(SubscribeNewsPager<SubscribeNewsGroup> result) {
                mRefreshLayout.onRefreshSuccess(result);

                // Checked only after onRefreshSuccess has handled the result, so the test sees the
                // registered list as that call left it.
                if (dataList.size() == 0) {
                    titleBar.getTvRight().setVisibility(View.GONE);
                    //展示空页面
                    mLayoutEmptySubscribe.setVisibility(View.VISIBLE);
                    mEmptyLabelRcmdView.initData(result, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            // Shows a loading state, resets the start page to 1 and requests
                            // again, so the list reloads from the first page.
                            mRefreshLayout.showEmptyStatus(
                                    new EmptyBean().setStatus(EmptyBean.Status.LOADING));
                            mRefreshLayout.setStartPageNum(1);
                            requestDataListTask();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    titleBar.getTvRight().setVisibility(View.VISIBLE);
                    mLayoutEmptySubscribe.setVisibility(View.GONE);
                }
            }

            // Only the refresh layout is told. The empty panel and the right text keep whatever
            // visibility they already had.
            @Override
            protected void onFailure(int code, String msg) {
                //展示失败页面
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    /**
     * Reachable only when the right text is visible, which happens only after a non-empty
     * response.
     */
    @Override
    protected void onRightClick() {
        //跳转我的订阅列表
        startActivity(MySubscribeActivity.class);
    }
}
