/*
 * Shows a paged, sortable list of car models that match a keyword and a set of filter choices. The
 * results come from a search service and are reloaded whenever the query changes. Filter choices
 * live in the shared LevelItemisClick.upBeanMap: initData copies them into the side panel's
 * labels, each panel row opens LevelContent for one criterion and onActivityResult writes the
 * picked text back, and LevelGetResultHttp turns the selected entries into POST parameters. A new
 * query resets PAGE to 1 and sets iSREFRESH so that filldata replaces the list, while pull-up
 * increments PAGE and appends to it. Recognised speech collects in sb, and its first sentence goes
 * into the search box.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.LevelItemisClick;
import com.ixtanex.qctt.model.SelectCarResultBean;
import com.ixtanex.qctt.model.SelectCarResultBean.CarInfosBean;
import com.ixtanex.qctt.frangment.LevelFragment;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.view.MySlideView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 车型筛选
 *
 */
public class SelectResultActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> ,RecognizerDialogListener{

	private RelativeLayout rl_back_result;
	private LinearLayout ll_filter;
	private TextView tv_title;
	private ImageView iv_search;
	private TextView tv_pic_result;
	private TextView tv_level_result;
	private TextView tv_country_result;
	private TextView tv_carbody_result;
	private TextView tv_drive_result;
	private TextView tv_pailiang_result;
	private TextView tv_fuel_result;
	private TextView tv_seedbox_result;
	private TextView tv_zuoweishu;
	private TextView tv_peizhi_result;
	private LinearLayout ll_pic_result;
	private ImageView iv_handle;
	private LinearLayout ll_level_result;
	private LinearLayout ll_country_result;
	private LinearLayout ll_carbody_result;
	private LinearLayout ll_drive_result;
	private LinearLayout ll_peizhi_result;
	private LinearLayout ll_seedbox_result;
	private int intExtra = 0;
	private ImageLoader instance;
	private ImageLoaderOptions imageLoaderOptions;
	private LinearLayout ll_fuel_result;
	private LinearLayout ll_selectcar_bg;
	private TextView tv_price_high_select;
	private TextView tv_price_low_select;
	private TextView tv_well_known_select;
	private LinearLayout ll_clude;
	/**
	 * Request parameter names in label order: the name at items[i] belongs to the label at
	 * myTexts[i + 1], so both arrays must be kept in step.
	 */
	private String[] items;
	private String[] youhao;
	private String[] drive;
	private String[] prices;
	private String[] carTypes;
	private String[] seedBox;
	private String[] carBody;
	private String[] sitCount;
	private String[] driveType;
	private String[] country;
	private String[] settings;
	/**
	 * Label for each filter criterion, indexed by SELECTITEM. Slot 0 is null so that indexes 1 to
	 * 10 match the row numbers set in onClick.
	 */
	private TextView[] myTexts;
	private PullToRefreshListView lv_result;
	private myResultAdapter myResultAdapter;
	public ArrayList<CarInfosBean> carInfosBean;
	/**
	 * One-based page number sent with each request. It resets to 1 for a new query, grows by one
	 * on pull-up, and steps back when a pull-up request fails.
	 */
	int PAGE = 1;
	/**
	 * Sent as sortby. It starts at 0 and becomes 1, 2 or 3 when one of the three sort buttons is
	 * pressed.
	 */
	String PRICESORT = "0";
	/**
	 * Search text. When it is blank or equals 全部, the request carries no keyword parameter.
	 */
	private String KEYWORD;
	/**
	 * When true, the next successful reply replaces the list instead of appending to it. filldata
	 * clears the flag after one use.
	 */
	private boolean iSREFRESH = true;
	public SelectCarResultBean selectCarResultBean;
	/**
	 * Records which criterion row opened LevelContent, from 1 to 10. onActivityResult uses it to
	 * pick the label, so it must be set before startActivityForResult.
	 */
	private int SELECTITEM = 0;
	private Button yuyinshibie;
	private boolean hasTitleFlag;
	private delayHandler myHandler;
	private RelativeLayout rl_noresult;
	private AnimationDrawable animationDrawable;
	private ImageView animationIV;
	/**
	 * Serves the search icon and the voice button. The activity's own onClick serves the filter
	 * rows instead.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_search:
				// The trimmed search box text becomes the keyword. Passing true makes this request
				// show the loading animation.
				KEYWORD = et_seachcar.getText().toString().trim();
				hideSoftKeyboard();
				iSREFRESH = true;
				PAGE = 1;
				// Mode.BOTH re-enables pull-up in case an earlier empty page had switched the list
				// to pull-down only.
				lv_result.setMode(Mode.BOTH);
				LevelGetResultHttp(true);
				break;
			case R.id.yuyinshibie:
				// Opens the speech dialog with this activity as its listener, so recognised text
				// arrives in onResults and the end of input in onEnd.
				RecognizerDialog mDialog = new RecognizerDialog(SelectResultActivity.this, "appid=YOUR_APP_ID");
				mDialog.setEngine("sms", null, null);
				mDialog.setListener(SelectResultActivity.this);
				mDialog.show();
				break;
			default:
				break;
			}
		}
	};
	private SharedPreferences sp;
	private TextView guobie;
	private ImageView iv_noresult;
	private TextView tv_noresult;
	private TextView jiage;
	private TextView jibie;
	private TextView qudong;
	private TextView zuoweishu;
	private TextView pailiang;
	private TextView fuel_result;
	private TextView seedbox_result;
	private TextView peizhi_result;
	private LinearLayout ll_sit_result;
	private TextView carbody_result;
	private EditText et_seachcar;
	private TextView tv_selectcarCancel;
	private TextView tv_selectcarOK;
	private MySlideView slideview_selectresult;
	private TextView tv_filter_result;
	private LinearLayout ll_pailiang_result;
	/**
	 * Collects recognised text across onResults calls. onEnd empties it after each session.
	 */
	private StringBuffer sb =new StringBuffer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectresult);
		// Sets the analytics session continuation window to 3000 ms.
		MobclickAgent.setSessionContinueMillis(3000);
		allitme = new ArrayList<CarInfosBean>();
		iv_handle = (ImageView) findViewById(R.id.iv_handle);
		iv_noresult = (ImageView) findViewById(R.id.iv_noresult);
		tv_noresult = (TextView) findViewById(R.id.tv_noresult);
		rl_back_result = (RelativeLayout) findViewById(R.id.rl_back_result);
		rl_noresult = (RelativeLayout) findViewById(R.id.rl_noresult);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter_select);
		ll_pic_result = (LinearLayout) findViewById(R.id.ll_pic_result);
		ll_selectcar_bg = (LinearLayout) findViewById(R.id.ll_selectcar_bg);
		ll_clude = (LinearLayout) findViewById(R.id.ll_clude);
		ll_level_result = (LinearLayout) findViewById(R.id.ll_level_result);
		ll_country_result = (LinearLayout) findViewById(R.id.ll_country_result);
		ll_seedbox_result = (LinearLayout) findViewById(R.id.ll_seedbox_result);
		ll_peizhi_result = (LinearLayout) findViewById(R.id.ll_peizhi_result);
		ll_carbody_result = (LinearLayout) findViewById(R.id.ll_carbody_result);
		ll_pailiang_result = (LinearLayout) findViewById(R.id.ll_pailiang_result);
		ll_sit_result = (LinearLayout) findViewById(R.id.ll_sit_result);
		ll_fuel_result = (LinearLayout) findViewById(R.id.ll_fuel_result);
		ll_drive_result = (LinearLayout) findViewById(R.id.ll_drive_result);
		ll_drive_result = (LinearLayout) findViewById(R.id.ll_drive_result);
		lv_result = (PullToRefreshListView) findViewById(R.id.lv_result);
		lv_result.setMode(Mode.BOTH);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_seachcar = (EditText) findViewById(R.id.et_seachcar);
		yuyinshibie = (Button) findViewById(R.id.yuyinshibie);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Uses the theme colours held in QcttGlobal when isNetColor is set, and the fixed title
		// colours from resources otherwise.
		if (QcttGlobal.isNetColor) {
			 rl_back_result.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			 tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		} else {
			rl_back_result.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}						
		Intent intent = getIntent();
		String keywords = intent.getStringExtra("keywords");
		animationIV = (ImageView) findViewById(R.id.animationIV);
		// 全部 is the same all-value that LevelGetResultHttp leaves out of the request.
		if (!TextUtils.isEmpty(keywords)) {
			KEYWORD = keywords;
		} else {
			KEYWORD = "全部";
		}
		lv_result.getRefreshableView().setDivider(null);
		lv_result.getRefreshableView().setSelector(android.R.color.white);
		lv_result.setOnRefreshListener(this);
		lv_result.setMode(Mode.BOTH);
		sp = getSharedPreferences("config",	Context.MODE_PRIVATE);
		// The order matters. initText finds the panel and sort views that initView attaches
		// listeners to and that initData places into myTexts; any other order would leave those
		// fields null when they are used.
		initText();
		initView();
		initData();
		hasTitleFlag = intent.getBooleanExtra("hasTitleFlag", false);
		// With hasTitleFlag, the search box, search icon and voice button are hidden and a plain
		// title is shown instead.
		if (hasTitleFlag) 
		{
			iv_search.setVisibility(View.GONE);
			et_seachcar.setVisibility(View.GONE);
			yuyinshibie.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
		}
		myHandler = new delayHandler();
		// The first search runs 1.5 s later through delayHandler on the main thread, with the
		// loading animation shown.
		myHandler.postDelayed(new PagerRunnabler(), 1500);
	}

	// 初始化数据
	public void initData() {
		// Builds the adapter and the empty result list, sets up the image loader and the option
		// tables, restores the filter labels, and wires the list and row listeners.
		myResultAdapter = new myResultAdapter();
		selectCarResultBean = new SelectCarResultBean();
		carInfosBean = new ArrayList<SelectCarResultBean.CarInfosBean>();
		instance = ImageLoader.getInstance();
		imageLoaderOptions = new ImageLoaderOptions(this.getApplicationContext());
		// Configures the shared ImageLoader with the brand image settings that the adapter's
		// displayImage calls rely on.
		instance.init(imageLoaderOptions.imgconfig_brand);
		myTexts = new TextView[] { null, tv_pic_result, tv_level_result, tv_country_result, tv_seedbox_result, carbody_result, tv_drive_result, tv_pailiang_result,
				fuel_result, tv_zuoweishu, tv_peizhi_result };
		items = new String[] { "price", "level", "country", "gearbox", "body_of_car", "drive", "displacement", "fuelTypeId", "seating", };
		// In each option table, entry 0 is 全部, the reset value that the cancel button writes back
		// to the matching label.
		prices = new String[] { "全部", "5-10万", "10-15万", "15-20万", "20-30万", "30-50万", "50-100万", "100-300万", "300万以上" };
		carTypes = new String[] { "全部", "微型车", "小型车", "紧凑型", "中大型", "跑车", "豪华车", "SUV", "MPV" };
		seedBox = new String[] { "全部", "手动", "半自动", "自动", "手自一体", "无级变速", "豪华车", "双离合" };
		carBody = new String[] { "全部", "两厢", "三厢", "SUV", "MVP", "专用车", "旅行车", "跑车", "皮卡", "厢式车" };
		drive = new String[] { "全部", "前驱", "后驱", "四驱" };
		country = new String[] { "全部", "中国", "美国", "日本", "韩国", "德国", "英国", "法国", "意大利", "瑞典", "捷克", "马来西亚", "荷兰", "西班牙", "印度", "澳大利亚" };
		youhao = new String[] { "全部", "1.3升以下", "1.3-1.6升", "1.7-2.0升", "2.1-3.0升", "3.1-5.0升", "5.0升以上" };
		driveType = new String[] { "全部", "汽油", "柴油", "油气混合", "油电混合", "电力", "LPG" };
		sitCount = new String[] { "全部", "2座", "4-5座", "6座", "7座", "7座以上" };
		settings = new String[] { "全部", "天窗", "真皮座椅", "电动座椅", "自动空调", "GPS导航", "倒车影像", "自动泊车", "ESP系统", "涡轮增压", "四轮碟刹", "换挡拨片", "定速巡航", "氙气大灯", "胎压监测", "空气净化器",
				"无钥匙启动", "电动窗防夹", "儿童锁" };
		// Restores labels from earlier selections in the shared map, so reopening this screen
		// shows the criteria already chosen.
		Set<String> keySet = LevelItemisClick.upBeanMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		System.out.println(iterator.hasNext() + "iterator.hasNext()");
		while (iterator.hasNext()) {
			String k = iterator.next();
			String value = LevelItemisClick.upBeanMap.get(k).upValue;
			// Entries set to 全部 leave the label as laid out. Other selected entries are matched by
			// upName: for example, upName level is items[1], so its value goes to myTexts[2],
			// tv_level_result.
			if (!StringUtils.isBlank(value) && LevelItemisClick.upBeanMap.get(k).upValue.equals("全部")) {
				System.out.println("你选择了全部");
			} else {
				if (LevelItemisClick.upBeanMap.get(k).isSelect) {
					for (int i = 0; i < items.length; i++) {
						if (LevelItemisClick.upBeanMap.get(k).upName.equals(items[i])) {
							myTexts[i + 1].setText(value);
						}
					}
				}
			}
		}
		String stringExtra = getIntent().getStringExtra("settingsTitle");
		if (!TextUtils.isEmpty(stringExtra)) {
			stringExtra.length();
		}
		lv_result.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list places its loading header at position 0, so the first
				// car sits at position 1 and rows map to carInfosBean[position - 1].
				String carid = carInfosBean.get(position - 1).carid;
				String title = carInfosBean.get(position - 1).title;
				String picUrl = carInfosBean.get(position - 1).title_pic;
				Intent intent = new Intent(getApplicationContext(), CartypeActivity.class);
				intent.putExtra("carid", carid);
				intent.putExtra("title", title);
				intent.putExtra("picUrl", picUrl);
				startActivity(intent);
			}
		});
		// All filter rows share the activity's onClick, which tells them apart by view id.
		ll_pic_result.setOnClickListener(this);
		ll_level_result.setOnClickListener(this);
		ll_country_result.setOnClickListener(this);
		ll_carbody_result.setOnClickListener(this);
		ll_pailiang_result.setOnClickListener(this);
		ll_peizhi_result.setOnClickListener(this);
		ll_seedbox_result.setOnClickListener(this);
		ll_sit_result.setOnClickListener(this);
		ll_drive_result.setOnClickListener(this);
		ll_fuel_result.setOnClickListener(this);
		yuyinshibie.setOnClickListener(onClickListener);
		iv_search.setOnClickListener(onClickListener);
		// KEYWORD is read again from the keywords extra. It is copied into the search box unless
		// the title-only layout is in use.
		KEYWORD = getIntent().getStringExtra("keywords");
		if(!hasTitleFlag)
		et_seachcar.setText(KEYWORD);
	}

	/**
	 * Draws the drawer handle and sets the back, sort, cancel, confirm and panel-open listeners.
	 * It needs the views that initText has already found.
	 */
	public void initView() {
		int windowswidth = ScreenUtils.getWindowswidth();
		int windowshight = ScreenUtils.getWindowsHight();
		// The handle bitmap is sized from the window with integer division; on a 1080 x 1920
		// window it is 40 x 240 px.
		Bitmap decodeBitmap_src = PictureUtils.decodeBitmap_src(this.getApplicationContext(), R.drawable.drawer, windowswidth / 27, windowshight / 8);
		iv_handle.setImageBitmap(decodeBitmap_src);
		rl_back_result.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		tv_price_high_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen sort button turns teal and the other two grey. setSelected keeps the
				// selected state in step with the colours.
				tv_price_high_select.setTextColor(Color.rgb(19, 181, 177));
				tv_price_low_select.setTextColor(Color.rgb(102, 102, 102));
				tv_well_known_select.setTextColor(Color.rgb(102, 102, 102));
				tv_price_high_select.setSelected(true);
				tv_price_low_select.setSelected(false);
				tv_well_known_select.setSelected(false);
				iSREFRESH = true;
				PAGE = 1;
				// This button sends sortby 1. Like the other two sort buttons, it restarts at page
				// 1 and replaces the list without the loading animation.
				PRICESORT = "1";
				lv_result.setMode(Mode.BOTH);
				LevelGetResultHttp(false);
			}
		});
		tv_price_low_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_price_low_select.setTextColor(Color.rgb(19, 181, 177));
				tv_price_high_select.setTextColor(Color.rgb(102, 102, 102));
				tv_well_known_select.setTextColor(Color.rgb(102, 102, 102));
				tv_price_high_select.setSelected(false);
				tv_price_low_select.setSelected(true);
				tv_well_known_select.setSelected(false);
				iSREFRESH = true;
				PAGE = 1;
				// This button sends sortby 2.
				PRICESORT = "2";
				lv_result.setMode(Mode.BOTH);
				LevelGetResultHttp(false);
			}
		});
		tv_well_known_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_well_known_select.setTextColor(Color.rgb(19, 181, 177));
				tv_price_low_select.setTextColor(Color.rgb(102, 102, 102));
				tv_price_high_select.setTextColor(Color.rgb(102, 102, 102));
				tv_price_high_select.setSelected(false);
				tv_price_low_select.setSelected(false);
				tv_well_known_select.setSelected(true);
				iSREFRESH = true;
				PAGE = 1;
				// This button sends sortby 3.
				PRICESORT = "3";
				lv_result.setMode(Mode.BOTH);
				LevelGetResultHttp(false);
			}
		});
		tv_selectcarCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes each option table's entry 0 back into its label, showing every criterion
				// as 全部.
				tv_pic_result.setText(prices[0]);
				tv_level_result.setText(carTypes[0]);
				tv_country_result.setText(country[0]);
				tv_seedbox_result.setText(seedBox[0]);
				carbody_result.setText(carBody[0]);
				tv_drive_result.setText(drive[0]);
				tv_pailiang_result.setText(youhao[0]);
				tv_zuoweishu.setText(sitCount[0]);
				fuel_result.setText(driveType[0]);
				tv_peizhi_result.setText(settings[0]);
				// Clearing the shared map drops every criterion, so the next request sends only
				// sort, page, keyword and price. No request is made here; the confirm button or a
				// sort button triggers it.
				LevelItemisClick.upBeanMap.clear();
			}
		});
		tv_selectcarOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// flushState(true) is the same call initText makes at start-up. The query then
				// restarts at page 1 with the current filters.
				slideview_selectresult.flushState(true);
				iSREFRESH = true;
				PAGE = 1;
				lv_result.setMode(Mode.BOTH);
				LevelGetResultHttp(false);
			}
		});
		
		ll_filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the panel and scrolls it back to x = 0. The background click in initText
				// moves it off by one screen width.
				slideview_selectresult.setVisibility(View.VISIBLE);
				slideview_selectresult.scrollTo(0, 0);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Each filter row sets SELECTITEM and finds the map entry whose upName equals
		// items[SELECTITEM - 1]. It passes that entry's selNum so LevelContent receives the
		// current choice, then starts LevelContent with resultID naming the criterion.
		int id = v.getId();
		Set<String> keySet = LevelItemisClick.upBeanMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		String k;
		// The intent is built before the switch so each case only adds extras. Every case uses
		// request code 200.
		Intent intent = new Intent(getApplicationContext(), LevelContent.class);
		switch (id) {
		case R.id.ll_pic_result:
			SELECTITEM = 1;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				// If more than one entry matched, the last one iterated would win, because
				// putExtra overwrites selNum.
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			intent.putExtra("resultID", 1);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_level_result:
			SELECTITEM = 2;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 2);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_country_result:
			SELECTITEM = 3;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 3);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_seedbox_result:
			SELECTITEM = 4;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 4);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_carbody_result:
			SELECTITEM = 5;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 5);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_drive_result:
			SELECTITEM = 6;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 6);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_pailiang_result:
			SELECTITEM = 7;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 7);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_fuel_result:
			SELECTITEM = 8;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 8);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_sit_result:
			SELECTITEM = 9;
			while (iterator.hasNext()) {
				k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upName;
				if (items[SELECTITEM - 1].equals(value)) {
					System.out.println(LevelItemisClick.upBeanMap.get(k).upValue + "选择的值" + "SELECTITEM");
					intent.putExtra("selNum", LevelItemisClick.upBeanMap.get(k).selNum);
				}
			}
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 9);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_peizhi_result:
			// items holds only nine names, so the configuration row does no lookup and passes only
			// resultID 10.
			SELECTITEM = 10;
			System.out.println("点击了:" + SELECTITEM);
			intent.putExtra("resultID", 10);
			startActivityForResult(intent, 200);
			break;
		default:
			break;
		}
	}
	@Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1001 carries a pick, and requestCode is not checked. The target label
		// comes from SELECTITEM: for example, 3 writes tv_country_result.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1001) {
			String value = data.getStringExtra("value");
			myTexts[SELECTITEM].setText(value);
			System.out.println(SELECTITEM + "SELECTITEM");
		}
  }

	/**
	 * Builds the request from PRICESORT, KEYWORD, PAGE, the price range and the selected filters,
	 * then posts it asynchronously. The reply is handled in the callbacks, and isShownDialog only
	 * controls the loading animation.
	 */
	public void LevelGetResultHttp(final boolean isShownDialog) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("sortby", PRICESORT);
			System.out.println(KEYWORD + ":关键字");
			if (!StringUtils.isBlank(KEYWORD) && !KEYWORD.equals("全部")) {
				params.put("keyword", KEYWORD);
			}
			params.put("page", PAGE);
			System.out.println(PAGE + "页号");
			// The price range is the two LevelFragment bounds joined by a comma; bounds of 5 and
			// 10 give "5,10".
			params.put("price", LevelFragment.low_pic + "," + LevelFragment.high_pic);
			Set<String> keySet = LevelItemisClick.upBeanMap.keySet();
			Iterator<String> iterator = keySet.iterator();
			System.out.println(iterator.hasNext() + "iterator.hasNext()");
			// Entries whose upValue is null or 全部 are skipped. The rest are sent only when
			// isSelect is true, with the map key itself as the parameter name.
			while (iterator.hasNext()) {
				String k = iterator.next();
				String value = LevelItemisClick.upBeanMap.get(k).upValue;
				if (value == null || LevelItemisClick.upBeanMap.get(k).upValue.equals("全部")) {
					System.out.println("你选择了全部");
				} else {
					System.out.println(LevelItemisClick.upBeanMap.get(k).isSelect + "K:" + k + " V:" + value + "sortby:" + PRICESORT + "page:" + PAGE);
					if (LevelItemisClick.upBeanMap.get(k).isSelect) {
						params.put(k, value);
					}
				}
			}
			// The frame animation runs only for requests that ask for it: the first load and the
			// search icon.
			if (isShownDialog) {
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				animationDrawable.start();
			}
			client.post("http://api.carsearch.example/index.php/Index/getSearch", params, new AsyncHttpResponseHandler() {
				// Held on the handler and 0 until a reply is parsed.
				private int statuses_code;

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Stops and hides the loading animation before the body is examined.
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					String number = new String(responseBody);
					System.out.println("#####开始解析#######");
					try {
						JSONObject jsonObject = new JSONObject(number);
						// If the body is not valid JSON, the exception is printed and
						// statuses_code keeps its previous value, which is 0 on a first reply, so
						// control reaches the no-result branch.
						statuses_code = (Integer) jsonObject.get("statuses_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 10001 is the only code treated as a reply with rows. The no-result panel is
					// hidden once rows are filled in.
					if (statuses_code == 10001) {
						filldata(number);
						rl_noresult.setVisibility(View.INVISIBLE);
						lv_result.onRefreshComplete();
					} else {
						lv_result.onRefreshComplete();
						// An empty reply to a pull-up beyond page 1 means the list has ended: a
						// toast appears, and pull-up stays off until a new query sets Mode.BOTH.
						// Any other empty reply shows the no-result panel with the keyword in red.
						if (iSPULLUP && PAGE > 1) {
							ScreenUtils.showtoast_ERROR(getApplicationContext(), "没有更多车型了~");
							lv_result.setMode(Mode.PULL_DOWN_TO_REFRESH);
						} else {
							lv_result.setMode(Mode.PULL_DOWN_TO_REFRESH);
							String newMessageInfo = "<font color='black'>抱歉,没有找到与”</font>" + "<font color='red'>" + KEYWORD + "</font>"
									+ "<font color= 'black'>“相关的车型！</font>";
							tv_noresult.setText(Html.fromHtml(newMessageInfo));
							rl_noresult.setVisibility(View.VISIBLE);
						}
					}
					// Completes the refresh once more after this callback returns.
					new FinishRefresh().execute();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					System.out.println("#####联网失败#######");
					rl_noresult.setVisibility(View.INVISIBLE);
					lv_result.onRefreshComplete();
					// A failed pull-up steps PAGE back; for example, a failure on page 3 returns
					// PAGE to 2, so the next pull-up asks for page 3 again.
					if (iSPULLUP && PAGE > 1) {
						PAGE--;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses the body with Gson and relies on iSREFRESH and PAGE as set by the caller. For
	 * example, a sort click sets PAGE to 1 and iSREFRESH to true, so page 1 replaces the list,
	 * while a pull-up to PAGE 2 appends its rows.
	 */
	private void filldata(String json) {
		Gson gson = new Gson();
		selectCarResultBean = gson.fromJson(json, SelectCarResultBean.class);
		if (iSREFRESH) {
			carInfosBean.clear();
			iSREFRESH = false;
		}
		carInfosBean.addAll(selectCarResultBean.data);
		if (PAGE != 1) {
			myResultAdapter.notifyDataSetChanged();
		} else {
			// Page 1 sets the adapter again, which also moves the list back to its top.
			lv_result.setAdapter(myResultAdapter);
			myResultAdapter.notifyDataSetChanged();
		}
		lv_result.onRefreshComplete();
	}

	/**
	 * Finds the sort buttons, the panel buttons and the criterion labels, and lays out the slide
	 * panel. It must run before initView and initData use these views.
	 */
	private void initText() {
		tv_filter_result = (TextView) findViewById(R.id.tv_filter_result_select);
		tv_price_high_select = (TextView) findViewById(R.id.tv_price_high_select);
		tv_price_high_select.setSelected(true);
		tv_price_low_select = (TextView) findViewById(R.id.tv_price_low_select);
		tv_well_known_select = (TextView) findViewById(R.id.tv_well_known_select);
		tv_selectcarCancel = (TextView) findViewById(R.id.tv_selectcarCancel);
		tv_selectcarOK = (TextView) findViewById(R.id.tv_selectCarOK);
		slideview_selectresult = (MySlideView) findViewById(R.id.slideview_selectresult);
		// The same flushState(true) call is made after confirming, so the panel starts in that
		// state.
		slideview_selectresult.flushState(true);
		// Both the content and the slide panel are pushed down by 45 dip at the top.
		ll_clude.setPadding(0, PictureUtils.dip2px(45.0F), 0, 0);
		slideview_selectresult.setPadding(0, PictureUtils.dip2px(45.0F), 0, 0);
		// The left padding is a quarter of the width less a twenty-seventh, in integer pixels; a
		// 1080 px window gives 270 - 40 = 230.
		ll_selectcar_bg.setPadding(ScreenUtils.getWindowswidth() / 4 - ScreenUtils.getWindowswidth() / 27,
				PictureUtils.dip2px(0.0F), 0, 0);
		// tapping the dimmed background hides the filter panel
		ll_selectcar_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slideview_selectresult.setVisibility(View.INVISIBLE);
				// Hides the panel and scrolls it one screen width to negative x. The filter button
				// scrolls it back to 0.
				slideview_selectresult.scrollTo(-ScreenUtils.getWindowswidth(), 0);
			}
		});
		jiage = (TextView) findViewById(R.id.jiage);
		jibie = (TextView) findViewById(R.id.jibie);
		tv_level_result = (TextView) findViewById(R.id.tv_level_result);
		guobie = (TextView) findViewById(R.id.guobie);
		tv_country_result = (TextView) findViewById(R.id.tv_country_result);
		carbody_result = (TextView) findViewById(R.id.carbody_result);
		tv_carbody_result = (TextView) findViewById(R.id.tv_carbody_result);
		qudong = (TextView) findViewById(R.id.qudong);
		tv_drive_result = (TextView) findViewById(R.id.tv_drive_result);
		pailiang = (TextView) findViewById(R.id.pailiang);
		tv_pailiang_result = (TextView) findViewById(R.id.tv_pailiang_result);
		tv_fuel_result = (TextView) findViewById(R.id.tv_fuel_result);
		fuel_result = (TextView) findViewById(R.id.fuel_result);
		seedbox_result = (TextView) findViewById(R.id.seedbox_result);
		zuoweishu = (TextView) findViewById(R.id.zuoweishu);
		tv_zuoweishu = (TextView) findViewById(R.id.tv_zuoweishu);
		peizhi_result = (TextView) findViewById(R.id.peizhi_result);
		tv_peizhi_result = (TextView) findViewById(R.id.tv_peizhi_result);
		tv_seedbox_result = (TextView) findViewById(R.id.tv_seedbox_result);
		tv_pic_result = (TextView) findViewById(R.id.tv_pic_result);
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows avoid repeated
	 * findViewById calls.
	 */
	public class TypeHolder {
		TextView youhuijia;
		TextView zhidaojia;
		TextView tv_pic_true;
		TextView tv_brand_pic;
		TextView tv_brand_type;
		ImageView iv_brand_listView;
		ImageView iv_hot;
		ImageView iv_sale;
		TextView tv_speak;
		TextView koubei;
		TextView tv_type_hot;
		TextView tv_type_favorable;
	}

	/**
	 * Renders carInfosBean by index. getItem and getItemId return placeholders, so onItemClick
	 * reads the list directly.
	 */
	private class myResultAdapter extends BaseAdapter {
		private TypeHolder typeHolder;
		private View contentView;

		@Override
		public int getCount() {
			return carInfosBean.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view; otherwise the holder is
			// taken back from the recycled view's tag.
			if (convertView == null) {
				typeHolder = new TypeHolder();
				contentView = View.inflate(getApplicationContext(), R.layout.item_result, null);
				typeHolder.tv_brand_type = (TextView) contentView.findViewById(R.id.tv_brand_type);
				typeHolder.youhuijia = (TextView) contentView.findViewById(R.id.youhuijia);
				typeHolder.tv_speak = (TextView) contentView.findViewById(R.id.tv_speak);
				typeHolder.koubei = (TextView) contentView.findViewById(R.id.koubei);
				typeHolder.tv_brand_pic = (TextView) contentView.findViewById(R.id.tv_brand_pic);
				typeHolder.zhidaojia = (TextView) contentView.findViewById(R.id.zhidaojia);
				typeHolder.tv_pic_true = (TextView) contentView.findViewById(R.id.tv_pic_true);
				typeHolder.iv_brand_listView = (ImageView) contentView.findViewById(R.id.iv_brand_listView);
				typeHolder.iv_hot = (ImageView) contentView.findViewById(R.id.iv_hot);
				typeHolder.iv_sale = (ImageView) contentView.findViewById(R.id.iv_sale);
				contentView.setTag(typeHolder);
			} else {
				contentView = convertView;
				typeHolder = (TypeHolder) convertView.getTag();
			}
			typeHolder.tv_pic_true.setText(carInfosBean.get(position).zd_price);
			typeHolder.tv_brand_pic.setText(carInfosBean.get(position).yh_price);
			typeHolder.tv_speak.setText(carInfosBean.get(position).reputation);
			typeHolder.tv_brand_type.setText(carInfosBean.get(position).title);
			// title_pic is treated as a path and prefixed with the site address before being
			// handed to the loader.
			String url = "http://www.carsearch.example"+carInfosBean.get(position).title_pic;
			instance.displayImage(url, typeHolder.iv_brand_listView,imageLoaderOptions.options);
			// A hot or yh value of "0" hides its badge, and any other value shows it.
			if(carInfosBean.get(position).hot.equals("0")){
				typeHolder.iv_hot.setVisibility(View.GONE);
			}else{
				typeHolder.iv_hot.setVisibility(View.VISIBLE);
			}
			if(carInfosBean.get(position).yh.equals("0")){
				typeHolder.iv_sale.setVisibility(View.GONE);
			}else{
				typeHolder.iv_sale.setVisibility(View.VISIBLE);
			}
			return contentView;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the current date and time as the last-updated label on the pull-down header.
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		// Pull-down restarts the query at page 1, replacing the list, and re-enables pull-up.
		iSREFRESH = true;
		PAGE = 1;
		isflash = false;
		iSPULLUP = false;
		lv_result.setMode(Mode.BOTH);
		LevelGetResultHttp(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		// Pull-up asks for the next page without setting iSREFRESH, so filldata appends the new
		// rows.
		PAGE++;
		isflash = false;
		iSPULLUP = true;
		LevelGetResultHttp(false);
	}

	private boolean isflash = true;
	private boolean iSPULLUP = false;
	private ArrayList<CarInfosBean> allitme;

	/**
	 * Does no background work. onPostExecute runs on the main thread after the current callback
	 * has returned, so onRefreshComplete is called again once the list has been updated.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_result.onRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		// Reports that the page has resumed to the analytics agent.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Reports that the page has paused to the analytics agent.
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	public void onEnd(SpeechError arg0) {
		// A null error means recognition finished normally. Only the text before the first 。, then
		// before any ？, then before any ！ is kept, so "宝马X5。谢谢" becomes "宝马X5".
		if(arg0==null){
			String ascii = sb.toString();
			String[] split = ascii.split("。", -1);
			String[] split2 = split[0].split("？", -1);
			String[] split3 = split2[0].split("！", -1);
			et_seachcar.setText(split3[0]);
		}
		// The buffer is emptied whether or not recognition succeeded, so the next session starts
		// clean.
		sb.setLength(0);
	}
	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean arg1) {
		// Partial results are appended in arrival order, and onEnd uses the joined text.
		if(null != results ){
			for(RecognizerResult result:results)
			{
				sb.append(result.text);
			}
		}
	}
	/**
	 * Posted once from onCreate, it sends an empty message to myHandler, whose handleMessage
	 * starts the first search.
	 */
	class PagerRunnabler implements Runnable{
		@Override
		public void run() {
			Message msg = myHandler.obtainMessage();
			msg.sendToTarget();
		}
	}
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views. Any
	 * message it receives triggers a search with the loading animation.
	 */
	class delayHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			LevelGetResultHttp(true);
		}
	}
}
