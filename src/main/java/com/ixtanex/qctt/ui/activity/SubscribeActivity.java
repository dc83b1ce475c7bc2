/*
 * Shows the user's subscriptions in a pull-to-refresh list. The list is loaded page by page from
 * /News/myFollowList, with an optional search keyword. The user can cancel one subscription
 * through a confirm dialog that posts to /News/followBrand. Every page load goes through
 * getMySubscribeData, which initData, onResume, the search button and both pull gestures call, and
 * a successful reply is handed to setSubscribeData to fill or extend mySubscribeList and the
 * adapter. PAGE and keyWordStr are shared state: pull gestures resend the last searched keyword,
 * and PAGE decides whether a reply replaces or extends the list.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.UpdateListeren;
import com.ixtanex.qctt.model.MySubscribeBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.ui.adapters.MySubscribeAdapter;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private LinearLayout ll_goback, ll_non_subscribe_data;
	private ImageView iv_net_error;
	/**
	 * Rows shown by the adapter; setSubscribeData replaces it by reference with the parsed
	 * page-one list, so after the first load it is no longer the instance created in initData.
	 */
	private List<MySubscribeBean.SubscribeData> mySubscribeList;
	private PullToRefreshListView ptr_subsrcibe_brand;
	private LinearLayout ll_subscribe_search;
	private MySubscribeAdapter subscribeAdapter;
	/**
	 * Page number of the latest request, starting at 1. onResume, a search and a pull-down reset
	 * it to 1, and a pull-up increases it. setSubscribeData reads it to choose between replacing
	 * and appending.
	 */
	private int PAGE = 1;
	private LinearLayout ll_subscribe_searching;
	private EditText et_search_car;
	private LinearLayout ll_search_goback;
	/**
	 * Last keyword submitted from the search box; empty means no filter. Pull gestures resend it,
	 * while initData and onResume send an empty keyword without clearing this field.
	 */
	private String keyWordStr = "";
	private TextView tv_to_subscribe,tv_subscribe_add_more;
	private View view_40_percent_white;
	private RelativeLayout rl_my_subscribe_content,rl_my_subscribe_title,rl_my_subscribe_search_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);

		ll_goback = (LinearLayout) findViewById(R.id.ll_goback);
		iv_net_error = (ImageView) findViewById(R.id.iv_net_error);
		ptr_subsrcibe_brand = (PullToRefreshListView) findViewById(R.id.ptr_subsrcibe_brand);
		ll_subscribe_search = (LinearLayout) findViewById(R.id.ll_subscribe_search);
		ll_non_subscribe_data = (LinearLayout) findViewById(R.id.ll_non_subscribe_data);
		tv_to_subscribe = (TextView) findViewById(R.id.tv_to_subscribe);
		tv_subscribe_add_more = (TextView) findViewById(R.id.tv_subscribe_add_more);
		rl_my_subscribe_title = (RelativeLayout) findViewById(R.id.rl_my_subscribe_title);
		rl_my_subscribe_search_title = (RelativeLayout) findViewById(R.id.rl_my_subscribe_search_title);
		ll_search_goback = (LinearLayout) findViewById(R.id.ll_search_goback);
		ll_subscribe_searching = (LinearLayout) findViewById(R.id.ll_subscribe_searching);
		et_search_car = (EditText) findViewById(R.id.et_search_car);
		view_40_percent_white = findViewById(R.id.view_40_percent_white);
		rl_my_subscribe_content = (RelativeLayout) findViewById(R.id.rl_my_subscribe_content);

		// Start in the list state; the empty panel and the retry image are shown only after a
		// reply.
		ll_non_subscribe_data.setVisibility(View.GONE);
		rl_my_subscribe_content.setVisibility(View.VISIBLE);
		iv_net_error.setVisibility(View.GONE);
		initData();
	}

	private void initData() {
		mySubscribeList = new ArrayList<MySubscribeBean.SubscribeData>();
		ptr_subsrcibe_brand.setOnRefreshListener(this);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
		// page.
		ptr_subsrcibe_brand.setMode(PullToRefreshBase.Mode.BOTH);
		iv_net_error.setOnClickListener(this);
		ll_goback.setOnClickListener(this);
		tv_to_subscribe.setOnClickListener(this);

		ll_search_goback.setOnClickListener(this);
		ll_subscribe_searching.setOnClickListener(this);
		ll_subscribe_search.setOnClickListener(this);
		tv_subscribe_add_more.setOnClickListener(this);
		getMySubscribeData("", PAGE, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well as on each return to this screen, for example from
		// MainAddActivity, so each time the list is reloaded from page 1 without a keyword.
		PAGE = 1;
		getMySubscribeData("", PAGE, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_goback:
				finish();
				break;
			case R.id.ll_subscribe_search:// 进入搜索界面
				// Only swaps the title bars; no request is sent until ll_subscribe_searching is
				// tapped.
				rl_my_subscribe_title.setVisibility(View.GONE);
				iv_net_error.setVisibility(View.GONE);
				rl_my_subscribe_search_title.setVisibility(View.VISIBLE);
				break;
			// The back button in the search title closes the whole screen rather than restoring
			// the normal title.
			case R.id.ll_search_goback:
				finish();
				break;
			case R.id.ll_subscribe_searching:
				// An empty box after trim sends an unfiltered request, which acts as a reload of
				// page 1.
				keyWordStr = et_search_car.getText().toString().trim();
				PAGE = 1;
				getMySubscribeData(keyWordStr, PAGE, true);
				break;
			case R.id.tv_subscribe_add_more:
				// Both add buttons open MainAddActivity with fragmentType "2"; onResume reloads
				// the list on return.
				Intent addMoreIntent = new Intent(this,MainAddActivity.class);
				addMoreIntent.putExtra("fragmentType","2");
				startActivity(addMoreIntent);
				break;
			case R.id.tv_to_subscribe:
				Intent toIntent = new Intent(this,MainAddActivity.class);
				toIntent.putExtra("fragmentType","2");
				startActivity(toIntent);
				break;
		}
	}

	/**
	 * The keyWordStr parameter shadows the field. showHintDialog is false for pull gestures, which
	 * have their own refresh header. Every outcome ends the pull-to-refresh state and dismisses
	 * the loading dialog.
	 */
	private void getMySubscribeData(final String keyWordStr, final int page,
			boolean showHintDialog) {
		if(showHintDialog){
			DialogUtils.showLoadingMessage(context, "正在加载...", true, null);
		}
		// A non-empty keyword clears the list before each request, including pull-up pages of a
		// search, so search results show only the rows of the latest reply. The 40 percent white
		// overlay is visible only in search mode.
		if (!"".equals(keyWordStr)) {
			mySubscribeList.clear();
			view_40_percent_white.setVisibility(View.VISIBLE);
		} else {
			view_40_percent_white.setVisibility(View.GONE);
		}
		ll_non_subscribe_data.setVisibility(View.GONE);
		rl_my_subscribe_content.setVisibility(View.VISIBLE);
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("key_word", keyWordStr);
		// The page is sent as a string, so page 3 goes as "3".
		upParamsMap.put("page", "" + page);
		QcttHttpClient.post("/News/myFollowList", upParamsMap, new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// A transport failure hides both the list and the empty panel and shows
						// the retry image instead.
						ptr_subsrcibe_brand.onRefreshComplete();
						ll_non_subscribe_data.setVisibility(View.GONE);
						rl_my_subscribe_content.setVisibility(View.GONE);
						iv_net_error.setVisibility(View.VISIBLE);
						DialogUtils.dismiss();
					}
					@Override
					public void onSuccess(String result) {
						// Here statusCode "400" is the success code, "401" means no data, and any
						// other code is treated as an error.
						boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
						if (judger) {
							ptr_subsrcibe_brand.onRefreshComplete();
							DialogUtils.dismiss();
							setSubscribeData(result);
						} else {
							ptr_subsrcibe_brand.onRefreshComplete();
							boolean noData = JsonJudger.JsonJudger(result, "statusCode", "401");
							if (noData) {
								// A no-data reply shows the empty panel only if nothing is listed
								// yet; when rows are already loaded, for example on a later page,
								// the list stays as it is.
								if(mySubscribeList==null||mySubscribeList.size()<1){
									ll_non_subscribe_data.setVisibility(View.VISIBLE);
									rl_my_subscribe_content.setVisibility(View.GONE);
									iv_net_error.setVisibility(View.GONE);
								}
							} else {
								ll_non_subscribe_data.setVisibility(View.GONE);
								rl_my_subscribe_content.setVisibility(View.GONE);
								iv_net_error.setVisibility(View.VISIBLE);
							}
							DialogUtils.dismiss();
						}
					}
				});

	}

	/**
	 * Checks the status again, then parses the reply with Gson into MySubscribeBean, whose data
	 * list holds the rows of one page.
	 */
	private void setSubscribeData(String json) {
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			MySubscribeBean mySubBean = gson.fromJson(json, MySubscribeBean.class);
			// A missing bean or data list counts as empty: the empty panel appears only when no
			// rows are loaded, and the method returns without touching the adapter.
			if(mySubBean==null||mySubBean.data==null){
				if(mySubscribeList==null||mySubscribeList.size()<1){
					ll_non_subscribe_data.setVisibility(View.VISIBLE);
					rl_my_subscribe_content.setVisibility(View.GONE);
				}
				return;
			}else if (PAGE > 1) {

				if (mySubBean.data.size() > 0) {

					mySubscribeList.addAll(mySubBean.data);
					subscribeAdapter.setSubscribeList(mySubscribeList);
					subscribeAdapter.notifyDataSetChanged();
				}

			} else {

				// Page one replaces the list with the parsed list; an empty page-one reply keeps
				// the previous rows.
				if (mySubscribeList == null) {
					mySubscribeList = mySubBean.data;
				} else if (mySubBean.data.size() > 0) {
					mySubscribeList.clear();
					mySubscribeList = mySubBean.data;
				}
				// The adapter is created on the first page-one reply and reused after that, with
				// the new list handed to it.
				if (subscribeAdapter == null) {
					subscribeAdapter = new MySubscribeAdapter(this, mySubscribeList, onAdapterClickListener);
					ptr_subsrcibe_brand.setAdapter(subscribeAdapter);
				} else {
					subscribeAdapter.setSubscribeList(mySubscribeList);
					subscribeAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Row callback from MySubscribeAdapter. It asks for confirmation before cancelling the
	 * subscription at the tapped position.
	 */
	private UpdateListeren onAdapterClickListener = new UpdateListeren() {

		@Override
		public void onClick(int position, View view) {
			final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(context, R.layout.view_push_hint, null);

			TextView tv_hint_content = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
			tv_hint_content.setText("取消此订阅?");
			Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog_hint.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
					if (mySubscribeList != null && mySubscribeList.get(position) != null) {
						// The row's id and type identify the subscription, and class_type is
						// always "2" from this screen.
						cancelSubscribe(position, mySubscribeList.get(position).id, mySubscribeList.get(position).type,
								"2");
					}
				}
			});
		}
	};

	/**
	 * Posts the cancel request for one row. On statusCode "400" the row at the captured position
	 * is removed locally without reloading the list; any other reply or a failure shows a
	 * network-error toast.
	 */
	private void cancelSubscribe(final int position, String tagId, String type, String classType) {

		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("tag_id", tagId);
		upParamsMap.put("type", type);
		upParamsMap.put("class_type", classType);
		QcttHttpClient.post("/News/followBrand", upParamsMap, new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						Toast.makeText(SubscribeActivity.this, "网络异常,请重试!", Toast.LENGTH_SHORT).show();
						DialogUtils.dismiss();
					}

					@Override
					public void onSuccess(String result) {
						boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
						if (judger) {
							DialogUtils.dismiss();
							Toast.makeText(SubscribeActivity.this, "取消订阅成功!", Toast.LENGTH_SHORT).show();
							mySubscribeList.remove(position);
							subscribeAdapter.notifyDataSetChanged();
							
						} else {
							Toast.makeText(SubscribeActivity.this, "网络异常,请重试!", Toast.LENGTH_SHORT).show();
							DialogUtils.dismiss();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1 with the current keyword and no loading dialog.
		PAGE = 1;
		getMySubscribeData(keyWordStr, PAGE, false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// PAGE advances before the request and stays advanced whatever the reply, so the next
		// pull-up asks for the page after this one.
		PAGE++;
		getMySubscribeData(keyWordStr, PAGE, false);
	}
}
