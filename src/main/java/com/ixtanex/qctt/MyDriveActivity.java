/*
 * Shows the signed-in user's test-drive bookings in a pull-to-refresh list, fetched page by page
 * from the getTestDrive endpoint. onStart and a pull-down both reset to page 1 and set ISFRESH, so
 * the next successful response replaces the list. A pull-up clears ISFRESH and advances PAGER, so
 * the response is appended instead. arrayList is the one data store shared by the request
 * callback, the adapter, the row delete callback and the item click handler, which opens the car's
 * model page.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.MyDriveBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.view.MyViewGroup_MyDrive;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvovo.utils.volley.AsyncHttpClientDao;
import com.ixtanex.qctt.util.JsonJudger;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * 预约试驾
 */
public class MyDriveActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView pty_myDrive;
	private RelativeLayout rl_myMessage,rl_noresult_drive;
	private TextView tv_myDrive;
	/**
	 * Backing list for the adapter; cleared on a page-1 load, extended by later pages and shrunk
	 * when a row is deleted.
	 */
	private ArrayList<MyDriveBean.DriveInfos> arrayList;
	private myDriveAdapter myMessageAdapter;
	/**
	 * When true the next successful response replaces arrayList and re-attaches the adapter; when
	 * false the response is appended.
	 */
	boolean ISFRESH = true;
	/**
	 * Page number sent to the server, starting at 1; reset to 1 on start and pull-down,
	 * incremented on each pull-up.
	 */
	int PAGER = 1;
	private ImageView iv_back_mymessage, iv_drive_logo;
	private ProgressBar pb_mydriver_seach;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.init(getApplication());
		setContentView(R.layout.activity_driveforme);
		initView();
		// Created before onStart sends the first request, so the response callback finds a list to
		// fill.
		arrayList = new ArrayList<MyDriveBean.DriveInfos>();
		//设置会话的延续时间
        MobclickAgent.setSessionContinueMillis(3000);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each time the activity becomes visible, the list is reloaded from page 1.
		ISFRESH = true;
		PAGER = 1;
		initData();
	}

	private void initData() {
		if (myMessageAdapter == null) {
			myMessageAdapter = new myDriveAdapter();
		}
		//获取userid,没有userid不查询
		String userID = BaseApplication.userID;
		// A userID of "0" means no user is signed in; no request is made and the list stays empty.
		if (!userID.equals("0")) {
			getMyDrive(userID,PAGER,true);	
		}
		iv_back_mymessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();
			}
		});
	}

	private void initView() {
		pb_mydriver_seach = (ProgressBar) findViewById(R.id.pb_mydriver_seach);
		rl_myMessage = (RelativeLayout) findViewById(R.id.rl_myMessage);
		tv_myDrive = (TextView) findViewById(R.id.tv_myDrive);
		iv_back_mymessage = (ImageView) findViewById(R.id.iv_back_myMessage);
		pty_myDrive = (PullToRefreshListView) findViewById(R.id.pty_myDrive);
		rl_noresult_drive = (RelativeLayout) findViewById(R.id.rl_noresult_drive);
		iv_drive_logo = (ImageView) findViewById(R.id.iv_drive_logo);
		if (QcttGlobal.isNetColor) {
			rl_myMessage.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_myDrive.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else {
			rl_myMessage.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_myDrive.setTextColor(getResources().getColor(R.color.black));
		}
		pty_myDrive.setOnRefreshListener(this);
		
		// 设置模式, PULL_FROM_START--头部刷新, PULL_FROM_END--底部刷新, BOTH--两个方向
		pty_myDrive.setMode(PullToRefreshBase.Mode.BOTH);
		pty_myDrive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						 CartypeActivity.class);
				// Row positions count the refresh header as position 0, so position 1 maps to
				// arrayList index 0.
				String carid = arrayList.get(position-1).carid;
				String title = arrayList.get(position-1).car_name;
				String picUrl = arrayList.get(position-1).car_pic;
				 intent.putExtra("carid", carid);
				 intent.putExtra("title", title);
				 intent.putExtra("picUrl", picUrl);
				 startActivity(intent);
			}
		});   
	}
	
	/**
	 * Posts userid and page to the test-drive endpoint. isShownDialog only controls the progress
	 * bar: it is set for the first load and cleared for pull gestures, which show their own
	 * indicator.
	 */
	private void getMyDrive(String userid,final int pager,boolean isShownDialog) {
		HashMap<String, String> upParamsMap = new HashMap<String,String>();
		upParamsMap.put("userid", userid);
		upParamsMap.put("page", pager+"");
		String urlString = Constants.HOST_URL + "/Mine/getTestDrive";
		if (isShownDialog) {
			//获取试驾数据加载，正在获取数据
			pb_mydriver_seach.setVisibility(View.VISIBLE);
		}
		AsyncHttpClientDao asyncHttpClientDao = new AsyncHttpClientDao(urlString, upParamsMap);
		asyncHttpClientDao.setSuccessListener(new AsyncHttpClientDao.onSuccessListener() {
			
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pb_mydriver_seach.setVisibility(View.GONE);
				String data = new String(responseBody);
				// Only a statuses_code of 10001 is handled as a page of results; any other reply
				// is treated as an empty page.
				boolean jsonJudger = JsonJudger.JsonJudger(data, "statuses_code", "10001");
				if (jsonJudger) {
					Gson gson = new Gson();
					MyDriveBean myDriveBean = gson.fromJson(data, MyDriveBean.class);
					if (ISFRESH) {
						arrayList.clear();
					}
					arrayList.addAll(myDriveBean.data);
					// A fresh load re-attaches the adapter, while an appended page only notifies
					// it of the added rows.
					if(ISFRESH){
						//将适配器数据加载UI上
						pty_myDrive.setAdapter(myMessageAdapter);
					}else{
						myMessageAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty reply for a later page means the end was reached, so the toast is
					// shown and the current rows stay. For page 1 the list is emptied and the
					// no-result view is shown.
					if(pager>1){
						Toast.makeText(MyDriveActivity.this, "没有更多数据了", 0).show();
					}else{
						rl_noresult_drive.setVisibility(View.VISIBLE);
						iv_drive_logo.setVisibility(View.GONE);
						arrayList.clear();
						myMessageAdapter.notifyDataSetChanged();
						if (arrayList.size()>0) {
							myMessageAdapter.notifyDataSetChanged();
						}else {
							rl_noresult_drive.setVisibility(View.VISIBLE);
							iv_drive_logo.setVisibility(View.GONE);
							
						}
					}
				}
				// Stops the pull gesture's spinner on every success path; the failure listener
				// does the same.
				pty_myDrive.onRefreshComplete();
			}
		});
		asyncHttpClientDao.setFailureListener(new AsyncHttpClientDao.onFailureListener() {
			
			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				pb_mydriver_seach.setVisibility(View.GONE);
				Log.i("message", "取消预约失败");
				pty_myDrive.onRefreshComplete();
				
			}
		});
		
	}
	/**
	 * Reads straight from arrayList, so changes to that list appear after notifyDataSetChanged or
	 * a new setAdapter.
	 */
	private class myDriveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
				return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			DriveHolder driveHolder;
			// Recycles row views; the holder keeps the custom row group, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				view = View.inflate(getApplicationContext(), R.layout.item_mydrive_use, null);
				driveHolder = new DriveHolder();
				driveHolder.myView= (MyViewGroup_MyDrive)view.findViewById(R.id.MyViewGroup_MyDrive);
				view.setTag(driveHolder);
			}  else {
				view = convertView;
				driveHolder = (DriveHolder) convertView.getTag();
			}
			// The delete callback is re-bound on every getView, so it removes the row's current
			// position rather than the one it was first created for. After the removal the adapter
			// refreshes and later rows shift up by one.
			driveHolder.myView.setonClickItemFresh(new MyViewGroup_MyDrive.onClickItemFresh() {
				
				@Override
				public void onDel() {
					arrayList.remove(position);
					myMessageAdapter.notifyDataSetChanged();
				}
			});
			driveHolder.myView.settv_CarId(arrayList.get(position).carid);
				driveHolder.myView.settv_time( arrayList.get(position).time);
				driveHolder.myView.settv_title( arrayList.get(position).car_name);
				// car_pic is a path on the host, so it is prefixed with HOST_URL here; the click
				// handler passes it on unprefixed.
				String url =  Constants.HOST_URL+arrayList.get(position).car_pic;
				driveHolder.myView.setiv_pic(MyDriveActivity.this,url);
			return view;
		}

	} 
	
	public class DriveHolder {
		MyViewGroup_MyDrive myView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		// Pull-down restarts at page 1 so the response replaces the list.
		ISFRESH = true;
		PAGER = 1;
		getMyDrive(BaseApplication.userID, PAGER,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");// 刚下拉时，显示的提示
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载");// 下来达到一定距离时，显示的提示
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");// 刷新时
		// Pull-up requests the next page for appending; for example, once pages 1 and 2 are loaded
		// PAGER becomes 3.
		ISFRESH = false;
		PAGER++;
		getMyDrive(BaseApplication.userID, PAGER,false);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
