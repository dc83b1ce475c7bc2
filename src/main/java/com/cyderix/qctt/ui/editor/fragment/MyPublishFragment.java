/*
 * Shows the user's published items as a paged list, filtered by a horizontal row of status tabs.
 * Setup first loads the tabs for the classId argument, selects the first tab and only then
 * requests the list for that tab's status. Tapping a different tab moves the selection, clears the
 * list and requests it again. The status field carries the chosen filter into every list request,
 * while mRefreshLayout supplies the page number and fills dataList through the adapter it was
 * registered with.
 */
package com.cyderix.qctt.ui.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.editor.adapter.MyPublishListAdapter;
import com.cyderix.qctt.ui.editor.adapter.MyPublishStatusRecyclerAdapter;
import com.cyderix.qctt.ui.editor.entity.MyPublishEntity;
import com.cyderix.qctt.ui.editor.entity.MyPublishStatus;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 - 发布的
 */
public class MyPublishFragment extends BaseListViewFragment {

    private List<MyPublishEntity> dataList = new ArrayList<>();
    private List<MyPublishStatus> mStatusDataList = new ArrayList<>();

    /**
     * Filter value sent with each list request. It stays 0 until the status tabs load.
     */
    private int status = 0;

    private RecyclerView mStatusRecyclerView;
    private MyPublishListAdapter mAdapter;
    private MyPublishStatusRecyclerAdapter mStatusAdapter;

    private int classId;

    /**
     * Index of the selected tab. It starts at 0 to match the first tab chosen after loading, so
     * tapping that tab first does not reload.
     */
    private int currentPosition;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish_listview, null);
    }

    @Override
    protected void initViewData() {
        mStatusRecyclerView = (RecyclerView) findViewById(R.id.statusRecyclerView);

        // The fragment must be created with arguments. A missing "classId" key reads as 0.
        classId = getArguments().getInt("classId");

        mAdapter = new MyPublishListAdapter(context, dataList);
        mStatusAdapter = new MyPublishStatusRecyclerAdapter(context, mStatusDataList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyPublishStatus myPublishStatus = mStatusDataList.get(position);
                // status is assigned even when the same tab is tapped again. In that case it gets
                // the same value, so nothing changes.
                status = myPublishStatus.getValue();
                // Only a different tab updates the selection. The loop leaves exactly one tab
                // selected.
                if(currentPosition != position) {
                    for (int i = 0; i < mStatusDataList.size(); i++) {
                        MyPublishStatus myPublish = mStatusDataList.get(i);
                        myPublish.setSelect(i == position);
                    }
                    mStatusAdapter.notifyDataSetChanged();

                    // Clears the list and shows loading before the request, so rows from the
                    // previous status are not kept.
                    mRefreshLayout.onClearAndLoading();
                    requestDataListTask();

                    currentPosition = position;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mStatusRecyclerView.setLayoutManager(layoutManager);
        mStatusRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12)));
        mStatusRecyclerView.setAdapter(mStatusAdapter);

        mListView.setDividerHeight(0);
        // Binds dataList and mAdapter to the refresh layout, which fills them when
        // onRefreshSuccess receives a page.
        mRefreshLayout.register(dataList, mAdapter);

        // The list request is not made here. It follows from the status request's success.
        requestStatusListTask();
    }

    private void requestStatusListTask(){
        Map<String, Object> params = new HashMap<>(4);
        params.put("page", mRefreshLayout.getPageNum());
        params.put("classId", classId + "");
        ApiClient.request(this, ApiFactory.create(EditorApi.class).getMyPublishStatus(params), new RxModelSubscriber<List<MyPublishStatus>>() {
            @Override
            protected void onSuccess(List<MyPublishStatus> data) {
                mStatusDataList.clear();
                mStatusDataList.addAll(data);
                // Selects the first status when the list is not empty.
                if (!mStatusDataList.isEmpty()) {
                    mStatusDataList.get(0).setSelect(true);
                    status = mStatusDataList.get(0).getValue();
                }
                mStatusAdapter.notifyDataSetChanged();

                // Scrolls back to the top and sets the start page to 1 before the first list
                // request.
                mRefreshLayout.scrollTo(0, 0);
                mRefreshLayout.setStartPageNum(1);
                requestDataListTask();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                // A failed status load is reported through the refresh layout, and no list request
                // is made.
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        Map<String, Object> params = new HashMap<>(4);
        params.put("page", mRefreshLayout.getPageNum());
        params.put("classId", classId + "");
        params.put("status", status + "");
        ApiClient.request(this, ApiFactory.create(EditorApi.class).getMyPublishList(params), new RxModelSubscriber<Pager<MyPublishEntity>>() {
            @Override
            protected void onSuccess(Pager<MyPublishEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }
}
