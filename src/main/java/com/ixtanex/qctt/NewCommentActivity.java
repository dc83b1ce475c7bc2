/*
 * Shows a paged list of comments for one news item inside a pull-to-refresh scroll view and lets
 * the user like and reply to comments. A load starts in getMyComentList, which sends a paged
 * request through the shared VolleyDao. Its success listener posts the response through myHandler
 * to setComment, which merges the page into commentList, sets the footer and pull modes against
 * the server's total, and binds the adapter. The fields page, isLoadDataFlag and isGetLastInfoSuc
 * are shared by the pull handlers and the listeners. They keep one load in flight and advance the
 * page only after a successful fetch. onPause cancels and stops the request queue, and onResume
 * restarts it.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtanex.qctt.adapters.CommentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own pull-to-refresh listener, so pulling down reloads page 0 and pulling up
 * requests the next page.
 */
public class NewCommentActivity extends BaseActivity implements AbsListView.OnScrollListener ,PullToRefreshBase.OnRefreshListener2<ScrollView>{
	//2-成功,3-失败
	private static final int MESSAGE_My_COMENT_LIST_SUCESS = 2;
	private static final int MESSAGE_My_COMENT_LIST_FAIL = 3;
	
	private String TAG = "NewCommentActivity";
	private Context context;
	private RelativeLayout rl_back;//返回键
	private PullToRefreshScrollView ptr_comment_scollview;
	private MyListView lv_commentsList;
	private ImageView iv_noComment;
	private CommentAdapter commentAdapter;//评论适配器
	private NewsCommentBean commentListBean;//评论返回的bean
	
	/**
	 * Zero-based; setComment clears the list when this is 0 and appends when it is higher.
	 */
	private int page = 0;//当前页码
	
	/**
	 * Holds every loaded page in order; the adapter is given this same list, so row positions in
	 * view tags index into it.
	 */
	private List<NewsCommentBean.CommentInfo> commentList = null;

	private boolean pullUpFlag = true;//是否允许上拉加载
	private String newsID;
	private ImageView animationIV;
	private AnimationDrawable animationDrawable;
	private View footView;
	
	/**
	 * Comment ids the user liked in this screen's lifetime; an id's presence decides whether the
	 * next click likes or unlikes.
	 */
	private List<String> praiseList = new ArrayList<String>(); 
	
	private VolleyDao volleyDao;
	
	/**
	 * Tag set on the queue so onPause can cancel this screen's requests.
	 */
	private static String PAGERTAG="newComment";
	
	/**
	 * True between onResume and onPause; the listeners drop their results while it is false.
	 */
	private boolean isShownFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_news_comment);
		
		initView();
		initData();
		MobclickAgent.setSessionContinueMillis(3000);
	}

	private void initView() {
		animationIV = (ImageView) findViewById(R.id.animationIV);
		newsID = getIntent().getStringExtra("newsID");
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		ptr_comment_scollview = (PullToRefreshScrollView) findViewById(R.id.ptr_comment_scollview);
		lv_commentsList = (MyListView)findViewById(R.id.lv_commentsList);
		iv_noComment = (ImageView) findViewById(R.id.iv_noComment);
		// Inflated once and reused; setComment adds it only while more comments remain on the
		// server.
		footView = View.inflate(context, R.layout.view_list_foot, null);
	}

	private void initData() {
		volleyDao = VolleyDao.getInstance(this);
		rl_back.setOnClickListener(onClickListener);
		lv_commentsList.setOnScrollListener(this);
		ptr_comment_scollview.setOnRefreshListener(this);
		// BOTH enables pull-down reload and pull-up paging until setComment narrows the mode.
		ptr_comment_scollview.setMode(PullToRefreshBase.Mode.BOTH);
		commentList = new ArrayList<NewsCommentBean.CommentInfo>();
		// Offline start shows the network-error image and disables pulling; the image is clickable
		// so the user can retry through onClickListener.
		if (QcttGlobal.isNetworkAvailable(context)) {
			getMyComentList(true);
		}else{
			iv_noComment.setVisibility(View.VISIBLE);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.stop();
			animationIV.setVisibility(View.GONE);
			lv_commentsList.setVisibility(View.GONE);
			iv_noComment.setBackgroundResource(R.drawable.wangluoerror);
			iv_noComment.setOnClickListener(onClickListener);
			ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
	
	/**
	 * Used by the retry click; the parameter page shadows the field, and setComment still reads
	 * the field to decide between clearing and appending.
	 */
	public void getCommentList(String resource ,String userId,int page){
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", resource);
		upParamsMap.put("page", page + "");
		upParamsMap.put("userId", userId);

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				final String js = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL + "/Comment/getCommentList",
						upParamsMap);
				System.out.println(js);
				// The HTTP call runs on a pool thread, and the result is posted back so setComment
				// touches views on the main thread.
				ThreadUtils.post(new Runnable() {
					public void run() {
						setComment(js);
					}
				});
				// Closes the refresh indicator about one second later through FinishRefresh.
				new FinishRefresh().execute();
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// While a load is in flight the pull is ended at once instead of starting a second
		// request.
		if (!isLoadDataFlag) {
			String label = DateUtils.formatDateTime(
					this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(label);
			refreshView.getLoadingLayoutProxy().setPullLabel(
					"下拉刷新...");
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					"正在刷新中...");
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					"释放立即刷新...");
			// Resetting to page 0 makes setComment replace the list instead of appending to it.
			page = 0;
			if(lv_commentsList!=null){
				// The footer is removed here, and setComment adds it again if the total still
				// exceeds the loaded count.
				if (lv_commentsList.getFooterViewsCount()>0) {
					lv_commentsList.removeFooterView(footView);
				}
			}
			
			getMyComentList(false);
		} else {
			ptr_comment_scollview.onRefreshComplete();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (!isLoadDataFlag && pullUpFlag) {
			refreshView.getLoadingLayoutProxy().setPullLabel(
					"上拉加载更多...");
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					"释放立即加载...");
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					"正在加载数据...");
			if (commentList != null) {
				// The page advances only after a successful fetch. Example: page 1 loads, a
				// pull-up asks for page 2, and it fails; isGetLastInfoSuc is now false, so the
				// next pull-up asks for page 2 again.
				if (commentList.size() > 0 && isGetLastInfoSuc) {
					page++;
				}
			}
			getMyComentList(false);
		} else {
			ptr_comment_scollview.onRefreshComplete();
		}
	}

	/**
	 * 设置评论页面内容
	 * 
	 * @param json
	 */
	private void setComment(String json) {
		// A statusCode of "400" is handled as success, "401" as no comments, and anything else as
		// a network error.
		boolean jsonJudger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (jsonJudger) {
			lv_commentsList.setVisibility(View.VISIBLE);
			iv_noComment.setVisibility(View.GONE);
			commentListBean = JsonUtils.parser(json, NewsCommentBean.class);
			if (page == 0 && commentList != null) {
				commentList.clear();
			}
			// Parsing assumes data and total are present; total is a numeric string.
			if (commentListBean.data.size() > 0) {
				commentList.addAll(commentListBean.data);
			}
			
			// Example: with total "25" and 20 rows loaded, 20 < 25, so the footer is shown and
			// pull-up stays on. Once 25 rows are loaded, only pull-down remains.
			if (commentList.size()<Integer.parseInt(commentListBean.total)) {
				ptr_comment_scollview.setMode(PullToRefreshBase.Mode.BOTH);
				// Removing before adding keeps at most one footer attached.
				if (lv_commentsList.getFooterViewsCount()>0) {
					lv_commentsList.removeFooterView(footView);
				}
				lv_commentsList.addFooterView(footView,null,false);
			}else{
				ptr_comment_scollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				if (lv_commentsList.getFooterViewsCount()>0) {
					lv_commentsList.removeFooterView(footView);
				}
			}
			// The adapter is built on the first successful page and only refreshed after that.
			if(commentAdapter==null){
				commentAdapter = new CommentAdapter(getApplicationContext(),onZanClickListener,onReplyClickListener,onShowContentClickListener,onShowAllClickListener,null);					
				commentAdapter.setList(commentList);
				lv_commentsList.setAdapter(commentAdapter);
			}else{
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
			}
		} else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			// A "401" on a later page, with rows already shown, keeps the list and only shows a
			// toast.
			if (page != 0) {
				if(commentAdapter!=null){
					QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
					return;
				}
			}
			iv_noComment.setVisibility(View.VISIBLE);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.stop();
			animationIV.setVisibility(View.GONE);
			lv_commentsList.setVisibility(View.GONE);
			iv_noComment.setBackgroundResource(R.drawable.kongpinglun);
			ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			iv_noComment.setVisibility(View.VISIBLE);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.stop();
			animationIV.setVisibility(View.GONE);
			lv_commentsList.setVisibility(View.GONE);
			iv_noComment.setBackgroundResource(R.drawable.wangluoerror);
			iv_noComment.setOnClickListener(onClickListener);
			ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}
	
	/**
	 * 查找评论的点赞状态
	 * 
	 * @param commentId
	 *            评论id
	 * @return 在已点赞列表中的位置，未点赞时为-1
	 */
	private int getPraiseType(String commentId) {
		// Linear search that returns the first matching index, or -1 when the id was never liked
		// here.
		int size = praiseList.size();
		int pos = -1;
		for (int i = 0; i < size; i++) {
			if (praiseList.get(i).equals(commentId)) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * 提交评论点赞
	 */
	private void submitPraise(final int pos){
		// The row and its like state are read on the main thread before the request starts.
		final NewsCommentBean.CommentInfo clickedInfo = commentList.get(pos);
		final String commentid = clickedInfo.comment_id;
		// 查找评论的点赞状态
		final int praiseType = getPraiseType(commentid);
		final HashMap<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("commentId", commentid);
		urlMap.put("userId", BaseApplication.userID);
		// "1" asks the server to like and "0" to unlike, based on whether the id is already in
		// praiseList.
		if (praiseType == -1) {
			urlMap.put("praiseType", "1");
		} else {
			urlMap.put("praiseType", "0");
		}
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
			final boolean jsonJudger = JsonJudger
					.JsonJudger(HttpClientDao.getListHttpClientPost(Constants.HOST_URL
							+ "/Comment/setPraise", urlMap), "statusCode",
							"400");
			ThreadUtils.post(new Runnable() {
				public void run() {
					if (jsonJudger) {
						// The row captured at click time is updated, even if the list changed
						// meanwhile.
						NewsCommentBean.CommentInfo tempInfo = clickedInfo;
						String comId = tempInfo.comment_id ;
						if (praiseType == -1) {
							praiseList.add(comId);
							// comment_zan is stored as a string; a non-numeric value would make
							// Integer.valueOf throw.
							int num = (Integer.valueOf(tempInfo.comment_zan) + 1);
							tempInfo.comment_zan = String.valueOf(num);
						} else {
							// remove(Object) drops the first matching id, so the next click on
							// this comment likes it again.
							praiseList.remove(comId);
							int num = (Integer.valueOf(tempInfo.comment_zan) - 1);
							tempInfo.comment_zan = String.valueOf(num);
						}
						commentAdapter.setPraiseList(praiseList);
						commentAdapter.notifyDataSetChanged();
						QcttGlobal.showToast(context, "点赞成功！");
					} else {
						QcttGlobal.showToast(context, "点赞操作失败！");
					}
				}
			});
			}
		});
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			// Retry resets to page 0 and empties the shown list before reloading through
			// getCommentList rather than the Volley path.
			case R.id.iv_noComment:
				if (QcttGlobal.isNetworkAvailable(context)) {
					page = 0;
					if (commentList != null) {
						commentList.clear();
						if(commentAdapter!=null){
							commentAdapter.setList(commentList);
							commentAdapter.notifyDataSetChanged();
						}
					}
					
					getCommentList(newsID, BaseApplication.userID, page);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private View.OnClickListener onZanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onZanClickListener onClick +++++++++++++++");
			// The adapter tags these views with the Integer row position in commentList.
			final int pos = (Integer)v.getTag();
			submitPraise(pos);
		}
	};
	
	private View.OnClickListener onReplyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onReplyClickListener onClick +++++++++++++++");
			final int pos = (Integer)v.getTag();
			QcttGlobal.showToast(context,"回复"+pos);
			submitReplay(pos, false);
		}
	};
	
	private View.OnClickListener onShowContentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
			// The tag holds "parent,child" positions; for example, "2,0" expands the full text of
			// reply 0 under comment 2.
			String posInfo = (String) v.getTag();
			if (!StringUtils.isBlank(posInfo)) {
				if (posInfo.contains(",")) {
					String[] infos = posInfo.split(",");
					int parPos = Integer.valueOf(infos[0]);
					int subPos = Integer.valueOf(infos[1]);
					commentList.get(parPos).feedback.get(subPos).isShowAll = true;
					commentAdapter.setList(commentList);
					commentAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private View.OnClickListener onShowAllClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if (!StringUtils.isBlank(posInfo)) {
				if (posInfo.contains(",")) {
					String[] infos = posInfo.split(",");
					int parPos = Integer.valueOf(infos[0]);
					int subPos = Integer.valueOf(infos[1]);
					commentList.get(parPos).isExpand = true;
					// Each click reveals up to ten more replies. Example: with 25 replies
					// curShowPos grows by 10 per click; with 4 replies it grows by 4.
					if (commentList.get(parPos).feedback.size() >= 10) {
						commentList.get(parPos).curShowPos += 10;
					} else {
						commentList.get(parPos).curShowPos += commentList
								.get(parPos).feedback.size();
					}
					commentAdapter.setList(commentList);
					commentAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * 获取反馈id链（已有反馈id加上当前评论id）
	 */
	private String getFeedBackId(int pos) {
		// Example: feedback_ids "11,12" and comment_id "15" give "11,12,15"; with blank
		// feedback_ids the result is ",15".
		String feedbackId = "";
		if(!StringUtils.isBlank(commentList.get(pos).feedback_ids)){
			feedbackId = commentList.get(pos).feedback_ids;
		}
		return feedbackId + "," + commentList.get(pos).comment_id;
	}
	
	/**
	 * 发表评论
	 * @param replayType 一级评论（true）,二级评论（false）
	 */
	private void submitReplay(int pos,boolean replayType) {
		final HashMap<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("news_id", "3658");
		urlMap.put("content", "评论内容test");
		urlMap.put("user_id", BaseApplication.userID);
		urlMap.put("user_name", CacheUtils.getString("nickname", ""));
		urlMap.put("user_logo", CacheUtils.getString("headlogo", ""));
		// num starts at 1 for a top-level comment and 2 for a reply. The check below replaces it
		// with the reply count plus 2 whenever feedback is non-null, so 3 replies give 5.
		int num = 1;
		if (replayType) {
			urlMap.put("target", "0");
			urlMap.put("feedback", "0");
		} else {
			String feedback = getFeedBackId(pos);
			urlMap.put("feedback", feedback);
			// 反馈id，判断哪一级评论，如果一级评论，反馈id为0，如果是二级评论，feedback为一级评论id
			String target;
			// The target is the first reply's comment_id when there are replies, otherwise the
			// comment's own id.
			if (commentList.get(pos).feedback != null
					&& commentList.get(pos).feedback.size() > 0) {
				target = commentList.get(pos).feedback.get(0).comment_id;
			} else {
				target = commentList.get(pos).comment_id;
			}
			urlMap.put("target", target);
			num = 2;
		}
		if (commentList.get(pos).feedback != null) {
			num = commentList.get(pos).feedback.size() + 2;
		}
		urlMap.put("num", num + "");
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				String url = "http://test.newsapp.example/news-api/index.php/Comment/setNewComment";
				final boolean jsonJudger = JsonJudger.JsonJudger(HttpClientDao
						.getListHttpClientPost(url, urlMap), "statusCode", "400");
				ThreadUtils.post(new Runnable() {
					public void run() {
						if (jsonJudger) {
							QcttGlobal.showToast(context, "评论成功！");
						} else {
							QcttGlobal.showToast(context, "评论失败");
						}
					}
				});
			}
		});
	}


	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		isShownFlag = true;
		// The queue is restarted only when onPause stopped it.
		if (volleyDao != null && isQueueStopped) {
			isQueueStopped = false;
			volleyDao.getRuquestQueue().start();
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		isShownFlag = false;
		if(volleyDao!=null){
			// Cancelled requests deliver no callback, so isLoadDataFlag is cleared here; otherwise
			// every later pull would be ignored.
			volleyDao.getRuquestQueue().cancelAll(PAGERTAG);
			volleyDao.getRuquestQueue().stop();
			isQueueStopped = true;
			isLoadDataFlag = false;
		}
		super.onPause();
	}

	private boolean isQueueStopped = false;
	
	/**
	 * True from the start of a Volley load until its success or error listener runs.
	 */
	private boolean isLoadDataFlag = false;
	/**
	 * Set by the listeners; onPullUpToRefresh reads it to decide whether to advance page.
	 */
	private boolean isGetLastInfoSuc = true;
	/**
	 * 加载评论列表
	 */
	private void getMyComentList(boolean isShownDialog) {
		// The loading animation is shown only for the initial load; pulls rely on the
		// pull-to-refresh indicator.
		if (isShownDialog) {
			animationIV.setVisibility(View.VISIBLE);
			animationIV.setImageResource(R.drawable.animation1);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.start();
		}
		if (!isLoadDataFlag) {
			isLoadDataFlag = true;
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				public void run() {
					// The listeners are set on the shared VolleyDao before each request, and page
					// is read when this runnable runs.
					volleyDao.setRequestListener(new mRequestListener());//请求成功的回调
					volleyDao.setErrorListener(new myErrorListener());//请求失败的回调
					String url = "http://test.newsapp.example/news-api/index.php/Comment/getNewCommentList";
					HashMap<String, String> upParamsMap = new HashMap<String, String>();
					upParamsMap.put("news_id", newsID);
					upParamsMap.put("page", page + "");
					volleyDao.volleyUtil(url, upParamsMap);
					volleyDao.setQueueTag(PAGERTAG);
				}
			});
		}
	}
	
	private class mRequestListener implements VolleyDao.MyListener {

		@Override
		public Response.Listener<String> getMylistener() {
			Response.Listener<String> stringListener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Resets the busy flag, animation and refresh indicator before the data is
					// handed on, so a new pull can start.
					isGetLastInfoSuc = true;
					animationDrawable = (AnimationDrawable) animationIV
							.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					isLoadDataFlag = false;
					ptr_comment_scollview.onRefreshComplete();
					// Only posts while the screen is shown; a response that arrives while paused
					// is discarded.
					if (isShownFlag) {
						Message message = new Message();
						message.obj = response;
						message.what = MESSAGE_My_COMENT_LIST_SUCESS;

						myHandler.sendMessage(message);
					}
				}
			};
			return stringListener;
		}

	}

	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The switch runs after the default dispatch, on the thread that owns this handler.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MESSAGE_My_COMENT_LIST_SUCESS:
				setComment((String) msg.obj);
				break;
			case MESSAGE_My_COMENT_LIST_FAIL:
				// A failure on a later page with rows present keeps the list and only shows a
				// toast.
				if (page != 0) {
					if(commentAdapter!=null){
						QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
						break;
					}
				}
				iv_noComment.setVisibility(View.VISIBLE);
				animationDrawable = (AnimationDrawable) animationIV
						.getDrawable();
				animationDrawable.stop();
				animationIV.setVisibility(View.GONE);
				lv_commentsList.setVisibility(View.GONE);
				iv_noComment.setBackgroundResource(R.drawable.wangluoerror);
				iv_noComment.setOnClickListener(onClickListener);
				ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			default:
				break;
			}

		}
	};

	public class myErrorListener implements VolleyDao.MyErrorListener {

		@Override
		public Response.ErrorListener getMyErrorListener() {
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ptr_comment_scollview.onRefreshComplete();
					animationDrawable = (AnimationDrawable) animationIV
							.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					// Marks the fetch as failed so the next pull-up requests the same page again.
					isGetLastInfoSuc = false;
					isLoadDataFlag = false;
					if (isShownFlag) {
						Message message = new Message();
						message.what = MESSAGE_My_COMENT_LIST_FAIL;
						myHandler.sendMessage(message);
					}
				}
			};
			return errorListener;
		}
	}
	
	/**
	 * Waits one second on a background thread, then ends the pull-to-refresh state on the main
	 * thread.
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
			ptr_comment_scollview.onRefreshComplete();
		}

	}
}
