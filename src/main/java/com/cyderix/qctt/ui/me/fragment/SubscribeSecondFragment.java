/*
 * Shows subscription keywords under pinned letter headers and lets the user follow or unfollow
 * each one. The keywords arrive as a JSON list in the "subKeyInfo" argument, together with an int
 * "subscribeType". dealSubKeyInfo splits the list into runs of items that share the first letter
 * of firstname, recording each run's size in eachGroupNumList. setKeyList passes both lists to the
 * adapter. A click's (group, position) pair is converted back to a flat index into dataList before
 * the follow request is sent.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.cyderix.qctt.ui.community.adapter.SubscribeSecondAdapter;
import com.cyderix.qctt.ui.me.entity.SubKeyInfo;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeSecondFragment extends SimpleBaseFragment {
	
	private List<SubKeyInfo> dataList = new ArrayList<>();
	private PinnedHeaderListView mPinnedHeaderListView;
	private SubscribeSecondAdapter mAdapter;
	/**
	 * One entry per run of consecutive items with the same first letter, in list order, holding
	 * the letter and the run's size.
	 */
	private List<LetterGroupInfo> eachGroupNumList = new ArrayList<>();
	/**
	 * Each letter maps to the index of its first item plus the number of groups closed before it.
	 * For example, A, A, B gives A→0 and B→3.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private int subscribeType;

	@Override
	protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_subscribe_second, null);
	}

	@Override
	protected void initViewData() {
		mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		Bundle bundle = getArguments();
		// The arguments must contain the JSON string "subKeyInfo", which is parsed into dataList.
		String subKeyInfo = bundle.getString("subKeyInfo");
		dataList = (List<SubKeyInfo>) JsonUtils.json2Object(subKeyInfo, new TypeToken<List<SubKeyInfo>>() {
		}.getType());//json转list<>
		subscribeType = bundle.getInt("subscribeType");
		dealSubKeyInfo();
	}

	private void setKeyList() {
		mAdapter = new SubscribeSecondAdapter(context, dataList,eachGroupNumList, subscribeType);
		mPinnedHeaderListView.setAdapter(mAdapter);
		mAdapter.setonAdapterClick(new SubscribeSecondAdapter.OnAdapterClick() {
			@Override
			public void onSubscribeClick(int groupIndex, int position, final View view) {
				//计算当前条目在整个列表中的位置
				int groupCountNum = 0;
				int eachPosition;
				// The flat index is the position within the group plus the sizes of all earlier
				// groups. With group counts [2, 3], group 1 position 0 gives index 2.
				for (int i = 0; i < groupIndex; i++) {
					int countNum = eachGroupNumList.get(i).getCount();
					groupCountNum += countNum;
				}
				eachPosition = position + groupCountNum;
				//判断是执行关注还是取消关注
				SubKeyInfo keyInfo = dataList.get(eachPosition);
				String classType;
				// is_follow "1" sends class_type "2" to unfollow; any other value, including
				// empty, sends "1" to follow.
				if (!TextUtils.isEmpty(keyInfo.is_follow) && keyInfo.is_follow.equals("1")) {
					classType = "2";
				} else {
					classType = "1";
				}
				dealSubscribe(eachPosition, keyInfo.keyword_id, keyInfo.type, classType, view);
			}
		});
	}

	//网络请求关注取消关注
	private void dealSubscribe(final int position, String tagId, String type, String classType, final View view) {
		DialogUtils.showLoadingDialog(context,"正在取消，请稍候",true);
		HashMap<String, String> map = new HashMap<>(16);
		map.put("tag_id", tagId);
		// type is sent only when it is non-empty.
		if (!TextUtils.isEmpty(type)){
			map.put("type", type);
		}
		map.put("class_type", classType);
		ApiClient.requestResult(this, ApiFactory.create(UserApi.class).followBrand(map), new RxResultSubscriber() {
			@Override
			protected void onSuccess(int errorCode, String errorMsg) {
				DialogUtils.dismissLoadingDialog();
				ImageView imageView = (ImageView) view;
				// The new state is flipped from the local is_follow value, not taken from the
				// response, and the tapped ImageView is updated directly before the data is passed
				// back to the adapter.
				if (!TextUtils.isEmpty(dataList.get(position).is_follow) && dataList.get(position).is_follow.equals("1")) {//原来是关注状态
					dataList.get(position).is_follow = "0";
					imageView.setSelected(false);
					ToastUtils.showShort("取消订阅成功!");
				} else {
					dataList.get(position).is_follow = "1";
					imageView.setSelected(true);
					ToastUtils.showShort("订阅成功!");
				}
				mAdapter.setAdapterData(dataList);
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage) {
				// On failure, is_follow and the view keep their old state.
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showShort("网络异常,请重试!");
			}
		});
	}

	private void dealSubKeyInfo() {
		// With no data the method returns before setKeyList, so no adapter is set.
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		eachGroupNumList.clear();

		if (alphaIndexer == null) {
			alphaIndexer = new HashMap<>(16);
		} else {
			alphaIndexer.clear();
		}
		List<SubKeyInfo> mList = dataList;
		// dataList is rebuilt in the original order, so flat indexes still match eachGroupNumList.
		dataList = new ArrayList<>();
		int size = mList.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			String name = mList.get(i).firstname;
			// Every firstname must be non-null and non-empty, or substring throws.
			String currentStr = name.substring(0, 1);//首字母，例如：R
			String previewStr = (i - 1) >= 0 ? mList.get((i - 1)).firstname.substring(0, 1) : "";//前一个首字母，例如L
			String nextStr = (i + 1) < size ? mList.get(i + 1).firstname.substring(0, 1) : "";//后一个首字母
			// A one-item list closes its only group here, because the later branch that closes the
			// last group is not reached.
			if (i == 0) {
				count = 1;
				String currentStr1 = currentStr.substring(0, 1);
				alphaIndexer.put(currentStr1, eachGroupNumList.size() + i);//每一个A，B，C，D..首次出现时的索引
				if (TextUtils.isEmpty(nextStr)) {//下一个为空了
					LetterGroupInfo groupNum = new LetterGroupInfo();
					groupNum.setBrand_AZ(currentStr);
					groupNum.setCount(1);
					eachGroupNumList.add(groupNum);
				}
			} else {
				// Only adjacent letters are compared, so the input is expected to be sorted; a
				// letter that appears again later starts a new group. Example: "Audi", "Aston",
				// "BMW" gives count 2 at i=1, then A(2) is closed at i=2.
				if (currentStr.equals(previewStr)) {
					count++;
				} else {
					LetterGroupInfo groupNum = new LetterGroupInfo();
					groupNum.setBrand_AZ(previewStr);
					groupNum.setCount(count);
					eachGroupNumList.add(groupNum);

					String currentStr1 = currentStr.substring(0, 1);
					alphaIndexer.put(currentStr1, eachGroupNumList.size() + i);
					count = 1;
				}

				// The last item closes the current run, as with B(1) in the example above.
				if (TextUtils.isEmpty(nextStr)) {//下一个为空了,最后一个了
					LetterGroupInfo groupNum = new LetterGroupInfo();
					groupNum.setBrand_AZ(currentStr);
					groupNum.setCount(count);//看上一个有几条
					eachGroupNumList.add(groupNum);
				}
			}
			dataList.add(mList.get(i));
		}
		setKeyList();

	}
}
