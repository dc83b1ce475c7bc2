package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.CommentDialogListener;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.imagepicker.zoom.PhotoView;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.NewEssenceBean;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.model.RecommendBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.WheCollection;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.view.HackyViewPager;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowCommentDialog;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.XUtilsNet;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.MediaManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyderix.qctt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies the `context` field that the toasts and dialogs here use,
 * since no such field is declared in this class.
 */
public class NewsEssenceActivity extends BaseActivity
{
	/**--分享失败--*/
	private final static int SHARE_FAIL = 4;
	/**--分享成功--*/
	private final static int SHARE_SUCCESS = 5;
	/**--记录上次点击的时间--*/
	public static long lastClickTime = 0;
	/**
	 * Holds one page per image plus one trailing recommendation page, as counted by
	 * PhotoViewPagerAdapter.
	 */
	private HackyViewPager ptr_viewpager;
	private TextView tv_content_title,tv_content_pages;
	private TextView tv_content;
	private TextView tv_content_pages_current;
	private ImageView collection_news;
	private ImageView dianzan_news_iv;
	private ImageView iv_comment_type;
	private ImageView iv_error;
	private TextView edt_comment_text;
	private TextView facade_grade_tv;
	private AudioRecordButton btn_comment_voice;
	private RelativeLayout voice_rl_1;
	private RelativeLayout voice_rl_2;
	private RelativeLayout voice_rl_3;
	private TextView voice_tv_1;
	private TextView voice_tv_2;
	private TextView voice_tv_3;
	private FrameLayout layout_num_info;
	private RelativeLayout layout_right_essence;
	private RelativeLayout layout_right_recommend;
	private TextView comment_num_tv;
	private RelativeLayout rl_news_facade;
	private RelativeLayout rl_news_content;
	private RelativeLayout rl_news_bottom;
	private TextView facade_tv;
	/**-- 评论数量--*/
	private TextView tv_comment_nums;
	private Context mContext;
	private String newsID;
	private String shareUrl,title;
	private String picUrl;
	private String TAG = getClass().getSimpleName();
	/**-- 收藏类型(1：收藏；0：取消收藏--*/
	private String collectionType = "0",collectionTypeTemp;
	/**
	 * Set false before a collect request and back to true by setCollection or by a failed
	 * response; while false, a tap only shows a please-wait toast.
	 */
	private boolean wheChecked = true;//连续收藏标识
	/**
	 * Cleared before a like request; only onFailure sets it back to true, and setPraise keeps it
	 * false.
	 */
	private boolean praChecked = true;//连续点赞标识
	/**--评论文字或者语音标识-- 文字：true，  语音：false--*/
	private boolean commentTextTypeFlag = true;
	/**--评论类型(1：文字；2：语音)--*/
	private String comment_new_type = "1" ;
	/**
	 * Seconds as text, for example a 3.5f recording becomes "3.5"; text comments send "0".
	 */
	private String lasting;//语音时长
	/** 回复类型--*/
	private boolean replyType = true;
	/**-- 是否是跳转过来的--*/
	private boolean isActionNews = false;
	/**
	 * Starts as the intent extra and is replaced by the server total in setComment; later intents
	 * and the swipe badge read the current value.
	 */
	private String commentNums;
	private List<NewEssenceBean.Essence> essences;
	private NewEssenceBean newEssenceBean;
	private RecommendBean recommendListBean;
	private String rewardType;
	/**
	 * Number of image pages; page index `size` is the recommendation page.
	 */
	private int size = 0;
	/**
	 * Number of loaded recommendations.
	 */
	private int size1 = 0;
	/**
	 * Static so the playback thread started in playVoice can read the chosen index and path.
	 */
	static int voiceIndex ;
	static String voicePath ;
	/**
	 * Clip URLs and durations for the page now shown; both are replaced on each page change.
	 */
	private String[] voices;
	private String[] voiceSeconds;
	/**
	 * Icon view of the slot now playing, or null when nothing plays.
	 */
	private View viewanim;
	/**
	 * Image URL per page, in the same order as essences; the pager's page count comes from this
	 * array.
	 */
	private String[] sDrawables;
	/**
	 * Recommendation image URLs; RecommendGridAdapter takes its count from this array.
	 */
	private String[] sDrawableRecommend;
	private List<RecommendBean.Recommend> recommendDatas;
	private RecommendGridAdapter recommendAdapter;
	/**
	 * Builds an ArticleJumpInfo from the tapped recommendation and hands it to JumpTypeAddOtherDao
	 * for navigation.
	 */
	AdapterView.OnItemClickListener GridViewItemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
			// Both id and resourceLoc are filled from the recommendation's resourceLoc.
			articleJumpInfo.id = recommendDatas.get(position).resourceLoc;
			articleJumpInfo.resourceLoc = recommendDatas.get(position).resourceLoc;
			articleJumpInfo.jumpType = recommendDatas.get(position).jumpType;
			articleJumpInfo.title = recommendDatas.get(position).title;
			articleJumpInfo.picUrl = recommendDatas.get(position).pic;
			articleJumpInfo.is_essence = recommendDatas.get(position).is_essence;
			articleJumpInfo.commentNums = recommendDatas.get(position).comment_count;
			JumpTypeAddOtherDao.getJumpPage(mContext, articleJumpInfo);
		}
	};
	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * the activity; share results are posted here as messages and shown as toasts from that
	 * looper.
	 */
	private Handler myHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			switch (msg.what)
			{
				case SHARE_FAIL:
					QcttGlobal.showToast(context, "分享失败！");
					break;
				case SHARE_SUCCESS:
					QcttGlobal.showToast(context, "分享成功！");
					break;
			}
		}
	};
	/**
	 * Used only on the collect path: after a login succeeds with loginType 0, it runs the toggle
	 * the user asked for before logging in.
	 */
	private ShareLoginDialogListener collectLoginListener = new ShareLoginDialogListener()
	{
		@Override
		public void onSucess(Platform selPlatform, int loginType)
		{
			ShowShareLogionDialog.dismiss();
			if(loginType==0)
			{
				selPlatform.getName();
				// Blocks further collect taps until collection's response re-enables them.
				wheChecked = false;
				if(collectionType.equals("1"))
				{
					collection("0");//取消收藏
				}
				else
				{
					collection("1");//收藏
				}
			}
		}

		@Override
		public void onFail(Platform selPlatform, int loginType)
		{
			ShowShareLogionDialog.dismiss();
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);
		}
	};
	/**
	 * loginType 1 is handled as a completed share; only the SinaWeibo platform gets a success
	 * toast here, and a logged-in user is sent a reward request of type 2, score 2, gold 10.
	 */
	private ShareLoginDialogListener shareLoginDialogListener = new ShareLoginDialogListener()
	{
		@Override
		public void onSucess(Platform selPlatform, int loginType)
		{
			if(loginType==1)
			{
				if(selPlatform.getName().equals("SinaWeibo"))
				{
					Message message = new Message();
					message.what = SHARE_SUCCESS;
					myHandler.sendMessage(message);
				}
				if(UserInfoHelper.isLogin()) {
					setReward("2", "2", "1", "10");
				}
			}

		}

		@Override
		public void onFail(Platform selPlatform, int loginType)
		{
			Message message = new Message();
			message.what = SHARE_FAIL;
			myHandler.sendMessage(message);

		}
	};

	/**
	 * Shared by every loading dialog here, so cancelling it with back dismisses the one
	 * DialogUtils dialog.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
	{

		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
		}
	};
	/**
	 * Runs before each recording: resets any animating clip icon and releases MediaManager's
	 * player.
	 */
	private AudioRecordButton.AudioBeforeRecorderListener audioBeforeRecorderListener = new AudioRecordButton.AudioBeforeRecorderListener()
	{
		@Override
		public void onBeforeRecorder()
		{
			if(viewanim!=null)
			{
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			MediaManager.release();
		}
	};
	/**
	 * Starts the voice comment chain: marks the comment as voice, stores its length, then fetches
	 * an upload token for the recorded file.
	 */
	private AudioRecordButton.AudioFinishRecorderListener audioFinishRecorderListener = new AudioRecordButton.AudioFinishRecorderListener()
	{
		@Override
		public void onFinished(float seconds, String filePath)
		{
			// The dialog stays up across token, upload and post, and submitReplay skips showing a
			// second one.
			if(!DialogUtils.isShowing())
			{
				DialogUtils.showLoadingMessage(context, "正在上传...",true,onCancelListener);
			}
			comment_new_type = "2";
			lasting = "" + seconds;
			getToken(filePath,AudioRecordButton.voiceName + ".mp3");
		}
	};
	/**
	 * Shows a hint dialog asking the user to enable the recording permission; both buttons only
	 * close it.
	 */
	private AudioRecordButton.AudioPermisionValidListener audioPermisionValidListener = new AudioRecordButton.AudioPermisionValidListener()
	{
		@Override
		public void onPermisionInValid()
		{
			final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(context, R.layout.view_push_hint,null);
			TextView tv_hint_content = (TextView)dialog_hint.findViewById(R.id.tv_hint_content);
			tv_hint_content.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
			final Button btn_cancel = (Button)dialog_hint.findViewById(R.id.btn_cancel);
			final Button btn_ok = (Button)dialog_hint.findViewById(R.id.btn_ok);
			btn_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog_hint.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog_hint.dismiss();
				}
			});
		}
	};
	/**
	 * Callbacks from the comment dialog: the voice button switches the bar to record mode, send
	 * posts a text comment, and the count link opens the comment list.
	 */
	private CommentDialogListener commentDialogListener = new CommentDialogListener()
	{
		@Override
		public void onVoiceButtonClick()
		{
			commentTextTypeFlag = false;
			setCommentTypeImage();
		}

		@Override
		public void onSendClick(String str)
		{
			comment_new_type = "1";
			// Text comments have no length, so "0" replaces any value left by an earlier voice
			// comment.
			lasting = "0";
			submitComment(str);
		}

		@Override
		public void onCommetnNumClick()
		{
			// Reuses the click handler with layout_num_info so it takes the same branch as tapping
			// the count badge.
			essenceOnClick(layout_num_info);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_essence);
		// initView must run first, because initData writes to the views it binds.
		initView();
		initData();
	}

	private void initView()
	{
		ptr_viewpager = (HackyViewPager)findViewById(R.id.ptr_viewpager);
		tv_content_title = (TextView)findViewById(R.id.tv_content_title);
		tv_content_pages = (TextView)findViewById(R.id.tv_content_pages);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_content_pages_current = (TextView)findViewById(R.id.tv_content_pages_current);
		collection_news = (ImageView)findViewById(R.id.collection_news);
		dianzan_news_iv = (ImageView)findViewById(R.id.dianzan_news_iv);
		iv_comment_type = (ImageView)findViewById(R.id.iv_comment_type);
		iv_error = (ImageView)findViewById(R.id.iv_error);
		edt_comment_text = (TextView)findViewById(R.id.edt_comment_text);
		facade_grade_tv = (TextView)findViewById(R.id.facade_grade_tv);
		btn_comment_voice = (AudioRecordButton)findViewById(R.id.btn_comment_voice);
		// A static on AudioRecordButton, so this screen sets it here and again in onResume.
		AudioRecordButton.BLACKGROUND = 1;
		voice_rl_1 = (RelativeLayout)findViewById(R.id.voice_rl_1);
		voice_rl_2 = (RelativeLayout)findViewById(R.id.voice_rl_2);
		voice_rl_3 = (RelativeLayout)findViewById(R.id.voice_rl_3);
		voice_tv_1 = (TextView)findViewById(R.id.voice_tv_1);
		voice_tv_2 = (TextView)findViewById(R.id.voice_tv_2);
		voice_tv_3 = (TextView)findViewById(R.id.voice_tv_3);
		comment_num_tv = (TextView) findViewById(R.id.comment_num_tv);
		facade_tv = (TextView) findViewById(R.id.facade_tv);
		tv_comment_nums = (TextView)findViewById(R.id.tv_comment_nums);
		layout_num_info = (FrameLayout)findViewById(R.id.layout_num_info);
		layout_right_essence = (RelativeLayout)findViewById(R.id.layout_right_essence);
		rl_news_facade = (RelativeLayout)findViewById(R.id.rl_news_facade);
		rl_news_content = (RelativeLayout)findViewById(R.id.rl_news_content);
		rl_news_bottom = (RelativeLayout)findViewById(R.id.rl_news_bottom);
		layout_right_recommend = (RelativeLayout)findViewById(R.id.layout_right_recommend);
		// Lets the body text scroll inside its own view; onPageSelected scrolls it back to the top
		// on each page change.
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		btn_comment_voice.setAudioFinishRecorderListener(audioFinishRecorderListener,audioBeforeRecorderListener,audioPermisionValidListener);
		// Applies the starting text mode: text field shown, record button hidden.
		setCommentTypeImage();
	}
	private void initData()
	{
		// Assigned here, so mContext is null until initData runs; adapters and intents read it
		// later.
		mContext = this;
		// -1 means no clip is playing; the voice click cases call getTag().toString(), which would
		// throw if no tag had been set.
		rl_news_facade.setTag(-1);
		newsID = getIntent().getStringExtra("resourceLoc");
		title = getIntent().getStringExtra("title");
		picUrl = getIntent().getStringExtra("picUrl");
		commentNums = getIntent().getStringExtra("commentNums");
		// Chooses which share URL form setShareUrl builds.
		isActionNews = getIntent().getBooleanExtra("isAction", false);
		//分享地址
		setShareUrl();
		// A blank or "0" count hides the badge entirely; any other value is shown as received.
		if (StringUtils.isBlank(commentNums)||commentNums.equals("0")) {
			tv_comment_nums.setText("0");
			layout_num_info.setVisibility(View.GONE);
		}
		else {
			tv_comment_nums.setText("" + commentNums);
			layout_num_info.setVisibility(View.VISIBLE);
		}
		// Also re-run from the error image, which acts as a retry button.
		initLoaderData();
	}

	private void initLoaderData()
	{
		// Closed by the detail request either way, or by the recommendation request when it
		// returns items.
		DialogUtils.showLoadingMessage(context, "正在加载...", true,onCancelListener);
		//详情
		getEssenceListData();
		//收藏
		detectionColletion();
		//获取关联推荐
		getEssRecommend();
	}

	/**
	 * On failure it shows the retry image and hides all voice slots; on success setEssenceListData
	 * fills the pages.
	 */
	private void getEssenceListData()
	{
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("id",newsID);
		QcttHttpClient.post("/PublicTest/getPublicTestEssenceInfo", mapParams,new TypeModelHttpHandler<NewEssenceBean>()
		{

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				setErrView();
				setVoiceSatus(null,null);
			}

			@Override
			public void onSuccess(NewEssenceBean data) {
				setEssenceListData(data);
			}
		});
	}
	/**
	 * Failures are ignored, so the star stays in its default unselected state.
	 */
	private void detectionColletion()
		{
			HashMap<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("newsId",newsID);
			QcttHttpClient.post("/Comment/getCollect", mapParams,new TypeModelHttpHandler<WheCollection>()
			{

				@Override
				public void onFailure(String errorCode, String errorMsg) {
				}

				@Override
				public void onSuccess(WheCollection data) {
					setDetectionCollections(data);
				}
			});
		}
	/**
	 * Asks for recommendations with is_essence set to "1".
	 */
	private void getEssRecommend()
	{
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("id",newsID);
		mapParams.put("is_essence","1");
		QcttHttpClient.post("/PublicTest/getRecommendPublicTestList", mapParams,new TypeModelHttpHandler<RecommendBean>()
		{
			@Override
			public void onFailure(String errorCode, String errorMsg) {
			}
			@Override
			public void onSuccess(RecommendBean data) {
				setRecommendListData(data);
			}
		});
	}

	/**
	 * For normal entries a stored shareURL setting, if not blank, replaces the built-in prefix:
	 * with prefix P and id "42" the URL becomes P + "42.html". Entries opened with isAction use
	 * PUBLIC_TEST_URL + "/" + id + "/userid/" + the user id.
	 */
	private void setShareUrl()
	{
		if(!isActionNews)
		{
			shareUrl = "http://m.app.example/html/mobile/news/showapi5-"+newsID+".html";
			String tempInfo = QcttGlobal.read(this, "qctt_url_settings", "shareURL");
			if (!StringUtils.isBlank(tempInfo))
			{
				shareUrl = tempInfo + newsID + ".html";
			}
		}
		else
		{
			String loadUlr = Constants.PUBLIC_TEST_URL + "/" + newsID + "/userid/" + UserInfoHelper.getUserId();
			shareUrl = loadUlr;
		}
		if(ServerConfig.IS_DEBUG) System.out.println("====shareUrl==>" + shareUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reasserted because the field is static and shared with other screens.
		AudioRecordButton.BLACKGROUND  = 1;
		// Refreshes the badge each time the screen returns, for example after comments were posted
		// on the comment list screen.
		getCommentCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the screen leaves the foreground.
		stopPlayVoice();
	}

	/**
	 * Asks only for page 0 of the comment list; setComment keeps just its total.
	 */
	private void getCommentCount()
	{
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("page", "0");
		mapParams.put("news_id", newsID);
		QcttHttpClient.post("/Comment/getNewCommentList", mapParams,new TypeModelHttpHandler<NewsCommentBean>()
		{
			@Override
			public void onFailure(String errorCode, String errorMsg)
			{
			}

			@Override
			public void onSuccess(NewsCommentBean data) {
				setComment(data);
			}
		});
	}

	private void setErrView() {
		iv_error.setVisibility(View.VISIBLE);
	}
	/**
	 * Dispatches taps by view id; commentDialogListener also calls it directly.
	 */
	public void essenceOnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_error:
				// Retry re-runs all three loads and hides the error image.
				initLoaderData();
				iv_error.setVisibility(View.GONE);
				break;
			case R.id.rl_back:
				stopPlayVoice();
				finish();
				break;
			case R.id.share_news:
				if (QcttGlobal.isNetworkAvailable(context))
				{
					showShareDialog();
				}
				else
				{
					QcttGlobal.showToast(context, this.getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.collection_news:
				if (QcttGlobal.isNetworkAvailable(context)) {
					// Ignores the tap while a collect request is running.
					if (wheChecked)
					{
						dealWithCollection();
					}
					else
					{
						Toast.makeText(context, "正在执行您的操作，请稍后", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					QcttGlobal.showToast(context, this.getResources().getString(R.string.networkerror));
				}
				break;
			case R.id.dianzan_news_iv:
				//点赞
				if (QcttGlobal.isNetworkAvailable(context)) {
					// A tap while praChecked is false does nothing and shows no message.
					if(praChecked)
					{
						praChecked = false;
						submitPraise("1");
					}

				} else
				{
					QcttGlobal.showToast(context, this.getResources().getString(R.string.networkerror));
				}
				break;
			// Both the recommendation-page header and the count badge open the comment list,
			// passing the current share data and count.
			case R.id.layout_right_recommend:
			case R.id.layout_num_info:
				Intent intentComment = new Intent(mContext,NewsCommentActivity.class);
				intentComment.putExtra("resourceLoc", newsID);
				intentComment.putExtra("rewardType", rewardType);
				intentComment.putExtra("picUrl", picUrl);
				intentComment.putExtra("shareUrl",shareUrl);
				intentComment.putExtra("commentNums",commentNums);
				intentComment.putExtra("title",title);
				startActivity(intentComment);
				break;
			case R.id.voice_rl_1:
				// The tag is an Integer whose toString is compared, so 0 matches "0"; tapping the
				// slot that is playing stops it, and tapping any other slot starts it.
				if("0".equals(rl_news_facade.getTag().toString()) && MediaManager.isPlaying())
				{
					stopPlayVoice();
				}
				else
				{
					playVoice(0);
				}
				break;
			case R.id.voice_rl_2:
				if("1".equals(rl_news_facade.getTag().toString()) && MediaManager.isPlaying())
				{
					stopPlayVoice();
				}
				else
				{
					playVoice(1);
				}
				break;
			case R.id.voice_rl_3:
				if("2".equals(rl_news_facade.getTag().toString()) && MediaManager.isPlaying())
				{
					stopPlayVoice();
				}
				else
				{
					playVoice(2);
				}
				break;
			case R.id.iv_comment_type:
				// Flips between text and voice comment modes; setCommentTypeImage swaps the
				// visible controls.
				if(commentTextTypeFlag)
				{
					commentTextTypeFlag = false;
				}
				else
				{
					commentTextTypeFlag = true;
				}
				setCommentTypeImage();
				break;
			case R.id.edt_comment_text_rl:
				showCommentDialog();
				break;
		}
	}
	/**
	 * Dismisses the loading dialog, stores the pages and fills the header from page 0; the page
	 * listener below keeps the header in step with swipes.
	 */
	private void setEssenceListData(final NewEssenceBean data)
	{
		newEssenceBean = data;
		DialogUtils.dismiss();
		if(newEssenceBean!= null)
		{
			essences = newEssenceBean.data;
			if(essences!=null&&essences.size()!=0)
			{
				size = essences.size();
				// Filled before the adapter is set, because getCount reads sDrawables.
				sDrawables = new String[size];
				for (int i=0;i<size;i++){
					sDrawables[i] = essences.get(i).img;
				}
				ptr_viewpager.setAdapter(new PhotoViewPagerAdapter());
				voices = essences.get(0).getAudios();
				voiceSeconds = essences.get(0).getSecodes();
				setVoiceSatus(voices,voiceSeconds);
				facade_tv.setText(essences.get(0).type);
				facade_grade_tv.setText(essences.get(0).num!=null?essences.get(0).num:"");
				tv_content_title.setText(essences.get(0).title);
				// Counter starts as "1" over "/size", for example "1" and "/4" for four images.
				tv_content_pages_current.setText("1");
				tv_content_pages.setText("/" + size);
				tv_content.setText(essences.get(0).content);
			}
			else
			{
				setVoiceSatus(null,null);
			}
		}
		// Attached even when no data arrived; position < size is an image page, position == size
		// is the recommendation page.
		ptr_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			public void onPageSelected(int position)
			{
				// Loads the selected page's clips, which also stops the current clip, and its
				// text; the counter is 1-based, so position 2 shows "3".
				if(position < size)
				{
					photoViewTopVisiable();
					voices = essences.get(position).getAudios();
					voiceSeconds = essences.get(position).getSecodes();
					setVoiceSatus(voices,voiceSeconds);

					facade_tv.setText(essences.get(position).type);
					facade_grade_tv.setText( essences.get(position).num!=null?essences.get(position).num:"");
					tv_content_title.setText(essences.get(position).title);
					tv_content_pages_current.setText(""+(position+1));
					tv_content_pages.setText("/"+size);
					tv_content.scrollTo(0,0);
					tv_content.setText(essences.get(position).content);
				}
				else if(position == size)
				{
					// The recommendation page hides the image chrome and shows its own header.
					photoViewTopHide();
				}
			}

			// While dragging away from the last image page, the facade stays visible only for the
			// first 5.5% of the swipe (offset below 0.055); beyond that it hides and the count
			// label is refreshed.
			public void onPageScrolled(int paramInt1, float positionOffset, int positionOffsetPixels)
			{
				if(paramInt1 == size-1)
				{
					if(positionOffset<0.055)
					{
						rl_news_facade.setVisibility(View.VISIBLE);
					}
					else
					{
						rl_news_facade.setVisibility(View.GONE);
						if (StringUtils.isBlank(commentNums)||commentNums.equals("0")) {
							comment_num_tv.setText("0");
							comment_num_tv.setVisibility(View.GONE);
						}
						else {
							comment_num_tv.setText("" + commentNums);
							comment_num_tv.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			public void onPageScrollStateChanged(int paramInt)
			{

			}
		});

	}

	/**
	 * If the recommendation page already exists, its adapter is notified; if not, the adapter
	 * built later reads sDrawableRecommend directly. The loading dialog is dismissed only when
	 * items arrived.
	 */
	private void setRecommendListData(RecommendBean data)
	{
		recommendListBean = data;
		recommendDatas = recommendListBean.data;
		if(recommendDatas!=null&&recommendDatas.size()!=0)
		{
			size1 = recommendDatas.size();
			sDrawableRecommend = new String[size1];
			for (int i=0;i<size1;i++)
			{
				sDrawableRecommend[i] = recommendDatas.get(i).pic;
			}
			if(recommendAdapter!= null)
			{
				recommendAdapter.notifyDataSetChanged();
			}
			DialogUtils.dismiss();
		}
	}

	/**
	 * Stops current playback first, then shows one slot per clip; null clips hide every slot.
	 */
	private void setVoiceSatus(String[] paramVoices,String[] paramVoiceSeconds)
	{
		stopPlayVoice();
		if(paramVoices!=null)
		{
			setVoiceView(paramVoices.length,paramVoiceSeconds);
		}
		else
		{
			setVoiceView(0,null);
		}
	}

	/**
	 * Restores the image-page chrome and hides the recommendation header; photoViewTopHide does
	 * the reverse.
	 */
	private void photoViewTopVisiable()
	{
		layout_right_essence.setVisibility(View.VISIBLE);
		rl_news_facade.setVisibility(View.VISIBLE);
		rl_news_content.setVisibility(View.VISIBLE);
		rl_news_bottom.setVisibility(View.VISIBLE);
		layout_right_recommend.setVisibility(View.GONE);
	}
	private void photoViewTopHide()
	{
		layout_right_essence.setVisibility(View.GONE);
		rl_news_facade.setVisibility(View.GONE);
		rl_news_content.setVisibility(View.GONE);
		rl_news_bottom.setVisibility(View.GONE);
		layout_right_recommend.setVisibility(View.VISIBLE);
	}

	/**处理收藏
	 * */
	private void dealWithCollection()
	{
		// A logged-out user gets the login dialog, and collectLoginListener finishes the toggle; a
		// logged-in user toggles right away, sending the opposite of collectionType.
		if (!UserInfoHelper.isLogin())
		{
			ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
			shareLoginInfo.picUrl = picUrl;
			shareLoginInfo.shareUrl = shareUrl;
			shareLoginInfo.title = title;
			ShowShareLogionDialog.showLoginDialog(context,shareLoginInfo,collectLoginListener);
		}
		else
		{
			wheChecked = false;
			if(collectionType.equals("1"))
			{
				collection("0");//取消收藏
			}
			else
			{
				collection("1");//收藏
			}
		}
	}
	private void showShareDialog()
	{
		// The same picture, URL and title are sent to the share dialog and to the login dialog.
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl = picUrl;
		shareLoginInfo.shareUrl = shareUrl;
		shareLoginInfo.title = title;
		ShowShareLogionDialog.showShareDialog(context,shareLoginInfo,shareLoginDialogListener);
	}
	/**收藏*/
	private void collection(final String collectype)
	{
		// collectionTypeTemp keeps the requested value, so the response knows whether it was a
		// collect or an uncollect. A statusCode of "400" is handled as success, and only a collect
		// sends a reward of type 3, score 1, gold 5.
		DialogUtils.showLoadingMessage(context, "正在加载...", true,onCancelListener);
		collectionTypeTemp = collectype;//设置一个临时类型
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("newsId",newsID);
		mapParams.put("collectionType",collectionTypeTemp);
		QcttHttpClient.post("/Comment/Addcollection", mapParams,new TypeStringHttpHandler()
		{
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				wheChecked = true;
			}

			@Override
			public void onSuccess(String result) {
				boolean isSuccess = JsonJudger.JsonJudger(result, "statusCode", "400");
				DialogUtils.dismiss();
				if(isSuccess)
				{
					if(collectionTypeTemp.equals("1"))
					{
						QcttGlobal.showToast(context, "收藏成功！");
						setCollection("1");
						setReward("3","1","1","5");
					}
					else
					{
						QcttGlobal.showToast(context, "取消收藏成功！");
						setCollection("0");
					}

				}
				else
				{
					// Only "401" gets a failure toast, but any unsuccessful response re-enables
					// collect taps.
					isSuccess = JsonJudger.JsonJudger(result, "statusCode", "401");
					if (isSuccess)
					{
						QcttGlobal.showToast(context, "收藏操作失败！");
						wheChecked = true;
					}
					wheChecked = true;
				}
			}
		});
	}
	/**
	 * Keeps the star, collectionType and the tap gate in step; it is called both for the loaded
	 * state and after a toggle.
	 */
	private void setCollection(String collectionTypeStr)
	{
		if(collectionTypeStr.equals("1"))
		{
			collectionType = "1";
			collection_news.setSelected(true);
		}
		else
		{
			collectionType = "0";
			collection_news.setSelected(false);
		}
		wheChecked = true;
	}
	private void setDetectionCollections(WheCollection wheCollection)
	{
		// Reads the server flag once at load; true marks the entry as collected.
		if (wheCollection.collection)
		{
			setCollection("1");
		}
		else
		{
			setCollection("0");
		}
	}
	/**点赞*/
	private void submitPraise(String praiseTypestr)
	{
		// Sends only the entry id; on success setPraise keeps the like button locked.
		DialogUtils.showLoadingMessage(context, "正在加载...", true,onCancelListener);
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("id",newsID);
		QcttHttpClient.post("/PublicTest/publicTestListzan", mapParams,new TypeStringHttpHandler()
		{
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				QcttGlobal.showToast(context, "点赞操作失败！");
				praChecked = true;
			}

			@Override
			public void onSuccess(String result) {
				boolean isSuccess = JsonJudger.JsonJudger(result, "statusCode", "400");
				DialogUtils.dismiss();
				if(isSuccess)
				{
					QcttGlobal.showToast(context, "点赞成功！");
					setPraise("1");
				}
			}
		});
	}
	/**
	 * Marks the button selected and leaves praChecked false, so the like cannot be sent again on
	 * this screen.
	 */
	private void setPraise(String praiseTypestr)
	{
		dianzan_news_iv.setSelected(true);
		praChecked = false;
	}

	/**
	 * 获取token值
	 */
	private void getToken(final String filePath, final String fileName) {
		// Gets an upload token, then uploads the recorded file under a fresh unique name; on
		// failure it shows an error toast and closes the loading dialog.
		Map<String, String> params = new HashMap<>();
		params.put("token", QcttGlobal.token);
		// A one-element array, so the anonymous callback can write the token it parses.
		final String[] token = new String[1];
		XUtilsNet.post("https://api.app.example/index.php/Token/getToken", params,new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					token[0] = (String) jsonObject.get("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The local file is opened with the recorded name passed in.
				File file = new File(filePath,fileName);
				// This local fileName hides the parameter; it becomes the remote key, while the
				// recorded name was already used for the File above.
				String fileName = generateFileName()+".mp3";
				upload(token[0], file, fileName);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "语音上传失败!");
				DialogUtils.dismiss();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private String generateFileName() {
		// Gives a 12-digit timestamp, an underscore, then the 32 hex characters of a random UUID
		// with dashes removed, so two uploads in the same second still get distinct keys.
		SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
		Date now = new Date();
		return PIC_NAME_FMT.format(now) + "_" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 七牛上传
	 */
	private void upload(String token, File file, final String fileName) {
		// Uploads with the Qiniu UploadManager under key fileName; on success the public file URL
		// becomes the comment content.
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, fileName, token,new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// The URL is built from the key alone, not from the key or response passed back to
				// complete.
				String url = "http://files.app.example/"+fileName;
				System.out.println(url+":语音路径");
				if(info.isOK())
				{
					comment_new_type = "2";
					submitComment(url);
				}else {
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "发送失败!");
					DialogUtils.dismiss();
				}
			}
		},null);
	}

	/**评论*/
	private void showCommentDialog()
	{
		// Opens the comment dialog with the current count; its callbacks arrive through
		// commentDialogListener.
		ShowCommentDialog.showDialog(context, commentNums, commentDialogListener);
	}

	/**提交评论*/
	private void submitComment(String comendContent)
	{

		// Checks, in order, the network, the entry id, then the content; only when all pass does
		// it post, using the current comment_new_type and lasting fields.
		if (!QcttGlobal.isNetworkAvailable(context))
		{
			QcttGlobal.showToast(context, this.getResources().getString(R.string.networkerror));
		}
		else
		{
			if (TextUtils.isEmpty(newsID))
			{
				Toast.makeText(this, "获取失败！", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(comendContent))
			{
				Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// -1 stands for a top-level comment rather than a reply to a list item.
				submitReplay(-1, replyType,comendContent,comment_new_type,lasting);
			}
		}
	}

	/** 回复
	 */
	private void submitReplay(final int pos, final boolean replayType, String content,String comment_new_type,String lasting)
	{
		// Shows a loading dialog only if none is up, since the voice path already shows one. User
		// name and logo come from the cache, and area from BaseApplication.province.
		if(!DialogUtils.isShowing())
		{
			DialogUtils.showLoadingMessage(context, "正在加载...", true,onCancelListener);
		}
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("news_id", newsID);
		mapParams.put("content", content);
		mapParams.put("user_name", CacheUtils.getString("nickname",""));
		mapParams.put("user_logo", CacheUtils.getString("headlogo", ""));
		mapParams.put("lasting",lasting);
		mapParams.put("area",BaseApplication.province);
		mapParams.put("comment_new_type",comment_new_type);
		int num = 0;
		// When replayType is true, target and feedback are "0" and num is 1; when false, only num
		// "0" is sent.
		if (replayType)
		{
			mapParams.put("target", "0");
			mapParams.put("feedback", "0");
			num = 1;
		}
		mapParams.put("num", num + "");
		QcttHttpClient.post("/Comment/setNewComment", mapParams,new TypeStringHttpHandler()
		{
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				replyType = true;
				QcttGlobal.showToast(context, "评论失败");
			}
			@Override
			public void onSuccess(String result) {
				boolean isSuccess = JsonJudger.JsonJudger(result, "statusCode","400");
				DialogUtils.dismiss();
				if (isSuccess)
				{
					// On success, clears the input, requests the comment reward and refreshes the
					// count.
					edt_comment_text.setText("");
					sendCommentReward();
					getCommentCount();
					QcttGlobal.showToast(context, "评论成功");
				}
				else
				{
					// Shows the server's message, or a generic failure text when the message is
					// blank.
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
	 * With replyType true and rewardType blank, it sends type "5", score "2", gold "10",
	 * isAddGoldCoin "1". rewardType "6" or "7" gives score and gold "10"; any other non-blank
	 * value leaves both empty. With replyType false it sends type "8", score "1", isAddGoldCoin
	 * "0". Only logged-in users send anything.
	 */
	private void sendCommentReward()
	{
		String type = "5";
		String score = "";
		String goldScore = "" ;
		String isAddGoldCoin = "" ;
		if (!replyType)
		{
			type = "8";
			score = "1" ;
			isAddGoldCoin = "0" ;
			goldScore = "" ;
		}
		else
		{
			if ( StringUtils.isBlank(rewardType))
			{
				type = "5";
				score = "2" ;
				goldScore = "10" ;
			}
			else
			{
				type = rewardType ;
				if(rewardType.equals("6"))
				{
					score = "10";
					goldScore = "10";
				}
				else if(rewardType.equals("7"))
				{
					score = "10";
					goldScore = "10";
				}
			}
			isAddGoldCoin = "1" ;
		}
		if(UserInfoHelper.isLogin())
		{
			setReward(type,score,isAddGoldCoin,goldScore);
		}
	}

	/**
	 * Fire-and-forget: both outcomes are ignored, so a failed reward never shows to the user.
	 */
	private void setReward(String type,String score,String isAddGoldCoin,String goldScore)
	{
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("type",type);
		upParamsMap.put("score",score);
		upParamsMap.put("isAddGoldCoin",isAddGoldCoin);
		upParamsMap.put("goldScore",goldScore);
		QcttHttpClient.post("/Integralmall/setReward", upParamsMap,new TypeStringHttpHandler()
		{
			@Override
			public void onFailure(String errorCode, String errorMsg) {
			}
			@Override
			public void onSuccess(String result) {
			}
		});
	}

	private void setComment(NewsCommentBean commentListBean)
	{
		// Replaces the intent count with the server total; a blank or "0" total hides the badge.
		commentNums = commentListBean.total;
		if (StringUtils.isBlank(commentNums)||commentNums.equals("0")) {
			tv_comment_nums.setText("0");
			layout_num_info.setVisibility(View.GONE);
		}
		else {
			tv_comment_nums.setText("" + commentNums);
			layout_num_info.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Restores the icon, clears the playing-slot tag to -1 and releases the player; safe to call
	 * when nothing plays.
	 */
	private void stopPlayVoice()
	{
		if(viewanim!=null)
		{
			viewanim.setBackgroundResource(R.drawable.icon_voice3);
			viewanim = null;
		}
		rl_news_facade.setTag(-1);
		MediaManager.release();
	}
	private void playVoice(final int index)
	{
		// Slots map to clips in reverse: with 3 clips, slot 0 plays voices[2] and slot 2 plays
		// voices[0], matching the reversed labels in setVoiceView.
		if(voices!=null&&voices.length!=0)
		{
			voiceIndex = voices.length - 1 - index;
			voicePath = voices[voiceIndex];
			if(ServerConfig.IS_DEBUG) System.out.println(voiceIndex+"====voicePath=====>" + voicePath);
			final View parentView = getVoiceViwe(index);
			//点击时，如果路径为空
			if (StringUtils.isBlank(voicePath))
			{
				// A blank path only resets the playing state; nothing plays.
				stopPlayVoice();
			}
			else
			{
				if(viewanim!=null)
				{
					viewanim.setBackgroundResource(R.drawable.icon_voice3);
					viewanim = null;
				}
				// Child 1 of the slot layout is the icon; its new background must be an
				// AnimationDrawable for the cast below.
				viewanim = ((RelativeLayout)parentView).getChildAt(1);
				viewanim.setBackgroundResource(R.drawable.new_essence_voice_play);
				// Records the playing slot, so essenceOnClick can tell a tap on it should stop
				// playback.
				rl_news_facade.setTag(index);
				//开始动画效果
				AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
				drawable.start();
				// Playback starts on a worker thread; the completion callback goes back to the UI
				// thread before touching views.
				new Thread(new Runnable ()
				{
					@Override
					public void run() {
						MediaManager.playSound(voicePath,
								new MediaPlayer.OnCompletionListener()
								{
									@Override
									public void onCompletion(MediaPlayer mp)
									{
										runOnUiThread(new Runnable ()
										{
											@Override
											public void run() {
												int curPos = index;
												viewanim.setBackgroundResource(R.drawable.icon_voice3);
												int length = voices.length;
												// Moves on to the next lower slot: starting at slot
												// 2 of 3 plays voices[0], then voices[1], then
												// voices[2], then stops at -1. Starting at slot 0
												// plays one clip and stops.
												int next = curPos - 1;
												if (next >= 0 && next < length)
												{
													playVoice(next);
													if (ServerConfig.IS_DEBUG)
														System.out.println(next + "====next=====");
												} else
												{
													stopPlayVoice();
												}
											}
										});
									}
								});
					}
				}).start();
			}
		}
	}

	/**
	 * Maps slots 0 to 2 to their layouts; any other index returns null.
	 */
	private View getVoiceViwe(int index)
	{
		View view = null;
		switch (index)
		{
			case 0:
				view = voice_rl_1;
				break;
			case 1:
				view = voice_rl_2;
				break;
			case 2:
				view = voice_rl_3;
				break;
		}
		return view;
	}

	/**
	 * The icon shows the mode you can switch to: the voice icon in text mode, the keyboard icon in
	 * voice mode.
	 */
	private void setCommentTypeImage()
	{
		if(commentTextTypeFlag)
		{
			iv_comment_type.setImageResource(R.drawable.bg_black_yuyin);
			edt_comment_text.setVisibility(View.VISIBLE);
			btn_comment_voice.setVisibility(View.GONE);
		}
		else
		{
			iv_comment_type.setImageResource(R.drawable.bg_black_jianpan);
			edt_comment_text.setVisibility(View.GONE);
			btn_comment_voice.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Grid of recommendations: images come from sDrawableRecommend, titles from recommendDatas at
	 * the same index, so both must come from the same load.
	 */
	class RecommendGridAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return sDrawableRecommend!=null?sDrawableRecommend.length:0;
		}

		@Override
		public Object getItem(int position) {
			return sDrawableRecommend[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
			{
				// Inflates only when no recycled row is given; otherwise the recycled row is
				// refilled.
				convertView = View.inflate(mContext, R.layout.news_recommend_gridview_item,null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.recommend_item_iv);
			TextView tv = (TextView) convertView.findViewById(R.id.recommend_item_tv);
			ImageLoader.getInstance().displayImage(sDrawableRecommend[position],iv,BaseApplication.options);
			tv.setText(recommendDatas.get(position).title);
			return convertView;
		}
	}
	/**
	 * One page per image plus one trailing page; for example 4 images give 5 pages, positions 0 to
	 * 3 for photos and 4 for the grid. With no images loaded, there are no pages.
	 */
	class PhotoViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return sDrawables!=null?sDrawables.length+1:0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		/**
		 * Only photo pages are removed from the container; the recommendation page's view is left
		 * in place.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			int size = getCount();
			if(size==0)return;
			if (position<size-1)
			{
				container.removeView((View) object);
			}
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			int size = getCount();
			if(size==0) return container;
			View view = null;
			if(position < size-1)
			{
				// Each photo page is a zoomable PhotoView that fits the image inside the page.
				PhotoView photoView = new PhotoView(container.getContext());
				photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view = photoView;
				int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
				ImageLoader.getInstance().displayImage(sDrawables[position],photoView, BaseApplication.options);
			}
			else if(position == size-1)
			{
				// Building the grid page also stops any clip; ViewPager builds this page ahead of
				// time when its neighbor, the last image page, is shown.
				stopPlayVoice();
				View view_essence = View.inflate(mContext, R.layout.activity_news_recommend,null);
				view = view_essence;
				GridView gridView = (GridView) view_essence.findViewById(R.id.recommend_gridview);
				gridView.setOnItemClickListener(GridViewItemListener);
				// Stored so setRecommendListData can notify it if recommendations arrive after the
				// page was built.
				recommendAdapter = new RecommendGridAdapter();
				gridView.setAdapter(recommendAdapter);
			}
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}
	}
	/**
	 * Shows as many slots as there are clips, labelled in reverse: with 2 clips, slot 1 shows
	 * seconds[1] and slot 2 shows seconds[0]. A length above 3 matches no case, so the slots keep
	 * their last state.
	 */
	private void setVoiceView(int length,String[] paramVoiceSeconds)
	{
		switch (length)
		{
			case 0:
				voice_rl_1.setVisibility(View.GONE);
				voice_rl_2.setVisibility(View.GONE);
				voice_rl_3.setVisibility(View.GONE);
				break;
			case 1:
				voice_rl_1.setVisibility(View.VISIBLE);
				voice_rl_2.setVisibility(View.GONE);
				voice_rl_3.setVisibility(View.GONE);
				if (paramVoiceSeconds !=null) {
					voice_tv_1.setText(paramVoiceSeconds[0]+"\"");
				}
				break;
			case 2:
				voice_rl_1.setVisibility(View.VISIBLE);
				voice_rl_2.setVisibility(View.VISIBLE);
				voice_rl_3.setVisibility(View.GONE);
				if (paramVoiceSeconds !=null) {
					voice_tv_1.setText(paramVoiceSeconds[1]+"\"");
					voice_tv_2.setText(paramVoiceSeconds[0]+"\"");
				}
				break;
			case 3:
				voice_rl_1.setVisibility(View.VISIBLE);
				voice_rl_2.setVisibility(View.VISIBLE);
				voice_rl_3.setVisibility(View.VISIBLE);
				if (paramVoiceSeconds !=null) {
					voice_tv_1.setText(paramVoiceSeconds[2]+"\"");
					voice_tv_2.setText(paramVoiceSeconds[1]+"\"");
					voice_tv_3.setText(paramVoiceSeconds[0]+"\"");
				}
				break;
		}
	}
	/**
	 * Returns true when less than 100 ms passed since the last recorded click; only clicks judged
	 * not fast update the timestamp. For example, last 1000 and now 1050 gives true and keeps
	 * 1000. A difference of zero or less counts as not fast.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD < 100 ) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
