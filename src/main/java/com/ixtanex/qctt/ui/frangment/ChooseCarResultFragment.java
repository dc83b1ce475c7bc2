/*
 * Shows a paged, pull-to-refresh grid of car models that match selection conditions and a sort
 * type passed in the fragment arguments. initView reads the arguments, decoding the conditions
 * from JSON, and binds the views. initData resets the list and page counter, wires the listeners
 * and sends the first request. Each response replaces the list when PAGE is 1 and appends to it
 * otherwise, then advances PAGE and pushes the list into the adapter. A back-to-top button shows
 * once the grid settles far enough down, and tapping an item opens a detail screen for that model.
 */
package com.ixtanex.qctt.ui.frangment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.model.CarConditionScreenEntity;
import com.ixtanex.qctt.model.CarSelConditionInfo;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.ui.activity.BrandDetailsActivity;
import com.ixtanex.qctt.ui.adapters.ChooseCarResultAdapter;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购车条件选中结果页面
 */
public class ChooseCarResultFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener{


	/**
	 * Decoded selection conditions. initView always assigns an instance, an empty one when the
	 * argument is blank, so setChooseCountParam can read its fields without a null check.
	 */
	private CarSelConditionInfo carSelConditionInfo;
	private PullToRefreshGridView ptr_car_result;
	private ImageView iv_top;
	private int orderType;
	private ChooseCarResultAdapter chooseCarResultAdapter;
	/**
	 * Page number sent with the next request; when it is 1 the response replaces carList. initData
	 * and pull-down reset it to 1, and the success handler advances it.
	 */
	private int PAGE;
	/**
	 * The same list object is handed to the adapter by setList, so clearing or appending here
	 * changes what the grid shows after a notify.
	 */
	private List<CarConditionScreenEntity.CarSelInfo> carList;


	public static ChooseCarResultFragment getInstance(){
		return new ChooseCarResultFragment();
	}

	@Override
	public View initView() {
		Bundle args = getArguments();
		// The bundle must hold an Integer under "type"; a missing key fails when the null is
		// unboxed to int.
		orderType = (Integer) args.get("type");
		final String selInfoString = (String) args.get("selInfo");
		if (!StringUtils.isBlank(selInfoString)) {
			Gson gson = new Gson();
			carSelConditionInfo = gson.fromJson(selInfoString,CarSelConditionInfo.class);
		}else {
			carSelConditionInfo = new CarSelConditionInfo();
		}
		View view = View.inflate(mActivity, R.layout.fragment_choose_car_result, null);
		ptr_car_result = (PullToRefreshGridView) view.findViewById(R.id.ptr_car_result);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		return view;
	}
	@Override
	public void initData(){
		carList = new ArrayList<CarConditionScreenEntity.CarSelInfo>();
		PAGE = 1;
		// BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page.
		ptr_car_result.setMode(PullToRefreshBase.Mode.BOTH);
		setListener();
		getChooseCarInfo();
	}

    private void setListener() {
    	ptr_car_result.setOnRefreshListener(this);
    	iv_top.setOnClickListener(this);
		ptr_car_result.setOnScrollListener(onScrollListener );
		ptr_car_result.setOnItemClickListener(onItemClickListener);
	}



    /**
     * 填充list
     */
    private void setList() {
    	// The first call creates and attaches the adapter; later calls pass the list again and
    	// refresh the grid.
    	if (chooseCarResultAdapter == null) {
    		chooseCarResultAdapter = new ChooseCarResultAdapter(mActivity, carList);
    		ptr_car_result.setAdapter(chooseCarResultAdapter);
		}else {
			chooseCarResultAdapter.setList(carList);
			chooseCarResultAdapter.notifyDataSetChanged();
		}
    	
    }
    
    /**
     * 得到选车条件返回的车型列表
     */
    private void getChooseCarInfo() {
    	HashMap<String, String> myMap = new HashMap<String, String>();
	    setChooseCountParam(myMap,carSelConditionInfo);
	    // The request map holds only strings, so the ints are concatenated with "" to convert
	    // them.
	    myMap.put("orderType", (orderType + ""));
	    myMap.put("page", (PAGE + ""));
	    QcttHttpClient.post("/AppCar/conditionScreen", myMap, new TypeStringHttpHandler() {
	    	@Override
	    	public void onSuccess(String result) {
	    		boolean jsonJudger = JsonJudger.JsonJudger(result, "statuses_code", "400");
	    		// The refresh indicator is stopped before any branch, so it ends whatever the
	    		// response holds.
	    		ptr_car_result.onRefreshComplete();
	    		if (jsonJudger) {
	    			CarConditionScreenEntity carSelcount = JsonUtils.parser(result, CarConditionScreenEntity.class);
	    			if (carSelcount != null && carSelcount.data !=null) {
	    				List<CarConditionScreenEntity.CarSelInfo> tempList = carSelcount.data.list;
	    				// Example: a pull-down sets PAGE to 1, so the old rows are cleared before
	    				// the new ones are added; a pull-up with PAGE at 3 appends to the rows
	    				// already shown.
	    				if (PAGE == 1) {
	    					carList.clear();
						}
	    				if (tempList != null) {
	    					carList.addAll(tempList);
	    				}
						ptr_car_result.setMode(PullToRefreshBase.Mode.BOTH);
					}else {
						// With no parsable data, pull-up is turned off so no further pages are
						// requested; pull-down stays available.
						ptr_car_result.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
	    			// PAGE advances whenever the first status check passes, even if the body had
	    			// no data.
	    			PAGE ++;
				}else {
					ptr_car_result.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					// A "401" status also advances the page, although pull-up has just been
					// limited to pull-from-start.
					if (JsonJudger.JsonJudger(result, "statuses_code", "401")) {
						PAGE ++;
					}
				}
				// Runs on every success path, so the adapter exists even when the request brought
				// no rows.
				setList();
	    	}
	    	@Override
	    	public void onFailure(String errorCode, String errorMsg) {
	    		ptr_car_result.onRefreshComplete();
	    		// On failure the list is left unchanged and only redisplayed.
	    		setList();
	    	}
	    });
    }

    /**
     * 设置选车请求参数
     */
    private void setChooseCountParam(HashMap<String, String> myMap,CarSelConditionInfo selPosInfo) {
    	// Every key is always sent. A null field falls back to a default: "0,9999" for price and
    	// an empty string for each type field.
    	if (selPosInfo.price != null) {
    		myMap.put("price", selPosInfo.price);
		}else {
			myMap.put("price", "0,9999");//未选中上限不限
		}
    	
    	if (selPosInfo.type1 != null) {
			myMap.put("type1", selPosInfo.type1);
		}else {
			myMap.put("type1", "");
		}
    	if (selPosInfo.type2 != null) {
			myMap.put("type2", selPosInfo.type2);
		}else {
			myMap.put("type2", "");
		}
    	if (selPosInfo.type3 != null) {
			myMap.put("type3", selPosInfo.type3);
		}else {
			myMap.put("type3", "");
		}
    	if (selPosInfo.type4 != null) {
			myMap.put("type4", selPosInfo.type4);
		}else {
			myMap.put("type4", "");
		}
    	if (selPosInfo.type5 != null) {
			myMap.put("type5", selPosInfo.type5);
		}else {
			myMap.put("type5", "");
		}
    	if (selPosInfo.type6 != null) {
			myMap.put("type6", selPosInfo.type6);
		}else {
			myMap.put("type6", "");
		}
    	if (selPosInfo.type7 != null) {
			myMap.put("type7", selPosInfo.type7);
		}else {
			myMap.put("type7", "");
		}
    	if (selPosInfo.type8 != null) {
			myMap.put("type8", selPosInfo.type8);
		}else {
			myMap.put("type8", "");
		}
    	if (selPosInfo.type9 != null) {
			myMap.put("type9", selPosInfo.type9);
		}else {
			myMap.put("type9", "");
		}
    	if (selPosInfo.type10 != null) {
			myMap.put("type10", selPosInfo.type10);
		}else {
			myMap.put("type10", "");
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting before the request makes the success handler clear the list instead of
		// appending to it.
		PAGE = 1;
		getChooseCarInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Uses PAGE as the last response left it, which is already the next page.
		getChooseCarInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top://返回顶部
			// Only scrolls back when there are rows; the button is then hidden until the next idle
			// check.
			if (carList != null && !carList.isEmpty()) {
				ptr_car_result.getRefreshableView().setSelection(0);
				iv_top.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				// 实际的每行显示数据的Item的位置
				int firstShowPos = ptr_car_result.getRefreshableView().getLastVisiblePosition();
				// The variable holds the last visible position. Example: a settle with position 17
				// visible shows the button, and one with at most 16 hides it.
				if (firstShowPos > 16) {
					iv_top.setVisibility(View.VISIBLE);

				}else {
					iv_top.setVisibility(View.GONE);
				}
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is used directly as an index into carList, the list the adapter displays.
			CarConditionScreenEntity.CarSelInfo tempInfo= carList.get(position);

			Intent intent = new Intent(mActivity, BrandDetailsActivity.class);
			intent.putExtra("carId", tempInfo.model_id);
			intent.putExtra("carName", tempInfo.model_name);
			intent.putExtra("picUrl", tempInfo.pic);
			startActivity(intent);
		}


	};
}
