/*
 * Shows one car model's detail page in a WebView and lets the user follow or unfollow the model,
 * ask for a test drive and share the page. onCreate caches the car and style ids, builds the page
 * URL in initView, then asks the server on a pooled thread whether the user already follows the
 * model. isForous holds that answer, and wheChecked blocks a second follow request until the first
 * one's callback resets it. The share buttons open a dialog whose grid items call the ShareSDK
 * share methods. Results come back through the PlatformActionListener callbacks, which post toasts
 * to myHandler and call setReward, whose reply shows an animated gold hint.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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

import com.ixtanex.qctt.adapters.MyShareAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JsInterface;
import com.ixtanex.qctt.dao.OnShareClickLIstner;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.WebUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.LocationUtils;
import com.ixtanex.qctt.util.NetworkHelper;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱车详情页面
 */
public class CartypeActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	/**
	 * Message code that carTypeHandler reacts to; any other code falls to default and changes
	 * nothing.
	 */
	public static final int SETPIC = 500;
	private ProgressBar progressbar;
	private RelativeLayout rl_cartype;
	private TextView tv_mycartype, tv_score_hint;
	private ImageView iv_share_cartype, iv_back_cartype, iv_center_cartype;
	private WebView webView;
	private String carid;
	private RelativeLayout rl_drive_cartype, rl_share_cartype, rl_share_webcartype;
	private String picUrl;
	private String title;
	private String url;
	private Context context;
	private HttpClientDao httpClientDao;
	/**
	 * Static so that the static carTypeHandler can reach it without an activity instance; it stays
	 * null until initView runs, which is why the handler checks it.
	 */
	private static ImageView iv_attention_cartype;
	/**
	 * True when the model is followed. It is set from the isfocus reply and updated after a follow
	 * or cancel succeeds, and the follow button reads it to choose between cancel and add.
	 */
	private boolean isForous;
	// 收到 SETPIC 时把关注按钮设为已关注状态
	public static Handler carTypeHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SETPIC:
				if (iv_attention_cartype != null) {
					iv_attention_cartype.setBackgroundResource(R.drawable.attentionbutton2);
				}
				break;
			default:
				break;
			}
			// super is called after the switch, so the default dispatch still runs for every
			// message, SETPIC included.
			super.dispatchMessage(msg);
		}
	};
	private String TAG = this.getClass().getName().toString();
	/**
	 * onCreate resets the cached styleid to "0" and reads it straight back, so the page is loaded
	 * with style 0.
	 */
	private String styleid = "0";
	Animation animation;// 分享后+金币
	/**
	 * Guard against overlapping follow requests: the follow click sets it false, and the success,
	 * failure and error paths of both requests set it back to true; onResume also resets it.
	 */
	private boolean wheChecked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartype);
		animation = AnimationUtils.loadAnimation(this, R.anim.score_anim);
		context = this;
		CacheUtils.putString("styleid", "0");
		carid = getIntent().getStringExtra("carid");
		CacheUtils.putString("carid", carid);
		styleid = CacheUtils.getString("styleid", "0");
		// initView must run before getIsFocus, because the follow-state callback writes to
		// iv_attention_cartype, which initView looks up. The page URL is built there with userID
		// as it stands, before the blank-to-"0" replacement below.
		initView(carid);
		title = getIntent().getStringExtra("title");

		picUrl = getIntent().getStringExtra("picUrl");

		// A relative path such as /img/a.jpg gets the fixed http host put in front; a blank picUrl
		// is left as it is, so the share methods can fall back to the local icon.
		if (!StringUtils.isBlank(picUrl) && !picUrl.contains("http://") && !picUrl.contains("https://"))
			picUrl = "http://www.carapp.example" + picUrl;
		if (StringUtils.isBlank(BaseApplication.userID)) {
			BaseApplication.userID = "0";
		}
		getIsFocus(BaseApplication.userID, carid);

	}

	// 获取某种车型是否被关注
	private void getIsFocus(String userID, String carId) {
		httpClientDao = new HttpClientDao();
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userID);
		params.put("carid", carId);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// Blocking POST on a pooled worker thread; the raw reply string is then handed to
				// ThreadUtils.post, whose runnable reads it and updates the button and isForous.
				final String clientPost = HttpClientDao.getListHttpClientPost("http://api.carapp.example/index.php/Index/isfocus", params);
				ThreadUtils.post(new Runnable() {
					public void run() {
						// Only a reply whose statuses_code equals 10002 counts as followed; any
						// other reply, including a failed request, shows the unfollowed image and
						// clears isForous.
						boolean judger = JsonJudger.JsonJudger(clientPost, "statuses_code", "10002");
						if (judger) {
							isForous = true;
							iv_attention_cartype.setBackgroundResource(R.drawable.attentionbutton2);
						} else {
							isForous = false;
							iv_attention_cartype.setBackgroundResource(R.drawable.attentionbutton);
						}

					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, TAG + "onResume +++++++++++++");
		// Re-enables the follow button each time the page comes back to the front, even while a
		// request is still pending.
		wheChecked = true;
	}

	/**
	 * Same change as the SETPIC message, but called on an instance; initView must have run first.
	 */
	public void setBackGroud() {
		iv_attention_cartype.setBackgroundResource(R.drawable.attentionbutton2);
	}

	private void initView(String carid) {
		tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
		rl_cartype = (RelativeLayout) findViewById(R.id.rl_cartype);
		tv_mycartype = (TextView) findViewById(R.id.tv_mycartype);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		iv_back_cartype = (ImageView) findViewById(R.id.iv_back_cartype);
		iv_attention_cartype = (ImageView) findViewById(R.id.iv_attention_cartype);

		iv_share_cartype = (ImageView) findViewById(R.id.iv_share_cartype);
		rl_share_cartype = (RelativeLayout) findViewById(R.id.rl_share_cartype);
		rl_share_webcartype = (RelativeLayout) findViewById(R.id.rl_share_webcartype);

		rl_drive_cartype = (RelativeLayout) findViewById(R.id.rl_drive_cartype);

		// When the network theme flag is set, the title bar colours come from the holiday theme
		// info; otherwise they come from resources.
		if (QcttGlobal.isNetColor) {
			rl_cartype.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_mycartype.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			rl_cartype.setBackgroundColor(this.getResources().getColor(R.color.title_main));
			tv_mycartype.setTextColor(this.getResources().getColor(R.color.black));
		}

		rl_drive_cartype.setOnClickListener(this);// 试驾申请
		rl_share_cartype.setOnClickListener(this);// 收藏车型
		iv_share_cartype.setOnClickListener(this);// 分享imagebutton
		iv_back_cartype.setOnClickListener(this);// 返回键
		rl_share_webcartype.setOnClickListener(this);// webview点击分享事件

		webView = (WebView) findViewById(R.id.webview_cartype);
		// The cache is cleared so the detail page is fetched fresh; with no network the view is
		// hidden, but the load below still runs.
		webView.clearCache(true);
		if (!NetworkHelper.isNetworkConnected(getApplicationContext())) {
			webView.setVisibility(View.INVISIBLE);
		} else {
			webView.setVisibility(View.VISIBLE);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置js可用
		webSettings.setUseWideViewPort(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		WebUtils.adaptSreenForWeb(getApplicationContext(), webSettings);

		// Default base, replaced by the stored mczscmsURL setting plus /plus when that setting is
		// not blank.
		String beginUlr = "http://cms.carapp.example/plus";
		String tempInfo = QcttGlobal.read(context,
				"qctt_url_settings",
				"mczscmsURL");
		if (!StringUtils.isBlank(tempInfo)) {
			beginUlr = tempInfo + "/plus";
		}
		// webChromeClient is a field set up before onCreate, so it is ready here; it feeds the
		// load progress into the progress bar.
		webView.setWebChromeClient(webChromeClient);
		// Query example: carid 12 with styleid 0 ends the URL with &carid=12&styleid=0.
		webView.loadUrl(beginUlr + "/cartypedetails.php?"
				+ "cityname=" + BaseApplication.mCityName + "&"
				+ "userid=" + BaseApplication.userID + "&" + "deviceid=" + BaseApplication.macAddress + "&carid=" + carid + "&" + "styleid=" + styleid);
		// Type 3 makes the client rebind rl_share_webcartype to its own share listener once the
		// page finishes, replacing the activity's click handler set above.
		webView.setWebViewClient(new MyWebViewClient(this, 3, rl_share_webcartype));
		// Exposes JsInterface to page scripts under the name valueListener; it is built with this
		// activity and the car id.
		webView.addJavascriptInterface(new JsInterface(this, carid), "valueListener");
		// The same URL is kept in url for sharing and for copying to the clipboard; it is built a
		// second time here, so both places must change together.
		url = beginUlr + "/cartypedetails.php?" + "cityname=" + BaseApplication.mCityName + "&userid=" + BaseApplication.userID + "&deviceid=" + BaseApplication.macAddress + "&carid=" + carid + "&" + "styleid=" + styleid;
		System.out.println("+++++++++++++" + url);


	}

	/**
	 * WebViewClient shared by pages of several kinds. type picks the share binding and whether a
	 * location is requested, and the second constructor turns on map mode, which injects the shop
	 * and user coordinates after the page loads.
	 */
	public class MyWebViewClient extends WebViewClient {
		private Activity myContext;
		private int type;
		/**
		 * Only the map constructor sets this to true.
		 */
		private boolean ISMAP = false;
		private String shop_4s;
		private String location;
		private RelativeLayout rl_webview_share;

		public MyWebViewClient(Activity context, int type, RelativeLayout rl_webview_share) {
			super();
			myContext = context;
			this.type = type;
			this.rl_webview_share = rl_webview_share;
		}

		private String longitude_shop;
		private String latitude_shop;

		// 地图界面
		public MyWebViewClient(Activity context, int type, String shop_4s, String location, String longitude_shop, String latitude_shop, RelativeLayout rl_webview_share2) {
			super();
			myContext = context;
			this.type = type;
			this.shop_4s = shop_4s;
			this.location = location;
			this.longitude_shop = longitude_shop;
			this.latitude_shop = latitude_shop;
			this.rl_webview_share = rl_webview_share2;
			ISMAP = true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For tel:123 the first piece is tel, so the number is dialled with ACTION_CALL and
			// the WebView does not navigate; any other scheme gets the default handling.
			String[] spllittext = url.split(":");
			if (spllittext[0].equals("tel")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				myContext.startActivity(intent);
				return true;
			} else
				return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Scripts are enabled again and allowed to open windows before the WebUtils hooks
			// inject their listeners into the finished page.
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			super.onPageFinished(view, url);
			// The bar is set to 100 and then hidden, so it ends full even if the last progress
			// callback reported less.
			progressbar.setProgress(100);
			progressbar.setVisibility(View.GONE);
			WebUtils.addListener(view);
			WebUtils.addListener_text(view);// 文本大小
			WebUtils.addShare(view);
			// Map mode needs both of the user's own coordinates in BaseApplication; if either is
			// empty, only an error toast is shown and no location is injected.
			if (ISMAP) {
				if (TextUtils.isEmpty(BaseApplication.latitude_me) || TextUtils.isEmpty(BaseApplication.longitude_me)) {
					ScreenUtils.showtoast_ERROR(myContext, "无法获取您的地理位置...");
				} else {
					System.out.println("pagefinish");
					WebUtils.addLocation(view, shop_4s, location, longitude_shop, latitude_shop, BaseApplication.longitude_me, BaseApplication.latitude_me);
				}
			}
			// Types 2, 3 and 4 all bind the same share listener; type 1 and any other type leave
			// the layout's click handler as it was.
			switch (type) {
			case 2:
				rl_webview_share.setOnClickListener(new onclickshare());

				break;
			case 3:// tab3
				rl_webview_share.setOnClickListener(new onclickshare());
				break;
			case 4:// tab4
				rl_webview_share.setOnClickListener(new onclickshare());
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			progressbar.setVisibility(View.VISIBLE);// 进度条显示
			progressbar.setProgress(0);// 进度设置为0
			// Every type except 1 starts a location request at each page start; that request fills
			// the coordinates that map mode reads later.
			if (type != 1) {
				LocationUtils.getLocation(myContext);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			switch (type) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;

			default:
				break;
			}
		}

		// 分享事件
		private class onclickshare implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				String share_url = CacheUtils.getString("share_json", "0");
				Gson gson = new Gson();

			}
		}
	}

	// 关注车型
	public void getCarType(String userID, int carid) {
		httpClientDao = new HttpClientDao();
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userID);
		params.put("carid", carid + "");
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final String clientPost = HttpClientDao.getListHttpClientPost("http://api.carapp.example/index.php/Index/addfocus", params);

				// The check runs on the worker, and only the view and field updates are posted.
				// Success (statuses_code 10001) switches the button, marks the model followed and
				// asks setReward for type 4, score 1, gold 5.
				final boolean judger = JsonJudger.JsonJudger(clientPost, "statuses_code", "10001");// true是关注成功了
				if (judger) {// 如果关注成功
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							iv_attention_cartype.setBackgroundResource(R.drawable.attentionbutton2);
							wheChecked = true;
							isForous = true;
							ScreenUtils.showtoast_OK(context, "关注成功!");
							setReward(userID, "4", "1", "5", "1");
						}
					});
				} else {// 如果关注失败
					// On failure only the guard is lifted, so the button and isForous keep their
					// old state and the user may tap again.
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							wheChecked = true;
						}
					});

				}
			}
		});
	}

	private void getAttentionCancel(final String id, final String carid, final int type) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("userid", id);
			params.put("carid", carid);
			String requestUrl;
			// Type 0 posts to cancelfocus; any other type posts to addSpecialfocus, and both share
			// the same result handling.
			if (type == 0) {
				requestUrl = "http://api.carapp.example/index.php/Index/cancelfocus";
			} else {
				requestUrl = "http://api.carapp.example/index.php/Index/addSpecialfocus";
			}
			client.post(requestUrl, params, new AsyncHttpResponseHandler() {
				// Starts at 0 for each request, so a reply that fails to parse falls into the
				// failure branch.
				private int statuses_code;

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String number = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(number);
						statuses_code = (Integer) jsonObject.get("statuses_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Code 10001 clears the follow state and restores the plain button; any other
					// code only lifts the guard.
					if (statuses_code == 10001) {// true表示取消关注成功了
						ScreenUtils.showtoast_OK(CartypeActivity.this, "取消关注成功!");
						wheChecked = true;
						iv_attention_cartype.setBackgroundResource(R.drawable.attentionbutton);
						isForous = false;
					} else {// 取消关注失败
						wheChecked = true;
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
					// A network or HTTP failure only lifts the guard.
					wheChecked = true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1 opens the share dialog and 0 the login dialog; onClick sets it just before calling
	 * goLogin, which reads this field.
	 */
	int logoin = 0;
	Button cancel_share;
	private Dialog dialog_share;
	private TextView tv_title;
	GridView gv_shareicon;
	MyShareAdapter myShareAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_cartype:// 返回键
			finish();
			break;

		case R.id.rl_share_webcartype:// 分享web
			System.out.println("已点击");
			logoin = 1;
			goLogin(logoin, "分享至");
			break;
		case R.id.iv_share_cartype:// 分享web

			System.out.println("已点击");
			logoin = 1;
			goLogin(logoin, "分享至");
			break;
		case R.id.rl_share_cartype:// 收藏车型
			int carids = 0;
			// A carid of map has no follow action. A logged-out user (userID "0") gets the login
			// dialog; otherwise carid must parse as an int.
			if (carid.equals("map")) {

			} else {
				if (BaseApplication.userID.equals("0")) {
					logoin = 0;
					goLogin(logoin, "请登录");

				} else {
					carids = Integer.valueOf(carid);
					// Clearing the guard before the request makes later taps show the wait toast
					// until the request's callback sets it true again; isForous chooses cancel or
					// follow.
					if (wheChecked) {
						wheChecked = false;
						if (isForous) {
							getAttentionCancel(BaseApplication.userID, carids + "", 0);
						} else {
							getCarType(BaseApplication.userID, carids);
						}
					} else {
						Toast.makeText(this, "正在执行您的操作，请稍后", 0).show();
					}

				}
			}

			break;

		case R.id.rl_drive_cartype:// 试驾
			// A test drive also needs a login; the car id is passed on to TryDriveActivity.
			if (BaseApplication.userID.equals("0")) {
				logoin = 0;
				goLogin(logoin, "请登录");
			} else {
				Intent intent = new Intent(getApplicationContext(), TryDriveActivity.class);
				intent.putExtra("carid", carid);
				startActivity(intent);
			}

			break;
		default:
			break;
		}

	}

	// 登陆并分享时界面
	private void goLogin(int login, String diaTitle) {
		// Chooses the layout from the field logoin, which onClick set to the same value it passes
		// in.
		if (logoin == 1) // 不登陆就分享
		{
			dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_share, null);// 分享
		} else { // 登陆后分享
			dialog_share = ProcessDialogTool.showProcessDialog(this, R.layout.view_login, null);// 登陆分享
		}
		tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
		cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
		gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
		tv_title.setText(diaTitle);

		myShareAdapter = new MyShareAdapter(logoin);
		gv_shareicon.setAdapter(myShareAdapter);
		if (logoin == 1)// 不登陆就分享
		{
			gv_shareicon.setOnItemClickListener(onItemClickListener);

		} else {
			int logintype = 2;
			// In login mode, item clicks go to OnShareClickLIstner with the dialog, page url,
			// title, picture and login type 2, and isFromDialog is cached as true.
			gv_shareicon.setOnItemClickListener(new OnShareClickLIstner(logoin, this, dialog_share, url, title, picUrl, logintype));
			CacheUtils.putBoolean("isFromDialog", true);// 是LoginDialog事件
		}

		cancel_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_share.dismiss();
			}
		});
	}

	// 分享
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0 to 4 pick Weibo, WeChat, Moments, QQ and QZone, and 5 copies the page
			// url. Each closes the dialog after starting its action, and any other position does
			// nothing.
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
				// 复制链接
				ClipboardManager clip = (ClipboardManager) BaseApplication.getApplication().getSystemService("clipboard");
				clip.setText(url);
				ScreenUtils.showtoast_OK(BaseApplication.getApplication(), "链接已复制");
				dialog_share.dismiss();
				break;

			default:
				break;
			}

		}
	};

	private void shareSina() {
		String info;
		// The text is the title, or the app name when the title is blank, followed by a space and
		// picUrl; picUrl is also set as the image. SSOSetting(true) is applied before sharing, and
		// the result arrives in onComplete or onError.
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams sp = new Platform.ShareParams();
		if (StringUtils.isBlank(title)) {
			info = getString(R.string.app_name) + " " + picUrl;
		} else {
			info = title + " " + picUrl;
		}
		sp.setText(info);
		sp.setImageUrl(picUrl);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weibo.SSOSetting(true);
		weibo.share(sp);
	}

	private void shareWeChat() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		// Shared as a web page: the title is the app name, the text is the page title or the app
		// name, and the link is url; a blank picUrl falls back to the local icon file.
		Platform.ShareParams wechat = new Platform.ShareParams();
		wechat.setTitle(getString(R.string.app_name));
		if (StringUtils.isBlank(title)) {
			wechat.setText(getString(R.string.app_name));
		} else {
			wechat.setText(title);
		}

		wechat.setUrl(url);
		if (!StringUtils.isBlank(picUrl)) {
			wechat.setImageUrl(picUrl);
		} else {
			wechat.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechat.setShareType(Platform.SHARE_WEBPAGE);

		Platform weixin = ShareSDK.getPlatform(CartypeActivity.this, Wechat.NAME);
		weixin.setPlatformActionListener(CartypeActivity.this); // 设置分享事件回调
		// 执行分享
		weixin.share(wechat);
	}

	private void shareToMoments() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams wechatMoments = new Platform.ShareParams();

		// Unlike the WeChat share, the page title is used as both title and text when it is
		// present.
		if (StringUtils.isBlank(title)) {
			wechatMoments.setText(getString(R.string.app_name));
			wechatMoments.setTitle(getString(R.string.app_name));
		} else {
			wechatMoments.setText(title);
			wechatMoments.setTitle(title);
		}
		wechatMoments.setUrl(url);

		if (!StringUtils.isBlank(picUrl)) {// 如果图标不为空
			wechatMoments.setImageUrl(picUrl);
		} else {
			wechatMoments.setImagePath(QcttGlobal.LocalIconPath);
		}
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(CartypeActivity.this, WechatMoments.NAME);
		weixin.setPlatformActionListener(CartypeActivity.this); // 设置分享事件回调
		// 执行分享
		weixin.share(wechatMoments);
	}

	private void shareToQQ() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		Platform.ShareParams qq = new Platform.ShareParams();
		qq.setTitle(getString(R.string.app_name));
		if (StringUtils.isBlank(title)) {
			qq.setText(getString(R.string.app_name));
		} else {
			qq.setText(title);
		}
		qq.setTitleUrl(url); // 标题的超链接
		// picUrl is passed as it is, with no local icon fallback, and url becomes the link of the
		// title.
		qq.setImageUrl(picUrl);
		Platform qqq = ShareSDK.getPlatform(BaseApplication.getApplication(), QQ.NAME);
		qqq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		qqq.share(qq);
	}

	private void shareQZone() {
		ShareSDK.initSDK(BaseApplication.getApplication());
		// Uses QZone's own ShareParams, with the same fallbacks as the WeChat share and url as the
		// title link.
		QZone.ShareParams sp = new QZone.ShareParams();

		sp.setTitle(getString(R.string.app_name));// “空间”title
		if (StringUtils.isBlank(title)) {
			sp.setText(getString(R.string.app_name));
		} else {
			sp.setText(title);
		}
		sp.setTitleUrl(url); // 标题的超链接
		if (!StringUtils.isBlank(picUrl)) {// 如果图标不为空
			sp.setImageUrl(picUrl);
		} else {
			sp.setImagePath(QcttGlobal.LocalIconPath);
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		qzone.share(sp);
	}

	// 分享回调
	private static final int SHARE_SUCCESS = 5;
	/**
	 * These values match the literal 4 and 5 cases in myHandler.
	 */
	private static final int SHARE_FAIL = 4;
	/**
	 * Created during field setup, so it is bound to the looper of the thread that builds the
	 * activity; the setReward worker and the share callbacks reach the UI through it.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			// super runs first, then the switch; SEND_SCORE carries the setReward reply string in
			// obj.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SEND_SCORE:
				setAction((String) msg.obj);
				break;
			case 4:
				QcttGlobal.showToast(context, "分享失败！");
				break;
			case 5:
				QcttGlobal.showToast(context, "分享成功！");
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		// The success toast is sent only for the platform named SinaWeibo; the reward below
		// applies to any platform that completes.
		if (platform.getName().equals("SinaWeibo")) // 判断成功的平台是不是新浪微博
		{
			Message message = new Message();
			message.what = SHARE_SUCCESS;
			myHandler.sendMessage(message);
		}

		// 分享奖励积分
		if (!StringUtils.isBlank(BaseApplication.userID) && !BaseApplication.userID.equals("0")) {
			// Logged-in users only; the share reward uses type 2, score 2, gold 10.
			setReward(BaseApplication.userID, "2", "2", "10", "1");
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Every share error is logged and turned into the failure toast through myHandler.
		Log.i(TAG, arg2.toString());
		Message message = new Message();
		message.what = SHARE_FAIL;
		myHandler.sendMessage(message);
	}

	// 根据用户行为奖励积分
	private static final int SEND_SCORE = 6;
	GoldScoreBean goldScoreBean;

	private void setReward(String userid, String type, String score, String goldScore, String isAddGoldCoin) {
		// With no network, only a toast is shown and no request is made.
		if (!QcttGlobal.isNetworkAvailable(this)) {
			QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
		} else {
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userid);
			params.put("type", type);
			params.put("score", score);
			params.put("isAddGoldCoin", isAddGoldCoin);
			params.put("goldScore", goldScore);
			System.out.println("-------------" + userid);
			System.out.println("--------" + Constants.HOST_URL + "/Integralmall/setReward");

			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					String resultFService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Integralmall/setReward", params);
					// The reply is forwarded only when it is not the string "0"; SEND_SCORE then
					// runs setAction with it on myHandler.
					if (!resultFService.equals("0")) {
						System.out.println(resultFService);
						Message message = new Message();
						message.obj = resultFService;
						message.what = SEND_SCORE;
						myHandler.sendMessage(message);
					}
				}
			});

		}
	}

	private void setAction(String resultFService) {
		// Only a statusCode of 200 goes on. A gold of "5" gives the hint "+5"; a blank, zero or
		// negative gold shows nothing, and a non-numeric gold throws inside the try and is
		// swallowed.
		boolean jsonJudger = JsonJudger.JsonJudger(resultFService, "statusCode", "200");
		if (jsonJudger) {
			try {
				GoldScoreBean goldScoreBean = JsonUtils.parser(resultFService, GoldScoreBean.class);
				if (!StringUtils.isBlank(goldScoreBean.gold)) {
					if (Integer.valueOf(goldScoreBean.gold) > 0) { // 当大于0积分时
						String hintInfo = "+" + goldScoreBean.gold;
						showScoreHint(hintInfo);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		// The hint stays visible for 1000 ms while the score animation plays, then it is hidden.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tv_score_hint != null) {
					tv_score_hint.setVisibility(View.GONE);
				}
			}
		}, 1000);
	}

	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		};

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Each progress update from the page moves the bar; onPageStarted and onPageFinished
			// reset it and hide it.
			progressbar.setProgress(newProgress);
		};
	};

}
