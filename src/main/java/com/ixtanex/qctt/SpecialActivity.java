/*
 * Shows one special-topic column. The title bar takes the holiday theme colours or the default
 * ones and shows the intent's title, and a content fragment built from the intent's columnId fills
 * fl_content. The share button, after a network check, opens a dialog whose grid either sends the
 * page to one of five platforms through ShareSDK or copies its link. Every share method reads
 * toptitle, picUrl and shareUrl, so showShareInfo must run first to set shareUrl. Platform
 * callbacks post SHARE_SUCCESS or SHARE_FAIL to myHandler, which turns them into toasts.
 */
package com.ixtanex.qctt;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtanex.qctt.adapters.MyShareAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.frangment.Infomation_NewSpecialFrangment;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The activity is both the click listener for the back, share and dialog cancel views and the
 * ShareSDK callback for every share it starts.
 */
public class SpecialActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	private FragmentManager fragmentManager;
	private FragmentTransaction ft;
	private BaseFragment fragment;
	private String columnId;
	private String toptitle;
	private RelativeLayout rl_back;
	private RelativeLayout rl_share;
	private TextView tv_title;
	/**
	 * Read from the intent in initData; when blank, the Weibo text carries no picture link, and
	 * QZone and WeChat fall back to the local icon.
	 */
	private String picUrl; 
	private Context context;
	private Dialog dialog_share = null;

	// Dialog相关控件
	private Button cancel_share;
	/**
	 * Set in showShareInfo from columnId and null until the dialog has been shown once; every
	 * share method except Weibo and the copy action read it.
	 */
	private String shareUrl;
	private RelativeLayout contentn_title;
    /**
     * Message codes posted by the share callbacks to myHandler.
     */
    private final static int SHARE_FAIL = 4;
    private final static int SHARE_SUCCESS = 5;
	/**
	 * The grid position picks the action: 0 Weibo, 1 WeChat friends, 2 Moments, 3 QQ, 4 QZone, 5
	 * copy shareUrl to the clipboard with a toast. Each handled position then dismisses the
	 * dialog, and any other position does nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			switch (arg2) {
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
	/**
	 * Created as a field while the activity is built, so it handles messages on the main thread.
	 * The callbacks only post codes here, and this switch turns them into toasts; other codes are
	 * ignored.
	 */
	private Handler myHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SHARE_FAIL:
				QcttGlobal.showToast(context, "分享失败！");
				break;
			case SHARE_SUCCESS:
				QcttGlobal.showToast(context,"分享成功！");
				break;
			default:
				break;

			}

		};

	};
	
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		context = this;
		toptitle = getIntent().getStringExtra("toptitle");
		contentn_title = (RelativeLayout) findViewById(R.id.contentn_title);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back); 
		rl_back.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		 // isNetColor selects the colours from holidayThemeInfo; otherwise the bar uses title_main
		 // with black text.
		 if (QcttGlobal.isNetColor) {
			 contentn_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
		 	tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid); 
			} else {
				contentn_title.setBackgroundColor(getResources().getColor(R.color.title_main));
				tv_title.setTextColor(getResources().getColor(R.color.black));
			}
		// Sets the Umeng session continuation to 3000 ms; onResume and onPause report each visit
		// of this screen.
		MobclickAgent.setSessionContinueMillis(3000);
		
		initData();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Shows toptitle, or an empty title when the intent had none. The fragment receives columnId,
	 * and replace swaps out whatever fl_content held before.
	 */
	private void  initData(){
		fragmentManager=getSupportFragmentManager();
		picUrl = getIntent().getStringExtra("picUrl");
		
		if(toptitle!=null){
			tv_title.setText(toptitle);	
		}else{
			tv_title.setText("");	
		}
		
		columnId=getIntent().getStringExtra("columnId");
		fragment=new Infomation_NewSpecialFrangment(columnId);
		ft=fragmentManager.beginTransaction();
		ft.replace(R.id.fl_content, fragment);
		ft.commit();	
		
	
	}
	@Override
	public void onClick(View v) {
		// Handles three views: back finishes the activity, the dialog's cancel button dismisses
		// dialog_share, and share opens the dialog only when the network is available, otherwise
		// it shows the network error toast.
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.btn_cancle_share:
			dialog_share.dismiss();
			break;
		case R.id.rl_share://分享
			if (QcttGlobal.isNetworkAvailable(context)) {
				showShareInfo();
			} else {
				QcttGlobal.showToast(context,getResources().getString(R.string.networkerror));
			}
			break;
		}
		
	}

   
	/**
	 * 弹出分享
	 */
	private void showShareInfo() {
		// The dialog's cancel button routes to onClick, which dismisses the dialog.
		dialog_share = ProcessDialogTool.showProcessDialog(this,R.layout.view_share, null);
		cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
		tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
		GridView gv_shareicon = (GridView) dialog_share
		.findViewById(R.id.gv_shareicon);
		tv_title.setText("分享至");
		MyShareAdapter myShareAdapter = new MyShareAdapter(1);
		gv_shareicon.setAdapter(myShareAdapter);
		// The link ends with the column id, so columnId 42 gives .../id/42. It is set here, before
		// the grid listener is attached, because the share targets read it.
		shareUrl= "http://m.news-app.example/index/ztlist/id/"+columnId;
		gv_shareicon.setOnItemClickListener(onItemClickListener);
		cancel_share.setOnClickListener(this);
	
		
	}
	//分享至新浪的方法
	private void shareSina(){
		// The Weibo post has no separate link field. The picture URL travels inside the text, and
		// the image is attached only when picUrl is set.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		String info;
		// The text is the title, or the app name when the title is blank, followed by the picture
		// URL when there is one.
		String picPart = StringUtils.isBlank(picUrl) ? "" : " "+picUrl;
		// Example: toptitle "Auto Show" with picUrl "p.jpg" gives "Auto Show p.jpg", and a blank
		// title with no picture gives just the app name.
		if(StringUtils.isBlank(toptitle)){
			info = getString(R.string.app_name)+picPart;
		}else{
			info = toptitle+picPart;
		}
    //设置分享文本
		sp.setText(info);
		if (!StringUtils.isBlank(picUrl)) {
			sp.setImageUrl(picUrl);
		}
		
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

		weibo.setPlatformActionListener(this); // 设置分享事件回调
		weibo.SSOSetting(true); // true表示不使用SSO方式授权
		weibo.share(sp);
	}
	/**
	 * 分享至qq 
	 */
	private void shareToQQ() {
		// QQ uses the app name as the title and toptitle as the text, with the app name when the
		// title is blank, and shareUrl as the title link. picUrl is passed even when blank, with
		// no local icon fallback here.
		ShareSDK.initSDK(context);
		Platform.ShareParams qq = new Platform.ShareParams();
			qq.setTitle(getString(R.string.app_name));
			if(StringUtils.isBlank(toptitle)){
				qq.setText(getString(R.string.app_name));
			}else{
				qq.setText(toptitle);
			}
			qq.setTitleUrl(shareUrl);
			qq.setImageUrl(picUrl);
		Platform qqq = ShareSDK.getPlatform(context, QQ.NAME);
		qqq.setPlatformActionListener(this); // 设置分享事件回调
		qqq.share(qq);
	}

	/**
	 * 分享至qzone
	 */
	private void shareQZone() {
		// QZone fills the same fields as QQ but uses LocalIconPath when there is no picture URL.
		ShareSDK.initSDK(BaseApplication.getApplication());
		QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle(getString(R.string.app_name));
			if(StringUtils.isBlank(toptitle)){
				sp.setText(getString(R.string.app_name));
			}else{
				sp.setText(toptitle);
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
	 * 分享至微信好友
	 */
	private void shareWeChat() {
		// WeChat friends gets a SHARE_WEBPAGE card: the app name as title, toptitle as text,
		// shareUrl as link, and picUrl or the local icon as image.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle(getString(R.string.app_name));
		if (StringUtils.isBlank(toptitle)) {
			wechat.setText(getString(R.string.app_name));
		} else {
			wechat.setText(toptitle);
		}
		wechat.setUrl(shareUrl);
		if (!StringUtils.isBlank(picUrl)) {
			wechat.setImageUrl(picUrl);
		} else {
			wechat.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechat.setShareType(Platform.SHARE_WEBPAGE);

		Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
		weixin.setPlatformActionListener(this); // 设置分享事件回调
		weixin.share(wechat);

	}

	/**
	 * 分享到微信朋友圈 
	 */
	private void shareToMoments() {
		// Moments puts toptitle in both title and text, falling back to the app name; the link and
		// image follow the same rules as for WeChat friends.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();
		if (StringUtils.isBlank(toptitle)) {
		wechatMoments.setText(getString(R.string.app_name));
		wechatMoments.setTitle(getString(R.string.app_name));
		} else {
		wechatMoments.setText(toptitle);
		wechatMoments.setTitle(toptitle);
		}
		wechatMoments.setUrl(shareUrl);
		if (!StringUtils.isBlank(picUrl)) {
		wechatMoments.setImageUrl(picUrl);
		} else {
		wechatMoments.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);

		Platform weixin = ShareSDK.getPlatform(this ,
		WechatMoments.NAME);
		weixin.setPlatformActionListener(this); // 设置分享事件回调
		weixin.share(wechatMoments);

	}
	//分享事件回调的方法
	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}
	/**
	 * Only a completed Weibo share, matched by platform name, posts SHARE_SUCCESS; completions on
	 * other platforms and cancels show no toast.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		if (arg0.getName().equals("SinaWeibo")) {
			Message message = new Message();
			message.what = SHARE_SUCCESS;
			myHandler.sendMessage(message);
		}
		
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// An error on any platform posts SHARE_FAIL, and myHandler shows the toast.
		Message message = new Message();
		message.what = SHARE_FAIL;
		myHandler.sendMessage(message);
	}
	
	
	
}
