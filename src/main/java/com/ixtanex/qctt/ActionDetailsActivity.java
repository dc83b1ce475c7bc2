/*
 * Shows a public-test activity page: a header with the activity picture, title, participant count
 * and avatar row, above a pull-to-refresh list of posts, plus a bar of related activities. Data
 * comes from two background POSTs, activityPic for the header and activityNewList for paged posts.
 * Their JSON is handed back to the UI thread, which fills actionDetailsTopInfo and
 * actionDetailsData and refreshes the views. The bottom button leads to login, a registration
 * dialog or the post editor, depending on the user id, the activity status and the sign-up flag.
 * Sharing and third-party login both go through ShareSDK platforms whose callbacks land in
 * onComplete, with isLoginOrShare telling the two apart; voice playback state lives in viewanim,
 * selVoicePos and selVoiceListType.
 */
package com.ixtanex.qctt;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.adapters.ActionDetailsAdapter;
import com.ixtanex.qctt.adapters.MyShareAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.ActionDetailTopBean;
import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.UserInfoBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.viewholder.ActionDetailsCallBack;
import com.ixtanex.qctt.voice.MediaManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.DeviceUtil;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 公测活动详情 */
public class ActionDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,PlatformActionListener{
	
	/**
	 * Holds this activity, set first thing in onCreate so view inflation, dialogs and toasts in
	 * later methods can use it.
	 */
	private Context context;
	
	private PullToRefreshListView pullToRefreshListView;
	
	private RelativeLayout rl_title,rl_action_buttom,layout_action_pic;
	private TextView tv_title,tv_action_title,tv_action_take_num,tv_info,tv_info2,tv_info3;
	private LinearLayout layout_action_take_num,layout_take_people;
	/**
	 * iv_top is the back-to-top button that the scroll listener shows and hides; iv_top_pic is a
	 * full-size picture overlay opened by tapping the header picture and closed by tapping it.
	 */
	private ImageView iv_back,iv_share,iv_action_pic,relate_iv_image,relate_iv_image2,relate_iv_image3,iv_top,iv_top_pic,iv_action_status;
	private Button btn_action_buttom;
	private HttpClientDao httpClientDao;
	private LinearLayout action_detail_head_layout;
	/**点击活动来源**/
	private View layout_relate_activity;
	
	/**
	 * Read from the "resourceLoc" extra; sent as "activityId" in every request and appended to
	 * shareUrl. If the extra is absent, the StringBuilder appends render it as the text "null".
	 */
	private String activityId;
	private ActionDetailsAdapter actionDetailsAdapter;
	
	/**
	 * Post list data: replaced by a page-0 response, appended to by later pages, and null until
	 * the first successful list response; the adapter and the scroll listener both read it.
	 */
	private ActionDetailsBean.ActionDetailsData actionDetailsData;
	/**
	 * Header info from the activityPic response; null until the first success, so the click
	 * handlers check it before use.
	 */
	private ActionDetailTopBean.ActionDetailsTopInfo actionDetailsTopInfo;
	
	/**
	 * Log tag built from the runtime class name; used by FinishRefresh.
	 */
	private String TAG = this.getClass().getName().toString();
	/**
	 * Zero-based page index sent as "page". Pull-down resets it to 0; pull-up increments it only
	 * when the previous list fetch succeeded.
	 */
	private int PAGE=0;
	/**是否获取最后一页数据成功   默认是   ture*/
	private boolean isGetLastInfoSuc = true;
	/**
	 * Lets only one list request run at a time. getActivityListData sets it before starting and
	 * clears it on the UI thread before parsing, and both pull handlers check it.
	 */
	private boolean isLoadDataFlag = false;
	/** 标识 是登陆 还是 分享  true  是登陆*/
	private boolean isLoginOrShare=false;
	
	
	/**
	 * List position of the item whose voice is playing, or -1 for none; together with
	 * selVoiceListType it identifies the item, so a second tap on the same item stops playback.
	 */
	private int selVoicePos = -1;	
	private int selVoiceListType = -1;
	
	/**
	 * The three share fields are used by every share method; the title and picture come from the
	 * header response, and the URL is built in initData.
	 */
	private String sharePicUrl;
	private String shareUrl;
	private String shareTitle;
	
	/**
	 * The view whose background runs the playing animation. It is reset to a static icon when
	 * another voice starts, when playback stops, or when a dialog opens.
	 */
	private View viewanim;
	
	/**
	 * dialog_share holds whichever of the share and login dialogs was opened last;
	 * actionRegistDialog holds the registration form.
	 */
	private Dialog dialog_share,actionRegistDialog;
	private EditText edt_regist_name,edt_regist_phone,edt_regist_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// The layout is set before initView looks up views, and initView runs before initData
		// because initData attaches listeners to those views.
		setContentView(R.layout.activity_action_details);
		initView();
		initData();
	}
	

	private void initView() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_share = (ImageView)this.findViewById(R.id.iv_share);
		btn_action_buttom = (Button) this.findViewById(R.id.btn_action_buttom);
		rl_action_buttom = (RelativeLayout) this.findViewById(R.id.rl_action_buttom);
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.ptr_action_detail);
		layout_relate_activity = (View) this.findViewById(R.id.layout_relate_activity);
		relate_iv_image = (ImageView) this.findViewById(R.id.iv_image);
		relate_iv_image2 = (ImageView) this.findViewById(R.id.iv_image2);
		relate_iv_image3 = (ImageView) this.findViewById(R.id.iv_image3);
		iv_top = (ImageView) this.findViewById(R.id.iv_top);
		tv_info = (TextView) this.findViewById(R.id.tv_info);
		tv_info2 = (TextView) this.findViewById(R.id.tv_info2);
		tv_info3 = (TextView) this.findViewById(R.id.tv_info3);
		iv_top_pic = (ImageView) this.findViewById(R.id.iv_top_pic);
		
		// The header is inflated separately and added to the list so it scrolls with the posts;
		// its children must be found through headView, not through the activity.
		View headView = View.inflate(context, R.layout.action_detail_head, null);
		action_detail_head_layout = (LinearLayout) headView.findViewById(R.id.action_detail_head_layout);
		layout_action_take_num = (LinearLayout) headView.findViewById(R.id.layout_action_take_num);
		layout_action_pic = (RelativeLayout) headView.findViewById(R.id.layout_action_pic);
		iv_action_pic = (ImageView) headView.findViewById(R.id.iv_action_pic);
		tv_action_title = (TextView) headView.findViewById(R.id.tv_action_title);
		iv_action_status = (ImageView) headView.findViewById(R.id.iv_action_status);
		tv_action_take_num = (TextView) headView.findViewById(R.id.tv_action_take_num);
		layout_take_people = (LinearLayout) headView.findViewById(R.id.layout_take_people);
		// The bottom button bar, share icon, related bar and header stay hidden until
		// setActivityPicData gets a successful header response.
		rl_action_buttom.setVisibility(View.GONE);
		pullToRefreshListView.getRefreshableView().addHeaderView(headView, null, true);
		iv_share.setVisibility(View.GONE);
		layout_relate_activity.setVisibility(View.GONE);
		action_detail_head_layout.setVisibility(View.GONE);
		
		// Sizes are set before any image loads, so pictures are fitted into their final boxes.
		setActionPicSize();
		
		setRelateImageSize();
		
		//标题栏配色：节日主题或默认
    	if (QcttGlobal.isNetColor){
    		rl_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
    		tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
    	}else {
    		rl_title.setBackgroundColor(getResources().getColor(R.color.title_main));
    		tv_title.setTextColor(getResources().getColor(R.color.black));
    	}
		
		
	}
	
	private void initData(){
		// The shared image loader is initialised with the brand configuration each time this
		// screen is created.
		instance = ImageLoader.getInstance();
		instance.init(imageLoaderOptions.imgconfig_brand);
		
		activityId =  getIntent().getStringExtra("resourceLoc");
		
		iv_back.setOnClickListener(onClickListener);
		iv_top_pic.setOnClickListener(onClickListener);
		iv_share.setOnClickListener(onClickListener);
		btn_action_buttom.setOnClickListener(onClickListener);
		layout_relate_activity.setOnClickListener(onClickListener);
		layout_action_pic.setOnClickListener(onClickListener);
		iv_top.setOnClickListener(onClickListener);
		
		// Starts in pull-down-only mode; setActivityListData switches to BOTH once a full page of
		// 15 arrives.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnScrollListener(onScrollListener);
		
		// Example: with PUBLIC_TEST_ACTIVITY_URL "U" and activityId "42", shareUrl becomes "U/42".
		shareUrl = new StringBuilder(String.valueOf(Constants.PUBLIC_TEST_ACTIVITY_URL)).append("/").append(activityId).toString();
		
		// Both requests start at once, and only the list request shows the loading dialog.
		// setListData then runs with actionDetailsData still null, so the adapter is created empty
		// and updated later. setTakeInPeople adds placeholder avatars now so the header response
		// has views to fill.
		getActivityPicData(false);
		getActivityListData(true);
		setListData();
		setTakeInPeople();
	}
	
	/**
	 * Sets the picture's height to the screen width; for example, a 1080 px wide screen gives a
	 * 1080 px tall box, which is square when the view spans the width.
	 */
	private void setActionPicSize(){
		int windowswidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams layoutParams = iv_action_pic.getLayoutParams();
		layoutParams.height=windowswidth;
		iv_action_pic.setLayoutParams(layoutParams);
		
	}
	
	private void setRelateImageSize() {
		ViewGroup.LayoutParams layoutParams = relate_iv_image.getLayoutParams();
		ViewGroup.LayoutParams layoutParams2 = relate_iv_image2.getLayoutParams();
		ViewGroup.LayoutParams layoutParams3 = relate_iv_image3.getLayoutParams();
		
		// Each related thumbnail is 30% of the screen width at a 3:2 ratio; for example, 1080 px
		// gives 1080*3/10 = 324 wide and 324*2/3 = 216 tall, in integer arithmetic.
		int singlePicW = ScreenUtils.getWindowswidth()*3/10;
		
		layoutParams.height=singlePicW*2/3;
		layoutParams.width=singlePicW;
		
		layoutParams2.height=singlePicW*2/3;
		layoutParams2.width=singlePicW;
		
		layoutParams3.height=singlePicW*2/3;
		layoutParams3.width=singlePicW;
		
		relate_iv_image.setLayoutParams(layoutParams);
		
		// FIT_XY stretches each thumbnail to fill its exact box, ignoring the source aspect ratio.
		relate_iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		
		relate_iv_image2.setLayoutParams(layoutParams2);
		relate_iv_image2.setScaleType(ImageView.ScaleType.FIT_XY);
		relate_iv_image3.setLayoutParams(layoutParams3);
		relate_iv_image3.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}
	
	
	
	private void setListData() {
		
		// Related activities are only refreshed when PAGE is 0; later pages only append posts. At
		// most three entries are shown, any extra are ignored, and a blank title leaves the
		// earlier text in place.
		if(PAGE==0){
			if(actionDetailsData!=null && actionDetailsData.relatedActivities!=null){
				List<ActionDetailsBean.RelatedActivitiesInfo> relatedActivities = actionDetailsData.relatedActivities;
				String tempTitle;
				int picSize = relatedActivities.size();
				if(picSize>=1){
					instance.displayImage(relatedActivities.get(0).pic, relate_iv_image, imageLoaderOptions.options);
					tempTitle = relatedActivities.get(0).title ;
					if(!StringUtils.isBlank(tempTitle))
						tv_info.setText(tempTitle);
				}
				if(picSize>=2){
					instance.displayImage(relatedActivities.get(1).pic,relate_iv_image2,imageLoaderOptions.options);
					tempTitle = relatedActivities.get(1).title ;
					if(!StringUtils.isBlank(tempTitle))
						tv_info2.setText(tempTitle);
				}
				if(picSize>=3){
					instance.displayImage(relatedActivities.get(2).pic,relate_iv_image3,imageLoaderOptions.options);
					tempTitle = relatedActivities.get(2).title ;
					if(!StringUtils.isBlank(tempTitle))
						tv_info3.setText(tempTitle);
				}
			}else{
				// With no data or no related list, the bar is hidden; the scroll listener only
				// shows it again when the list is non-empty.
				layout_relate_activity.setVisibility(View.GONE);
			}
		}
		
		
		// The adapter is created once, possibly with null data; later calls swap in the current
		// data and notify the list.
		if(actionDetailsAdapter==null){
			actionDetailsAdapter = new ActionDetailsAdapter(context, actionDetailsData, actionDetailsCallBack);
			pullToRefreshListView.setAdapter(actionDetailsAdapter);
		}else{
			actionDetailsAdapter.setAdapaterData(actionDetailsData);
			actionDetailsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fills the avatar row with 40dp placeholder views while the next one still starts inside the
	 * screen width minus 10dp. Example at density 1 on a 360 px screen: width 350, and starts at
	 * 40, 90, … 340 give 7 views, since 390 would not be below 350.
	 */
	private void setTakeInPeople() {
		int width = ScreenUtils.getWindowswidth() - AndToolUtils.dp2px(this, 10);
		
		int headWidth = 0;
		int eachWidth = AndToolUtils.dp2px(this, 40);
		int marginWidth = AndToolUtils.dp2px(this, 10);
		headWidth +=eachWidth;
		while(headWidth < width ){
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(eachWidth, eachWidth);
			layoutParams.setMargins(0, 0, marginWidth, 0);
			imageView.setLayoutParams(layoutParams);
			
			// No URI is given yet; setActivityPicData later loads real avatars into the first of
			// these views.
			instance.displayImage(null, imageView, imageLoaderOptions.options_head);
			layout_take_people.addView(imageView);
			headWidth = headWidth+eachWidth+marginWidth;
		}
		
		
	}


	/**
	 * A blank path leaves icons and playback unchanged. Otherwise the previous view gets its
	 * static icon back and the new view's animated background starts. The completion listener
	 * restores the icon and clears selVoicePos but keeps viewanim.
	 */
	private void playVoice(final String voicePath, final View parentView) {
		if (!StringUtils.isBlank(voicePath)) {
			// 开始播放语音
			if (viewanim != null) {
				viewanim.setBackgroundResource(R.drawable.yuyin_icon_three);
				viewanim = null;
			}
			viewanim = parentView;
			viewanim.setBackgroundResource(R.drawable.sendout_first_voice_play);
			// The cast relies on sendout_first_voice_play being an animation drawable.
			AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			drawable.start();
			// 开始播放声音
			MediaManager.playSound(voicePath,
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (viewanim != null) {
								viewanim.setBackgroundResource(R.drawable.yuyin_icon_three);
							}
							selVoicePos = -1;
						}
					});
		}
	}
	
	/**
	 * 停止播放语音
	 */
	private void stopPlayVoice() {
		// Also called from onPause, so leaving the screen resets the icon, forgets the selected
		// item and releases the player.
		if (viewanim != null) {
			viewanim.setBackgroundResource(R.drawable.yuyin_icon_three);
			viewanim = null;
		}
		selVoicePos = -1;
		MediaManager.release();
	}
	
	/**
	 * One handler serves the header, the title bar and the login dialog's cancel button,
	 * dispatched by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the header picture shows gpic full-size in the overlay, only when header
			// info has a non-blank gpic.
			case R.id.layout_action_pic:
				if( actionDetailsTopInfo!=null && !StringUtils.isBlank(actionDetailsTopInfo.gpic)){
					iv_top_pic.setVisibility(View.VISIBLE);
					instance.displayImage(actionDetailsTopInfo.gpic, iv_top_pic, imageLoaderOptions.options_bg);
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_share:
				shareActions();
				break;
			case R.id.layout_relate_activity:
				Intent intentAction = new Intent(context,RelateActionActivity.class);
				startActivity(intentAction);
				break;
			case R.id.btn_action_buttom:
				actionButton();
				break;
			case R.id.iv_top:
				// Scrolls to the top only when there are posts, and hides the button because the
				// next idle scroll decides its visibility again.
				if(actionDetailsData != null && actionDetailsData.publiclist != null && ! actionDetailsData.publiclist.isEmpty()){
					ListView listView = pullToRefreshListView.getRefreshableView();
					listView.setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_top_pic:
				iv_top_pic.setVisibility(View.GONE);
				break;
			// Reached from the login dialog, whose cancel button uses this listener; the share
			// dialog sets its own cancel listener.
			case R.id.btn_cancle_share:
				dialog_share.dismiss();
				break;
			}
			
		}

		
	};
	
	/**
	 * 分享弹框
	 */
	private void shareActions() {
		// Any animating voice icon is reset before the dialog covers the screen.
		if (viewanim != null) {
			viewanim.setBackgroundResource(R.drawable.yuyin_icon_one);
			viewanim = null;
		}
		dialog_share = ProcessDialogTool.showProcessDialog(ActionDetailsActivity.this, R.layout.view_share, null);
		Button cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
		TextView tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
		GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
		// A value of 1 makes MyShareAdapter build the share grid, whose positions 0–5 are handled
		// by onItemShareClickListener; showLoginDialog passes 0 for the login grid.
		int login = 1;
		tv_title.setText("分享至");
		MyShareAdapter myShareAdapter = new MyShareAdapter(login);
		gv_shareicon.setAdapter(myShareAdapter);
		gv_shareicon.setOnItemClickListener(onItemShareClickListener);
		cancel_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_share.dismiss();
			}
		});
	}
	
	/**
	 * 发布文章 或者 报名  或者  参加活动
	 */
	private void actionButton(){
		// A user id of "0" is treated as logged out and opens the login dialog. Otherwise the
		// button acts only when header info exists and status is "1": is_sign "1" opens the post
		// editor, and any other value opens the registration form.
		if (BaseApplication.userID.equals("0")) {
			showLoginDialog();
		}else{
			if(actionDetailsTopInfo !=null && "1".equals(actionDetailsTopInfo.status)){
				if(viewanim!=null){
					viewanim.setBackgroundResource(R.drawable.yuyin_icon_one);
					viewanim = null;
				}
				if(!StringUtils.isBlank(actionDetailsTopInfo.is_sign) && actionDetailsTopInfo.is_sign.equals("1")){
					Intent intent = new Intent(context,SendoutTemplateActivity.class);
					intent.putExtra("activityId", activityId);
					startActivity(intent);
				}else{
					// The form's EditTexts are kept in fields so submitRegistInfo can read them
					// when submit is tapped.
					actionRegistDialog = ProcessDialogTool.showProcessDialog(ActionDetailsActivity.this, R.layout.view_action_regist,null);
					Button btn_action_submit = (Button) actionRegistDialog.findViewById(R.id.btn_action_submit);
					edt_regist_name = (EditText) actionRegistDialog.findViewById(R.id.edt_name);
					edt_regist_phone = (EditText) actionRegistDialog.findViewById(R.id.edt_phone);
					edt_regist_address = (EditText) actionRegistDialog.findViewById(R.id.edt_address);
					btn_action_submit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							submitRegistInfo();
						}
					});
				}
			}
		}
	}
	
	private void showLoginDialog(){
		dialog_share = ProcessDialogTool.showProcessDialog(ActionDetailsActivity.this, R.layout.view_login,null);
		String title = "请登录";
		int login = 0;
		Button cancel_share  = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
		TextView tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
		tv_title.setText(title);
		GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
		MyShareAdapter myShareAdapter = new MyShareAdapter(login);
		gv_shareicon.setAdapter(myShareAdapter);
		gv_shareicon.setOnItemClickListener(onItemLoginClickListener);
		cancel_share.setOnClickListener(onClickListener);
		
	}
	
	/**
	 * Checks name, then phone, then address; the first blank one shows a toast and stops, so
	 * nothing is sent until all three are filled. The phone number's format is not checked.
	 */
	private void submitRegistInfo(){
		String name = edt_regist_name.getText().toString();
		if(StringUtils.isBlank(name)){
			QcttGlobal.showToast(context, "请输入姓名！");
			return;
		}
		String phone = edt_regist_phone.getText().toString();
		if(StringUtils.isBlank(phone)){
			QcttGlobal.showToast(context, "请输入手机号！");
			return;
		}
		String address = edt_regist_address.getText().toString();
		if(StringUtils.isBlank(address)){
			QcttGlobal.showToast(context, "请输入收奖地址！");
			return;
		}
		
		submitActivitySign(name,phone,address);
		
	}
	
	/**
	 * Posts the form to /PublicTest/activitySign on a pool thread, then dismisses the loading
	 * dialog and handles the JSON on the UI thread through ThreadUtils.post.
	 */
	private void submitActivitySign(final String name, final String mobile, final String address) {
		DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
		final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
		upParamsMap3.put("userId", BaseApplication.userID);
		upParamsMap3.put("activityId", new StringBuilder().append(activityId).toString());
		upParamsMap3.put("name", name);
		upParamsMap3.put("mobile", mobile);
		upParamsMap3.put("address",address);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(new StringBuilder(String.valueOf(Constants.HOST_URL)).append("/PublicTest/activitySign").toString(), upParamsMap3);
				// FinishRefresh closes the refresh spinner about one second later.
				new FinishRefresh().execute();
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						DialogUtils.dismiss();
						dealAfterSign(json);
					}
				});
			}
		});
	}
	
	private void dealAfterSign(String json) {
		// statusCode "400" is this code's success value. On success the button and badge switch to
		// "joined", and is_sign becomes "1" so the next tap opens the editor without a refetch.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) { 
			//状态  0为未参加   1已参加',
			btn_action_buttom.setText("发布文章");
			iv_action_status.setImageResource(R.drawable.yicanjia);
			actionDetailsTopInfo.is_sign = "1";
			if(actionRegistDialog!=null) 
				actionRegistDialog.dismiss();
		} else {
			JsonJudger.JsonJudger(json, "statusCode", "401");
			QcttGlobal.showToast(context, "报名失败!");
		}
	}

	/**
	 * Posts only userId to /PublicTest/listenNum without waiting for or reading the response;
	 * called each time a voice starts.
	 */
	private void sendListenNum(){
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String,String> upParamsMap3 = new HashMap<String, String>();
				upParamsMap3.put("userId", BaseApplication.userID);
				
				HttpClientDao.getListHttpClientPost(
						new StringBuilder(String.valueOf(Constants.HOST_URL)).append("/PublicTest/listenNum").toString(), upParamsMap3);
			}
		});
	}
	
	
	
	/**
	 * Header fetch, called from initData, pull-down, a login result and third-party login; the
	 * loading dialog is shown only when asked.
	 */
	private void getActivityPicData(final boolean isShowDialogFlag) {
		if(isShowDialogFlag)
			DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
		
		final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
		upParamsMap3.put("userId", BaseApplication.userID);
		upParamsMap3.put("activityId", new StringBuilder().append(activityId).toString());
		
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(new StringBuilder(String.valueOf(Constants.HOST_URL)).append("/PublicTest/activityPic").toString(), upParamsMap3);
				new FinishRefresh().execute();
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						DialogUtils.dismiss();
						setActivityPicData(json);
					}
				});
			}
		});
	}
	
	private void setActivityPicData(String json) {
		// On any status other than "400", the header stays as it was: hidden on first load, or
		// showing earlier values.
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			//判断是  全局测试
			if(!StringUtils.isBlank(Constants.PUBLIC_TEST_ACTIVITY_URL)){
				iv_share.setVisibility(View.VISIBLE);
			}
			
			action_detail_head_layout.setVisibility(View.VISIBLE);
			layout_action_pic.setVisibility(View.VISIBLE);
			layout_action_take_num.setVisibility(View.VISIBLE);
			
			ActionDetailTopBean parser = JsonUtils.parser(json, ActionDetailTopBean.class);
			actionDetailsTopInfo = parser.data;
			
			// Only onLoadingComplete acts, graying the picture for ended activities once the
			// bitmap is in place.
			instance.displayImage(actionDetailsTopInfo.picurl, iv_action_pic, imageLoaderOptions.options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					setPicTogray();
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			
			shareTitle = actionDetailsTopInfo.title;
			sharePicUrl = actionDetailsTopInfo.picurl;
			
			tv_action_title.setText(actionDetailsTopInfo.title);
			// A blank sign count shows as "0人".
			String takeNum = actionDetailsTopInfo.sign_count;
			if(StringUtils.isBlank(takeNum)){
				takeNum = "0";
			}
			tv_action_take_num.setText( new StringBuilder().append( takeNum).append("人").toString());
			
			
			// Fills only as many avatars as both the list and the placeholder row allow; for
			// example, 12 logos with 7 placeholders fill 7, and 3 logos fill 3 and leave the rest
			// as placeholders.
			int localPic = actionDetailsTopInfo.headerlogo.size();
			localPic = Math.min(localPic, layout_take_people.getChildCount());
			
			ImageView tempimageView ;
			for(int i=0;i<localPic;i++){
				tempimageView = (ImageView) layout_take_people.getChildAt(i);
				instance.displayImage(actionDetailsTopInfo.headerlogo.get(i), tempimageView,
						imageLoaderOptions.options_head);
			}
			//发布按钮
			rl_action_buttom.setVisibility(View.VISIBLE);
			
			// Status "1" means open. Then is_sign "0" shows "join", and any other value, blank
			// included, shows "post article". Any other status shows the ended state with a gray
			// button.
			if(!StringUtils.isBlank(actionDetailsTopInfo.status) && actionDetailsTopInfo.status.equals("1")){
				//状态  0为未参加   1已参加' 
				if(!StringUtils.isBlank(actionDetailsTopInfo.is_sign) && actionDetailsTopInfo.is_sign.equals("0")){
					btn_action_buttom.setText("参加活动");
					iv_action_status.setImageResource(R.drawable.weicanjia);
				}else{
					btn_action_buttom.setText("发布文章");
					iv_action_status.setImageResource(R.drawable.yicanjia);
				}
			}else{
				btn_action_buttom.setText("活动已结束");
				btn_action_buttom.setBackground(getResources().getDrawable(R.drawable.btn_gray_cycle));
				iv_action_status.setImageResource(R.drawable.yiwanjie);
			}
			
		}
	}
	
	/**
	 * Runs only for status "0". It waits for the next pre-draw, so the drawing cache holds the
	 * loaded image at its laid-out size. The listener removes itself first, so the redraw caused
	 * by setImageBitmap does not gray the image again; returning true lets the frame draw.
	 */
	private void setPicTogray(){
		if(!StringUtils.isBlank(actionDetailsTopInfo.status) && actionDetailsTopInfo.status.equals("0")){
			iv_action_pic.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							iv_action_pic.getViewTreeObserver().removeOnPreDrawListener(this);
							iv_action_pic.buildDrawingCache();
							Bitmap bmp = iv_action_pic.getDrawingCache();
							Bitmap grayBmp = bitmap2Gray(bmp);
							iv_action_pic.setImageBitmap(grayBmp);
							return true;
						}
					});
		}
	}

	/**
	 * Calls made while a request is in flight are dropped. The current PAGE is captured into the
	 * parameters before the thread starts.
	 */
	private void getActivityListData(final boolean isShowDialogFlag) {
		if(!isLoadDataFlag){
			isLoadDataFlag = true;
			if(isShowDialogFlag)
				DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
			
			final HashMap<String,String> upParamsMap3 = new HashMap<String, String>();
			upParamsMap3.put("userId", BaseApplication.userID);
			upParamsMap3.put("activityId", new StringBuilder().append(activityId).toString());
			upParamsMap3.put("page", new StringBuilder().append(PAGE).toString());
			
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final String json = HttpClientDao.getListHttpClientPost(new StringBuilder(String.valueOf(Constants.HOST_URL)).append("/PublicTest/activityNewList").toString(), upParamsMap3);
					new FinishRefresh().execute();
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							// The flag is cleared before parsing, on the UI thread, so the pull
							// handlers never see it cleared mid-update.
							isLoadDataFlag = false;
							DialogUtils.dismiss();
							setActivityListData(json);
						}
					});
				}
			});
		}
		
	}
	
	/**
	 * On "400", page 0 replaces actionDetailsData and later pages append their posts to the list
	 * held since page 0. eachSize counts only the new page.
	 */
	private void setActivityListData(String json) {
		boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
		if (judger) {
			isGetLastInfoSuc = true;
			ActionDetailsBean parser = JsonUtils.parser(json, ActionDetailsBean.class);
			ActionDetailsBean.ActionDetailsData data = parser.data;
			int eachSize = 0;
			if(PAGE==0){
				actionDetailsData = data;
				if(data!=null && data.publiclist!=null ){
					eachSize = data.publiclist.size();
				}
			}else{
				if(data!=null && data.publiclist!=null){
					actionDetailsData.publiclist.addAll(data.publiclist);
					eachSize = data.publiclist.size();
				}
			}
			
			// A page of 15 posts means more may follow, so pull-up is enabled. Example: 15 posts
			// give BOTH; 9, or an empty page 0, give pull-down only.
			if(eachSize<15){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// A "401" status is treated as no more data: pull-up is turned off and the fetch
			// counts as done. Any other failure clears isGetLastInfoSuc, so the next pull-up
			// retries the same PAGE.
			boolean judger2 = JsonJudger.JsonJudger(json, "statusCode", "401");
			if(judger2){
				isGetLastInfoSuc = true;
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			}else
				isGetLastInfoSuc = false;
		}
		new FinishRefresh().execute();
		
		// The list is redrawn even after a failure, using whatever data is already held.
		setListData();
	}

	/**
	 * Acts only when scrolling comes to rest, so visibility is not toggled on every scroll frame.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Positions include the list's header rows, so the back-to-top button appears once
				// the last visible position passes 5. Its listener is attached again each time.
				if (pullToRefreshListView.getLastVisiblePosition() > 5) {
					iv_top.setVisibility(View.VISIBLE);
					iv_top.setOnClickListener(onClickListener);
				} else {
					iv_top.setVisibility(View.GONE);
				}
				// Near the top, under this condition, the related bar is hidden. Otherwise it
				// shows only when at least one related activity exists.
				if(pullToRefreshListView.getFirstVisiblePosition()< 2
						&& pullToRefreshListView.getLastVisiblePosition() < pullToRefreshListView.getChildCount()){
					layout_relate_activity.setVisibility(View.GONE);
				}else{
					if(actionDetailsData!=null && actionDetailsData.relatedActivities!=null && actionDetailsData.relatedActivities.size()>0){
						layout_relate_activity.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Share grid positions are 0 Weibo, 1 WeChat friends, 2 WeChat Moments, 3 QQ, 4 QZone and 5
	 * copy link. Clearing isLoginOrShare makes onComplete ignore share results.
	 */
	AdapterView.OnItemClickListener onItemShareClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				isLoginOrShare = false;
				shareSina();
				dialog_share.dismiss();
				break;
			case 1:
				isLoginOrShare = false;
				shareWeChat();
				dialog_share.dismiss();
				break;
			case 2:
				isLoginOrShare = false;
				shareToMoments();
				dialog_share.dismiss();
				break;
			case 3:
				isLoginOrShare = false;
				shareToQQ();
				dialog_share.dismiss();
				break;
			case 4:
				isLoginOrShare = false;
				shareQZone();
				dialog_share.dismiss();
				break;
			case 5:
				ClipboardManager clip = (ClipboardManager) BaseApplication
						.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the activity page URL built in initData, not the picture URL.
				clip.setText(shareUrl);
				ScreenUtils.showtoast_OK(BaseApplication.getApplication(),"链接已复制");
				dialog_share.dismiss();
				break;
			}
		}
	};
	
	/**
	 * 微博分享
	 */
	private void shareSina() { 
		
		// The Weibo text is the title, or the app name when the title is blank, then a space and
		// sharePicUrl; for example, title "T" gives "T " followed by the picture URL.
		String info  ;
		if(StringUtils.isBlank(shareTitle)){
			info = new StringBuilder().append(getString(R.string.app_name)).append(" ").append(sharePicUrl).toString();
		}else{
			info = new StringBuilder().append(shareTitle).append(" ").append(sharePicUrl).toString();
		}
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(info);
		sp.setImageUrl(sharePicUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.SSOSetting(true); // 设置false表示使用客户端授权
		weibo.share(sp);
	}
	
	/**
	 * QQ分享
	 */
	private void shareToQQ() {
		// QQ gets the app name as title, shareTitle or the app name as text, and shareUrl as the
		// link.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams qq = new Platform.ShareParams();
		qq.setTitle(getString(R.string.app_name));
		// 如果为空，则显示默认框
		if (StringUtils.isBlank(shareTitle)) {
			qq.setText(getString(R.string.app_name));
		} else {
			qq.setText(shareTitle);
		}
		qq.setTitleUrl(shareUrl);
		qq.setImageUrl(sharePicUrl);
		Platform qqq = ShareSDK.getPlatform(BaseApplication.getApplication(),QQ.NAME);
		qqq.setPlatformActionListener(this);
		qqq.share(qq);
	}
	
	/**
	 * 空间分享
	 */
	private void shareQZone() { 
		// Like QQ, but with no picture URL it falls back to the local icon at
		// QcttGlobal.LocalIconPath.
		ShareSDK.initSDK(BaseApplication.getApplication());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(getString(R.string.app_name));
		// 如果为空，则显示默认框
		if (StringUtils.isBlank(shareTitle)) {
			sp.setText(getString(R.string.app_name));
		} else {
			sp.setText(shareTitle);
		}
		sp.setTitleUrl(shareUrl);
		if (!StringUtils.isBlank(sharePicUrl)) {
			sp.setImageUrl(sharePicUrl);
		} else {
			sp.setImagePath(QcttGlobal.LocalIconPath);
		}

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}
	
	/**
	 * 微信好友分享
	 */
	private void shareWeChat() {
		// Shares a web page to WeChat friends, with the same title, text and image fallbacks as
		// QZone.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle(getString(R.string.app_name));
		// 如果为空，则显示默认框
		if (StringUtils.isBlank(shareTitle)) {
			wechat.setText(getString(R.string.app_name));
		} else {
			wechat.setText(shareTitle);
		}
		wechat.setUrl(shareUrl);
		if (!StringUtils.isBlank(sharePicUrl)) {
			wechat.setImageUrl(sharePicUrl);
		} else {
			wechat.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(wechat);

	}
	
	/**
	 * 微信朋友圈分享
	 */
	private void shareToMoments() {
		// Moments uses shareTitle, or the app name, for both text and title.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		// 如果为空，则显示默认框
		if (StringUtils.isBlank(shareTitle)) {
			wechatMoments.setText(getString(R.string.app_name));
			wechatMoments.setTitle(getString(R.string.app_name));
		} else {
			wechatMoments.setText(shareTitle);
			wechatMoments.setTitle(shareTitle);
		}
		wechatMoments.setUrl(shareUrl);
		if (!StringUtils.isBlank(sharePicUrl)) {
			wechatMoments.setImageUrl(sharePicUrl);
		} else {
			wechatMoments.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(this, WechatMoments.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(wechatMoments);
	}
	
	
	
	/**
	 * Login grid positions are 0 Weibo, 1 WeChat, 2 the app's own login screen and 3 QQ. PLATFORM
	 * records the name sent to the server, and removeAccount drops any stored authorization before
	 * showUser asks again. The user data then arrives in onComplete.
	 */
	private AdapterView.OnItemClickListener onItemLoginClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				isLoginOrShare = true;
				PLATFORM = "sina";
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.removeAccount();
				sina.setPlatformActionListener(ActionDetailsActivity.this);
				sina.SSOSetting(true);
				sina.showUser(null);
				dialog_share.dismiss();
				break;
			case 1:
				isLoginOrShare = true;
				PLATFORM = "weixin";
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.removeAccount();
				authorize(wechat);
				dialog_share.dismiss();
				break;
			case 2:// 注册登录
				Intent intent1 = new Intent(context, LoginActivity.class);
				// Request code 101 is matched in onActivityResult together with result code 102.
				startActivityForResult(intent1, 101);
				dialog_share.dismiss();
				break;
			case 3:
				isLoginOrShare = true;
				PLATFORM = "qq";
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.removeAccount();
				authorize(qq);
				dialog_share.dismiss();
				break;
			}
		}
	};
	
	/**
	 * 第三方登陆
	 */
	private void authorize(Platform plat) {
		// Shared by the WeChat and QQ paths; the Weibo path sets SSOSetting(true) itself instead.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		 // true不使用SSO授权， false重新授权
		plat.showUser(null); 
	}

	
/*********************** 第三方登陆或者分享的 回调方法 *****************************/	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the app's own login screen returns 102, the header is fetched again with a dialog
		// so the button reflects the new login.
		if(requestCode==101 && resultCode == 102){
			getActivityPicData(true);
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
	}

	// 点击哪个平台登陆则为该平台
	private String PLATFORM = null;   
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only login results are used. The user id, nickname, gender and icon are read from the
		// platform's stored data, and the device id from the MAC address.
		if(isLoginOrShare){
			String openUserId = platform.getDb().getUserId();
			String nickname = platform.getDb().get("nickname");
			String sex = platform.getDb().getUserGender();
			String headpic = platform.getDb().getUserIcon();
			String deviceid = DeviceUtil.getMacAddress(context);
			sendThirdPartyLogin(deviceid, openUserId, PLATFORM, nickname , headpic, sex);
		}
		
	}

	 
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

	/**
	 * Posts the third-party profile to /Users/getThirdLoginMessage. A "400" status goes on to
	 * loginFromOther; anything else shows a retry toast.
	 */
	private void sendThirdPartyLogin(final String deviceid,
			final String openUserId, final String platform,
			final String nickname, final String headpic,
			final String sex) {

		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("oauth_uid", openUserId);
				hashMap.put("platform", platform);
				hashMap.put("nickname", nickname);
				hashMap.put("headpic", headpic);
				hashMap.put("sex", sex);
				httpClientDao = new HttpClientDao();
				final String clientPost = HttpClientDao.getListHttpClientPost(
						new StringBuilder(String.valueOf(Constants.HOST_URL)).append(
								"/Users/getThirdLoginMessage")
								.toString(), hashMap);

				ThreadUtils.post(new Runnable() {

					public void run() {
						boolean judger = JsonJudger.JsonJudger(clientPost,
								"statusCode", "400");
						if (judger) {
							loginFromOther(clientPost, nickname, headpic);
						} else {
							Toast.makeText(context, "请重新操作 ",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/**
	 * 第三方登录成功后保存用户信息
	 * 
	 * @param json
	 */
	private void loginFromOther(String json, String nickname, String headlogo) {

		// Saves the returned user id to the "username" cache key and to BaseApplication.userID. It
		// then registers a JPush alias equal to the user id with the province as the only tag,
		// caches avatar and nickname, and refetches the header.
		UserInfoBean userInfoBean = (UserInfoBean) JsonUtils.parser(json,
				UserInfoBean.class);

		CacheUtils.putString("username", userInfoBean.getUserid());

		BaseApplication.userID = new StringBuilder().append(userInfoBean.getUserid())
				.toString();
		Set<String> tag = new HashSet<String>();
		tag.add(BaseApplication.province);
		JPushInterface.setAliasAndTags(context, BaseApplication.userID, tag, tagAliasCallback);
		// 保存头像
		CacheUtils.putString("headlogo", headlogo);
		CacheUtils.putString("nickname", nickname);
		
		getActivityPicData(true);
	}
	
	
	private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
		// Alias/tag registration results are ignored.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}
	};

	
	/**
	 * 去色：饱和度设为0后绘制到新图
	 */
	public static Bitmap bitmap2Gray(Bitmap bmSrc) { 
		int bmSrcHeight = bmSrc.getHeight(); 
		int bmSrcWidth = bmSrc.getWidth(); 
		// The result has the source's size but no alpha channel.
		Bitmap res = Bitmap.createBitmap(bmSrcWidth, bmSrcHeight,Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(res);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// Zero saturation makes the filter draw every pixel as a gray of matching luminance.
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(colorFilter);
		canvas.drawBitmap(bmSrc, 0, 0, paint);
		return res;
	}
	
	
	@Override
	protected void onPause() {
		// Pausing stops any voice, resets its icon and releases the player, so playback does not
		// continue in the background.
		MobclickAgent.onPause(this);
		MediaManager.pause();
		stopPlayVoice();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the player again in case playback was started after the last pause.
		super.onDestroy();
		MediaManager.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MediaManager.resume();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored while a list request is running. Otherwise it restarts from page 0 and refetches
		// both header and list without a dialog.
		if(!isLoadDataFlag){
			PAGE=0;
			getActivityPicData(false);
			getActivityListData(false);
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoadDataFlag){
			// PAGE advances only after a successful fetch; for example, if page 1 failed, PAGE
			// stays 1 and is retried, and after success it becomes 2.
			if(isGetLastInfoSuc)
				PAGE++;
			getActivityListData(false);
		}
	}

	/**
	 * 刷新方法
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps one second off the UI thread, then ends the pull-to-refresh state in
				// onPostExecute, so the spinner closes about a second after each request whatever
				// its outcome.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "FinishRefresh  onPostExecute ");
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**动作详情  下的listview 点击回调 */
	private ActionDetailsCallBack actionDetailsCallBack = new ActionDetailsCallBack() {
		// Type 1 opens the tapped post and type 2 toggles its voice. listType 1 indexes topList
		// and any other value indexes publiclist, with pos used directly as the index.
		@Override
		public void dealWithClick(int type, int pos,View parentView, int listType) {
			switch (type) {
			case 1:
				//详情评论
				ActionDetailsBean.ActionDetailsInfo actionDetailsInfo;
				if(listType==1)
					actionDetailsInfo = actionDetailsData.topList.get(pos);
				else
					actionDetailsInfo = actionDetailsData.publiclist.get(pos);
				enterActionNewsActivity(actionDetailsInfo);
				break;
			case 2:  //播放声音
				String voicePath ;
				if(listType==1)
					voicePath = actionDetailsData.topList.get(pos).audiourl;
				else
					voicePath = actionDetailsData.publiclist.get(pos).audiourl;
				
				// Tapping the playing item again stops it. Any other item starts playing,
				// replacing the current one, and reports a listen to the server.
				if(selVoicePos==pos && selVoiceListType==listType){
					selVoicePos=-1;
					stopPlayVoice();
				}else{
					selVoicePos = pos;
					selVoiceListType = listType;
					playVoice(voicePath, parentView);
					sendListenNum();
				}
				break;
			}
		}
	};
	
		
	private void enterActionNewsActivity(ActionDetailsBean.ActionDetailsInfo actionDetailsInfo){
		// Copies the post's jump type, id, title and picture into the jump info that
		// JumpTypeAddOtherDao uses to open the target page.
		ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
		articleJumpInfo.jumpType = actionDetailsInfo.jumpType;
	    articleJumpInfo.resourceLoc=actionDetailsInfo.id;
		articleJumpInfo.title=actionDetailsInfo.title;
		articleJumpInfo.picUrl=actionDetailsInfo.pic;
		JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
	}
	

	
	
	
}
