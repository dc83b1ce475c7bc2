/*
 * Builds a car-filter screen from two sources: a fixed price group built in code, and condition
 * groups read from a cached or freshly fetched JSON reply. All groups are held in
 * totalCodintionList, with price at index 0. A list adapter shows either the first four groups or
 * all of them. It shares selPosInfo, which records one chosen option per single-choice group and a
 * 0/1 tick per option of the last group. Each tap on an option cell updates selPosInfo and posts
 * the current selection to fetch a matching-car count for the bottom button. Tapping that button
 * turns the same selection into JSON and passes it to ChooseCarResultActivity.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.CarConditionScreenEntity;
import com.ixtanex.qctt.model.CarHomeConditonEntity;
import com.ixtanex.qctt.model.CarSelConditionInfo;
import com.ixtanex.qctt.model.CarSelConditionPosEntity;
import com.ixtanex.qctt.model.ChooseCarConditionEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.ui.adapters.ChooseCarConditionAdapter;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCarConditionActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView goBack;
	// 筛选条件列表
	private ListView lv_select_car_condition;
	// 脚View
	private TextView tv_more_info;
	// 顶导航
	private TextView tvTitle;
	/**
	 * Made visible by initView with the reset text; tapping it clears every selection.
	 */
	private TextView title_right;
	// 底导航-按钮
	private TextView btn_count;
	// 筛选条件列表适配器
	private ChooseCarConditionAdapter chooseCarConAdapter;
	/**
	 * Subset of totalCodintionList that is handed to the adapter; setList clears and refills this
	 * same list object rather than replacing it.
	 */
	private List<ChooseCarConditionEntity.GroupConditionInfo> groupCodintionList;
	/**
	 * Every condition group. Index 0 is the local price group, because initPriceInfo runs before
	 * any server data is appended. The position arrays in selPosInfo are sized from this list.
	 */
	private List<ChooseCarConditionEntity.GroupConditionInfo> totalCodintionList;
	// 缓存时用的TAG
	private String ChooseCarConditionTAG = "ChooseCarConditionInfo";
	// 选 车页面的选择信息
	private CarSelConditionPosEntity selPosInfo;
	// 标识是否展开 默认关闭
	private boolean isExpandFlag = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car_condition);
		context = this;
		// initView must run first, because initData sets text and listeners on the views it looks
		// up.
		initView();
		initData();
	}

	private void initView() {
		// 隐藏右侧布局
			View rightLayout = findViewById(R.id.layout_right);
			rightLayout.setVisibility(View.INVISIBLE);
		
		goBack = findViewById(R.id.iv_back);
		tvTitle = findViewById(R.id.tv_title);
		title_right = findViewById(R.id.tv_right);
		btn_count = findViewById(R.id.btn_count);

		lv_select_car_condition = findViewById(R.id.lv_select_car_condition);
		// The footer holds the expand/collapse text and is added here, before setList attaches an
		// adapter.
		View footView = View.inflate(context, R.layout.foot_view_choose_car_codition, null);
		tv_more_info = footView.findViewById(R.id.tv_more_info);
		lv_select_car_condition.addFooterView(footView);
		
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("重置");

	}

	private void initData() {

		tvTitle.setText("选车");
		groupCodintionList = new ArrayList<>();
		totalCodintionList = new ArrayList<>();
		selPosInfo = new CarSelConditionPosEntity();
		tv_more_info.setOnClickListener(this);
		goBack.setOnClickListener(this);
		title_right.setOnClickListener(this);
		btn_count.setOnClickListener(this);
		isExpandFlag = false;
		// The price group is added before the cached or fetched groups, so it sits at index 0,
		// which setCarSelConditionInfo and setChooseCountParam read as the price.
		initPriceInfo();
		// 读取缓存，没有缓存则请求网络
		String info = CacheUtils.getString(ChooseCarConditionTAG, "0");
		if (info.equals("0")) {
			getChooseCarConditionData();
		} else {
			dealCarCondition(info);
		}
	}
	

	/**
	 * Collapsed, at most the first four groups are shown: with 6 groups that is indexes 0..3, with
	 * 2 groups both. Expanded, every group is shown. The adapter is created on the first call;
	 * later calls hand it the refreshed list and selPosInfo and redraw.
	 */
	private void setList(){
		if (isExpandFlag) {
			groupCodintionList.clear();
			groupCodintionList.addAll(totalCodintionList);
		} else {
			groupCodintionList.clear();
			// 默认显示前4组 -如果数据小于4 全部显示
			int size = totalCodintionList.size();
			for (int m = 0; m < 4 && m < size; m++) {
				groupCodintionList.add(totalCodintionList.get(m));
			}
		}

		if (chooseCarConAdapter == null) {
			chooseCarConAdapter = new ChooseCarConditionAdapter(context, groupCodintionList,onAdapterGridTVclick, selPosInfo); 
			lv_select_car_condition.setAdapter(chooseCarConAdapter);
		} else {
			chooseCarConAdapter.setList(groupCodintionList, selPosInfo);
			chooseCarConAdapter.notifyDataSetChanged();
		}
		
	}
	
	// 对价格进行另外的处理
	private void initPriceInfo() {
		// The price group is built locally with type "-1". Each option's type holds "lower,upper"
		// and is sent as the price parameter unchanged, so picking the third option sends "10,15".
		ChooseCarConditionEntity.GroupConditionInfo priceData = new ChooseCarConditionEntity.GroupConditionInfo();
		priceData.name = "价格";
		priceData.type = "-1";
		priceData.list = new ArrayList<>();
		// 5万以下
		CarHomeConditonEntity.CarHomeConditonInfo infoOne = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoOne.name = "5万以下";
		infoOne.type = "0,5";
		priceData.list.add(infoOne);
		// 5-10万
		CarHomeConditonEntity.CarHomeConditonInfo infoTwo = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoTwo.name = "5万-10万";
		infoTwo.type = "5,10";
		priceData.list.add(infoTwo);
		// 10-15万
		CarHomeConditonEntity.CarHomeConditonInfo infoThree = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoThree.name = "10万-15万";
		infoThree.type = "10,15";
		priceData.list.add(infoThree);
		// 15-20万
		CarHomeConditonEntity.CarHomeConditonInfo infoFour = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoFour.name = "15万-20万";
		infoFour.type = "15,20";
		priceData.list.add(infoFour);
		// 20-30万
		CarHomeConditonEntity.CarHomeConditonInfo infoFive = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoFive.name = "20万-30万";
		infoFive.type = "20,30";
		priceData.list.add(infoFive);
		// 30-50万
		CarHomeConditonEntity.CarHomeConditonInfo infoSix = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoSix.name = "30万-50万";
		infoSix.type = "30,50";
		priceData.list.add(infoSix);
		// 50-100万
		CarHomeConditonEntity.CarHomeConditonInfo infoSeven = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoSeven.name = "50万-100万";
		infoSeven.type = "50,100";
		priceData.list.add(infoSeven);
		// 100-300万
		CarHomeConditonEntity.CarHomeConditonInfo infoEight = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoEight.name = "100万-300万";
		infoEight.type = "100,300";
		priceData.list.add(infoEight);
		// 300万以上
		CarHomeConditonEntity.CarHomeConditonInfo infoNine = new CarHomeConditonEntity.CarHomeConditonInfo();
		infoNine.name = "300万以上";
		// The open-ended top bracket uses 9999 as its upper bound, the same bound as the "0,9999"
		// sent when no price is picked.
		infoNine.type = "300,9999";
		priceData.list.add(infoNine);
		totalCodintionList.add(priceData);
		
		
	}

	private void getChooseCarConditionData() {
		// Posts an empty parameter map. Both outcomes go through dealCarCondition, so the screen
		// is always drawn; on failure it receives "0", the same value that marks a cache miss.
		HashMap<String, String> myMap = new HashMap<>();
		QcttHttpClient.post("/AppCar/moreConditon", myMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				dealCarCondition("0");
			}

			@Override
			public void onSuccess(String result) {
				dealCarCondition(result);
			}
		});
	}

	private void dealCarCondition(String info) {
		// The reply is cached and parsed only when JsonJudger matches "statuses_code" against
		// "400". Otherwise totalCodintionList keeps just the price group, and the screen is still
		// sized and drawn. Parsed groups are appended after the price group, not swapped in.
		boolean judger = JsonJudger.JsonJudger(info, "statuses_code", "400");
		if (judger) {
			CacheUtils.putString(ChooseCarConditionTAG, info);
			ChooseCarConditionEntity chooseCarConditionEntity = JsonUtils.parser(info,ChooseCarConditionEntity.class);
			if(chooseCarConditionEntity.data != null){
				totalCodintionList.addAll(chooseCarConditionEntity.data);
			}
		}
		//初始化数组
		if(totalCodintionList != null){
			// Single-choice slots cover every group except the last, which is multi-choice with
			// one slot per option. Example: price plus three server groups gives size 4, so
			// eachGroupSelPos has 3 slots for groups 0..2; if the last group has 6 options,
			// lastGroupSelPos gets 6 slots. With only the price group, there is one single-choice
			// slot and lastGroupSelPos is not assigned.
			int size = totalCodintionList.size();
			if(size == 1){
				selPosInfo.eachGroupSelPos = new int[size];
			}else if(size >1){
				selPosInfo.eachGroupSelPos = new int[size -1];
				//最后一级的位置 list
				int lastGroupSize = totalCodintionList.get(size -1).list.size();
				selPosInfo.lastGroupSelPos = new int[lastGroupSize];
			}
			//将各级选择位置 重置为初始化值
			resetSelPos();
			
		}
		setList();
	}
	
	/**
	 * Writes -1 (nothing picked) into every single-choice slot and 0 (unticked) into every
	 * multi-choice slot. Either array may be null and is then skipped.
	 */
	private void resetSelPos(){
		if(selPosInfo != null){
			if(selPosInfo.eachGroupSelPos != null){
				int size = selPosInfo.eachGroupSelPos.length;
				for(int m = 0;m < size; m ++){
					selPosInfo.eachGroupSelPos[m] = -1;
				}
			}
			if(selPosInfo.lastGroupSelPos != null){
				int size = selPosInfo.lastGroupSelPos.length;
				for(int m = 0;m < size; m ++){
					selPosInfo.lastGroupSelPos[m] = 0;
				}
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_count:
			// The zero-count text doubles as the disabled state: while it shows, including right
			// after a reset, the result screen is not opened.
			if(!btn_count.getText().toString().equals("共有0款车符合您的要求")){
				openChooseCarResultActivity();
			}
			break;
		case R.id.tv_more_info: // 展开
			setExpandButton();
			break;
		case R.id.tv_right: //重置
			//恢复初始
			resetSelPos();
			setList();
			btn_count.setText("共有0款车符合您的要求");
			break;
		default:
			break;

		}
	}

	
	private void openChooseCarResultActivity() {
		Intent intent = new Intent(context, ChooseCarResultActivity.class);
		CarSelConditionInfo tempInfo = null;
		String infoString = setCarSelConditionInfo(tempInfo);
		// The whole selection travels as one JSON string under the "selInfo" key.
		intent.putExtra("selInfo", infoString);
		startActivity(intent);
	}
	
	private void setExpandButton(){
		if (!isExpandFlag) {
			// The text and arrow show what the next tap will do: once expanded, the footer offers
			// "收起" with an up arrow.
			isExpandFlag = isExpandFlag ? false : true;
			tv_more_info.setText("收起");
			// 设置右边图片
			Drawable drawable = getResources().getDrawable(R.drawable.up_show);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first; without that it would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// 只放右边
			tv_more_info.setCompoundDrawables(null, null, drawable, null);
			
		} else {
			isExpandFlag = isExpandFlag ? false : true;
			tv_more_info.setText("展开");
			// 设置右边图片
			Drawable drawable = getResources().getDrawable(R.drawable.xiangxiajiantou);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// 只放右边
			tv_more_info.setCompoundDrawables(null, null, drawable, null);
		}
		// 如果不展开 保持默认显示前四组
		setList();
	}
	//将结果传递到结果列表页
	private String setCarSelConditionInfo(CarSelConditionInfo tempInfo){
		// Group 0 contributes its chosen option's type as price. Groups 1..9 contribute the chosen
		// option's c_id as type1..type9. An unpicked or absent group gives "", and an unpicked
		// price gives "0,9999". Example: eachGroupSelPos [2, -1, 0] yields price "10,15", type1
		// "", and type2 set to the c_id of option 0 in group 2. Single-choice groups past index 9
		// are not sent.
		CarSelConditionInfo tempInfo1 = new CarSelConditionInfo();
		if(selPosInfo != null){
			// Each eachSelSize check keeps the read inside eachGroupSelPos, which dealCarCondition
			// sized to one slot per group except the last.
			int eachSelSize = selPosInfo.eachGroupSelPos.length;
			
			
			if(eachSelSize >0 && selPosInfo.eachGroupSelPos[0] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[0];
				String price = totalCodintionList.get(0).list.get(subSelPos).type;
				tempInfo1.price = price;
			}else{
				tempInfo1.price = "0,9999";
			}
			
			if(eachSelSize >1 && selPosInfo.eachGroupSelPos[1] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[1];
				String type = totalCodintionList.get(1).list.get(subSelPos).c_id;
				tempInfo1.type1 = type;
			}else{
				tempInfo1.type1 = "";
			}
			
			if(eachSelSize >2 && selPosInfo.eachGroupSelPos[2] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[2];
				String type = totalCodintionList.get(2).list.get(subSelPos).c_id;
				tempInfo1.type2 = type;
			}else{
				tempInfo1.type2 = "";
			}
			
			if(eachSelSize >3 && selPosInfo.eachGroupSelPos[3] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[3];
				String type = totalCodintionList.get(3).list.get(subSelPos).c_id;
				tempInfo1.type3 = type;
			}else{
				tempInfo1.type3 = "";
			}
			
			if(eachSelSize >4 && selPosInfo.eachGroupSelPos[4] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[4];
				String type = totalCodintionList.get(4).list.get(subSelPos).c_id;
				tempInfo1.type4 = type;
			}else{
				tempInfo1.type4 = "";
			}
			
			if(eachSelSize >5 && selPosInfo.eachGroupSelPos[5] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[5];
				String type = totalCodintionList.get(5).list.get(subSelPos).c_id;
				tempInfo1.type5 = type;
			}else{
				tempInfo1.type5 = "";
			}
			
			if(eachSelSize >6 && selPosInfo.eachGroupSelPos[6] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[6];
				String type = totalCodintionList.get(6).list.get(subSelPos).c_id;
				tempInfo1.type6 = type;
			}else{
				tempInfo1.type6 = "";
			}
			
			if(eachSelSize >7 && selPosInfo.eachGroupSelPos[7] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[7];
				String type = totalCodintionList.get(7).list.get(subSelPos).c_id;
				tempInfo1.type7 = type;
			}else{
				tempInfo1.type7 = "";
			}
			
			if(eachSelSize >8 && selPosInfo.eachGroupSelPos[8] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[8];
				String type = totalCodintionList.get(8).list.get(subSelPos).c_id;
				tempInfo1.type8 = type;
			}else{
				tempInfo1.type8 = "";
			}
			
			if(eachSelSize >9 && selPosInfo.eachGroupSelPos[9] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[9];
				String type = totalCodintionList.get(9).list.get(subSelPos).c_id;
				tempInfo1.type9 = type;
			}else{
				tempInfo1.type9 = "";
			}
			
			
			
			
			// Multi-choice ids are read from the last group and joined with commas. Ticking options 0
			// and 2 gives "c0,c2", and ticking none gives "".
			if(selPosInfo.lastGroupSelPos != null){
				int size = selPosInfo.lastGroupSelPos.length;
				// Slot i of lastGroupSelPos maps to option i of the last group in
				// totalCodintionList.
				int lastGroup = totalCodintionList.size() - 1;
				String info = "";
				for(int i=0;i<size;i++){
					if(selPosInfo.lastGroupSelPos[i] == 1){
						if(StringUtils.isBlank(info)){
							info = totalCodintionList.get(lastGroup).list.get(i).c_id;
						}else{
							info = info + ","+ totalCodintionList.get(lastGroup).list.get(i).c_id;
						}
					}
				}
				tempInfo1.type10 = info;
				
			}
		}
		// Gson writes the fields of tempInfo1 into the JSON string returned as the extra.
		Gson gson = new Gson();
		String infoString = gson.toJson(tempInfo1);
		
		return infoString;
	}
	// 设置选择条件后的车辆数量
	private void setChooseCountParam(HashMap<String, String> myMap) {
		
		// Fills the count request with the same mapping as setCarSelConditionInfo, under the keys
		// price, type1..type9 and type10, so both must change together for the count to match the
		// result screen. orderType and page are fixed at "1".
		if(selPosInfo != null){
			int eachSelSize = selPosInfo.eachGroupSelPos.length;
			
			
			if(eachSelSize >0 && selPosInfo.eachGroupSelPos[0] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[0];
				String price = totalCodintionList.get(0).list.get(subSelPos).type;
				myMap.put("price", price);
			}else{
				myMap.put("price", "0,9999");
			}
			
			if(eachSelSize >1 && selPosInfo.eachGroupSelPos[1] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[1];
				String type = totalCodintionList.get(1).list.get(subSelPos).c_id;
				myMap.put("type1", type);
			}else{
				myMap.put("type1", "");
			}
			
			if(eachSelSize >2 && selPosInfo.eachGroupSelPos[2] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[2];
				String type = totalCodintionList.get(2).list.get(subSelPos).c_id;
				myMap.put("type2", type);
			}else{
				myMap.put("type2", "");
			}
			
			if(eachSelSize >3 && selPosInfo.eachGroupSelPos[3] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[3];
				String type = totalCodintionList.get(3).list.get(subSelPos).c_id;
				myMap.put("type3", type);
			}else{
				myMap.put("type3", "");
			}
			
			if(eachSelSize >4 && selPosInfo.eachGroupSelPos[4] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[4];
				String type = totalCodintionList.get(4).list.get(subSelPos).c_id;
				myMap.put("type4", type);
			}else{
				myMap.put("type4", "");
			}
			
			if(eachSelSize >5 && selPosInfo.eachGroupSelPos[5] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[5];
				String type = totalCodintionList.get(5).list.get(subSelPos).c_id;
				myMap.put("type5", type);
			}else{
				myMap.put("type5", "");
			}
			
			if(eachSelSize >6 && selPosInfo.eachGroupSelPos[6] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[6];
				String type = totalCodintionList.get(6).list.get(subSelPos).c_id;
				myMap.put("type6", type);
			}else{
				myMap.put("type6", "");
			}
			
			if(eachSelSize >7 && selPosInfo.eachGroupSelPos[7] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[7];
				String type = totalCodintionList.get(7).list.get(subSelPos).c_id;
				myMap.put("type7", type);
			}else{
				myMap.put("type7", "");
			}
			
			if(eachSelSize >8 && selPosInfo.eachGroupSelPos[8] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[8];
				String type = totalCodintionList.get(8).list.get(subSelPos).c_id;
				myMap.put("type8", type);
			}else{
				myMap.put("type8", "");
			}
			
			if(eachSelSize >9 && selPosInfo.eachGroupSelPos[9] != -1){
				int subSelPos = selPosInfo.eachGroupSelPos[9];
				String type = totalCodintionList.get(9).list.get(subSelPos).c_id;
				myMap.put("type9", type);
			}else{
				myMap.put("type9", "");
			}
			
			
			
			
			if(selPosInfo.lastGroupSelPos != null){
				int size = selPosInfo.lastGroupSelPos.length;
				int lastGroup = totalCodintionList.size() - 1;
				String info = "";
				for(int i=0;i<size;i++){
					if(selPosInfo.lastGroupSelPos[i] == 1){
						if(StringUtils.isBlank(info)){
							info = totalCodintionList.get(lastGroup).list.get(i).c_id;
						}else{
							info = info + ","+ totalCodintionList.get(lastGroup).list.get(i).c_id;
						}
					}
				}
				myMap.put("type10", info);
				
			}
			myMap.put("orderType", "1");
			myMap.put("page", "1");
		}

	}

	// 获取选择条件后的车辆数量
	private void getChooseCarCount() {
		HashMap<String, String> myMap = new HashMap<>();
		setChooseCountParam(myMap);

		// A failure leaves the button text as it was. A "400" match shows the returned count. A
		// "401" match shows the zero-count text, which also blocks opening the result screen.
		QcttHttpClient.post("/AppCar/conditionScreen", myMap,new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode, String errorMsg) {
			}

			@Override
			public void onSuccess(String result) {
				boolean judger = JsonJudger.JsonJudger(result,
						"statuses_code", "400");
				if (judger) {
					CarConditionScreenEntity carSelcount = JsonUtils.parser(result,
							CarConditionScreenEntity.class);
					if(carSelcount.data != null ){
						btn_count.setText("共有"+carSelcount.data.count+"款车符合您的要求");
					}
				} else if (JsonJudger.JsonJudger(result, "statuses_code", "401")) {
					btn_count.setText("共有0款车符合您的要求");
				}
			}
		});
	}
	
	/**
	 * Handles taps on option cells. Each cell's tag is "group,option", so "3,1" is the second
	 * option of group 3.
	 */
	private View.OnClickListener onAdapterGridTVclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String tag = view.getTag().toString();
			if (!StringUtils.isBlank(tag)) {
				
				String[] infos = tag.split(",");
				if(infos != null && infos.length >= 2){
					TextView tvName = (TextView) view;
					// A non-numeric tag part, or an index outside the lists or arrays, throws
					// inside this try; the tap is then ignored and no count is requested.
					try{
						int groupPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						// A tap in the last group toggles that option's tick: with four groups,
						// "3,1" flips lastGroupSelPos[1]. Index 0 is excluded, so a lone price
						// group stays single-choice.
						int totalGroupSize = totalCodintionList.size();
						//判断是否是最后一级 多选
						if(groupPos == totalGroupSize -1 && groupPos !=0){
							//切换对应位置的选中状态
							if(selPosInfo.lastGroupSelPos[subPos] == 1){
								selPosInfo.lastGroupSelPos[subPos] = 0;
								tvName.setBackgroundResource(R.drawable.xuanzhong_unsel);
								tvName.setTextColor(context.getResources().getColor(R.color.text_main));
							}else{
								selPosInfo.lastGroupSelPos[subPos] = 1;
								tvName.setBackgroundResource(R.drawable.xuanzhong);
								tvName.setTextColor(context.getResources().getColor(R.color.white));
							}
						}else {  // 非最后一级
							//包含可多选
							if(totalCodintionList.get(groupPos).name.contains("可多选")){
								//切换对应位置的选中状态
								if(selPosInfo.lastGroupSelPos[subPos] == 1){
									// For a group whose name contains 可多选, the tapped option's
									// index is toggled in lastGroupSelPos, the same array the last
									// group uses.
									selPosInfo.lastGroupSelPos[subPos] = 0;
									tvName.setBackgroundResource(R.drawable.xuanzhong_unsel);
									tvName.setTextColor(context.getResources().getColor(R.color.text_main));
								}else{
									selPosInfo.lastGroupSelPos[subPos] = 1;
									tvName.setBackgroundResource(R.drawable.xuanzhong);
									tvName.setTextColor(context.getResources().getColor(R.color.white));
								}
							}else{ //单选
								// Single choice: picking a different option moves the highlight to
								// it, and tapping the chosen one again clears the slot to -1.
								// Example: slot 0 holds 2; tapping "0,4" stores 4 and resets the
								// look of cell 2.
								int oldPos = selPosInfo.eachGroupSelPos[groupPos];
								
								selPosInfo.eachGroupSelPos[groupPos] = subPos;
								
								//if oldPos eauals newPos then not to run below
								if(oldPos != subPos){
									// The old cell is reached by walking up from the tapped
									// TextView to its RelativeLayout and the MyGridView, then down
									// to grid child oldPos and its first child. This relies on
									// each grid item being a RelativeLayout with the TextView as
									// its first child.
									RelativeLayout layout_info_cur = (RelativeLayout) tvName.getParent();
									MyGridView myGridView = (MyGridView) layout_info_cur.getParent();
									
									
									//oldPos recover
									if(oldPos != -1){
										TextView selBeforeview = (TextView) ((RelativeLayout) myGridView.getChildAt(oldPos)).getChildAt(0);
										selBeforeview.setBackgroundResource(R.drawable.xuanzhong_unsel);
										selBeforeview.setTextColor(context.getResources().getColor(R.color.text_main));
									}
									//newPos set
									tvName.setBackgroundResource(R.drawable.xuanzhong);
									tvName.setTextColor(context.getResources().getColor(R.color.white));
								}else{ //如果二者相同 置为无选中状态
									
									selPosInfo.eachGroupSelPos[groupPos] = -1;
									tvName.setBackgroundResource(R.drawable.xuanzhong_unsel);
									tvName.setTextColor(context.getResources().getColor(R.color.text_main));
								}
								
							}
							
						}
						// Every handled tap, including a deselect, requests a fresh count for the
						// updated selection.
						getChooseCarCount();
					}catch(Exception e){
						// 忽略格式错误的tag
					}
				}
			}
		}
	};

	

}
