/*
 * Runs the app's main screen: a four-page pager switched by a bottom tab bar, with tab colours and
 * icons taken from bundled resources or from a cached holiday theme. Startup depends on a
 * verification token. With a cached token the pages are built at once and a fresh token is fetched
 * in the background. Without one, building the pages, registering receivers, checking for updates
 * and loading the theme all wait for the token request to succeed. mMessageReceiver being non-null
 * marks that this setup has run. Login broadcasts and child-screen results rebuild the first and
 * third pages.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.imagepicker.util.FileUtils;
import com.ixtanex.qctt.model.HolidayThemeBean;
import com.ixtanex.qctt.model.TokenEntity;
import com.ixtanex.qctt.model.VersionBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.receiver.LoginReceiver;
import com.ixtanex.qctt.ui.adapters.MainFragmentAdapter;
import com.ixtanex.qctt.ui.frangment.ChooseCarFragment;
import com.ixtanex.qctt.ui.frangment.FocusAndSelectionFragment;
import com.ixtanex.qctt.ui.frangment.InformationFragment;
import com.ixtanex.qctt.ui.frangment.MyFrangment;
import com.ixtanex.qctt.ui.update.UpdateTask;
import com.ixtanex.qctt.ui.view.NoScrollViewPager;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.LocationUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private final String TAG = this.getClass().getName();

	private NoScrollViewPager fragment_main;
	private LinearLayout layout_main_fragment;
	private RelativeLayout layout_bottom_information;
	private RelativeLayout layout_bottom_public_test;
	private RelativeLayout layout_bottom_sel_car;
	private RelativeLayout layout_bottom_mine;

	private ImageView iv_bottom_information;
	private ImageView iv_bottom_public_test;
	private ImageView iv_bottom_sel_car;
	private ImageView iv_bottom_mine;

	private TextView tv_bottom_information;
	private TextView tv_bottom_public_test;
	private TextView tv_bottom_sel_car;
	private TextView tv_bottom_mine;
	
	private ImageView ivYinDaoHint;
	private ImageView iv_net_error_hint;

	/**
	 * Set by the first back press and cleared by any message that reaches mHandler. A second back
	 * press while it is true leaves the app.
	 */
	private boolean isExit;

	private LoginReceiver loginReceiver;

	/**
	 * Action a broadcast must carry for MessageReceiver to open PushHintActivity.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.ixtanex.qctt.MESSAGE_RECEIVED_ACTION";

	/**
	 * Stays null until registerMessageReceiver runs inside initData. getToken and onDestroy read
	 * it as the sign that setup has already happened.
	 */
	private MessageReceiver mMessageReceiver;

	private MainFragmentAdapter contentAdapter;

	/**
	 * Pages in pager order: InformationFragment, FocusAndSelectionFragment, ChooseCarFragment,
	 * MyFrangment. The whole list is replaced when the columns are reset, so always read this
	 * field again rather than holding an older list.
	 */
	private List<BaseFragment> myFragmentList;

	private Context context;

	/**
	 * Static so other components can check it; it is true from onResume until onPause.
	 */
	public static boolean isForeground = false;
	
	/**
	 * Stays -1 until a tab is tapped, so getMainCurShowPos returns -1 while the default first page
	 * is shown.
	 */
	private int curPost = -1;

	/**
	 * Selected column inside the first page, kept so that a rebuilt InformationFragment can reopen
	 * the same column.
	 */
	private int curInformationPos;

	/**
	 * False after initFragmentData and true once the first page has been rebuilt by login or by a
	 * channel change. Exposed through getChangeColumn.
	 */
	private boolean isChangeColumn = false;
	
	/**
	 * Last tab index chosen, used to return the pager to that tab after the adapter is set again
	 * on login.
	 */
	private int curCurrentItemPos = 0;
	
	/**
	 * Static tab labels loaded from a resource array in initFragmentData; null before that runs.
	 */
	public static String[] tabNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before preInitData, because initData and the token callbacks use the
		// views it binds.
		setContentView(R.layout.activity_main);
		Log.i("TopPicAdapter", "TopPicAdapter + onCreate + +");
		context = MainActivity.this;
		initView();
		preInitData();
	}

	private void preInitData() {
		// "0" is the sentinel for "no stored token", the same convention the cached theme uses.
		String str = CacheUtils.getString("VerificationToken", "0");
		if (!str.equals("0")) {
			// A cached token builds the screen at once. getToken(false) then only refreshes the
			// stored token and never calls initData.
			QcttGlobal.token = str;
			initData();
			getToken(false);
		} else {
			// With no cached token, initData runs only after getToken succeeds. On failure the
			// net-error image appears, and tapping it retries.
			getToken(true);
		}

		// The location lookup runs on a worker thread so it stays off the main thread.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				LocationUtils.getLocation(BaseApplication.getApplication());
			}
		});

		// Posted through mHandler so that removeCallbacksAndMessages in onDestroy cancels the copy
		// if the activity is destroyed within the 60 seconds.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 拷贝软件自身图标文件到SD卡
				copyLauncherIconTosdcard();

			}
		}, 60000);
	}

	/**
	 * Builds the pages first, then registers the receivers, which sets mMessageReceiver and blocks
	 * any later repeat of this method. getLocalThemeData runs after the tabs are first painted, so
	 * a theme it loads shows from the next tab tap.
	 */
	private void initData() {
		initFragmentData();
		registerMessageReceiver();
		updateApk();
		getLocalThemeData();
		// The network theme is fetched 20 seconds later and is only written to cache. It reaches
		// the tabs through getLocalThemeData on a later start.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getHolidayTheme();
			}
		}, 20000);

	}

	protected void initFragmentData() {
		// The guide image shows only on the first run; the flag is cleared immediately so it never
		// shows again.
		boolean isShowFocusGuid = CacheUtils.getBoolean("isShowMainGuid", true);
		if (isShowFocusGuid) {
			ivYinDaoHint.setVisibility(View.VISIBLE);
			CacheUtils.putBoolean("isShowMainGuid", false);
		}
		// Hidden because reaching this point means a token is available.
		iv_net_error_hint.setVisibility(View.GONE);
		CacheUtils.putBoolean("isShowFlower", true);
		isChangeColumn = false;
		tabNames = getResources().getStringArray(R.array.app_tab);
		// Fresh fragments each time. Their order fixes the tab indices used in onClickListener and
		// the list slots 0 and 2 that the column resets replace.
		myFragmentList = new ArrayList<BaseFragment>();
		myFragmentList.add(new InformationFragment());
		myFragmentList.add(new FocusAndSelectionFragment());
		myFragmentList.add(new ChooseCarFragment());
		myFragmentList.add(new MyFrangment());
		// 加载fragment
		if (myFragmentList != null && myFragmentList.size() > 0) {
			contentAdapter = new MainFragmentAdapter(
					getSupportFragmentManager(), myFragmentList);
			fragment_main.setAdapter(contentAdapter);
		}

		// 默认进入选中第一页
		setSelectImageInfo(iv_bottom_information, QcttGlobal.isNetColor);
		iv_bottom_information.setImageResource(R.drawable.zixun2);

		// 设置监听器
		layout_bottom_information.setOnClickListener(onClickListener);
		layout_bottom_public_test.setOnClickListener(onClickListener);
		layout_bottom_sel_car.setOnClickListener(onClickListener);
		layout_bottom_mine.setOnClickListener(onClickListener);
		ivYinDaoHint.setOnClickListener(onClickListener);
		ivYinDaoHint.setOnClickListener(onClickListener);
	}

	// 控件绑定
	protected void initView() {
		fragment_main = (NoScrollViewPager) findViewById(R.id.fragment_main);
		layout_main_fragment = (LinearLayout) findViewById(R.id.layout_main_fragment);
		layout_bottom_information = (RelativeLayout) findViewById(R.id.layout_bottom_infomation);
		layout_bottom_public_test = (RelativeLayout) findViewById(R.id.layout_bottom_public_test);
		layout_bottom_sel_car = (RelativeLayout) findViewById(R.id.layout_bottom_sel_car);
		layout_bottom_mine = (RelativeLayout) findViewById(R.id.layout_bottom_mine);

		iv_bottom_information = (ImageView) findViewById(R.id.iv_bottom_infomation);
		iv_bottom_public_test = (ImageView) findViewById(R.id.iv_bottom_public_test);
		iv_bottom_sel_car = (ImageView) findViewById(R.id.iv_bottom_sel_car);
		iv_bottom_mine = (ImageView) findViewById(R.id.iv_bottom_mine);

		tv_bottom_information = (TextView) findViewById(R.id.tv_bottom_infomation);
		tv_bottom_public_test = (TextView) findViewById(R.id.tv_bottom_public_test);
		tv_bottom_sel_car = (TextView) findViewById(R.id.tv_bottom_sel_car);
		tv_bottom_mine = (TextView) findViewById(R.id.tv_bottom_mine);
		
		ivYinDaoHint = (ImageView) findViewById(R.id.iv_yindao_hint);
		
		iv_net_error_hint = (ImageView) findViewById(R.id.iv_net_error_hint);
	}


//	底部导航栏选择监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Each tab case repaints all four tabs and switches pages without animation. It also
			// records the index in both curCurrentItemPos and curPost.
			switch (v.getId()) {
			case R.id.layout_bottom_infomation:
				setSelectImageInfo(iv_bottom_information, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(0, false);
				curCurrentItemPos = 0;
				curPost = curCurrentItemPos;
				break;
			case R.id.layout_bottom_public_test:
				setSelectImageInfo(iv_bottom_public_test, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(1, false);
				curCurrentItemPos = 1;
				curPost = curCurrentItemPos;
				break;
			case R.id.layout_bottom_sel_car:
				setSelectImageInfo(iv_bottom_sel_car, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(2, false);
				curCurrentItemPos = 2;
				curPost = curCurrentItemPos;
				break;
			case R.id.layout_bottom_mine:
				setSelectImageInfo(iv_bottom_mine, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(3, false);
				curCurrentItemPos = 3;
				curPost = curCurrentItemPos;
				break;
			case R.id.iv_yindao_hint:
				ivYinDaoHint.setVisibility(View.GONE);
				break;
			// The net-error image gets this listener only in getToken's failure path. Retrying
			// with true lets a successful reply build the screen.
			case R.id.iv_net_error_hint:
				getToken(true);
				break;
			default:
				break;
			}
		}
	};

//	设置底部导航栏切换颜色
	private void setSelectImageInfo(ImageView ivsel, boolean isNetColor) {
		// Paints all four tabs: the one whose icon view equals ivsel gets the selected colour and
		// image, and the rest get defaults. An ImageView that is not a tab icon leaves every tab
		// unselected. When isNetColor is true, colours and image URLs come from
		// QcttGlobal.holidayThemeInfo, and images load asynchronously through the image loader.
		int selColor;
		int unSelColor;
		if (isNetColor) {
			// These converted colour ints are filled in by getHolidayTheme before the theme is
			// cached.
			selColor =  QcttGlobal.holidayThemeInfo.tab_select_color_valid;
			unSelColor = QcttGlobal.holidayThemeInfo.tab_default_color_valid;
		} else {
			unSelColor = getResources().getColor(R.color.radio_up);
			selColor = getResources().getColor(R.color.radio_down);
		}

		// Compared by reference against the bound tab views.
		if (ivsel == iv_bottom_information) {
			tv_bottom_information.setTextColor(selColor);
			if (!isNetColor) {
				iv_bottom_information.setImageResource(R.drawable.zixun2);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab1_select_image,
						iv_bottom_information, BaseApplication.options);
			}
		} else {
			tv_bottom_information.setTextColor(unSelColor);
			if (!isNetColor) {
				iv_bottom_information.setImageResource(R.drawable.zixun);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab1_default_image,
						iv_bottom_information, BaseApplication.options);
			}
		}

		if (ivsel == iv_bottom_public_test) {
			tv_bottom_public_test.setTextColor(selColor);
			if (!isNetColor) {
				iv_bottom_public_test.setImageResource(R.drawable.jingxuan2);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab2_select_image,
						iv_bottom_public_test, BaseApplication.options);
			}
		} else {
			tv_bottom_public_test.setTextColor(unSelColor);
			if (!isNetColor) {
				iv_bottom_public_test.setImageResource(R.drawable.jingxuan);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab2_default_image,
						iv_bottom_public_test, BaseApplication.options);
			}
		}

		if (ivsel == iv_bottom_sel_car) {
			tv_bottom_sel_car.setTextColor(selColor);
			if (!isNetColor) {
				iv_bottom_sel_car.setImageResource(R.drawable.xuanche2);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab3_select_image,
						iv_bottom_sel_car, BaseApplication.options);
			}
		} else {
			tv_bottom_sel_car.setTextColor(unSelColor);
			if (!isNetColor) {
				iv_bottom_sel_car.setImageResource(R.drawable.xuanche);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab3_default_image,
						iv_bottom_sel_car, BaseApplication.options);
			}
		}

		if (ivsel == iv_bottom_mine) {
			tv_bottom_mine.setTextColor(selColor);
			if (!isNetColor) {
				iv_bottom_mine.setImageResource(R.drawable.wode2);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab4_select_image, iv_bottom_mine,
						BaseApplication.options);
			}
		} else {
			tv_bottom_mine.setTextColor(unSelColor);
			if (!isNetColor) {
				iv_bottom_mine.setImageResource(R.drawable.wode);
			} else {
				ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.tab4_default_image, iv_bottom_mine,
						BaseApplication.options);
			}
		}
	}

	/**
	 * Posts with no parameters. The outcome is only written to the "holidaytheme" cache key and is
	 * not applied to QcttGlobal here.
	 */
	private void getHolidayTheme() {
		HashMap<String, String> params = new HashMap<String, String>();
		QcttHttpClient.post("/Holiday/theme", params,
				new TypeModelHttpHandler<HolidayThemeBean>() {
					@Override
					public void onFailure(String errorCode, String msg) {
						// Only a 401 failure resets the cache to "0"; other failures keep the
						// previously cached theme.
						if (errorCode.equals("401")) {
							CacheUtils.putString("holidaytheme", "0");
						}
					}

					@Override
					public void onSuccess(HolidayThemeBean newData) {

						Gson gson = new Gson();
						if (newData != null) {
							String style = newData.data.style;// 0为默认样式，1为活动样式
							// Only the activity style "1" has its colour strings converted into
							// the *_valid ints before caching. The cached JSON therefore already
							// carries usable colours when getLocalThemeData reads it back.
							if (!StringUtils.isBlank(style)
									&& style.equals("1")) {
								//设置控件颜色
								HolidayThemeBean.HolidayThemeInfo data = newData.data;
								HolidayThemeBean.HolidayThemeInfo tempInfo = newData.data;
								tempInfo.navigation_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_color);
								tempInfo.navigation_select_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_select_color);
								tempInfo.navigation_title_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_title_color);
								tempInfo.tab_default_color_valid = QcttGlobal.setStringToValidColor(tempInfo.tab_default_color);
								tempInfo.tab_select_color_valid = QcttGlobal.setStringToValidColor(tempInfo.tab_select_color);
								tempInfo.navi_general_titlecolor_valid = QcttGlobal.setStringToValidColor(tempInfo.navi_general_titlecolor);
								CacheUtils.putString("holidaytheme", gson.toJson(newData.data));
							} else {
								// Other styles are cached as they are. getLocalThemeData ignores
								// them because their style is not "1".
								CacheUtils.putString("holidaytheme", gson.toJson(newData.data));
							}
						} else {
							CacheUtils.putString("holidaytheme", "0");
						}
					}
				});

	}

	private void getLocalThemeData() {
		// Switches QcttGlobal to the cached theme only when its style is "1". In every other case
		// QcttGlobal is left as it was; this method never sets isNetColor back to false.
		String data = CacheUtils.getString("holidaytheme", "0");
		if (!data.equals("0")) {
			Gson gson = new Gson();
			HolidayThemeBean.HolidayThemeInfo fromJson = gson.fromJson(data,
					HolidayThemeBean.HolidayThemeInfo.class);
			String style = fromJson.style;// 0=默认样式，1=活动样式
			if (!StringUtils.isBlank(style) && style.equals("1")) {
				QcttGlobal.isNetColor = true;
				QcttGlobal.holidayThemeInfo = fromJson;
			}
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		MobclickAgent.onResume(this);
		// The location lookup is repeated on each resume until the user has chosen a province.
		boolean selProvince = UserInfoHelper.isSelProvince();
		if (!selProvince) {
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					LocationUtils.getLocation(BaseApplication.getApplication());
				}
			});
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels pending delayed work: the icon copy, the theme fetch and the exit-flag reset.
		mHandler.removeCallbacksAndMessages(null);
		// 接收器只在initData中注册，获取Token失败时可能尚未注册
		if (mMessageReceiver != null) {
			// Both receivers are registered together in registerMessageReceiver, so the single
			// null check covers both.
			unregisterReceiver(mMessageReceiver);
			LoginReceiver.unregisterReceiver(context, loginReceiver);
		}
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority, and only senders holding the app's message permission can deliver this
		// action. Registration runs once per activity because initData is guarded.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter, com.cyderix.qctt.Manifest.permission.JPUSH_MESSAGE, null);
		loginReceiver = new LoginReceiver(loginListener);
		LoginReceiver.registerReceiver(context, loginReceiver);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards the messageInfo extra to PushHintActivity. NEW_TASK is set because the
			// start goes through the receiver's context.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messageInfo = intent.getStringExtra("messageInfo");
				Intent myIntent = new Intent(context, PushHintActivity.class);
				myIntent.putExtra("messageInfo", messageInfo);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		}
	}

	// 当软件进入登录状态
	private LoginReceiver.LoginListener loginListener = new LoginReceiver.LoginListener() {

		@Override
		public void afterLogin() {
			Intent intent = new Intent();
			intent.putExtra("selColumn", 0);
			intent.putExtra("isChangeChannels", true);
			// 回调，登录成功后需要重置头条顶部标签
			afterLoginResetTopColumns();
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; exit() decides whether to warn or to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every message clears isExit, including the delayed one sent by exit(). Runnables posted with
	 * postDelayed run directly and do not pass through handleMessage.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};

	public void exit() {
		// Two presses within 2 seconds leave the app. The first press shows a toast and schedules
		// the flag reset.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {

			// The second press brings the home screen forward. It then ends the process with
			// System.exit(0), so onDestroy is not reached.
			Intent i = new Intent(Intent.ACTION_MAIN);

			i.addCategory(Intent.CATEGORY_HOME);

			startActivity(i);
			System.exit(0);
		}
	}

	public int getMainCurShowPos() {
		// Returns -1 until a tab is tapped.
		return curPost;
	}
	
	public int getInforationCurShowPos() {
		// Negative stored values are reported as 0.
		return curInformationPos> -1?curInformationPos:0;
	}
	
	

	public boolean getChangeColumn() {
		return isChangeColumn;
	}

	/**
	 * 获取底部layout_main_fragment布局的高度
	 */
	public int getBottomHeight() {
		// UNSPECIFIED specs measure the bottom layout at its natural height, independent of parent
		// constraints, so the method also works before a layout pass.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		layout_main_fragment.measure(w, h);
		return layout_main_fragment.getMeasuredHeight();
	}

	private void copyLauncherIconTosdcard() {
		// The file copy runs on a worker thread.
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				FileUtils.copyLauncherIconToSD(context,
						QcttGlobal.LocalAppPath, QcttGlobal.LocalIconPath);
			}
		});

	}

	/**
	 * 从服务器获取验证Token
	 */
	private void getToken(final boolean hasAfter) {
		// hasAfter true means a successful reply should build the screen if that has not happened
		// yet.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appKey", "YOUR_APP_KEY");
		params.put("secretKey", "YOUR_SECRET_KEY");
		QcttHttpClient.post("/Tokenqctt/getVerificationToken", params,
				new TypeModelHttpHandler<TokenEntity>() {
					@Override
					public void onFailure(String errorCode, String msg) {
						// The error image shows only when no token has ever been cached. With a
						// cached token the screen already built stays usable.
						String token = CacheUtils.getString("VerificationToken", "0");
						if (token.equals("0")) {
							iv_net_error_hint.setOnClickListener(onClickListener);
							iv_net_error_hint.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(TokenEntity newData) {
						// A null reply leaves the token unchanged but still reaches the initData
						// check below.
						if (newData != null) {
							QcttGlobal.token = newData.token;
							CacheUtils.putString("VerificationToken",newData.token);
						} 
						// The null check on mMessageReceiver stops a second setup, for example
						// after repeated taps on the retry image.
						if (hasAfter && mMessageReceiver == null) {
							initData();
						}
					}
				});
	}

	private void updateApk() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the current version code. A dialog appears only when JsonJudger finds statusCode
		// "200" in the reply.
		params.put("version", QcttGlobal.VersionCode + "");
		QcttHttpClient.post("/Integralmall/qcttappversion", params,
				new TypeStringHttpHandler() {

					@Override
					public void onFailure(String errorCode, String msg) {
					}

					@Override
					public void onSuccess(String newData) {
						boolean code = JsonJudger.JsonJudger(newData,
								"statusCode", "200");
						if (code) {
							Gson gson = new Gson();
							VersionBean fromJson = gson.fromJson(newData,
									VersionBean.class);
							showNoticeDialog(fromJson.path, fromJson.newversion, fromJson.info);
						}
					}
				});
	}


	/***
	 *  更新提示
	 *  @param newVersionUrl 新版本地址
	 *  @param newVersionCode 新版本版本号
	 *  @param versionInfo 新版本更新信息
	 */
	private void showNoticeDialog(final String newVersionUrl, final String newVersionCode, String versionInfo) {

		// The dialog is shown before its window content is set, so the custom layout replaces the
		// dialog's own content.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_update_info);
		TextView update_content = (TextView) window
				.findViewById(R.id.update_content);
		update_content.setText(versionInfo);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("发现新版本");
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog, then hands the download URL and version to UpdateTask.
				dialog.dismiss();
				UpdateTask.LauncherUpdateService(MainActivity.this, newVersionUrl, newVersionCode);
			}
		});
	}
	
	private void changeLocalColumnName() {
		// Reached for result 204: renames the local column in the existing first page without
		// rebuilding it.
		InformationFragment infomationFrangment = (InformationFragment) myFragmentList.get(0);
		infomationFrangment.changeLocalColumnName();
		
	}

	/**
	 * 登录成功回调，需要重置头部标签栏
	 */
	private void afterLoginResetTopColumns() {
		// Example: [Info, Focus, Car, Mine] becomes [Focus, Car, Mine] after remove(0). add(0, new
		// Info) gives [Info', Focus, Car, Mine]. remove(2) drops Car, and add(2, new Car) gives
		// [Info', Focus, Car', Mine]. Pages 1 and 3 keep their instances.
		isChangeColumn = true;
		InformationFragment oldInformationFragment = (InformationFragment) myFragmentList
				.get(0);
		// The column is read before the old fragment is dropped, so the new one opens on it. The
		// extra true argument is passed only on this login path.
		curInformationPos = oldInformationFragment.getSelCoulumn();
		List<BaseFragment> tempfragmentList = new ArrayList<BaseFragment>();
		tempfragmentList.addAll(myFragmentList);
		tempfragmentList.remove(0);
		InformationFragment informationFragment = new InformationFragment(
				curInformationPos,true);
		tempfragmentList.add(0, informationFragment);
		tempfragmentList.remove(2);
		tempfragmentList.add(2, new ChooseCarFragment());
		if (contentAdapter != null) {
			contentAdapter.setFragments(tempfragmentList);
		}
		myFragmentList = tempfragmentList;
		// The adapter is set again so the pager takes the new fragments, then the pager jumps back
		// to the last tab chosen.
		fragment_main.setAdapter(contentAdapter);

		fragment_main.setCurrentItem(curCurrentItemPos, false);
	}

	public void resetTopColumn(Intent data) {
		// selColumn defaults to 0. With isChangeChannels true, pages 0 and 2 are rebuilt as in the
		// login path, without restoring the current tab. Otherwise the existing first page just
		// switches its column.
		int selColumn = data.getIntExtra("selColumn", 0);
		curInformationPos = selColumn;

		boolean isChangeChannels = data.getBooleanExtra("isChangeChannels",
				false);
		if (isChangeChannels) {
			isChangeColumn = true;
			List<BaseFragment> tempfragmentList = new ArrayList<BaseFragment>();
			tempfragmentList.addAll(myFragmentList);
			tempfragmentList.remove(0);
			InformationFragment informationFragment = new InformationFragment(
					curInformationPos);
			tempfragmentList.add(0, informationFragment);
			tempfragmentList.remove(2);
			tempfragmentList.add(2, new ChooseCarFragment());
			if (contentAdapter != null) {
				contentAdapter.setFragments(tempfragmentList);
			}
			myFragmentList = tempfragmentList;
			fragment_main.setAdapter(contentAdapter);
		} else {
			InformationFragment informationFragment = (InformationFragment) myFragmentList
					.get(0);
			informationFragment.setSelectColumn(curInformationPos);
			if (contentAdapter != null) {
				contentAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 201 with result 202 carries column data, so data must be non-null on that path.
		// Result 204 from any request triggers the rename.
		if (requestCode == 201 && resultCode == 202) {
			resetTopColumn(data);
		} else if (resultCode == 204) {
			changeLocalColumnName();
		}
	}
	
}
