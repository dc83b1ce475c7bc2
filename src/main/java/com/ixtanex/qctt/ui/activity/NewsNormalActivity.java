/*
 * Shows one news article in a WebView that sits as a header of a pull-to-refresh comment list, and
 * handles text and voice comments, replies, likes, collecting, sharing and reward points around
 * it. onCreate runs initView, which builds the list, its headers and footer, then initData, which
 * reads the intent extras, wires the listeners and calls setDataDetailInfo and getNomalList.
 * setDataDetailInfo loads the page through settingWeb; when the page finishes, page 0 of the
 * comments is requested. Network results reach the views as messages on myHandler, and setComment
 * fills commentList, which is handed to CommentTypeAdapter. A voice comment goes from the recorder
 * through getToken and upload to submitComment with the uploaded file's URL.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.CommentDialogListener;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JsInterface;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.model.NewsCommentBean.CommentInfo;
import com.ixtanex.qctt.model.RecommendBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.WheCollection;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommentTypeAdapter;
import com.ixtanex.qctt.ui.viewholder.CommentAdapterCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowCommentDialog;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.WebUtils;
import com.ixtanex.qctt.util.XUtilsNet;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioBeforeRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioFinishRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioPermisionValidListener;
import com.ixtanex.qctt.voice.MediaManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Touches on the list and the web view go to a GestureDetector, the pull-to-refresh library calls
 * the two refresh methods, and ShareSDK reports direct Weibo and WeChat shares through onComplete,
 * onError and onCancel.
 */
@SuppressLint("ClickableViewAccessibility")
public class NewsNormalActivity extends BaseActivity implements OnTouchListener, OnRefreshListener2<ListView>, OnGestureListener, PlatformActionListener {

	/**
	 * These are message codes for myHandler. JIFEN_HINT and NEWS_SETPIC share the value 6 but go
	 * to different handlers, so they never meet in one switch.
	 */
	private static final int JIFEN_HINT = 6;
	private static final int MESSAGE_NET_ERROR = 1;
	private static final int MESSAGE_LOAD_COMENT_LIST_SUCESS = 2;
	private static final int MESSAGE_LOAD_COMENT_LIST_FAIL = 3;
	private static final int SHARE_FAIL = 4;
	private static final int SHARE_SUCCESS = 5;
	private String TAG = getClass().getName();
	public static final int NEWS_SETPIC = 6;
	private static String PAGERTAG = "submitComment";

	private ListView lv_newsList;
	private PullToRefreshListView ptr_scollview; // 评论主容器
	private AudioRecordButton btn_comment_voice;// 录音按钮
	private ImageView iv_comment_type, iv_error,share_news;
	private RelativeLayout layout_head_action, rl_back,share_zooe_rl,share_sina_rl,share_wechat_rl;
	/**
	 * Static so that the static newsHandler can reach the current screen's collect icon. onDestroy
	 * clears it only while it still belongs to the instance being destroyed.
	 */
	private static ImageView collection_news;
	private View footView;
	private TextView tv_send, tv_comment_nums, tv_list_state, tv_score_hint, edt_comment_text;
	private WebView wv_news;
	private ProgressBar progressbar;
	/**
	 * collectionType is "1" when the server says the article is collected and "0" otherwise, and
	 * it decides which request dealWithCollection sends. shareUrl is built in settingWeb, and
	 * picUrl is replaced by a fixed logo URL whenever a direct share runs.
	 */
	private String collectionType = "0", newsID, shareUrl, title, picUrl, commentNums, rewardType;
	/**
	 * Zero-based comment page. setComment clears the list only when this is 0 and appends the rows
	 * otherwise.
	 */
	private int page = 0;
	/**
	 * True while a comment-list request is in flight. getMyCommandList does nothing while it is
	 * set, and both of its callbacks clear it.
	 */
	private boolean isLoadDataFlag = false;
	private NewsCommentBean commentListBean;
	private List<CommentInfo> commentList = null;
	private CommentTypeAdapter commentTypeAdapter;
	private Context context, mContext;
	private RelativeLayout recommend_rl_group,rl_news_bottom,rl_title_news;
	private Animation animation;
	/**
	 * Built in a field initializer on the main thread, so it runs on the main looper. Network and
	 * share callbacks post here instead of touching views themselves. super.dispatchMessage runs
	 * first, and only then does the switch act.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// The page failed to load, so the article and the list are hidden and only the error
			// image is shown. Its click listener is set in setDataDetailInfo's offline branch.
			case MESSAGE_NET_ERROR:
				wv_news.setVisibility(View.GONE);
				ptr_scollview.setVisibility(View.GONE);
				iv_error.setVisibility(View.VISIBLE);
				break;
			case MESSAGE_LOAD_COMENT_LIST_SUCESS:
				setCommentInfoSuc((String) msg.obj);
				break;
			case MESSAGE_LOAD_COMENT_LIST_FAIL:
				setCommentInfoFail();
				break;
			case SHARE_FAIL:
				QcttGlobal.showToast(context, "分享失败！");
				break;
			case SHARE_SUCCESS:
				QcttGlobal.showToast(context, "分享成功！");
				break;
			// obj is the reward response, or "0" when the reward request failed. Nothing is shown
			// once the screen has been paused.
			case JIFEN_HINT:
				if (isShownFlag) {
					setCalAfterSign((String) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * isShownFlag is set to true only in setDataDetailInfo and to false in onPause.
	 * isGetLastInfoSuc tells pull-up whether it may advance the page. wheChecked is false while a
	 * collect request runs. isLoadWebView becomes true once the page has finished loading.
	 */
	private boolean isShownFlag, isGetLastInfoSuc = true, wheChecked = true,isLoadWebView = false;
	/**
	 * Ids of the comments liked in this session. getPraiseType searches it to block a second like.
	 */
	private List<String> praiseList = new ArrayList<String>();
	/**
	 * true for a new top-level comment, false for a reply to the row at selPos. submitReplay's
	 * callbacks set it back to true after every response.
	 */
	private boolean replyType = true;
	private GestureDetector mGestureDetector;
	private int selPos = -1;
	/**
	 * Voice length in seconds as text, set by the recorder callback. Text comments send "0".
	 */
	private String lasting;
	private FrameLayout layout_num_info;
	private ImageView iv_num_pic;
	/**
	 * true shows the text entry and the send label, false shows the record button instead.
	 */
	private boolean commentTextTypeFlag = true;
	/**
	 * "1" is sent for text comments and "2" for voice comments. The upload callback sets it to "2"
	 * again before submitting.
	 */
	private String comment_new_type = "1";
	/**
	 * From the "isAction" extra. It makes settingWeb build the public-test URL instead of the news
	 * URLs.
	 */
	private boolean isActionNews = false;
	/**
	 * Public and static so that other screens can post NEWS_SETPIC and mark the collect icon as
	 * selected. The null check covers the time after onDestroy has cleared the icon.
	 */
	public static Handler newsHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case NEWS_SETPIC:
				if(collection_news != null){
					collection_news.setSelected(true);
				}
				break;

			default:
				break;
			}
			super.dispatchMessage(msg);
		};
	};
	
	/**
	 * Row whose voice comment is playing, or -1. The type "4" callback compares against it so that
	 * a second tap on the same row stops playback.
	 */
	private int selVoicePos= -1;
	
	/**
	 * When it is non-null and showing, it is cancelled as soon as a comment-list request returns.
	 */
	private Dialog processDialog = null;

	/**
	 * The order matters: views must exist before initData wires listeners to them and starts the
	 * loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_news);
		// The activity is its own OnGestureListener. Every gesture callback returns false, so the
		// detector never claims a touch.
		mGestureDetector = new GestureDetector(this);
		initView();
		initData();
		// Sets the Umeng session continuation interval to 3000 ms.
		MobclickAgent.setSessionContinueMillis(3000L);
	}

	/**
	 * Looks up the views and builds the list: the article header holding the web view, then a
	 * non-selectable action header holding the recommendation strip, then a non-selectable footer
	 * whose text shows the load state.
	 */
	private void initView() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layout_num_info = (FrameLayout) findViewById(R.id.layout_num_info);
		ptr_scollview = (PullToRefreshListView) findViewById(R.id.ptr_scollview);
		lv_newsList = ptr_scollview.getRefreshableView();
		View header = View.inflate(this, R.layout.news_head_view, null);
		lv_newsList.addHeaderView(header);
		wv_news = (WebView) header.findViewById(R.id.webview_my);
		View headerAction = View.inflate(this, R.layout.news_head_action_normal, null);
		layout_head_action = (RelativeLayout) headerAction.findViewById(R.id.layout_head_action);
		header_ll=(LinearLayout) headerAction.findViewById(R.id.header_ll);
		// The action header row is not selectable. header_ll inside it is the container that
		// setRecommendNews fills.
		lv_newsList.addHeaderView(layout_head_action, null, false);
		edt_comment_text = (TextView) findViewById(R.id.edt_comment_text);
		btn_comment_voice = (AudioRecordButton) findViewById(R.id.btn_comment_voice);
		iv_comment_type = (ImageView) findViewById(R.id.iv_comment_type);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		share_news = (ImageView) findViewById(R.id.share_news);
		collection_news = (ImageView) findViewById(R.id.collection_news);
		recommend_rl_group=(RelativeLayout) findViewById(R.id.recommend_rl_group);
		rl_news_bottom=(RelativeLayout) findViewById(R.id.rl_news_bottom);
		tv_comment_nums = (TextView) findViewById(R.id.tv_comment_nums);
		rl_title_news=(RelativeLayout) findViewById(R.id.rl_title_news);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		footView = View.inflate(context, R.layout.view_list_foot, null);
		tv_list_state = (TextView) footView.findViewById(R.id.tv_list_state);
		lv_newsList.addFooterView(footView, null, false);
		iv_num_pic = (ImageView) findViewById(R.id.iv_num_pic);
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		tv_send = (TextView) findViewById(R.id.tv_send);
		share_sina_rl=(RelativeLayout) findViewById(R.id.share_sina_rl);
		share_wechat_rl=(RelativeLayout) findViewById(R.id.share_wechat_rl);
		share_zooe_rl=(RelativeLayout) findViewById(R.id.share_zooe_rl);
		// Page scripts can reach JsInterface under the name "valueListener".
		wv_news.addJavascriptInterface(new JsInterface(NewsNormalActivity.this,null), "valueListener");
		// Share and collect stay invisible until onPageFinished shows them, so they cannot be used
		// before shareUrl exists.
		share_news.setVisibility(View.INVISIBLE);
		collection_news.setVisibility(View.INVISIBLE);
		// Uses the holiday theme's bar color when QcttGlobal.isNetColor is set, and the normal
		// background color otherwise.
		if(QcttGlobal.isNetColor){
			rl_title_news.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
		}else{
			rl_title_news.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			
		}
		setCommentTypeImage();
	}
	
	

	/**
	 * Reads the article's intent extras. The "resourceLoc" extra is the news id, and it is written
	 * to CacheUtils because setDataDetailInfo reads the id back from there, with "0" as the
	 * default.
	 */
	private void initData() {
		mContext = this;
		animation = AnimationUtils.loadAnimation(context, R.anim.score_anim);
		title = getIntent().getStringExtra("title");
		picUrl = getIntent().getStringExtra("picUrl");
		rewardType = getIntent().getStringExtra("rewardType");
		isActionNews = getIntent().getBooleanExtra("isAction", false);
		commentNums = getIntent().getStringExtra("commentNums");
		newsID = getIntent().getStringExtra("resourceLoc");
		CacheUtils.putString("newsID", newsID);
		ptr_scollview.setOnRefreshListener(this);
		edt_comment_text.setOnClickListener(onClickListener);
		lv_newsList.setOnTouchListener(this);
		share_news.setOnClickListener(onClickListener);
		rl_back.setOnClickListener(onClickListener);
		collection_news.setOnClickListener(onClickListener);
		tv_comment_nums.setOnClickListener(onClickListener);
		iv_num_pic.setOnClickListener(onClickListener);
		tv_send.setOnClickListener(onClickListener);
		share_sina_rl.setOnClickListener(onClickListener);
		share_wechat_rl.setOnClickListener(onClickListener);
		share_zooe_rl.setOnClickListener(onClickListener);
		// Touches on the web view also go to the gesture detector, but they are not consumed.
		wv_news.setOnTouchListener(this);
		
		edt_comment_text.setOnClickListener(onClickListener);
		btn_comment_voice.setOnClickListener(onClickListener);
		iv_comment_type.setOnClickListener(onClickListener);
		btn_comment_voice.setAudioFinishRecorderListener(audioFinishRecorderListener, audioBeforeRecorderListener, audioPermisionValidListener);
		// A blank or "0" count hides the badge. Any other value is shown exactly as it was passed
		// in.
		if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
			tv_comment_nums.setText("0");
			layout_num_info.setVisibility(View.GONE);
		} else {
			tv_comment_nums.setText("" + commentNums);
			layout_num_info.setVisibility(View.VISIBLE);
		}
		// Cleared so that setDataDetailInfo loads the page first. The comments then load from
		// onPageFinished rather than at once.
		isLoadWebView = false;
		setDataDetailInfo();
		getNomalList();
	
		
	}
	/**
	 * Number of recommendations last received. setFocusListData sets it.
	 */
	private int size = 0;
	/**
	 * Fetches the recommendations for this article. On success the strip is shown and filled; on
	 * failure it is hidden.
	 */
	private void getNomalList() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("id", newsID);
		hashMap.put("is_essence", "0");
		QcttHttpClient.post("/PublicTest/getRecommendPublicTestList", hashMap, new TypeModelHttpHandler<RecommendBean>() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				recommend_rl_group.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(RecommendBean data) {
				recommend_rl_group.setVisibility(View.VISIBLE);
				setFocusListData(data);
			}
		});
	}
	/**
	 * Row actions from the adapter, by type: "1" opens the reply dialog for row pos, "2" likes it,
	 * "3" opens its linked article, and "4" toggles its voice playback. For example, tapping the
	 * voice of row 3 twice first plays it with selVoicePos 3, then sets selVoicePos back to -1 and
	 * stops.
	 */
	private CommentAdapterCallBack commentAdapterCallBack = new CommentAdapterCallBack() {
		
		@Override
		public void dealWithClick(String type, int pos, View view) {
			if (type.equals("1")) {
				replyType = false;
				selPos = pos;
				showCommentDialog();
			} else if (type.equals("2")) {
				submitPraise(pos);
			} else if (type.equals("3")) {
				openNewsInfo(pos);
			} else if (type.equals("4")) {
				if (selVoicePos == pos) {
					selVoicePos = -1;
					stopPlayVoice();
				} else {
					selVoicePos = pos;
					CommentInfo tempInfo = commentList.get(pos);
					String voicePath = tempInfo.comment_content;
					playVoice(voicePath,view);
				}
			}
		}
	};

	/**
	 * Gets an upload token with the user's token, then uploads the recorded file under a new name.
	 * A request error shows a toast and closes the upload dialog that the recorder callback
	 * opened.
	 */
	private void getToken(final String filePath, final String fileName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", QcttGlobal.token);
		XUtilsNet.post("https://api.newsapp.example/index.php/Token/getToken", params, new Callback.CommonCallback<String>() {
			// Lives inside the callback and is read right after it is parsed in onSuccess.
			private String token;

			@Override
			public void onSuccess(String s) {
				try {
					JSONObject json_token = new JSONObject(s);
					token = (String) json_token.get("token");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				/*
				 * 传回token-给七牛云
				 */

				/*
				 * 七牛云处理_开始
				 */
				File file = new File(filePath,fileName);
				String qiniuFileName = generateFileName() + ".mp3";
				upload(token, file, qiniuFileName);

				/*
				 * 七牛云处理_结束
				 */
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

				ScreenUtils.showtoast_ERROR(getApplicationContext(), "语音上传失败!");
				DialogUtils.dismiss();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Builds the upload key from the current time as yyMMddHHmmss, an underscore and a random UUID
	 * with its dashes removed. The result is 12 digits, "_" and 32 hex characters, and upload adds
	 * ".mp3".
	 */
	private String generateFileName() {
		SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
		Date now = new Date();
		return PIC_NAME_FMT.format(now) + "_" + UUID.randomUUID().toString().replace("-", "");
	}
	/**
	 * Puts the file to Qiniu storage under fileName, with no extra upload options. On success the
	 * comment is submitted with the file's public URL as its content. On failure the loading
	 * dialog is closed.
	 */
	private void upload(String token, File file, final String fileName) {
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, fileName, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				String url = "http://cdn.newsapp.example/" + fileName;
				System.out.println(url + ":语音路径");

				// lasting still holds the length that the recorder callback stored, so the voice
				// comment goes out with its duration.
				if (info.isOK()) {
					comment_new_type = "2";
					submitComment(url);
				} else {
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "发送失败!");
					DialogUtils.dismiss();
				}

			}
		}, null);
	}

	/**
	 * The voice button switches the bar to voice mode, send posts the typed text as a top-level or
	 * reply comment with length "0", and tapping the count jumps to the comment section.
	 */
	private CommentDialogListener commentDialogListener = new CommentDialogListener() {
		public void onVoiceButtonClick() {
			commentTextTypeFlag = false;
			setCommentTypeImage();
		}

		public void onSendClick(String content) {
			comment_new_type = "1";
			lasting = "0";
			submitComment(content);
		};
		
		public void onCommetnNumClick() {
			lv_newsList.setSelection(2);
		};
	};
	/**
	 * replyType and selPos must already be set, because submitComment reads them when the dialog
	 * sends.
	 */
	private void showCommentDialog(){
		ShowCommentDialog.showDialog(context, commentNums, commentDialogListener);
	}
	
	/**
	 * One listener for all the bar, title and share controls, switched on the view id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 分享资讯
			case R.id.share_news: 
				if(QcttGlobal.isNetworkAvailable(context)){
					showShareDialog();
				}else{
					QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
				}
			    break;		
			case R.id.rl_back:
				// Stops any audio playing in the page before the screen closes.
				if (wv_news != null) {
					wv_news.loadUrl("javascript:stopaudio()");
				}
				finish();
				break;
			// 收藏资讯
			case R.id.collection_news: 
				if(QcttGlobal.isNetworkAvailable(context)){
					// wheChecked is false while a collect request is pending, so a second tap only
					// gets a wait toast.
					if(wheChecked){
						dealWithCollection();	
					}else{
						QcttGlobal.showToast(context, "正在执行您的操作，请稍后");
					}
				}else{
					QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.iv_num_pic:
			case R.id.tv_comment_nums:
				lv_newsList.setSelection(2);
				break;
			case R.id.iv_comment_type:
				commentTextTypeFlag = !commentTextTypeFlag;
				setCommentTypeImage();
				break;
			case R.id.edt_comment_text:
				// A tap on the entry starts a new top-level comment, not a reply.
				replyType = true;
				showCommentDialog();
				break;
			// Sends the text that is already in the entry view as a top-level comment.
			case R.id.tv_send:
				comment_new_type = "1";
				lasting = "0";
				String content = edt_comment_text.getText().toString();
				submitComment(content);
				break;
			case R.id.share_sina_rl:
				shareSina();
				break;

			case R.id.share_wechat_rl:
				shareWeChat();
				break;

			case R.id.share_zooe_rl:
				shareToMoments();
				break;

			// Retry after an error. isLoadWebView is cleared so that the comments reload only
			// after the page finishes, and the collect state and recommendations are fetched
			// again.
			case R.id.iv_error:
				if (QcttGlobal.isNetworkAvailable(NewsNormalActivity.this)) {
					wv_news.setVisibility(View.VISIBLE);
					rl_news_bottom.setVisibility(View.VISIBLE);
					iv_error.setVisibility(View.GONE);
					isLoadWebView = false;
					settingWeb(newsID);
					detectionCollec();
					getNomalList();
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	private void showShareDialog(){
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl = picUrl;
		shareLoginInfo.shareUrl = shareUrl;
		shareLoginInfo.title = title;
		ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginDialogListener);
	}
	
	/**
	 * Logged-out users get the login dialog, and its collectLoginListener does the toggle after a
	 * login with type 0. Logged-in users send the opposite of the current state, so collectionType
	 * "1" sends "0" and removes the article.
	 */
	private void dealWithCollection(){
		if(!UserInfoHelper.isLogin()){
			ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
			shareLoginInfo.picUrl = picUrl;
			shareLoginInfo.shareUrl = shareUrl;
			shareLoginInfo.title = title;
			ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo, collectLoginListener);
		}else{
			wheChecked = false;
			if(collectionType.equals("1")){
				collection("0");
			}else{
				collection("1");
			}
		}
	}
	
	/**
	 * Checks the network, the news id and the content, then passes the current selPos and
	 * replyType with the comment type and length fields to submitReplay.
	 */
	private void submitComment(String comendContent){
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			return;
		}
		if(TextUtils.isEmpty(newsID)){
			QcttGlobal.showToast(NewsNormalActivity.this, "获取失败！");
			return;
		}else if(TextUtils.isEmpty(comendContent)){
			QcttGlobal.showToast(NewsNormalActivity.this, "评论内容不能为空！");
			return;
		}
		submitReplay(selPos, replyType, comendContent,comment_new_type,lasting);
	}
	
	/**
	 * Resets the flags and the list, re-reads the news id from the cache, and chooses what to
	 * load. Online, it loads the page and the collect state if the page is not loaded yet;
	 * otherwise it reloads comment page 0 with a loading footer. Offline, it shows only the error
	 * image.
	 */
	private void setDataDetailInfo(){
		isShownFlag = true;
		isGetLastInfoSuc = true;
		newsID = CacheUtils.getString("newsID", "0");
		
		ptr_scollview.setVisibility(View.VISIBLE);
		// Pulling stays disabled until the first comment result sets a mode.
		ptr_scollview.setMode(Mode.DISABLED);
		// A fresh list on every call. The adapter is created on the first call and given the list
		// again on later calls.
		commentList = new ArrayList<NewsCommentBean.CommentInfo>();
		if (commentTypeAdapter == null) {
			commentTypeAdapter = new CommentTypeAdapter(getApplicationContext(), commentList, praiseList, commentAdapterCallBack,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
			commentList = new ArrayList<NewsCommentBean.CommentInfo>();
			lv_newsList.setAdapter(commentTypeAdapter);
		} else if (commentTypeAdapter != null){
			commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
			commentTypeAdapter.notifyDataSetChanged();
		}
		if (QcttGlobal.isNetworkAvailable(this)) {
			wv_news.setVisibility(View.VISIBLE);
			if(!isLoadWebView){
				settingWeb(newsID);
				detectionCollec(); 
			}else{
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.loading));
				ptr_scollview.setMode(Mode.BOTH);
				page = 0;
				getMyCommandList(newsID, page);
			}
		} else {
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setOnClickListener(onClickListener);
			rl_news_bottom.setVisibility(View.GONE);
			wv_news.setVisibility(View.GONE);
			ptr_scollview.setVisibility(View.GONE);
			ptr_scollview.setMode(Mode.DISABLED);
		}
	}
	
	/**
	 * Resumes voice playback that onPause paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MediaManager.resume();
	}
	
	
	/**
	 * Asks the server whether this article is collected. On an accepted response the icon and
	 * collectionType follow its collection flag; a failure leaves them unchanged.
	 */
	private void detectionCollec(){
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", newsID);
		QcttHttpClient.post("/Comment/getCollect", upParamsMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode, String errorMsg) {

			}

			@Override
			public void onSuccess(String result) {
				// JsonJudger with statusCode "400" is the acceptance test that this screen uses
				// for most of its requests.
				boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
				if (judger) {
					Gson gson = new Gson();
					WheCollection wheCollection = gson.fromJson(result, WheCollection.class);
					if (wheCollection.collection == true) {
						setCollection("1");
					} else {
						setCollection("0");
					}
				}
			}
		});
	}
	
	/**
	 * 收藏资讯
	 * 
	 * @param collectype
	 *            0取消收藏,1添加收藏
	 */
	private void collection(final String collectype) {
		// The loading dialog can be cancelled, which only closes it. The request still completes
		// and updates the icon.
		DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", newsID);
		upParamsMap.put("collectionType", collectype);
		QcttHttpClient.post("/Comment/Addcollection", upParamsMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				QcttGlobal.showToast(context, "收藏操作失败！");
				wheChecked = true;
			}

			@Override
			public void onSuccess(String result) {
				DialogUtils.dismiss();
				boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
				if (judger) {
					// A new collect also requests a reward of type "3" with score "1" and gold
					// "5". Removing a collect earns nothing.
					if (collectype.equals("1")) {
						QcttGlobal.showToast(context, "收藏成功！");
						setCollection("1");
						setReward("3","1","1","5");
						
					} else {
						QcttGlobal.showToast(context, "取消收藏成功！");
						setCollection("0");
					}
				} else {
					QcttGlobal.showToast(context, "收藏操作失败！");
					// Re-enables the collect button after a rejected request. setCollection does
					// this on success.
					wheChecked = true;
				}
				
			}
		});
	}

	/**
	 * Any value other than "1" counts as not collected. wheChecked is always set back to true
	 * here, which ends the pending state.
	 */
	private void setCollection(String collectionTypeStr) {
		if (collectionTypeStr.equals("1")) {
			collectionType = "1";
			if (collection_news != null) {
				collection_news.setSelected(true);
			}
		} else {
			collectionType = "0";
			if (collection_news != null) {
				collection_news.setSelected(false);
			}
		}
		wheChecked = true;
	}

	/**
	 * Returns the detector's answer, which is always false because every gesture callback returns
	 * false. The list and the web view still scroll and take clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Renders only while the screen is shown. The pull-to-refresh spinner is also completed only
	 * in that case.
	 */
	private void setCommentInfoSuc(String info) {
		isGetLastInfoSuc = true;
		if (isShownFlag) {
			ptr_scollview.onRefreshComplete();
			setComment(info);
		}
	}

	/**
	 * On page 0 the list is replaced by one placeholder row, "no comments" when the known count is
	 * blank or "0" and a load-failure hint otherwise. Later pages keep their rows and only show a
	 * toast. Clearing isGetLastInfoSuc makes the next pull-up ask for the same page again.
	 */
	private void setCommentInfoFail() {
		ptr_scollview.onRefreshComplete();
		isGetLastInfoSuc = false;
		if (isShownFlag) {
			if (page == 0) {
				if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
					addFlagData(1);
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText("期待你的神评论！");
					ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				} else {
					tv_list_state.setVisibility(View.GONE);
					addFlagData(2);
					tv_list_state.setText("获取评论列表数据失败！");
					ptr_scollview.setMode(Mode.BOTH);
				}
			} else {
				ScreenUtils.showtoast_OK(context, "获取评论列表数据失败！");
			}
		}
	}

	/**
	 * Returning false here means the detector consumes nothing, so the remaining callbacks never
	 * change touch handling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.i(TAG, "onFling");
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

	/**
	 * Clearing isShownFlag makes late comment and reward responses drop their messages. The page's
	 * audio and any voice playback are stopped as well.
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		isShownFlag = false;
		if (wv_news != null) {
			wv_news.loadUrl("javascript:stopaudio()");
		}
		MediaManager.pause();
		super.onPause();
	}

	/**
	 * Shared by every cancellable loading dialog on this screen. It only closes the dialog and
	 * does not cancel the request behind it.
	 */
	private OnCancelListener onCancelListener = new OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			DialogUtils.dismiss();
		}
	};
	/**
	 * Results from the share dialog. loginType 1 is a share: only a Weibo success gets a toast,
	 * and a logged-in user is sent a reward of type "2" with score "2" and gold "10". Any failure
	 * shows the share-failed toast.
	 */
	private ShareLoginDialogListener shareLoginDialogListener = new ShareLoginDialogListener() {
		public void onSucess(Platform selPlatform, int loginType) {
			if (loginType == 1) {
				if (selPlatform.getName().equals("SinaWeibo")) {
					Message message = new Message();
					message.what = SHARE_SUCCESS;
					myHandler.sendMessage(message);
				}
				if (UserInfoHelper.isLogin()) {
					setReward("2", "2", "1", "10");
				}
			}
		};

		public void onFail(Platform selPlatform, int loginType) {
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);
		};
	};

	/**
	 * Sets picUrl to the fixed logo, which later share and login dialogs also use, then shares
	 * text made of the title or the app name, "|", the current channel, a space and shareUrl. For
	 * example, title "A" on channel "B" gives "A|B " followed by the URL. The result comes back to
	 * onComplete, onError or onCancel.
	 */
	private void shareSina() {
		picUrl = "http://cdn.newsapp.example/logo512.png";
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		String info = "";
		if (StringUtils.isBlank(title)) {
			info = getString(R.string.app_name) + "|" + QcttGlobal.curShowChannel + " " + shareUrl;
		} else {
			info = title + "|" + QcttGlobal.curShowChannel + " " + shareUrl;
		}
		sp.setText(info);
		sp.setImageUrl(picUrl);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.SSOSetting(true);
		weibo.share(sp);
	}
	
	/**
	 * Shares shareUrl to WeChat Moments as a web page. The final title and text are both the
	 * article title, or the app name when the title is blank.
	 */
	private void shareToMoments() {
		picUrl = "http://cdn.newsapp.example/logo512.png";
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		wechatMoments.setTitle(context.getString(R.string.app_name) + "|" + QcttGlobal.curShowChannel);
		if (StringUtils.isBlank(title)) {
			wechatMoments.setText(context.getString(R.string.app_name));
			wechatMoments.setTitle(context.getString(R.string.app_name));
		} else {
			wechatMoments.setText(title);
			wechatMoments.setTitle(title);
		}
		wechatMoments.setUrl(shareUrl);
		if(!StringUtils.isBlank(picUrl)){
			wechatMoments.setImageUrl(picUrl);
		}else{
			wechatMoments.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(wechatMoments);
	}

	/**
	 * Shares to a WeChat chat as a web page. The title is the app name, "|" and the channel; the
	 * text is the article title, or the app name when the title is blank.
	 */
	private void shareWeChat() {
		picUrl = "http://cdn.newsapp.example/logo512.png";
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle(getString(R.string.app_name) + "|" + QcttGlobal.curShowChannel);
		if (StringUtils.isBlank(title)) {
			wechat.setText(getString(R.string.app_name));
		} else {
			wechat.setText(title);
		}
		wechat.setUrl(shareUrl);
		if(!StringUtils.isBlank(picUrl)){
			wechat.setImageUrl(picUrl);
		}else{
			wechat.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(wechat);
	}
	
	@Override
	public void onCancel(Platform platorm, int i) {
	}

	/**
	 * UI work goes through myHandler and runOnUiThread rather than touching views directly. The
	 * page receives the user id through getGameshareUserId, and a logged-in user gets the same
	 * share reward as in the dialog listener.
	 */
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		if (platform.getName().equals("SinaWeibo")) {
			Message message = new Message();
			message.what = SHARE_SUCCESS;
			myHandler.sendMessage(message);
		} 
		 runOnUiThread(new Runnable() {
			   public void run() {
				   wv_news.loadUrl("javascript:getGameshareUserId('"+UserInfoHelper.getUserId()+"')");
			   }
			  });
		
		if (UserInfoHelper.isLogin()) {
			setReward("2", "2", "1", "10");
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Message message = new Message();
		message.what = SHARE_FAIL;
		myHandler.sendMessage(message);
	}

	/**
	 * The page parameter shadows the field, so callers pass the page they want. Calls made while a
	 * load is in flight are dropped without a callback. Both outcomes clear the in-flight flag and
	 * reach the views only while the screen is shown.
	 */
	private void getMyCommandList(final String newsID, final int page) {
		Log.i(TAG, "getMyCommandList begin page = " + page + "*");
		if (!isLoadDataFlag) {
			isLoadDataFlag = true;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("page", "" + page);
			hashMap.put("news_id", newsID);
			QcttHttpClient.post("/Comment/getNewCommentList",hashMap, new TypeStringHttpHandler() {

				@Override
				public void onFailure(String errorCode, String errorMsg) {

					if(processDialog != null && processDialog.isShowing()){
						processDialog.cancel();
					}
					// A failed load also cancels the pending jump to the comments that follows a
					// successful submit.
					isSelComent = false;
					isLoadDataFlag = false;
					if (isShownFlag) {
						Message message = new Message();
						message.what = MESSAGE_LOAD_COMENT_LIST_FAIL;
						myHandler.sendMessage(message);
					}
				}
				@Override
				public void onSuccess(String result) {
					if(processDialog != null && processDialog.isShowing()){
						processDialog.cancel();
					}
					isLoadDataFlag = false;
					if (isShownFlag) {
						Message message = new Message();
						message.obj = result;
						message.what = MESSAGE_LOAD_COMENT_LIST_SUCESS;
						myHandler.sendMessage(message);
					}
				}
			});
		}
	}
	
	/**
	 * Opens the article that a comment row links to. A jumptype that does not parse makes the tap
	 * do nothing. The comment text becomes the title, and url serves as both id and resource
	 * location.
	 */
	private void openNewsInfo(int pos) {
		CommentInfo tempInfo = commentList.get(pos);
		ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
		int jumpType = 0;
		try {
			jumpType = Integer.parseInt(tempInfo.jumptype);
		} catch (Exception e) {
			return;
		}
		articleJumpInfo.jumpType = jumpType;
		articleJumpInfo.title = tempInfo.comment_content;
		articleJumpInfo.resourceLoc = tempInfo.url;
		articleJumpInfo.picUrl = tempInfo.img;
		articleJumpInfo.id = tempInfo.url;
		JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
	}
	
	/**
	 * Handles one page of comments. On an accepted response, page 0 replaces the list and later
	 * pages append to it. More pages are offered while the loaded count is below total: with total
	 * "25" and 20 rows loaded, the footer offers pull-up; with 25 rows it says there are no more.
	 * A total that does not parse leaves size at 0, which means no more pages.
	 */
	private void setComment(String obj) {
		boolean jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
		if (jsonJudger) {
			if (page == 0) {
				commentList.clear();
			}
			commentListBean = JsonUtils.parser(obj, NewsCommentBean.class);
			if(commentListBean.data != null && commentListBean.data.size() > 0){
				commentList.addAll(commentListBean.data);
			}
			boolean moreDataFlag = false;
			if(!StringUtils.isBlank(commentListBean.total)){
				int size = 0;
				try {
					size = Integer.parseInt(commentListBean.total);
				} catch (Exception e) {
					if (commentList.size() < size) {
						moreDataFlag = true;
					}
				}finally{
					if (commentList.size() < size) {
						moreDataFlag = true;
					}
				}
				
			}
			if(moreDataFlag){
				iv_error.setVisibility(View.GONE);
				ptr_scollview.setMode(Mode.BOTH);
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.pull_up_load_more));
			}else{
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText("没有更多评论了！");
			}
			if (commentTypeAdapter == null) {
				commentTypeAdapter = new CommentTypeAdapter(getApplicationContext(), commentList, praiseList, commentAdapterCallBack,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				lv_newsList.setAdapter(commentTypeAdapter);
			} else {
				commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}
			// With no data array the count reads "0" and a placeholder row replaces the list.
			// Otherwise the badge shows the server total, and a page-0 total of "0" also gets the
			// placeholder.
			if (commentListBean.data == null) {
				tv_comment_nums.setText("0");
				layout_num_info.setVisibility(View.GONE);
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
			} else {
				commentNums = commentListBean.total;
				layout_num_info.setVisibility(View.VISIBLE);
				tv_comment_nums.setText("" + commentListBean.total);
				if (page == 0 && commentListBean.total.equals("0")) {
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
					addFlagData(1);
					ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}
			}
			// After a successful submit, the fresh page 0 is scrolled so that the comments are in
			// view.
			if(page == 0 && isSelComent){
				lv_newsList.setSelection(2);
			}
		} else {
			jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "401");
			// A rejected page 0 shows the no-comments placeholder. A rejected later page leaves
			// the list as it is.
			if (page == 0) {
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
		}
		// Every render clears the jump request, so only the first page-0 render after a submit
		// scrolls.
		isSelComent = false;
	}

	 /**
	  * Replaces the whole list with a single row of type "200" that carries a hint: 1 means no
	  * comments, 2 means the load failed, and any other value gives an empty hint.
	  * commentTypeAdapter must already exist; setDataDetailInfo creates it before any load.
	  */
	 private void addFlagData(int type) {
		String hintString = "";
		switch (type) {
		case 1:
			hintString = "暂无评论!";
			break;
		case 2:
			hintString = "获取评论列表数据失败！";
			break;
		default:
			break;
		}
		commentList.clear();
		CommentInfo tempInfo = new CommentInfo();
		tempInfo.type = "200";
		tempInfo.hint = hintString;
		commentList.add(tempInfo);
		commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
		commentTypeAdapter.notifyDataSetChanged();
	}
	 
	/**
	 * Sets up and loads the article page. JavaScript is on and LOAD_NO_CACHE makes each load fetch
	 * fresh content. The clients drive the progress bar, report errors through myHandler, and
	 * start the comment load when the page finishes.
	 */
	private void settingWeb(String resource) {
		WebSettings webSettings = wv_news.getSettings();
		String cacheDirPath = PATH;
		webSettings.setDatabasePath(cacheDirPath);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		WebUtils.adaptSreenForWeb(getApplicationContext(),webSettings);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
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
				// The failed page is stopped and cleared before the error view replaces it.
				view.stopLoading();
				view.clearView();
				Message msg = myHandler.obtainMessage();
				msg.what = MESSAGE_NET_ERROR;
				myHandler.sendMessage(msg);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Tells the page that loading succeeded, then reveals share, collect, the list and
				// the action header, and requests comment page 0. isLoadWebView is set last.
				wv_news.loadUrl("javascript:gameLoadSuccess('1')");
				wv_news.loadUrl("javascript:getLoginUserId('1')");
				share_news.setVisibility(View.VISIBLE);
				if (collection_news != null) {
					collection_news.setVisibility(View.VISIBLE);
				}
				ptr_scollview.setVisibility(View.VISIBLE);
				WebUtils.addImageLoadListener(view);
				
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.loading));
				layout_head_action.setVisibility(View.VISIBLE);
				getMyCommandList(newsID, 0);
				progressbar.setProgress(100);
				progressbar.setVisibility(View.GONE);
				isLoadWebView = true;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation from the article opens ShowActivity with the URL, title and
				// picture. Returning true keeps this web view on the article.
				Intent intent = new Intent(context, ShowActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("picUrl", picUrl);
				startActivity(intent);
				return true;
			}
		});
		// 渲染
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String titleName) {
				super.onReceivedTitle(view, title);
			}
			/**
			 * 加载进度的监听
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressbar.setProgress(newProgress);
			}
		};
		wv_news.setWebChromeClient(wvcc);
		// Regular news uses a default share URL, replaced by the stored "shareURL" setting plus id
		// and ".html". The load URL has a default, a different template when VersionCode is above
		// 22, and the stored "newsURL" setting plus "=", id, "&userid=" and the user id when that
		// setting exists. Action news uses PUBLIC_TEST_URL/id/userid/uid as the share URL and adds
		// "/hiddenTag/1" for loading: id "12" and user "9" load ".../12/userid/9/hiddenTag/1".
		String loadUlr = "";
		if(!isActionNews){
			shareUrl = "http://m.newsapp.example/html/mobile/news/showapi5-" + resource + ".html";
			String tempInfo = QcttGlobal.read(this, "qctt_url_settings", "shareURL");
			if(!StringUtils.isBlank(tempInfo)){
				shareUrl = tempInfo +resource + ".html";
			}
			loadUlr = "https://m.newsapp.example/html/mobile/newsinfo?id=" + resource + "&userid=" + UserInfoHelper.getUserId();
			if(QcttGlobal.VersionCode>22){
				loadUlr = "https://cool.newsapp.example/html/mobile/news_new/showapi5-3709="+resource+"&userid="+UserInfoHelper.getUserId();
			}
			tempInfo = QcttGlobal.read(this, "qctt_url_settings", "newsURL");
			if(!StringUtils.isBlank(tempInfo)){
				loadUlr = tempInfo +"="+ resource+ "&userid="+UserInfoHelper.getUserId();
			}
		}else{
			loadUlr = Constants.PUBLIC_TEST_URL +"/"+ resource + "/userid/" + UserInfoHelper.getUserId();
			shareUrl = loadUlr;
			loadUlr = loadUlr+"/hiddenTag/1";
		}
		if (ServerConfig.IS_DEBUG) {
			System.out.println("=====loadUlr======>" + shareUrl);
		}
		// Only a URL that passes QcttGlobal.isValidUrl is loaded; anything else gets an error
		// toast.
		if (QcttGlobal.isValidUrl(loadUlr)) {
			wv_news.loadUrl(loadUlr);
		} else {
			QcttGlobal.showToast(getApplicationContext(), "URL地址错误!");
		}

	}

	/**
	 * Loads comments from a different endpoint and renders the response directly in the callback.
	 * It bypasses myHandler, isShownFlag and the in-flight flag. A failure renders the string "0".
	 */
	public void getCommentList(String resource, String userId, int page) {
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId", resource);
		upParamsMap.put("page", "" + page);
		upParamsMap.put("userId", userId);
		QcttHttpClient.post("/Comment/getCommentList", upParamsMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				setComment("0");
			}

			@Override
			public void onSuccess(String result) {
				setComment(result);
			}
		});
	}
	/**
	 * Any key stops the page's audio. Back steps back through the web view's history while it has
	 * any; otherwise the activity handles the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (wv_news != null) {
			wv_news.loadUrl("javascript:stopaudio()");
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_news.canGoBack()) {
			wv_news.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Set after a successful submit so that the next page-0 render scrolls to the comments. It is
	 * cleared by each render, by failed loads and by both kinds of pull.
	 */
	private boolean isSelComent = false;
	/**
	 * Opens the upload dialog unless one is already showing, marks the comment as voice with its
	 * length (3.5 seconds gives "3.5"), then starts the token, upload and submit chain for the
	 * recorded mp3.
	 */
	private AudioFinishRecorderListener audioFinishRecorderListener = new AudioFinishRecorderListener() {
		@Override
		public void onFinished(float seconds, String filePath) {
			if (!DialogUtils.isShowing()) {
				DialogUtils.showLoadingMessage(context, "正在上传...", true, onCancelListener);
			}
			
			comment_new_type = "2";
			lasting = seconds+"";
			getToken(filePath, AudioRecordButton.voiceName+".mp3");
		}
	};
	/**
	 * Stops playback and resets the playing icon before recording starts, so the two never
	 * overlap.
	 */
	private AudioBeforeRecorderListener audioBeforeRecorderListener = new AudioBeforeRecorderListener() {
		@Override
		public void onBeforeRecorder() {
			if (viewanim != null) {
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			MediaManager.release();
		}
	};
	/**
	 * Icon view of the voice that is playing, or null. Every stop or new play resets its
	 * background first.
	 */
	private View viewanim;
	private void stopPlayVoice() {
		if (viewanim != null) {
			viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
			viewanim = null;
		}
		MediaManager.release();
	}
	
	/**
	 * A blank path does nothing. parentView must be a RelativeLayout whose first child is a
	 * FrameLayout whose first child is the icon, and voice_play must be an AnimationDrawable, or
	 * the casts throw. The page's audio is stopped, and MediaManager.playSound is started from a
	 * new thread. When playback ends, the icon and selVoicePos are reset.
	 */
	private void playVoice(final String voicePath,View parentView) {
		if (!StringUtils.isBlank(voicePath)) {
			if (viewanim != null) {
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			if (wv_news != null) {
				wv_news.loadUrl("javascript:stopaudio()");
			}
			RelativeLayout	myView = (RelativeLayout) parentView;
			FrameLayout	voice_length = (FrameLayout) myView.getChildAt(0);
				viewanim = voice_length.getChildAt(0);
			viewanim.setBackgroundResource(R.drawable.voice_play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			drawable.start();
			new Thread(new Runnable() {
				@Override
				public void run() {
					MediaManager.playSound(voicePath, new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
							selVoicePos = -1;
							DialogUtils.dismiss();
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * The view tag is "parent,sub". For example, "3,1" marks reply 1 of comment 3 to show its full
	 * text. Tags that do not parse and positions out of range are swallowed by the catch.
	 */
	private OnClickListener onShowContentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if(!StringUtils.isBlank(posInfo) && posInfo.contains(",")){
				try {
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				commentList.get(parPos).feedback.get(subPos).isShowAll = true;
				commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	};
	
	/**
	 * Expands comment parPos and shows more of its replies; only the parent index is used.
	 * curShowPos grows by 10 when there are 10 or more replies, and otherwise by the reply count.
	 * With 25 replies, 3 becomes 13; with 4 replies, 3 becomes 7.
	 */
	private OnClickListener onShowAllClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if(!StringUtils.isBlank(posInfo)){
				if(posInfo.contains(",")){
					try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						commentList.get(parPos).isExpand = true;
						if(commentList.get(parPos).feedback.size() >= 10){
							commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos + 10;
						}else{
							commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos + commentList.get(parPos).feedback.size();
						}
						commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
						commentTypeAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		}
	};
	
	/**
	 * Plays the voice of the reply at "parent,sub". Unlike the row callback, it does not record
	 * selVoicePos.
	 */
	private OnClickListener onPlayVoiceClickListener = new OnClickListener() {
		@Override
		public void onClick(final View view) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) view.getTag();
			if(!StringUtils.isBlank(posInfo) && posInfo.contains(",")){
				try {
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				String voicePath = commentList.get(parPos).feedback.get(subPos).comment_content;
				playVoice(voicePath,view);
				} catch (Exception e) {
				}
			}
		}
	};
	
	

	/**
	 * Releases the media player. The static icon is cleared only if it still belongs to this
	 * instance, because a newer instance may already have replaced it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaManager.release();
		if (collection_news != null && collection_news.getContext() == this) {
			collection_news = null;
		}
	}

	private LinearLayout header_ll;
	private List<RecommendBean.Recommend> recommendDatas;
	private RecommendBean focusListBean; 
	private String[] sDrawables;
	/**
	 * Copies each recommendation's picture URL into sDrawables and records the count before the
	 * strip is built. A null data list leaves the strip as it was.
	 */
	private void setFocusListData(RecommendBean data) {
		focusListBean = data;
		recommendDatas = focusListBean.data;
			if (recommendDatas != null) {
				size = recommendDatas.size();
				sDrawables = new String[size];
				for (int i = 0; i < size; i++) {
					sDrawables[i] = recommendDatas.get(i).pic;
				}
				setRecommendNews(size);
			}
	}
	
	/**
	 * Rebuilds the strip with at most 10 items; 14 recommendations give 10 views. Each item's tag
	 * is its index, and a tap opens that recommendation with its id, jump type, title, picture,
	 * essence flag and comment count.
	 */
	private void setRecommendNews(int size) {
		header_ll.removeAllViews();
		for (int i = 0; (i < 10) && (i < size); i++) {
			View star_item = View.inflate(this, R.layout.news_normal_slide_item, null);
			RelativeLayout layout_recommend_item_rl = (RelativeLayout) star_item.findViewById(R.id.layout_recommend_item_iv);
			ImageView recommend_item_iv = (ImageView) star_item.findViewById(R.id.recommend_item_iv);
			TextView recommend_item_tv = (TextView) star_item.findViewById(R.id.recommend_item_tv);
			ImageLoader.getInstance().displayImage(sDrawables[i], recommend_item_iv, BaseApplication.options);
			recommend_item_tv.setText(recommendDatas.get(i).title);
			layout_recommend_item_rl.setTag(i);
			layout_recommend_item_rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position= Integer.valueOf(v.getTag().toString());
					ArticleJumpInfo	articleJumpInfo = new ArticleJumpInfo();
					articleJumpInfo.id = recommendDatas.get(position).id;
					articleJumpInfo.resourceLoc = recommendDatas.get(position).id;
					articleJumpInfo.jumpType = recommendDatas.get(position).jumpType;
					articleJumpInfo.title = recommendDatas.get(position).title;
					articleJumpInfo.picUrl = recommendDatas.get(position).pic;
					articleJumpInfo.is_essence = recommendDatas.get(position).is_essence;
					articleJumpInfo.commentNums = recommendDatas.get(position).comment_count;
					JumpTypeAddOtherDao.getJumpPage(mContext, articleJumpInfo);
				}
			});
			header_ll.addView(star_item);
		}
	}
	
	/**
	 * The views array is sized from sDrawables when the adapter is created, so sDrawables must be
	 * filled first. Each position's view is built once and then returned from the cache on later
	 * calls.
	 */
	class RecommendGridAdapter extends BaseAdapter {

		View[] views = new View[sDrawables.length];

		public RecommendGridAdapter() {

		}

		@Override
		public int getCount() {
			return sDrawables.length;
		}

		@Override
		public Object getItem(int position) {
			return views[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (views[position] != null) {
				return views[position];
			} else {
				views[position] = getItmeView(position, convertView, parent);
				return views[position];
			}
		}
		
		/**
		 * Uses the holder pattern when it is given a convertView. An image tap only shows a toast
		 * with the position.
		 */
		private View getItmeView(final int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.news_normal_slide_item, parent, false);
				holderView = new HolderView(convertView);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(sDrawables[position], holderView.iv, BaseApplication.options);
			holderView.tv.setText(recommendDatas.get(position).title);
			holderView.iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QcttGlobal.showToast(mContext, "点击事件" + position);
				}
			});
			return convertView;
		}

		private class HolderView {
			ImageView iv;
			TextView tv;

			HolderView(View view) {
				iv = (ImageView) view.findViewById(R.id.recommend_item_iv);
				tv = (TextView) view.findViewById(R.id.recommend_item_tv);
			}
		}
	}
	
	/**
	 * Replies earn type "8" with score "1" and no gold. Top-level comments with a rewardType use
	 * it as the type; "6" and "7" earn score 10 and gold 10, and any other value sends empty
	 * scores. Without a rewardType the type is "5" with score "2" and gold "10". Only logged-in
	 * users are rewarded.
	 */
	private void sendCommentReward() {
		String type = "5";
		String score = "";
		String goldScore = "";
		String isAddGoldCoin; 
		if(!replyType){
			score = "1";
			isAddGoldCoin = "0";
			type = "8";
		}else{
			if(!StringUtils.isBlank(rewardType)){
				type = rewardType;
				 if(rewardType.equals("6")) {
					 score = "10";
					 goldScore = "10";
				}else if(rewardType.equals("7")){
					score = "10";
					goldScore = "10";
				}
			}else{
				score = "2";
				goldScore = "10";
			}
			isAddGoldCoin = "1";
		}
		if (UserInfoHelper.isLogin()) {
			setReward(type, score, isAddGoldCoin, goldScore);
		}
	}
	
	/**
	 * Login type 0, which comes from the collect prompt, goes on to toggle the collect state. Any
	 * other type passes the user id to the page's share function.
	 */
	private ShareLoginDialogListener collectLoginListener = new ShareLoginDialogListener() {
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			if (loginType == 0) {
				selPlatform.getName();
				wheChecked = false;
				if(collectionType.equals("1")){
					collection("0");
				}else{
					collection("1");
				}
			}else{
				 wv_news.loadUrl("javascript:getGameshareUserId('"+UserInfoHelper.getUserId()+"')");
			}
		}

		public void onFail(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);
		};
	};
	
	/**
	 * Returns the index of the first match of commentId in praiseList, or -1 when this session has
	 * not liked it.
	 */
	private int getPraiseType(String commentId){
		int pos = -1;
		int size = praiseList.size();
		for(int i = 0; i < size; i++){
			if(praiseList.get(i).equals(commentId)){
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * Sends a like only for comments that this session has not liked yet; a repeat only shows a
	 * toast. On an accepted response the id is recorded, comment_zan rises by one, and only that
	 * row is redrawn. A count that does not parse leaves everything unchanged.
	 */
	private void submitPraise(final int pos){
		DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
		final String commentid = commentList.get(pos).comment_id;
		final int  praiseType= getPraiseType(commentid);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("commentId", commentid);
		hashMap.put("newsId", newsID);
		
		if(praiseType == -1){
			hashMap.put("praiseType", "1");
			QcttHttpClient.post("/Comment/setPraise",hashMap, new TypeStringHttpHandler() {
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					DialogUtils.dismiss();
					QcttGlobal.showToast(context, "点赞操失败！");
				}
				@Override
				public void onSuccess(String result) {
					boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
					DialogUtils.dismiss();
					if (jsonJudger) {
						try {
							CommentInfo tempInfo = commentList.get(pos);
							String comId = tempInfo.comment_id;
							int num = 0;
							if(praiseType == -1){
								praiseList.add(comId);
								num = Integer.valueOf(tempInfo.comment_zan);
								num+=1;
								commentList.get(pos).comment_zan = num+"";
							}else{
								praiseList.remove(comId);
								num = Integer.valueOf(tempInfo.comment_zan);
								num-=1;
								commentList.get(pos).comment_zan = num+"";
							}
							commentTypeAdapter.updateSingleRow(pos, lv_newsList, commentList,praiseList);
						} catch (Exception e) {
						}
						
					}else{
						QcttGlobal.showToast(context, "点赞操失败！");
					}
				}
			});
		}else {
			DialogUtils.dismiss();
			QcttGlobal.showToast(context, "您已点赞！");
			hashMap.put("praiseType", "0");
		}
	}
	
	/**
	 * Appends the comment's own id to its reply chain. Chain "11,12" with id "15" gives
	 * "11,12,15", and a blank chain gives ",15".
	 */
	private String getFeedBackId(int pos){
		String feedbackId = "";
		if(!StringUtils.isBlank(commentList.get(pos).feedback_ids)){
			feedbackId = commentList.get(pos).feedback_ids;
		}
		feedbackId = feedbackId +","+commentList.get(pos).comment_id;
		return feedbackId;
	}

	/**
	 * Posts a comment. A top-level comment sends target and feedback as "0" with num 1. A reply
	 * sends the chain from getFeedBackId, targets its first reply's id when there are replies and
	 * the comment itself otherwise, and sends num as the reply count plus 2 (3 replies give 5, no
	 * list gives 2). Success clears the entry, reloads page 0 with a scroll to the comments, and
	 * requests the reward.
	 */
	private void submitReplay(int pos, boolean replayType, String content,String comment_new_type,String lasting) {
		// A voice comment already has the upload dialog open, so no second dialog is stacked on
		// it.
		if (!DialogUtils.isShowing()) {
			DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("news_id", newsID);
		hashMap.put("content", content);
		hashMap.put("user_name", CacheUtils.getString("nickname", ""));
		hashMap.put("user_logo", CacheUtils.getString("headlogo", ""));
		hashMap.put("lasting", lasting);
		hashMap.put("area", BaseApplication.province);
		hashMap.put("comment_new_type", comment_new_type);
		int num = 1;
		if (replayType) {
			hashMap.put("target", "0");
			hashMap.put("feedback", "0");
			num = 1;
		} else {
			String feedback = getFeedBackId(pos);
			hashMap.put("feedback",feedback );
			String	target = "";
			if(commentList.get(pos).feedback != null && commentList.get(pos).feedback.size() > 0){
				target = commentList.get(pos).feedback.get(0).comment_id;
			}else{
				target = commentList.get(pos).comment_id;
			}
			hashMap.put("target", target);
			num = 2;
			if(commentList.get(pos).feedback != null ){
				 num = commentList.get(pos).feedback.size()+2;
			}
		}
		hashMap.put("num",""+num);
		QcttHttpClient.post("/Comment/setNewComment",hashMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				QcttGlobal.showToast(context, "评论失败");
				replyType = true;
			}

			@Override
			public void onSuccess(String result) {
				
				boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
				DialogUtils.dismiss();
				if (jsonJudger) {
					edt_comment_text.setText("");
					page = 0;
					isSelComent = true;
					QcttGlobal.showToast(context, "评论成功");
					getMyCommandList(newsID,page);
					sendCommentReward();
				} else {
					// Shows the server's "message" value when it has one, and a generic failure
					// text otherwise.
					String hintInfoString = JsonJudger.getKeyValue(result, "message");
                    if (StringUtils.isBlank(hintInfoString)) {
                        hintInfoString = "评论失败";
                    }
					QcttGlobal.showToast(context, hintInfoString);
				}
				replyType = true;
			}
		});
	}

	/**
	 * Shows the gold gained, when there is any, from a reward response that JsonJudger accepts for
	 * statusCode "200". Gold "5" shows "+5". Parse errors are swallowed and nothing is shown.
	 */
	private void setCalAfterSign(String info) {
		if(!StringUtils.isBlank(info)){
			boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "200");
			if (jsonJudger) {
				try {
					GoldScoreBean goldScoreBean = JsonUtils.parser(info, GoldScoreBean.class);
					if(!StringUtils.isBlank(goldScoreBean.gold) && Integer.valueOf(goldScoreBean.gold) > 0){
						String hintInfo = "+"+goldScoreBean.gold;
						showScoreHint(hintInfo);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Both outcomes post JIFEN_HINT, so the hint is handled on the main thread and only while the
	 * screen is shown.
	 */
	private void setReward(String type,String score,String isAddGoldCoin,String goldScore){
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("type", type);
		upParamsMap.put("score", score);
		upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
		upParamsMap.put("goldScore", goldScore);
		QcttHttpClient.post("/Integralmall/setReward", upParamsMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				Message message = new Message();
				message.obj = "0";
				message.what = JIFEN_HINT;
				myHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(String result) {
				Message message = new Message();
				message.obj = result;
				message.what = JIFEN_HINT;
				myHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Plays the score animation and hides the hint 1000 ms later. The check covers a view that is
	 * gone by then.
	 */
	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tv_score_hint != null) {
					tv_score_hint.setVisibility(View.GONE);
				}
			}
		}, 1000);
	}
	
	/**
	 * Shown when the recorder reports that the record permission is off. Both buttons only close
	 * the hint.
	 */
	private AudioPermisionValidListener audioPermisionValidListener = new AudioPermisionValidListener() {
		@Override
		public void onPermisionInValid() {
			final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(context, R.layout.view_push_hint, null);
			TextView tv_hint_title = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
			tv_hint_title.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
			Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
				}
			});
		}
	};
	/**
	 * 上拉下拉刷新评论列表
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When a load is already running, nothing new is requested, and that load's result
		// completes the spinner. Otherwise page 0 is reloaded together with the recommendations.
		progressbar.setVisibility(View.GONE);
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		if (!isLoadDataFlag) {
			page = 0;
			isSelComent = false;
			if (commentTypeAdapter != null) {
				commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}
			getNomalList();
			getMyCommandList(newsID, page);
		}
		
	}

	/**
	 * The page advances only when the list has rows and the last load succeeded. After a failure
	 * the same page is requested again; a page-0 failure leaves only a placeholder row and keeps
	 * page at 0. While a load runs, the spinner is closed at once.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		if (!isLoadDataFlag) {
			if (commentList != null && commentList.size() > 0 && isGetLastInfoSuc) {
				page++;
			}
			isSelComent = false;
			getMyCommandList(newsID, page);
		} else {
			ptr_scollview.onRefreshComplete();
		}
		
	}
	/**
	 * Switches the comment bar between text entry and the record button, with the matching toggle
	 * icon and send label.
	 */
	private void setCommentTypeImage(){
		if(commentTextTypeFlag){
			iv_comment_type.setImageResource(R.drawable.yuyinicon);
			edt_comment_text.setVisibility(View.VISIBLE);
			btn_comment_voice.setVisibility(View.GONE);
			tv_send.setText("发送");
		}else{
			iv_comment_type.setImageResource(R.drawable.jianpan);
			edt_comment_text.setVisibility(View.GONE);
			btn_comment_voice.setVisibility(View.VISIBLE);
			tv_send.setText("");
		}
	}
	
}
