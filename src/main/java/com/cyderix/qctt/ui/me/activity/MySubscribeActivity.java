/*
 * Lists the keywords the user has subscribed to, paged through the refresh layout, with a custom
 * empty-state message. Tapping a row logs an analytics event and jumps to that keyword's page.
 * EventBus subscription events update the follow status of matching rows in place, so the list
 * reflects changes made on other screens until the activity is destroyed.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.bus.event.SubscribeEvent;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.me.adapter.MySubscribeKeyAdapter;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订阅
 */
public class MySubscribeActivity extends BaseListViewActivity {

    private MySubscribeKeyAdapter mAdapter;
    private List<DetailLabelEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("我的订阅");
        mAdapter = new MySubscribeKeyAdapter(context, dataList);

        // Sets the empty-list message. The finish text is blanked so no end-of-list message is
        // shown.
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyDesc("还没有添加订阅");
        emptyBean.setFinishDesc("");
        mRefreshLayout.register(dataList, mAdapter, emptyBean);
        // The list view gets the adapter here as well as through register.
        mListView.setAdapter(mAdapter);
        requestDataListTask();
        // Registered unconditionally here and unregistered in onDestroy, before the base teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        // Keeps the base class's listener setup before adding item clicks.
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into dataList. The jump is
                // tagged with the label "我的订阅".
                DetailLabelEntity labelBean = dataList.get(position);
                MobclickAgent.onEvent(context, "MySubscribeKeywordDetail");
                JumpAgent.jumpFromLabel(context, labelBean, "我的订阅");
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // Sends the refresh layout's current page number; the result or failure code is handed
        // straight back to it.
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(UserApi.class).getSubscribeKeywordList(params), new RxModelSubscriber<Pager<DetailLabelEntity>>() {

            @Override
            protected void onSuccess(Pager<DetailLabelEntity> bean) {
                mRefreshLayout.onRefreshSuccess(bean);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeStateChange(SubscribeEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            DetailLabelEntity entity = dataList.get(i);
            if (entity.getId().equals(event.getLabelId())) {
                entity.updateFollowStatus(event.isSubscribe());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
