/*
 * Shows the signed-in user's public test entries in a pull-to-refresh list that can be filtered by
 * status, paged, swiped to delete and tapped to open. A tab click or pull gadget calls
 * getPublicTestData, which posts the page number and optional status and hands the reply to
 * setMyPublicTestData. That method updates publicTestList and the empty, error and list views,
 * then setListData pushes the list to the adapter. A single isLoadDataFlag is shared by the list
 * and delete requests, so only one of them runs at a time. PAGE, selStatus and isGetLastInfoSuc
 * carry paging and filter state between calls.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.pulltorefresh.RefreshTime;
import com.ixtanex.qctt.ui.adapters.MyPublicTestAdapter;
import com.ixtanex.qctt.ui.view.PullToRefreshSwipeMenuListView;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPublicTestActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {

	/**
	 * Tab that is currently selected; clicking it again is ignored, and it starts as tv_total in
	 * initData.
	 */
	private View curselView;
	private String TAG = getClass().getName().toString();
	private RelativeLayout rl_back;
	private TextView tv_total,tv_pass,tv_wait,tv_no_pass,tv_send_public_test,tv_title;
	private ImageView iv_top;
	private Context context;
	/**
	 * Zero-based page index sent as "page"; when it is 0 the reply replaces the list, otherwise
	 * the reply is appended.
	 */
	private int PAGE = 0;
	/**
	 * Status filter sent with each list request; empty means no "status" parameter, and the tab
	 * handlers set it to "", "1", "0" or "2".
	 */
	private String selStatus="";
	/**
	 * False after a failed list reply, so onLoadMore asks for the same page again instead of
	 * advancing.
	 */
	private boolean isGetLastInfoSuc = true;
	private LinearLayout layout_empty;
	private ImageView iv_error;
	private PullToRefreshSwipeMenuListView ptr_listview;
	/**
	 * Set while any list or delete request is pending; every request path checks it first and the
	 * callbacks clear it.
	 */
	private boolean isLoadDataFlag = false;
	private MyPublicTestAdapter myPublicTestAdapter;
	/**
	 * List index of the row chosen for deletion, or -1 when none is pending; it is kept until the
	 * delete reply arrives.
	 */
	private int selPos = -1;
	private List<PublicTestBean.PublicTestInfo> publicTestList;
	/**
	 * A page with fewer rows than this is taken as the last one and turns off load-more.
	 */
	private int PAGE_SIZE = 15;
	private RelativeLayout rl_title_news;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_public_test);
		// context must be set before initData, because that method shows the loading dialog and
		// starts the first request.
		context=this;
		initView();
		initData();
	}

	private void initView() {
		ptr_listview = (PullToRefreshSwipeMenuListView) findViewById(R.id.ptr_listview);
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		tv_wait = (TextView) findViewById(R.id.tv_wait);
		tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
		tv_send_public_test = (TextView) findViewById(R.id.tv_send_public_test);
		iv_top = (ImageView) findViewById(R.id.iv_top);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		rl_title_news= (RelativeLayout) findViewById(R.id.rl_title_news);
		tv_title= (TextView) findViewById(R.id.tv_title);
		// Uses the holiday theme colors from QcttGlobal when isNetColor is set, otherwise the
		// app's resource colors.
		if (QcttGlobal.isNetColor) {
			rl_title_news.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
			tv_send_public_test.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_title_news.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
			tv_send_public_test.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}
	}

	private void initData() {
		rl_back.setOnClickListener(onClickListener);
		tv_total.setOnClickListener(onClickListener);
		tv_pass.setOnClickListener(onClickListener);
		tv_wait.setOnClickListener(onClickListener);
		tv_no_pass.setOnClickListener(onClickListener);
		iv_top.setOnClickListener(onClickListener);
		tv_send_public_test.setOnClickListener(onClickListener);
		ptr_listview.setOnScrollListener(onScrollListener);
		ptr_listview.setOnItemClickListener(onItemClickListener);
		iv_error.setOnClickListener(onClickListener);
		ptr_listview.setPullRefreshEnable(true);
		ptr_listview.setPullLoadEnable(true);
		ptr_listview.setXListViewListener(this);
		setMenuInfo();
		// This must be set before any tab click, because the tab handlers act only when curselView
		// is non-null.
		curselView = tv_total;
		publicTestList=new ArrayList<PublicTestBean.PublicTestInfo>();
		getPublicTestData(selStatus,true);
	}

	private void setListData() {
		// The adapter is built on the first call only. Later calls pass the list reference again,
		// because a page-0 reply replaces publicTestList with a new object.
		if (myPublicTestAdapter == null) {
			myPublicTestAdapter = new MyPublicTestAdapter(context, publicTestList);
			ptr_listview.setAdapter(myPublicTestAdapter);
		} else {
			myPublicTestAdapter.setList(publicTestList);
			myPublicTestAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns the clicked tab green and the other three black, so exactly one tab stays highlighted.
	 */
	private void setTextViewColor(View view) {
		TextView myView=(TextView) view;
		if(tv_total.equals(myView)){
			tv_total.setTextColor(getResources().getColor(R.color.green));
		}else{
			tv_total.setTextColor(getResources().getColor(R.color.black));
		}
		
		if(tv_pass.equals(myView)){
			tv_pass.setTextColor(getResources().getColor(R.color.green));
		}else{
			tv_pass.setTextColor(getResources().getColor(R.color.black));
		}
		
		if(tv_wait.equals(myView)){
			tv_wait.setTextColor(getResources().getColor(R.color.green));
		}else{
			tv_wait.setTextColor(getResources().getColor(R.color.black));
		}
		
		if(tv_no_pass.equals(myView)){
			tv_no_pass.setTextColor(getResources().getColor(R.color.green));
		}else{
			tv_no_pass.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	/**
	 * Resets paging and selection for a new filter, then loads its first page with the dialog
	 * shown. isLoadDataFlag is cleared so the new request is sent even if one is in flight. The
	 * older reply is then dropped by the status check in the callbacks.
	 */
	private void getSelTypeTestData(){
		PAGE=0;
		iv_error.setVisibility(View.GONE);
		ptr_listview.setVisibility(View.GONE);
		if(publicTestList !=null){
			publicTestList.clear();
		}
		selPos = -1;
		isLoadDataFlag = false;
		getPublicTestData(selStatus,true);
		
	}
	private void getPublicTestData(final String status,boolean isShowDialogFlag){
		if (!isLoadDataFlag) {
			if(isShowDialogFlag){
				DialogUtils.showLoadingMessage(context, "正在加载，请稍候",true);
			}
			isLoadDataFlag = true;
			HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
			upParamsMap3.put("page", PAGE+"");
			// A blank status leaves the parameter out, so the server gets no filter for the "all"
			// tab.
			if(!StringUtils.isBlank(status)){
				upParamsMap3.put("status", status);
			}
			QcttHttpClient.post("/PublicTest/myPublicTestList", upParamsMap3, new TypeStringHttpHandler() {

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					isLoadDataFlag = false;
					DialogUtils.dismiss();
					// 只处理当前所选状态的结果
					if (selStatus!=null && status!=null && selStatus.equals(status)) {
						// A failure passes "0" in place of a response body, so it goes through the
						// same status-code checks as a reply.
						setMyPublicTestData("0");
					}
				}

				@Override
				public void onSuccess(String result) {
					isLoadDataFlag = false;
					DialogUtils.dismiss();
					if (selStatus!=null && status!=null && selStatus.equals(status)) {
						setMyPublicTestData(result);
					}
				}
			});
		}
	}

	private void setMyPublicTestData(String info) {
		// A statusCode of "400" is the branch that shows the list and applies the page.
		boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode",
				"400");
		if (jsonJudger) {
			ptr_listview.setVisibility(View.VISIBLE);
			isGetLastInfoSuc = true;
			PublicTestBean publicTestBean = JsonUtils.parser(info,
					PublicTestBean.class);
			List<PublicTestBean.PublicTestInfo> tempList = publicTestBean.data;
			int size = 0;
			if (tempList != null) {
				size = tempList.size();
			}
			// Page 0 replaces the list outright, so a refresh does not duplicate rows.
			if (PAGE == 0) {
				publicTestList = tempList;
			} else {
				if (tempList != null) {
					publicTestList.addAll(tempList);
				}
			}
			
			// For example, 10 rows with a page size of 15 turn load-more off, while exactly 15
			// rows keep it on.
			if (size < PAGE_SIZE) {
				ptr_listview.setPullLoadEnable(false);
			} else {
				ptr_listview.setPullLoadEnable(true);
			}
			layout_empty.setVisibility(View.GONE);
			iv_error.setVisibility(View.GONE);
		} else if(JsonJudger.JsonJudger(info, "statusCode",
					"401")){
			isGetLastInfoSuc = false;
			// The empty layout is shown only for the first page; a "401" on a later page keeps the
			// rows already shown.
			if(PAGE == 0){
				layout_empty.setVisibility(View.VISIBLE);
				iv_error.setVisibility(View.GONE);
				ptr_listview.setVisibility(View.GONE);
			}
		} else {
			isGetLastInfoSuc = false;
			iv_error.setVisibility(View.VISIBLE);
			layout_empty.setVisibility(View.GONE);
		}
		// This runs on every branch, so the adapter always reflects publicTestList after a reply.
		setListData();
	}

	/**
	 * 任务条目项的菜单栏
	 */
	private void setMenuInfo() {
		// step 1. create a SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// The menu has one gray item with an icon, which arrives as index 0 in
				// onMenuItemClick.
				openItem.setBackground(new ColorDrawable(Color.rgb(215, 215, 215)));
				// set item width
				openItem.setWidth(dp2px(40));
				// set item icon
				openItem.setIcon(R.drawable.qingchu);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		ptr_listview.setMenuCreator(creator);
		ptr_listview
		.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position,SwipeMenu menu, int index) {
				// Reads the row from publicTestList by the menu's position and keeps that position
				// in selPos until the delete reply.
				PublicTestBean.PublicTestInfo item = publicTestList.get(position);
				switch (index) {
				case 0:
					selPos = position;
					deletePublicData(item.id);
					break;
				}
			}
		});
	}

	private int dp2px(int dp) {
		// Converts dp to pixels using the display density and truncates, so 40dp at density 2.0
		// gives 80px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 删除发榜任务
	 * 
	 * @param id
	 */
	private void deletePublicData(String id) {
		// The shared flag blocks a delete while a list request is pending; in that case the swipe
		// action does nothing.
		if (!isLoadDataFlag) {
			DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
			isLoadDataFlag = true;
			HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
			upParamsMap3.put("id", id);
			QcttHttpClient.post("/PublicTest/delPublicTest", upParamsMap3,
					new TypeStringHttpHandler() {

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					isLoadDataFlag = false;
					DialogUtils.dismiss();
					QcttGlobal.showToast(context, "删除失败");
				}

				@Override
				public void onSuccess(String result) {
					isLoadDataFlag = false;
					DialogUtils.dismiss();
					boolean judger = JsonJudger.JsonJudger(result,
							"statusCode", "400");
					if (judger) {
						// The row is removed only if selPos is still set and inside the list,
						// because a tab switch resets selPos to -1 and clears the list.
						if (publicTestList != null && selPos != -1
								&& selPos < publicTestList.size()) {		
							publicTestList.remove(selPos);
							selPos = -1;
							setListData();
						}
					} else {
						QcttGlobal.showToast(context, "删除失败");
					}
				}
			});
		}
	}
	/*------------------------------------------OnClickListener---------------------------------------------*/
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.iv_top:
				// The button jumps to the top only when there are rows, then hides until the next
				// scroll stops past the threshold.
				if (publicTestList != null && !publicTestList.isEmpty()) {
					ptr_listview.setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_error:
				iv_error.setVisibility(View.GONE);
				// Retries the current filter from the current PAGE.
				getPublicTestData(selStatus,true);
				break;
			case R.id.tv_total:
				// Each tab reloads only when it is not already selected; the other tabs repeat
				// this with their own status value.
				if(curselView !=null && curselView!=v){
					curselView=v;
					selStatus="";
					setTextViewColor(v);
					getSelTypeTestData();
				}
				break;
			case R.id.tv_pass:
				if(curselView !=null && curselView!=v){
					curselView=v;
					selStatus="1";
					setTextViewColor(v);
					getSelTypeTestData();
				}
				break;
			case R.id.tv_wait:
				if(curselView !=null && curselView!=v){
					curselView=v;
					selStatus="0";
					setTextViewColor(v);
					getSelTypeTestData();
				}
				break;
			case R.id.tv_no_pass:
				if(curselView !=null && curselView!=v){
					curselView=v;
					selStatus="2";
					setTextViewColor(v);
					getSelTypeTestData();
				}
				break;
			case R.id.tv_send_public_test:
				Intent intent = new Intent(context, SendoutTemplateActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/*------------------------------------------OnItemClickListener---------------------------------------------*/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// 减去列表头部
			pos=pos-1;
			if (pos >= 0 && pos < publicTestList.size()) {
				// Only rows whose status is "1" open a page; the jump info uses the row id for
				// both resourceLoc and id.
				if(!"2".equals(publicTestList.get(pos).status) && "1".equals(publicTestList.get(pos).status)){
					ArticleJumpInfo articleJumpInfo=new ArticleJumpInfo();
					articleJumpInfo.resourceLoc=publicTestList.get(pos).id;;
					articleJumpInfo.jumpType=Integer.parseInt(publicTestList.get(pos).jumpType);
					articleJumpInfo.title=publicTestList.get(pos).title;
					articleJumpInfo.is_essence=publicTestList.get(pos).is_essence;
					articleJumpInfo.id=publicTestList.get(pos).id;
					JumpTypeAddOtherDao.getJumpPage(MyPublicTestActivity.this, articleJumpInfo);
				}
			}
		}
	};

	/*----------------------------------------OnScrollListener---------------------------------------------*/
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Shows the back-to-top button once scrolling stops with a position after 5
				// visible, for example 6 or higher.
				if (ptr_listview.getLastVisiblePosition() > 5) {
					iv_top.setVisibility(View.VISIBLE);
					iv_top.setOnClickListener(onClickListener);
				} else {
					iv_top.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 更新刷新时间并停止刷新和加载更多
	 */
	private void onLoad() {
		// This stops the refresh and load-more indicators right away, before the new request has
		// finished.
		ptr_listview.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
		ptr_listview.stopRefresh();
		ptr_listview.stopLoadMore();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		onLoad();
		if (!isLoadDataFlag) {
			// Resets to the first page without clearing the list; the page-0 reply then replaces
			// the rows.
			PAGE = 0;
			getPublicTestData(selStatus, false);
		}
	}

	@Override
	public void onLoadMore() {
		onLoad();
		if (!isLoadDataFlag) {
			// For example, if page 2 failed, PAGE stays 2 and the next pull asks for page 2 again.
			if (isGetLastInfoSuc) {
				PAGE++;
			}
			getPublicTestData(selStatus, false);
		}
	}
	class MyPublicType{
		String status;
		String title;
	}
}
