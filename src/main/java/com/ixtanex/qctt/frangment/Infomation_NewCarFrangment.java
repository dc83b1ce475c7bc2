/*
 * A news-list screen for one category, chosen by `tag`, with pull-to-refresh paging and, for tags
 * below 10, a carousel header. `initView` inflates the views, and `initData` must run after it
 * because it uses them. `initData` shows cached first-page JSON or starts a request. Requests run
 * on a thread pool and hand their JSON through `ThreadUtils.post` to `setNews` (list) or
 * `fillData` (carousel). The `page` field is shared by all paging: pull-down sets it to 0, pull-up
 * increments it, and `setNews` steps it back on failure.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.ui.adapters.TopPicAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.InfomationOnItmeClickListener;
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
 * 文件描述：资讯界面的头条或者其他
 */
@SuppressLint("ValidFragment")
public class Infomation_NewCarFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {

	private String TAG = getClass().getName();
	//下拉刷新的ListView
	private PullToRefreshListView ptr_headline;
	//请求最新数据的集合
	public static ArrayList<NewsListBean.Data.NewsList> newsList;
	private ArrayList<NewsListBean.Data.NewsList> tabNewsList;
	//头条或者新车等其他的Adapter
	private InfomationContentAdapter contentAdapter;
	/**
	 * Routes `OTHERFOCUS` to `setNews` and `SETOTHERCONTENT` to `fillData`, the same targets the
	 * request runnables post to.
	 */
	private Handler mHandler;
	public static final int OTHERFOCUS = 0x12C;
	public static final int SETOTHERCONTENT = 0x12d;
	//轮播图片的集合
	private ArrayList<FocusBean.Data.FocusList> focusList;
	//轮播图Adapter
	private TopPicAdapter topPicAdapter;
	/**
	 * Stays true until the first `onResume`, so `onMyResume` does no staleness check before then.
	 */
	boolean isFirstLoad;
	private final int CLASSID;
	//要显示的一页
	public static int PAGE = 0;
	/**
	 * Index of the page last requested; 0 means the first page, which `setNews` treats as a
	 * replace rather than an append.
	 */
	private int page = 0;
	//加载时的动画
	private AnimationDrawable animationDrawable;
	//加载时的动画
	private ImageView animationIV;
	//列表底部视图
	private View footView;
	//轮播图
	private TopPicOtherViewPager vp_toppic;
	//猜你喜欢布局下面的三个图片展示
	private LinearLayout ll_images;
	//广告的标题
	private TextView tv_titlepic;
	//轮播图信息
	private LinearLayout ll_topic_info;
	//回到顶部
	private ImageView iv_top;
	
	/**
	 * Requests send `classId` as `tag - 4`. Tags below 10 get the carousel header and the footer;
	 * tag 11 instead reveals the activity's search box.
	 */
	private int tag;
	private EditText et_search;
	private ImageLoader instance;

	/**
	 * The framework recreates fragments with this no-argument constructor, so the `tag` stored in
	 * the arguments is what restores the category.
	 */
	public Infomation_NewCarFrangment(){
		CLASSID = 1;
		isFirstLoad = true;
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case OTHERFOCUS:
					setNews((String) msg.obj);
					break;
				case SETOTHERCONTENT:
					fillData((String) msg.obj);
					break;
				}
			}
		};
	}

	//其他资讯的分类请求（轮播图和详情）
	public Infomation_NewCarFrangment(int tag) {
		// Chaining to `this()` keeps `CLASSID`, `isFirstLoad` and the handler set for this path
		// too.
		this();
		this.tag = tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);
	}

	@Override
	public View initView() {
		// Reads the tag back from the arguments, so a recreated instance gets the same category.
		if (getArguments() != null) {
			tag = getArguments().getInt("tag");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		instance = BaseActivity.instance;
		// `BaseActivity`'s shared loader is re-initialised with the brand config each time a view
		// is built.
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		// For tags 10 and above `vp_toppic` and `footView` stay null, which `initData`, `setNews`
		// and `onPullDownToRefresh` all check.
		if(tag < 10){
		initHeadView();
		}else if(tag == 11){
			et_search = (EditText) getActivity().findViewById(R.id.et_search);
			et_search.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void initHeadView() {
		View headView = View.inflate(mActivity, R.layout.toppic_infomation_other, null);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
		ll_topic_info = (LinearLayout) headView.findViewById(R.id.ll_topic_info);
		vp_toppic = (TopPicOtherViewPager) headView.findViewById(R.id.vp_toppic);
		ListView listView = ptr_headline.getRefreshableView();
		// Runs in `initView`, before `setNews` ever sets an adapter on this list.
		listView.addHeaderView(headView);
		footView = View.inflate(mActivity, R.layout.view_list_foot, null);
		initLL();
	}

	@Override
	public void initData() {
		if (vp_toppic != null) {
			initVP();
			vp_toppic.setOnPageChangeListener(this);
		}
		ptr_headline.setOnRefreshListener(this);
		// 设置支持上拉和下拉
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);
		String dataStr = QcttGlobal.getCurData();
		// `"refreshTime1"` is the same key `setNews` writes as `"refreshTime" + 1`, so all tags
		// share one timestamp; a missing key defaults to the current date.
		String lastDataStr = CacheUtils.getString("refreshTime1", dataStr);
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
		// `"0"` marks "no cached list for this tag".
		String json = CacheUtils.getString("newslist" + tag, "0");
		if (json.equals("0")) {
			getContentList(true);
		}else{
			// Cached items show at once; when the timestamp is stale, the cached carousel is shown
			// and `setRefreshing(true)` starts the list's pull-down refresh, which with this
			// library runs `onPullDownToRefresh`.
			setNews(json);
			//需要刷新
			if(flag){
				if (vp_toppic != null) {
					initTopInfo();
				}
				ptr_headline.setRefreshing(true);
			}
		}
		// In the stale-cache case the carousel was already handled above and the pull-down refresh
		// requests it again, so only the other cases load it here.
		if (vp_toppic != null && (json.equals("0") || !flag)) {
			initFocus();
		}
	}

	private void initLL() {
		// Each of the three images gets width 0 and weight 1, so they split the row into equal
		// thirds, each 45dp high.
		if (tag <= 0 || tag == 8) {
			for (int i = 0; i < 3; i++) {
				ImageView imageView = new ImageView(mActivity);
				imageView.setImageResource(R.drawable.chetanjian);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(0, PictureUtils.dip2px(45.0F), 1.0F));
				ll_images.addView(imageView);
			}
		} else {
			ll_images.setVisibility(View.GONE);
		}
	}

	/**
	 * `showHintDialog` is true only for the first uncached load, which shows the frame animation;
	 * pull refreshes rely on the list's own header.
	 */
	private void getContentList(boolean showHintDialog) {
		//判断网络是否连接
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		} else {
			if (showHintDialog) {
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				animationDrawable.start();
			}
			//请求参数
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Evaluated left to right, so tag 7 gives `7 - 4` = 3 and then the string `"3"`.
			hashMap.put("classId", tag - 4 + "");
			// Each instance of this fragment keeps its own page counter; a pull-down resets it
			// to 0.
			hashMap.put("page", page + "");
			ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMap));
			// Ends the refresh indicator after a fixed delay, whether or not the request has
			// returned.
			new FinishRefresh().execute();
		}
	}

	private void setNews(String json) {
		// Only when `JsonJudger` matches `statusCode` against `"400"` is the body parsed as a
		// list; any other result goes to the `else` branch.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			NewsListBean fromJson = gson.fromJson(json, NewsListBean.class);
			InfomationOnItmeClickListener onItmeClickListener = new InfomationOnItmeClickListener(mActivity, tag);
			ptr_headline.setOnItemClickListener(onItmeClickListener);
			// First-page branch: replaces the list and also covers a later page that arrives
			// before any adapter exists.
			if (page < 1 || contentAdapter == null) {
				//只记录下拉刷新的时间
				String dataStr = QcttGlobal.getCurData();
				CacheUtils.putString("refreshTime" + 1, dataStr);
				if (tabNewsList == null) {
					tabNewsList = fromJson.data.newsList;
				} else {
					// Clearing empties the old list object, which the static `newsList` still
					// references until it is reassigned below.
					tabNewsList.clear();
					tabNewsList = fromJson.data.newsList;
				}
				// The list JSON of the first page is cached on every load.
				CacheUtils.putString("newslist" + tag, json);
				if (contentAdapter == null) {
					contentAdapter = new InfomationContentAdapter(mActivity, fromJson.data.newsList);
					ptr_headline.setAdapter(contentAdapter);
				} else {
					contentAdapter.isAddHead();
					contentAdapter.setList(page, tabNewsList);
					contentAdapter.notifyDataSetChanged();
				}
			} else {
				// Appending assumes page 0 has already set tabNewsList and contentAdapter.
				tabNewsList.addAll(fromJson.data.newsList);
				contentAdapter.isAddHead();
				contentAdapter.setList(page, tabNewsList);
				contentAdapter.notifyDataSetChanged();
			}
			newsList = tabNewsList;
			//增加ListFooter
			if (footView != null && tabNewsList != null && !tabNewsList.isEmpty()) {
				ListView listView = ptr_headline.getRefreshableView();
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footView);
				}
				listView.addFooterView(footView, null, false);
			}
		} else {
			// A `"401"` reply on the first page still stamps the shared refresh time, so it counts
			// as a refresh for the staleness check.
			if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
				if (page < 1) {
					String dataStr = QcttGlobal.getCurData();
					CacheUtils.putString("refreshTime" + 1, dataStr);
				}
			}
			// A failed or empty pull-up steps the page back, so the next one asks for it again.
			if (page > 0) {
				page--;
			}
		}
	}

	private void fillData(String json) {
		// A blank reply leaves the carousel as it was.
		if (!StringUtils.isBlank(json)) {
			boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
			if (judger) {
				vp_toppic.setVisibility(View.VISIBLE);
				ll_topic_info.setVisibility(View.VISIBLE);
				Gson gson = new Gson();
				FocusBean fromJson = gson.fromJson(json, FocusBean.class);
				if (fromJson != null) {
					focusList = fromJson.data.focusList;
					// Sets the caption to the first item before any paging; this assumes the focus
					// list is not empty.
					tv_titlepic.setText(focusList.get(0).title);
					//填充资讯头条
					if (topPicAdapter == null) {
						topPicAdapter = new TopPicAdapter(focusList, mActivity);
						vp_toppic.setAdapter(topPicAdapter);
					} else {
						topPicAdapter.setResultList(focusList);
						topPicAdapter.notifyDataSetChanged();
					}
					// Cached per tag so `initFocus` and `initTopInfo` can show it without a
					// request.
					CacheUtils.putString("focus" + tag, json);
				}
			} else {
				if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
					// A `"401"` reply is cached too, so a later cached read hides the carousel
					// without touching the network.
					CacheUtils.putString("focus" + tag, json);
					vp_toppic.setVisibility(View.GONE);
					ll_topic_info.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initTopInfo() {
		String json = CacheUtils.getString("focus" + tag, "0");
		if (!json.equals("0")) {
			fillData(json);
		} else {
			// With no cached carousel, the header views stay hidden until a `setVp` response
			// arrives.
			vp_toppic.setVisibility(View.GONE);
			ll_topic_info.setVisibility(View.GONE);
		}
	}

	private void initVP() {
		int windowswidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
		// Keeps the carousel at a 2:1 ratio, e.g. a width of 1080 gives a height of 540.
		layoutParams.height = windowswidth / 2;
		vp_toppic.setLayoutParams(layoutParams);
	}

	private void initFocus() {
		String json = CacheUtils.getString("focus" + tag, "0");
		// Goes to the network only when nothing is cached for this tag.
		if (json.equals("0")) {
			setVp();
		} else {
			fillData(json);
		}
	}

	/**
	 * 发送请求轮播图上面的数据
	 *
	 */
	private void setVp() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("classId", tag - 4 + "");
		ThreadUtils.newCachedThreadPool().execute(new RequestVPRunnable(hashMap));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		} else {
			// Resetting before the request makes `setNews` take its first-page branch and replace
			// the list.
			page = 0;
			getContentList(false);
			if (vp_toppic != null) {
				setVp();
			}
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
			// Incremented before the request; `setNews` decrements it again if the reply is not
			// parsed as a list.
			page++;
			getContentList(false);
		}
	}

	/**
	 * Sleeps one second on a background thread, then calls `onRefreshComplete` from
	 * `onPostExecute`, which `AsyncTask` runs on the UI thread.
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

	public class RequestVPRunnable implements Runnable {
		private HashMap<String, String> hashMaps;

		public RequestVPRunnable(HashMap<String, String> hashMaps) {
			this.hashMaps = hashMaps;
		}

		@Override
		public void run() {
			//post
			final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Adverqctt/getFocus", hashMaps);
			//发送到主线程
			ThreadUtils.post(new Runnable() {

				@Override
				public void run() {
					fillData(json);
				}
			});
		}
	}

	/**
	 * 发送Http请求的线程
	 *
	 */
	public class RequestNewsRunnable implements Runnable {
		private HashMap<String, String> hashMaps;

		public RequestNewsRunnable(HashMap<String, String> hashMaps) {
			this.hashMaps = hashMaps;
		}

		@Override
		public void run() {
			//post
			final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/News/getNewsList", hashMaps);
			//发送到主线程
			ThreadUtils.post(new Runnable() {

				@Override
				public void run() {
					//停止动画
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					setNews(json);
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// The modulo wraps the pager position, e.g. with 4 items position 5 shows item 1; it
		// updates during scrolling, not only once a page is selected.
		tv_titlepic.setText(focusList.get((position) % focusList.size()).title);
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad = false;
		// Paired with `onPageEnd` in `onPause`, so the analytics page timing brackets each visible
		// period.
		MobclickAgent.onPageStart("Infomation_NewCarFrangment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Infomation_NewCarFrangment");
	}

	/**
	 * Intended to be called when the fragment becomes visible; it triggers a pull-down refresh
	 * only when the shared refresh timestamp is judged stale.
	 */
	public void onMyResume() {
		//fragment可见
		if(!isFirstLoad){
			String dataStr = QcttGlobal.getCurData();
			String lastDataStr = CacheUtils.getString("refreshTime" + 1, dataStr);
			boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
			Log.i(TAG, "onMyResume  flag= " + flag);
			if(flag){
				ptr_headline.setRefreshing(true);
			}
		}
	}
	@SuppressWarnings("deprecation")
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top:
				// Jumps only when items exist; position 0 counts the header views, so the carousel
				// comes back into view.
				if (tabNewsList != null && !tabNewsList.isEmpty()) {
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

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// SCROLL_STATE_IDLE：状态静止
			case SCROLL_STATE_IDLE:
				int lastVisiblePosition2 = ptr_headline.getRefreshableView().getLastVisiblePosition();
				// The back-to-top button appears only once scrolling stops with a visible position
				// past 16; header views count in that position.
				if(lastVisiblePosition2 > 16){
					iv_top.setVisibility(View.VISIBLE);
					iv_top.setOnClickListener(onClickListener);
				}else{
					iv_top.setVisibility(View.GONE);
				}
				break;
			// SCROLL_STATE_TOUCH_SCROLL：拖动状态
			// SCROLL_STATE_FLING：滑动状态
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
}
