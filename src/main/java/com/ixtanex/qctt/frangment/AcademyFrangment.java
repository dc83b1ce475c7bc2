/*
 * Shows a paged, pull-to-refresh list of academy articles that is fetched over Volley and cached
 * as raw JSON. Startup shows the cached JSON if there is any, and starts a refresh when
 * QcttGlobal.isUpdataInfoByTime accepts the stored refresh time. Each fetch runs on a pool thread,
 * and its result comes back through a Handler, which routes it to setList and then fillData. The
 * adapter's setBean either replaces or extends the list. PAGE, isLoadDataFlag and isGetLastInfoSuc
 * are shared by the pull callbacks, the Volley listeners and the Handler, so one request at a time
 * decides which page is loaded and whether a failed page is retried.
 */
package com.ixtanex.qctt.frangment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.AcademyOnItemClickListener;
import com.ixtanex.qctt.domain.AcademyBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class AcademyFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private String TAG = this.getClass().getName().toString();
	private ProgressBar pb_academy_seach;
	private PullToRefreshListView ptr_CotentList;
	private List<AcademyBean.Data> academyList;
	private View footView;
	private static String PAGERTAG = "AcademyFrangment";
	/**
	 * Zero-based page sent as the "page" parameter; 0 means replace the list and cache, and higher
	 * values mean append.
	 */
	private int PAGE = 0;
	/**
	 * Set false on offline or error so the next pull-up does not advance PAGE and the same page is
	 * requested again.
	 */
	private boolean isGetLastInfoSuc = true;
	/**
	 * True while a request is in flight; it blocks both new requests and the pull callbacks until
	 * a listener resets it.
	 */
	private boolean isLoadDataFlag = false;
	
	private myAcdemyAdapter myAcdemyAdapter;
	private VolleyDao volleyDao;
	private  final int GET_LIST_TAG = 1; 
	public static final int SET_ACADEMY_TLIST_SUC = 601; 
	public static final int SET_ACADEMY_TLIST_FAIL = 602; 
	
	//init主页面
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.academy_fragment, null);
		ptr_CotentList = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		pb_academy_seach = (ProgressBar) view.findViewById(R.id.pb_academy_seach);
		// The footer is inflated once and reused, so fillData can remove and re-add this same view
		// without stacking copies.
		footView = View.inflate(mActivity, R.layout.view_list_foot, null);
		return view;
	}

	boolean isFirstLoad = true;
	@Override
	public void initData() {
		ptr_CotentList.setOnRefreshListener(this);
		ptr_CotentList.setMode(PullToRefreshBase.Mode.BOTH);
		
		volleyDao = VolleyDao.getInstance(mActivity);
    	
    	String dataStr = QcttGlobal.getCurData();
    	// Defaulting to today's date means a missing timestamp is judged as just refreshed.
    	String lastDataStr = CacheUtils.getString("academyRefreshTime", dataStr);
    	boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
    	Log.i(TAG, "initData  flag= " + flag);
    	
		// "0" is the sentinel for no cached list; only then is a first request made with the
		// progress bar shown.
		String json = CacheUtils.getString("academy", "0");
		if(json.equals("0")){
			requestList(true);			
		}else{
			fillData(json);
			if(flag){
				Log.i(TAG, "initData  ptr_CotentList.setRefreshing");
				// Showing the refresh header this way leads into onPullDownToRefresh, which resets
				// PAGE to 0 and refetches.
				ptr_CotentList.setRefreshing(true);
			}
		}	
	}
	
	private void requestList(boolean isShownDialog) {
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			isGetLastInfoSuc = false;
			// Nothing was requested, so the pending refresh header is closed after FinishRefresh's
			// one-second delay.
			new FinishRefresh().execute();
		}else{
			getAcademyList(isShownDialog);
		}	
	}

	private void setList(String response) {
		// Only a status of 400 counts as data to show; 401 just stamps the refresh time, and any
		// other status is ignored.
		boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
		Log.i("massage",response);
		if(judger){			
			// Only the first page is cached, so a restart restores page 0 and not the appended
			// pages.
			if(PAGE<1){
				String dataStr = QcttGlobal.getCurData();
				CacheUtils.putString("academyRefreshTime", dataStr);
				CacheUtils.putString("academy", response); 
			}		
			fillData(response);
			
		}else if(JsonJudger.JsonJudger(response, "statusCode", "401")){
			if(PAGE<1){
				String dataStr = QcttGlobal.getCurData();
				CacheUtils.putString("academyRefreshTime", dataStr);
			}
		}

	}

	private void fillData(String json) {
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		Gson gson = new Gson();
		if(judger){
			AcademyBean academyBean = gson.fromJson(json, AcademyBean.class);
			// Page 0 empties the list when new items arrived and overwrites the cache before the new data is bound.
			if(PAGE==0){
				if(academyList!=null&&academyBean.data!=null&&academyBean.data.size()>0){
					academyList.clear();
				}
				CacheUtils.putString("academy", json); 
			}
			
			// The adapter is built once; later pages reuse it and only notify, so scroll position
			// is kept.
			if(myAcdemyAdapter==null){
				myAcdemyAdapter = new myAcdemyAdapter();
				myAcdemyAdapter.setBean(PAGE,academyBean);
				ptr_CotentList.setAdapter(myAcdemyAdapter);
			}else{
				myAcdemyAdapter.setBean(PAGE,academyBean);
				myAcdemyAdapter.notifyDataSetChanged();
			}
			// When is_last_page is "1", pull-up is disabled; for any other value, including blank,
			// both directions stay open.
			if(!StringUtils.isBlank(academyBean.is_last_page)&&academyBean.is_last_page.equals("1")){
				ptr_CotentList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			}else{
				ptr_CotentList.setMode(PullToRefreshBase.Mode.BOTH);
				if(academyList!=null&&!academyList.isEmpty()){
					ListView listView = ptr_CotentList.getRefreshableView();
					// Removing before adding keeps at most one copy of footView attached across
					// repeated page loads.
					if(listView.getFooterViewsCount()>0){
						listView.removeFooterView(footView);
					}
					ListView refreshableView = ptr_CotentList.getRefreshableView();
					refreshableView.addFooterView(footView, null, false);
				}
			}

	        // The listener is rebuilt on each fill because setBean may have swapped academyList to
	        // a new list object, and an old listener would hold the stale one.
	        AcademyOnItemClickListener onItmeClickListener = new AcademyOnItemClickListener(mActivity,academyList);
			ptr_CotentList.setOnItemClickListener(onItmeClickListener);
		}

	}
	//adapter
    public class  myAcdemyAdapter extends BaseAdapter{
    	private ImageLoader instance = BaseActivity.instance;
    	
    	@Override
    	public int getCount() {
    		// Row count follows academyList directly, so setBean must run before
    		// notifyDataSetChanged.
    		return academyList == null ? 0 : academyList.size();
    	}
    	@Override
    	public Object getItem(int position) {
    		return null;
    	}

    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}

    	/**
    	 * For page 0 the list reference is replaced by the response's list, and an empty or null
    	 * response keeps the old rows. For later pages the rows are appended; academyList is
    	 * non-null there because onPullUpToRefresh only raises PAGE above 0 when the list has
    	 * items.
    	 */
    	public void setBean(int page,AcademyBean academyBean) {
			if(page<1){
				if(academyList==null){
					academyList = academyBean.data;
				}else if(academyBean.data!=null&&academyBean.data.size()>0){
					academyList.clear();
					academyList = academyBean.data;
				}
			}else if(academyBean.data!=null){
				academyList.addAll(academyBean.data);
			}
		}

		class ViewHolder {
			ImageView iv_image;
			ImageView  acdemy_tab;
            TextView  infomation_title;
            TextView  acdemy_content;
            TextView  acdemy_time;
            TextView	acdemy_num;
        }

    	public myAcdemyAdapter() {
    		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        }

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder viewHoler;
    		View view;
    		if (convertView == null) {
    			viewHoler = new ViewHolder();
    			view = View.inflate(mActivity, R.layout.item_acdemy_onepic, null);
    			viewHoler.iv_image = (ImageView) view.findViewById(R.id.iv_image);
    			viewHoler.acdemy_tab=(ImageView) view.findViewById(R.id.acdemy_tab);
    			viewHoler.infomation_title=(TextView) view.findViewById(R.id.infomation_title);
    			viewHoler.acdemy_content=(TextView) view.findViewById(R.id.acdemy_content);
    			viewHoler.acdemy_time=(TextView) view.findViewById(R.id.acdemy_time);
    			viewHoler.acdemy_num=(TextView) view.findViewById(R.id.acdemy_num);
    			
    			ViewGroup.LayoutParams layoutParams = viewHoler.iv_image.getLayoutParams();
    			// The image height is half the screen width, for example 540 px on a 1080 px wide
    			// screen, and CENTER_CROP fills that box.
    			layoutParams.height = ScreenUtils.getWindowswidth()/2;
    			viewHoler.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    			viewHoler.iv_image.setLayoutParams(layoutParams);
    			view.setTag(viewHoler);
    			
    		} else {
				view = convertView;
				viewHoler = (ViewHolder) convertView.getTag();
    		}
    		
    		viewHoler.infomation_title.setText(academyList.get(position).title);
    		viewHoler.acdemy_content.setText(academyList.get(position).excerpt);
    		viewHoler.acdemy_time.setText(academyList.get(position).publishTime);
    		
    		// articleType arrives as a string; a non-numeric value makes Integer.parseInt throw,
    		// and values outside 0–6 leave the tab as it was.
    		int articleType = Integer.parseInt(academyList.get(position).articleType);
			switch (articleType) {
			case 0:
				viewHoler.acdemy_tab.setVisibility(View.GONE);
				break;
			case 1:
				viewHoler.acdemy_tab.setVisibility(View.VISIBLE);
				viewHoler.acdemy_tab.setImageResource(R.drawable.hot_title);
				break;
			case 2:
				viewHoler.acdemy_tab.setVisibility(View.VISIBLE);
				viewHoler.acdemy_tab.setImageResource(R.drawable.yc);
				break;
			case 3:
				viewHoler.acdemy_tab.setVisibility(View.VISIBLE);
				viewHoler.acdemy_tab.setImageResource(R.drawable.tg);
				break;
			case 4:
				viewHoler.acdemy_tab.setVisibility(View.VISIBLE);
				viewHoler.acdemy_tab.setImageResource(R.drawable.zt);
				break;
			case 5:
				viewHoler.acdemy_tab.setVisibility(View.VISIBLE);
				break;
			case 6:
				viewHoler.acdemy_tab.setVisibility(View.VISIBLE);
				break;
			}
			setTag(academyList.get(position).articleType);
    		instance.displayImage(academyList.get(position).picUrl, viewHoler.iv_image,BaseActivity.imageLoaderOptions.options);   		
    		
    		return view;
    	}

		private void setTag(String articleType) {
			
			
		}

    }
    
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoadDataFlag){
			// The label is the current time formatted as an abbreviated date and time, so the
			// header shows the moment this refresh began.
			String label = DateUtils.formatDateTime(
					mActivity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");

			// Pull-down always restarts from page 0, so fillData clears the list and overwrites
			// the cache.
			PAGE = 0;
	    	requestList(false);
    	}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoadDataFlag){
			refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
			
		    // PAGE advances only after a successful load of a non-empty list; after a failure the
		    // same page number is sent again.
		    if(academyList!=null&&academyList.size()>0&&isGetLastInfoSuc){
		    	PAGE++;
		    }
	    	requestList(false);
		}else{
			// A pull-up while a load is in progress is closed at once, because no new request will
			// end it.
			ptr_CotentList.onRefreshComplete();
		}
		
	}
	
	
	private void getAcademyList(boolean isShownDialog) {
		if(isLoadDataFlag){
			return;
		}
		isLoadDataFlag = true;
		if(isShownDialog){
			pb_academy_seach.setVisibility(View.VISIBLE);
		}
		// Volley's own queue is asynchronous, so the pool thread only sets up the request; the
		// listeners are set on the shared volleyDao just before each call, and the tag lets
		// onPause cancel it.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {				
			@Override
			public void run() {
				volleyDao.setRequestListener(new mRequestListener(GET_LIST_TAG));
				volleyDao.setErrorListener(new myErrorListener(GET_LIST_TAG));
			    String url = Constants.HOST_URL + "/Cars/getNewCarList";
				HashMap<String, String> params = new HashMap<String, String>();
				// PAGE is read when the request is built, so changing it afterwards does not alter
				// a request already sent.
				params.put("page", PAGE+"");
				volleyDao.volleyUtil(url, params);
				volleyDao.setQueueTag(PAGERTAG);
			}
		});

	}
	
	private class mRequestListener implements VolleyDao.MyListener{
		private int TAG;
		public mRequestListener(int Tag){
			TAG = Tag;
		}
		@Override
		public Response.Listener<String> getMylistener() {
			return new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					// The UI state is reset before dispatching, so isLoadDataFlag is cleared even
					// if the response is later ignored by setList.
					pb_academy_seach.setVisibility(View.GONE);
					ptr_CotentList.onRefreshComplete();
					isLoadDataFlag = false;

					switch (TAG) {
					case GET_LIST_TAG:
						isGetLastInfoSuc = true;
						Message message = new Message();
						message.obj = response;
						message.what = SET_ACADEMY_TLIST_SUC;
						// Parsing and binding happen through acdemyHandler instead of inside the
						// Volley callback.
						acdemyHandler.sendMessage(message);
						break;			
					default:
						break;
					}
					
				}
			};
		}		
	}
	

	
	public  class myErrorListener implements VolleyDao.MyErrorListener{
		private int TAG;
		public myErrorListener(int Tag){
			TAG = Tag;
		}
		   @Override
		public Response.ErrorListener getMyErrorListener() {
			
			return new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ptr_CotentList.onRefreshComplete();
					pb_academy_seach.setVisibility(View.GONE);
					// Clearing the flag here lets the next pull start a new request.
					isLoadDataFlag = false;
					
					switch (TAG) {
					case GET_LIST_TAG:
						isGetLastInfoSuc = false;
						Message message = new Message();
						message.what = SET_ACADEMY_TLIST_FAIL;
						acdemyHandler.sendMessage(message);
						break;
					}
					
				}
			};
		}
	}
	
	/**
	 * The Handler has no Looper argument, so it runs on the thread that creates the fragment;
	 * dispatchMessage calls super first and then does the real routing.
	 */
	private  Handler acdemyHandler = new Handler(){
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SET_ACADEMY_TLIST_SUC:
				setList((String)msg.obj);
				break;
			case SET_ACADEMY_TLIST_FAIL:
				// On a failed first-page load the cached list is shown again, so the screen keeps
				// the last good data; a failed later page changes nothing.
				if(PAGE==0){
					String json = CacheUtils.getString("academy", "0");
					if(!json.equals("0")){
						fillData(json);
					}
				}
				break;				
			}
		}
	};	

	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The one-second pause runs off the UI thread; onPostExecute then closes the
				// refresh header on the UI thread.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ptr_CotentList.onRefreshComplete();
		}
	}
	
	@Override
	public void onResume() {
		// Clearing isFirstLoad here makes onMyResume skip its check until onResume has run once,
		// so it does not repeat the refresh decision made in initData.
		isFirstLoad = false;
		super.onResume();
		MobclickAgent.onPageStart("AcademyFrangment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AcademyFrangment");
        if(volleyDao!=null){
        	// Requests tagged with PAGERTAG are cancelled, so no listener writes to the list after
        	// the fragment pauses.
        	volleyDao.getRuquestQueue().cancelAll(PAGERTAG);
        	volleyDao.getRuquestQueue().stop();
        }
    }

	public void onMyResume() {
		// The same time check as in initData; when it passes, the refresh header starts a page-0
		// reload.
		if(!isFirstLoad){
			String dataStr = QcttGlobal.getCurData();
	    	String lastDataStr = CacheUtils.getString("academyRefreshTime", dataStr);
	    	boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
	    	Log.i(TAG, "onMyResume  flag= " + flag);
	    	if(flag){
	    		ptr_CotentList.setRefreshing(true);  
	    	}
		}	
	}


}
