/*
 * Shows one special's news list in a pull-to-refresh list, paged by PAGE. initView reads tag and
 * columnId and must run before initData, which wires the refresh listener and loads page 0.
 * getContentList sends special_id and page from a pooled thread and hands the reply through
 * ThreadUtils.post to setNews. setNews builds the adapter on the first reply and later replaces or
 * appends rows. Pull-down resets PAGE to 0 and pull-up raises it by one before each load, while
 * the static newsList holds the rows shown.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.InfomationOnItmeClickListener;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.NewsListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint is silenced because the two-argument constructor carries tag and columnId. It also keeps
 * them in the arguments, from which a fragment recreated through the empty constructor reads them
 * back in initView.
 */
@SuppressLint("ValidFragment")
public class Infomation_SpecialFrangment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {
	private PullToRefreshListView ptr_headline;
	private ArrayList<FocusBean.Data.FocusList> focusList;
	private TextView tv_titlepic;
	private InfomationContentAdapter contentAdapter;
	private ImageLoader instance;
	private String columnId;
	public static final int OTHERFOCUS = 300;
	public static final int SETOTHERCONTENT = 301;
	/**
	 * 内容翻页参数
	 */
	public int PAGE = 0;
	/**
	 * Static, so every instance of this fragment shares one list.
	 */
	public static ArrayList<NewsListBean.Data.NewsList> newsList = null;
	/**
	 * Passed to the item click listener built in setNews.
	 */
	private int tag;

	public Infomation_SpecialFrangment() {
	}

	public Infomation_SpecialFrangment(int tag, String columnId) {
		super();
		this.tag = tag;
		this.columnId = columnId;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		args.putString("columnId", columnId);
		setArguments(args);
	}

	@Override
	public View initView() {
		// Restores the values saved by the two-argument constructor, so a fragment rebuilt through
		// the empty constructor still knows its special; with no arguments the fields keep what
		// they already hold.
		if (getArguments() != null) {
			tag = getArguments().getInt("tag");
			columnId = getArguments().getString("columnId");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);

		// Uses the image loader shared through BaseActivity, set up with the brand image options.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		return view;
	}

	@Override
	public void initData() {
		ptr_headline.setOnRefreshListener(this);
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		getContentList();

	}

	/**
	 * 加载新闻列表
	 * 
	 */
	private void getContentList() {

		// Built before the thread starts and final so the background runnable can read it; the
		// page goes as text, for example "2" after two pull-ups.
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("special_id", columnId);
		hashMap.put("page", PAGE + "");
		System.out.println("---------special_id-------------------" + columnId);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			String json;

			@Override
			public void run() {
				// Runs on the pooled thread; the reply is kept in the runnable's field so the
				// posted callback can read it.
				json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/News/getCollectionlist",
						hashMap);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						setNews(json);
					}
				});
			}
		});
		// Started together with the request, not after it, so the spinner stops one second later
		// whether or not the reply has arrived.
		new FinishRefresh().execute();
	}

	private void setNews(String json) {
		// Only a reply accepted by JsonJudger is parsed; any other reply leaves the list as it is.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			Gson gson = new Gson();
			NewsListBean newsListBean = gson.fromJson(json, NewsListBean.class);
			// Taken for page 0, and also for a later page when no adapter exists yet.
			if (PAGE < 1 || contentAdapter == null) {// 下载的第一页
				if (contentAdapter == null) {
					if (newsList == null) {// 缓存里没数据
						newsList = newsListBean.data.newsList;
					} else if (newsListBean.data.newsList.size() > 0) {
						newsList.clear();// 有网，重新加载
						newsList = newsListBean.data.newsList;
					}
					contentAdapter = new InfomationContentAdapter(mActivity, newsListBean.data.newsList);
					// The raw first reply is cached under "columnId" followed by the special id.
					CacheUtils.putString("columnId" + columnId, json);
					ptr_headline.setAdapter(contentAdapter);
					InfomationOnItmeClickListener onItmeClickListener = new InfomationOnItmeClickListener(
							mActivity, tag);
					onItmeClickListener.setHead(false);
					ptr_headline.setOnItemClickListener(onItmeClickListener);
				} else {
					// A refresh to page 0 with an adapter already in place replaces the rows
					// instead of adding to them.
					newsList = newsListBean.data.newsList;
					contentAdapter.setList(PAGE, newsList);
					contentAdapter.notifyDataSetChanged();
				}
			} else {// 下一页
				// Appends the new page to the rows already held, so pages 0 and 1 of 10 rows each
				// give the adapter 20 rows.
				newsList.addAll(newsListBean.data.newsList);
				contentAdapter.setList(PAGE, newsList);
				contentAdapter.notifyDataSetChanged();

			}
		} else if (PAGE > 0) {
			// Undoes the pull-up increment after a rejected reply, so the next pull-up asks for
			// the same page again: PAGE 3 falls back to 2 and the next pull-up requests 3.
			PAGE--;
		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		final String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		// Back to the first page so setNews replaces the list rather than appending.
		PAGE = 0;
		getContentList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		PAGE++;
		getContentList();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		tv_titlepic.setText(focusList.get(position % focusList.size()).title);
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	// 延迟一秒后结束刷新状态
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps on the AsyncTask's background thread, so the one-second wait does not
				// block the UI.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ptr_headline.onRefreshComplete();// 加载完后，必须调用，否则，一直显示为正在刷新中
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Infomation_SpecialFrangment"); // 统计页面

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume under the same name.
		MobclickAgent.onPageEnd("Infomation_SpecialFrangment");

	}
}
