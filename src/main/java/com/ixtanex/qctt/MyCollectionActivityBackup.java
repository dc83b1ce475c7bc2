/*
 * Shows the collected articles for the user id cached under "username" in a PullToRefreshListView
 * that can be pulled both ways. onResume, onPullDownToRefresh and onPullUpToRefresh set the page
 * field and call getContent. getContent posts userId and page to the collection-list endpoint on a
 * pool thread and passes the reply through ThreadUtils.post to setData. setData builds the adapter
 * once, then replaces or extends the static collectionNewsList and notifies the adapter. Alongside
 * each request, FinishRefresh closes the pull indicator after a one-second wait.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.NewsListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for back-button clicks and, through OnRefreshListener2, for both pull directions.
 */
public class MyCollectionActivityBackup extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context context;
	private TextView tvTitle;
	private ImageView goBack;
	private RelativeLayout rl_noresult_drive;
	private ImageView iv_collection_logo;
	private PullToRefreshListView ptrl_MyCollection;
	private String userId;
	/**
	 * Zero-based page last requested. onResume and onPullDownToRefresh set it to 0, and
	 * onPullUpToRefresh increments it before each request.
	 */
	private int page = 0;
	private NewsListBean newsListBean;
	private InfomationContentAdapter contentAdapter;
	/**
	 * Static, so every instance shares it. setData makes it the parsed list object itself, so
	 * addAll changes that parsed data.
	 */
	public static ArrayList<NewsListBean.Data.NewsList> collectionNewsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		context = this;
		initView();
		initData();
		MobclickAgent.setSessionContinueMillis(3000);//设置session间隔

	}

	private void initView() {
		goBack = (ImageView) findViewById(R.id.login_go_back);
		tvTitle = (TextView) findViewById(R.id.tv_title_login);
		rl_noresult_drive = (RelativeLayout) findViewById(R.id.rl_noresult_drive);
		iv_collection_logo = (ImageView) findViewById(R.id.iv_collection_logo);
		ptrl_MyCollection = (PullToRefreshListView) findViewById(R.id.ptrl_MyCollection);
		goBack.setOnClickListener(this);
		setMenuInfo();
	}

	private void initData() {
		ptrl_MyCollection.setOnItemClickListener(onItemClickListener);
		ptrl_MyCollection.setOnRefreshListener(this);
		// Mode.BOTH enables both pulling down to refresh and pulling up to load more.
		ptrl_MyCollection.setMode(PullToRefreshBase.Mode.BOTH);
		tvTitle.setText("我的收藏");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_go_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getContent(final int page) {

		// Read again on each request, with default "0".
		userId = CacheUtils.getString("username", "0");
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("page", page+ "");
		System.out.println("-------------"+params.get("userId"));
		System.out.println("-------------"+params.get("page"));
		final HttpClientDao dao = new HttpClientDao();
		// The POST runs on a pool thread, and results return through ThreadUtils.post because
		// setData and the failure branch touch views.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final String myCollectionService = dao.getListHttpClientPost(Constants.HOST_URL + "/News/getCollectionlist", params);
				System.out.println("-------------"+myCollectionService);
				// Only a response that JsonJudger accepts for statusCode "400" is parsed.
				// Otherwise a first page shows the empty layout and a later page shows a toast.
				boolean judger = JsonJudger.JsonJudger(myCollectionService, "statusCode", "400");
				if(judger){
				    
					ThreadUtils.post(new Runnable() {
						//finish加载数据
						@Override
						public void run() {
							setData(myCollectionService);
						}

					});
				}else{
					ThreadUtils.post(new Runnable() {
						//finish加载数据
						@Override
						public void run() {
							if (page < 1) { 
								rl_noresult_drive.setVisibility(View.VISIBLE);
								iv_collection_logo.setVisibility(View.GONE);
							} else {
								//页码大于等于1,即不是刷新
								Toast.makeText(context, "没有更多信息！", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});

		// Runs alongside the request and closes the pull indicator about one second later, whether
		// or not the response has arrived.
		new FinishRefresh().execute();
	}

	private void setData(String response) {

		// A null parse shows the toast on any page but the empty layout only on page 0, and it
		// leaves the adapter untouched.
		newsListBean = JsonUtils.parser(response, NewsListBean.class);
		if (newsListBean == null) {
			if (page < 1) {
				rl_noresult_drive.setVisibility(View.VISIBLE);
				iv_collection_logo.setVisibility(View.GONE);
			}
			Toast.makeText(MyCollectionActivityBackup.this, "没有收藏数据", Toast.LENGTH_SHORT).show();
			return;
		}

		// Page 0, or the first page that loads any rows, replaces the list, and any later page
		// appends to it and notifies the adapter.
		if (page < 1 || contentAdapter == null) {
			if (contentAdapter == null) {
				collectionNewsList = newsListBean.data.newsList;
				contentAdapter = new InfomationContentAdapter(MyCollectionActivityBackup.this, newsListBean.data.newsList);
				ptrl_MyCollection.setAdapter(contentAdapter);
			} else {
				collectionNewsList = newsListBean.data.newsList;
				contentAdapter.setList(page, collectionNewsList);
				// The existing adapter is kept, so notifyDataSetChanged is what makes the list
				// redraw.
				contentAdapter.notifyDataSetChanged();
			}
		} else {
			collectionNewsList.addAll(newsListBean.data.newsList);
			contentAdapter.setList(page, collectionNewsList);
			contentAdapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(collectionNewsList !=null){
				if(collectionNewsList.size()!=0){
					// position is one ahead of the list index, so position 1 opens entry 0.
					// Because the first picture URL is used, each entry needs a non-empty
					// picUrlList.
					NewsListBean.Data.NewsList tempInfo = collectionNewsList.get(position-1);
					
					ArticleJumpInfo articleJumpInfo= new ArticleJumpInfo();
					articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
					articleJumpInfo.jumpType = tempInfo.jumpType;
					articleJumpInfo.commentNums = tempInfo.CommuntCount;
					articleJumpInfo.title = tempInfo.title;
					articleJumpInfo.picUrl = tempInfo.picUrlList[0];
					// rewardType is set only when articleType is exactly "6".
					if(!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")){
						articleJumpInfo.rewardType = "6";
					}
					
					JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
				}
			}
		}
	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label is set to the current date and time in abbreviated form. After
		// that, page resets to 0 and page 0 is fetched.
		String label = DateUtils.formatDateTime(
				this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");

		page = 0;
		if (newsListBean != null) {
			newsListBean = null;
		}

		getContent(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		// The field advances before the request, so consecutive pulls ask for pages 1, 2, 3 and so
		// on.
		page++;
		getContent(page);
	}

	// 模拟耗时操作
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
			// Closes the refresh indicator for either pull direction.
			ptrl_MyCollection.onRefreshComplete();
		}
	}

	private void setMenuInfo() {
	}

	private int dp2px(int dp) {
		// Converts dp to pixels by screen density and truncates the result. For example, 40dp at
		// density 2.0 is 80 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Each return to the foreground clears the shared list in place and reloads from page 0.
		page = 0;
		if (collectionNewsList != null) {
			collectionNewsList.clear();
		}
		getContent(page);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	
	
}
