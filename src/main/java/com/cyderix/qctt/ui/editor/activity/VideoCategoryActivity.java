/*
 * Loads the video category list and lets the user pick one, returning it to the caller. Load-more
 * is turned off, so one request's list fills dataList through the refresh layout. Tapping a row
 * puts that VideoCategory in the "data" extra with RESULT_OK and closes the screen.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.editor.adapter.CategoryChooseListAdapter;
import com.cyderix.qctt.ui.editor.entity.VideoCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频栏目选择
 */
public class VideoCategoryActivity extends BaseListViewActivity {

    private List<VideoCategory> dataList = new ArrayList<>();
    private CategoryChooseListAdapter mAdapter;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("视频栏目");
        // The endpoint returns a plain list rather than a Pager, so there is no further page to
        // load.
        mRefreshLayout.setNeverLoadMore(true);
        mAdapter = new CategoryChooseListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList, the same list the adapter was built on.
                VideoCategory entity = dataList.get(position);
                Intent intent = new Intent();
                intent.putExtra("data", entity);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        // Sent as an empty map: this request carries no filters or page number.
        Map<String, String> params = new HashMap<>(4);
        ApiClient.request(ApiFactory.create(EditorApi.class).getVideoCategoryList(params), new RxModelSubscriber<List<VideoCategory>>() {
            @Override
            protected void onSuccess(List<VideoCategory> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }
}
