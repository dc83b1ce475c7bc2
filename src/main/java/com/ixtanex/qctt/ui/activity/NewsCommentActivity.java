/*
 * Shows one news item's comments with paging and pull-to-refresh, and lets the user post text or
 * recorded voice comments, reply to comments, like them, play voice comments and share the item.
 * onCreate reads the intent extras, then setDataDetailInfo loads page 0 through getMyCommandList.
 * Network callbacks post messages to myHandler, which passes list results to setComment or
 * setCommentInfoFail and reward results to setCalAfterSign. Posting goes through submitComment and
 * submitReplay; a successful post reloads page 0 and, for a logged-in user, asks for a reward
 * through setReward. Voice comments are first uploaded to remote storage through getToken and then
 * upload, and the resulting media URL is posted as the comment content. Several callbacks share
 * page, isLoadDataFlag, replyType, selPos, comment_new_type and lasting: they set these before a
 * request and reset them after it.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.CommentDialogListener;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.model.NewsCommentBean.CommentInfo;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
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
import com.ixtanex.qctt.util.XUtilsNet;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioBeforeRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioFinishRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioPermisionValidListener;
import com.ixtanex.qctt.voice.MediaManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

/**
 * 新闻评论页
 */
@SuppressLint("ClickableViewAccessibility")
public class NewsCommentActivity extends BaseActivity implements
		OnTouchListener, OnRefreshListener2<ListView>,
		GestureDetector.OnGestureListener {
	/** 日志标签 */
	private String TAG = getClass().getName();
	/** 页面标记 */
	private static String PAGERTAG = "submitComment";
	/** 请求网络错误 */
	private static final int MESSAGE_NET_ERROR = 1;
	/** 响应评论列表成功 */
	private static final int MESSAGE_LOAD_COMENT_LIST_SUCESS = 2;
	/** 响应评论列表失败 */
	private static final int MESSAGE_LOAD_COMENT_LIST_FAIL = 3;
	/** 请求评论列表 */
	private final int GET_COMMAND_LIST_TAG = 2;
	/** listView */
	private ListView lv_newsList;
	/** ruesultBean */
	private NewsCommentBean commentListBean;
	/** ptr_scollview */
	private PullToRefreshListView ptr_scollview;
	/** 当前页签 */
	private int page = 0;
	/** 是否正在请求数据 */
	private boolean isLoadDataFlag = false;
	/** 评论内容编辑框 */
	private TextView edt_comment_text;
	/** 图片url */
	private String picUrl;
	/** 分享url */
	private String shareUrl;
	/** 标题 */
	private String title;
	/** 奖励类型 */
	private String rewardType;
	/** 分享失败 */
	private static final int SHARE_FAIL = 4;
	/** 分享成功 */
	private static final int SHARE_SUCCESS = 5;
	/** 上下文 */
	private Context context;
	/**
	 * Send button. setCommentTypeImage clears its text in voice mode, and its click posts whatever
	 * is in edt_comment_text as a text comment.
	 */
	private TextView tv_send;
	/** 分享图片 */
	private ImageView share_news, iv_num_pic;
	/** 底部 */
	private RelativeLayout rl_news_bottom, rl_back, rl_title_news;
	/** 错误图片提示 */
	private ImageView iv_error;
	/** 评论列表适配器 */
	private CommentTypeAdapter commentTypeAdapter;
	/** 评论数 */
	private TextView tv_comment_nums;
	/** 评论列表 */
	private List<CommentInfo> commentList = null;
	/** 是否获取最新评论信息成功 */
	private boolean isGetLastInfoSuc = true;
	/** 底部视图 */
	private View footView;
	/** 底部文本提示 */
	private TextView tv_list_state;
	/** 点赞评论内容信息 */
	private List<String> praiseList = new ArrayList<String>();
	/** 回复类型 */
	private boolean replyType = true;
	/** 评论或回复索引 */
	private int selPos = -1;
	/** 新闻ID */
	private String newsID;
	/** 评论文本类型 */
	private boolean commentTextTypeFlag = true;
	/** 语音类型 */
	private ImageView iv_comment_type;
	/** 评论语音按钮 */
	private AudioRecordButton btn_comment_voice;
	/** 评论类型 */
	private String comment_new_type = "1";
	/** 播放语音时长 */
	private String lasting;
	/** 评论数 */
	private String commentNums;
	/** 当前页面是否显示 */
	private boolean isShownFlag;
	/** 当前语音imagview */
	private View viewanim;
	/** 当前选中语音索引 */
	private int selVoicePos = -1;
	/** dailog */
	private Dialog processDialog = null;
	/** 语音播放线程 */
	private final ExecutorService voiceExecutor = Executors.newSingleThreadExecutor();
	/** 滑动 */
	private GestureDetector mGestureDetector;
	/** 积分提示 */
	private static final int JIFEN_HINT = 6;
	/**
	 * Floating "+N" reward label. showScoreHint shows it for one second when a reward reply
	 * reports a positive gold value.
	 */
	private TextView tv_score_hint;
	/**
	 * Loaded once in initData from R.anim.score_anim and reused for every reward hint.
	 */
	private Animation animation;
	/** 设置显示 */
	public static final int NEWS_SETPIC = 6;
	/**
	 * 是否是回复评论
	 */
	private boolean isSelComent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order here matters. context must be set before initView, which inflates the footer
		// with it. The gesture detector must exist before initData registers this activity as the
		// list's touch listener, because onTouch forwards events to it.
		context = this;
		setContentView(R.layout.activity_news_comment2);
		// 手势监听
		mGestureDetector = new GestureDetector(this);
		initView();
		initData();
		// Sets the analytics session continuation interval to 3000 ms.
		MobclickAgent.setSessionContinueMillis(3000);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ptr_scollview = (PullToRefreshListView) findViewById(R.id.ptr_scollview);
		// The real ListView is the refreshable view inside the pull-to-refresh wrapper, so rows,
		// the footer and the touch listener all go on lv_newsList.
		lv_newsList = ptr_scollview.getRefreshableView();
		edt_comment_text = (TextView) findViewById(R.id.edt_comment_text);
		btn_comment_voice = (AudioRecordButton) findViewById(R.id.btn_comment_voice);
		iv_comment_type = (ImageView) findViewById(R.id.iv_comment_type);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		share_news = (ImageView) findViewById(R.id.share_news);
		rl_news_bottom = (RelativeLayout) findViewById(R.id.rl_news_bottom);
		tv_comment_nums = (TextView) findViewById(R.id.tv_comment_nums);
		rl_title_news = (RelativeLayout) findViewById(R.id.rl_title_news);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		footView = View.inflate(context, R.layout.view_list_foot, null);
		tv_list_state = (TextView) footView.findViewById(R.id.tv_list_state);
		// The footer is added as not selectable, so tapping the status text does nothing.
		// tv_list_state inside it shows the loading, load-more and no-more hints.
		lv_newsList.addFooterView(footView, null, false);
		iv_num_pic = (ImageView) findViewById(R.id.iv_num_pic);
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		tv_send = (TextView) findViewById(R.id.tv_send);
		// The title bar takes the holiday theme color when QcttGlobal.isNetColor is set, and the
		// app's main background color otherwise.
		if (QcttGlobal.isNetColor) {
			int colorValid = QcttGlobal.holidayThemeInfo.navigation_color_valid;
			rl_title_news.setBackgroundColor(colorValid);
		} else {
			rl_title_news.setBackgroundColor(getResources().getColor(
					R.color.all_main_bg));
		}
		// Needs iv_comment_type, edt_comment_text, btn_comment_voice and tv_send already looked
		// up, so it stays last. With the default commentTextTypeFlag of true the screen starts in
		// text mode.
		setCommentTypeImage();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		animation = AnimationUtils.loadAnimation(context, R.anim.score_anim);
		title = getIntent().getStringExtra("title");
		picUrl = getIntent().getStringExtra("picUrl");
		shareUrl = getIntent().getStringExtra("shareUrl");
		rewardType = getIntent().getStringExtra("rewardType");
		commentNums = getIntent().getStringExtra("commentNums");
		// The news id arrives under the "resourceLoc" extra and is written to CacheUtils as
		// "newsID". setDataDetailInfo reads it back from there and falls back to "0" if nothing
		// was stored.
		newsID = getIntent().getStringExtra("resourceLoc");
		CacheUtils.putString("newsID", newsID);
		ptr_scollview.setOnRefreshListener(this);
		edt_comment_text.setOnClickListener(onClickListener);
		lv_newsList.setOnTouchListener(this);
		share_news.setOnClickListener(onClickListener);
		rl_back.setOnClickListener(onClickListener);
		tv_comment_nums.setOnClickListener(onClickListener);
		iv_num_pic.setOnClickListener(onClickListener);
		tv_send.setOnClickListener(onClickListener);
		btn_comment_voice.setOnClickListener(onClickListener);
		iv_comment_type.setOnClickListener(onClickListener);
		// All three recording callbacks are registered together. The before-record callback stops
		// any playing voice, the finish callback starts the upload, and the permission callback
		// explains how to turn recording on.
		btn_comment_voice.setAudioFinishRecorderListener(
				audioFinishRecorderListener, audioBeforeRecorderListener,
				audioPermisionValidListener);
		// A missing or blank count from the caller shows as "0" until the first list response
		// replaces it with the server total.
		if (StringUtils.isBlank(commentNums)) {
			tv_comment_nums.setText("0");
		} else {
			tv_comment_nums.setText("" + commentNums);
		}
		// Starts the first page load. It runs after the listeners above are wired, because the
		// list response updates those views.
		setDataDetailInfo();
	}

	/**
	 * 获取七牛Token
	 */
	private void getToken(final String filePath, final String fileName) {

		// Asks the app server for an upload token, using the global user token to authenticate.
		// The recorded file can only be uploaded once this token arrives.
		Map<String, String> params = new HashMap<>();
		params.put("token", QcttGlobal.token);

		XUtilsNet.post("https://api.newsapp.example/index.php/Token/getToken",
				params, new Callback.CommonCallback<String>() {
					private String token;

					@Override
					public void onSuccess(String s) {
						try {
							// The response must be a JSON object with a "token" field. If parsing
							// fails or the key is missing, the voice post ends with an error toast
							// and the loading dialog opened in onFinished is closed.
							token = (String) new JSONObject(s).get("token");
						} catch (JSONException e) {
							e.printStackTrace();
							ScreenUtils.showtoast_ERROR(getApplicationContext(),
									"语音上传失败!");
							DialogUtils.dismiss();
							return;
						}
						// The local file is located from the recorder's directory and name. The
						// remote key is a newly generated name, so the recorder's file name is
						// never used as the stored key.
						File file = new File(filePath, fileName);
						String qiniuFileName = generateFileName() + ".mp3";
						upload(token, file, qiniuFileName);
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						// A request error also closes the loading dialog, so the screen is not
						// left blocked.
						ScreenUtils.showtoast_ERROR(getApplicationContext(),
								"语音上传失败!");
						DialogUtils.dismiss();
					}

					// Cancel and finish need no work, because success and error already close the
					// dialog.
					@Override
					public void onCancelled(CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				});

	}

	/**
	 * 生成唯一的语音文件名称
	 * 
	 * @return
	 */
	private String generateFileName() {
		// Builds a 12-digit local timestamp (two-digit year through seconds), an underscore, and
		// the 32 hex digits of a random UUID with its dashes removed. Two names made in the same
		// second still differ. A new formatter is created on each call.
		SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
		Date now = new Date();
		return PIC_NAME_FMT.format(now) + "_" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 上传语音到七牛服务器
	 * 
	 * @param token
	 */
	private void upload(final String token, File file, final String fileName) {
		// Uploads the file under fileName with the token. The completion handler builds the public
		// media URL from the same fileName.
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, fileName, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				// The URL is built from the fixed media host and the generated key whether or not
				// the upload worked, but it is used only on success.
				String url = "http://media.newsapp.example/" + fileName;
				System.out.println(url + ":语音路径");
				// On success the URL itself becomes the comment content. comment_new_type is
				// forced to "2" for a voice comment, and lasting still holds the recorded length
				// set in onFinished.
				if (info.isOK()) {
					comment_new_type = "2";
					submitComment(url);
				} else {
					ScreenUtils.showtoast_ERROR(getApplicationContext(),
							"发送失败!");
					DialogUtils.dismiss();
				}
			}
		}, null);
	}

	/** 录音前监听 */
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

	/** 录音结束监听 */
	private AudioFinishRecorderListener audioFinishRecorderListener = new AudioFinishRecorderListener() {

		@Override
		public void onFinished(float seconds, String filePath) {
			// Shows the loading dialog only if none is already up, then stores the type and length
			// before starting the upload chain. For example, a 3.5-second clip makes lasting
			// "3.5". The name passed on comes from AudioRecordButton.voiceName, so it must still
			// refer to the clip just recorded.
			if (!DialogUtils.isShowing()) {
				DialogUtils.showLoadingMessage(context, "正在上传...", true,
						onCancelListener);
			}
			comment_new_type = "2";
			lasting = "" + seconds;
			getToken(filePath, AudioRecordButton.voiceName + ".mp3");
		}
	};

	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {
			DialogUtils.dismiss();
		}
	};

	/** 录音错误监听 */
	private AudioPermisionValidListener audioPermisionValidListener = new AudioPermisionValidListener() {

		@Override
		public void onPermisionInValid() {
			// Shown when the record button reports that the record permission is missing. Both
			// buttons only close the hint and neither opens settings.
			final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(
					context, R.layout.view_push_hint, null);
			TextView tv_hint_content = (TextView) dialog_hint
					.findViewById(R.id.tv_hint_content);
			tv_hint_content
					.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
			Button btn_cancel = (Button) dialog_hint
					.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
				}
			});
			btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_hint.dismiss();
				}
			});
		}
	};

	/** 评论点击回调 */
	private CommentAdapterCallBack commentAdapterCallBack = new CommentAdapterCallBack() {

		@Override
		public void dealWithClick(String type, int pos, View view) {
			// The adapter reports row actions as a type string: "1" opens the reply dialog for row
			// pos, "2" likes it, "3" does nothing, and "4" toggles voice playback. Any other value
			// is ignored.
			if (type.equals("1")) {
				// 回复
				replyType = false;
				selPos = pos;
				showCommentDialog();
			} else if (type.equals("2")) {
				// 点击点赞
				submitPraise(pos);
			} else if (type.equals("3")) {
			} else if (type.equals("4")) {
				// 播放语音
				if (selVoicePos == pos) {
					selVoicePos = -1;
					stopPlayVoice();
				} else {
					selVoicePos = pos;
					CommentInfo tempInfo = commentList.get(pos);
					// For a voice comment, comment_content holds the media URL that upload posted.
					final String voicePath = tempInfo.comment_content;
					playVoice(voicePath, view);
				}
			}
		}
	};

	/** 停止播放语音 */
	private void stopPlayVoice() {
		// Restores the idle voice icon and releases the shared player. viewanim is cleared so
		// later calls skip the icon reset.
		if (viewanim != null) {
			viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
			viewanim = null;
		}
		MediaManager.release();
	}

	/**
	 * 播放语音
	 * 
	 * @param voicePath
	 */
	private void playVoice(final String voicePath, View view) {
		// Blank paths are ignored. Any previously animated view is reset first, so only one icon
		// animates at a time.
		if (!StringUtils.isBlank(voicePath)) {
			if (viewanim != null) {
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			// Depends on the row layout: the clicked view must be a RelativeLayout whose first
			// child is a FrameLayout whose first child is the icon. Any other nesting throws a
			// ClassCastException here.
			RelativeLayout myView = (RelativeLayout) view;
			FrameLayout voice_length = (FrameLayout) myView.getChildAt(0);
			viewanim = voice_length.getChildAt(0);
			// voice_play must be an animation-list drawable, because its background is cast to
			// AnimationDrawable and started.
			viewanim.setBackgroundResource(R.drawable.voice_play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim
					.getBackground();
			drawable.start();
			// Playback starts on the single-thread executor, so play requests run one after
			// another in the order they were tapped.
			voiceExecutor.execute(new Runnable() {
				@Override
				public void run() {
					MediaManager.playSound(voicePath,
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// When a clip ends, the icon returns to idle and selVoicePos
									// is cleared, so the next tap on that row plays it again.
									viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
									selVoicePos = -1;
									DialogUtils.dismiss();
								}
							});
				}
			});
		}
	}

	/** 评论弹窗回调 */
	private CommentDialogListener commentDialogListener = new CommentDialogListener() {

		@Override
		public void onVoiceButtonClick() {
			// The dialog's voice button switches the bottom bar to record mode.
			commentTextTypeFlag = false;
			setCommentTypeImage();
		}

		@Override
		public void onSendClick(String content) {
			// Text sent from the dialog is posted as type "1" with a length of "0". Whether it
			// becomes a new comment or a reply depends on replyType and selPos, which were set
			// before the dialog opened.
			comment_new_type = "1";
			lasting = "0";
			submitComment(content);
		}

		@Override
		public void onCommetnNumClick() {
			// Behaves like tapping the count text: scrolls so adapter position 1 is at the top.
			lv_newsList.setSelection(1);
		}
	};

	/**
	 * 获取内容列表数据成功
	 * 
	 * @param obj
	 */
	private void setComment(String obj) {
		// A true result from JsonJudger for statusCode "400" is treated as the success path, here
		// and in the other response handlers.
		boolean jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
		if (jsonJudger) {
			// Page 0 replaces the list and later pages append to it, so a refresh never keeps
			// stale rows.
			if (page == 0) {
				commentList.clear();
			}
			commentListBean = JsonUtils.parser(obj, NewsCommentBean.class);
			if (commentListBean.data != null && commentListBean.data.size() > 0) {
				commentList.addAll(commentListBean.data);
			}
			boolean moreDataFlag = false;
			// Whether more pages exist is decided by comparing total with the rows held. For
			// example, total "25" with 20 rows loaded sets Mode.BOTH, while 25 of 25 allows
			// pull-down only with the no-more text. A total that fails to parse counts as 0, which
			// means no more pages.
			if (!StringUtils.isBlank(commentListBean.total)) {
				int size = 0;
				try {
					size = Integer.parseInt(commentListBean.total);
				} catch (Exception e) {
				}
				if (commentList.size() < size) {
					moreDataFlag = true;
				}
			}
			if (moreDataFlag) {
				iv_error.setVisibility(View.GONE);
				ptr_scollview.setMode(Mode.BOTH);
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText(getResources().getString(
						R.string.pull_up_load_more));
			} else {
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				tv_list_state.setVisibility(View.VISIBLE);
				tv_list_state.setText("没有更多评论了！");
			}
			// The adapter is created on first use. Otherwise it is handed the current lists again,
			// because commentList may be a different object from the one it was built with.
			if (commentTypeAdapter == null) {
				commentTypeAdapter = new CommentTypeAdapter(
						getApplicationContext(), commentList, praiseList,
						commentAdapterCallBack, onShowContentClickListener,
						onShowAllClickListener, onPlayVoiceClickListener);
				lv_newsList.setAdapter(commentTypeAdapter);
			} else {
				commentTypeAdapter.setAdapaterData(commentList, praiseList,
						onShowContentClickListener, onShowAllClickListener,
						onPlayVoiceClickListener);
				commentTypeAdapter.notifyDataSetChanged();
			}
			// A response without a data array means no comments: the count shows "0" and the list
			// is replaced by a single hint row.
			if (commentListBean.data == null) {
				tv_comment_nums.setText("0");
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(
						R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
			} else {
				// commentNums keeps the server total so the comment dialog and setCommentInfoFail
				// can use it.
				commentNums = commentListBean.total;
				tv_comment_nums.setText("" + commentListBean.total);
				// A first page with total "0" also gets the hint row, overriding the footer text
				// set above.
				if (page == 0 && commentListBean.total.equals("0")) {
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText(getResources().getString(
							R.string.wait_your_comment));
					addFlagData(1);
					ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}
			}
			if (page == 0 && isSelComent) {
			}
		} else {
			JsonJudger.JsonJudger(obj, "statusCode", "401");
			// Any other status shows the no-comments hint row on the first page, while later pages
			// keep their rows.
			if (page == 0) {
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(
						R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
		}
		// Cleared after every response, so it applies only to the load started by a successful
		// post.
		isSelComent = false;
	}

	/**
	 * 添加标识性数据
	 * 
	 * @param type
	 */
	private void addFlagData(int type) {
		// Replaces the whole list with one entry of type "200" that carries the hint. Type 1 gives
		// the no-comments text, 2 gives the load-failure text, and any other value gives an empty
		// hint. commentTypeAdapter must already exist; setDataDetailInfo creates it before any
		// load.
		String hintString = "";
		switch (type) {
		case 1:
			hintString = "暂无评论!";
			break;
		case 2:
			hintString = "获取评论列表数据失败！";
			break;
		}
		commentList.clear();
		CommentInfo tempInfo = new CommentInfo();
		tempInfo.type = "200";
		tempInfo.hint = hintString;
		commentList.add(tempInfo);
		// 列表适配器数据
		commentTypeAdapter.setAdapaterData(commentList, praiseList,
				onShowContentClickListener, onShowAllClickListener,
				onPlayVoiceClickListener);
		commentTypeAdapter.notifyDataSetChanged();
	}

	/** 提交评论 */
	private void submitComment(String content) {
		// Checks network, news id and non-empty content in that order. Each failed check shows a
		// toast and posts nothing; otherwise the values go to submitReplay along with the current
		// reply state.
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context,
					getResources().getString(R.string.networkerror));
			return;
		}
		if (TextUtils.isEmpty(newsID)) {
			QcttGlobal.showToast(this, "获取失败！");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			QcttGlobal.showToast(this, "评论内容不能为空！");
			return;
		}
		// 提交评论
		submitReplay(selPos, replyType, content, comment_new_type, lasting);
	}

	/**
	 * 设置数据详情
	 */
	private void setDataDetailInfo() {
		// isShownFlag true lets network results reach the views. isGetLastInfoSuc true lets the
		// first pull-up advance the page.
		isShownFlag = true;
		isGetLastInfoSuc = true;
		newsID = CacheUtils.getString("newsID", "0");
		ptr_scollview.setVisibility(View.VISIBLE);
		// Refresh stays disabled until it is known whether data can be loaded.
		ptr_scollview.setMode(Mode.DISABLED);
		commentList = new ArrayList<>();
		if (commentTypeAdapter == null) {
			commentTypeAdapter = new CommentTypeAdapter(
					getApplicationContext(), commentList, praiseList,
					commentAdapterCallBack, onShowContentClickListener,
					onShowAllClickListener, onPlayVoiceClickListener);
			commentList = new ArrayList<CommentInfo>();
			lv_newsList.setAdapter(commentTypeAdapter);
		} else if (commentTypeAdapter != null) {
			commentTypeAdapter.setAdapaterData(commentList, praiseList,
					onShowContentClickListener, onShowAllClickListener,
					onPlayVoiceClickListener);
			commentTypeAdapter.notifyDataSetChanged();
		}
		// With a network connection, page 0 is requested with both pull directions on. Without
		// one, the list is hidden, the bottom bar removed, and iv_error made clickable for a
		// retry.
		if (QcttGlobal.isNetworkAvailable(this)) {
			tv_list_state.setVisibility(View.VISIBLE);
			tv_list_state.setText(getResources().getString(R.string.loading));
			ptr_scollview.setMode(Mode.BOTH);
			page = 0;
			getMyCommandList(newsID, page);
		} else {
			iv_error.setVisibility(View.VISIBLE);
			iv_error.setOnClickListener(onClickListener);
			rl_news_bottom.setVisibility(View.GONE);
			// 设置不可刷新
			ptr_scollview.setVisibility(View.GONE);
			ptr_scollview.setMode(Mode.DISABLED);
		}
	}

	/** 点击事件控制 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edt_comment_text:
				// 弹出评论框
				replyType = true;
				showCommentDialog();
				break;
			case R.id.rl_back:
				// Hides the keyboard before finishing, so it does not stay up over the previous
				// screen.
				hideSoftKeyboard();
				finish();
				break;
			case R.id.share_news:
				if (QcttGlobal.isNetworkAvailable(context)) {
					showShareDialog();
				} else {
					QcttGlobal.showToast(context,
							getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.tv_comment_nums:
			case R.id.iv_num_pic:
				// The count text and its icon both scroll so adapter position 1 is at the top.
				lv_newsList.setSelection(1);
				break;
			case R.id.iv_error:
				// Retry requests the current page, not page 0, and does nothing while offline.
				if (QcttGlobal.isNetworkAvailable(NewsCommentActivity.this)) {
					rl_news_bottom.setVisibility(View.VISIBLE);
					iv_error.setVisibility(View.GONE);
					getMyCommandList(newsID, page);
				}
				break;
			case R.id.tv_send:
				// Posts the edit box text as a text comment; submitComment stops an empty box.
				comment_new_type = "1";
				lasting = "0";
				String content = edt_comment_text.getText().toString();
				submitComment(content);
				break;
			case R.id.iv_comment_type:
				// Flips between text and voice input.
				commentTextTypeFlag = commentTextTypeFlag ? false : true;
				setCommentTypeImage();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to analytics and resumes any voice playback paused in onPause.
		MobclickAgent.onResume(this);
		MediaManager.resume();
	}

	/** 分享 */
	private void showShareDialog() {
		// Share data comes from the picUrl, shareUrl and title intent extras.
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl = picUrl;
		shareLoginInfo.shareUrl = shareUrl;
		shareLoginInfo.title = title;
		ShowShareLogionDialog.showShareDialog(context, shareLoginInfo,
				shareLoginDialogListener);
	}

	/** 弹出评论输入框 */
	private void showCommentDialog() {
		// The dialog shows the current commentNums and reports back through commentDialogListener.
		ShowCommentDialog.showDialog(context, commentNums,
				commentDialogListener);
	}

	/** 分享/登录弹窗回调 */
	private ShareLoginDialogListener shareLoginDialogListener = new ShareLoginDialogListener() {

		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			// loginType 1 is treated as a finished share. A toast appears only for the platform
			// named "SinaWeibo", and a logged-in user then gets the share reward: type "2", score
			// "2", gold coin on, goldScore "10".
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
		}

		@Override
		public void onFail(Platform selPlatform, int loginType) {
			// Any failure, whatever the loginType, shows the share-failed toast through myHandler.
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);
		}
	};

	/** 初始化消息处理器 */
	private Handler myHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MESSAGE_NET_ERROR:
				// Hides the list and shows the error image.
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
			case JIFEN_HINT:
				if (isShownFlag) {
					setCalAfterSign((String) msg.obj);
				}
				break;
			}

		}

	};

	/** 展开回复全文 */
	private OnClickListener onShowContentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
			// The tag holds "parent,child" indexes. For example, "3,1" marks reply 1 of comment 3
			// as fully shown. A tag without a comma is skipped, and bad numbers or out-of-range
			// indexes are swallowed by the catch.
			String posInfo = (String) v.getTag();
			if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
				try {
					String[] infos = posInfo.split(",");
					int parPos = Integer.valueOf(infos[0]);
					int subPos = Integer.valueOf(infos[1]);
					commentList.get(parPos).feedback.get(subPos).isShowAll = true;
					commentTypeAdapter.setAdapaterData(commentList,
							praiseList, onShowContentClickListener,
							onShowAllClickListener, onPlayVoiceClickListener);
					commentTypeAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}
		}
	};
	/** 展开所有 */
	private OnClickListener onShowAllClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if (!StringUtils.isBlank(posInfo)) {
				if (posInfo.contains(",")) {
					try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						// Expands comment parPos and raises curShowPos by 10 when it has ten or
						// more replies, otherwise by its reply count. For example, 14 replies
						// starting from 0 gives 10, and 4 replies gives 4.
						commentList.get(parPos).isExpand = true;
						if (commentList.get(parPos).feedback.size() >= 10) {
							commentList.get(parPos).curShowPos = commentList
									.get(parPos).curShowPos
									+ 10;
						} else {
							commentList.get(parPos).curShowPos = commentList
									.get(parPos).curShowPos
									+ commentList.get(parPos).feedback.size();
						}
						commentTypeAdapter.setAdapaterData(commentList,
								praiseList, onShowContentClickListener,
								onShowAllClickListener,
								onPlayVoiceClickListener);
						commentTypeAdapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
				}

			}
		}
	};
	/** 播放语音 */
	private OnClickListener onPlayVoiceClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) view.getTag();
			if (!StringUtils.isBlank(posInfo)) {
				if (posInfo.contains(",")) {
					try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						// Plays reply subPos of comment parPos. The clicked view goes to
						// playVoice, so it needs the nesting playVoice expects. selVoicePos is
						// left unchanged here.
						String voicePath = commentList.get(parPos).feedback
								.get(subPos).comment_content;
						playVoice(voicePath, view);
					} catch (Exception e) {

					}
				}

			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards list touches to the gesture detector. Every gesture callback below returns
		// false, so the detector consumes nothing and the list still scrolls and clicks normally.
		return mGestureDetector.onTouchEvent(event); // 注册手势事件
	}

	/** 设置页面数据成功 */
	private void setCommentInfoSuc(String info) {
		// 获取最新评论数据成功
		isGetLastInfoSuc = true;
		// Results that arrive while the page is not shown are ignored, but isGetLastInfoSuc still
		// records the success.
		if (isShownFlag) {
			ptr_scollview.onRefreshComplete();
			setComment(info);
		}
	}

	/** 设置数据失败信息 */
	private void setCommentInfoFail() {
		// The refresh spinner stops even when the page is not shown. isGetLastInfoSuc false keeps
		// the next pull-up on the same page number.
		ptr_scollview.onRefreshComplete();
		isGetLastInfoSuc = false;
		if (isShownFlag) {
			// On page 0, a known non-zero count means loading failed, so the failure hint row is
			// shown with both pull directions left on for a retry. Otherwise the result is treated
			// as no comments. Later pages keep their rows and only show a toast.
			if (page == 0) {
				if (!StringUtils.isBlank(commentNums)
						&& !commentNums.equals("0")) {
					tv_list_state.setVisibility(View.GONE);
					addFlagData(2);
					tv_list_state.setText("获取评论列表数据失败！");
					ptr_scollview.setMode(Mode.BOTH);
				} else {
					addFlagData(1);
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText("期待你的神评论！");
					ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}
			} else {
				ScreenUtils.showtoast_OK(context, "获取评论列表数据失败！");
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning false leaves the gesture to the list.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only logs; the fling is not consumed.
		Log.i(TAG, "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// With isShownFlag false, later list and reward responses skip the views. Voice playback
		// is paused until onResume.
		isShownFlag = false;
		MediaManager.pause();
		super.onPause();
	}

	/** 获取评论列表 */
	private void getMyCommandList(String newId, int pageValue) {
		// Debug log only when ServerConfig.IS_DEBUG is set.
		if (ServerConfig.IS_DEBUG) {
			System.out.println("getMyCommandList begin page = " + pageValue);
		}
		// isLoadDataFlag allows only one list request at a time, and a call made while one is
		// pending is dropped, not queued. Both callbacks clear the flag, and they post to
		// myHandler only while isShownFlag is set.
		if (!isLoadDataFlag) {
			isLoadDataFlag = true;
			HashMap<String, String> hashMap = new HashMap<>();
			// The page goes out as a decimal string, and page 0 is the first page.
			hashMap.put("page", "" + pageValue);
			hashMap.put("news_id", newId);
			QcttHttpClient.post("/Comment/getNewCommentList",
					hashMap, new TypeStringHttpHandler() {

						@Override
						public void onSuccess(String result) {
							// Closes processDialog if it is showing.
							if (processDialog != null && processDialog.isShowing()) {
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

						@Override
						public void onFailure(String errorCode, String errorMsg) {
							if (processDialog != null && processDialog.isShowing()) {
								processDialog.cancel();
							}
							// A failed load also clears isSelComent.
							isSelComent = false;
							isLoadDataFlag = false;
							if (isShownFlag) {
								Message message = new Message();
								message.what = MESSAGE_LOAD_COMENT_LIST_FAIL;
								myHandler.sendMessage(message);
							}
						}
					});
		}
	}

	/** 获取点赞类型 */
	private int getPraiseType(String commentId) {
		// Linear search of the liked comment ids. Returns the index of commentId, or -1 if it is
		// absent.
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
	 * 
	 * @param pos
	 *            当前点赞列表中的索引
	 */
	private void submitPraise(final int pos) {
		// Only comments not yet in praiseList are sent with praiseType "1"; an already liked one
		// closes the dialog, shows a toast and sends nothing. praiseList starts empty for each
		// activity instance, so it holds only likes made on this screen.
		DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
		String commentid = commentList.get(pos).comment_id;
		final int praiseType = getPraiseType(commentid);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("commentId", commentid);
		hashMap.put("newsId", newsID);
		if (praiseType == -1) {
			hashMap.put("praiseType", "1");
			QcttHttpClient.post("/Comment/setPraise",
					hashMap, new TypeStringHttpHandler() {

						@Override
						public void onSuccess(String result) {
							boolean jsonJudger = JsonJudger.JsonJudger(result,
									"statusCode", "400");
							// The dialog closes before the status is checked, so it closes on
							// every reply.
							DialogUtils.dismiss();
							if (jsonJudger) {
								try {
									String comId;
									int num;
									CommentInfo tempInfo = commentList.get(pos);
									comId = tempInfo.comment_id;
									if (praiseType == -1) {
										// Records the id and raises the count string by one, for
										// example "7" to "8". A non-numeric count throws, the
										// exception is swallowed, and the row stays unchanged.
										praiseList.add(comId);
										num = Integer
												.valueOf(tempInfo.comment_zan) + 1;
										commentList.get(pos).comment_zan = ""
												+ num;
									} else {
										praiseList.remove(comId);
										num = Integer
												.valueOf(tempInfo.comment_zan) - 1;
										commentList.get(pos).comment_zan = ""
												+ num;
									}
									// Redraws only the affected row, not the whole list.
									commentTypeAdapter.updateSingleRow(pos,
											lv_newsList, commentList,
											praiseList);
								} catch (Exception e) {

								}
							} else {
								QcttGlobal.showToast(context, "点赞操作失败！");
							}
						}

						@Override
						public void onFailure(String errorCode, String errorMsg) {
							DialogUtils.dismiss();
							QcttGlobal.showToast(context, "点赞操作失败！");
						}
					});
		} else {
			DialogUtils.dismiss();
			QcttGlobal.showToast(context, "您已点赞！");
			hashMap.put("praiseType", "0");
		}
	}

	/**
	 * 生成回复ID
	 * 
	 * @param pos
	 * @return
	 */
	private String getFeedBackId(int pos) {
		// Appends comment_id to feedback_ids with a comma. For example, "11,12" with comment 30
		// gives "11,12,30", and a blank feedback_ids gives ",30".
		String feedbackId = "";
		if (!StringUtils.isBlank(commentList.get(pos).feedback_ids)) {
			feedbackId = commentList.get(pos).feedback_ids;
		}
		return feedbackId + "," + commentList.get(pos).comment_id;
	}

	/**
	 * @param pos
	 *            当前点赞列表中的索引
	 * @param replayType
	 *            回复类型
	 * @param content
	 *            回复内容
	 */
	private void submitReplay(final int pos, boolean replayType,
			String content, String comment_new_type, String lasting) {
		// Reuses the loading dialog if the voice upload already opened it. The comment_new_type
		// and lasting parameters shadow the fields of the same names.
		if (!DialogUtils.isShowing()) {
			DialogUtils.showLoadingMessage(context, "正在加载...", true,
					onCancelListener);
		}
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("news_id", newsID);
		hashMap.put("content", content);
		// User name and logo come from the cache, and are empty if nothing was stored.
		hashMap.put("user_name", CacheUtils.getString("nickname", ""));
		hashMap.put("user_logo", CacheUtils.getString("headlogo", ""));
		hashMap.put("lasting", lasting);
		hashMap.put("area", BaseApplication.province);
		hashMap.put("comment_new_type", comment_new_type);
		int num;
		// A new top-level comment sends target "0", feedback "0" and num 1.
		if (replayType) {
			hashMap.put("target", "0");
			hashMap.put("feedback", "0");
			num = 1;
		} else {
			// For a reply, feedback is the chain from getFeedBackId. target is the id of the
			// comment's first reply if there is one, otherwise the comment's own id. num is the
			// reply count plus 2, so 3 replies give "5" and a null reply list gives 2.
			String feedback = getFeedBackId(pos);
			hashMap.put("feedback", feedback);
			String target;
			if (commentList.get(pos).feedback != null
					&& commentList.get(pos).feedback.size() > 0) {
				target = commentList.get(pos).feedback.get(0).comment_id;
			} else {
				target = commentList.get(pos).comment_id;
			}
			hashMap.put("target", target);
			if (commentList.get(pos).feedback == null) {
				num = 2;
			} else {
				num = commentList.get(pos).feedback.size() + 2;
			}
		}
		hashMap.put("num", "" + num);
		QcttHttpClient.post("/Comment/setNewComment",
				hashMap, new TypeStringHttpHandler() {

					@Override
					public void onSuccess(String result) {
						// On success the edit box is cleared, page reset to 0, isSelComent set and
						// the list reloaded. sendCommentReward runs before replyType is reset, so
						// it still knows whether this was a reply.
						boolean jsonJudger = JsonJudger.JsonJudger(result,
								"statusCode", "400");
						DialogUtils.dismiss();
						if (jsonJudger) {
							edt_comment_text.setText("");
							page = 0;
							isSelComent = true;
							if (!replyType) {
								QcttGlobal.showToast(context, "回复成功");
							}
							getMyCommandList(newsID, page);
							sendCommentReward();
						} else {
							// The toast shows the server's "message", or "评论失败" when that is
							// blank.
							String hintInfoString = JsonJudger.getKeyValue(
									result, "message");
							if (StringUtils.isBlank(hintInfoString)) {
								hintInfoString = "评论失败";
							}
							QcttGlobal.showToast(context, hintInfoString);
						}
						// replyType returns to true after every response, so the next post is a
						// top-level comment unless a reply is chosen again.
						replyType = true;
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						DialogUtils.dismiss();
						QcttGlobal.showToast(context, "评论失败");
						replyType = true;
					}
				});
	}

	/**
	 * 评论成功奖励金币
	 */
	private void sendCommentReward() {
		// Reward rules. A reply gives type "8", score "1" and no gold. A comment with rewardType
		// "6" or "7" uses that type with score "10" and goldScore "10". Any other non-blank
		// rewardType is sent as the type with empty score and goldScore. No rewardType gives type
		// "5", score "2" and goldScore "10". The reward is sent only when the user is logged in.
		String type, score = "", goldScore = "", isAddGoldCoin;

		type = "5";
		score = "";
		goldScore = "";
		// 默认1代表会增加金币
		isAddGoldCoin = "1";
		if (!replyType) {
			// 回复评论，不增加金币
			type = "8";
			score = "1";
			isAddGoldCoin = "0";
		} else {
			// 评论文章，开始给奖励
			if (!StringUtils.isBlank(rewardType)) {
				type = rewardType;
				if (rewardType.equals("6")) {
					score = "10";
					goldScore = "10";
				} else if (rewardType.equals("7")) {
					score = "10";
					goldScore = "10";
				}
			} else {
				score = "2";
				goldScore = "10";
			}
		}
		if (UserInfoHelper.isLogin()) {
			setReward(type, score, isAddGoldCoin, goldScore);
		}
	}

	/**
	 * 上传积分奖励
	 */
	private void setReward(String type, String score, String isAddGoldCoin,
			String goldScore) {
		// Posts the four values. Both callbacks post JIFEN_HINT so myHandler handles the result,
		// with "0" as the body when the request fails.
		HashMap<String, String> upParamsMap = new HashMap<>();
		upParamsMap.put("type", type);
		upParamsMap.put("score", score);
		upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
		upParamsMap.put("goldScore", goldScore);
		QcttHttpClient.post("/Integralmall/setReward",
				upParamsMap, new TypeStringHttpHandler() {

					@Override
					public void onSuccess(String result) {
						Message message = new Message();
						message.obj = result;
						message.what = JIFEN_HINT;
						myHandler.sendMessage(message);
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						Message message = new Message();
						message.obj = "0";
						message.what = JIFEN_HINT;
						myHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 积分奖励提醒
	 */
	private void setCalAfterSign(String info) {
		// Shows "+gold" only when the body passes the statusCode "200" check and gold parses above
		// zero; for example, gold "5" shows "+5". Parse errors are swallowed.
		if (!StringUtils.isBlank(info)) {
			boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode",
					"200");
			if (jsonJudger) {
				try {
					GoldScoreBean goldScoreBean = JsonUtils.parser(info,
							GoldScoreBean.class);
					if (!StringUtils.isBlank(goldScoreBean.gold)
							&& Integer.valueOf(goldScoreBean.gold) > 0) {
						String hintInfo = "+" + goldScoreBean.gold;
						showScoreHint(hintInfo);
					}
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Shows and animates the label, then hides it after 1000 ms through a Handler on the calling
	 * thread's looper.
	 */
	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tv_score_hint != null) {
					tv_score_hint.setVisibility(View.GONE);
				}
			}
		}, 1000);
	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Labels the last update with the current date and time.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		// While a request is running, the pull does nothing. Otherwise page resets to 0 and
		// isSelComent is cleared before the reload.
		if (!isLoadDataFlag) {
			page = 0;
			isSelComent = false;
			if (commentTypeAdapter != null) {
				commentTypeAdapter.setAdapaterData(commentList, praiseList,
						onShowContentClickListener, onShowAllClickListener,
						onPlayVoiceClickListener);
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
		// The page number advances only when the list holds rows and the last load succeeded, so a
		// failed page is requested again; for example, a failed page 1 is asked for again on the
		// next pull. While a load is running, the spinner stops at once, because no response will
		// end this pull.
		if (!isLoadDataFlag) {
			if (commentList != null && commentList.size() > 0
					&& isGetLastInfoSuc) {
				page++;
			}
			isSelComent = false;
			getMyCommandList(newsID, page);
		} else {
			ptr_scollview.onRefreshComplete();
		}
	}

	/** 设置当前评论类型 */
	private void setCommentTypeImage() {
		// Text mode shows the edit box and the "发送" label. Voice mode shows the record button and
		// an empty send label.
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

	@Override
	protected void onDestroy() {
		// Releases the voice player and stops the executor from accepting new playback tasks.
		super.onDestroy();
		MediaManager.release();
		voiceExecutor.shutdown();
	}
}
