/*
 * Shows a news list for the selected province, with a province selector and an ad carousel as list
 * headers, inside a pull-to-refresh list. initView inflates the views and headers, and initData
 * wires the listeners. initData then draws from the cached JSON stored under "newslist"+tag and
 * "focus"+tag, where "0" marks an empty cache, before asking /News/getNewsList and
 * /Adverqctt/getFocus for fresh data. PAGE and currenttime are shared across calls: pull-down
 * resets PAGE to 0 and replaces the list, pull-up increments it and appends, and each response's
 * currenttime is stored and sent with the next request. onMyResume and onMyPause start and stop
 * the carousel loop.
 */
package com.ixtanex.qctt.ui.frangment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean.BrandHomeContentData;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.FocusBean.FocusList;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.activity.SelectProvincesActivity;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationLocalFragment extends BaseFragment implements OnRefreshListener2<ListView>{

	private String TAG=getClass().getName();
	private CommonInfoAdapter contentAdapter;
	/**
	 * One list instance, created lazily in setNews and handed to the adapter; the code clears and
	 * refills it in place rather than replacing it.
	 */
	public List<BrandHomeContentData> newsList;
	/**
	 * Page index sent as "page"; values below 1 mean the first page, whose response replaces the
	 * list and the cache, while later pages append.
	 */
	public int PAGE=0;
	private CycleViewPagerView cycleViewPageView;
	private PullToRefreshListView ptr_headline;
	/**
	 * Carousel items from the last focus response that fillData parsed, or null before any.
	 */
	private ArrayList<FocusList> focusList;
	/**
	 * Cleared by the first onResume; until then onMyResume does nothing.
	 */
	boolean isFirstLoad=true;
	private LinearLayout layout_top_sel_location;
	private View footView;
	private TextView tv_hint_num;
	/**
	 * Server-supplied marker from the last list response, persisted under "currenttime"+CLASSID
	 * and sent only when not blank.
	 */
	private String currenttime="";
	private int tag;

	private ImageView iv_top;
	private ImageView animationIV;
	private RelativeLayout layout_location_error;
	private int CLASSID;
	private AnimationDrawable animationDrawable;
	private ImageView iv_empty_hint;

	public InformationLocalFragment() {
		super();
	}

	/**
	 * tag and CLASSID get the same value; list and carousel cache keys use tag, while refresh time
	 * and currenttime keys use CLASSID. The arguments keep the value for the no-argument
	 * constructor, through which the system makes the fragment again; initView reads it back.
	 */
	public InformationLocalFragment(int tag) {
		super();
		this.tag=tag;
		this.CLASSID=tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);
	}
	@Override
	public View initView() {
		if (getArguments() != null) {
			// Without arguments, tag and CLASSID keep the constructor's values, which are 0 after
			// the no-argument constructor.
			tag = CLASSID = getArguments().getInt("tag");
		}
		View view=View.inflate(mActivity, R.layout.infomation_fragment_local, null);
		ptr_headline=(PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		tv_hint_num=(TextView) view.findViewById(R.id.tv_hint_num);
		animationIV=(ImageView) view.findViewById(R.id.animationIV);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		layout_location_error=(RelativeLayout) view.findViewById(R.id.layout_location_error);
		iv_empty_hint=(ImageView) view.findViewById(R.id.iv_empty_hint);
		// Must follow the lookup of ptr_headline, because the headers are added to its inner
		// ListView.
		initHeadView();
		return view;
	}
	private void initHeadView() {
		//先加入“选择地区布局”,方便布局
		View headLocationView=View.inflate(mActivity, R.layout.view_top_sel_location, null);
		layout_top_sel_location=(LinearLayout) headLocationView.findViewById(R.id.layout_top_sel_location);

		//再加入广告位
		View headView=View.inflate(mActivity, R.layout.toppic_infomation_other, null);
		ListView listView = ptr_headline.getRefreshableView();
		cycleViewPageView=(CycleViewPagerView) headView.findViewById(R.id.test_viewpager_content);
		// The location bar is added before the carousel, so it sits above it; onItemClick
		// subtracts this header count to index newsList.
		listView.addHeaderView(headLocationView);
		listView.addHeaderView(headView);

		footView=View.inflate(mActivity, R.layout.view_list_foot, null);
	}

	@Override
	public void initData() {
		ptr_headline.setOnRefreshListener(this);
		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		ptr_headline.setMode(Mode.BOTH);
		ptr_headline.setOnScrollListener(onScrollListener);
		ptr_headline.setOnItemClickListener(onItemClickListener);
		iv_top.setOnClickListener(onClickListener);
		layout_location_error.setOnClickListener(onClickListener);
		layout_top_sel_location.setOnClickListener(onClickListener);
		iv_empty_hint.setOnClickListener(onClickListener);
		String dataStr=QcttGlobal.getCurData();
		// With no stored refresh date, the current date string is passed to isUpdataInfoByTime
		// instead.
		String lastDataStr=CacheUtils.getString("refreshTime"+CLASSID, dataStr);
		currenttime=CacheUtils.getString("currenttime"+CLASSID,"");
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);

		// Without a province, only the location prompt is shown and nothing is loaded.
		if (!UserInfoHelper.isSelProvince()) {
			layout_location_error.setVisibility(View.VISIBLE);
		}else{
			layout_location_error.setVisibility(View.GONE);
			String json = CacheUtils.getString("newslist"+tag, "0");
			// No cached list: load page PAGE with the loading animation visible.
			if (json.equals("0")) {
				getContentList(true);
			}else{
				// The cached first page is shown at once, without the update count, and is then
				// refreshed from the network.
				setNews(json,false);
				// When flag is set, the carousel comes from the cache only and the refresh
				// indicator is shown.
				if (flag) {
					initTopInfo();
					ptr_headline.setRefreshing(true);
				}
				getContentList(false);
			}

			// initFocus shows any cached carousel and also fetches it from the server; it is
			// skipped when the cached list was used with flag set.
			if (json.equals("0")||!flag) {
				initFocus();
			}
		}
	}

	public void getNewLocalInfo() {
		// Resetting both caches to "0" means a failed reload ends in the empty hint rather than
		// stale content.
		CacheUtils.putString("newslist"+tag, "0");
		CacheUtils.putString("focus"+tag, "0");
		if (newsList!=null) {
			newsList.clear();
		}
		layout_location_error.setVisibility(View.GONE);
		ptr_headline.setVisibility(View.GONE);
		getVpFromServer();
		// PAGE goes back to 0 so the next list response replaces newsList instead of appending.
		PAGE=0;
		ptr_headline.setRefreshing(true);
	}
	private OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
			// Turns the adapter position into a newsList index; with two headers, position 2 maps
			// to index 0.
			position=position-ptr_headline.getRefreshableView().getHeaderViewsCount();
			// Clicks on header rows give a negative index, and rows past the data are ignored.
			if (newsList==null||position<0||newsList.size()<=position) {
				return;
			}
			BrandHomeContentData tempInfo=newsList.get(position);
			ArticleJumpInfo articleJumpInfo=new ArticleJumpInfo();
			articleJumpInfo.resourceLoc=tempInfo.resourceLoc;
			articleJumpInfo.jumpType=tempInfo.jumpType;
			articleJumpInfo.commentNums=tempInfo.CommuntCount;
			articleJumpInfo.title=tempInfo.title;
			// Only the first picture URL is passed on, or null when the array is missing or empty.
			articleJumpInfo.picUrl=(tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
			articleJumpInfo.id=tempInfo.resourceLoc;
			// Only articleType "6" sets a rewardType; every other type leaves it unset.
			if(!StringUtils.isBlank(tempInfo.articleType)
					&&tempInfo.articleType.equals("6")){
				articleJumpInfo.rewardType="6";
			}
			JumpTypeAddOtherDao.getJumpPage(mActivity,articleJumpInfo);
		}
	};
	/**
	 * Passed to the adapter; callbacks from it are ignored.
	 */
	private CommonInfoCallBack myCallBack=new CommonInfoCallBack() {

		@Override
		public void dealWithClick(int type, int pos, View view, int id) {
		}
	};
	private OnClickListener onClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_empty_hint:
					// The empty hint doubles as a retry button, reloading the first page and the
					// carousel.
					iv_empty_hint.setVisibility(View.GONE);
					setNewsList();
					ptr_headline.setVisibility(View.VISIBLE);
					// Offline: the refresh indicator is closed and the network-error empty state
					// is shown.
					if (!QcttGlobal.isNetworkAvailable(mActivity)) {
						QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
						new FinishRefresh().execute();
						hideLocationErrorShowEmpty();
					}else{
						PAGE=0;
						getContentList(false);
						getVpFromServer();
					}
					break;
				case R.id.layout_location_error:
				case R.id.layout_top_sel_location:
					//选择地区点击
					Intent intent=new Intent(mActivity, SelectProvincesActivity.class);
					// Request code 203 marks the province picker launch.
					startActivityForResult(intent, 203);
					break;
				case R.id.iv_top:
					// Jumps to the first row and hides the back-to-top button, only when there is
					// data.
					if (newsList!=null&&!newsList.isEmpty()) {
						ListView listView = ptr_headline.getRefreshableView();
						listView.setSelection(0);
						iv_top.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	};
	private OnScrollListener onScrollListener=new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The button appears once the scroll settles with the last visible row past 16
					// (for example 17), counting header rows; at 16 or less it hides.
					if (ptr_headline.getRefreshableView().getLastVisiblePosition()>16) {
						iv_top.setVisibility(View.VISIBLE);
						iv_top.setOnClickListener(onClickListener);
					}else{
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

	/**
	 * Checks run in order: network, then province, then the request. showHintDialog only controls
	 * the frame animation shown while the first load is pending.
	 */
	private void getContentList(final boolean showHintDialog) {
		iv_empty_hint.setVisibility(View.GONE);
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			hideLocationErrorShowEmpty();
		}else if (!UserInfoHelper.isSelProvince()) {
			layout_location_error.setVisibility(View.VISIBLE);
			ptr_headline.setVisibility(View.GONE);
		}else{
			layout_location_error.setVisibility(View.GONE);
			if (showHintDialog) {
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				animationDrawable.start();
			}
			HashMap<String,String> hashMap=new HashMap<String,String>();
			hashMap.put("classId",tag+"");
			hashMap.put("page", PAGE+"");
			hashMap.put("region", UserInfoHelper.getSelProvince());
			if (!StringUtils.isBlank(currenttime)) {
				hashMap.put("currenttime", currenttime);
			}
			QcttHttpClient.post("/News/getNewsList", hashMap, new TypeStringHttpHandler() {
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					// The animation is stopped on both outcomes, whether or not it was started.
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					// A failure reaches setNews as the cache sentinel "0", so the
					// response-handling branches decide what is shown.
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
			// Runs right after the request is posted, so the pull indicator closes about one
			// second later whether or not the response has arrived.
			new FinishRefresh().execute();
		}
	}

	/**
	 * Parses a list response and merges it into newsList according to PAGE. When PAGE is above 0
	 * and the response has no usable list, PAGE is decremented, so a failed pull-up from page 1
	 * leaves PAGE at 1 and the next pull-up asks for page 2 again.
	 */
	private void setNews(String json, boolean showHintNum) {
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		// Created on first use, so the cached path and the network path share the same list.
		if (newsList==null) {
			newsList=new ArrayList<BrandHomeContentData>();
		}
		if (judger) {
			Gson gson=new Gson();
			CommonNewsEntity newsListBean = gson.fromJson(json, CommonNewsEntity.class);
			if (newsListBean!=null&&newsListBean.data!=null&&newsListBean.data.newsList!=null) {
				ArrayList<BrandHomeContentData> tempList = newsListBean.data.newsList;
				currenttime=newsListBean.data.currenttime;
				CacheUtils.putString("currenttime"+CLASSID, currenttime);
				// Only a first-page response is cached and replaces the list; later pages are
				// appended below.
				if (PAGE<1) {
					newsList.clear();
					CacheUtils.putString("newslist"+tag, json);
					// The update count is shown only for network responses that carry refiesh,
					// never for cached JSON.
					if (showHintNum) {
						if (newsListBean.data.refiesh!=null) {
							showHintRefreshNum(newsListBean.data.refiesh);
						}
					}
				}
				if (tempList!=null) {
					newsList.addAll(tempList);
				}
				setNewsList();
			}
		}else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			currenttime=JsonJudger.getKeyValue(json, "currenttime");
			CacheUtils.putString("currenttime"+CLASSID, currenttime);
			if (PAGE<1) {
				// On a first-page "401" match, the refresh date is stamped with today and the list
				// is emptied.
				String dataStr=QcttGlobal.getCurData();
				CacheUtils.putString("refreshTime"+CLASSID, dataStr);
				newsList.clear();
				setNewsList();
			} else {
				PAGE--;
			}
		}else{
			if (PAGE<1) {
				newsList.clear();
				setNewsList();
			} else {
				PAGE--;
			}
		}
	}
	/**
	 * After redrawing the list, the empty image appears only when the list is empty and no
	 * carousel is cached.
	 */
	private void setNewsList() {
		iv_empty_hint.setVisibility(View.GONE);
		setNewsListOnly();
		String focusInfo = CacheUtils.getString("focus"+tag, "0");
		if (focusInfo.equals("0")&&(newsList==null||newsList.isEmpty())) {
			iv_empty_hint.setImageResource(R.drawable.empty_hint);
			iv_empty_hint.setVisibility(View.VISIBLE);
		}else{
			iv_empty_hint.setVisibility(View.GONE);
		}
	}
	private void setNewsListOnly() {
		ptr_headline.setVisibility(View.VISIBLE);
		// The adapter is built once around newsList; later calls hand it the same list and notify
		// it.
		if (contentAdapter==null) {
			contentAdapter=new CommonInfoAdapter(mActivity, newsList,myCallBack);
			ptr_headline.setAdapter(contentAdapter);
		}else{
			contentAdapter.setNewsSendoutList(newsList);
			contentAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 显示下拉刷新的推荐资讯个数
	 */
	private void showHintRefreshNum(String sizeInfo) {
		int size=0;
		try {
			// A null or non-numeric count leaves size at 0, which hides the hint.
			size=Integer.valueOf(sizeInfo);
		} catch (Exception e) {
		}
		if (size>0) {
			tv_hint_num.setVisibility(View.VISIBLE);
			tv_hint_num.setText("已更新"+size+"条新闻");
			// Fades the hint from fully opaque to transparent over 1500 ms; onAnimationEnd then
			// hides it.
			AlphaAnimation animation=new AlphaAnimation(1, 0);
			animation.setDuration(1500);
			tv_hint_num.setAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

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
			});
		}else{
			tv_hint_num.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置顶部轮播
	 */
	private void setCycleView() {
		// initData is still called with a null or empty list; only the visibility differs.
		if (focusList!=null&&focusList.size()>0) {
			cycleViewPageView.setVisible(true);
		}else{
			cycleViewPageView.setVisible(false);
		}
		cycleViewPageView.initData(focusList);
	}

	private void fillData(String json) {
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		// On a "400" match the carousel is rebuilt and the JSON is cached for the next start.
		if (judger) {
			iv_empty_hint.setVisibility(View.GONE);
			Gson gson=new Gson();
			FocusBean focusBean = gson.fromJson(json, FocusBean.class);
			focusList=focusBean.data.focusList;
			setCycleView();
			CacheUtils.putString("focus"+tag, json);
		}else if(JsonJudger.JsonJudger(json, "statusCode", "401")){
			// A "401" response is cached as well, so the cache no longer reads "0" and the empty
			// hint can stay hidden.
			CacheUtils.putString("focus"+tag, json);
			cycleViewPageView.setVisible(false);
		}else{
			// Any other response hides the carousel only when nothing is cached, since a failure
			// passes "0", which is also the default. Otherwise the previous carousel stays.
			if (CacheUtils.getString("focus"+tag, json).equals("0")) {
				cycleViewPageView.setVisible(false);
			}
		}
	}

	/**
	 * 首次进入顶部轮播
	 */
	private void initTopInfo() {
		// Cache only, with no request, used on the initData path where flag is set.
		String json = CacheUtils.getString("focus"+tag, "0");
		if (!json.equals("0")) {
			fillData(json);
		}else{
			cycleViewPageView.setVisible(false);
		}
	}
	/**
	 * Shows the cached carousel first when there is one, then always refreshes it from the server.
	 */
	private void initFocus() {
		String json = CacheUtils.getString("focus"+tag, "0");
		if (json.equals("0")) {
			getVpFromServer();
		}else{
			fillData(json);
			getVpFromServer();
		}
	}
	private void getVpFromServer() {
		HashMap<String,String> hashMap=new HashMap<String,String>();
		hashMap.put("classId", tag+"");
		hashMap.put("region", UserInfoHelper.getSelProvince());
		QcttHttpClient.post("/Adverqctt/getFocus", hashMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// Failure is passed on as the "0" sentinel, which leaves an existing carousel in
				// place.
				fillData("0");
			}

			@Override
			public void onSuccess(String result) {
				fillData(result);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Stamps the indicator with the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
			hideLocationErrorShowEmpty();
		}else{
			// A pull-down always restarts at page 0 and reloads the carousel too.
			PAGE=0;
			getContentList(false);
			getVpFromServer();
		}
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel( "上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
			hideLocationErrorShowEmpty();
		}else{
			// PAGE is advanced before the request; setNews steps it back when the page yields
			// nothing.
			PAGE++;
			getContentList(false);
		}
	}
	private void hideLocationErrorShowEmpty() {
		// Clears the in-memory list, showing the network-error image only when neither the list
		// nor the carousel is cached. setNewsListOnly still runs for every province state, so the
		// list is made visible and redrawn.
		if(UserInfoHelper.isSelProvince()){
			layout_location_error.setVisibility(View.GONE);
			String newsInfo = CacheUtils.getString("newslist"+tag, "0");
			String focusInfo = CacheUtils.getString("focus"+tag, "0");
			if (newsList!=null) {
				newsList.clear();
			}
			if (newsInfo.equals("0")&&focusInfo.equals("0")) {
				iv_empty_hint.setVisibility(View.VISIBLE);
				iv_empty_hint.setImageResource(R.drawable.wangluoerror);
			}
		}
		setNewsListOnly();
	}
	/**
	 * Waits one second on a background thread, then closes the pull indicator on the UI thread.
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
	
	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad=false;
		// The same analytics page name is used on start and end.
		MobclickAgent.onPageStart("Infomation_IndustryFrangment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Infomation_IndustryFrangment");
	}
	public void onMyResume() {
		if(!isFirstLoad){
			String dataStr=QcttGlobal.getCurData();
			String lastDataStr=CacheUtils.getString("refreshTime"+CLASSID, dataStr);
			boolean flag=QcttGlobal.isUpdataInfoByTime(lastDataStr);
			Log.i(TAG, "onMyResume  flag= "+flag);
			if (flag) {
				ptr_headline.setRefreshing(true);
			}
			String json = CacheUtils.getString("newslist"+tag, "0");
			// Re-shows the cached first page only while PAGE is below 1, so pages already appended
			// by pull-up are not replaced.
			if (!json.equals("0") && PAGE<1) {
				setNews(json,false);
			}
			if (cycleViewPageView!=null) {
				cycleViewPageView.beginLopper();
			}
			
		}
	}
	public void onMyPause() {
		Log.i(TAG, "onMyPause");
		// Stops the carousel loop that onMyResume restarts.
		if (cycleViewPageView!=null) {
			cycleViewPageView.stopLopper();
		}
	}
}
