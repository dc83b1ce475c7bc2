/*
 * Shows one news article in a WebView that sits as the first header of a pull-to-refresh comment
 * list, and lets the user post text or voice comments, reply, like, collect and share. Startup
 * runs onCreate, initView, initData and then setDataDetailInfo, which calls settingWeb to load the
 * page. When the page finishes, getMyCommandList fetches comment page 0, and the reply is routed
 * through setCommentInfoSuc and setComment, or through setCommentInfoFail. A voice comment goes
 * from the recorder to getToken, upload and submitComment, then to submitReplay, which reloads the
 * list and requests a reward. Rewards reach the UI through myHandler and setCalAfterSign. Network
 * callbacks check isShownFlag before touching views.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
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
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.WheCollection;
import com.ixtanex.qctt.net.QcttHttpClient;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 详情
 */
@SuppressLint("ClickableViewAccessibility")
public class NewsActivity extends BaseActivity implements View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView>, GestureDetector.OnGestureListener {
	private String TAG = getClass().getName();
	private ImageView collection_news;
	private WebView wv_news;
	private ImageView iv_error;
	private ImageView share_news;
	private RelativeLayout rl_back, rl_news_bottom;
	/**
	 * Collection state of this article: "1" collected, "0" not. Only setCollection writes it, and
	 * dealWithCollection sends the opposite value to the server.
	 */
	private String collectionType = "0";
	/**
	 * newsID is first read from the "resourceLoc" extra, then read back from CacheUtils in
	 * setDataDetailInfo (default "0") and used for every request.
	 */
	private String picUrl, title, newsID, rewardType;
	private TextView tv_comment_nums;
	private RelativeLayout rl_title_news;
	private ProgressBar progressbar;
	private FrameLayout layout_num_info;
	private LinearLayout layout_head_action;
	/**
	 * Zero-based comment page index. Page 0 makes setComment replace the list instead of appending
	 * to it.
	 */
	private int page = 0;
	/**
	 * What codes handled by myHandler; any other value is ignored by its switch.
	 */
	private final static int MESSAGE_NET_ERROR = 1;// 网络不正常
	private final static int SHARE_FAIL = 4;// 分享失败
	private final static int SHARE_SUCCESS = 5;// 分享成功
	private final static int JIFEN_HINT = 6;// 积分提示

	private PullToRefreshListView ptr_scollview;
	private ListView lv_newsList;
	/**
	 * True while a comment-list request is in flight. getMyCommandList ignores calls while it is
	 * set, and both of its callbacks clear it.
	 */
	private boolean isLoadDataFlag = false;
	/**
	 * Backing list shared with commentTypeAdapter. It stays null until setDataDetailInfo creates
	 * it, so list handlers must not run before that.
	 */
	private List<CommentInfo> commentList = null;
	/**
	 * Starts as the "commentNums" extra and is replaced by the server's total after each
	 * successful load. It decides which placeholder a failed first load shows.
	 */
	private String commentNums;
	private View footView;
	private TextView tv_list_state, tv_send;
	private ImageView iv_num_pic;
	private String shareUrl;
	private GestureDetector mGestureDetector;
	/**
	 * Set to true in onPageFinished. setDataDetailInfo uses it to choose between reloading the
	 * whole page and reloading only the comments.
	 */
	private boolean isLoadWebView = false;
	/**
	 * Ids of comments the user liked in this activity. getPraiseType searches it to block a second
	 * like.
	 */
	private List<String> praiseList = new ArrayList<String>();
	/**
	 * True for a top-level comment, false for a reply to commentList[selPos]. It is reset to true
	 * after every server reply to a submit.
	 */
	private boolean replyType = true;
	private int selPos = -1;
	/**
	 * True shows the text box, false shows the record button; setCommentTypeImage applies it.
	 */
	private boolean commentTextTypeFlag = true;
	/**
	 * Sent as "comment_new_type": "1" for text, "2" for a voice comment whose content is the
	 * uploaded file's URL.
	 */
	private String comment_new_type = "1";
	private TextView edt_comment_text;
	private CommentTypeAdapter commentTypeAdapter;
	private AudioRecordButton btn_comment_voice;
	private boolean isActionNews = false;
	private ImageView iv_comment_type;
	private Animation animation;
	private TextView tv_score_hint;
	/**
	 * commentList index whose voice is playing through the adapter callback, or -1. Tapping the
	 * same row again stops playback.
	 */
	private int selVoicePos = -1;
	private Dialog processDialog = null;
	/**
	 * Recording length sent as "lasting": the seconds as text for voice, "0" for text.
	 */
	private String lasting ;
	/**
	 * When true, the next first-page load scrolls to position 2. Set after a successful submit and
	 * cleared at the end of setComment.
	 */
	private boolean isSelComent = false;
	/**
	 * True between resume and pause (setDataDetailInfo also sets it). Callbacks that arrive while
	 * it is false skip UI updates.
	 */
	private boolean isShownFlag ;
	/**
	 * Pull-up advances page only when this is true, so a page that failed to load is requested
	 * again rather than skipped.
	 */
	private boolean isGetLastInfoSuc = true;//标记是否获取上一拉加载的信息成功
	/**
	 * View whose background runs the playing animation. It is reset to the idle image before new
	 * playback, before recording and on stop.
	 */
	private View viewanim;
	/**
	 * False while a collect request is pending. setCollection or a failed request sets it back to
	 * true.
	 */
	private boolean wheChecked = true;//防止快速点击
	private Context context;
	private NewsCommentBean commentListBean;
	/**
	 * 录音准备
	 */
	private AudioBeforeRecorderListener audioBeforeRecorderListener = new AudioBeforeRecorderListener() {
		@Override
		public void onBeforeRecorder() {
			// Before recording starts, any voice animation is reset and the MediaManager player is
			// released so playback does not overlap the recording.
			if(viewanim !=null){
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			MediaManager.release();
		}
	};
	/**
	 * 录音完成
	 */
	private AudioFinishRecorderListener audioFinishRecorderListener = new AudioFinishRecorderListener() {
		@Override
		public void onFinished(float seconds, String filePath) {
			// The loading dialog stays up through both token fetch and upload. The file is looked
			// up as AudioRecordButton.voiceName plus ".mp3" inside filePath, and a length of 3.5f
			// is stored as "3.5".
			if (!DialogUtils.isShowing()) {
				DialogUtils.showLoadingMessage(context, "正在上传...", true, onCancelListener);
			}

			comment_new_type="2";
			lasting = seconds+"";
			getToken(filePath,AudioRecordButton.voiceName+".mp3");
		}
	};
	/**
	 * 录音权限
	 */
	private AudioPermisionValidListener audioPermisionValidListener = new AudioPermisionValidListener() {
		@Override
		public void onPermisionInValid() {
			// Shown when the recorder reports missing permission. Both buttons only dismiss the
			// dialog; nothing is retried.
			final Dialog	dialog_hint = ProcessDialogTool.showProcessDialog(context, R.layout.view_push_hint,null);  //提示框
			TextView tv_hint_content = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
			tv_hint_content.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");

			Button   btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
			Button   btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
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
	 * Routes adapter row actions by type code: "1" reply, "2" like, "3" open linked content, "4"
	 * toggle voice. pos is an index into commentList.
	 */
	private CommentAdapterCallBack commentAdapterCallBack = new CommentAdapterCallBack() {
		@Override
		public void dealWithClick(String type, int pos,View v) {
			if(type.equals("1")){//回复
				replyType = false;
				selPos = pos;
				showCommentDialog();
			}else if(type.equals("2")){//点赞
				submitPraise(pos);
			}else if(type.equals("3")){//打开相关咨询信息

				openNewsInfo(pos);

			}else if(type.equals("4")){//播放语音
				// Tapping the row that is already playing stops playback; any other row starts its
				// own voice, which playVoice takes from comment_content.
				if(selVoicePos == pos){
					selVoicePos = -1;
					stopPlayVoice();
				}else{
					selVoicePos = pos;
					CommentInfo tempInfo = commentList.get(pos);
					final String voicePath = tempInfo.comment_content;
					playVoice(voicePath,v);
				}
			}
		}
	};
	/**
	 * One listener for every clickable view, dispatched on view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_error://刷新
					// Retry works only with a network. It clears isLoadWebView so the page loads
					// again and collection state is queried again.
					if (QcttGlobal.isNetworkAvailable(NewsActivity.this)) {
						wv_news.setVisibility(View.VISIBLE);
						rl_news_bottom.setVisibility(View.VISIBLE);
						iv_error.setVisibility(View.GONE);

						isLoadWebView = false;
						settingWeb(newsID);
						detectionCollec();
					}

					break;
				case R.id.rl_back://回退
					finish();
					break;
				case R.id.share_news://分享
					if(QcttGlobal.isNetworkAvailable(context)){
						showShareDialog();
					}else{
						QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
					}

					break;
				case R.id.collection_news://收藏
					if(QcttGlobal.isNetworkAvailable(context)){
							// wheChecked blocks a second collect request until the first one has
							// finished.
							if(wheChecked){
								dealWithCollection();
							}else{
								Toast.makeText(context, "正在执行您的操作，请稍后", Toast.LENGTH_SHORT).show();
							}
					}else{
						QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
					}

					break;
				case R.id.tv_comment_nums://跳转到评论
				case R.id.iv_num_pic://跳转到评论
					// Jumps to list position 2, the same position setComment and the comment
					// dialog use to reach the comments.
					lv_newsList.setSelection(2);
					break;
				case R.id.iv_comment_type://改变评论类型
					commentTextTypeFlag = !commentTextTypeFlag;
					setCommentTypeImage();
					break;
				case R.id.edt_comment_text://点击文本框
					replyType = true;
					showCommentDialog();
					break;
				case R.id.tv_send://点击发送
					// Text comments send type "1" with "0" length, overriding values left over
					// from a voice comment.
					comment_new_type="1";
					lasting = "0";
					String content = edt_comment_text.getText().toString();
					submitComment(content);
					break;

				default:
					break;
			}
		}
	};
	/**
	 * 收藏新闻回调
	 */
	private ShareLoginDialogListener collectLoginListener = new ShareLoginDialogListener() {
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			if(loginType == 0) {//登录成功后设置
				selPlatform.getName();
				wheChecked = false;
				if (collectionType.equals("1")) {
					collection("0");
				} else {
					collection("1");
				}
			}else{
				wv_news.loadUrl("javascript:getGameshareUserId('" + UserInfoHelper.getUserId() + "')");
			}
		}

		@Override
		public void onFail(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			// Failure goes through myHandler so the toast is shown by the handler.
			Message message = new Message();
			message.what=SHARE_FAIL;
			myHandler.sendMessage(message);
		}
	};
	/**
	 * 评论框回调
	 */
	private CommentDialogListener commentDialogListener = new CommentDialogListener(){
		// Voice button in the comment dialog switches the bottom bar to record mode; send runs the
		// same path as the bar's send button.
		@Override
		public void onVoiceButtonClick() {
			commentTextTypeFlag = false;
			setCommentTypeImage();
		}

		@Override
		public void onSendClick(String content) {
			comment_new_type="1";
			lasting = "0";
			submitComment(content);
		}

		@Override
		public void onCommetnNumClick() {
			lv_newsList.setSelection(2);
		}
	};
	/**
	 * 分享登录回调
	 */
	private ShareLoginDialogListener shareLoginDialogListener =new ShareLoginDialogListener(){
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			if(loginType == 1){
				String name=selPlatform.getName();
				if (name.equals("SinaWeibo")) {
					Message message = new Message();
					message.what=SHARE_SUCCESS;
					myHandler.sendMessage(message);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wv_news.loadUrl("javascript:getGameshareUserId('"
								+ UserInfoHelper.getUserId() + "')");
					}
				});
				if(UserInfoHelper.isLogin()){
					setReward("2","2","1","10");
				}
			}

		}
		@Override
		public void onFail(Platform selPlatform, int loginType) {
			Message message = new Message();
			message.what=SHARE_FAIL;
			myHandler.sendMessage(message);
		}
	};
	/**
	 * Created with the thread that builds the activity, so its messages run there.
	 * super.dispatchMessage runs first, then the switch on what.
	 */
	private Handler myHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case MESSAGE_NET_ERROR: // 错误提示
					wv_news.setVisibility(View.GONE);
					ptr_scollview.setVisibility(View.GONE);
					iv_error.setVisibility(View.VISIBLE);
					break;
				case SHARE_FAIL: // 分享失败提示
					QcttGlobal.showToast(context,"分享失败！");
					break;
				case SHARE_SUCCESS: // 分享成功提示
					QcttGlobal.showToast(context,"分享成功！");
					break;
				case JIFEN_HINT:
					// msg.obj holds the reward response, or "0" when the request failed. It is
					// only shown while the activity is visible.
					if(isShownFlag){
						String data = (String) msg.obj;
						setCalAfterSign(data);
					}
					break;
			}

		};
	};

	/**
	 * Tag format is "parent,child", for example "3,1" marks commentList[3].feedback[1] as shown in
	 * full before rebinding the adapter. Malformed tags and out-of-range indices end in the empty
	 * catch and change nothing.
	 */
	private View.OnClickListener onShowContentClickListener =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String posInfo = (String) v.getTag();
			if(StringUtils.isBlank(posInfo)){
				return;
			}
			if(!posInfo.contains(",")){
				return;
			}
			try{
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				commentList.get(parPos).feedback.get(subPos).isShowAll = true;
				commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}catch(Exception e){
				//解析失败
			}

		}
	};
	/**
	 * Expands a parent comment and shows up to ten more replies. With 25 replies and curShowPos 3
	 * the result is 13; with 4 replies it becomes 7.
	 */
	private View.OnClickListener onShowAllClickListener =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Log.i(TAG,"onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if(StringUtils.isBlank(posInfo)){
				return;
			}
			if(!posInfo.contains(",")){
				return;
			}
			try{
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				commentList.get(parPos).isExpand = true;
				if(commentList.get(parPos).feedback.size()>=10){
					commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos+10;
				}else{
					commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos+commentList.get(parPos).feedback.size();
				}
				commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}catch(Exception e){
				//解析失败
			}

		}
	};
	/**
	 * 播放语音或者停止语音
	 */
	private View.OnClickListener onPlayVoiceClickListener = new View.OnClickListener(){
		// Plays the voice stored in a reply's content, located by the same "parent,child" tag.
		@Override
		public void onClick(View view) {
			Log.i(TAG,"onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) view.getTag();
			if(StringUtils.isBlank(posInfo)){
				return;
			}
			if(!posInfo.contains(",")){
				return;
			}
			try{
				String[] infos = posInfo.split(",");
				int parPos = Integer.valueOf(infos[0]);
				int subPos = Integer.valueOf(infos[1]);
				String voicePath = commentList.get(parPos).feedback.get(subPos).comment_content;
				playVoice(voicePath,view);
			}catch(Exception e){
				//解析失败
			}

		}
	};
	/**
	 * Cancelling the loading dialog just dismisses it; the request it covers is not cancelled.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
		}
	};

	/**
	 * context must be set before initView, which inflates the footer with it, and the views must
	 * exist before initData registers listeners. GestureDetector uses this activity as listener,
	 * and Umeng's session continue time is set to 3000 ms.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_news);
		mGestureDetector = new GestureDetector(this);
		initView();
		initData();
		MobclickAgent.setSessionContinueMillis(1000*3);
	}

	/**
	 * The list receives the WebView header first, then the non-selectable action header, then a
	 * status footer. Share and collect icons stay hidden until the page finishes loading.
	 */
	private void initView() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		layout_num_info = (FrameLayout) findViewById(R.id.layout_num_info);
		ptr_scollview = (PullToRefreshListView) findViewById(R.id.ptr_scollview);
		lv_newsList = ptr_scollview.getRefreshableView();
		View header = View.inflate(this, R.layout.news_head_view, null);
		lv_newsList.addHeaderView(header);
		wv_news = (WebView) header.findViewById(R.id.webview_my);

		layout_head_action = (LinearLayout) View.inflate(this, R.layout.news_head_action, null).findViewById(R.id.layout_head_action);

		lv_newsList.addHeaderView(layout_head_action,null,false);
		edt_comment_text = (TextView) findViewById(R.id.edt_comment_text);
		btn_comment_voice =(AudioRecordButton) findViewById(R.id.btn_comment_voice);
		iv_comment_type = (ImageView) findViewById(R.id.iv_comment_type);

		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		share_news = (ImageView) findViewById(R.id.share_news);
		collection_news = (ImageView) findViewById(R.id.collection_news);
		rl_news_bottom = (RelativeLayout) findViewById(R.id.rl_news_bottom);
		tv_comment_nums = (TextView) findViewById(R.id.tv_comment_nums);
		rl_title_news = (RelativeLayout) findViewById(R.id.rl_title_news);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		footView = View.inflate(context, R.layout.view_list_foot, null);
		tv_list_state = (TextView) footView.findViewById(R.id.tv_list_state);
		lv_newsList.addFooterView(footView,null,false);
		iv_num_pic = (ImageView) findViewById(R.id.iv_num_pic);
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		tv_send = (TextView) findViewById(R.id.tv_send);
		// Page scripts reach the app through a JsInterface exposed under the name "valueListener".
		wv_news.addJavascriptInterface(new JsInterface(this, null), "valueListener");

		share_news.setVisibility(View.INVISIBLE);
		collection_news.setVisibility(View.INVISIBLE);
		// A holiday theme colour, when enabled, replaces the default title bar background.
		if (QcttGlobal.isNetColor) {
			rl_title_news.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
		} else {
			rl_title_news.setBackgroundColor(getResources().getColor(R.color.all_main_bg));

		}
		setCommentTypeImage();
	}

	private void initData() {
		animation = AnimationUtils.loadAnimation(context, R.anim.score_anim);
		// Reads the article's extras. newsID is saved to CacheUtils because setDataDetailInfo
		// reads it back from there.
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			picUrl = intent.getStringExtra("picUrl");
			rewardType = intent.getStringExtra("rewardType");
			isActionNews = intent.getBooleanExtra("isAction", false);
			commentNums = intent.getStringExtra("commentNums");
			newsID = intent.getStringExtra("resourceLoc");


		}
		CacheUtils.putString("newsID",newsID);
		ptr_scollview.setOnRefreshListener(this);
		edt_comment_text.setOnClickListener(onClickListener);
		lv_newsList.setOnTouchListener(this);
		share_news.setOnClickListener(onClickListener);
		iv_error.setOnClickListener(onClickListener);
		rl_back.setOnClickListener(onClickListener);
		collection_news.setOnClickListener(onClickListener);
		tv_comment_nums.setOnClickListener(onClickListener);
		iv_num_pic.setOnClickListener(onClickListener);
		tv_send.setOnClickListener(onClickListener);
		wv_news.setOnTouchListener(this);
		btn_comment_voice.setOnClickListener(onClickListener);
		iv_comment_type.setOnClickListener(onClickListener);
		btn_comment_voice.setAudioFinishRecorderListener(audioFinishRecorderListener,audioBeforeRecorderListener,audioPermisionValidListener);;//设置完成录音的回调
		// A blank or "0" count hides the count badge; any other text is shown as is.
		if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
			tv_comment_nums.setText("0");
			layout_num_info.setVisibility(View.GONE);
		} else {
			tv_comment_nums.setText("" + commentNums);
			layout_num_info.setVisibility(View.VISIBLE);
		}
		isLoadWebView = false;
		setDataDetailInfo();
	}

	/**
	 * 获取上传凭证并上传语音文件
	 * @param filePath
	 * @param fileName
	 */
	private void getToken(String filePath,String fileName) {
		// Sends the session token and reads "token" from the JSON reply. A parse failure shows a
		// toast and closes the dialog; otherwise the recording is uploaded under a newly generated
		// name.
		Map<String,String> params = new HashMap<String, String>();
		params.put("token", QcttGlobal.token);

		XUtilsNet.post("https://api.newsapp.example/index.php/Token/getToken",params, new Callback.CommonCallback<String>() {
			private String token;

			@Override
			public void onSuccess(String result) {
				try {
					token = (String) new JSONObject(result).get("token");
				} catch (JSONException e) {
					e.printStackTrace();
					QcttGlobal.showToast(getApplicationContext(),"语音上传失败!");
					DialogUtils.dismiss();
					return;
				}
				File file = new File(filePath,fileName);
				String qiniuFileName = generateFileName()+".mp3";
				upload(token,file,qiniuFileName);
			}
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// A network error is reported only while the activity is visible, so the loading
				// dialog can stay open if the error arrives after pause.
				if(isShownFlag){
					QcttGlobal.showToast(getApplicationContext(),"语音上传失败!");
					DialogUtils.dismiss();
				}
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
	 * 语音文件命名规则
	 * @return
	 */
	private String generateFileName() {
		// Builds names such as a 12-digit yyMMddHHmmss stamp, an underscore and the 32 hex digits
		// of a random UUID without dashes, so two uploads in the same second do not clash.
		SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
		Date now = new Date();
		return PIC_NAME_FMT.format(now) + "_" + UUID.randomUUID().toString().replace("-", "");
	}
	/**
	 * Runs the Qiniu put on a cached thread pool. On success the public media URL built from
	 * fileName becomes the content of a type "2" comment; on failure the user is told only while
	 * the activity is visible.
	 */
	private void upload(final String token, final File file, final String fileName){
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				UploadManager uploadManager = new UploadManager();
				uploadManager.put(file, fileName, token, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						String url = "http://media.newsapp.example/"+ fileName;
						System.out.println(url + ":语音路径");

						if(info.isOK()){
							comment_new_type = "2";
							submitComment(url);
						}else {
							if(isShownFlag){
								QcttGlobal.showToast(getApplicationContext(),"发送失败!");
								DialogUtils.dismiss();
							}
						}
					}
				},null);

			}
		});
	}


	/**
	 * 解析一级评论
	 *
	 */
	private void setComment(String obj) {
		// The "400" statusCode check is treated here as a successful load, as in every other
		// response handler in this activity.
		boolean jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
		if(jsonJudger){//获取评论列表数据成功，解析数据，隐藏进度条，填充数据
			if (page == 0) {
				commentList.clear();
			}
			commentListBean = JsonUtils.parser(obj, NewsCommentBean.class);
			if (commentListBean.data != null && commentListBean.data.size() > 0) {
				commentList.addAll(commentListBean.data);
			}
			int total = 0;
			boolean moreDataFlag = false;
			// Loaded count below total allows pull-up: total "25" with 20 loaded gives BOTH mode,
			// while 25 of 25 gives pull-down only. A non-numeric total leaves total at 0, so no
			// more pages are offered.
			if (!StringUtils.isBlank(commentListBean.total)) {
				try {
					total = Integer.parseInt(commentListBean.total);
					if (commentList.size() < total) {
						moreDataFlag = true;
					}
				} catch (Exception e) {
					if (commentList.size() < total) {
						moreDataFlag = true;
					}
				}finally {
					if (commentList.size() < total) {
						moreDataFlag = true;
					}
				}

			}
			if (moreDataFlag) {
				iv_error.setVisibility(View.GONE);
				ptr_scollview.setMode(PullToRefreshBase.Mode.BOTH);
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.pull_up_load_more));
			} else {
				ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText("没有更多评论了！");
			}

			// The first load creates and attaches the adapter; later loads rebind the current list
			// and notify it.
			if (commentTypeAdapter == null) {
				commentTypeAdapter = new CommentTypeAdapter(context,commentList, praiseList,commentAdapterCallBack,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				lv_newsList.setAdapter(commentTypeAdapter);
			} else {
				commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}

			// An empty first page, either with no data or with total "0", is replaced by the
			// single "no comments" placeholder row.
			if (commentListBean.data == null && page == 0) {
				tv_comment_nums.setText("0");
				layout_num_info.setVisibility(View.GONE);
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
				ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else if (commentListBean.data != null) {
				commentNums = commentListBean.total;
				layout_num_info.setVisibility(View.VISIBLE);
				tv_comment_nums.setText("" + commentListBean.total);
				if (page == 0 && commentListBean.total.equals("0")) {
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
					addFlagData(1);
					ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
			}
			//如果是第一次加载
			if (page == 0&&isSelComent) {
				lv_newsList.setSelection(2);
			}
		}else{
			JsonJudger.JsonJudger(obj, "statusCode", "401");
			// A failed status on the first page shows the placeholder; a failed later page leaves
			// the loaded rows in place.
			if(page == 0){
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
				ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			}

		}
		isSelComent = false;
	}


	/**
	 * 添加标记数据
	 *
	 * @param type
	 */
	private void addFlagData(int type) {
		// Replaces the whole list with one row of type "200" carrying a hint: 1 means no comments,
		// 2 means load failure, any other value gives an empty hint. commentTypeAdapter must
		// already exist.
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
		commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
		commentTypeAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置WebView的一些属性
	 *
	 * @param resource
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void settingWeb(String resource) {
		// Enables JavaScript, uses BaseActivity.PATH for the database and app cache paths, and
		// turns off HTTP caching. It then installs both clients and loads the URL chosen below.
		WebSettings webSettings = wv_news.getSettings();
		final String cacheDirPath = BaseActivity.PATH;
		webSettings.setDatabasePath(cacheDirPath);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		WebUtils.adaptSreenForWeb(getApplicationContext(), webSettings);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);// 该语句的主要作用是web网页适应屏幕大小。
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		//解决缩放问题
		webSettings.setLoadWithOverviewMode(true);
		wv_news.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(0);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// The load is stopped and the view cleared, and MESSAGE_NET_ERROR makes the
				// handler hide the page and list and show the retry image.
				view.stopLoading();
				view.clearView();
				// 向Hander发送一个消息处理错误 参数 1是网络错误
				Message msg = myHandler.obtainMessage();
				msg.what = MESSAGE_NET_ERROR;
				myHandler.sendMessage(msg);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Each finish calls the page's script hooks, reveals the share, collect and list
				// views, and starts loading comment page 0. The isLoadDataFlag guard in
				// getMyCommandList drops a second request while one is running.
				super.onPageFinished(view, url);
				wv_news.loadUrl("javascript:gameLoadSuccess('1')");
				wv_news.loadUrl("javascript:getLoginUserId('1')");
				share_news.setVisibility(View.VISIBLE);
				collection_news.setVisibility(View.VISIBLE);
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
				// Every link opened from the article is sent to ShowActivity with this article's
				// title and picture, and returning true keeps this WebView on the article.
				Intent intent = new Intent(context, ShowActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("picUrl", picUrl);
				startActivity(intent);
				return true;
			}
		});

		WebChromeClient wvcc = new WebChromeClient() {// 加载进度
			@Override
			public void onReceivedTitle(WebView view, String titleName) {
				super.onReceivedTitle(view, title);
				// The page title is used only when no title came with the intent.
				if (StringUtils.isBlank(title)) {
					title = titleName;
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressbar.setProgress(newProgress);
			}
		};
		wv_news.setWebChromeClient(wvcc);
		String loadUlr = "";
		// Normal news uses a default share URL and load URL. The load URL depends on VersionCode
		// above 22, and both can be replaced by values stored under "qctt_url_settings". Action
		// news with id "123" shares PUBLIC_TEST_URL/123/userid/<uid> and loads the same address
		// plus "/hiddenTag/1".
		if (!isActionNews) {
			shareUrl = "http://m.newsapp.example/html/mobile/news/showapi5-" + resource + ".html";
			String tempInfo = QcttGlobal.read(this, "qctt_url_settings", "shareURL");
			if(!StringUtils.isBlank(tempInfo)){
				shareUrl = tempInfo + resource + ".html";
			}
			loadUlr = "https://m.newsapp.example/html/mobile/newsinfo?id=" + resource + "&userid=" + UserInfoHelper.getUserId();
			if(QcttGlobal.VersionCode>22){
				loadUlr = "https://web.newsapp.example/html/mobile/news_new/showapi5-3709=" + resource + "&userid=" + UserInfoHelper.getUserId();
			}
			tempInfo = QcttGlobal.read(this, "qctt_url_settings", "newsURL");
			if(!StringUtils.isBlank(tempInfo)){
				loadUlr = tempInfo + "=" + resource + "&userid=" + UserInfoHelper.getUserId();
			}
		} else {
			loadUlr = Constants.PUBLIC_TEST_URL + "/" + resource + "/userid/" + UserInfoHelper.getUserId();
			shareUrl = loadUlr;
			loadUlr = loadUlr + "/hiddenTag/1";
		}
		// A URL that fails isValidUrl is not loaded; only a toast is shown.
		if(QcttGlobal.isValidUrl(loadUlr)){
			wv_news.loadUrl(loadUlr);
		}else {
			QcttGlobal.showToast(getApplicationContext(),"URL地址错误!");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back first walks the WebView history and falls back to the default key handling only
		// when there is nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_news.canGoBack()) {
			wv_news.goBack();
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 处理收藏事件
	 */
	private void dealWithCollection() {

		// Users who are not logged in get a login dialog, and collectLoginListener finishes the
		// action. Logged-in users send the opposite of the current state right away.
		if(!UserInfoHelper.isLogin()){
			ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
			shareLoginInfo.picUrl=picUrl;
			shareLoginInfo.shareUrl=shareUrl;
			shareLoginInfo.title=title;
			ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo, collectLoginListener);
		}else {
			wheChecked = false;
			if (collectionType.equals("1")) {
				collection("0");
			} else {
				collection("1");
			}
		}

	}


	/**
	 * 提交一级评论
	 *
	 * @param comendContent
	 */
	private void submitComment(String comendContent) {
		// Checks network, article id and non-empty content before posting. For a voice comment the
		// content is the uploaded file's URL, and replyType and selPos decide whether it is a
		// reply.
		if(!QcttGlobal.isNetworkAvailable(context)){
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		}else{
			if (TextUtils.isEmpty(newsID)) {
				Toast.makeText(this, "获取失败！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(comendContent)) {
				Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			submitReplay(selPos,replyType,comendContent,comment_new_type,lasting);

		}

	}


	/**
	 * 设置详情信息
	 */
	private void setDataDetailInfo() {
		// Resets the visibility and success flags, re-reads newsID and starts a new comment list.
		// Online it loads the page with collection state, or, when the page is already loaded,
		// only comment page 0. Offline it shows the retry image.
		isShownFlag = true;
		isGetLastInfoSuc = true;
		newsID = CacheUtils.getString("newsID","0");

		ptr_scollview.setVisibility(View.VISIBLE);

		ptr_scollview.setMode(PullToRefreshBase.Mode.DISABLED);

		commentList = new ArrayList<CommentInfo>();

		if (commentTypeAdapter == null) {
			commentTypeAdapter = new CommentTypeAdapter(getApplicationContext(),commentList, praiseList,commentAdapterCallBack,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
			commentList = new ArrayList<CommentInfo>();
			lv_newsList.setAdapter(commentTypeAdapter);

		}else if(commentTypeAdapter != null){
			commentTypeAdapter.setAdapaterData(commentList,
					praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
			commentTypeAdapter.notifyDataSetChanged();
		}

		if (QcttGlobal.isNetworkAvailable(this)) {
			wv_news.setVisibility(View.VISIBLE);
			if (!isLoadWebView) {
				settingWeb(newsID);
				detectionCollec();
			} else {
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(R.string.loading));
				ptr_scollview.setMode(PullToRefreshBase.Mode.BOTH);
				page = 0;
				getMyCommandList(newsID, page);

			}
		} else {
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setOnClickListener(onClickListener);
			rl_news_bottom.setVisibility(View.GONE);
			wv_news.setVisibility(View.GONE);
			ptr_scollview.setVisibility(View.GONE);
			ptr_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isShownFlag = true;
		MediaManager.resume();

	}

	/**
	 * 查询当前新闻是否已收藏
	 */
	private void detectionCollec() {
		// Sets the collect icon from the server's "collection" flag. Failures and unsuccessful
		// statuses leave the icon as it is.
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId",newsID);
		QcttHttpClient.post("/Comment/getCollect", upParamsMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {

					}

					@Override
					public void onSuccess(String result) {
						boolean judger = JsonJudger.JsonJudger(result,
								"statusCode", "400");
						if (judger) {
							Gson gson = new Gson();
							WheCollection wheCollection = gson.fromJson(result,
									WheCollection.class);

							if (wheCollection.collection) {

								setCollection("1");

							} else {

								setCollection("0");


							}
						}
					}
				});

	}

	/**
	 * 新闻收藏或取消收藏
	 */
	private void collection(final String collectype) {
		// Posts the requested state ("1" collect, "0" remove). Collecting also requests reward
		// type "3". Failures show the server's "message", or a fallback text, and re-enable the
		// button.
		DialogUtils
				.showLoadingMessage(context,
						"正在加载...", true,
						onCancelListener);
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("newsId",newsID);
		upParamsMap.put("collectionType",collectype);

		QcttHttpClient.post("/Comment/Addcollection",
				upParamsMap, new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						DialogUtils.dismiss();
						QcttGlobal.showToast(
								NewsActivity.this.context,
								"收藏操作失败！");
						wheChecked = true;
					}

					@Override
					public void onSuccess(String result) {
						DialogUtils.dismiss();
						boolean judger = JsonJudger.JsonJudger(
								result, "statusCode", "400");
						if (judger) {
							if (collectype.equals("1")) {
								QcttGlobal.showToast(
										NewsActivity.this.context,
										"收藏成功！");
								setCollection("1");
								setReward("3","1","1","5");
							} else {
								QcttGlobal.showToast(
										NewsActivity.this.context,
										"取消收藏成功！");
								setCollection("0");

							}

						} else {
							String hintInfoString = JsonJudger.getKeyValue(result, "message");
							if(StringUtils.isBlank(hintInfoString)){
								hintInfoString = "操作失败！";
							}
							QcttGlobal.showToast(
									NewsActivity.this.context,
									hintInfoString);
							wheChecked = true;
						}
					}
				});
	}

	/**
	 * 设置收藏
	 */
	private void setCollection(String collectionTypeStr) {
		// "1" selects the icon and any other value clears it. Either way clicks are enabled again.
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
	 * 显示评论框
	 */
	private void showCommentDialog(){
		// The dialog receives the current count and reports voice, send and count clicks back
		// through commentDialogListener.
		ShowCommentDialog.showDialog(context,commentNums,commentDialogListener);

	}

	/**
	 * 显示分享框
	 */
	private void showShareDialog() {
		// The share dialog gets the article title, picture and the share URL chosen in settingWeb.
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl=picUrl;
		shareLoginInfo.shareUrl=shareUrl;
		shareLoginInfo.title=title;
		ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginDialogListener);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the list and the WebView go to the gesture detector, whose callbacks below
		// return false.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 解析一级评论
	 *
	 */
	private void setCommentInfoSuc(String info) {
		// Records the success first so pull-up can advance, then stops the refresh animation and
		// parses only while the activity is visible.
		isGetLastInfoSuc = true;//获取评论列表数据成功
		if(isShownFlag){
			ptr_scollview.onRefreshComplete();
			setComment(info);

		}
	}

	/**
	 * 获取一级评论失败的处理
	 *
	 */
	private void setCommentInfoFail() {
		// A failed first page shows a placeholder: "no comments" when the known count is blank or
		// "0", otherwise a load error. A failed later page only shows a toast, and the flag makes
		// the next pull-up retry that page.
		ptr_scollview.onRefreshComplete();
		isGetLastInfoSuc = false;//获取评论列表数据失败
		if(isShownFlag){
			if (page == 0) {
				if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
					addFlagData(1);
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText("期待你的神评论！");
					ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					tv_list_state.setVisibility(View.GONE);
					addFlagData(2);
					tv_list_state.setText("获取评论列表数据失败！");
					ptr_scollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				ScreenUtils.showtoast_OK(context,"获取评论列表数据失败！");
			}
		}
	}

	/**
	 * The gesture callbacks do nothing and return false.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		Log.i(TAG,"onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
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
		MobclickAgent.onPause(this);
		isShownFlag = false;
		if(wv_news != null){
			wv_news.loadUrl("javascript:stopaudio()");
		}
		MediaManager.pause();
		super.onPause();
	}
	/**
	 * 获取一级评论列表
	 *
	 */
	private void getMyCommandList(String newsID, int page) {
		// The page parameter shadows the field, so callers pass the page to load. Both callbacks
		// clear the in-flight flag before doing anything else, and both cancel processDialog if it
		// is showing.
		if (!isLoadDataFlag) {

			isLoadDataFlag = true;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("page", "" + page);
			hashMap.put("news_id", newsID);
			QcttHttpClient.post("/Comment/getNewCommentList", hashMap,
					new TypeStringHttpHandler() {
						@Override
						public void onFailure(String errorCode, String errorMsg) {
							isLoadDataFlag = false;
							if (processDialog != null && processDialog.isShowing()) {
								processDialog.cancel();
							}
							isSelComent = false;
							if(isShownFlag){
								setCommentInfoFail();
							}
						}

						@Override
						public void onSuccess(String result) {
							isLoadDataFlag = false;
							if (processDialog != null && processDialog.isShowing()) {
								processDialog.cancel();
							}
							boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode","400");
							if(jsonJudger){
								if(isShownFlag){
									setCommentInfoSuc(result);
								}
							}else{
								isSelComent = false;
								if(isShownFlag){
									setCommentInfoFail();
								}
							}
						}
					});

		}

	}

	/**
	 * 获取点赞的类型
	 *
	 * @return 已点赞时返回在点赞列表中的位置，否则返回-1
	 */
	private int getPraiseType(String commentId) {
		// Linear search: with ["7","9"] and id "9" it returns 1, and an id that is missing gives
		// -1.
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
	 * 提交点赞
	 */
	private void submitPraise(final int pos) {
		// Only a comment not yet liked is sent. On success its id is recorded, a count of "4"
		// becomes "5", and just that row is redrawn; a non-numeric count ends in the empty catch.
		// A comment already liked only gets a toast.
		DialogUtils.showLoadingMessage(context,"正在加载...", true,onCancelListener);

		final String commentid = commentList.get(pos).comment_id;
		final int praiseType = getPraiseType(commentid);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("commentId", commentid);
		hashMap.put("newsId",newsID);
		if (praiseType == -1) {//没有点赞
			hashMap.put("praiseType", "1");
			QcttHttpClient.post("/Comment/setPraise", hashMap,
					new TypeStringHttpHandler() {
						@Override
						public void onFailure(String errorCode, String errorMsg) {
							DialogUtils.dismiss();
							QcttGlobal.showToast(NewsActivity.this.context,"点赞操失败！");
						}
						@Override
						public void onSuccess(String result) {
							boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode","400");
							DialogUtils.dismiss();
							if (jsonJudger) {
								try{
									CommentInfo tempInfo = commentList.get(pos);
									String comId = tempInfo.comment_id;
									if (praiseType == -1) {
										praiseList.add(comId);
										int num = Integer.valueOf(tempInfo.comment_zan) + 1;
										commentList.get(pos).comment_zan = "" + num;
									} else {
										praiseList.remove(comId);
										int num = Integer.valueOf(tempInfo.comment_zan) - 1;
										commentList.get(pos).comment_zan = "" + num;
									}
									commentTypeAdapter.updateSingleRow(pos,lv_newsList,commentList,praiseList);
								}catch(Exception e){
								}

							} else {
								QcttGlobal.showToast(NewsActivity.this.context,"点赞操失败！");
							}

						}
					});
		}else {
			QcttGlobal.showToast(context,"您已点赞！");
			DialogUtils.dismiss();
			hashMap.put("praiseType", "0");
		}

	}
	/**
	 * 获取反馈ID
	 *
	 * @param pos
	 * @return
	 */
	private String getFeedBackId(int pos) {
		// Appends the comment's own id to its reply chain: "11,12" with id "15" gives "11,12,15",
		// and a blank chain gives ",15".
		String feedbackId = "";
		if (!StringUtils.isBlank(commentList.get(pos).feedback_ids)) {
			feedbackId = commentList.get(pos).feedback_ids;
		}
		return feedbackId + "," + commentList.get(pos).comment_id;
	}
	/**
	 * 提交回复（二级评论）
	 */
	private void submitReplay(int pos,boolean replayType, String content, String comment_new_type, String lasting) {
		// A top-level comment sends target "0", feedback "0" and num 1. A reply sends the id
		// chain, targets the first reply or else the comment, and sends num as reply count plus 2,
		// so 3 replies give 5 and no reply list gives 2.
		if (!DialogUtils.isShowing()) {
			DialogUtils.showLoadingMessage(context, "正在加载...",true, onCancelListener);
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("news_id", newsID);
		hashMap.put("content", content);
		hashMap.put("user_name", CacheUtils.getString("nickname", ""));
		hashMap.put("user_logo",  CacheUtils.getString("headlogo", ""));
		hashMap.put("lasting", lasting);
		hashMap.put("area", BaseApplication.province);
		hashMap.put("comment_new_type", comment_new_type);

		int num;
		if (replayType) {//添加一级评论
			hashMap.put("target", "0");
			hashMap.put("feedback", "0");
			num = 1;
		} else {//添加二级评论
			String feedback = getFeedBackId(pos);
			hashMap.put("feedback", feedback);
			String	target;
			if(commentList.get(pos).feedback!=null&&commentList.get(pos).feedback.size()>0){//有二级评论
				target = commentList.get(pos).feedback.get(0).comment_id;
			}else{
				target  = commentList.get(pos).comment_id;
			}
			hashMap.put("target", target);

			if(commentList.get(pos).feedback!=null){
				num = commentList.get(pos).feedback.size()+2;
			}else{
				num = 2;
			}
		}
		hashMap.put("num", ""+num);
		QcttHttpClient.post("/Comment/setNewComment", hashMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				QcttGlobal.showToast(NewsActivity.this.context,"评论失败");
			}
			@Override
			public void onSuccess(String result) {
				boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode","400");
				DialogUtils.dismiss();
				// A success clears the input and reloads page 0 with a scroll to the comments.
				// sendCommentReward runs before replyType is reset, so it can tell a reply from a
				// comment.
				if (jsonJudger) {
					edt_comment_text.setText("");
					page=0;
					isSelComent = true;
					QcttGlobal.showToast(NewsActivity.this.context,"评论成功");
					getMyCommandList(newsID, page);//重新获取评论信息
					sendCommentReward();
				} else {
					String hintInfoString = JsonJudger.getKeyValue(result, "message");
					if(StringUtils.isBlank(hintInfoString)){
						hintInfoString = "评论失败";
					}
					QcttGlobal.showToast(NewsActivity.this.context,hintInfoString);
				}
				replyType = true;
			}
		});

	}


	/**
	 * A reply earns type "8" with score "1" and no gold. A comment uses the intent's rewardType,
	 * or "5" when none was given: "6" and "7" give 10 and 10, blank gives 2 and 10, and other
	 * values send empty amounts. Nothing is sent when the user is logged out.
	 */
	private void sendCommentReward(){
		String type = "5",score = "",isAddGoldCoin = "",goldScore = "";
		if(!replyType){//回复
			type = "8";
			score = "1";
			isAddGoldCoin = "0";
		}else{//评论
			if(!StringUtils.isBlank(rewardType)){
				type = rewardType;
				if(rewardType.equals("6")){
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
		if(UserInfoHelper.isLogin()){
			setReward(type,score,isAddGoldCoin,goldScore);
		}
	}
	/**
	 * Both outcomes are sent to myHandler as JIFEN_HINT: the raw response on success, "0" on
	 * failure.
	 */
	private void setReward(String type,String score,String isAddGoldCoin,String goldScore){
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("type",type);
		upParamsMap.put("score",score);
		upParamsMap.put("isAddGoldCoin",isAddGoldCoin);
		upParamsMap.put("goldScore",goldScore);
		QcttHttpClient.post("/Integralmall/setReward", upParamsMap,
				new TypeStringHttpHandler() {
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
	 * 解析奖励数据
	 */
	private void setCalAfterSign(String info) {
		// Only a response passing the "200" check is parsed. A positive gold value such as "10" is
		// shown as "+10", and parse errors are ignored.
		if (!StringUtils.isBlank(info)) {
			boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode","200");
			if (jsonJudger) {
				try {
					GoldScoreBean goldScoreBean = JsonUtils.parser(info,GoldScoreBean.class);
					if (!StringUtils.isBlank(goldScoreBean.gold) &&  Integer.valueOf(goldScoreBean.gold) > 0) {
						String hintInfo = "+" + goldScoreBean.gold;
						showScoreHint(hintInfo);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * 显示提示积分信息
	 */
	private void showScoreHint(String info){
		// The hint plays its animation and is hidden 1000 ms later by a Handler bound to the
		// calling thread.
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tv_score_hint!=null)
					tv_score_hint.setVisibility(View.GONE);
			}
		}, 1000);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets the labels and the last-update time. When no request is in flight it clears the
		// list and reloads page 0.
		progressbar.setVisibility(View.GONE);
		String label = DateUtils.formatDateTime(this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 显示刷新时间
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");//刷新时
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");// 下来达到一定距离时，显示的提示
		if (!isLoadDataFlag) {
			page = 0;
			isSelComent = false;
			commentList.clear();

			if (commentTypeAdapter != null) {
				commentTypeAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}
			getMyCommandList(newsID, page);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		if (!isLoadDataFlag) {
			if(commentList!=null&&commentList.size()>0&&isGetLastInfoSuc){
				page++;
			}
			isSelComent = false;
			getMyCommandList(newsID, page);
		}else{
			ptr_scollview.onRefreshComplete();
		}

	}
	/**
	 * 设置評論類型图像
	 */
	private void setCommentTypeImage() {
		// Text mode shows the text box and the send label; voice mode shows the record button and
		// blanks the label. The icon shows the mode the user can switch to.
		if (commentTextTypeFlag) {
			iv_comment_type.setImageResource(R.drawable.yuyinicon);
			edt_comment_text.setVisibility(View.VISIBLE);
			btn_comment_voice.setVisibility(View.GONE);
			tv_send.setText("发送");
		} else {
			iv_comment_type.setImageResource(R.drawable.jianpan);
			edt_comment_text.setVisibility(View.GONE);
			btn_comment_voice.setVisibility(View.VISIBLE);
			tv_send.setText("");
		}
	}
	/**
	 * A non-numeric jumptype makes the tap do nothing. The item's url serves as both the resource
	 * location and the id.
	 */
	private void openNewsInfo(int pos){
		CommentInfo tempInfo = commentList.get(pos);
		ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
		int jumpType = 0;
		try{
			jumpType = Integer.parseInt(tempInfo.jumptype);
		}catch(Exception e){
			return;
		}
		articleJumpInfo.jumpType = jumpType;
		articleJumpInfo.title = tempInfo.comment_content;
		articleJumpInfo.resourceLoc = tempInfo.url;
		articleJumpInfo.picUrl = tempInfo.img;
		articleJumpInfo.id = tempInfo.url;
		JumpTypeAddOtherDao.getJumpPage(context,articleJumpInfo);
	}

	/**
	 * parentView must be a RelativeLayout whose first child is a FrameLayout whose first child
	 * carries the animation, or the casts fail. Blank paths are ignored. The previous animation
	 * and any page audio are stopped before the new sound plays on a pool thread.
	 */
	private void playVoice(final String voicePath,View parentView){
		if(!StringUtils.isBlank(voicePath)){
			if(viewanim !=null){
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			if (wv_news != null) {
				wv_news.loadUrl("javascript:stopaudio()");
			}
			RelativeLayout myView = (RelativeLayout) parentView;
			FrameLayout voice_length = (FrameLayout) myView.getChildAt(0);
			viewanim = voice_length.getChildAt(0);
			viewanim.setBackgroundResource(R.drawable.voice_play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			drawable.start();
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					MediaManager.playSound(voicePath,new MediaPlayer.OnCompletionListener(){
						@Override
						public void onCompletion(MediaPlayer mp) {
							// When playback completes, the animation goes back to the idle image
							// and no row is marked as playing.
							viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
							selVoicePos = -1;
							DialogUtils.dismiss();
						}
					});
				}
			});
		}
	}
	/**
	 * Resets the animation and releases the player; selVoicePos is left to the caller.
	 */
	private void stopPlayVoice(){
		if(viewanim !=null){
			viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
			viewanim = null;
		}
		MediaManager.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared MediaManager player is released so it does not outlive the activity.
		MediaManager.release();
	}
	
}
