/*
 * Shows the collected articles for the user id cached under "username" in a pull-to-refresh list
 * whose rows can be swiped to remove them. onResume, onRefresh and onLoadMore set the page field
 * and call getContent. getContent posts userId and page to the collection-list endpoint on a pool
 * thread and passes the reply through ThreadUtils.post to setData, which builds the adapter or
 * replaces or extends its list. The static collectionNewsList is shared state read by the adapter,
 * both click listeners and mHandler. Swiping a row and tapping its one button calls collection,
 * and only a server-accepted reply reaches mHandler as SET_LIST_INFO, which drops the row.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.NewsListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.pulltorefresh.RefreshTime;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.PullToRefreshSwipeMenuListView;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as its own back-button click listener and as the list's pull-down and pull-up listener
 * through onRefresh and onLoadMore.
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, PullToRefreshSwipeMenuListView.IXListViewListener {
	private Context context;
	private TextView tvTitle;
	private ImageView goBack;
	private RelativeLayout rl_noresult_drive;
	private ImageView iv_collection_logo;
	private PullToRefreshSwipeMenuListView mListView;
	private String userId;
	/**
	 * Zero-based page last requested. onResume and onRefresh reset it to 0, onLoadMore increments
	 * it, and a rejected later page steps it back.
	 */
	private int page = 0;
	private NewsListBean newsListBean;
	private InfomationContentAdapter contentAdapter;
	/**
	 * Static, so the list outlives any one instance and every instance shares it. setData points
	 * it at the parsed list object itself, so later addAll and remove calls change that parsed
	 * data.
	 */
	public static ArrayList<NewsListBean.Data.NewsList> collectionNewsList;//收藏界面list
	
	
	private RelativeLayout layout_title;//标题
	private TextView tv_title_login;//标题内容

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
		
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		tv_title_login = (TextView) findViewById(R.id.tv_title_login);
		
		// With isNetColor set, the title bar takes its colours from the holiday theme in
		// QcttGlobal. Otherwise it uses the bundled title colour and black.
		if(QcttGlobal.isNetColor){
	        layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title_login.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
	    }else{
	        layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title_login.setTextColor(getResources().getColor(R.color.black));
	    }
		
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		goBack.setOnClickListener(this);
		setMenuInfo();
	}

	private void initData() {
		mListView.setOnItemClickListener(onItemClickListener);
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

		// Re-read on every request with default "0". collection later reuses whatever value was
		// stored here.
		userId = CacheUtils.getString("username", "0");
		final HashMap<String,String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("page", page+ "");
		System.out.println("-------------"+params.get("userId"));
		System.out.println("-------------"+params.get("page"));
		final HttpClientDao dao = new HttpClientDao();
		// The POST runs on a pool thread, and each outcome goes back through ThreadUtils.post
		// because setData and the visibility and Toast calls touch views.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final String myCollectionService = dao.getListHttpClientPost(Constants.HOST_URL + "/News/getCollectionlist", params);
				System.out.println("-------------"+myCollectionService);
				// The body is parsed only when JsonJudger accepts the response for key statusCode
				// with value "400". Any other result is treated as no data.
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
							// The parameter page, not the field, picks the case. A first page
							// shows the empty layout, while a later page shows a toast and steps
							// the field back. For example, after a rejected page 1 the field
							// returns to 0, so the next load-more asks for page 1 again.
							if (page < 1) { 
								rl_noresult_drive.setVisibility(View.VISIBLE);
								iv_collection_logo.setVisibility(View.GONE);
							} else {
								//页码大于等于1,即不是刷新
								Toast.makeText(context, "没有更多信息！", Toast.LENGTH_SHORT).show();
								MyCollectionActivity.this.page--;
							}
						}
						
					});
				}
			}
		});

		new FinishRefresh().execute();
	}

	private void setData(String response) {

		// A null parse result returns before the adapter is touched. The empty layout appears only
		// for page 0, but the toast shows for any page.
		newsListBean = JsonUtils.parser(response, NewsListBean.class);
		if (newsListBean == null) {
			if (page < 1) {
				rl_noresult_drive.setVisibility(View.VISIBLE);
				iv_collection_logo.setVisibility(View.GONE);
			}
			Toast.makeText(MyCollectionActivity.this, "没有收藏数据", Toast.LENGTH_SHORT).show();
			return;
		}
		rl_noresult_drive.setVisibility(View.GONE);

		// Page 0, or any page arriving before the list has been set up, replaces the whole list;
		// any other later page appends to it.
		if (page < 1 || contentAdapter == null) {
			if (contentAdapter == null) {
				collectionNewsList = newsListBean.data.newsList;
				contentAdapter = new InfomationContentAdapter(MyCollectionActivity.this, newsListBean.data.newsList);
				mListView.setAdapter(contentAdapter);
			} else {
				collectionNewsList = newsListBean.data.newsList;
				contentAdapter.setList(page, collectionNewsList);
				mListView.setAdapter(contentAdapter);
			}
		} else {
			collectionNewsList.addAll(newsListBean.data.newsList);
			contentAdapter.setList(page, collectionNewsList);
			mListView.setAdapter(contentAdapter);
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(collectionNewsList !=null){
				if(collectionNewsList.size()!=0){
					// position is one ahead of the list index, so position 1 opens entry 0.
					NewsListBean.Data.NewsList tempInfo = collectionNewsList.get(position-1);
					
					ArticleJumpInfo articleJumpInfo= new ArticleJumpInfo();
					articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
					articleJumpInfo.jumpType = tempInfo.jumpType;
					articleJumpInfo.commentNums = tempInfo.CommuntCount;
					articleJumpInfo.title = tempInfo.title;
					// Only the first picture URL is carried over, so each entry needs a non-empty
					// picUrlList.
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
		}
	}

	private void setMenuInfo() {

		// Each row gets a menu with a single button, so index 0 is the only index onMenuItemClick
		// acts on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());

				// Light grey background with 0xd7 in each channel, and a width of 40dp converted
				// through dp2px.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xd7,
						0xd7, 0xd7)));
				// set item width
				deleteItem.setWidth(dp2px(40));
				// set a icon
				deleteItem.setIcon(R.drawable.qingchu);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		// listener item click event
		mListView
				.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Unlike the row click, position here indexes collectionNewsList directly.
						NewsListBean.Data.NewsList item = collectionNewsList.get(position);
						switch (index) {
						case 0:
							// delete
							selPos = position;
							// The row is removed only after the server call is accepted, through
							// SET_LIST_INFO on mHandler.
							collection(item);

							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Converts dp to pixels by screen density and truncates the result. At density 2.0, 40dp
	 * becomes 80 pixels, and at 1.5, 25dp becomes 37.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Shows the stored refresh time and closes both the pull-down and pull-up indicators.
	 */
	private void onLoad() {
		mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Runs two seconds later on mHandler. It stores the current time as "MM-dd HH:mm",
		// restarts at page 0 and calls onLoad right after getContent, so the indicator closes
		// before the response arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
				RefreshTime.setRefreshTime(getApplicationContext(),
						df.format(new Date()));
				page = 0;
				if (newsListBean != null) {
					newsListBean = null;
				}
				getContent(page);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// onLoad closes the indicators first. The field page then advances and that page is
		// requested, and a rejected reply steps it back in getContent.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
				page++;
				getContent(page);
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Every return to the foreground clears the shared list in place and reloads from page 0.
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

	/**
	 * Sends the entry's resourceLoc as newsId, collectionType "0" and the userId stored by the
	 * last getContent, on a pool thread.
	 */
	private void collection(final NewsListBean.Data.NewsList newsInfo) {

		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", newsInfo.resourceLoc);
		upParamsMap.put("userId", userId);
		upParamsMap.put("collectionType", "0");

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String collectResponse = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL + "/Comment/Addcollection",
						upParamsMap);
				boolean judger = JsonJudger.JsonJudger(collectResponse, "statusCode", "400");
				// On an accepted reply the entry object itself goes to mHandler. Otherwise only a
				// toast is shown and the row stays.
				if(judger){
				    Message msg = new Message();
					msg.what = SET_LIST_INFO;
					msg.obj = newsInfo;
					mHandler.sendMessage(msg);
				}else{
				    QcttGlobal.showToast(context, "删除失败");
				}
			}
		});
	}

	/**
	 * Created while the activity is constructed, so it runs on the main looper, which handles both
	 * the delayed pull runnables and SET_LIST_INFO.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SET_LIST_INFO:
				// Removes the entry object that was swiped, then sets the adapter again with the
				// current page and list.
				collectionNewsList.remove(msg.obj);
				contentAdapter.setList(page, collectionNewsList);
				mListView.setAdapter(contentAdapter);
				break;
			}
			// The super call keeps normal dispatch, so runnables posted by onRefresh and
			// onLoadMore still run.
			super.dispatchMessage(msg);
		}

	};
	private int selPos = -1;
    /**
     * Message code that links collection's accepted reply to the handler case.
     */
    public static final int SET_LIST_INFO = 102;
	
	
	
}
