/*
 * Shows one news category as a pull-to-refresh list with a carousel header, fed by two posted
 * requests whose JSON replies are also kept in a local cache keyed by the category id. initView
 * builds the views from the arguments, then initData draws any cached list at once and posts for
 * fresh data. Each reply passes through setNews or fillData, which check statusCode before parsing
 * and then feed the adapter or the carousel. PAGE, currenttime and the cache strings are shared by
 * the pull handlers, the request callbacks and onMyResume, so paging moves them forward and back
 * together. onMyResume acts only after onResume has run once, and onMyPause stops the carousel.
 */
package com.ixtanex.qctt.ui.frangment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Silences the lint rule against fragments whose constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class InformationCommonFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private String TAG =getClass().getName();
	/**
	 * Set only by the int constructor, always to the same value as tag; time keys use CLASSID and
	 * content keys use tag, so both must stay equal. The arguments keep the value for the no-arg
	 * constructor, through which the system makes the fragment again; initView reads it back.
	 */
	private int CLASSID;//分类id
    private int tag;
	public InformationCommonFragment(){};
	public InformationCommonFragment(int tag){
      this.tag=tag;
      CLASSID=tag;
      Bundle args = new Bundle();
      args.putInt("tag", tag);
      setArguments(args);
	}
	private PullToRefreshListView ptr_headline;
	private View footView;
	private TextView tv_hint_num;
// 转动动画	
	private ImageView animationIV;
	private AnimationDrawable animationDrawable;
	private ImageView iv_top;// 置顶按钮
	
	private CycleViewPagerView cycleViewPageView;
	private ArrayList<FocusBean.FocusList> focusList;
	/**
	 * Cleared and refilled when page 0 arrives; later pages are appended to the same list, which
	 * the adapter also holds.
	 */
	public List<BrandHomeContenBean.BrandHomeContentData> newsList ;
	private CommonInfoAdapter contentAdapter;
	/**
	 * Zero-based page sent as "page"; only page 0 replaces the list, writes the cache and may show
	 * the update count.
	 */
	public int PAGE = 0 ;
	@Override
	public View initView() {
		if (getArguments() != null) {
			// Restores the category id on every view creation, including when the system rebuilt
			// the fragment through the no-arg constructor.
			tag = CLASSID = getArguments().getInt("tag");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline) ;
	    tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num) ;
	    animationIV = (ImageView) view.findViewById(R.id.animationIV) ;
	    iv_top = (ImageView) view.findViewById(R.id.iv_top) ;
		initHeadView();
		return view ;
	}
	/**
	 * isFirstLoad:首次onResume之前为true,之后onMyResume才会处理刷新
	 */
	boolean isFirstLoad = true;
	/**
	 * 初始化头部轮播图 
	 */
	private void initHeadView(){
		View headView = View.inflate(mActivity, R.layout.toppic_infomation_other, null);
		cycleViewPageView = (CycleViewPagerView) headView.findViewById(R.id.test_viewpager_content);
		ListView listView = ptr_headline.getRefreshableView();
		// The carousel becomes a list header, so row positions seen by the item click listener are
		// shifted.
		listView.addHeaderView(headView);
		footView = View.inflate(mActivity, R.layout.view_list_foot, null);
	} 
	 
	
	@Override
	public void initData() {
		ptr_headline.setOnRefreshListener(this);
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);
	 	 String dataStr=QcttGlobal.getCurData();
    	 // With no saved refresh time the current date string is used as the default, so a first
    	 // run compares the date with itself.
    	 String lastDataStr=CacheUtils.getString("refreshTime"+CLASSID, dataStr);
	 	 currenttime=CacheUtils.getString("currenttime"+CLASSID, "");
	 	 boolean flag=QcttGlobal.isUpdataInfoByTime(lastDataStr);
	 	 // "0" is the marker for no cached list under this category.
	 	 String json=CacheUtils.getString("newslist"+tag, "0");
	 	 // No cache: fetch page 0 with the spinner showing. Otherwise the cached list is drawn
	 	 // first, without the update count, and a quiet request follows.
	 	 if (json.equals("0")) {
	 		   getContentList(true);
		 }else{
			    setNews(json, false);
			    // When the time check passes, the carousel is also redrawn from its cache and the
			    // pull indicator is shown while the request runs.
			    if (flag) {
					initTopInfo();
			    	ptr_headline.setRefreshing(true);
				}
			    getContentList(false);
		 }
	 	// The carousel is loaded here unless initTopInfo already filled it from the cache just
	 	// above.
	 	if (json.equals("0")||!flag) {
			initFocus();
	   }
	}
	
	
	
	
	
	private void setCycleView(){
		// A null or empty list hides the carousel, but it is still passed to initData.
		if (this.focusList!=null && this.focusList.size()>0) {
			cycleViewPageView.setVisible(true);
		} else {
			cycleViewPageView.setVisible(false);
		}    
		cycleViewPageView.initData(this.focusList);
	}
	
	private String currenttime="";
	/**
	 * 获取新闻列表
	 */
	private void getContentList(boolean showHintDialog){
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		} else {
			if (showHintDialog) {
				// 0 is View.VISIBLE.
				animationIV.setVisibility(0);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			    animationDrawable.start();
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("classId", "" + tag);
			hashMap.put("page", "" + PAGE);
			// The server time from the previous reply is sent back; on a first run it is blank and
			// left out.
			if (!StringUtils.isBlank(currenttime)) {
				hashMap.put("currenttime", currenttime);
			}
			QcttHttpClient.post("/News/getNewsList", hashMap, new TypeStringHttpHandler() {
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				    animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					// Stepping back means the next pull-up asks for the same page again, e.g. PAGE
					// 2 fails, becomes 1, and the next pull-up sends 2.
					if (PAGE > 0) PAGE--;
					setNews("0",true);
				}
				@Override
				public void onSuccess(String result) {
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				    animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					setNews(result,true);
				}
			});
			// Closes the pull indicator about one second after sending, whether or not the reply
			// has arrived.
			new FinishRefresh().execute();
		}
	}
	
	
	private void setNews(String json,boolean showHintNum){
		// The body is parsed only when statusCode is "400"; with "401" currenttime is kept and,
		// on page 0, the refresh time is stamped, while a later page steps PAGE back; any other
		// input, including the "0" marker passed on failure, leaves the list as it is.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			CommonNewsEntity newsListBean = gson.fromJson(json, CommonNewsEntity.class);
			// The click listener is attached only once a valid list reply has been parsed.
			ptr_headline.setOnItemClickListener(onItemClickListener);
			if (newsListBean != null && newsListBean.data != null&& newsListBean.data.newsList!=null) {
				ArrayList<BrandHomeContenBean.BrandHomeContentData>	tempList = newsListBean.data.newsList;
				if (this.newsList == null) {
					this.newsList = new ArrayList<BrandHomeContenBean.BrandHomeContentData>();
				}
				currenttime=newsListBean.data.currenttime;
				CacheUtils.putString("currenttime"+CLASSID, currenttime);
				// Only the first page is cached as raw JSON, so the next start can draw it before
				// any request.
				if (PAGE < 1) {
					newsList.clear();
					CacheUtils.putString("newslist"+tag, json);
					// The count is shown only for live replies; replies replayed from cache pass
					// false.
					if(showHintNum&&newsListBean.data.refiesh!=null) showHintRefreshNum(newsListBean.data.refiesh);
				}
				if(tempList!=null) this.newsList.addAll(tempList);
				setNewsList();
			}
			
		}else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			currenttime=JsonJudger.getKeyValue(json, "currenttime");
			CacheUtils.putString("currenttime"+CLASSID, currenttime);
			if (PAGE < 1) {
			     String dataStr=QcttGlobal.getCurData();
	    		 CacheUtils.putString("refreshTime"+CLASSID,dataStr);
				} else {
					PAGE--;
				}
		}
	}
	
	
	private void setNewsList(){
		// The adapter is created on the first data and afterwards handed the same list and
		// notified.
		if (contentAdapter == null) {
			contentAdapter = new CommonInfoAdapter(mActivity, newsList,myCallBack);
			ptr_headline.setAdapter(contentAdapter);
		}else {
			contentAdapter.setNewsSendoutList(newsList);
			contentAdapter.notifyDataSetChanged();
		}
	}
	
	// 刷新后显示最新的几条信息
	private void showHintRefreshNum(String sizeInfo){
		int size=0;
		try{
			// Text that is not a number leaves size at 0, which hides the hint.
			size=Integer.valueOf(sizeInfo);
		}catch(Exception e){
		}
		// For example "5" shows the text for five news items, fades it from full to zero alpha
		// over 1500 ms and hides it when the fade ends.
		if(size>0){
			tv_hint_num.setVisibility(View.VISIBLE);
			tv_hint_num.setText("已更新"+size+"条新闻");
			AlphaAnimation animation= new AlphaAnimation(1.0f,0.0f);
			animation.setDuration(1500);
			tv_hint_num.setAnimation(animation);
			 animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					ThreadUtils.newCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							
						}
					});
				 }
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				} 
				@Override
				public void onAnimationEnd(Animation animation) {
					tv_hint_num.setVisibility(View.GONE);
				}
			}) ;
		}else{
			tv_hint_num.setVisibility(View.GONE);
		}
	}
	

	
	
	
	
	private void fillData(String json){
		// The "0" failure marker matches neither status, so the carousel keeps whatever it shows.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			FocusBean focusBean = gson.fromJson(json, FocusBean.class);
			focusList = focusBean.data.focusList; 
			CacheUtils.putString("focus"+tag, json);
			setCycleView();
		}else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			// A 401 reply is cached too, so later loads read it from cache and keep the carousel
			// hidden.
			CacheUtils.putString("focus"+tag, json);
		    cycleViewPageView.setVisible(false);
		}
	}
	/** 初始化top info **/
	private void initTopInfo () {
		// Unlike initFocus, this never requests; with nothing cached the carousel is just hidden.
		String json = CacheUtils.getString("focus"+tag, "0");
		if (!json.equals("0")) {
			fillData(json);
		} else {
			cycleViewPageView.setVisible(false);
		}
	}
	/**
	 * 初始化焦点图
	 */
	private void initFocus(){
   	 String json = CacheUtils.getString("focus"+tag, "0");
		if (json.equals("0")) {
			// Nothing cached, so the carousel is requested from the network.
			setVp();
		} else {
			fillData(json);
		}
	} 
	/**
	 * 获取轮播图
	 */
	private void setVp(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("classId",""+tag);
		// The region sent is whatever province the application object currently holds.
		hashMap.put("region", BaseApplication.province);
		QcttHttpClient.post("/Adverqctt/getFocus",hashMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				fillData("0");
			}
			@Override
			public void onSuccess(String result) {
				fillData(result);
			}
		});
	}
	
	
	
	
	
	
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label records when the pull began and is set before the network check.
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    	refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    	refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
    	refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");// 刷新时
    	refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");// 下来达到一定距离时，显示的提示
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}else{
			// Resetting to page 0 makes the reply replace the list, and the carousel is fetched
			// again without reading its cache.
			PAGE = 0;
			getContentList(false);
			setVp();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");// 上拉达到一定距离时，显示的提示
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");// 加载时
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}else{
			// If this request fails or returns no data, PAGE is stepped back.
			PAGE++;
			getContentList(false);
		}
		
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3 ) {
		    // 减去下拉刷新头和轮播图头
		    int realPos=	position-2;
		    if (realPos>=0&&newsList!=null&&newsList.size()>realPos) {
		    	BrandHomeContenBean.BrandHomeContentData tempInfo = newsList.get(realPos);
		    	ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.resourceLoc = tempInfo.resourceLoc ;
				articleJumpInfo.jumpType = tempInfo.jumpType ;
				articleJumpInfo.commentNums = tempInfo.CommuntCount ;
				articleJumpInfo.title = tempInfo.title ;
				// Only the first picture is passed on, or null when the row has none.
				articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null ;
				articleJumpInfo.id = tempInfo.resourceLoc;
				// Articles of type "6" are marked with reward type "6" for the jump page.
				if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6") ){
					articleJumpInfo.rewardType = "6";
				}
				JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
			}
		}
	};
	
	private CommonInfoCallBack myCallBack = new CommonInfoCallBack() {
		@Override
		public void dealWithClick(int type, int pos, View view, int id) {
			
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// From here on onMyResume may refresh; calls before the first onResume do nothing.
		isFirstLoad = false;
		// Paired with onPageEnd under the same page name so the analytics library can time the
		// visit.
		MobclickAgent.onPageStart("Infomation_IndustryFrangment");
		 
	}
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("Infomation_IndustryFrangment");
	}

 
	public void onMyResume(){
		 if (!isFirstLoad) {
		       // 判断是否刷新
				 String dataStr=QcttGlobal.getCurData();
		    	 String lastDataStr=CacheUtils.getString("refreshTime"+CLASSID, dataStr);
			 	 boolean flag=QcttGlobal.isUpdataInfoByTime(lastDataStr);
			 	 Log.i(TAG, "onMyResume  flag= "+flag);
			 	  // Shows the pull indicator, which fires onPullDownToRefresh and reloads page 0
			 	  // and the carousel.
			 	  if (flag) {
			 		  ptr_headline.setRefreshing(true);
				  }
			 	  String json=CacheUtils.getString("newslist"+tag, "0");
			 	  // The cache is replayed only while on page 0, so appended later pages are not
			 	  // replaced by the cached first page.
			 	  if (!json.equals("0") && PAGE < 1) {
					   setNews(json, false);
				  }
			 	  if (cycleViewPageView!=null) {
			 		  // Restarts the carousel loop that onMyPause stops.
			 		  cycleViewPageView.beginLopper();
			  	}
		}
	}
	
	public void onMyPause(){
		Log.i(TAG, "onMyPause");
		if (cycleViewPageView!=null) {
			cycleViewPageView.stopLopper();
		}
	}
	
	
	
	
	
	/**
	 * Waits one second on a background thread, then ends the pull indicator on the UI thread,
	 * giving the spinner a minimum display time.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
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
			ptr_headline.onRefreshComplete();
		}
	}
	
	
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top:
				if (newsList!=null) {
					if (!newsList.isEmpty()) {
						ListView lv = ptr_headline.getRefreshableView();
						// Jumps to the top of the list and hides the button until the list is
						// scrolled far again.
						lv.setSelection(0);
						iv_top.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	 private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					   // The button appears only when scrolling stops with the last visible
					   // position above 16, e.g. 17 shows it and 16 hides it.
					   if (ptr_headline.getRefreshableView().getLastVisiblePosition() > 16) {
						   iv_top.setVisibility(View.VISIBLE);
						   iv_top.setOnClickListener(onClickListener);
					   } else {
						   iv_top.setVisibility(View.GONE);
					   }
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				
			}
			
	    };
	
	
}
