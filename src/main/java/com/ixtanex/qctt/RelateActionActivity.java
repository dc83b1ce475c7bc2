/*
 * Shows a paged, pull-to-refresh list of related activities. getRelationListData posts the current
 * PAGE to the activityList endpoint on a pool thread and posts the response back. dealListData
 * then replaces the list (PAGE 0) or appends to it, updates the error image and the list mode, and
 * refreshes the adapter. isLoadDataFlag keeps one request in flight, and isGetLastInfoSuc decides
 * whether pulling up advances PAGE or repeats the same page. Tapping a row opens
 * ActionDetailsActivity with that row's id, and a back-to-top button shows once scrolling stops
 * past the fifth row.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.ActionListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 相关活动列表页面
 */
public class RelateActionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private String TAG=getClass().getName().toString();
	private ImageView iv_back;
	private PullToRefreshListView ptr_action_list;
	private ImageView iv_error;
	private ImageView iv_top;
	private RelativeLayout rl_title;
	private TextView tv_title;
	private Context context;
	/**
	 * Set true after status 400 or 401, false after a blank response or any other status. Pull-up
	 * only advances PAGE while it is true, so a failed page is requested again instead of skipped.
	 */
	private boolean isGetLastInfoSuc=true;
	/**
	 * Set when a request is queued and cleared in the posted callback; the loader and both pull
	 * handlers do nothing while it is true.
	 */
	private boolean isLoadDataFlag=false;
	/**
	 * Zero-based page index sent as "page"; 0 means the response replaces the list instead of
	 * extending it.
	 */
	private int PAGE=0;
	/**
	 * Never sent to the server; it is only compared with the size of the returned page to detect
	 * the last page.
	 */
	private int PAGE_SIZE=15;
	/**
	 * Null until the first page with data arrives; the adapter and the click handlers read it
	 * directly.
	 */
	private List<ActionListBean.RelateActionInfo> relateActionList;
	private RelateActionAdapter relateActionAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_action_list);
		initView();
		initData();
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ptr_action_list=(PullToRefreshListView)findViewById(R.id.ptr_action_list);
		iv_error=(ImageView)findViewById(R.id.iv_error);
		iv_top=(ImageView)findViewById(R.id.iv_top);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Holiday theme colours from QcttGlobal win when isNetColor is set; otherwise the title
		// bar uses resource colours.
		if(QcttGlobal.isNetColor){
			rl_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_title.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
	}

	private void initData() {
		iv_back.setOnClickListener(onClickListener);
		iv_error.setOnClickListener(onClickListener);
		iv_top.setOnClickListener(onClickListener);
		// Starts with both pull directions; dealListData narrows this to pull-down once a short
		// page or a 401 arrives.
		ptr_action_list.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_action_list.setOnRefreshListener(this);
		ptr_action_list.setOnItemClickListener(onItemClickListener);
		ptr_action_list.setOnScrollListener(onScrollListener);
		getRelationListData(true);
	}
	
	/**
	 * 适配器数据更新显示
	 */
	private void setRelateList() {
		// The adapter is created and attached on the first response only; later calls just notify
		// it.
		if(relateActionAdapter == null){
			relateActionAdapter = new RelateActionAdapter();
			ptr_action_list.setAdapter(relateActionAdapter);
		}else{
			relateActionAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 处理相关活动数据
	 * 
	 * @param response
	 */
	private void dealListData(String response) {
		// A blank response (no answer) counts as a failed page, like a status other than 400 or 401.
		if(!StringUtils.isBlank(response)){
			// statusCode "400" is this server's success code.
			boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
			Log.i("massage", response);
			if(judger){
				isGetLastInfoSuc=true;
				Gson gson = new Gson();
				ActionListBean actionListBean = gson.fromJson(response, ActionListBean.class);
				// A null body or null data leaves the list, the mode and the error image
				// unchanged.
				if(actionListBean != null &&  actionListBean.data != null){
					List<ActionListBean.RelateActionInfo> tempList = actionListBean.data;
					int size = tempList.size();
					// Page 0 takes the parsed list itself; later pages are appended to it.
					if(PAGE==0){
						//刷新
						relateActionList= tempList;
					}else{
						//加载更多
						relateActionList.addAll(tempList);
					}
					iv_error.setVisibility(View.GONE);
					// With PAGE_SIZE 15, a full page of 15 keeps pull-up on, while a page of 9
					// marks the end and allows only pull-down.
					if(size < PAGE_SIZE){
						ptr_action_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}else{
						ptr_action_list.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
			}else{
				// 401 is treated as "no more data": the page counts as loaded and pull-up is
				// switched off, with the list untouched.
				boolean judger2 = JsonJudger.JsonJudger(response, "statusCode", "401");
				if(judger2){
					isGetLastInfoSuc=true;
					ptr_action_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}else{
					isGetLastInfoSuc=false;
					// The error image only covers a failed first page, so a failed load-more keeps
					// the existing rows visible.
					if(PAGE==0){
						iv_error.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			isGetLastInfoSuc=false;
			if(PAGE==0){
				iv_error.setVisibility(View.VISIBLE);
			}
		}
		// Runs on every outcome, so the adapter exists even after a failure, and FinishRefresh
		// ends the refresh indicator about a second later.
		setRelateList();
		new FinishRefresh().execute();
	}
	
	/**
	 * 相关活动列表数据请求
	 * 
	 * @param isShownDialog 是否显示加载对话框
	 */
	private void getRelationListData(boolean isShownDialog) {
		// Offline: show a toast, send nothing, and let FinishRefresh close the pull indicator.
		if(!QcttGlobal.isNetworkAvailable(context)){
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}else if(!isLoadDataFlag){
			isLoadDataFlag=true;
			if(isShownDialog){
				DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
			}
			final HashMap<String, String> upParamsMap4 = new HashMap<String, String>();
			upParamsMap4.put("page", PAGE + "");
			final String url4 = Constants.HOST_URL + "/PublicTest/activityList";
			ExecutorService newCachedThreadPool = ThreadUtils.newCachedThreadPool();
			newCachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					final String response = HttpClientDao.getListHttpClientPost(url4, upParamsMap4);
					// The flag, dialog and refresh state are reset in the posted callback before
					// parsing, so the response can start the next load.
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							isLoadDataFlag = false;
							DialogUtils.dismiss();
							ptr_action_list.onRefreshComplete();
							dealListData(response);
						}
					});
				}
			});
			// Also started right after queuing, so the pull indicator closes about a second later
			// even if the response takes longer.
			new FinishRefresh().execute();
		}
	}
	/**
	 * 相关活动适配器
	 */
	public class RelateActionAdapter extends BaseAdapter {
		private ImageLoader instance=BaseActivity.instance;
		public RelateActionAdapter(){
			// Each new adapter re-initialises the shared image loader with the brand config.
			instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		}
		@Override
		public int getCount() {
			return relateActionList==null ? 0 :relateActionList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0; the click handler indexes
			// relateActionList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHoler = null;
			View item = null;
			// Sizing is done once per inflated row; recycled rows keep it through the ViewHolder
			// tag.
			if(convertView == null){
				viewHoler = new ViewHolder();
				item = View.inflate(context, R.layout.item_action_list, null);
				viewHoler.iv_image = (ImageView) item.findViewById(R.id.iv_image);
				viewHoler.tv_action_title = (TextView) item.findViewById(R.id.tv_action_title);
				ViewGroup.LayoutParams layoutParams = viewHoler.iv_image.getLayoutParams();
				// The image box is half the screen width tall, for example 540 for a width of
				// 1080, and FIT_XY stretches the picture to fill it.
				layoutParams.height=ScreenUtils.getWindowswidth()/2;
				viewHoler.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHoler.iv_image.setLayoutParams(layoutParams);
				item.setTag(viewHoler);
			}else{
				item = convertView;
				viewHoler = (ViewHolder) convertView.getTag();
			}
			ActionListBean.RelateActionInfo relateActionInfo = relateActionList.get(position);
			instance.displayImage(relateActionInfo.picurl, viewHoler.iv_image, BaseActivity.imageLoaderOptions.options);
			viewHoler.tv_action_title.setText(relateActionInfo.title);
			return item;
		}
		class ViewHolder{
			ImageView iv_image;
			TextView tv_action_title;
		}
	}
	
	/**
	 * 相关活动点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, final int pos,
				long arg3) {
			// pos counts one leading row before the data, so position 1 maps to index 0. The range
			// check ignores that row and anything past the end.
			int realPos=pos-1;
			if(relateActionList !=null && realPos>=0 && realPos<relateActionList.size()){
				Intent intent=new Intent(context, ActionDetailsActivity.class);
				intent.putExtra("resourceLoc", relateActionList.get(realPos).id);
				startActivity(intent);
			}
		}
	};
	/**
	 * 按钮点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.iv_back://返回
				finish();
				break;
			case R.id.iv_error://加载失败
				// Retry reloads the current PAGE and shows the loading dialog.
				iv_error.setVisibility(View.GONE);
				getRelationListData(true);
				break;
			case R.id.iv_top://返回顶部
				// Jumping to the top only happens when rows exist, and the button hides
				// afterwards.
				if(relateActionList !=null && !relateActionList.isEmpty()){
					((ListView)ptr_action_list.getRefreshableView()).setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 0 unless a load is already running.
		if(!isLoadDataFlag){
			PAGE = 0;
			getRelationListData(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoadDataFlag){
			// For example, if page 2 failed, PAGE stays 2 and pull-up asks for page 2 again. While
			// offline PAGE is also kept, and the loader only shows the network toast.
			if(isGetLastInfoSuc && QcttGlobal.isNetworkAvailable(context)){
				PAGE++;
			}
			getRelationListData(false);
		}
	}
	/**
	 * Sleeps one second off the UI thread, then calls onRefreshComplete, closing the indicator
	 * even on paths that send no request.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "FinishRefresh  onPostExecute ");
			ptr_action_list.onRefreshComplete();
		}
	}
	
	/**
	 * 滑动停止时显示或隐藏“顶部”按钮
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滑动停止				
				int lastVisiblePosition = ptr_action_list.getLastVisiblePosition();
				// The button shows once the last visible position passes 5 and hides otherwise;
				// its click listener is set again on each show.
				if (lastVisiblePosition>5) {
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
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			
		}
	};
}
