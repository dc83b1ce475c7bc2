/*
 * Shows the results of the user API's my-comment list in a paged list, filtered by the type string
 * from the fragment arguments; the refresh layout owns paging and fills the shared list on each
 * response.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.os.Bundle;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.me.adapter.MyCommentAdapter;
import com.cyderix.qctt.ui.me.entity.CommentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论
 */
public class MyCommentFragment extends BaseListViewFragment {

    private MyCommentAdapter mAdapter;
    /**
     * Shared by the adapter and the refresh layout, so page results the refresh layout receives
     * reach the adapter through this one instance.
     */
    private List<CommentEntity> dataList = new ArrayList<>();
    private String type;

    @Override
    protected void initViewData() {
        // Without arguments, type stays null and is still put into the request map as a null
        // value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        mAdapter = new MyCommentAdapter(context, dataList);
        // Registered before the first request so its result has a list and adapter to land in.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        // The page number is read from the refresh layout on every call rather than kept in this
        // fragment.
        params.put("page", mRefreshLayout.getPageNum());
        params.put("type", type);
        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyCommentList(params), new RxModelSubscriber<Pager<CommentEntity>>() {
            @Override
            protected void onSuccess(Pager<CommentEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only the error code is passed on; the message text is dropped.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

}
