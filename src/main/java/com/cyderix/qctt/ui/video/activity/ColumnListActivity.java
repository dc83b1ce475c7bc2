/*
 * Shows a paged two-column grid of video columns loaded from the server. initViewData sets up the
 * recycler view, hands the shared list and adapter to the refresh layout through register, then
 * asks for the first page. requestDataListTask sends the refresh layout's current page number and
 * passes either the returned Pager or the error code back to the refresh layout, which therefore
 * drives paging for this screen.
 */
package com.cyderix.qctt.ui.video.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.video.adapter.ColumnGridRecyclerAdapter;
import com.cyderix.qctt.ui.video.entity.VideoColumnEntity;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：车图视频-更多栏目
 **/
public class ColumnListActivity extends BaseRecyclerViewActivity {

    /**
     * The same list instance is given to the adapter and registered with the refresh layout, so
     * replacing this field with a new list would leave both of them holding the old one.
     */
    private List<VideoColumnEntity> dataList = new ArrayList<>();
    private ColumnGridRecyclerAdapter mAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_refresh_recyclerview);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("更多栏目");
        mAdapter = new ColumnGridRecyclerAdapter(context, dataList);
        // The cast requires the recycler view's direct parent in this layout to be a
        // SmartRefreshLayout; any other parent makes it throw ClassCastException.
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.dp2px(6);
        layoutParams.rightMargin = DisplayUtils.dp2px(6);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Item spacing is given in dp and converted to pixels here, matching the 6dp side margins
        // set above.
        SpacingItemDecoration spaceDecoration = new SpacingItemDecoration(DisplayUtils.dp2px(2), DisplayUtils.dp2px(2), DisplayUtils.dp2px(5), DisplayUtils.dp2px(1));
        mRecyclerView.addItemDecoration(spaceDecoration);
        // Runs after the adapter is built so the refresh layout never receives a null adapter, and
        // before the first request so that request's result has somewhere to go.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        // Both keys and values are strings, so the page number goes in as text.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(VideoApi.class).videoColumnList(params), new RxModelSubscriber<Pager<VideoColumnEntity>>() {
            @Override
            protected void onSuccess(Pager<VideoColumnEntity> m) {
                mRefreshLayout.onRefreshSuccess(m);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only the code reaches the refresh layout; the message is dropped.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
