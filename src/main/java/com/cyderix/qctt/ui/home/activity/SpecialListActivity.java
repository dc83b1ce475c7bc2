/*
 * Shows a paged list of topics; opening one launches SpecialDetailActivity. The inherited refresh
 * layout drives paging. Each request sends its current page number, and the result or error code
 * is passed back through onRefreshSuccess or onRefreshFailure. The refresh layout is registered
 * with the same dataList and adapter the item click reads.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.home.adapter.SpecialListAdapter;
import com.cyderix.qctt.ui.home.entity.SpecialListData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialListActivity extends BaseListViewActivity {

    private List<SpecialListData> dataList = new ArrayList<>();
    private SpecialListAdapter mAdapter;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        MobclickAgent.onEvent(context, "ClickProjectNum");

        titleBar.setTitle(R.string.special_list_title);
        mAdapter = new SpecialListAdapter(context, dataList);

        // Registers the list and adapter with the refresh layout, which receives each page's
        // results in requestDataListTask.
        mRefreshLayout.register(dataList, mAdapter);

        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Guards against clicks while no topics are loaded; position indexes dataList
                // directly.
                if (dataList != null && dataList.size() > 0) {
                    SpecialListData entity = dataList.get(position);
                    Intent intent = new Intent(context, SpecialDetailActivity.class);
                    // The "id" and "title" keys must match the extras read in
                    // SpecialDetailActivity.initViewData.
                    intent.putExtra("id", entity.getId());
                    intent.putExtra("title", entity.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> param = new HashMap<>(16);
        // The page number comes from the refresh layout, so the same method serves the first load
        // here and later pages.
        param.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getSpecialData(param), new RxModelSubscriber<List<SpecialListData>>() {
            @Override
            protected void onSuccess(List<SpecialListData> entity) {
                mRefreshLayout.onRefreshSuccess(entity);
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }
}
