/*
 * A subscription picker: a left ListView of top-level categories and a right container that shows
 * a SubscribeSecondFragment for the chosen category's second-level list. On start it shows any
 * cached categories at once, then asks the server for the list. Success replaces both the shown
 * data and the cache, while failure keeps the old data. Each new data set selects the first
 * category, and tapping a row selects it and swaps the fragment.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.SubscribeCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.community.adapter.ChannelLeftKeyAdapter;
import com.cyderix.qctt.ui.community.entity.FirstKeyInfo;
import com.cyderix.qctt.ui.me.fragment.SubscribeSecondFragment;
import com.cyderix.qctt.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSubscribeActivity extends BaseCustomActivity {

	private ListView mLeftListView;
	private ChannelLeftKeyAdapter firstClassAdapter;
	/**
	 * Categories currently shown; only replaced by non-null data, so a failed request leaves
	 * cached or earlier data in place.
	 */
	private List<FirstKeyInfo> firstAdapterData;

	@Override
	protected void onActivityCreated() {
		setContentView(R.layout.activity_add_subscribe);
	}

	@Override
	protected void initViewData(Bundle savedInstanceState) {

		mLeftListView = (ListView) findViewById(R.id.leftListView);
		List<FirstKeyInfo> subScribeList = SubscribeCacheHelper
				.getSubScribeList();
		if (subScribeList != null) {
			setLeveSelectionData(subScribeList);
		}
		getCategoryList();
	}

	@Override
	protected void onClickEvent(View v) {

	}

	@Override
	protected void setListener() {
		mLeftListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Subtracts header rows so the index matches the data list; for example,
						// with one header a tap on row 3 gives index 2.
						position = position
								- mLeftListView.getHeaderViewsCount();
						changeRightData(position);
					}
				});
	}

	/**
	 * 描 述：填充listview数据<br>
	 */
	private void setListData() {
		// The adapter is created on the first fill and reused with new data afterwards.
		if (firstClassAdapter == null) {
			firstClassAdapter = new ChannelLeftKeyAdapter(context,
					firstAdapterData);
			mLeftListView.setAdapter(firstClassAdapter);
		} else {
			firstClassAdapter.setList(firstAdapterData);
			firstClassAdapter.notifyDataSetChanged();
		}
		firstClassAdapter.setSelected(0);
		changeRightData(0);
	}

	/**
	 * 描 述：右边布局变化
	 */
	private void changeRightData(int position) {
		firstClassAdapter.setSelected(position);
		firstClassAdapter.notifyDataSetChanged();
		// The fragment is only swapped when the data exists, the index is in range and the
		// category has a second-level list.
		if (firstAdapterData != null
				&& position < firstAdapterData.size()
				&& firstAdapterData.get(position).secondlist != null) {
			SubscribeSecondFragment fragment = new SubscribeSecondFragment();
			Bundle bundle = new Bundle();
			// The fragment receives the second-level list as a JSON string under "subKeyInfo" and
			// the category index under "subscribeType".
			bundle.putString("subKeyInfo",
					JsonUtils.object2Json(firstAdapterData.get(position).secondlist));
			bundle.putInt("subscribeType", position);
			fragment.setArguments(bundle);
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			// Replacing keeps a single fragment in the container.
			beginTransaction.replace(R.id.layout_container, fragment);
			beginTransaction.commit();
		}
	}

	/**
	 * 获取数据
	 */

	private void getCategoryList() {
		Map<String, String> map = new HashMap<>(16);
		ApiClient.request(this, ApiFactory.create(UserApi.class).getNewsBrandList(map), new RxModelSubscriber<List<FirstKeyInfo>>() {

			@Override
			protected void onSuccess(List<FirstKeyInfo> data) {
				setLeveSelectionData(data);
				SubscribeCacheHelper.saveSubScribe(data);
			}

			@Override
			protected void onFailure(int e, String message) {
                // Passing null keeps the current data but still redraws the list and reselects the
                // first category.
                setLeveSelectionData(null);
			}
		});
	}

	private void setLeveSelectionData(List<FirstKeyInfo> data) {
		if (data != null) {
			firstAdapterData = data;
		}
		setListData();
		firstClassAdapter.setSelected(0);
		changeRightData(0);
	}
}
