/*
 * Shows one news article in a WebView with a pageable comment list below it, and lets the user
 * comment, reply, like, collect the article, share it or swipe right to close. onResume resets the
 * comment state on each resume, then either loads the page through settingWeb and detectionCollec
 * or just asks again for the first comment page. onPageFinished starts the first comment request
 * through getMyCommandList. Volley answers reach mRequestListener or myErrorListener and are sent
 * to myHandler, which calls setCommentInfoSuc and then setComment to fill commentList. The
 * isLoadDataFlag, page and isGetLastInfoSuc fields are shared by these steps so that only one list
 * request runs at a time and a failed page is asked for again.
 */
package com.ixtanex.qctt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtanex.qctt.adapters.CommentAdapter;
import com.ixtanex.qctt.adapters.MyShareAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JsInterface;
import com.ixtanex.qctt.dao.OnShareClickLIstner;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.domain.NewsCommentBean.CommentInfo;
import com.ixtanex.qctt.domain.WheCollection;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.utils.WebUtils;
import com.ixtanex.qctt.view.MyListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.solvovo.utils.volley.VolleyDao.MyErrorListener;
import com.solvovo.utils.volley.VolleyDao.MyListener;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：资讯详情
 */
@SuppressLint("ClickableViewAccessibility")
public class NewsActivityBackup extends BaseActivity implements OnTouchListener,
		OnRefreshListener2<ScrollView>,OnGestureListener, PlatformActionListener
		{

	/**
	 * Tag given to the Volley queue for comment requests; onPause cancels every request carrying
	 * it.
	 */
	private static String PAGERTAG = "submitComment";

	private String TAG = getClass().getName();

	// 标头栏控件
	private RelativeLayout rl_back;// 返回按钮
	private TextView tv_title;// 分享框标题文字

	// 内容控件
	private Button cancel_share;// 取消分享按钮
	private WebView wv_news;
	private PullToRefreshScrollView ptr_scollview;
	private MyListView lv_newsList;
	private ImageView share_news, collection_news;
	private TextView tv_comment_nums;
	private ImageView iv_error, iv_num_pic;// 出错提示图、评论数图标
	private Dialog dialog_comment = null, dialog_share = null;
	private Button btn_cancel, btn_comment, dialog_comment_submit;// 评论取消按钮、评论按钮、评论提交按钮
	private ProgressBar pb_web,progressbar;// 网页加载提示进度条
	private RelativeLayout rl_news_bottom;// 底部操作栏
	private LinearLayout layout_info, layout_list_head;
	private EditText et_comment;// 评论内容
	private TextView tv_count;// 评论字数统计

	/**
	 * "1" after setCollection("1"), otherwise "0"; dealWithCollection reads it to decide whether
	 * the next click adds or removes the collection.
	 */
	private String collectionType = "0";// 收藏类型 0和1 0没有收藏 1收藏
	private String commentNums;// 评论数量
	/**
	 * Index of the comment page last requested, starting at 0; pull-down, onResume and a
	 * successful submitCommand all reset it to 0.
	 */
	private int page = 0;
	/**
	 * True while a comment-list or comment-submit request is in flight; getMyCommandList and
	 * submitCommand set it, and both listener classes clear it before handling the answer.
	 */
	private boolean isLoadDataFlag = false;
	private NewsCommentBean commentListBean;
	/**
	 * Replaced by a new list in every onResume, so setComment and the pull handlers depend on
	 * onResume having run first; a page-0 answer clears it and later pages are appended.
	 */
	private List<CommentInfo> commentList = null;// 评论列表集合对象
	/**
	 * Pull-up moves to the next page only while this is true, so a failed page is asked for again:
	 * if page 2 fails, the flag turns false and the next pull-up requests page 2 again.
	 */
	private boolean isGetLastInfoSuc = true;// 是否获取前一页评论列表成功
	/**
	 * Cleared by dealWithCollection while an add or remove request runs; the collection button
	 * shows a wait toast until setCollection or the failure branch of collection sets it back.
	 */
	private boolean wheChecked = true;// 是否已检测收藏状态 true 是执行完 false 未执行完
	/**
	 * Set in onPageFinished; onResume uses it to choose between loading the whole page again and
	 * only refreshing the comments.
	 */
	private boolean isLoadWebView = false;// 网页是否已加载
	private CommentAdapter commentAdapter;
	private View footView;
	private String title, picUrl, userId;
	private String shareUrl;// 资讯分享地址
	private VolleyDao volleyDao;
	private Context context;
	private String newsID;// 资讯id
	private String comendContent;// 评论内容
	private RelativeLayout layout_list_state;// 评论列表状态栏
	private TextView tv_list_state;// 评论列表状态文字提示
	/**
	 * Ids of the comments liked in this activity; getPraiseType searches it to choose between
	 * liking and unliking.
	 */
	private List<String> praiseList = new ArrayList<String>();// 点赞列表
	/**
	 * The comment button sets this to true and the reply listener sets it to false; submitComment
	 * passes it to submitReplay.
	 */
	private boolean replyType = true;// true 是资讯 评论 false 评论 回复

	/**
	 * Position in commentList of the comment being replied to; submitReplay only reads it when
	 * replyType is false.
	 */
	private int selPos = -1;// 操作位置
	
	// 滑动相关变量 begin
	private boolean isShownFlag;
	/**
	 * Receives the touches that onTouch forwards from the WebView, the comment list and
	 * layout_info; its onFling callback closes the page.
	 */
	GestureDetector mGestureDetector;
	// 滑动相关变量 end
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every button, including the ones inside the dialogs built by
			// setDialog and dealWithCollection, so it dispatches on the view id.
			switch (v.getId()) {
			case R.id.iv_error:// 出错提示图标
				// Retry from the error icon only when the network is back; it resets isLoadWebView
				// so the page is fully reloaded and the collection state is queried again.
				if (QcttGlobal.isNetworkAvailable(NewsActivityBackup.this)) {
					wv_news.setVisibility(View.VISIBLE);
					rl_news_bottom.setVisibility(View.VISIBLE);
					iv_error.setVisibility(View.GONE);
					isLoadWebView = false;
					settingWeb(newsID);
					detectionCollec();
				}
				break;
			case R.id.rl_back:// 返回按钮
				finish();
				break;
			case R.id.share_news:// 资讯分享按钮
				if (QcttGlobal.isNetworkAvailable(context)) {
					setDialog(R.id.share_news);
				} else {
					QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.collection_news:// 资讯收藏按钮
				if (QcttGlobal.isNetworkAvailable(context)) {
					// While an add or remove request is pending, wheChecked is false, so a second
					// request is not started.
					if (wheChecked) {// 已检测 或检测已完成
						dealWithCollection();
					} else {// 检测未完成
						Toast.makeText(context, "正在执行您的操作，请稍后", Toast.LENGTH_SHORT).show();
					}
				} else {
					QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.tv_comment_nums:
			case R.id.iv_num_pic:
				QcttGlobal.showToast(context, "列表头部");// 列表头部
				break;
			case R.id.btn_comment:// 资讯评论按钮
				if (QcttGlobal.isNetworkAvailable(context)) {
					// Marks a new top-level comment on the article, unlike onReplyClickListener,
					// which sets false.
					replyType = true;
					setDialog(R.id.btn_comment);
				} else {
					QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.btn_cancel:// 资讯评论取消按钮
				// dialog_comment exists here because this button lives inside it.
				dialog_comment.dismiss();// 关闭窗口
				break;
			case R.id.dialog_comment_submit:// 提交评论按钮
				submitComment();
				break;
			case R.id.btn_cancle_share:// 关闭分享框按钮
				dialog_share.dismiss();// 关闭窗口
				break;
			}
		}
	};

	/**
	 * 在主线程中更新界面
	 */
	private static final int MESSAGE_NET_ERROR = 0x01;
	private static final int MESSAGE_LOAD_COMENT_LIST_SUCESS = 0x02;
	private static final int MESSAGE_LOAD_COMENT_LIST_FAIL = 0x03;

	/**
	 * Created with the activity, so its messages run on the main thread; the Volley listeners send
	 * comment-list results here instead of touching views themselves.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MESSAGE_NET_ERROR:
				// A page load error hides the article and every comment view and shows the retry
				// icon.
				wv_news.setVisibility(View.GONE);
				ptr_scollview.setVisibility(View.GONE);
				layout_list_head.setVisibility(View.GONE);
				layout_list_state.setVisibility(View.GONE);
				iv_error.setVisibility(View.VISIBLE); // 新闻加载出错
				break;
			case MESSAGE_LOAD_COMENT_LIST_SUCESS:

				// msg.obj carries the raw response string from mRequestListener.
				setCommentInfoSuc((String) msg.obj);
				break;
			case MESSAGE_LOAD_COMENT_LIST_FAIL:
				setCommentInfoFail();

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps the counter under the comment box current, shown as length over 200: 37 characters
	 * show "37/200".
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			int size = 0;
			// Reads et_comment rather than s; both hold the same text, since setDialog attaches
			// this watcher only to et_comment.
			String commentInfo = et_comment.getText().toString();
			if (commentInfo != null) {
				size = commentInfo.length();
			}
			tv_count.setText(size + "/200");
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		/**
		 * 参数 parent 为发生点击行为的AdapterView,即GridView view 在AdapterView放置的子视图
		 * position 这个视图是属于父视图的那个岗位 id 当前子视图的id
		 * */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Positions 0 to 4 call the share methods in turn, position 5 copies shareUrl to the
			// clipboard, and every case closes dialog_share afterwards.
			switch (position) {
			case 0:
				shareSina();
				dialog_share.dismiss();
				break;
			case 1:
				shareWeChat();
				dialog_share.dismiss();
				break;
			case 2:
				shareToMoments();
				dialog_share.dismiss();
				break;
			case 3:
				shareToQQ();
				dialog_share.dismiss();
				break;
			case 4:
				shareQZone();
				dialog_share.dismiss();
				break;
			case 5:
				ClipboardManager clip = (ClipboardManager) BaseApplication.getApplication().getSystemService(
						Context.CLIPBOARD_SERVICE);
				clip.setText(shareUrl); // 复制
				ScreenUtils.showtoast_OK(BaseApplication.getApplication(), "链接已复制");
				dialog_share.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initView, which inflates footView with this context.
		context = this;
		setContentView(R.layout.activity_news_backup);
		// The activity itself is the OnGestureListener, so swipes reach onFling below.
		mGestureDetector = new GestureDetector(this);
		initView();// 初始化控件
		// Runs after initView because it attaches listeners to the views found there.
		initData();
		 // Session continue interval of 3 * 1000 ms, that is 3 seconds.
		 MobclickAgent.setSessionContinueMillis(3 * 1000);// 会话间隔
	}

	private void initData() {
		// A blank global user id is stored as "0", the value the rest of this class treats as a
		// guest.
		if (StringUtils.isBlank(BaseApplication.userID)) {
			BaseApplication.userID = "0";
		}
		volleyDao = VolleyDao.getInstance(this);
		title = getIntent().getStringExtra("title");
		picUrl = getIntent().getStringExtra("picUrl");
		commentNums = getIntent().getStringExtra("commentNums");
		// Falls back to "0"; onResume replaces a blank or "0" value with the global user id.
		userId = CacheUtils.getString("username", "0");

		// The "resourceLoc" extra is the news id used in every URL and request below.
		newsID = getIntent().getStringExtra("resourceLoc");

		// onResume reads newsID back from this cache entry, not from the intent.
		CacheUtils.putString("newsID", newsID);// 缓存当前资讯id

		instance.init(imageLoaderOptions.imgconfig_brand);
		ptr_scollview.setOnRefreshListener(this);

		btn_comment.setOnClickListener(onClickListener);
		lv_newsList.setOnTouchListener(this);//添加滑动事件
		share_news.setOnClickListener(onClickListener);
		rl_back.setOnClickListener(onClickListener);
		collection_news.setOnClickListener(onClickListener);
		tv_comment_nums.setOnClickListener(onClickListener);
		iv_num_pic.setOnClickListener(onClickListener);
		wv_news.setOnTouchListener(this);//添加滑动事件
		// Placeholder count until a comment-list answer brings the real total.
		if (StringUtils.isBlank(commentNums)) {
			tv_comment_nums.setText("0");
		} else {
			tv_comment_nums.setText(commentNums + "");
		}

		// Guarantees that the first onResume loads the page.
		isLoadWebView = false;
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {

		// 内容栏
		progressbar = (ProgressBar) findViewById(R.id.progressbar);//顶部切换提示条
		
		wv_news = (WebView) findViewById(R.id.ptr_webview);//资讯内容
		ptr_scollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scollview);//分页列表控制
		pb_web = (ProgressBar) findViewById(R.id.pb_web);//webview顶部加载进度
		
		lv_newsList = (MyListView) findViewById(R.id.lv_newsList);//评论列表
		btn_comment = (Button) findViewById(R.id.btn_comment);//资讯评论按钮
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);//返回按钮
		share_news = (ImageView) findViewById(R.id.share_news);//资讯分享按钮
		collection_news = (ImageView) findViewById(R.id.collection_news);//资讯收藏按钮
		rl_news_bottom = (RelativeLayout) findViewById(R.id.rl_news_bottom);//底部操作栏
		tv_comment_nums = (TextView) findViewById(R.id.tv_comment_nums);//显示评论总数
		iv_error = (ImageView) findViewById(R.id.iv_error);//出错提示图标
		layout_list_head = (LinearLayout) findViewById(R.id.layout_list_head);//点击列表头部装载控件容器
		layout_list_state = (RelativeLayout) findViewById(R.id.layout_list_state);//列表状态提示栏
		tv_list_state = (TextView) findViewById(R.id.tv_list_state);//列表状态文字提示
		// Inflated once; setComment adds it as the "more pages" footer and removes it again.
		footView = View.inflate(context, R.layout.view_list_foot, null);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		iv_num_pic = (ImageView) findViewById(R.id.iv_num_pic);//评论数图标
		layout_info.setOnTouchListener(this);//添加滑动事件

		// 注册js交互接口
		wv_news.addJavascriptInterface(new JsInterface(this, null), "valueListener");
	}

	/**
	 * 解析评论列表
	 */
	private void setComment(String obj) {

		// JsonJudger checked against "400" picks the success branch; the other branch only changes
		// the view when the first page was requested.
		boolean jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
		if (jsonJudger) {
			// A first-page answer replaces the list, while later pages are appended to it.
			if (page == 0) {
				commentList.clear();
			}
			lv_newsList.setVisibility(View.VISIBLE);
			commentListBean = JsonUtils.parser(obj, NewsCommentBean.class);

			if (commentListBean.data != null && commentListBean.data.size() > 0) {
				commentList.addAll(commentListBean.data);
			}
			// More pages remain while loaded items are fewer than total: with total "25" and 10
			// loaded, both pulls are enabled and the footer is removed and re-added so it appears
			// once; at 25 of 25, only pull-down stays. A non-numeric total makes parseInt throw
			// NumberFormatException.
			if (!StringUtils.isBlank(commentListBean.total)
					&& commentList.size() < Integer.parseInt(commentListBean.total)) {
				iv_error.setVisibility(View.GONE);
				ptr_scollview.setMode(Mode.BOTH);
				if (lv_newsList.getFooterViewsCount() > 0) {
					lv_newsList.removeFooterView(footView);
				}
				lv_newsList.addFooterView(footView, null, false);

			} else {
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				if (lv_newsList.getRootView() != null) {
					lv_newsList.removeFooterView(footView);
				}
			}

			// The adapter is built and bound once; later answers only swap the list and notify it.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(getApplicationContext(), onZanClickListener,
						onReplyClickListener, onShowContentClickListener, onShowAllClickListener, null);
				commentAdapter.setList(commentList);
				lv_newsList.setAdapter(commentAdapter);
			} else {
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
			}

			// A missing data array shows the "waiting for your comment" text and disables both
			// pull directions.
			if (commentListBean.data == null) {
				tv_comment_nums.setText("0");
				layout_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.DISABLED);// 禁用各种加载
			} else {
				commentNums = commentListBean.total;
				tv_comment_nums.setText(commentListBean.total + "");
				// A total of "0" on the first page gives the same placeholder; on later pages the
				// state bar is hidden instead.
				if (page == 0 && commentListBean.total.equals("0")) {// 只有首页没有评论才显示
					layout_list_state.setVisibility(View.VISIBLE);
					tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
					ptr_scollview.setMode(Mode.DISABLED);// 禁用各种加载
				} else {
					layout_list_state.setVisibility(View.GONE);
				}
			}
		} else {
			JsonJudger.JsonJudger(obj, "statusCode", "401");
			// On a failed first page, the footer is removed, the placeholder shown and pull-down
			// left on for a retry.
			if (page == 0) {
				if (lv_newsList.getRootView() != null) {
					lv_newsList.removeFooterView(footView);
				}
				layout_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);

			}
		}
	}

	/**
	 * 设置网页
	 */
	private void settingWeb(String resource) {
		// Sets up the WebView, its clients and the share URL, then loads the article page for the
		// given id.
		WebSettings webSettings = wv_news.getSettings();
		String cacheDirPath = PATH;// 设置缓存路径  
		webSettings.setDatabasePath(cacheDirPath);  
		webSettings.setAppCachePath(cacheDirPath);  
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setAppCacheEnabled(true);//设置启用缓存
		WebUtils.adaptSreenForWeb(getApplicationContext(), webSettings);
		// LOAD_NO_CACHE makes each load go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

		webSettings.setUseWideViewPort(true);// 支持viewport
		webSettings.setTextSize(TextSize.NORMAL);
		webSettings.setLoadWithOverviewMode(true);

		wv_news.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(0);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Stops the page, clears it and sends MESSAGE_NET_ERROR so the handler swaps in
				// the retry icon.
				view.stopLoading();
				view.clearView();
				Message msg = myHandler.obtainMessage();
				msg.what = MESSAGE_NET_ERROR;
				myHandler.sendMessage(msg);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The comment section appears, and its first page is requested, only once the
				// article has finished loading.
				layout_list_head.setVisibility(View.VISIBLE);
				ptr_scollview.setVisibility(View.VISIBLE);

				WebUtils.addImageLoadListener(view);// 添加图片加载监听

				layout_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.loading));
				ptr_scollview.setMode(Mode.BOTH);// 加载所有可加载形式
				// 加载完成关闭进度条 获取评论列表
				getMyCommandList(newsID, userId, 0);// 初始获取评论列表
				
				progressbar.setProgress(100);
				progressbar.setVisibility(View.GONE);
				// Later onResume calls will then refresh only the comments.
				isLoadWebView = true;
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The default result lets the WebView load followed links itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		// Mirrors load progress into both progress bars.
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				pb_web.setProgress(newProgress);
				progressbar.setProgress(newProgress);
			}

		};
		wv_news.setWebChromeClient(wvcc);
		
		// The default share address is built from the id; a non-blank "shareURL" entry in
		// "qctt_url_settings" replaces it with that base + id + ".html", so base "B/" and id "123"
		// give "B/123.html".
		shareUrl = "http://m.autonews.example/html/mobile/news/showapi5-"+resource+".html";
		String tempInfo = QcttGlobal.read(this, "qctt_url_settings", "shareURL");
		if (!StringUtils.isBlank(tempInfo)) {
			shareUrl = tempInfo + resource + ".html";
		}
		
		// The load address follows the same rule with the "newsURL" entry.
		String loadUlr = "https://m.autonews.example/html/mobile/news/showapi5-"+resource+".html";
		tempInfo = QcttGlobal.read(this, "qctt_url_settings", "newsURL");
		if (!StringUtils.isBlank(tempInfo)) {
			loadUlr = tempInfo + resource + ".html";
		}
		
		System.out.println(loadUlr);
		wv_news.loadUrl(loadUlr);
	}

	/**
	 * 获取评论列表
	 * 
	 * @param resource
	 * @param userId
	 * @param page
	 */
	public void getCommentList(String resource, final String userId, int page) {

		// Posts newsId, page and userId to getCommentList on a pool thread and hands the raw
		// answer to setComment through ThreadUtils.post.
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", resource);
		upParamsMap.put("page", page + "");
		upParamsMap.put("userId", userId);

		pb_web.setVisibility(View.GONE);

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {

				// HttpClientDao makes a blocking call, which is why it runs on the pool thread.
				final String js = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Comment/getCommentList",
						upParamsMap);

				System.out.println(js);
				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						setComment(js);
					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and only closes the activity when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_news.canGoBack()) {
			wv_news.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理收藏状态
	 */
	private void dealWithCollection() {

		// Guests, with a blank or "0" id, get the share/login dialog instead of a collection
		// request.
		if (StringUtils.isBlank(BaseApplication.userID) || BaseApplication.userID.equals("0")) {// 游客
			if (StringUtils.isBlank(BaseApplication.userID)) {
				BaseApplication.userID = "0";
			}
			dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_share, null);
			cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
			tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
			GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
			// Inside this branch userID is already "0", so logoin stays 0, the title asks the user
			// to log in and the grid uses OnShareClickLIstner with logintype 1.
			int logoin = 0;// 游客
			if (BaseApplication.userID.equals("0")) {
				logoin = 0;// 游客
				tv_title.setText("请登录");
			} else {
				logoin = 1;// 已有账户登录
				tv_title.setText("分享至");
			}
			MyShareAdapter myShareAdapter = new MyShareAdapter(logoin);
			gv_shareicon.setAdapter(myShareAdapter);
			if (logoin == 1) {
				gv_shareicon.setOnItemClickListener(onItemClickListener);
			} else {
				int logintype = 1;// 分享至
				gv_shareicon.setOnItemClickListener(new OnShareClickLIstner(logoin, this, dialog_share, shareUrl, title,
						picUrl, logintype));
			}
			cancel_share.setOnClickListener(onClickListener);

		} else {// 登录用户
			// For logged-in users wheChecked is cleared before the request, and the current
			// collectionType picks the opposite action.
			wheChecked = false;
			if (collectionType.equals("1")) {// 已收藏
				collection("0");// 0取消收藏 1为添加收藏
			} else {// 未收藏
				collection("1");
			}
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {

		// Needs the network, a news id and non-empty text; only then is the dialog cancelled and
		// the reply or comment sent through submitReplay with replyType and selPos.
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		} else {
			comendContent = et_comment.getText().toString();

			if (TextUtils.isEmpty(newsID)) {
				Toast.makeText(this, "获取失败！", Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(comendContent)) {
				Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();

			} else {
				// The text was already copied into comendContent, so closing the dialog first
				// loses nothing.
				dialog_comment.cancel();// 收起评论框
				submitReplay(selPos, replyType, comendContent);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isShownFlag = true;
		isGetLastInfoSuc = true;
		// newsID is read back from the cache that initData filled.
		newsID = CacheUtils.getString("newsID", "0");
		ptr_scollview.setVisibility(View.VISIBLE);
		// Comment views start hidden and disabled; the branches below turn them on again.
		ptr_scollview.setMode(Mode.DISABLED);
		layout_list_head.setVisibility(View.GONE);
		layout_list_state.setVisibility(View.GONE);
		lv_newsList.setVisibility(View.GONE);
		
		if (dialog_comment != null){
			dialog_comment.dismiss();
		}
		
		if (dialog_share != null){
			dialog_share.dismiss();
		}

		// Each resume starts from an empty list and rebinds it to any existing adapter, so stale
		// entries disappear.
		commentList = new ArrayList<CommentInfo>();
		if (commentAdapter != null){
			commentAdapter.setList(commentList);
			commentAdapter.notifyDataSetChanged();
		}
		
		// The cached user id is replaced by the global one when it is blank or "0".
		if (StringUtils.isBlank(userId) || userId.equals("0")) {// 本地用户id无效时使用全局用户id
			userId = BaseApplication.userID;
		}
		
		// Offline: the retry icon is shown, everything else hidden, and the method returns before
		// any request is made.
		if (!QcttGlobal.isNetworkAvailable(this)) {
			iv_error.setVisibility(View.VISIBLE);// 出错提示图标
			iv_error.setOnClickListener(onClickListener);
			rl_news_bottom.setVisibility(View.GONE);// 底部操作按钮
			wv_news.setVisibility(View.GONE);// 网页
			ptr_scollview.setVisibility(View.GONE); // 评论列表
			layout_list_head.setVisibility(View.GONE);// 评论列表头部
			layout_list_state.setVisibility(View.GONE);// 评论列表状态栏
			ptr_scollview.setMode(Mode.DISABLED);// 禁用各种加载
			return;
		}

		wv_news.setVisibility(View.VISIBLE);// 网页
		// The first visit loads the page and queries the collection state; later visits only
		// request page 0 of the comments again.
		if (!isLoadWebView) {// 加载网页内容
			settingWeb(newsID);
			detectionCollec();// 网页未加载时检测一次收藏状态
		} else {// 加载评论列表
			layout_list_head.setVisibility(View.VISIBLE);
			ptr_scollview.setVisibility(View.VISIBLE);
			layout_list_state.setVisibility(View.VISIBLE);
			tv_list_state.setText(getResources().getString(R.string.loading));
			ptr_scollview.setMode(Mode.BOTH);
			page = 0;
			getMyCommandList(newsID, userId, page);
		}
	}

	/**
	 * 检测是否已收藏
	 */
	private void detectionCollec() {

		// Asks getCollect for this news and user, and on a "400" answer parses WheCollection and
		// shows its collection flag; any other answer leaves the current state as it is.
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", newsID);
		upParamsMap.put("userId", userId);

		pb_web.setVisibility(View.GONE);

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				final String wheCollecService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
						+ "/Comment/getCollect", upParamsMap);
				boolean judger = JsonJudger.JsonJudger(wheCollecService, "statusCode", "400");
				if (judger) {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							Gson gson = new Gson();
							WheCollection wheCollection = gson.fromJson(wheCollecService, WheCollection.class);
							if (wheCollection.collection) {
								setCollection("1");
							} else {
								setCollection("0");
							}
						}
					});
				} else {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {

						}
					});
				}
			}
		});

	}

	/**
	 * 收藏和取消收藏
	 * 
	 * @param collectype
	 *            0取消收藏 1为添加收藏
	 */
	private void collection(final String collectype) {
		// Sends collectionType "0" to remove or "1" to add; on success, setCollection shows the
		// requested state.
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", newsID);
		upParamsMap.put("userId", userId);
		upParamsMap.put("collectionType", collectype);// 0取消收藏 1为添加收藏

		pb_web.setVisibility(View.GONE);

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				final String collecService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
						+ "/Comment/Addcollection", upParamsMap);
				Log.i(TAG, "URl :" + Constants.HOST_URL + "/Comment/Addcollection");
				boolean judger = JsonJudger.JsonJudger(collecService, "statusCode", "400");
				if (judger) {
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							if (collectype.equals("1")) {
								setCollection("1");
							} else {
								setCollection("0");
							}
						}
					});
				} else {
					// On failure wheChecked is reset so the button works again, and an open
					// comment dialog is closed.
					wheChecked = true;
					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							if (dialog_comment != null && dialog_comment.isShowing()) {
								dialog_comment.dismiss();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 修改界面
	 * 
	 * @param collectionTypeStr
	 *            1收藏 其他没有收藏
	 */
	private void setCollection(String collectionTypeStr) {
		// Drives the selected state of the collection icon, and always ends the wait that
		// dealWithCollection started.
		if (collectionTypeStr.equals("1")) {
			collectionType = "1";
			collection_news.setSelected(true);
		} else {
			collectionType = "0";
			collection_news.setSelected(false);
		}
		wheChecked = true;
	}

	/**
	 * 资讯评论和分享弹出框
	 * 
	 * @param color
	 *            ：R.id.share_news是分享 R.id.btn_comment是评论按钮
	 */
	private void setDialog(int color) {
		// The share case opens the share grid; the comment case opens the bottom comment box with
		// its soft keyboard.
		switch (color) {
		case R.id.share_news:
			dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_share, null);
			cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
			tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
			GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
			// logoin is fixed to 1 here, so the grid always uses onItemClickListener.
			int logoin = 1;// 已有账户登录
			tv_title.setText("分享至");
			MyShareAdapter myShareAdapter = new MyShareAdapter(logoin);
			gv_shareicon.setAdapter(myShareAdapter);
			if (logoin == 1) {
				gv_shareicon.setOnItemClickListener(onItemClickListener);
			} else {
				int logintype = 1;// 分享至
				gv_shareicon.setOnItemClickListener(new OnShareClickLIstner(logoin, this, dialog_share, shareUrl, title,
						picUrl, logintype));
			}
			cancel_share.setOnClickListener(onClickListener);
			break;
		case R.id.btn_comment:
			dialog_comment = ProcessDialogTool.showProcessDialog(this, R.layout.view_comment, null);
			// Full screen width with content height, placed at the bottom by the gravity set
			// below.
			dialog_comment.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			btn_cancel = (Button) dialog_comment.findViewById(R.id.btn_cancel);
			et_comment = (EditText) dialog_comment.findViewById(R.id.et_comment);
			tv_count = (TextView) dialog_comment.findViewById(R.id.tv_count);
			dialog_comment_submit = (Button) dialog_comment.findViewById(R.id.dialog_comment_submit);
			dialog_comment_submit.setOnClickListener(onClickListener);
			et_comment.addTextChangedListener(myTextWatcher);
			dialog_comment.getWindow().setGravity(Gravity.BOTTOM);// 设置弹出框在屏幕底部
			// 自动弹出输入法：
			final Timer timer = new Timer();
			// Shows the soft keyboard 200 ms after the dialog opens, then cancels the timer after
			// its single run.
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_comment, 0);
					timer.cancel();
				}
			}, 200);
			// The cancel button shares onClickListener, whose btn_cancel case closes this dialog.
			btn_cancel.setOnClickListener(onClickListener);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On a down event the detector returns onDown's false, so the touched view still handles
		// the touch normally.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		progressbar.setVisibility(View.GONE);
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");

		// Skipped while a request is in flight; otherwise page 0 is requested after the list and
		// adapter are emptied.
		if (!isLoadDataFlag) {
			page = 0;
			commentList.clear();
			if (commentAdapter != null) {
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
			}
			getMyCommandList(newsID, userId, page);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");

		if (!isLoadDataFlag) {

			// The page only advances when items exist and the last request succeeded, so 10 loaded
			// items on page 0 lead to a request for page 1.
			if (commentList != null && commentList.size() > 0 && isGetLastInfoSuc) {
				page++;
			}

			getMyCommandList(newsID, userId, page);

		} else {
			// While another request runs, the pull spinner is stopped at once.
			ptr_scollview.onRefreshComplete();
		}
	}

	/**
	 * The refresh ends and the answer is parsed only while the activity is shown.
	 */
	private void setCommentInfoSuc(String info) {
		isGetLastInfoSuc = true;
		if (isShownFlag) {
			ptr_scollview.onRefreshComplete();
			setComment(info);
		}
	}

	/**
	 * The first page with the state bar visible shows the placeholder when there are no comments,
	 * or an error text with both pulls enabled; any other failure shows a toast.
	 */
	private void setCommentInfoFail() {
		ptr_scollview.onRefreshComplete();
		isGetLastInfoSuc = false;
		if (isShownFlag) {
			if ((page == 0 && layout_list_state.isShown())) {
				if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
					tv_list_state.setText("期待你的神评论！");
				} else {
					tv_list_state.setText("获取评论列表数据失败！");
					ptr_scollview.setMode(Mode.BOTH);
				}

			} else {
				ScreenUtils.showtoast_OK(context, "获取评论列表数据失败！");
			}
		}
	}

	/**
	 * 手势处理：右滑关闭页面
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.i(TAG, "onFling");
		// A rightward swipe longer than a third of the window width closes the page, at any speed:
		// a width of 1080 gives 360 px.
		final int verticalMinDistance = ScreenUtils.getWindowswidth() / 3;
		final int minVelocity = 0;
		if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
			finish();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onPause() {
		// Cancels the tagged Volley requests, stops the queue and marks the activity as hidden so
		// late answers are ignored.
		MobclickAgent.onPause(this);
		if (volleyDao != null) {
			volleyDao.getRuquestQueue().cancelAll(PAGERTAG);
			volleyDao.getRuquestQueue().stop();
		}
		isShownFlag = false;
		super.onPause();
	}

	private void shareSina() {
		// Each share method initialises ShareSDK, fills the parameters from title, shareUrl and
		// picUrl, and reports back to this activity's PlatformActionListener methods.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("汽车头条   - " + title);
		sp.setTitleUrl(shareUrl);
		sp.setTitle("汽车头条");
		sp.setImageUrl(picUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

		weibo.setPlatformActionListener(this); // 设置分享事件回调
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	private void shareToQQ() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams qq = new Platform.ShareParams();
		qq.setTitle("汽车头条");// 标题
		qq.setTitleUrl(shareUrl);
		qq.setText(title);
		qq.setImageUrl(picUrl);
		Platform qqq = ShareSDK.getPlatform(BaseApplication.getApplication(), QQ.NAME);
		qqq.setPlatformActionListener(this); // 设置分享事件回调
		qqq.share(qq);
	}

	private void shareQZone() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle("汽车头条");
		sp.setTitleUrl(shareUrl);
		// A null title is sent as empty text.
		if (title != null) {
			sp.setText(title);
		} else {
			sp.setText("");
		}
		System.out.println("------url--+++---" + shareUrl);
		sp.setImageUrl(picUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	private void shareWeChat() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle("汽车头条");// 分享标题
		wechat.setText(title);// 分享文本
		wechat.setImageUrl(picUrl);
		wechat.setUrl(shareUrl);
		// SHARE_WEBPAGE sends shareUrl as a web page link.
		wechat.setShareType(Platform.SHARE_WEBPAGE);// 以网页形式分享
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		weixin.setPlatformActionListener(this); // 设置分享事件回调
		weixin.share(wechat);
	}

	private void shareToMoments() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		wechatMoments.setTitle(title);
		wechatMoments.setText(title);
		wechatMoments.setUrl(shareUrl);
		wechatMoments.setImageUrl(picUrl);
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);// 以网页形式分享
		Platform weixin = ShareSDK.getPlatform(this, WechatMoments.NAME);
		weixin.setPlatformActionListener(this); // 设置分享事件回调
		weixin.share(wechatMoments);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	/**
	 * 提交评论功能 dialog框
	 */
	private Dialog processDialog = null;
	/**
	 * Request kinds passed to the listener classes, which switch on them.
	 */
	private final int SUMBIT_COMMAND_TAG = 1;
	private final int GET_COMMAND_LIST_TAG = 2;

	/**
	 * Marks the activity busy, shows a loading dialog that the listeners close, and posts userId,
	 * newsId and comendContent to setComment through Volley.
	 */
	private void submitCommand() {
		isLoadDataFlag = true;
		processDialog = ProcessDialogTool.showMyProcessDialog(this, R.layout.loading_dialog, null);

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				volleyDao = VolleyDao.getInstance(NewsActivityBackup.this);
				// The listeners are set before volleyUtil so the answer is routed with
				// SUMBIT_COMMAND_TAG.
				volleyDao.setRequestListener(new mRequestListener(SUMBIT_COMMAND_TAG));
				volleyDao.setErrorListener(new myErrorListener(SUMBIT_COMMAND_TAG));
				String url = Constants.HOST_URL + "/Comment/setComment";
				HashMap<String, String> params = new HashMap<String, String>();

				if (StringUtils.isBlank(BaseApplication.userID)) {
					BaseApplication.userID = "0";
				}
				params.put("userId", BaseApplication.userID);
				params.put("newsId", newsID);
				params.put("content", comendContent);

				volleyDao.volleyUtil(url, params);
				volleyDao.setQueueTag(PAGERTAG);
			}
		});
	}

	/**
	 * 获取评论列表功能
	 */
	private void getMyCommandList(final String newsID, final String userId, final int page) {
		Log.i(TAG, "getMyCommandList begin page = "+page +"**  userId ======" + userId + "*");
		 // Does nothing while another request is busy; the flag clears only in the listener
		 // callbacks. Only news_id and page are sent, while userId appears only in the log.
		 if (!isLoadDataFlag) {
			 isLoadDataFlag = true;

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "getMyCommandList page = " + page + "**");
				volleyDao.setRequestListener(new mRequestListener(GET_COMMAND_LIST_TAG));
				volleyDao.setErrorListener(new myErrorListener(GET_COMMAND_LIST_TAG));
				String url = Constants.HOST_URL + "/Comment/getNewCommentList";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("news_id", newsID);
				params.put("page", page + "");
				pb_web.setVisibility(View.GONE);
				volleyDao.volleyUtil(url, params);
				volleyDao.setQueueTag(PAGERTAG);
			}
		});
		 }
	}

	/**
	 * 判断此时的是点赞还是取消赞
	 * 
	 * @param commentId
	 * @return 在点赞列表中的位置，-1表示未点赞
	 */
	private int getPraiseType(String commentId) {
		// Linear search of praiseList; -1 means the comment has not been liked here.
		int pos = -1;

		int size = praiseList.size();
		for (int i = 0; i < size; i++) {
			if (praiseList.get(i).equals(commentId)) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * 点赞/取消赞
	 */
	private void submitPraise(final int pos) {
		// The like direction is fixed before the request so the answer is applied the same way: on
		// success, comment_zan "12" becomes "13" for a like or "11" for an unlike. A non-numeric
		// count throws NumberFormatException.
		final String commentid = commentList.get(pos).comment_id;
		final int praiseType = getPraiseType(commentid);
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("commentId", commentid);
		hashMap.put("userId", BaseApplication.userID);
		if (praiseType == -1) {// 点赞
			hashMap.put("praiseType", "1");
		} else {// 取消赞
			hashMap.put("praiseType", "0");
		}
		
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {

				String praiseService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
						+ "/Comment/setPraise", hashMap);
				final boolean jsonJudger = JsonJudger.JsonJudger(praiseService, "statusCode", "400");

				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						if (jsonJudger) {

							CommentInfo tempInfo = commentList.get(pos);
							String comId = tempInfo.comment_id;
							if (praiseType == -1) {// 点赞
								praiseList.add(comId);
								int num = Integer.valueOf(tempInfo.comment_zan) + 1;
								commentList.get(pos).comment_zan = String.valueOf(num);
							} else {// 取消赞
								// remove(Object) drops the first entry equal to this id.
								praiseList.remove(comId);
								int num = Integer.valueOf(tempInfo.comment_zan) - 1;
								commentList.get(pos).comment_zan = String.valueOf(num);
							}
							commentAdapter.setPraiseList(praiseList);
							commentAdapter.notifyDataSetChanged();
							QcttGlobal.showToast(context, "点赞成功！");
						} else {
							QcttGlobal.showToast(context, "点赞操失败！");
						}
					}
				});
			}
		});
	}

	/**
	 * 获取回复列表的当前回复的商品评论id
	 * 
	 * @param pos
	 * @return
	 */
	private String getFeedBackId(int pos) {
		// Appends the comment's own id to its feedback chain: feedback_ids "5,8" and comment_id
		// "9" give "5,8,9", and a blank chain gives ",9".
		String feedbackId = "";// 评论回复的内容id集合
		if (!StringUtils.isBlank(commentList.get(pos).feedback_ids)) {
			feedbackId = commentList.get(pos).feedback_ids;
		}
		return feedbackId + "," + commentList.get(pos).comment_id;
	}

	// 点赞
	private View.OnClickListener onZanClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onZanClickListener onClick +++++++++++++++");
			// The adapter stores the item position as an Integer tag on the view.
			int pos = (Integer) v.getTag();
			submitPraise(pos);
		}
	};


	/**
	 * 提交回复内容
	 * 
	 * @param pos
	 *            当前评论位置
	 * @param replayType
	 *            true 是评论 false 是回复
	 * @param content
	 *            当前回复的内容
	 */
	private void submitReplay(final int pos, final boolean replayType, String content) {

		// Posts a comment or reply with the cached nickname and head logo, and only toasts the
		// result; the list is not refreshed here.
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("news_id", newsID);
		hashMap.put("content", content);
		hashMap.put("user_id", userId);
		hashMap.put("user_name", CacheUtils.getString("nickname", ""));
		hashMap.put("user_logo", CacheUtils.getString("headlogo", ""));
		
		int num = 2;
		String feedback,target;
		// A comment sends feedback "0", target "0" and num 1. A reply sends the feedback chain,
		// the first reply's id as target (or the comment's own id when there are no replies) and
		// num = 2 + reply count: 3 replies give 5, and null feedback gives 2.
		if (replayType) {//评论
			feedback = "0";
			target = "0";
			num = 1;
		}else {//回复
			feedback = getFeedBackId(pos);//feedback
			if (commentList.get(pos).feedback != null && commentList.get(pos).feedback.size() > 0) {
				target = commentList.get(pos).feedback.get(0).comment_id;
			} else {
				target = commentList.get(pos).comment_id;
			}
			if (commentList.get(pos).feedback != null) {
				num = 2 + commentList.get(pos).feedback.size();
			}
		}
		hashMap.put("feedback", feedback);
		hashMap.put("target", target);
		hashMap.put("num", num + "");//设置当前回复的序号
		
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {

				String response = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
						+ "/Comment/setNewComment", hashMap);
				final boolean jsonJudger = JsonJudger.JsonJudger(response, "statusCode", "400");
				ThreadUtils.post(new Runnable() {
					@Override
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
	
	// 回复
	private View.OnClickListener onReplyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onReplyClickListener onClick +++++++++++++++");
			// Switches to reply mode, remembers the position and reuses the comment dialog.
			int pos = (Integer) v.getTag();
			replyType = false;
			selPos = pos;
			setDialog(R.id.btn_comment);
		}
	};

	
	// 展开评论内容
	private View.OnClickListener onShowContentClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
			// The tag is "parent,child", so "2,0" marks reply 0 of comment 2 to be shown in full.
			String posInfo = (String) v.getTag();
			if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				commentList.get(parPos).feedback.get(subPos).isShowAll = true;
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
			}
		}
	};
	// 展开所有评论回复内容
	private View.OnClickListener onShowAllClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				commentList.get(parPos).isExpand = true;
				// Reveals up to 10 more replies: with curShowPos 3, 25 replies give 13 and 6
				// replies give 9.
				if (commentList.get(parPos).feedback.size() >= 10) {
					commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos + 10;
				} else {
					commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos
							+ commentList.get(parPos).feedback.size();
				}
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 返回值监听处理
	 * 
	 */
	private class mRequestListener implements MyListener {

		/**
		 * This int TAG names the request kind and hides the outer String TAG inside this class.
		 */
		private int TAG;

		public mRequestListener(int TAG) {
			this.TAG = TAG;
		}

		@Override
		public Listener<String> getMylistener() {

			Listener<String> listener = new Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The loading dialog is closed and the busy flag cleared before the switch, so
					// the getMyCommandList call in the success branch is not blocked.
					if (processDialog != null && processDialog.isShowing()) {
						processDialog.cancel();
					}
					isLoadDataFlag = false;
					switch (TAG) {
					case SUMBIT_COMMAND_TAG:
						boolean jsonJudger = JsonJudger.JsonJudger(response, "statusCode", "400");
						if (jsonJudger) {
							comendContent = "";
							ScreenUtils.showtoast_OK(context, "评论成功！");

							// After a successful submit, the first page is requested again so the
							// new comment appears.
							page = 0;// 重新获取第一页的内容
							getMyCommandList(newsID, userId, page);
						} else {
							QcttGlobal.showToast(context, "评论失败！");
						}
						break;
					case GET_COMMAND_LIST_TAG:
						// List answers go through myHandler only while the page is shown;
						// otherwise they are dropped.
						if (isShownFlag) {
							Message message = new Message();
							message.obj = response;
							message.what = MESSAGE_LOAD_COMENT_LIST_SUCESS;
							myHandler.sendMessage(message);
						}
						break;
					}
				}
			};
			return listener;
		}
	}

	/**
	 * 出错监听处理
	 * 
	 */
	public class myErrorListener implements MyErrorListener {

		/**
		 * Same request-kind tag as in mRequestListener, again hiding the outer String TAG.
		 */
		private int TAG;

		public myErrorListener(int TAG) {
			this.TAG = TAG;
		}

		@Override
		public ErrorListener getMyErrorListener() {
			ErrorListener listener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (processDialog != null && processDialog.isShowing()) {
						processDialog.cancel();
					}
					// Clearing the flag lets the next pull or submit start a new request.
					isLoadDataFlag = false;
					switch (TAG) {
					case SUMBIT_COMMAND_TAG:
						if (isShownFlag) {
							ScreenUtils.showtoast_OK(context, "评论失败！");
						}
						break;
					case GET_COMMAND_LIST_TAG:
						if (isShownFlag) {
							Message message = new Message();
							// A failed list request reaches setCommentInfoFail through the
							// handler, which keeps isGetLastInfoSuc false so the page is asked for
							// again.
							message.what = MESSAGE_LOAD_COMENT_LIST_FAIL;
							myHandler.sendMessage(message);
						}
						break;
					default:
						// Any other tag gets a generic failure toast, again only while shown.
						if (isShownFlag) {
							QcttGlobal.showToast(NewsActivityBackup.this, "获取数据失败！");
						}
						break;
					}
				}
			};
			return listener;
		}
	}
	
}
