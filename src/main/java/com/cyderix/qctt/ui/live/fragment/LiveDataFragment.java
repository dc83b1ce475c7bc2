/*
 * Shows a paged list of LiveDataEntity items with 1-pixel divider lines. initViewData registers
 * the shared dataList and its adapter with mRefreshLayout and then loads the first page.
 * requestDataListTask asks LiveApi for the page number that mRefreshLayout currently reports. On
 * success or failure it hands the result or error code back to mRefreshLayout, which handles the
 * list contents.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.live.adapter.LiveDataAdapter;
import com.cyderix.qctt.ui.live.entity.LiveDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveDataFragment extends BaseListViewFragment {
	private List<LiveDataEntity> dataList = new ArrayList<>();

	private LiveDataAdapter mAdapter;

	@Override
	protected void initViewData() {
		Drawable dividerDrawable = ContextCompat.getDrawable(context,
				R.drawable.divider_line_space_left_right_12);
		mListView.setDivider(dividerDrawable);
		mListView.setDividerHeight(1);
		mAdapter = new LiveDataAdapter(context, dataList);

		// Registers the list before the first request, so the refresh layout can fill it when the
		// first page arrives.
		mRefreshLayout.register(dataList, mAdapter);
		requestDataListTask();
	}

	@Override
	protected void requestDataListTask() {
		HashMap<String, String> map = new HashMap<>(8);
		// The page number comes from mRefreshLayout, so refreshing or loading more changes which
		// page this request fetches.
		map.put("page", mRefreshLayout.getPageNum());
		ApiClient.request(
				this,
				ApiFactory.create(LiveApi.class).getLiveDataList(map),
				new RxModelSubscriber<Pager<LiveDataEntity>>() {

					@Override
					protected void onSuccess(Pager<LiveDataEntity> pagerData) {
						mRefreshLayout.onRefreshSuccess(pagerData);
					}

					@Override
					protected void onFailure(int code, String errMsg) {
						// Only the error code is passed on. errMsg is not used here.
						mRefreshLayout.onRefreshFailure(code);
					}
				});
	}

}
