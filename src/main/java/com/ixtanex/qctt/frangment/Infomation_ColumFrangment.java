/*
 * Shows one news column as a pull-to-refresh list, with a focus-image pager as its header when tag
 * is below 10, or with the host activity's search box revealed when tag is 11. initView builds the
 * views; initData then renders the column's cached JSON if there is any, or otherwise requests
 * page 0. getContentList and initVP each fetch JSON on a background thread and hand it through
 * ThreadUtils.post to setNews or fillData, which build or update the adapters. The PAGE counter is
 * shared state: pull-down resets it, pull-up advances it, and setNews uses it both to choose
 * between replacing and appending and to roll back a failed page.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.TopPicViewPager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯－栏目的展示
 * 
 * @ClassName: Infomation_ColumFrangment
 * @PackageName: com.ixtanex.qctt.frangment
 */
@SuppressLint("ValidFragment")
public class Infomation_ColumFrangment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {

	/**
	 * Message codes for mHandler: OTHERFOCUS sends msg.obj to setNews, and SETOTHERCONTENT sends
	 * it to fillData.
	 */
	public static final int OTHERFOCUS = 300;
	public static final int SETOTHERCONTENT = 301;
	private PullToRefreshListView ptr_headline;
	private LinearLayout ll_toppic;
	private LinearLayout ll_images;
	private TopPicAdapter topPicAdapter;
	private TopPicViewPager vp_toppic;
	private EditText et_search;
	private TextView tv_titlepic;
	private ArrayList<FocusBean.Data.FocusList> focusList;
	/**
	 * Static, so the list is shared by every instance of this fragment.
	 */
	public static ArrayList<NewsListBean.Data.NewsList> newsList;
	private InfomationContentAdapter contentAdapter;
	private int tag;// 小于10时带头部视图，11时显示搜索框
	/**
	 * Page index sent as "page" with each list request; it is read when getContentList builds its
	 * parameters.
	 */
	public int PAGE = 0;
	private String columnId;
	private ImageLoader instance;

	public Infomation_ColumFrangment() {
	}

	/**
	 * The tag is also stored in the arguments, so that initView can read it back when the fragment
	 * is re-created through the empty constructor.
	 */
	public Infomation_ColumFrangment(int tag) {
		this.tag = tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);

	}

	@Override
	public View initView() {
		// The tag from the arguments, when present, overrides the field.
		if (getArguments() != null) {
			tag = getArguments().getInt("tag");
		}
		View view = View
				.inflate(mActivity, R.layout.infomation_fragment_headline,
						null);
		ptr_headline = (PullToRefreshListView) view
				.findViewById(R.id.ptr_headline);
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		if (tag < 10) {
			initHeadView();// tag<10才会有头部视图
		} else if (tag == 11) {
			// The search box belongs to the host activity's layout, not to this fragment's view.
			et_search = (EditText) getActivity().findViewById(R.id.et_search);
			et_search.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private void initHeadView() {
		View headView = View.inflate(mActivity, R.layout.toppic_infomation,
				null);
		ll_toppic = (LinearLayout) headView.findViewById(R.id.ll_toppic);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
		vp_toppic = (TopPicViewPager) headView.findViewById(R.id.vp_toppic);
		vp_toppic.setOnPageChangeListener(this);
		ListView listView = ptr_headline.getRefreshableView();
		listView.addHeaderView(headView);
		initLL();
		initVP();
	}

	@Override
	public void initData() {
		ptr_headline.setOnRefreshListener(this);
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		columnId = mActivity.getIntent().getStringExtra("columnId");
		// The cache key is "columnId" plus the id, and "0" means nothing is cached. A cached
		// column is rendered without any network request.
		String string = CacheUtils.getString("columnId" + columnId, "0");
		if (string.equals("0")) {
			hideSoftKeyboard();
			getContentList();
		} else {
			setNews(string);
		}

	}

	private void initLL() {
		// Three placeholder images are added only for tag 0 or below, or for tag 8; in every other
		// case the row is hidden.
		if (tag <= 0 || tag == 8) {
			for (int i = 0; i < 3; i++) {// 都只显示3张图片
				ImageView iv = new ImageView(mActivity);
				iv.setImageResource(R.drawable.chetanjian);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Width 0 with weight 1 makes the three images share the row equally, each 45dp
				// high.
				iv.setLayoutParams(new LinearLayout.LayoutParams(0, PictureUtils
						.dip2px(45.0F), 1.0F));
				ll_images.addView(iv);

			}
		} else {
			ll_images.setVisibility(View.GONE);
		}
	}

	// 索求内容数据
	private void getContentList() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("special_id", columnId);
		hashMap.put("page", PAGE + "");
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL+"/News/getNewsList", hashMap);
				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						setNews(json);
					}
				});
			}
		});
		// 延迟运行收回刷新
		new FinishRefresh().execute();
	}

	// 填充内容数据
	private void setNews(final String json) {
		// JSON is parsed only when JsonJudger passes the statusCode check. Otherwise a failed
		// later page rolls PAGE back, so that PAGE 2 becomes 1 and the next pull-up asks for page
		// 2 again.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			NewsListBean newsListBean = gson.fromJson(json, NewsListBean.class);
			// Page 0, or any page while no adapter exists yet, replaces the shown content; later
			// pages append to the shared newsList.
			if (PAGE < 1 || contentAdapter == null) {
				// First render: the adapter is built on the response list, which newsList also
				// references, and only this path writes the response to the cache.
				if(contentAdapter==null){
					if (newsList == null) {
						newsList = newsListBean.data.newsList;
					} else if (newsListBean.data.newsList.size() > 0) {
						// The old list is emptied in place before the reference moves. Because
						// newsList is static, another instance holding the same list sees it
						// emptied too.
						newsList.clear();
						newsList = newsListBean.data.newsList;
					}
				
					contentAdapter = new InfomationContentAdapter(mActivity,
							newsListBean.data.newsList);
					CacheUtils.putString("columnId" + columnId, json);
	
					ptr_headline.setAdapter(contentAdapter);
	
					// 添加点击item响应跳转
					InfomationOnItmeClickListener onItmeClickListener = new InfomationOnItmeClickListener(
							mActivity, tag);
					onItmeClickListener.setHead(false);
					ptr_headline.setOnItemClickListener(onItmeClickListener);
				}else{
					// A pull-down refresh with an adapter already in place swaps in the new list
					// and gives it to setList with PAGE 0.
					newsList = newsListBean.data.newsList;
					contentAdapter.setList(PAGE,newsList);
					contentAdapter.notifyDataSetChanged();
				}
				
			} else {
				// Later pages extend the shared list, and the whole list goes to setList together
				// with the current PAGE.
				newsList.addAll(newsListBean.data.newsList);
				contentAdapter.setList(PAGE,newsList);
				contentAdapter.notifyDataSetChanged();
			}
		} else if (PAGE > 0) {
			PAGE--;
		}
	}

	// 填充广告
	private void fillData(final String json) {

		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			FocusBean focusBean = gson.fromJson(json, FocusBean.class);
			focusList = focusBean.data.focusList;
			// The caption starts with the first focus item's title, so this path needs a non-empty
			// focusList.
			tv_titlepic.setText(focusList.get(0).title);
			if (topPicAdapter == null) {

				topPicAdapter = new TopPicAdapter(focusList, mActivity);
				vp_toppic.setAdapter(topPicAdapter);
			} else {
				topPicAdapter.setResultList(focusList);
				topPicAdapter.notifyDataSetChanged();
			}
			// Focus JSON is cached under "focus" plus the tag, and only after a successful parse.
			CacheUtils.putString("focus" + tag, json);
		} else {
			System.out.println("轮播图error");
		}
	}

	// 请求广告的顶部图片
	private void initVP() {
		int windowswidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
		// The pager is half as tall as the screen is wide; for example, 1080px gives 540px.
		layoutParams.height = (int) ((windowswidth / 2));
		vp_toppic.setLayoutParams(layoutParams);
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		// The subtraction runs before the string concatenation, so tag 6 sends classId "2" and tag
		// 0 sends "-4".
		hashMap.put("classId", tag - 4 + "");
		// This uses a plain thread rather than the ThreadUtils pool, but the result comes back to
		// fillData through ThreadUtils.post in the same way.
		new Thread() {

			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL+"/Adverqctt/getFocus", hashMap);
				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						fillData(json);
					}
				});
			}
		}.start();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		// Resetting to page 0 makes setNews replace the list instead of appending to it.
		PAGE = 0;
		getContentList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		// The page is advanced before the request, and setNews undoes this if the response fails
		// the check.
		PAGE++;
		getContentList();
	}

	// 收回刷新时间
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Fixed delay that sets how long the refresh indicator stays visible.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// AsyncTask runs onPostExecute on the main thread, so the list view can be touched
			// here.
			ptr_headline.onRefreshComplete();
		}
	}

	// 顶部视图handler的部分
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// The default dispatch runs first, and then the message code is routed to one of the
			// two fill methods.
			super.dispatchMessage(msg);

			switch (msg.what) {
			case OTHERFOCUS:
				String data = (String) msg.obj;
				setNews(data);
				break;
			case SETOTHERCONTENT:
				data = (String) msg.obj;
				fillData(data);
				break;
			}

		}

	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The modulo keeps a looping pager position within the list; for example, position 7 with
		// 3 items shows the title at index 1. This relies on fillData having already set
		// focusList.
		tv_titlepic.setText(focusList.get(position % focusList.size()).title);

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("Infomation_ColumFrangment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("Infomation_ColumFrangment");

	}
}
