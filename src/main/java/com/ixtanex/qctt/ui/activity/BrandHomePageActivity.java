/*
 * Shows one brand's page: a title, an image carousel across the top, and one of three tab
 * fragments below it, all swapped into the same container. initData reads group_name, tag_id and
 * brand_title from the intent, then passes group_name and tag_id on to the fragments and to the
 * carousel request. Carousel data comes from a per-tag cache entry when one exists, and otherwise
 * from a POST request whose reply is cached and then parsed by setBrandHomeTopData into focusList.
 * onResume, onPause and onMyResumeOrPause start and stop the carousel's looping, and only restart
 * it once focusList has been loaded.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.BrandHomeBean;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.frangment.BrandHomeInformFragment;
import com.ixtanex.qctt.ui.frangment.BrandHomePubTestFragment;
import com.ixtanex.qctt.ui.frangment.BrandHomeWebFragment;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class BrandHomePageActivity extends BaseActivity implements View.OnClickListener {
	/*
	 * 品牌首页
	 */
	private LinearLayout ll_goback;
	private TextView tv_title;
	private TextView brand_home_inform;
	private TextView brand_home_public_test;
	private TextView brand_home_word_of_mouth;
	private PullToRefreshScrollView brandHomePS;
	private ImageView iv_net_error;

	private Context context;
	private String TAG = "BrandHomePageActivity";
	private String group_name;
	private String tag_id;
	private String brand_title;

	/**
	 * Message codes handled by myHandler; each one shows a matching toast, and any other code is
	 * ignored.
	 */
	private static final int SHARE_FAIL = 901;
	private static final int SHARE_SUCCESS = 902;

	// 轮播条
	private CycleViewPagerView cycleViewPageView;
	private List<FocusBean.FocusList> focusList;

	/**
	 * super.dispatchMessage runs first so normal handling still happens, then the switch adds the
	 * toast; context must already be set by initData.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SHARE_FAIL:
				QcttGlobal.showToast(context, "分享失败！");
				break;
			case SHARE_SUCCESS:
				QcttGlobal.showToast(context, "分享成功！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_page);
		ll_goback = (LinearLayout) findViewById(R.id.ll_goback);
		tv_title = (TextView) findViewById(R.id.tv_title);
		brand_home_inform = (TextView) findViewById(R.id.brand_home_inform);
		brand_home_public_test = (TextView) findViewById(R.id.brand_home_public_test);
		brand_home_word_of_mouth = (TextView) findViewById(R.id.brand_home_word_of_mouth);
		brandHomePS = (PullToRefreshScrollView) findViewById(R.id.ptr_scroll_brandhome);
		cycleViewPageView = (CycleViewPagerView) findViewById(R.id.test_viewpager_content);
		iv_net_error = (ImageView) findViewById(R.id.iv_net_error);
		iv_net_error.setOnClickListener(this);
		ll_goback.setOnClickListener(this);
		brand_home_inform.setOnClickListener(this);
		brand_home_public_test.setOnClickListener(this);
		brand_home_word_of_mouth.setOnClickListener(this);
		// 初始化默认选中信息
		brand_home_inform.setSelected(true);
		brand_home_public_test.setSelected(false);
		brand_home_word_of_mouth.setSelected(false);
		// 初始化数据
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// context is assigned here, so the toasts and network checks below work only after
		// onCreate has reached initData.
		context = this;
		group_name = getIntent().getStringExtra("group_name");
		tag_id = getIntent().getStringExtra("tag_id");
		brand_title = getIntent().getStringExtra("brand_title");
		tv_title.setText(brand_title);
		// 适配初始化展示的fragment
		BrandHomeInformFragment informFragment = new BrandHomeInformFragment();
		Bundle informbundle = new Bundle();
		informbundle.putString("group_name", group_name);
		informbundle.putString("tag_id", tag_id);
		informFragment.setArguments(informbundle);
		// The first tab is added only when the container is empty, so a fragment that is already
		// there (for example after the activity is recreated) is not covered by a second one.
		if (((FragmentActivity) this).getSupportFragmentManager().findFragmentById(R.id.fl_brand_home_content) == null) {
			switchContent(this, informFragment, false);
		}

		// 数据新加载--加载轮播图
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			iv_net_error.setVisibility(View.VISIBLE);
			brandHomePS.setVisibility(View.GONE);
		} else {
			iv_net_error.setVisibility(View.GONE);
			brandHomePS.setVisibility(View.VISIBLE);
			initFocus();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case marks exactly one tab as selected and replaces the container with a new
		// fragment. The third tab gets only tag_id in its arguments.
		switch (v.getId()) {
		case R.id.ll_goback:
			finish();
			break;
		case R.id.brand_home_inform:
			// 改变选中状态
			brand_home_inform.setSelected(true);
			brand_home_public_test.setSelected(false);
			brand_home_word_of_mouth.setSelected(false);
			// 适配initFragment
			BrandHomeInformFragment informFragment = new BrandHomeInformFragment();
			Bundle informbundle = new Bundle();
			informbundle.putString("group_name", group_name);
			informbundle.putString("tag_id", tag_id);
			informFragment.setArguments(informbundle);
			replace(this, informFragment);
			break;
		case R.id.brand_home_public_test:
			brand_home_inform.setSelected(false);
			brand_home_public_test.setSelected(true);
			brand_home_word_of_mouth.setSelected(false);
			BrandHomePubTestFragment homePubTestFragment = new BrandHomePubTestFragment();
			Bundle hoomePubBundle = new Bundle();
			hoomePubBundle.putString("group_name", group_name);
			hoomePubBundle.putString("tag_id", tag_id);
			homePubTestFragment.setArguments(hoomePubBundle);
			replace(this, homePubTestFragment);
			break;
		case R.id.brand_home_word_of_mouth:
			brand_home_inform.setSelected(false);
			brand_home_public_test.setSelected(false);
			brand_home_word_of_mouth.setSelected(true);
			BrandHomeWebFragment webFragment = new BrandHomeWebFragment();
			Bundle webBundle = new Bundle();
			webBundle.putString("tag_id", tag_id);
			webFragment.setArguments(webBundle);
			replace(this, webFragment);
			break;
		// Retry path: shows the content again, reloads the carousel and resets to the first tab,
		// the same as the first load.
		case R.id.iv_net_error:
			iv_net_error.setVisibility(View.GONE);
			brandHomePS.setVisibility(View.VISIBLE);
			// 加载轮播图数据
			initFocus();
			// 适配初始化fragment
			// 默认选中状态
			brand_home_inform.setSelected(true);
			brand_home_public_test.setSelected(false);
			brand_home_word_of_mouth.setSelected(false);
			// 适配initFragment
			BrandHomeInformFragment informFragment1 = new BrandHomeInformFragment();
			Bundle informbundle1 = new Bundle();
			informbundle1.putString("group_name", group_name);
			informbundle1.putString("tag_id", tag_id);
			informFragment1.setArguments(informbundle1);
			replace(this, informFragment1);
			break;

		default:
			break;
		}
	}

	/**
	 * 轮播图数据配置
	 */
	private void initFocus() {
		// The cache key is per tag, with "0" meaning nothing cached; for example tag_id 12 reads
		// brandHometopData_12. A cached reply is shown without any request, so the network is only
		// used when nothing is cached for this tag.
		String brandHometopData = CacheUtils.getString("brandHometopData_" + tag_id, "0");
		// 首先判断当前是否已经缓存了首页数据
		if (brandHometopData.equals("0")) {// 如果没有缓存,则加载网络数据
			getBrandHomeTopData();
		} else {
			setBrandHomeTopData(brandHometopData);
		}
	}

	/**
	 * 获取品牌首页的轮播图的数据
	 */
	private void getBrandHomeTopData() {
		HashMap<String, String> upParamsMap = new HashMap<>();
		upParamsMap.put("group_name", group_name);
		upParamsMap.put("tag_id", tag_id);
		// Reply handling: a statusCode of 400 counts as success and overwrites the cache, 401
		// means no data and hides the carousel, and any other code or a transport failure falls
		// back to the cached reply if one exists.
		QcttHttpClient.post("/News/getBrandPicList", upParamsMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				// 如果网络请求失败。查看是否已经有缓存
				String brandHometopData = CacheUtils.getString("brandHometopData_" + tag_id, "0");
				if (brandHometopData.equals("0")) {
					if (cycleViewPageView != null) {
						cycleViewPageView.setVisible(false);
					}
				} else {
					setBrandHomeTopData(brandHometopData);
				}
			}

			@Override
			public void onSuccess(String result) {
				// Only the raw reply string is cached, so setBrandHomeTopData parses the same way
				// whether data comes from the network or the cache.
				boolean success = JsonJudger.JsonJudger(result, "statusCode", "400");
				if (success) {
					DialogUtils.dismiss();
					// 用新数据覆盖以前的缓存
					CacheUtils.putString("brandHometopData_" + tag_id, result);
					setBrandHomeTopData(result);

				} else {
					boolean nodata = JsonJudger.JsonJudger(result, "statusCode", "401");
					if (nodata) {
						if (cycleViewPageView != null) {
							cycleViewPageView.setVisible(false);
						}
					} else {
						// 加载错误查询缓存
						String brandHometopData = CacheUtils.getString("brandHometopData_" + tag_id, "0");
						if (brandHometopData.equals("0")) {
							if (cycleViewPageView != null) {
								cycleViewPageView.setVisible(false);
							}
						} else {
							setBrandHomeTopData(brandHometopData);
						}
					}
					// Dismissed on every non-success branch as well, so a progress dialog does not
					// stay open when the reply carries no usable data.
					DialogUtils.dismiss();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 表示已经不是第一次加载
		isFirstLoad = false;
		MobclickAgent.onPageStart(TAG);
		// isGradParShown always returns true, so the loop restarts on every resume once focusList
		// and the carousel view are both present.
		if (isGradParShown()) {
			if (focusList != null && cycleViewPageView != null) {
				cycleViewPageView.beginLopper();
			}
		}
	}
	
	private boolean isGradParShown(){
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		if (cycleViewPageView != null) {
			cycleViewPageView.stopLopper();
		}
	}

	/**
	 * Starts true and is cleared by onResume, so calls to onMyResumeOrPause(true) made before the
	 * first resume do nothing.
	 */
	boolean isFirstLoad = true;

	/**
	 * 页面重新展示或挂起时开始或停止轮播
	 * 
	 * @param status true 为重新展示
	 */
	public void onMyResumeOrPause(boolean status) {
		if (status) {
			// 重新展示
			if (!isFirstLoad) {
				if (focusList != null && cycleViewPageView != null) {
					cycleViewPageView.beginLopper();
				}
			}
		} else {// 挂起
			if (cycleViewPageView != null) {
				cycleViewPageView.stopLopper();
			}
		}
	}

	/**
	 * 设置轮播图的数据
	 */
	private void setCycleView() {
		if (focusList != null && focusList.size() > 0) {
			cycleViewPageView.setVisible(true);
		} else {
			cycleViewPageView.setVisible(false);
		}
		// The carousel receives focusList even when it is empty, after being hidden.
		cycleViewPageView.initData(focusList);
	}

	/**
	 * Parses a reply with Gson into BrandHomeBean and keeps its list in focusList, which onResume
	 * also checks; an empty or missing list hides the carousel instead of filling it.
	 */
	private void setBrandHomeTopData(String response) {
		Gson gson = new Gson();
		BrandHomeBean focusBean = gson.fromJson(response, BrandHomeBean.class);
		focusList = focusBean.data.list;
		if (focusList == null || focusList.size() == 0) {
			cycleViewPageView.setVisible(false);
		} else {
			setCycleView();
		}
	}

	// 模仿fragment中的方法--用于fragment加载和切换
	public void replace(Activity activity, Fragment replaceTo) {
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_brand_home_content, replaceTo).commit();
	}

	/**
	 * Adds the fragment when it is not yet attached and only shows it when it is. It does nothing
	 * if the activity is null or not a FragmentActivity, and it puts the transaction on the back
	 * stack only when isaddToBackStack is true.
	 */
	public void switchContent(Activity activity, Fragment to, boolean isaddToBackStack) {

		if (activity == null || !(activity instanceof FragmentActivity)) {
			return;
		}
		FragmentTransaction fragmentTransaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
		if (isaddToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		if (!to.isAdded()) { // 先判断是否被add过
			// The fragment's simple class name is used as its tag, and commitAllowingStateLoss
			// lets the commit go ahead even after the state has been saved.
			fragmentTransaction.add(R.id.fl_brand_home_content, to, to.getClass().getSimpleName()).commitAllowingStateLoss();
		} else {
			fragmentTransaction.show(to).commitAllowingStateLoss(); // 显示已添加的fragment
		}
	}
}
