/*
 * Shows the user's subscribed keywords in a pull-to-refresh ListView that loads pages one at a
 * time. initViewData builds the list and starts the first request, setListener wires refresh,
 * load-more and item clicks, and onResume starts a refresh each time the fragment becomes visible.
 * All three paths end in requestData, which shares page, hasNextPage and dataList with the
 * listeners. A list footer opens AddSubscribeActivity, and tapping a keyword of type "0" opens its
 * brand page.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.activity.BrandHomePageActivity;
import com.cyderix.qctt.ui.me.activity.AddSubscribeActivity;
import com.cyderix.qctt.ui.me.adapter.MySubscribeKeyAdapter;
import com.cyderix.qctt.ui.me.entity.MySubscribeEntity;
import com.cyderix.qctt.ui.widget.refresh.RefreshUtil;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubscribeKeyFragment extends BaseCustomFragment {

	private SmartRefreshLayout mRefreshLayout;
	private ListView mListView;
	private MySubscribeKeyAdapter mAdapter;

	/**
	 * Number of the next page to request; it only advances after a non-empty page arrives, so an
	 * empty or failed response leaves it unchanged.
	 */
	private int page = 1;
	private boolean hasNextPage;
	/**
	 * List handed to the adapter; requestData edits it in place with clear and addAll and then
	 * calls notifyDataSetChanged.
	 */
	private List<MySubscribeEntity> dataList = new ArrayList<>();

	@Override
	protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_subscribe_key, null);
	}

	@Override
	protected void initViewData() {
		mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		mListView = (ListView) findViewById(R.id.listView);
		View view = LayoutInflater.from(context).inflate(R.layout.footer_my_subscribed, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AddSubscribeActivity.class);
			}

		});
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		mListView.addFooterView(view);
		mAdapter = new MySubscribeKeyAdapter(context,dataList);
		mListView.setAdapter(mAdapter);
		requestData();
	}

	/**
	 * A success on page 1 clears the old rows first, so a refresh replaces the list. For example,
	 * page 1 returns 10 items, so page becomes 2 and load-more is enabled; page 2 then returns 0
	 * items, which sets hasNextPage false and leaves page at 2.
	 */
	private void requestData() {
		Map<String, String> map = new HashMap<>(16);
		map.put("page", "" + page);
		ApiClient.request(this, ApiFactory.create(UserApi.class).getSubscribeKeywordList(map), new RxModelSubscriber<List<MySubscribeEntity>>() {
			@Override
			protected void onSuccess(List<MySubscribeEntity> entities) {
				RefreshUtil.onSwipeComplete(mRefreshLayout);
				// A null result changes nothing except ending the swipe animation.
				if (null != entities) {
					if (page == 1) {
						dataList.clear();
					}
					if (entities.size() == 0) {
						hasNextPage = false;
						mRefreshLayout.setEnableLoadMore(false);
					}else{
						hasNextPage = true;
						++page;
						mRefreshLayout.setEnableLoadMore(true);
					}
					dataList.addAll(entities);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMsg) {
				RefreshUtil.onSwipeComplete(mRefreshLayout);
				// Only 401 disables load-more, and it also empties the list on page 1; other error
				// codes keep the rows and page as they are.
				if (errorCode == 401) {
					mRefreshLayout.setEnableLoadMore(false);
					if (page == 1) {
						dataList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting to page 1 makes the next success clear the list before adding rows.
				page = 1;
				requestData();
			}
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				if (hasNextPage){
					requestData();
				}else{
					ToastUtils.showNoMoreData(mRefreshLayout);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataList == null){
					return;
				}
				String type = dataList.get(position).getType();
				// Type "0" opens the brand page with the keyword's id, name and group name; "1"
				// and any other value do nothing.
				switch (type) {
					case "0":
						MobclickAgent.onEvent(context, "MySubscribeKeywordDetail");
						Intent intent = new Intent(context, BrandHomePageActivity.class);
						intent.putExtra("tag_id", dataList.get(position).getKeyword_id());
						intent.putExtra("brand_title", dataList.get(position).getName());
						intent.putExtra("group_name", dataList.get(position).getGroup_name());
						context.startActivity(intent);
						break;
					case "1":
						break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// autoRefresh runs the refresh listener, so returning from AddSubscribeActivity reloads
		// the list from page 1.
		mRefreshLayout.autoRefresh();
	}

	@Override
	protected void onClickEvent(View view) {

	}
}
