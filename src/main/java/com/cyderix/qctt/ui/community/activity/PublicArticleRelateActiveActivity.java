/*
 * Shows a non-paged list of related activities fetched from CommunityApi and returns the tapped
 * entry to the caller. The list is filled through the refresh layout from one server request. A
 * tap puts the entry's title and id into the result Intent as "activityName" and "activityId",
 * sets RESULT_OK and closes the screen.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CommunityApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.community.adapter.PublicTestSelectTopicAdapter;
import com.cyderix.qctt.ui.community.entity.SelectTopicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicArticleRelateActiveActivity extends BaseListViewActivity {
    /**
     * This same list object is handed to both the adapter and the refresh layout, and item clicks
     * read from it by position.
     */
    private List<SelectTopicInfo> dataList = new ArrayList<>();//话题列表


    private PublicTestSelectTopicAdapter mAdapter;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The request below takes no paging parameters, so load-more is switched off and only a
        // full refresh fills the list.
        mRefreshLayout.setNeverLoadMore(true);
        titleBar.setTitle("相关活动");
        mAdapter = new PublicTestSelectTopicAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // Starts the first load as soon as the views are set up.
        requestDataListTask();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void setListener() {
        // Keeps the base class listeners before adding the item click.
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectTopicInfo selectCarType = dataList.get(position);
                Intent data = new Intent();
                data.putExtra("activityName", selectCarType.title);
                data.putExtra("activityId", selectCarType.id);
                // The caller reads the title and id from these extras when it gets RESULT_OK back.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 获取列表数据
     */
    @Override
    protected void requestDataListTask(){
        // The request is sent with an empty parameter map; 16 is only the initial capacity.
        HashMap<String, String> params = new HashMap<String, String>(16);
        ApiClient.request(this, ApiFactory.create(CommunityApi.class).getRelateActionList(params), new RxModelSubscriber<List<SelectTopicInfo>>() {
            @Override
            protected void onSuccess(List<SelectTopicInfo> result) {
                // Hands the result to the refresh layout, which owns how the registered list and
                // adapter are updated.
                mRefreshLayout.onRefreshSuccess(result);
            }
            @Override
            protected void onFailure(int errCode, String errMsg) {
                // Only the error code is passed on; errMsg is not used here.
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }
}
