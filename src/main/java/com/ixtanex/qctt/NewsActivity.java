/*
 * Shows one news article in a WebView that sits as a header row of a pull-to-refresh comment list,
 * and manages that article's comments, collection state, sharing and point rewards. Startup runs
 * onCreate, then initView, initData, setDataDetailInfo and settingWeb; when the page finishes
 * loading, the first comment page is requested through VolleyDao. Results come back on worker
 * threads and reach the UI through myHandler or ThreadUtils.post. These paths share state:
 * commentList, page, isLoadDataFlag, the reply target (replyType, selPos) and isShownFlag. Voice
 * comments are recorded, sent to Qiniu storage with a server-issued token, and then posted as a
 * comment whose content is the file's URL.
 */
package com.ixtanex.qctt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.ixtanex.qctt.adapters.CommentTypeAdapter;
import com.ixtanex.qctt.adapters.MyShareAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JsInterface;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.dao.OnShareClickLIstner;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.GoldScoreBean;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.domain.NewsCommentBean.CommentInfo;
import com.ixtanex.qctt.domain.WheCollection;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.utils.WebUtils;
import com.ixtanex.qctt.viewholder.CommentAdapterCallBack;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioBeforeRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioFinishRecorderListener;
import com.ixtanex.qctt.voice.MediaManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.solvovo.utils.volley.VolleyDao.MyErrorListener;
import com.solvovo.utils.volley.VolleyDao.MyListener;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页
 */


@SuppressLint({ "ClickableViewAccessibility" })
public class NewsActivity extends BaseActivity  implements View.OnTouchListener,OnRefreshListener2<ListView>,OnGestureListener,PlatformActionListener {   
	    // Log tag for this activity, taken from the runtime class name.
	    private String TAG = getClass().getName();
	    
	    
	    
	    // Queue tag attached to comment-list requests in getMyCommandList; onPause cancels every
	    // request carrying it.
	    private static String PAGERTAG = "submitComment";
	    
		private Context context;
		private RelativeLayout rl_news_bottom;
		private View footView;

		/**
		 * 网页加载出错
		 */
		private static final int MESSAGE_NET_ERROR = 1;

		/**
		 * 获取评论列表成功
		 */
		private static final int MESSAGE_LOAD_COMENT_LIST_SUCESS = 2;

		/**
		 * 获取评论列表失败
		 */
		private static final int MESSAGE_LOAD_COMENT_LIST_FAIL = 3;

		/**
		 * 分享失败
		 */
		private static final int SHARE_FAIL = 4;
		
		/**
		 * 分享成功
		 */
		private static final int SHARE_SUCCESS = 5;
	    
		private ProgressBar progressbar;
		private WebView wv_news;
		private RelativeLayout rl_back;
		private ImageView share_news;
		// Static so that the static newsHandler can reach the collect icon; onDestroy clears it
		// only when the view belongs to the activity being destroyed.
		private static ImageView collection_news;//收藏
		private LinearLayout layout_head_action;
	
		private ListView lv_newsList;
		private ImageView iv_error;
		private String title;
		private String picUrl;
		private String shareUrl; 
		private String newsID;
		private VolleyDao volleyDao;
		

		// Holds whichever share or login dialog was opened last; the cancel button and the share
		// grid listener dismiss this reference.
		private Dialog dialog_share = null;
		

		private Button cancel_share;
		
		// Mirrors the server's collect state ("1" collected, "0" not); dealWithCollection sends
		// the opposite value, and only setCollection writes it.
		private String collectionType="0";// 0取消收藏，1已经收藏
	
		private RelativeLayout rl_title_news;
		private EditText edt_comment_text;
		private TextView tv_comment_nums;
	  

		private TextView tv_title;
		private String userId;//用户的userID
		
		//评论数量
		private ImageView iv_num_pic;
		// Starts as the count passed in the intent and is replaced by the server total after each
		// successful load; setCommentInfoFail uses it to choose between a failure hint and an
		// empty hint.
		private String commentNums;
		
		
		// Zero-based comment page index; reset to 0 on refresh or after posting, and advanced only
		// by onPullUpToRefresh.
		private int page = 0;
		// Allows one comment-list request at a time; getMyCommandList sets it and both Volley
		// listeners clear it.
		private boolean isLoadDataFlag = false;
		// The backing list passed to CommentTypeAdapter; it holds either server comments or the
		// single placeholder row that addFlagData builds.
		private List<CommentInfo> commentList=null;
		
		private CommentTypeAdapter commentTypeAdapter;
		
		private NewsCommentBean commentListBean;
		
		private TextView tv_list_state;
		
		
		private TextView tv_score_hint;
		
		/**
		 * 动画
		 */
		private Animation animation;
		//显示获取积分
		private final static int JIFEN_HINT = 6;
		
		// Reward type from the intent; sendCommentReward uses it for comments on the article
		// itself.
		private String rewardType;
		
		
		private TextView tv_send;
		
		// True between setDataDetailInfo or onResume and onPause; callbacks check it so a hidden
		// page shows no toasts and keeps its list unchanged.
		private boolean isShownFlag;//当前页面是否显示
		
		// Set false by a failed list load, which stops onPullUpToRefresh from advancing page, so
		// the next pull retries the same page.
		private boolean isGetLastInfoSuc = true;
		
		// False while a collect request is pending; setCollection or a failed reply sets it back
		// to true, and until then a tap on the icon only shows a wait toast.
		private boolean wheChecked = true;
		
		private ImageView iv_comment_type;
		
		//网页是否已加载
		private boolean isLoadWebView = false;
		
		// Read from the "isAction" extra; settingWeb uses it to choose between the two
		// URL-building branches.
		private boolean isActionNews;//是发起导出的通知。
		
		
		 // Ids of comments praised in this session; getPraiseType searches it to decide whether a
		 // tap praises or withdraws praise.
		 private List<String> praiseList = new ArrayList<String>();
		 
		 // Set false with selPos by a reply tap; submitReplay reads both, and its response resets
		 // this to true. selPos itself is not reset.
		 private boolean replyType = true;//回复的时候判断是回复新闻，还是具体的人：true是回复新闻
		 
		 private int selPos = -1;
		 
		 
		 //是否用文字评论
		 private boolean commentTextTypeFlag = true;
		 
		 //评论类型，1是文本，2是语音
		 private String comment_new_type = "1";
		 
		 //语音时长
		 private String lasting;
		
		// Maps a Volley success to an action by the int tag passed in, so one listener class
		// serves both comment submission and list loading.
		private class mRequestListener implements MyListener{
			private int TAG ;
			
			
			
			public mRequestListener(int TAG ) {
				super();
				this.TAG = TAG;
			}
			@Override
			public Listener<String> getMylistener() {
				return new Listener<String>() {
					@Override
					public void onResponse(String obj) {
						// Closes the progress dialog if it is showing, before the result is
						// handled.
						if(processDialog!=null && processDialog.isShowing()){
							processDialog.cancel();
						}
						// Cleared before the switch so that the reload started in the submit
						// branch is not blocked by the request that just ended.
						isLoadDataFlag = false;
						switch (TAG) {
						case SUMBIT_COMMAND_TAG://提交评论
							// In this class a reply that JsonJudger matches on statusCode "400"
							// counts as success; only the reward reply in setCalAfterSign is
							// checked against "200".
							boolean jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
							if(jsonJudger){
								edt_comment_text.setText("");
								ScreenUtils.showtoast_OK(context, "评论成功！");
								// Posting a comment restarts the list at the first page so the new
								// comment appears at the top of a fresh load.
								page = 0;
								//处理评论信息
								getMyCommandList(newsID, userId, page);
							}else{
								QcttGlobal.showToast(context, "评论失败！");
							}
							break;
						case GET_COMMAND_LIST_TAG:
							// The raw JSON goes to the main thread through myHandler; when the
							// page is hidden the reply is dropped and the list stays as it was.
							if(isShownFlag) {
								Message message = new Message();
								message.obj = obj;
								message.what =  MESSAGE_LOAD_COMENT_LIST_SUCESS;
								myHandler.sendMessage(message);
							}
							break;
						default:
							break;
						}
					}
				};
			}
		}
		
		
		/**
		 * 提交评论
		 */
		private final int SUMBIT_COMMAND_TAG = 0x001;
		
		/**
		 * 获取评论列表
		 */
		private final int GET_COMMAND_LIST_TAG = 0x002;
		
		
		
		/**
		 * 错误返回接口
		 */
		public class myErrorListener implements MyErrorListener{

			/**
			 * Selects the failure branch below; it uses the same tag values as mRequestListener.
			 */
			private int  TAG;
			@Override
			public ErrorListener getMyErrorListener() {
				return new ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						if(processDialog!=null && processDialog.isShowing()){
							processDialog.cancel();
						}
						// Clears the pending scroll to the comments so that a later successful
						// load does not jump.
						isSelComent = false;
						isLoadDataFlag = false;
						switch (TAG) {
						case SUMBIT_COMMAND_TAG://提交评论
							if(isShownFlag) {
								ScreenUtils.showtoast_OK(context, "评论失败！");
							}
							break;
						case GET_COMMAND_LIST_TAG:
							if(isShownFlag) {
								Message message = new Message();
								message.what =  MESSAGE_LOAD_COMENT_LIST_FAIL;
								myHandler.sendMessage(message);
							}
							break;
						default:
							if(isShownFlag) {
								QcttGlobal.showToast(NewsActivity.this, "获取数据失败！");
							}
							break;
						}
						
					}
					
				};
			}
			
			public myErrorListener(int TAG) {
				super();
				this.TAG = TAG;
			}
			
		}
		
		// initView must run before initData because initData wires listeners onto the views it
		// finds. The gesture detector is created before either, because onTouch forwards every
		// touch to it.
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			context = this;
			setContentView(R.layout.activity_news);
			// The activity acts as both context and OnGestureListener; each of its gesture
			// callbacks below returns false.
			mGestureDetector = new GestureDetector(this);
			initView();
			initData();
			MobclickAgent.setSessionContinueMillis(3000);
		}
	
		private void initView() {
			progressbar = (ProgressBar) findViewById(R.id.progressbar);
			ptr_scollview = (PullToRefreshListView) findViewById(R.id.ptr_scollview);
			// The inner ListView of the pull-to-refresh wrapper receives the headers, the footer
			// and the adapter.
			lv_newsList=ptr_scollview.getRefreshableView();
			
			View header = View.inflate(this, R.layout.news_head_view, null);
			// The WebView header is list row 0 and the action header is row 1, so the first
			// comment sits at row 2, the position used by setSelection(2).
			lv_newsList.addHeaderView(header);
			
			wv_news = (WebView) header.findViewById(R.id.webview_my);
			
			View action =  View.inflate(this, R.layout.news_head_action, null);
			layout_head_action =(LinearLayout)action.findViewById(R.id.layout_head_action) ;
			// Added with isSelectable false so that taps on the action bar do not count as list
			// item clicks.
			lv_newsList.addHeaderView(layout_head_action,null,false );
			
			edt_comment_text =(EditText)findViewById(R.id.edt_comment_text);
			
			 btn_comment_voice = (AudioRecordButton)findViewById(R.id.btn_comment_voice);
			 
			 iv_comment_type =(ImageView)findViewById(R.id.iv_comment_type);
			
			rl_back =(RelativeLayout)findViewById(R.id.rl_back);
			share_news=(ImageView)findViewById(R.id.share_news);
			
			collection_news=(ImageView)findViewById(R.id.collection_news);
		
			rl_news_bottom =(RelativeLayout)findViewById(R.id.rl_news_bottom);
			tv_comment_nums=(TextView)findViewById(R.id.tv_comment_nums);
			rl_title_news = (RelativeLayout)findViewById(R.id.rl_title_news);
			iv_error = (ImageView)findViewById(R.id.iv_error);
			
			footView =  View.inflate(context, R.layout.view_list_foot, null);
			tv_list_state = (TextView)footView.findViewById(R.id.tv_list_state);
			// Footer whose text shows the loading, more-data, no-more-data or failure state of the
			// list.
			lv_newsList.addFooterView(footView,null,false );
			
			iv_num_pic = (ImageView)findViewById(R.id.iv_num_pic);
			
			
			
			
			tv_score_hint = (TextView)findViewById(R.id.tv_score_hint);
			tv_send = (TextView)findViewById(R.id.tv_send);
			
			//定义webview中调用android函数的实例接口
			wv_news.addJavascriptInterface(new JsInterface(this, null),"valueListener");
			// Share and collect stay hidden until onPageFinished reveals them, so neither works
			// before the article has loaded.
			share_news.setVisibility(View.INVISIBLE);
			collection_news.setVisibility(View.INVISIBLE);
			
			//判断是否需要换色
			if(QcttGlobal.isNetColor) {
				// Uses the theme colour from QcttGlobal when isNetColor is set, otherwise the
				// standard title colour.
				rl_title_news.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			} else {
				rl_title_news.setBackgroundColor(getResources().getColor(R.color.title_main));
			}
			
			// Applies the starting text mode (commentTextTypeFlag is true) once the comment views
			// are found.
			setCommentTypeImage();
		}
		
		
		
		
		
		
		// Reads the intent extras, wires listeners and the voice recorder, shows the starting
		// comment count, then loads the article.
		private void initData() {
			
			
			// A blank userID is normalised to "0", which the rest of the class treats as not
			// logged in.
			if(StringUtils.isBlank(BaseApplication.userID)) {
				BaseApplication.userID = "0";
			}
			animation =AnimationUtils.loadAnimation(context, R.anim.score_anim);
			
			volleyDao = VolleyDao.getInstance(this);
			
			title =  getIntent().getStringExtra("title");
			picUrl =  getIntent().getStringExtra("picUrl");
			rewardType =  getIntent().getStringExtra("rewardType");
			isActionNews =  getIntent().getBooleanExtra("isAction",false);
			commentNums = getIntent().getStringExtra("commentNums");
			// userId comes from the cached "username" value, defaulting to "0"; setDataDetailInfo
			// falls back to BaseApplication.userID when it is blank or "0".
			userId=CacheUtils.getString("username", "0");
			newsID =getIntent().getStringExtra("resourceLoc");
			// newsID is written to the cache here and read back from it in setDataDetailInfo, so
			// both must use the "newsID" key.
			CacheUtils.putString("newsID", newsID);
			instance.init(imageLoaderOptions.imgconfig_brand);
			ptr_scollview.setOnRefreshListener(this);
			edt_comment_text.setOnClickListener(onClickListener);
			// The list and the WebView both forward touches to the gesture detector through
			// onTouch.
			lv_newsList.setOnTouchListener(this);
			share_news.setOnClickListener(onClickListener);
			iv_error.setOnClickListener(onClickListener);
			rl_back.setOnClickListener(onClickListener);
			collection_news.setOnClickListener(onClickListener);
			tv_comment_nums.setOnClickListener(onClickListener);
			iv_num_pic.setOnClickListener(onClickListener);
			tv_send.setOnClickListener(onClickListener);
			wv_news.setOnTouchListener(this);
			edt_comment_text.setOnClickListener(onClickListener);
			btn_comment_voice.setOnClickListener(onClickListener);
			 iv_comment_type.setOnClickListener(onClickListener);
			
			
			// After a recording ends, the comment is marked as voice (type "2") and its length is
			// kept as text; for example 3.5f seconds becomes "3.5". The upload then starts with
			// getToken.
			btn_comment_voice.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
				public void onFinished(float seconds, String filePath) {
					if (!DialogUtils.isShowing()) {
						DialogUtils.showLoadingMessage(context, "正在上传...",true, onCancelListener);
					}
					
					comment_new_type = "2";
					lasting ="" + seconds;
					getToken(filePath, AudioRecordButton.voiceName+".mp3");
				}
			},new AudioBeforeRecorderListener() {
				
				@Override
				public void onBeforeRecorder() {
					// Stops any comment playback and resets its icon before recording, so the two
					// do not overlap.
					if(viewanim!=null) {
						viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
						viewanim =null;
					}
					
					MediaManager.release();
				}
			});
			// A missing count from the intent is shown as "0".
			if(StringUtils.isBlank(commentNums)) {
				tv_comment_nums.setText("0");
			} else {
				tv_comment_nums.setText(""+commentNums);
			}
			
			isLoadWebView = false;
			
			//设置webview
			setDataDetailInfo();
			
		}
		
		
		// First step of the voice upload: a POST with no parameters returns JSON whose "token"
		// field authorises the Qiniu upload. A parse failure or a request failure shows an error
		// toast and closes the upload dialog.
		private void getToken(String filePath, String fileName) {
			// 获取token
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.news.example/index.php/Token/getToken",
					
					new RequestCallBack<String>() {

						private String token;

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);

							// 得到token
							try {
								// A reply without a "token" key throws JSONException, which ends
								// the upload in the catch block below.
								token = (String) new JSONObject(result).get("token");
							} catch (JSONException e) {
								e.printStackTrace();
								ScreenUtils.showtoast_ERROR(getApplicationContext(), "语音上传失败!");
								DialogUtils.dismiss();
								return;
							}

							// 上传
							File file = new File(filePath, fileName);
							// The storage key is a 12-digit timestamp (two digits each for year,
							// month, day, hour, minute and second) plus ".mp3".
							String qiniuFileName = generateFileName() + ".mp3";
							upload(token, file, qiniuFileName);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ScreenUtils.showtoast_ERROR(getApplicationContext(), "语音上传失败!");
							DialogUtils.dismiss();
						}
					});

		}

		// Formats the current time as yyMMddHHmmss to build upload names.
		private String generateFileName() {
			SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
			Date now = new Date();
			return PIC_NAME_FMT.format(now);
		}

		// Puts the file into Qiniu storage under fileName. On success the public URL built from
		// that name becomes the comment content, with type "2". On failure it shows a toast and
		// closes the dialog.
		private void upload(String token, File file, final String fileName) {

			UploadManager uploadManager = new UploadManager();
			uploadManager.put(file, fileName, token, new UpCompletionHandler() {
				@Override
				public void complete(String key, com.qiniu.android.http.ResponseInfo info,
						JSONObject response) {

					String url = "http://media.news.example/" + fileName;
					System.out.println(url+":语音路径");
					if (info.isOK()) {
						comment_new_type = "2";
						// submitComment repeats the network, newsID and empty-content checks
						// before posting the URL as the comment body.
						submitComment(url);
					} else {
						ScreenUtils.showtoast_ERROR(getApplicationContext(),"发送失败!");
						DialogUtils.dismiss();
					}
				}
			}, null);
		}
		
		/**
		 * 从sd卡中读取指定文件，并返回string
		 * @param dirPath
		 * @param fileName
		 * @return
		 */
		public static String read(String dirPath, String fileName) {
			// Joins every line of the file with no separators and returns "" when the file is
			// missing or reading throws.
			String result = "";
			File file = new File(dirPath, fileName);
			if (file.exists()) {
				try {
					FileReader fileReader = new FileReader(file);
					BufferedReader reader = new BufferedReader(fileReader);
					String tmp = "";
					while ((tmp = reader.readLine()) != null) {
						result += tmp;
					}
					fileReader.close();
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		
		// Adapter callback keyed by a type string: "1" starts a reply to the comment at pos, "2"
		// toggles praise, "3" opens the linked article, and "4" toggles voice playback.
		private CommentAdapterCallBack commentAdapterCallBack = new CommentAdapterCallBack() {
			@Override
			public void dealWithClick(String type,int pos,View view) {
				if(type.equals("1")){
					//回复
					replyType = false;
					selPos = pos;
					
					
					edt_comment_text.setFocusable(true);
					edt_comment_text.setFocusableInTouchMode(true);
					edt_comment_text.requestFocus();
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
					// The flag value 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens
					// even though the focus was set by code.
					inputManager.showSoftInput(edt_comment_text, 2);
				}else if(type.equals("2")){
					//点赞
					submitPraise(pos);
				}else if(type.equals("3")){
					//回复详情
					openNewsInfo(pos);
				}else if(type.equals("4")) {
					// A second tap on the comment that is already playing stops it; a tap on
					// another comment switches playback to that one.
					if(selVoicePos==pos) {
						selVoicePos = -1;
						stopPlayVoice();
					} else {
						
						selVoicePos = pos;
						//语音
						CommentInfo tempInfo = commentList.get(pos);
						String voicePath = tempInfo.comment_content;
						
						playVoice(voicePath,view);
					}
				}
			}
			
		};
		
		// Position of the comment whose voice is playing, or -1 when none is; used only for
		// toggling in the callback above.
		private int selVoicePos = -1;
		
		// Resets the animated icon and releases the shared MediaManager player.
		private void stopPlayVoice() {
			
			if(viewanim!=null) {
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim =null;
			}
			MediaManager.release();
		}
		
		// Blank paths are ignored. Before playing, any earlier animation is reset and the page's
		// own audio is stopped through the stopaudio() script. The tapped view must be a
		// RelativeLayout whose first child is a FrameLayout whose first child is the icon; a
		// different layout makes these casts throw.
		private void playVoice(String voicePath,View parentView){
			if(!StringUtils.isBlank(voicePath)) {
				if(viewanim!=null) {
					viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
					viewanim =null;
				}
				
				if(wv_news!=null) {
					wv_news.loadUrl("javascript:stopaudio()");
				}
				
				RelativeLayout myView = (RelativeLayout)parentView;
				FrameLayout myLayout = (FrameLayout)myView.getChildAt(0);
				
				viewanim = myLayout.getChildAt(0);
				
				viewanim.setBackgroundResource(R.drawable.voice_play);
				// The voice_play background must be an AnimationDrawable for this cast and start()
				// to work.
				AnimationDrawable drawable = (AnimationDrawable)viewanim.getBackground();
				drawable.start();
				
				MediaManager.playSound(voicePath, new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// When playback ends the static icon comes back and selVoicePos is
						// cleared, so the next tap on that comment plays it again.
						viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
						selVoicePos = -1;
						DialogUtils.dismiss();
					}
				});
			}
		}
		
		/**
		 * 打开评论的新闻
		 * @param pos
		 */
		private void openNewsInfo(int pos) {
			// A jumptype that is not an integer leaves this method without acting. Otherwise the
			// comment's content, url and img are passed as the target's title, location and
			// picture to JumpTypeAddOtherDao.
			CommentInfo tempInfo = commentList.get(pos);
			ArticleJumpInfo  articleJumpInfo = new ArticleJumpInfo();
			int jumpType = 0;
			try {
				jumpType = Integer.parseInt(tempInfo.jumptype);
				
				
			} catch (Exception e) {return;}
			{
				articleJumpInfo.jumpType = jumpType;
				articleJumpInfo.title = tempInfo.comment_content;
				articleJumpInfo.resourceLoc = tempInfo.url;
				articleJumpInfo.picUrl = tempInfo.img;
				JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
			}
		}
		
		// Click dispatcher for the top bar, the comment bar, the count views, the error image and
		// the dialog's cancel button, chosen by view id.
		OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				switch (v.getId()) {
				
				//错误时点击重新加载
					case R.id.iv_error:
						// Retrying works only when online. It clears isLoadWebView so that the
						// finished page requests comments again, then reloads both the article and
						// the collect state.
						if (QcttGlobal.isNetworkAvailable(NewsActivity.this)) {
							wv_news.setVisibility(View.VISIBLE);
							rl_news_bottom.setVisibility(View.VISIBLE);
							iv_error.setVisibility(View.GONE);
							 isLoadWebView = false;
							 settingWeb(newsID);
							//加载收藏
							detectionCollec();
						}
						break;
					case R.id.rl_back:
						NewsActivity.this.finish();
						break;
					//分享
					case R.id.share_news:
						if(QcttGlobal.isNetworkAvailable(context)){
							setDialog(R.id.share_news);
							
						}else {
							QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
							}
							
						break;
						//点击收藏
					case R.id.collection_news:
						
						if(QcttGlobal.isNetworkAvailable(context)){
							// While a collect request is pending, another tap only shows a wait
							// toast.
							if(wheChecked){
								dealWithCollection();
							}else{
								Toast.makeText(context, "正在执行您的操作，请稍后", Toast.LENGTH_SHORT).show();
							}
						}else{
							QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
						}
						
					
						break;
						
					case R.id.iv_comment_type :
						// Switches between text and voice input, and setCommentTypeImage updates
						// the views to match.
						commentTextTypeFlag = !commentTextTypeFlag;
						
						
						setCommentTypeImage();
					
						
						
						
						break;
						case R.id.tv_send://发表评论
							// Text comments are sent with type "1" and length "0", overwriting any
							// values left by an earlier voice comment.
							comment_new_type = "1";
							lasting = "0";
							String content = edt_comment_text.getText().toString();
							submitComment(content);
							break;
					case R.id.tv_comment_nums  ://跳转到评论页面
					case R.id.iv_num_pic  ://跳转到评论页
						// Row 2 is the first comment, after the WebView header and the action
						// header.
						lv_newsList.setSelection(2);
						break;	
					//取消分享	
					case R.id.btn_cancle_share:
						dialog_share.dismiss();
						
						break;
					
					
					default:
						break;
				}
			}

		};
		
		private boolean isSelComent = false;
		
		/**
		 * 已登录时收藏或取消收藏，未登录时弹出登录框
		 */
		private void dealWithCollection() {
			// A user counts as logged in when userID is neither blank nor "0". In that case
			// wheChecked is cleared until the reply arrives, and the request asks for the opposite
			// of the current collectionType.
			if(!StringUtils.isBlank(BaseApplication.userID) && !BaseApplication.userID.equals("0")) {
				wheChecked = false;
				if(collectionType.equals("1")) {
					collection("0");
				} else {
					collection("1");
				}
			} else {
				if(StringUtils.isBlank(BaseApplication.userID)) {
					BaseApplication.userID = "0";
				}
				String dialogTitle;
				int logintype;
				if(BaseApplication.userID.equals("0")) {
					// Users who are not logged in get the login layout. Its grid uses
					// OnShareClickLIstner with logintype 0, and "isFromDialogNew" is cached as
					// true for that flow.
					dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_login, null);
					dialogTitle = "请登录";
					logintype = 0;
				} else {
					dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_share, null);
					dialogTitle = "分享至";
					logintype = 1;
				}
				cancel_share = (Button) dialog_share
						.findViewById(R.id.btn_cancle_share);
				tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
				tv_title.setText(dialogTitle);
				GridView gv_shareicon  = (GridView) dialog_share
						.findViewById(R.id.gv_shareicon);
				
				MyShareAdapter myShareAdapter = new MyShareAdapter(logintype);
				gv_shareicon.setAdapter(myShareAdapter);
				if(logintype==1){
					gv_shareicon.setOnItemClickListener(onItemClickListener);
				}else {
					CacheUtils.putBoolean("isFromDialogNew", true);
					int type = 1;
					gv_shareicon.setOnItemClickListener(new OnShareClickLIstner(logintype,this,dialog_share,shareUrl,dialogTitle, picUrl,type));
				}
				
				cancel_share.setOnClickListener(onClickListener);
			}
		}
		
		// The checks run in order: network, then newsID, then empty content. Only when all pass is
		// the comment posted with the current reply target, type and length.
		private void submitComment(String content) {
			if (!QcttGlobal.isNetworkAvailable(context)) {
				QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			} else if (TextUtils.isEmpty(newsID)) {
				Toast.makeText(NewsActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(content)) {
				Toast.makeText(NewsActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				
				submitReplay(selPos,replyType,content,comment_new_type,lasting);
			}
		}
		
		// Prepares the page for display. It resets the visibility flags, reads newsID from the
		// cache, disables pulling until comments load, and gives the adapter an empty list. When
		// online it loads the article the first time and only reloads comment page 0 after that.
		// When offline it shows the error image instead.
		private void setDataDetailInfo() {
			isShownFlag = true;
			isGetLastInfoSuc = true;
			
		   newsID = CacheUtils.getString("newsID", "0");
			
			ptr_scollview.setVisibility(View.VISIBLE);
			ptr_scollview.setMode(Mode.DISABLED);

			commentList = new ArrayList<CommentInfo>();
			//这里进行更新时，需要改变
			if(commentTypeAdapter==null) {
				commentTypeAdapter  = new CommentTypeAdapter(getApplicationContext(), commentList,praiseList, commentAdapterCallBack,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
				// The adapter keeps the list created just above, while commentList now points to a
				// new list. The adapter receives that new list on its next setAdapaterData call,
				// such as the ones in setComment or addFlagData.
				commentList = new ArrayList<CommentInfo>();
				
				lv_newsList.setAdapter(commentTypeAdapter);
			} else if(commentTypeAdapter!=null) {
				commentTypeAdapter.setAdapaterData(commentList,praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener); 
				commentTypeAdapter.notifyDataSetChanged();
			}
			
			// Falls back to the application-wide user id when the cached one is blank or "0".
			if(StringUtils.isBlank(userId) || userId.equals("0")) {
				userId = BaseApplication.userID;
			}
			
			if (QcttGlobal.isNetworkAvailable(this)) {
				wv_news.setVisibility(View.VISIBLE);
				if(!isLoadWebView) {
					 settingWeb(newsID);
					 
					//加载收藏
					detectionCollec();
				} else {
					tv_list_state.setVisibility(View.VISIBLE);
					tv_list_state.setText(getResources().getString(R.string.loading));
					ptr_scollview.setMode(Mode.BOTH);
					page = 0;
					getMyCommandList(newsID, userId, page);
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
		
		// Marks the page as visible again, so list results and toasts are applied, and resumes any
		// paused voice playback.
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			isShownFlag = true;
			MediaManager.resume();
			
		}
		
	
		
		// Asks the server on a worker thread whether this user has collected the article. On a
		// reply judged successful, it parses WheCollection on the main thread and sets the icon
		// through setCollection. Any other reply leaves the icon and collectionType as they were.
		private void detectionCollec(){
			HashMap<String, String> upParamsMap = new HashMap<String, String>();
			upParamsMap.put("newsId", newsID);
			upParamsMap.put("userId", userId);
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					final String wheCollecService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Comment/getCollect", upParamsMap);
					
					boolean judger = JsonJudger.JsonJudger(wheCollecService, "statusCode", "400");
					if(judger){
						ThreadUtils.post(new Runnable() {
							
							@Override
							public void run() {
								Gson gson = new Gson();
								WheCollection wheCollection = gson.fromJson(wheCollecService, WheCollection.class);
								if(wheCollection.collection){
									setCollection("1");
								}else{
									setCollection("0");
								}
								}
							});
						}else{
							
							ThreadUtils.post(new Runnable() {
								
								@Override
								public void run() {
									
								}
							});
					}
				}
			});
		}
		// Sends the collect ("1") or uncollect ("0") request on a worker thread and shows its
		// result on the main thread. A successful collect also requests reward type "3" (score
		// "1", gold "5"). A failed reply sets wheChecked back to true so the user can try again.
		private void collection(final String collectype){
			DialogUtils.showLoadingMessage(context, "正在加载...",true, onCancelListener);
			HashMap<String, String> upParamsMap = new HashMap<String, String>();
			upParamsMap.put("newsId", newsID);
			upParamsMap.put("userId", userId);
			upParamsMap.put("collectionType", collectype);
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					final String collecService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Comment/Addcollection", upParamsMap);
					Log.i(TAG, "URl :"+Constants.HOST_URL+"/Comment/Addcollection");
					DialogUtils.dismiss();
					ThreadUtils.post(new Runnable() {
						
						@Override
						public void run() {
							boolean judger = JsonJudger.JsonJudger(collecService, "statusCode", "400");
							if(judger){
								if(collectype.equals("1")){
									QcttGlobal.showToast(context, "收藏成功！");
									setCollection("1");
									setReward("3", "1", "1","5");
									
								}else{
									QcttGlobal.showToast(context, "取消收藏成功！");
									setCollection("0");
								}
							}else{
								QcttGlobal.showToast(context, "收藏操作失败成功！");
								wheChecked = true;
							}
						}
					});
				}
			});
		}
		
		// The single place where collectionType and the icon's selected state are changed
		// together. It also sets wheChecked back to true, which ends the pending state.
		private void setCollection(String collectionTypeStr) {
			if(collectionTypeStr.equals("1")){
				collectionType = "1";
				collection_news.setSelected(true);
			}else{
				collectionType = "0";
				collection_news.setSelected(false);
			}
			wheChecked = true;
			
		}
		/*
		 * 点击分享时的Dialog
		 */
		private void setDialog(int id) {
			// Opens the share dialog for the share button. Because logintype is fixed at 1 here,
			// taps in the grid go to onItemClickListener.
			switch (id) {
			case R.id.share_news:
				
				dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_share,
						null);
				cancel_share = (Button) dialog_share
						.findViewById(R.id.btn_cancle_share);
				tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
				GridView gv_shareicon  = (GridView) dialog_share
						.findViewById(R.id.gv_shareicon);
				
				int logintype = 1;
				tv_title.setText("分享至");
				
				MyShareAdapter myShareAdapter = new MyShareAdapter(logintype);
				gv_shareicon.setAdapter(myShareAdapter);
				if(logintype==1){
					gv_shareicon.setOnItemClickListener(onItemClickListener);
				}else {
					 int type = 1;
					 gv_shareicon.setOnItemClickListener(new OnShareClickLIstner(logintype,this,dialog_share,shareUrl,title, picUrl,type));
				 }

				cancel_share.setOnClickListener(onClickListener);
				break;

			default:
				break;
			}

		}
	
		// Every touch on the list or the WebView goes through the gesture detector. The value it
		// returns decides whether the touched view still handles the event.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
		
		// Created on the main thread when the field is set, so messages from worker threads and
		// ShareSDK callbacks are handled on the UI thread. The default dispatch runs first, then
		// the switch below.
		private Handler myHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case JIFEN_HINT://积分显示
					if (isShownFlag) {
						// The reply from setReward is applied only while the page is visible.
						String jsonString = (String) msg.obj;
						setCalAfterSign(jsonString);
					}
					break;
				case SHARE_FAIL:
					QcttGlobal.showToast(context, "分享失败！");
					break;
				case SHARE_SUCCESS:
					QcttGlobal.showToast(context, "分享成功！");
					break;
				case MESSAGE_LOAD_COMENT_LIST_FAIL:
					setCommentInfoFail();
					break;
				case MESSAGE_NET_ERROR:
					// A WebView load error hides both the article and the list and shows the retry
					// image.
					wv_news.setVisibility(View.GONE);
					ptr_scollview.setVisibility(View.GONE);
					iv_error.setVisibility(View.VISIBLE);
					break;
				case MESSAGE_LOAD_COMENT_LIST_SUCESS:
					String obj =(String) msg.obj;
					setCommentInfoSuc(obj);
					break;
				default:
					break;
				}
			}
		};
		// Record button shown in voice mode; it reports finished recordings through the listener
		// set in initData.
		private AudioRecordButton btn_comment_voice;
		
		// Ends the pull indicator and fills the list; isGetLastInfoSuc is set back to true so the
		// next pull-up moves to the next page.
		private void setCommentInfoSuc(String obj){
			isGetLastInfoSuc = true;
			if(isShownFlag) {
				ptr_scollview.onRefreshComplete();
				setComment(obj);
			}
		}
		
		// On a failed first page: if the article has comments, a failure placeholder is shown and
		// both pull directions stay open; otherwise the empty hint is shown with pull-down only. A
		// failed later page only shows a toast. Because isGetLastInfoSuc is now false, a failure
		// on page 1 leaves page at 1, and the next pull-up asks for page 1 again.
		private void setCommentInfoFail(){
			ptr_scollview.onRefreshComplete();
			isGetLastInfoSuc = false;
			if(isShownFlag) {
				if(page==0) {
					if(!StringUtils.isBlank(commentNums) && !commentNums.equals("0")) {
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
					
					
				}else{
					ScreenUtils.showtoast_OK(context, "获取评论列表数据失败！");
				}
			}		
		}
		
		
		// Turns raw touches from onTouch into the gesture callbacks below, each of which returns
		// false.
		GestureDetector mGestureDetector;
		@Override
		public boolean onDown(MotionEvent e) {
			
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			return false;
		}
		
		

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i(TAG, "onFling");
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			
		
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			
			
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}



		
		
		
		// Weibo gets a text post made of the title, or the app name when the title is blank,
		// followed by a space and picUrl, with picUrl as the image. Results come back to
		// onComplete and onError on this activity.
		private void shareSina() {
			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams sp = new Platform.ShareParams();
			String info = "";
			
			if(StringUtils.isBlank(title)) {
				info= getString(R.string.app_name)+" "+picUrl;
			} else {
				info = title+" "+picUrl;
			}
			
			sp.setText(info);
			sp.setImageUrl(picUrl);
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(this);
			// 关闭sso授权
			weibo.SSOSetting(true);
			weibo.share(sp);// 执行图文分享
		}
		/**
		 * 分享至qq
		 */
		private void shareToQQ() {
			// QQ gets the app name as title and the article title as text, or the app name when
			// the title is blank. shareUrl is the link and picUrl the image.
			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams qq = new Platform.ShareParams();
			qq.setTitle(getString(R.string.app_name));
			
			if(StringUtils.isBlank(title)) {
				qq.setText(getString(R.string.app_name));
			} else {
				qq.setText(title);
			}
			
			qq.setTitleUrl(shareUrl);
			
			qq.setImageUrl(picUrl);
			
			Platform qqq = ShareSDK.getPlatform(BaseApplication.getApplication(), QQ.NAME);
			qqq.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			qqq.share(qq);
		}
		/**
		 * 分享QQ空间
		 */
		private void shareQZone() {
			// Same content as the QQ share. When picUrl is blank, the local icon at
			// QcttGlobal.LocalIconPath is used as the image.
			ShareSDK.initSDK(BaseApplication.getApplication());
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle(getString(R.string.app_name));
			
			if(StringUtils.isBlank(title)) {
				sp.setText(getString(R.string.app_name));
			} else {
				sp.setText(title);
			}
			sp.setTitleUrl(shareUrl);
			if (!StringUtils.isBlank(picUrl)) {
				sp.setImageUrl(picUrl);
			} else {
				sp.setImagePath(QcttGlobal.LocalIconPath);
			}
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(this); // 设置分享事件回调
			qzone.share(sp);
		}
		/**
		 * 分享微信
		 */
		private void shareWeChat() {
			// Shared as a web page card linking to shareUrl, using the local icon when there is no
			// picture URL.
			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams wechat = new Platform.ShareParams();
			wechat.setTitle(getString(R.string.app_name));
			
			if(StringUtils.isBlank(title)) {
				wechat.setText(getString(R.string.app_name));
			} else {
				wechat.setText(title);
			}
			wechat.setUrl(shareUrl);
			if (!StringUtils.isBlank(picUrl)) {
				wechat.setImageUrl(picUrl);
			} else {
				wechat.setImagePath(QcttGlobal.LocalIconPath);
			}
			wechat.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
			weixin.setPlatformActionListener(this); // 设置分享事件回调
			weixin.share(wechat);
		}
		/**
		 * 分享微信朋友圈
		 */
		private void shareToMoments() {
			// The moments card shows the title field, so the article title replaces the app name
			// there whenever the title is present.
			ShareSDK.initSDK(BaseApplication.getApplication());
			Platform.ShareParams wechatMoments = new Platform.ShareParams();
			wechatMoments.setTitle(getString(R.string.app_name));
			
			if(StringUtils.isBlank(title)) {
				wechatMoments.setText(getString(R.string.app_name));
				wechatMoments.setTitle(getString(R.string.app_name));
			} else {
				wechatMoments.setText(title);
				wechatMoments.setTitle(title);
			}
			wechatMoments.setUrl(shareUrl);
			if (!StringUtils.isBlank(picUrl)) {
				wechatMoments.setImageUrl(picUrl);
			} else {
				wechatMoments.setImagePath(QcttGlobal.LocalIconPath);
			}
			wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixin = ShareSDK.getPlatform(this, WechatMoments.NAME);
			weixin.setPlatformActionListener(this); // 设置分享事件回调
			weixin.share(wechatMoments);
		}

		// Cancelled shares need no feedback, so this callback does nothing.
		@Override
		public void onCancel(Platform arg0, int arg1) {
			
			
		}

		// Only a Weibo share shows the success toast, sent through myHandler. Every completed
		// share passes the user id to the page's getGameshareUserId script, and logged-in users
		// also request reward type "2" (score "2", gold "10").
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			if(arg0.getName().equals("SinaWeibo")) {
				Message message = new Message();
				message.what = SHARE_SUCCESS;
				myHandler.sendMessage(message);
			}
			
			//通知网页分享用户
			wv_news.loadUrl("javascript:getGameshareUserId('"+BaseApplication.userID+"')");
			
			if(!StringUtils.isBlank(BaseApplication.userID) && !BaseApplication.userID.equals("0")) {
				setReward("2", "2", "1", "10");
			}
		}

		// Any share failure shows a toast through myHandler, so it appears on the main thread.
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);
		}

		
		
		/**
		 * OnItemClickListener
		 */
		OnItemClickListener onItemClickListener = new OnItemClickListener() {

			// Grid positions 0 to 5 map in order to Weibo, WeChat, Moments, QQ, QZone and copying
			// the link, so the share adapter must list its items in that order. The dialog is
			// dismissed after each choice.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				// 分享到新浪微博
				case 0:
					
					shareSina();
					dialog_share.dismiss();
					break;
				// 分享到微信
				case 1:
					shareWeChat();
					dialog_share.dismiss();
					break;
				// 分享到微信朋友圈
				case 2:
					
					shareToMoments();
					dialog_share.dismiss();
					break;
				// 分享到qq
				case 3:
					shareToQQ();
					dialog_share.dismiss();
					break;
				// 分享到qq空间
				case 4:
					shareQZone();
					dialog_share.dismiss();
					break;
				// 复制链接
				case 5:
					// Puts the share URL on the clipboard as plain text.
					ClipboardManager clip = (ClipboardManager) BaseApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(shareUrl);
					ScreenUtils.showtoast_OK(BaseApplication.getApplication(), "链接已复制");
					dialog_share.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		// Checked and cancelled by both Volley listeners when a response arrives.
		private Dialog processDialog = null;
		
		/**
		 * 获取评论信息
		 * 
		 * @param resource
		 * @param userId
		 * @param page
		 */
		public void getCommentList(String resource, String userId, int page) {
			// Requests a comment page from the getCommentList endpoint with newsId, page and
			// userId on a worker thread, then passes the reply to setComment on the main thread.
			HashMap<String, String> upParamsMap = new HashMap<String, String>();
			upParamsMap.put("newsId", resource);
			upParamsMap.put("page", page + "");
			upParamsMap.put("userId", userId);
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					final  String js = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
							+ "/Comment/getCommentList", upParamsMap);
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
		public boolean onKeyDown(int keyCode,KeyEvent event) {
			boolean result = true;
			if(keyCode==event.KEYCODE_BACK && wv_news.canGoBack()) {
				wv_news.goBack();
				result = true;
			}else {
				result = super.onKeyDown(keyCode, event);
			}
			
			
			return result;
			
		}
		
		// The tag has the form "parent,child", for example "2,0" for the first reply under list
		// item 2. It marks that reply as fully shown and refreshes the list. A malformed tag or a
		// bad index is ignored silently.
		View.OnClickListener onShowContentClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
				String posInfo = (String)v.getTag();
				if(!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
					try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						commentList.get(parPos).feedback.get(subPos).isShowAll = true;
						commentTypeAdapter.setAdapaterData(commentList,praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
						commentTypeAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		};
		
		
		/**
		 * 展开全部评论
		 */
		View.OnClickListener onShowAllClickListener = new View.OnClickListener() {
			
			// Expands the parent item and shows more of its replies. With 10 or more replies it
			// adds 10 to curShowPos; otherwise it adds the reply count. For example, 25 replies
			// with curShowPos 3 gives 13, and 4 replies with curShowPos 0 gives 4.
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
				String posInfo = (String)v.getTag();
				if(!StringUtils.isBlank(posInfo)) {
					if(posInfo.contains(",")) {
						// 查看更多评论
						try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						
						commentList.get(parPos).isExpand = true;
						if(commentList.get(parPos).feedback.size()>=10) {
							commentList.get(parPos).curShowPos =  commentList.get(parPos).curShowPos+10;
						} else {
							commentList.get(parPos).curShowPos =  commentList.get(parPos).curShowPos + commentList.get(parPos).feedback.size();
						}
						
						commentTypeAdapter.setAdapaterData(commentList,praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
						commentTypeAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
						
					}
				}
			}
		};
		
		/**
		 * 播放语音按钮
		 */
		View.OnClickListener onPlayVoiceClickListener = new View.OnClickListener() {
			
			// Plays the voice of the reply addressed by the "parent,child" tag. Unlike the item
			// callback it does not track selVoicePos, so a second tap plays the voice again.
			@Override
			public void onClick(View view) {
				Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
				String posInfo = (String)view.getTag();
				if(!StringUtils.isBlank(posInfo)) {
					if(posInfo.contains(",")) {
						try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int subPos = Integer.valueOf(infos[1]);
						
						String voicePath =  commentList.get(parPos).feedback.get(subPos).comment_content;
						playVoice(voicePath,view);
						} catch (Exception e) {
						}
						
					}
				}
			}
		};
		
		// Turns one page reply into list state. A successful reply appends its data to commentList
		// (clearing it first on page 0), compares the list size with the server total to choose
		// the pull modes and footer text, rebinds the adapter, and shows the empty placeholder
		// when page 0 has no comments. Any other reply shows the empty placeholder on page 0.
		// isSelComent is cleared at the end.
		private void setComment(String obj) {
			boolean jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
			if (jsonJudger) {
				if (page == 0) {
					// Clearing only on page 0 lets later pages append to what is already shown.
					commentList.clear();
				}

				commentListBean = JsonUtils.parser(obj, NewsCommentBean.class);

				if (commentListBean.data != null && commentListBean.data.size() > 0) {
					commentList.addAll(commentListBean.data);
				}

				boolean moreDataFlag = false;
				// More data exists while fewer items are held than the total. For example, a total
				// of "25" after two pages of 10 leaves 20 < 25, so pulling up stays enabled. A
				// total that is not a number counts as no more data.
				if(!StringUtils.isBlank(commentListBean.total)) {
					try {
						int size = Integer.parseInt(commentListBean.total);
						if (commentList.size() < size) {
							moreDataFlag = true;
						}
					} catch (Exception e) { }
					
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
					tv_list_state.setText("没有更多数据！");
				}

				if (commentTypeAdapter == null) {
					commentTypeAdapter = new CommentTypeAdapter(
							getApplicationContext(), commentList,praiseList,
							commentAdapterCallBack,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
					lv_newsList.setAdapter(commentTypeAdapter);
				} else {
					commentTypeAdapter.setAdapaterData(commentList,praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener); 
					commentTypeAdapter.notifyDataSetChanged();
				}

				// A page 0 without a data array is treated as an empty article: the count shows
				// "0" and the list shows the placeholder.
				if (commentListBean.data == null && page == 0) {
					tv_comment_nums.setText("0");
					
					addFlagData(1);
					
					tv_list_state.setVisibility(View.GONE);
					tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
					ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				} else if (commentListBean.data != null) {
					// Keeping the server total in commentNums lets setCommentInfoFail tell an
					// empty article from a failed load.
					commentNums = commentListBean.total;
					tv_comment_nums.setText("" + commentListBean.total);
					if (page == 0) {
						if (commentListBean.total.equals("0")) {
							tv_list_state.setVisibility(View.GONE);
							tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
							
							addFlagData(1);
							
							ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
						}
					}
				}
				// After posting, isSelComent is true, so the fresh first page scrolls to row 2,
				// the first comment.
				if (page == 0) {
					if(isSelComent){
						lv_newsList.setSelection(2);
					}
				}
			} else {
				JsonJudger.JsonJudger(obj, "statusCode", "401");
				
				
				// Shows the empty placeholder on page 0 when the reply is not judged successful;
				// later pages keep what they already hold.
				if (page == 0) {
				addFlagData(1);
				tv_list_state.setVisibility(View.GONE);
				tv_list_state.setText(getResources().getString(
						R.string.wait_your_comment));
				ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}
			}
			isSelComent = false;
		}
		
		/**
		 * 添加显示数据
		 * @param type
		 */
		private void addFlagData(int type) {
			// Replaces the whole list with one flagged row. Type 1 uses the empty hint, type 2 the
			// failure hint, and any other type an empty hint string. It needs commentTypeAdapter
			// to exist already, which setDataDetailInfo ensures.
			String hintString = "";
			switch (type) {
			case 1:
				hintString = "期待你的神评论!";
				break;
			case 2:
				hintString = "获取评论列表数据失败！";
				break;

			default:
				break;
			}
			
			commentList.clear();
			CommentInfo tempInfo = new CommentInfo();
			tempInfo.isFlagData = true;
			tempInfo.hint = hintString;
			commentList.add(tempInfo);
			commentTypeAdapter.setAdapaterData(commentList,praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
			commentTypeAdapter.notifyDataSetChanged();
		}
		
		// Configures the WebView (JavaScript on, wide viewport, no-cache loading), installs the
		// page and progress clients, then picks the load and share URLs and starts loading.
		private void settingWeb(String resource) {
			WebSettings webSettings = wv_news.getSettings();
			String cacheDirPath = BaseActivity.PATH;
			webSettings.setDatabasePath(cacheDirPath);
			webSettings.setAppCachePath(cacheDirPath);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAppCacheEnabled(true);
			WebUtils.adaptSreenForWeb(getApplicationContext(), webSettings);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setUseWideViewPort(true);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			webSettings.setLoadWithOverviewMode(true);
			// Drives the page lifecycle. A start shows progress, an error switches to the retry
			// image, and a finish reveals the controls and starts the first comment load.
			wv_news.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(0);
				
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Stops the broken load and clears what was drawn before asking myHandler to
					// show the error state.
					view.stopLoading();
					view.clearView();
					Message msg = myHandler.obtainMessage();
					msg.what = MESSAGE_NET_ERROR;
					myHandler.sendMessage(msg);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Tells the page scripts that loading finished and that a user is logged in,
					// each with the argument '1'.
					wv_news.loadUrl("javascript:gameLoadSuccess('1')");
					wv_news.loadUrl("javascript:getLoginUserId('1')");
					share_news.setVisibility(View.VISIBLE);
					collection_news.setVisibility(View.VISIBLE);
					ptr_scollview.setVisibility(View.VISIBLE);
					
					
					WebUtils.addImageLoadListener(view);
					
					tv_list_state.setVisibility(View.VISIBLE);
					tv_list_state.setText(getResources().getString(R.string.loading));
					
					layout_head_action.setVisibility(View.VISIBLE);
					
					//加载第一页评论
					getMyCommandList(newsID, userId, 0);
					
					progressbar.setProgress(100);
					progressbar.setVisibility(View.GONE);
					// Later calls to setDataDetailInfo see this flag and reload only the comments,
					// not the article.
					isLoadWebView = true;
				}
				

				// Any navigation the page starts opens ShowActivity with the target URL, title and
				// picture. Returning true keeps this WebView on the article.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(context, ShowActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("picUrl", picUrl);
					startActivity(intent);
					return true;
				}

			});

			// Copies the page's load progress (0 to 100) into the top progress bar.
			WebChromeClient wvcc = new WebChromeClient() {

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					progressbar.setProgress(newProgress);
				
				}

			};
			wv_news.setWebChromeClient(wvcc);
			String loadUlr = "";
			// For normal news, the share and load URLs are built from a fixed prefix plus resource
			// plus ".html". The load prefix changes when QcttGlobal.VersionCode is above 22. A
			// prefix stored under "shareURL" or "newsURL" in "qctt_url_settings" replaces the
			// default, so a stored prefix P and resource "123" give P + "123.html". Action news
			// loads from Constants.PUBLIC_TEST_URL and shares that same URL.
			if(!isActionNews) {
				
				
				
				
				shareUrl = "http://m.news.example/html/mobile/news/showapi5-" + resource
						+ ".html";
				String tempInfo = QcttGlobal.read(this,
						"qctt_url_settings", "shareURL");
				if (!StringUtils.isBlank(tempInfo)) {
					shareUrl = tempInfo + resource + ".html";
				}
				
				loadUlr = "https://m.news.example/html/mobile/news/showapi5-" + resource+ ".html";
				if(QcttGlobal.VersionCode>22) {
					loadUlr =  "https://www2.news.example/html/mobile/news_new/showapi5-3709"  + resource+ ".html";
				}
				
				
				tempInfo = QcttGlobal.read(this,
						"qctt_url_settings", "newsURL");
				if (!StringUtils.isBlank(tempInfo)) {
					loadUlr = tempInfo + resource + ".html";
				}
			} else {
				loadUlr =Constants.PUBLIC_TEST_URL + "/" + resource
						+ ".html";
				shareUrl = loadUlr;
			}
			System.out.println(loadUlr);
			wv_news.loadUrl(loadUlr);
		}
		
		
		
	

		@Override
		protected void onPause() {
			MobclickAgent.onPause(this);
			if (volleyDao != null) {
				volleyDao.getRuquestQueue().cancelAll(PAGERTAG);
				volleyDao.getRuquestQueue().stop();
			}
			isShownFlag = false;
			
			
			
			if(wv_news!=null) {
				wv_news.loadUrl("javascript:stopaudio()");
			}
			
			MediaManager.pause();
			
			super.onPause();
		}
		
		/**
		 * 获取评论列表
		 * 
		 * @param newsID
		 * @param userId
		 * @param page
		 */
		private void getMyCommandList(final String newsID, String userId, final int page) {
			// If a list request is still running, this call is dropped. Otherwise the flag is set
			// and, on a worker thread, listener objects tagged GET_COMMAND_LIST_TAG are installed
			// on the shared VolleyDao before the request is issued. Only page and news_id are
			// sent; userId appears only in the log.
			Log.i(TAG, "getMyCommandList begin page = "+page+"**"+"  userId ======"+userId+"*");
			if (isLoadDataFlag) {
				return;
			}
			isLoadDataFlag = true;
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "getMyCommandList page = "+page+"**");
					volleyDao.setRequestListener(new mRequestListener(GET_COMMAND_LIST_TAG));
					volleyDao.setErrorListener(new myErrorListener(GET_COMMAND_LIST_TAG));
					String url = Constants.HOST_URL + "/Comment/getNewCommentList";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("page",page+"");
					params.put("news_id",newsID);
					volleyDao.volleyUtil(url, params);
					volleyDao.setQueueTag(PAGERTAG);
				}
			});
		}
		
		/**
		 * 判断是否已点赞
		 * 
		 * @param commentId
		 * @return
		 */
		private int getPraiseType(String commentId) {
			// Linear search returning the index of commentId in praiseList, or -1 when this
			// session has not praised it.
			int pos = -1;
			int size = praiseList.size();
			for (int i = 0; i < size; i++) {
				if(praiseList.get(i).equals(commentId)) {
					pos = i;
					break;
				}
			}

			return pos;
		}
		
		// Sends praiseType "1" to praise or "0" to withdraw, based on praiseList. On success it
		// updates the local count and praiseList and redraws only that row; for example,
		// comment_zan "7" becomes "8". A count that is not a number throws inside the try block,
		// and the row is left unchanged.
		private void submitPraise(final int pos) {
			DialogUtils.showLoadingMessage(context, "正在加载...",true, onCancelListener);
			String commentid = commentList.get(pos).comment_id;
			final int praiseType = getPraiseType(commentid);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("commentId", commentid);
			hashMap.put("userId", BaseApplication.userID);
			hashMap.put("newsId", newsID);
			if (praiseType == -1) {
				hashMap.put("praiseType", "1");
			} else {
				hashMap.put("praiseType", "0");
			}
			
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					
					
					final String getListHttpClientPost = HttpClientDao.getListHttpClientPost(
							Constants.HOST_URL+"/Comment/setPraise",hashMap);
					
					final boolean jsonJudger = JsonJudger.JsonJudger(getListHttpClientPost, "statusCode", "400");
					ThreadUtils.post(new Runnable() {
						
						@Override
						public void run() {
							 DialogUtils.dismiss();
							 if (jsonJudger) {
								 try {
									 CommentInfo tempInfo = commentList.get(pos);
									 String comId = tempInfo.comment_id;
									 if (praiseType == -1) {
											praiseList.add(comId);
											int num = Integer.valueOf(tempInfo.comment_zan);
											num = num + 1;
											commentList.get(pos).comment_zan = num+"";
										 } else {
											praiseList.remove(comId);
											int num = Integer.valueOf(tempInfo.comment_zan);
											num = num - 1;
											commentList.get(pos).comment_zan = num+"";
										 }
										commentTypeAdapter.updateSingleRow(pos, lv_newsList,commentList, praiseList);
									
								} catch (Exception e) {
								}
									
							} else {
								QcttGlobal.showToast(context,"点赞操失败！");
							}
						}
					});
				
				}
			});
			
			
		}
		
		/**
		 * 拼接所有评论id
		 * @param pos
		 * @return
		 */
		private String getFeedBackId(int pos) {
			// Builds the reply chain by appending the comment's own id to its existing feedback
			// ids. For example, "11,12" and id "15" give "11,12,15"; blank ids give ",15".
			String feedbackId = "";
			if(!StringUtils.isBlank(commentList.get(pos).feedback_ids) ) {
				feedbackId = commentList.get(pos).feedback_ids;
			}
			
			return feedbackId+","+commentList.get(pos).comment_id;
		}
		
		/**
		 * 提交评论
		 * @param pos  该评论或回复的位置
		 * @param replayType true -- 回复新闻  false --回复人
		 */
		private void submitReplay(int pos,boolean replayType,String content,String comment_new_type,String lasting) {
			// Posts a new comment. An article comment sends target "0", feedback "0" and num 1. A
			// reply sends the feedback chain, targets the first reply's id (or the comment's id
			// when there are no replies), and sends num as the reply count plus 2, so 3 replies
			// give num 5 and no list gives 2. On success it clears the box, reloads page 0 with a
			// scroll to the comments, and requests the reward.
			if (!DialogUtils.isShowing()) {
				DialogUtils.showLoadingMessage(context, "正在加载...",true, onCancelListener);
			}
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("news_id", newsID);
			hashMap.put("content", content);
			hashMap.put("user_id", userId);
			hashMap.put("user_name", CacheUtils.getString("nickname", ""));
			hashMap.put("user_logo", CacheUtils.getString("headlogo", ""));
			hashMap.put("lasting",lasting);
			hashMap.put("area", BaseApplication.province);
			hashMap.put("comment_new_type", comment_new_type);
			
			
			int num = 1;
			
			if(replayType) {
				hashMap.put("target", "0");
				hashMap.put("feedback", "0");
				
				num = 1;
				
			} else {
				String feedback = getFeedBackId(pos);
				hashMap.put("feedback", feedback);
				
				String target = "";
				
				if(commentList.get(pos).feedback==null || commentList.get(pos).feedback.size() <= 0  ) {
					target = commentList.get(pos).comment_id;
				} else {
					target = commentList.get(pos).feedback.get(0).comment_id;
				}
				hashMap.put("target", target);
				
				num = 2;
				if(commentList.get(pos).feedback!=null) {
					num = commentList.get(pos).feedback.size()+2;
				}
				
			}
			
			hashMap.put("num", num+"");
			
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					
					final String getListHttpClientPost = HttpClientDao.getListHttpClientPost(
							Constants.HOST_URL+"/Comment/setNewComment",hashMap);
					final boolean jsonJudger = JsonJudger.JsonJudger(getListHttpClientPost, "statusCode", "400");
					
					ThreadUtils.post(new Runnable() {
						
						@Override
						public void run() {
							DialogUtils.dismiss();
							if (jsonJudger) {
								edt_comment_text.setText("");
								page = 0;
								isSelComent = true;
								
								getMyCommandList(newsID, userId, page);
								
								sendCommentReward();
							} else {
								QcttGlobal.showToast(context,"评论失败");
							}
							// Reset after sendCommentReward has read it, so the reward matches the
							// submission that just finished; the next comment then goes to the
							// article again.
							replyType = true;
						}
					});
					
				}
			});
		}
		
		// Replies earn type "8" with score "1" and no gold. Article comments add gold: with no
		// rewardType they use type "5", score "2" and gold "10"; rewardType "6" or "7" gives score
		// "10" and gold "10"; any other rewardType sends empty score and gold. Nothing is sent for
		// users who are not logged in.
		private  void sendCommentReward() {
			//评论奖励
			String type = "5";
			String score = "";
			String goldScore = "";
			String isAddGoldCoin = "";
			
			if (!replyType) {
				//type=8评论奖励
				type = "8";
				score = "1";
				isAddGoldCoin = "0";
				goldScore = ""; 
			} else {
				isAddGoldCoin = "1";
				if(!StringUtils.isBlank(rewardType)) {
					type = rewardType;
					if(rewardType.equals("6")) {
						score = "10";
						goldScore = "10";
					} else if(rewardType.equals("7")) {
						score = "10";
						goldScore = "10";
					}
				} else {
					score = "2";
					goldScore = "10";
				}
			}
			
		
			if(!StringUtils.isBlank(BaseApplication.userID) && !BaseApplication.userID.equals("0")) {
				setReward(type, score, isAddGoldCoin,goldScore);
				
			}
		}
		
		// Posts the reward on a worker thread and passes the raw reply to myHandler as JIFEN_HINT,
		// where setCalAfterSign reads it.
		private void setReward(String type,String score,String isAddGoldCoin,String goldScore) {
			//提交积分奖励操作
			HashMap<String, String> upParamsMap = new HashMap<String, String>();
			upParamsMap.put("userId", BaseApplication.userID);
			upParamsMap.put("type", type);
			upParamsMap.put("score", score);
			upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
			upParamsMap.put("goldScore",goldScore);
			
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					
					final  String js = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
							+ "/Integralmall/setReward", upParamsMap);
					System.out.println(js);
					
					
					Message message = new Message();
					message.obj = js;
					message.what =  JIFEN_HINT;
					myHandler.sendMessage(message);
					
				}
			});
		}
		/**
		 * 获取积分
		 * @param info
		 */
		private void setCalAfterSign(String info){
			
			// Expects statusCode "200". When the parsed gold is a positive integer it shows
			// "+gold", so gold "10" shows "+10". Gold that is not a number throws inside the try
			// block, and nothing is shown.
			if(!StringUtils.isBlank( info)) {
				boolean jsonJudger = JsonJudger.JsonJudger(info,
						"statusCode", "200");
				if (jsonJudger) {
					try {
						GoldScoreBean goldScoreBean = JsonUtils.parser(info,
								GoldScoreBean.class);

						if (!StringUtils.isBlank(goldScoreBean.gold)
								&& Integer.valueOf(goldScoreBean.gold) > 0) {
							
							String hintInfo = "+"+goldScoreBean.gold;
							showScoreHint(hintInfo);
						} 
					} catch (Exception e) {
					}
					
					
				}
			}
		}
		
		// Shows the points text, starts the score animation, and hides the text again 1000 ms
		// later.
		private void showScoreHint(String info) {
			tv_score_hint.setText(info);
			tv_score_hint.setVisibility(View.VISIBLE);
			
			tv_score_hint.startAnimation(animation);
			//延迟取消
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (tv_score_hint != null) {
						tv_score_hint.setVisibility(View.GONE);
					}
				}
			}, 1000);
		}

		
		
		
		//=======================
		/** 下拉刷新对象 */
		private PullToRefreshListView ptr_scollview;
		// Sets the pull labels and last-update time. If no load is running, it empties the list,
		// rebinds the adapter and asks for page 0. During a running load, only the labels change.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			progressbar.setVisibility(View.GONE);
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");// 刷新时
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");// 下来达到一定距离时，显示的提示
			if (!isLoadDataFlag) {
				page = 0;
				isSelComent = false;
				commentList.clear();
				if(commentTypeAdapter != null){
					commentTypeAdapter.setAdapaterData(commentList,praiseList,onShowContentClickListener,onShowAllClickListener,onPlayVoiceClickListener);
					commentTypeAdapter.notifyDataSetChanged();
				}
				getMyCommandList(newsID, userId, page);
			}
		}

		// Advances page only when the list has rows and the previous load succeeded; a failed page
		// is therefore fetched again. If a load is already running, the indicator is closed at
		// once.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");// 上拉达到一定距离时，显示的提示
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");// 刷新时
			if (!isLoadDataFlag) {
				if (commentList != null
						&& commentList.size() > 0 && isGetLastInfoSuc) {
					page++;
				}
				
				isSelComent = false;
			
				getMyCommandList(newsID, userId, page);
			} else {
				ptr_scollview.onRefreshComplete();
			}

		}
		
		
		  // Cancelling the loading dialog simply closes it; any request it stood for keeps
		  // running.
		  OnCancelListener onCancelListener = new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					DialogUtils.dismiss();
				}
			};
		
			
			// Message code for newsHandler; it shares the value 6 with JIFEN_HINT, but the two go
			// to different handlers.
			public static final int NEWS_SETPIC = 6;
			// Static handler that lets other code mark the collect icon as selected. The null
			// check covers the time after onDestroy has cleared the static view.
			public static Handler newsHandler = new Handler(){
				
				public void dispatchMessage(android.os.Message msg) {
					switch (msg.what) {
					
					case NEWS_SETPIC:
						if (collection_news!=null) {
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
			 * 设置评论文字语音
			 */
			private void setCommentTypeImage() {
				// Text mode shows the edit box and the "发送" label, with an icon offering voice.
				// Voice mode shows the record button, blanks the send label, and shows a keyboard
				// icon.
				if(commentTextTypeFlag) {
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
			
			 // The icon currently animating a voice playback; it is reset to the static icon
			 // before a new playback, on stop, and before recording.
			 private View viewanim;
			 
				@Override
				protected void onDestroy() {
					super.onDestroy();
					MediaManager.release();
					// Clears the static view only when it was created by this activity, so a newer
					// news page keeps its own icon.
					if (collection_news != null && collection_news.getContext() == this) {
						collection_news = null;
					}
				}
		}
