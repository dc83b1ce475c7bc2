/*
 * Shows one news channel as a pull-to-refresh list, with a focus-image carousel and a row of entry
 * images built from cached config above it. initView reads the channel tag and builds the header,
 * and initData then shows the cached first page at once before requesting fresh data. Every list
 * response goes through setNews, which shares PAGE, currenttime and newsList with the pull
 * handlers and writes the caches keyed by tag and CLASSID. Pull-down resets PAGE and reloads both
 * the list and the carousel, while pull-up loads the next page. onMyResume and onMyPause reapply
 * the cached page and start or stop the carousel loop.
 */
package com.ixtanex.qctt.ui.frangment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.QcttConfigBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.MySubmittion;
import com.ixtanex.qctt.ui.activity.TtkAuthorListActivity;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class InformationTTKFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Carousel items from the last focus response that fillData parsed; null until then, and
	 * setCycleView hides the carousel while it is null or empty.
	 */
	private ArrayList<FocusBean.FocusList> focusList;
	private CycleViewPagerView cycleViewPageView;
	private TextView tv_hint_num;
	private PullToRefreshListView ptr_headline;
	/**
	 * This tab's list; each channel tab of this fragment keeps its own. The adapter is handed this
	 * same list object.
	 */
	public List<BrandHomeContenBean.BrandHomeContentData> newsList;
	private ImageView iv_top;
	private EditText et_search;
	private CommonInfoAdapter contentAdapter;
	/**
	 * This tab's page index. 0 means the first page. Pull-down resets it and pull-up increments it
	 * before the request.
	 */
	public int PAGE = 0;
	private String TAG = getClass().getName();
	/**
	 * Inflated with the header, but attached only by setNews once the list has content.
	 */
	private View footView;
	/**
	 * Cleared by the first onResume, so onMyResume does nothing before the fragment has resumed
	 * once.
	 */
	boolean isFirstLoad = true;
	private AnimationDrawable animationDrawable;
	private ImageView animationIV;
	/**
	 * Server cursor from the last response, persisted per channel and sent with each list request
	 * when it is not blank.
	 */
	private String currenttime = "";
	private int tag;
	private int CLASSID;
	private LinearLayout ll_images;

	/**
	 * tag and CLASSID always hold the same value. tag keys the "newslist" and "focus" caches and
	 * the classId parameter, while CLASSID keys "refreshTime" and "currenttime". The arguments
	 * keep the value for the no-argument constructor, through which the system makes the fragment
	 * again; initView reads it back.
	 */
	public InformationTTKFragment(int tag) {
		this.tag = tag;
		this.CLASSID = tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);
	}

	public InformationTTKFragment() {
	};

	@Override
	public View initView() {
		// Re-created fragments lose the field values and get the channel back only from the
		// arguments.
		if (getArguments() != null) {
			tag = CLASSID = getArguments().getInt("tag");
		}
		View view = View.inflate(mActivity,
				R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view
				.findViewById(R.id.ptr_headline);
		tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		// The header goes in before setNews sets the adapter, which older ListView versions
		// require.
		initHeadView();
		return view;
	}

	private void initHeadView() {
		View headView = View.inflate(mActivity, R.layout.toppic_infomation_other,null);
		cycleViewPageView = (CycleViewPagerView) headView.findViewById(R.id.test_viewpager_content);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		ListView listView = ptr_headline.getRefreshableView();
		listView.addHeaderView(headView);
		footView = View.inflate(mActivity, R.layout.view_list_foot, null);
        initLL();
	}

	@Override
	public void initData() {
		ptr_headline.setOnRefreshListener(this);
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);
		// When no refresh date is stored, the current date is used as the last refresh date.
		String dataStr = QcttGlobal.getCurData();
		String lastDataStr = CacheUtils.getString(
				"refreshTime" + CLASSID, dataStr);
		currenttime = CacheUtils.getString("currenttime" + CLASSID, "0");
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
		// "0" is the marker for no cached first page for this channel.
		String json = CacheUtils.getString("newslist" + tag, "0");
		if (json.equals("0")) {
			// With nothing cached, the first request shows the loading animation.
			getContentList(true);
		} else {
			// The cached page is shown without the update hint, then refreshed quietly in the
			// background.
			setNews(json, false);
			if (flag) {
				initTopInfo();// 捞焦点图
				ptr_headline.setRefreshing(true);
			}
			getContentList(false);
		}
		// When flag is set, initTopInfo has already shown the cached carousel, so initFocus runs
		// only in the other cases.
		if (json.equals("0") || !flag) {
			initFocus();
		}
	}

	/**
	 * 按配置生成入口图片；
	 */
	private void initLL() {
		String info = CacheUtils.getString("config_ttk_info", "0");
		if (info.equals("0")) {
			ll_images.setVisibility(View.GONE);
		} else {
			Gson gson = new Gson();
			QcttConfigBean configInfo = gson.fromJson(info,QcttConfigBean.class);
			if (configInfo.data == null || configInfo.data.ttkInfo == null || configInfo.data.ttkInfo.size() == 0) {
				ll_images.setVisibility(View.GONE);
			} else {
				ll_images.setVisibility(View.VISIBLE);
				final List<QcttConfigBean.TtkInfo> ttkList = configInfo.data.ttkInfo;
				int ttkSize = configInfo.data.ttkInfo.size();
				// Entries share the screen width equally: 1080 px with 3 entries gives 360 px
				// each, all 45 dp high.
				int eachWidth = ScreenUtils.getWindowswidth() / ttkSize;
				int eachHeight = PictureUtils.dip2px(45);
				for (int m = 0; m < ttkSize; m++) {
					 // A final copy of the loop index, so each click listener reads its own entry.
					 final int pos = m;
					View subView = View.inflate(mActivity,R.layout.activity_ttk_third_pic, null);
					LinearLayout layout_info = (LinearLayout) subView.findViewById(R.id.layout_info);
					ImageView iv_image = (ImageView) subView.findViewById(R.id.iv_image);
					TextView tv_info = (TextView) subView.findViewById(R.id.tv_info);
					tv_info.setText(ttkList.get(m).title);
					ImageLoader.getInstance().displayImage(ttkList.get(m).imgurl, iv_image,BaseApplication.options);
					layout_info.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// An entry with ttk_id "2" opens the author list, any other opens
							// MySubmittion, and both receive the entry's url.
							if (ttkList.get(pos).ttk_id.equals("2")) {
								intent.setClass(mActivity, TtkAuthorListActivity.class);
							} else {
								intent.setClass(mActivity,MySubmittion.class);
							}
							if (ttkList != null) {
								intent.putExtra("url",ttkList.get(pos).url);
								mActivity.startActivity(intent);
							}
						}
					});
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(eachWidth, eachHeight);
					layout_info.setLayoutParams(layoutParams);
					ll_images.addView(subView, layoutParams);
				}
			}
		}
	}
	
	private void getContentList(boolean showHintDialog){
		if(!QcttGlobal.isNetworkAvailable(mActivity)){
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		}else{
			// The frame animation is started only on a request that asked for it; both callbacks
			// stop it and hide the view.
			if (showHintDialog) {
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				animationDrawable.start();
			} 
			HashMap<String,String> hashMap = new HashMap<String,String>();
			hashMap.put("classId", "" + tag);
			hashMap.put("page", "" + PAGE);
			if(!StringUtils.isBlank(currenttime)){
				hashMap.put("currenttime", currenttime);
			}
			QcttHttpClient.post("/News/getNewsList", hashMap,new TypeStringHttpHandler() {
				@Override
				public void onSuccess(String result) {
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					setNews(result, true);
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					// Steps PAGE back so the next pull-up asks for the same page again, e.g. a
					// failed page 3 leaves PAGE at 2.
					if (PAGE > 0) PAGE--;
					setNews("0", true);
				}
			});
			
			// Ends the refresh indicator about a second after the request is sent, whether or not
			// a response has come.
			new FinishRefresh().execute();
		}
	}

	/**
	 * Sleeps off the main thread, then calls onRefreshComplete on the UI thread in onPostExecute.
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

	/**
	 * 显示本次更新的新闻条数
	 */
	private void showHintRefreshNum(String sizeInfo) {
		int size = 0;
		try {
			// A null or non-numeric count throws, is caught, and leaves size at 0, which hides the
			// hint.
			size = Integer.valueOf(sizeInfo);
		} catch (Exception e) {
		}
		if (size > 0) {
			tv_hint_num.setVisibility(View.VISIBLE);
			// For example, a count of 5 shows "已更新5条新闻", which fades from opaque to transparent
			// over 1.5 s and is then hidden.
			tv_hint_num.setText("已更新" + size + "条新闻");
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);// 初始化Alpha动画
			animation.setDuration(1500);
			// 开启动画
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
					// 动画结束自动隐藏提示窗口
					tv_hint_num.setVisibility(View.GONE);
				}
			});
		} else {
			tv_hint_num.setVisibility(View.GONE);
		}
	}

	/**
	 * 头条，普通新闻接收
	 */
	private void setNews(String json, boolean showHintNum) {
		// A statusCode of 400 is the branch that carries list data; 401 carries only a new
		// currenttime.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			CommonNewsEntity newsListBean = gson.fromJson(json,
					CommonNewsEntity.class);
			ptr_headline.setOnItemClickListener(onItemClickListener);
			if (newsListBean != null && newsListBean.data != null&& newsListBean.data.newsList != null) {
				ArrayList<BrandHomeContenBean.BrandHomeContentData> tempList = newsListBean.data.newsList;
				if (newsList == null) {
					newsList = new ArrayList<BrandHomeContenBean.BrandHomeContentData>();
				}
				currenttime = newsListBean.data.currenttime;
				CacheUtils.putString("currenttime"+ CLASSID,currenttime);
				// The first page replaces the list and becomes the cached copy; later pages are
				// appended, so PAGE 2 adds to the first page and page 1.
				if (PAGE < 1) {
					newsList.clear();
					CacheUtils.putString("newslist" + tag, json);
					if (showHintNum) {
						showHintRefreshNum(newsListBean.data.refiesh);
					}
				}
				if(tempList != null){
					newsList.addAll(tempList);
				}
				setNewsList();
			}
			if (newsList != null && !newsList.isEmpty()) {
				ListView listView = ptr_headline.getRefreshableView();
				// The footer is removed first so that repeated responses never stack a second
				// copy.
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footView);
				}
				listView.addFooterView(footView, null, false);
			}
		} else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			currenttime = JsonJudger.getKeyValue(json, "currenttime");
			CacheUtils.putString("currenttime"+ CLASSID,currenttime);
			// With no new items on the first page, today's date is stored as this channel's
			// refresh date; on later pages PAGE is stepped back because nothing was added.
			if (PAGE < 1) {
				String dataStr = QcttGlobal.getCurData();
				CacheUtils.putString("refreshTime"+ CLASSID, dataStr);
			} else {
				PAGE--;
			}
		}
	}

	private void setNewsList() {
		// The adapter is built once around newsList; later calls hand it the list again and notify
		// it of the change.
		if (contentAdapter == null) {
			contentAdapter = new CommonInfoAdapter(mActivity, newsList,
					myCallBack);
			ptr_headline.setAdapter(contentAdapter);
		} else {
			contentAdapter.setNewsSendoutList(newsList);
			contentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 轮播图
	 */
	private void setCycleView() {
		if (focusList != null && focusList.size() > 0) {
			cycleViewPageView.setVisible(true);
		} else {
			cycleViewPageView.setVisible(false);
		}
		cycleViewPageView.initData(focusList);
	}

	private void fillData(String json) {
		// A 400 response is parsed, shown and cached. A 401 is cached and hides the carousel. Any
		// other input leaves both the cache and the carousel as they were.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			FocusBean focusBean = gson.fromJson(json, FocusBean.class);
			focusList = focusBean.data.focusList;
			setCycleView();
			CacheUtils.putString("focus" + tag, json);
		} else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			CacheUtils.putString("focus" + tag, json);
			cycleViewPageView.setVisible(false);
		}
	}

	/**
	 * 从缓存取轮播图
	 */
	private void initTopInfo() {
		// Reads only the cache and never requests, unlike initFocus, which requests when the cache
		// is empty.
		String json = CacheUtils.getString("focus" + tag, "0");
		if (!json.equals("0")) {
			fillData(json);
		} else {
			cycleViewPageView.setVisible(false);
		}
	}

	/**
	 * 捞焦点图
	 */
	private void initFocus() {
		String json = CacheUtils.getString("focus" + tag, "0");
		if (json.equals("0")) {
			setVp();
		} else {
			fillData(json);
		}
	}

	/**
	 * 请求轮播图
	 */
	private void setVp() {
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("classId", "" + tag);
		// The carousel request is scoped by channel and by the province stored in BaseApplication.
		hashMap.put("region", BaseApplication.province);
		QcttHttpClient.post("/Adverqctt/getFocus", hashMap,new TypeStringHttpHandler() {
			@Override
			public void onSuccess(String result) {
				fillData(result);
			}
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				fillData("0");
			}
		});
	}

	/**
	 * button点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mActivity, MySubmittion.class);
			switch (v.getId()) {
			case R.id.iv_top:
				// Jumps to the first row only when there are rows, then hides the button until the
				// next check in onScrollStateChanged.
				if (newsList != null && !newsList.isEmpty()) {
					ptr_headline.getRefreshableView()
							.setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * item点击
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// 减去刷新头和轮播图头部
			position = position - 2;
			if (newsList != null && position >= 0 && newsList.size() > position) {
				BrandHomeContenBean.BrandHomeContentData tempInfo = newsList.get(position);
				ArticleJumpInfo articleJumpInfo=new ArticleJumpInfo();
				articleJumpInfo.resourceLoc=tempInfo.resourceLoc;
				articleJumpInfo.jumpType=tempInfo.jumpType;
				articleJumpInfo.commentNums=tempInfo.CommuntCount;
				// The id is taken from resourceLoc as well as the resource location.
				articleJumpInfo.id=tempInfo.resourceLoc;
				articleJumpInfo.title=tempInfo.title;
				// The first picture URL, or null when the item has none.
				articleJumpInfo.picUrl=(tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
				// 文章类型为6时同时标记rewardType
				if(!StringUtils.isBlank(tempInfo.articleType)&&tempInfo.articleType.equals("6")){
					articleJumpInfo.rewardType="6";
				}
				JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
			}
		}
	};

	/**
	 * 列表项内部点击回调，不做处理；
	 */
	private CommonInfoCallBack myCallBack = new CommonInfoCallBack() {
		@Override
		public void dealWithClick(int type, int pos, View view, int id) {
		}
	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://SCROLL_STATE_IDLE静止；
					// The back-to-top button shows when scrolling stops with a row past position
					// 16 in view, and hides otherwise.
					if(ptr_headline.getRefreshableView().getLastVisiblePosition() > 16){
						iv_top.setVisibility(View.VISIBLE);//控制返回顶部的按钮显示；
						iv_top.setOnClickListener(onClickListener);
					} else {
						iv_top.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING://SCROLL_STATE_FLING甩动滚动；
					break;
		
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://SCROLL_STATE_TOUCH_SCROLL触摸滑动；
					break;
			}
		}
		
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			
		}
	};

	/**
	 * 获取下拉刷新和上拉加载
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the abbreviated date and time of this pull.
		String label = DateUtils.formatDateTime(mActivity,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		} else {
			// A full reload starts from page 0, and setVp asks the server for the carousel again
			// instead of reading the cache.
			PAGE = 0;
			getContentList(false);// 更新内容
			setVp();// 焦点图
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		} else {
			// PAGE is incremented before the request; a failure or a 401 response steps it back.
			PAGE++;
			getContentList(false);// 更新内容
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad = false;
		// Page start and end events are paired in onResume and onPause.
		MobclickAgent.onPageStart("InformationTTKFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationTTKFragment");
	}

	public void onMyResume() {
		if (!isFirstLoad) {
			String dataStr = QcttGlobal.getCurData();
			String lastDataStr = CacheUtils.getString("refreshTime" + CLASSID, dataStr);
			boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
			Log.i(TAG, "onMyResume  flag= " + flag);
			// A set flag triggers a refresh through the pull-to-refresh view.
			if (flag) {
				ptr_headline.setRefreshing(true);
			}
			String json = CacheUtils.getString("newslist" + tag, "0");
			// Skipped once later pages are loaded, because setNews with PAGE above 0 would append
			// the cached first page again.
			if (!json.equals("0") && PAGE < 1) {
				setNews(json, false);
			}
			if (cycleViewPageView != null) {
				cycleViewPageView.beginLopper();
			}
		}
	}

	public void onMyPause() {
		Log.i(TAG, "onMyPause");
		if (cycleViewPageView != null) {
			// Stops the carousel loop that onMyResume starts; the null check covers a call made
			// before initView.
			cycleViewPageView.stopLopper();
		}
	}
}
