/*
 * A fragment that shows one news category, chosen by tag, as a pull-to-refresh list whose first
 * header is a swipeable focus-image pager. Both the news list and the focus images are read first
 * from CacheUtils under keys ending in tag, then fetched on a cached thread pool. Each response is
 * handed back through ThreadUtils.post to setNews or fillData, which update the views and the
 * cache. PAGE is the state shared between the pull handlers and setNews: pull-down resets it to 0
 * to replace the list, pull-up raises it to append, and setNews lowers it again when a later page
 * fails. initData uses the views found in initView, so initView has to run first.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.ui.adapters.TopPicAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.NewsListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.view.TopPicOtherViewPager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tag constructor is why this lint check is suppressed. It also keeps tag in the arguments,
 * from which a fragment recreated through the no-argument constructor reads it back in initView.
 */
@SuppressLint("ValidFragment")
public class InfomationCommonFrangment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {
	/**
	 * Uses the runtime class name. It is only read by the log line in onMyResume.
	 */
	private String TAG = getClass().getName();

	private final int CLASSID = 2;
	/** 填充新闻列表数据 */
	public static final int OTHERFOCUS = 300;
	/** 填充顶部ViewPager数据 */
	public static final int SETOTHERCONTENT = 301;
	/** 上拉下拉刷新的ListView */
	private PullToRefreshListView ptr_headline;
	/** 本地Tag,标记访问的页 */
	public int PAGE = 0;
	/** 本地Tag,区分不同界面访问网络后保存状态用 */
	private int tag;
	/** 顶部图片指示器 */
	private LinearLayout ll_images;
	/** 顶部ViewPager标题 */
	private TextView tv_titlepic;
	/** 顶部ViewPager布局 */
	private LinearLayout ll_topic_info;
	/** 行业资讯资源图片加载类 */
	private ImageLoader instance;
	/** 顶部ViewPager适配器 */
	private TopPicAdapter topPicAdapter;
	/** 顶部Viewpager */
	private TopPicOtherViewPager vp_toppic;
	/** 正常新闻条目适配器 */
	private InfomationContentAdapter contentAdapter;
	/** 顶部ViewPager图片数据 */
	private ArrayList<FocusBean.Data.FocusList> focusList;
	/**
	 * Each instance of this fragment keeps its own list. A first-page load replaces it,
	 * later pages append to it, and the item click handler reads from it.
	 */
	public ArrayList<NewsListBean.Data.NewsList> newsList;
	/**
	 * Starts true and is cleared in onResume, so onMyResume does nothing until the fragment has
	 * been resumed once.
	 */
	boolean isFirstLoad = true;
	/**
	 * super.dispatchMessage runs first, so a message's own callback or handleMessage still runs
	 * before this switch. msg.obj must be the JSON string: OTHERFOCUS goes to setNews with the
	 * update hint, and SETOTHERCONTENT goes to fillData.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case OTHERFOCUS:
				setNews((String) msg.obj, true);
				break;
			case SETOTHERCONTENT:
				fillData((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/** 加载提示条 */
	private TextView tv_hint_num;
	/** 提示刷新的动画 */
	private ImageView animationIV;
	/** 动画对象 */
	private AnimationDrawable animationDrawable;
	/** 底部加载布局 */
	private View footView;

	/**
	 * Writes tag both to the field and to the arguments, so the value survives recreation.
	 */
	public InfomationCommonFrangment(int tag) {
		super();
		this.tag = tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);
	}

	/**
	 * Leaves tag at 0 unless arguments carrying "tag" were set. initView reads them back.
	 */
	public InfomationCommonFrangment() {
		super();
	}

	@Override
	public View initView() {
		// Runs before any cache key or request parameter is built, so a recreated fragment uses
		// the same "newslist"/"focus" keys and classId as before.
		if (getArguments() != null) {
			tag = getArguments().getInt("tag");
		}
		View view = View
				.inflate(mActivity, R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view
				.findViewById(R.id.ptr_headline);
		tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		// Takes the loader held in BaseActivity and runs init with the brand options each time a
		// view is built.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		// Must come after ptr_headline is found, because the header is added to its inner
		// ListView.
		initHeadView();
		return view;
	}

	/**
	 * 设置头条VIewPager适配器
	 */
	private void initHeadView() {
		View headView = View.inflate(mActivity, R.layout.toppic_infomation_other,
				null);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
		ll_topic_info = (LinearLayout) headView.findViewById(R.id.ll_topic_info);
		vp_toppic = (TopPicOtherViewPager) headView.findViewById(R.id.vp_toppic);
		ListView listView = ptr_headline.getRefreshableView();
		listView.addHeaderView(headView);
		footView = View.inflate(mActivity, R.layout.view_list_foot, null);
		initLL();
	}

	/**
	 * Three cases. With no cached list, it fetches page 0 with the spinner and then loads the
	 * focus images. With a cached list and a refresh due, it shows the cached list and cached
	 * focus images, then asks the list to refresh. With a cached list and no refresh due, it shows
	 * the cached list and loads the focus images from cache or network.
	 */
	@Override
	public void initData() {
		initVP();
		ptr_headline.setOnRefreshListener(this);
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		vp_toppic.setOnPageChangeListener(this);
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);
		String dataStr = QcttGlobal.getCurData();
		// When refreshTime2 was never stored, today's date is used as the last refresh time.
		String lastDataStr = CacheUtils.getString("refreshTime2", dataStr);
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
		// "0" marks a missing entry, so a stored value of exactly "0" also counts as no cache.
		String json = CacheUtils.getString("newslist" + tag, "0");
		if (json.equals("0")) {
			getContentList(true);
		} else {
			setNews(json, false);
			if (flag) {
				initTopInfo();
				ptr_headline.setRefreshing(true);
			}
		}
		// Skipped only in the refresh-due case, where initTopInfo has already drawn the cached
		// focus images.
		if (json.equals("0") || !flag) {
			initFocus();
		}
	}

	/**
	 * 初始化焦点图片指示器
	 */
	private void initLL() {
		// Each image gets width 0 and weight 1, so the three split ll_images into equal thirds.
		// Their height is 45dp converted to pixels.
		for (int i = 0; i < 3; i++) {
			// 创建IamgeView对象
			ImageView imageView = new ImageView(mActivity);
			// 添加默认的资源文件
			imageView.setImageResource(R.drawable.chetanjian);
			// 设置图片的缩放方式
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 设置宽高这个参数是父控件帮你设置分数，如果父控件是线性布局，这个参数是线性布局参数，如果父控件是相对布局，参数是相对布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					PictureUtils.dip2px(45), 1);
			ll_images.addView(imageView, params);
		}
	}

	private void getContentList(boolean showHintDialog) {
		// With no network, it returns before starting the spinner and before FinishRefresh. The
		// pull handlers check the network themselves and close the refresh on that path.
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			return;
		}
		if (showHintDialog) {
			animationIV.setVisibility(View.VISIBLE);
			animationIV.setImageResource(R.drawable.animation1);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.start();
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("classId", tag + "");
		// PAGE belongs to this fragment. Pull-down sets it to 0, and pull-up increments it before
		// calling here.
		hashMap.put("page", PAGE + "");
		// The request and FinishRefresh run on their own. The pull indicator closes after about
		// one second, whether or not the response has arrived.
		ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMap));
		new FinishRefresh().execute();
	}

	/**
	 * 填充正常新闻listView的适配器
	 * 
	 * @param json
	 */
	private void setNews(String json, boolean showHintNum) {
		// The body is parsed only when JsonJudger passes the statusCode check with "400". On "401"
		// with the first page, refreshTime2 is stamped with today's date. Any other result on a
		// later page steps PAGE back.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			NewsListBean newsListBean = gson.fromJson(json, NewsListBean.class);
			ptr_headline.setOnItemClickListener(onItemClickListener);
			if (newsListBean != null && newsListBean.data != null
					&& newsListBean.data.newsList != null) {
				// Page 0 replaces the list. If the response is empty and a list is already shown,
				// the old list is kept. Otherwise the old list is cleared and swapped for the new
				// one.
				if (PAGE < 1) {
					if (newsList == null) {
						newsList = newsListBean.data.newsList;
					} else {
						if (newsListBean.data.newsList.size() > 0) {
							newsList.clear();
							newsList = newsListBean.data.newsList;
						}
					}
					// The first adapter is built from the first successful response. After that it
					// is reused through setList(PAGE, newsList).
					if (contentAdapter == null) {
						contentAdapter = new InfomationContentAdapter(mActivity,
								newsListBean.data.newsList);
						ptr_headline.setAdapter(contentAdapter);
					} else {
						contentAdapter.isAddHead();
						contentAdapter.setList(PAGE, newsList);
						contentAdapter.notifyDataSetChanged();
					}
					// Only first-page JSON is written, so the "newslist" cache always holds page
					// 0.
					CacheUtils.putString("newslist" + tag, json);
					if (showHintNum) {
						// The count comes from the response's refiesh field and is shown only for
						// network results, not cache redraws.
						showHintRefreshNum(newsListBean.data.refiesh);
					}

				} else {
					// Pages are dropped if no first page has been loaded yet. For example, 10
					// items on PAGE 2 added to a list of 20 give 30, and the adapter is given the
					// whole list.
					if (newsList != null && contentAdapter != null) {
						newsList.addAll(newsListBean.data.newsList);
						contentAdapter.isAddHead();
						contentAdapter.setList(PAGE, newsList);
						contentAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {//统一处理401错误
			if (PAGE < 1) {
				String dataStr = QcttGlobal.getCurData();
				CacheUtils.putString("refreshTime2", dataStr);
			} else {
				// Undoes the pull-up increment, so the next pull-up asks for the same page again.
				// For example, PAGE goes 1 to 2 on pull-up, the request fails, and PAGE returns to
				// 1.
				PAGE--;
			}
		} else if (PAGE > 0) {
			PAGE--;
		}
	}

	/**
	 * 显示更新提示
	 * 
	 * @param sizeInfo
	 */
	private void showHintRefreshNum(String sizeInfo) {
		// size stays 0 when sizeInfo is null or not a number, because Integer.valueOf throws and
		// the exception is swallowed, so the hint stays hidden.
		int size = 0;
		try {
			size = Integer.valueOf(sizeInfo);
		} catch (Exception e) {
		}
		if (size > 0) {
			tv_hint_num.setVisibility(View.VISIBLE);
			tv_hint_num.setText("已更新" + size + "条新闻");
			// Fades the hint from fully opaque to transparent over 1500 ms. The end listener then
			// sets it to GONE, so it doesn't reappear at full alpha.
			AlphaAnimation animation = new AlphaAnimation(1, 0);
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
			});
		} else {
			tv_hint_num.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充顶部图片viewPager适配器
	 * 
	 * @param json
	 */
	private void fillData(String json) {
		// On "400", the focus list must hold at least one item, since its first title is read at
		// once. Responses with other status codes leave the pager's visibility as it was.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			vp_toppic.setVisibility(View.VISIBLE);
			ll_topic_info.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			FocusBean focusBean = gson.fromJson(json, FocusBean.class);
			focusList = focusBean.data.focusList;
			tv_titlepic.setText(focusList.get(0).title);
			if (topPicAdapter == null) {
				topPicAdapter = new TopPicAdapter(focusList, mActivity);
				vp_toppic.setAdapter(topPicAdapter);
			} else {
				topPicAdapter.setResultList(focusList);
				topPicAdapter.notifyDataSetChanged();
			}
			// The cache is written after a successful parse, so initFocus and initTopInfo can
			// redraw it without a request.
			CacheUtils.putString("focus" + tag, json);
		} else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			// A "401" response is cached as well. The next initFocus or initTopInfo then hides the
			// pager from cache instead of fetching again.
			CacheUtils.putString("focus" + tag, json);
			vp_toppic.setVisibility(View.GONE);
			ll_topic_info.setVisibility(View.GONE);
		}
	}

	/**
	 * 优先加载本地顶部图片
	 */
	private void initTopInfo() {
		// Unlike initFocus, this never goes to the network. When nothing is cached it only hides
		// the pager and its title bar.
		String json = CacheUtils.getString("focus" + tag, "0");
		if (!json.equals("0")) {
			fillData(json);
		} else {
			vp_toppic.setVisibility(View.GONE);
			ll_topic_info.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化头条焦点图为窗口的一半
	 */
	private void initVP() {
		int windowswidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
		// Makes the pager half as tall as the window is wide. For example, a width of 1080 px
		// gives a height of 540.
		layoutParams.height = windowswidth / 2;
		vp_toppic.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化焦点图
	 */
	private void initFocus() {
		// Fetches only when no focus JSON is cached, including a cached "401" result.
		String json = CacheUtils.getString("focus" + tag, "0");
		if (json.equals("0")) {
			setVp();
		} else {
			fillData(json);
		}
	}

	/**
	 * 获取顶部焦点图VP中的内容
	 */
	private void setVp() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("classId", tag + "");
		// Besides the category, the request sends the region held in BaseApplication.province.
		hashMap.put("region", BaseApplication.province);
		ThreadUtils.newCachedThreadPool().execute(new RequestVPRunnable(hashMap));
	}

	public class RequestVPRunnable implements Runnable {
		private HashMap<String, String> hashMaps;

		public RequestVPRunnable(HashMap<String, String> hashMaps) {
			this.hashMaps = hashMaps;
		}

		@Override
		public void run() {
			final String json = HttpClientDao.getListHttpClientPost(
					Constants.HOST_URL + "/Adverqctt/getFocus", hashMaps);
			// The response is handed to fillData through ThreadUtils.post, because fillData
			// changes views.
			ThreadUtils.post(new Runnable() {

				@Override
				public void run() {
					fillData(json);
				}
			});
		}

	}

	/**
	 * Waits 1000 ms off the UI thread, then ends the pull-to-refresh state in onPostExecute. The
	 * refresh handlers also use it on their no-network paths.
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

	public class RequestNewsRunnable implements Runnable {
		private HashMap<String, String> hashMaps;

		public RequestNewsRunnable(HashMap<String, String> hashMaps) {
			this.hashMaps = hashMaps;
		}

		@Override
		public void run() {
			final String json = HttpClientDao.getListHttpClientPost(
					Constants.HOST_URL + "/News/getNewsList", hashMaps);
			ThreadUtils.post(new Runnable() {

				@Override
				public void run() {
					// Stops whatever drawable animationIV holds and hides the view before the list
					// is updated.
					animationDrawable = (AnimationDrawable) animationIV
							.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					setNews(json, true);
				}
			});
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 显示最后更新的时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚开始执行下拉的时候显示的提示
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");// 刷新时
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");// 下来达到一定距离时，显示的提示
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
			return;
		}
		// Pull-down always restarts from page 0, without the spinner, and also refetches the focus
		// images.
		PAGE = 0;
		getContentList(false);
		setVp();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");// 刚开始执行上拉的时候显示的提示
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");// 上拉达到一定距离时，显示的提示
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");// 加载时
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
			return;
		}
		// The page is raised before the request. If the response fails, setNews lowers it again.
		PAGE++;
		getContentList(false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Updates the title while the pager scrolls. The modulo keeps the index inside the list
		// when pager positions go past its size: position 7 with 3 items gives index 1.
		if (focusList != null) {
			tv_titlepic
					.setText(focusList.get(position % focusList.size()).title);
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 减去列表的两个头部
			int realPos = position - 2;
			// Positions that fall on the headers give a negative realPos, and positions past the
			// list, such as a footer, fail the size check. Both are ignored.
			if (newsList != null && realPos >= 0 && newsList.size() > realPos) {
				NewsListBean.Data.NewsList tempInfo = newsList.get(realPos);
				ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
				articleJumpInfo.jumpType = tempInfo.jumpType;
				articleJumpInfo.commentNums = tempInfo.CommuntCount;
				articleJumpInfo.title = tempInfo.title;
				// Only the first picture URL goes into the jump info, or null when there are none.
				articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
				// An articleType of "6" is passed on as rewardType "6". Other types leave
				// rewardType unset.
				if (!StringUtils.isBlank(tempInfo.articleType)
						&& tempInfo.articleType.equals("6")) {
					articleJumpInfo.rewardType = "6";
				}
				JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
			}
		}

	};
	private ImageView iv_top;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top:
				// Jumps to the top and hides the button only when the list has items. With an
				// empty list the tap does nothing.
				if (newsList != null && !newsList.isEmpty()) {
					((ListView) ptr_headline.getRefreshableView()).setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 空闲状态
				if (ptr_headline.getRefreshableView().getLastVisiblePosition() > 16) {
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

	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad = false;
		// Paired with onPageEnd in onPause, under the same page name.
		MobclickAgent.onPageStart("Infomation_IndustryFrangment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Infomation_IndustryFrangment");
	}

	public void onMyResume() {
		// Rechecks whether a refresh is due and, while only the first page is loaded, redraws
		// from the cached first page, without fetching unless a refresh is triggered.
		if (!isFirstLoad) {
			String dataStr = QcttGlobal.getCurData();
			// Uses the same default as initData, so with no stored time the check runs against
			// today's date.
			String lastDataStr = CacheUtils.getString("refreshTime2", dataStr);
			boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
			Log.i(TAG, "onMyResume  flag= " + flag);
			if (flag) {
				ptr_headline.setRefreshing(true);
			}
			String json = CacheUtils.getString("newslist" + tag, "0");
			// The PAGE < 1 guard stops the cached first page from replacing pages that were
			// appended by pull-up.
			if (!json.equals("0") && PAGE < 1) {
				setNews(json, false);
			}
		}
	}
}
