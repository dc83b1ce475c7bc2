/*
 * Shows one car's details on five pages in a ViewPager, each a BrandDetailsFragment given a type
 * from 0 to 4 and the car id from the launching intent. Header clicks and swipes both go through
 * updateTab, which records the page, moves the pager, highlights one header and rebuilds sharUrl
 * from a Constants prefix plus carId. The collect icon stays hidden until the iscollection request
 * answers; setCollection then shows it and stores "1" or "0" in collectionType. A collect click
 * reads that flag to send type "2" (cancel) or "1" (collect), first through a login dialog when
 * the user is logged out.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.BaseFragmentPagerAdapter;
import com.ixtanex.qctt.ui.frangment.BrandDetailsFragment;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate and passed to toasts, dialogs and network checks.
	 */
	private Context context;

	private ImageView iv_share, iv_collection, iv_back;

	private TextView tv_title;

	private ViewPager mViewPager;
	private RelativeLayout layout_zong_shu, layout_kou_bei, layout_jing_zheng,
			layout_info, layout_can_shu;
	private TextView tv_zong_shu, tv_kou_bei, tv_jing_zheng, tv_info,
			tv_can_shu;
	private View split_zong_shu, split_kou_bei, split_jing_zheng, split_info,
			split_can_shu;

	private BaseFragmentPagerAdapter mPagerAdapter;
	private List<Fragment> mFragmentList;

	/**
	 * Read from intent extras in initData; carId is appended to every page URL and sent as modelId
	 * in both requests.
	 */
	private String carId, carName;
	/**
	 * sharUrl is rewritten by each updateTab call, so it always follows the selected page; picUrl
	 * comes from the intent.
	 */
	private String sharUrl, picUrl;
	/**
	 * "1" means collected and any other value means not collected; it starts as "0" until
	 * checkIsCollect or a collect request answers.
	 */
	private String collectionType;
	// 0综述,1口碑,2竞争,3资讯,4参数
	private int viewType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_detail);
		context = this;

		// initView must run first because initData writes tv_title and calls updateTab, which
		// touches the header views; setListener runs last, so updateTab(0) inside initData does
		// not also trigger the page-change listener.
		initView();
		initData();
		setListener();

	}

	private void initView() {
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		layout_zong_shu = (RelativeLayout) findViewById(R.id.layout_zong_shu);
		tv_zong_shu = (TextView) findViewById(R.id.tv_zong_shu);
		split_zong_shu = findViewById(R.id.split_zong_shu);

		layout_kou_bei = (RelativeLayout) findViewById(R.id.layout_kou_bei);
		tv_kou_bei = (TextView) findViewById(R.id.tv_kou_bei);
		split_kou_bei = findViewById(R.id.split_kou_bei);

		layout_jing_zheng = (RelativeLayout) findViewById(R.id.layout_jing_zheng);
		tv_jing_zheng = (TextView) findViewById(R.id.tv_jing_zheng);
		split_jing_zheng = findViewById(R.id.split_jing_zheng);

		layout_info = (RelativeLayout) findViewById(R.id.layout_info);
		tv_info = (TextView) findViewById(R.id.tv_info);
		split_info = findViewById(R.id.split_info);

		layout_can_shu = (RelativeLayout) findViewById(R.id.layout_can_shu);
		tv_can_shu = (TextView) findViewById(R.id.tv_can_shu);
		split_can_shu = findViewById(R.id.split_can_shu);
		
		// Hidden until the server's collection state arrives in setCollection, so a click cannot
		// toggle from the unconfirmed default.
		iv_collection.setVisibility(View.GONE);
		iv_share.setVisibility(View.VISIBLE);
	}

	private void initData() {
		carId = getIntent().getStringExtra("carId");
		carName = getIntent().getStringExtra("carName");
		picUrl = getIntent().getStringExtra("picUrl");
		tv_title.setText(carName);
		collectionType = "0";
		// 五个界面的数据都初始化
		mFragmentList = new ArrayList<Fragment>();

		// The order fragments are added sets their pager position, and it must match the type
		// given here, the indices used by onClick and updateTab, and the cases in setViewLoad and
		// setShareUrl.
		Bundle bundle0 = new Bundle();
		bundle0.putInt("type", 0);
		bundle0.putString("carId", carId);
		BrandDetailsFragment fragmentZongShu = BrandDetailsFragment.getInstance();
		fragmentZongShu.setArguments(bundle0);
		mFragmentList.add(fragmentZongShu);

		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 1);
		bundle1.putString("carId", carId);
		BrandDetailsFragment fragmentKouBei = BrandDetailsFragment.getInstance();
		fragmentKouBei.setArguments(bundle1);
		mFragmentList.add(fragmentKouBei);
		
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 2);
		bundle2.putString("carId", carId);
		BrandDetailsFragment fragmentJingZheng = BrandDetailsFragment.getInstance();
		fragmentJingZheng.setArguments(bundle2);
		mFragmentList.add(fragmentJingZheng);

		Bundle bundle3 = new Bundle();
		bundle3.putInt("type", 3);
		bundle3.putString("carId", carId);
		BrandDetailsFragment fragmentInfo = BrandDetailsFragment.getInstance();
		fragmentInfo.setArguments(bundle3);
		mFragmentList.add(fragmentInfo);
		
		Bundle bundle4 = new Bundle();
		bundle4.putInt("type", 4);
		bundle4.putString("carId", carId);
		BrandDetailsFragment fragmentCanShu = BrandDetailsFragment.getInstance();
		fragmentCanShu.setArguments(bundle4);
		mFragmentList.add(fragmentCanShu);

		mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, this.getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		// With five pages and a limit of 5, every page stays within the limit of the current one,
		// so no fragment is torn down when switching tabs.
		mViewPager.setOffscreenPageLimit(5);
		// Highlights the first header and sets sharUrl before any share click can read it.
		updateTab(0);

		// Runs asynchronously; until it answers, the collect icon remains hidden.
		checkIsCollect();
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		layout_zong_shu.setOnClickListener(this);
		layout_kou_bei.setOnClickListener(this);
		layout_jing_zheng.setOnClickListener(this);
		layout_info.setOnClickListener(this);
		layout_can_shu.setOnClickListener(this);

		iv_share.setOnClickListener(this);
		iv_collection.setOnClickListener(this);

		// A header click calls setCurrentItem inside updateTab, which can fire onPageSelected and
		// run updateTab again with the same position; the repeat only re-applies the same state.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_zong_shu:
			updateTab(0);
			break;
		case R.id.layout_kou_bei:
			updateTab(1);
			break;
		case R.id.layout_jing_zheng:
			updateTab(2);
			break;
		case R.id.layout_info:
			updateTab(3);
			break;
		case R.id.layout_can_shu:
			updateTab(4);
			break;
		case R.id.iv_collection:
			// Both collect and share check the network first and show the networkerror string
			// instead of opening a dialog or sending a request.
			if (QcttGlobal.isNetworkAvailable(this.context)) {
				dealWithCollection(); 
			} else {
				QcttGlobal.showToast(this.context,getResources().getString(R.string.networkerror));
			}
			break;
		case R.id.iv_share:
			if (QcttGlobal.isNetworkAvailable(this.context)) {
				showShareDialog();
			} else {
				QcttGlobal.showToast(this.context,getResources().getString(R.string.networkerror));
			}
			break;
		default:

			break;
		}
	}

	public ViewPager getParentViewPage() {
		return mViewPager;
	}

	/**
	 * Builds prefix plus carId for the given type, for example type 3 gives
	 * APP_DETAILS_CAR_NEWS_LIST_URL followed by carId; a type outside 0 to 4 returns an empty
	 * string.
	 */
	public String setViewLoad(int Type) {
		String viewUrl = "";
		switch (Type) {
		case 0:
			viewUrl = Constants.APP_DETAILS_CAR_INDEX_URL + carId;
			break;
		case 1:
			viewUrl = Constants.APP_DETAILS_CAR_COMMENT_URL + carId;
			break;
		case 2:
			viewUrl = Constants.APP_DETAILS_CAR_COMPETITIVE_URL + carId;
			break;
		case 3:
			viewUrl = Constants.APP_DETAILS_CAR_NEWS_LIST_URL + carId;
			break;
		case 4:
			viewUrl = Constants.APP_DETAILS_CAR_PARAMETER_LIST_URL + carId;
			break;
		default:
			break;
		}
		return viewUrl;
	}

	/**
	 * Same mapping as setViewLoad but stored in sharUrl; a type outside 0 to 4 leaves the previous
	 * sharUrl in place.
	 */
	private void setShareUrl(int Type) {
		switch (Type) {
		case 0:
			sharUrl = Constants.APP_DETAILS_CAR_INDEX_URL + carId;
			break;
		case 1:
			sharUrl = Constants.APP_DETAILS_CAR_COMMENT_URL + carId;
			break;
		case 2:
			sharUrl = Constants.APP_DETAILS_CAR_COMPETITIVE_URL + carId;
			break;
		case 3:
			sharUrl = Constants.APP_DETAILS_CAR_NEWS_LIST_URL + carId;
			break;
		case 4:
			sharUrl = Constants.APP_DETAILS_CAR_PARAMETER_LIST_URL + carId;
			break;
		default:
			break;
		}
	}

	/**
	 * 切换到指定页并更新tab选中状态
	 * 
	 * @param position
	 */
	private void updateTab(int position) {
		// viewType is written only here and mirrors the selected page.
		viewType = position;
		mViewPager.setCurrentItem(position);
		/** ********设置url ************************************ */
		setViewLoad(position);
		setShareUrl(position);

		/** *******设置tabs选中状态 *********************************************************************** */
		if (position == 0) {
			tv_zong_shu.setTextColor(getResources().getColor(
					R.color.all_main_tv_sel_color));
			split_zong_shu.setVisibility(View.VISIBLE);
		} else {
			tv_zong_shu.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
			split_zong_shu.setVisibility(View.GONE);
		}
		if (position == 1) {
			tv_kou_bei.setTextColor(getResources().getColor(
					R.color.all_main_tv_sel_color));
			split_kou_bei.setVisibility(View.VISIBLE);
		} else {
			tv_kou_bei.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
			split_kou_bei.setVisibility(View.GONE);
		}
		if (position == 2) {
			tv_jing_zheng.setTextColor(getResources().getColor(
					R.color.all_main_tv_sel_color));
			split_jing_zheng.setVisibility(View.VISIBLE);
		} else {
			tv_jing_zheng.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
			split_jing_zheng.setVisibility(View.GONE);
		}
		if (position == 3) {
			tv_info.setTextColor(getResources().getColor(
					R.color.all_main_tv_sel_color));
			split_info.setVisibility(View.VISIBLE);
		} else {
			tv_info.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
			split_info.setVisibility(View.GONE);
		}
		if (position == 4) {
			tv_can_shu.setTextColor(getResources().getColor(
					R.color.all_main_tv_sel_color));
			split_can_shu.setVisibility(View.VISIBLE);
		} else {
			tv_can_shu.setTextColor(getResources().getColor(
					R.color.all_main_tv_color));
			split_can_shu.setVisibility(View.GONE);
		}
	}

	private void dealWithCollection() {
		// When logged out, the collect request is deferred: the login dialog receives the current
		// sharUrl, picUrl and an empty title, and collectLoginListener performs the toggle after
		// login.
		if (!UserInfoHelper.isLogin()) {
			ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
			shareLoginInfo.picUrl = picUrl;
			shareLoginInfo.shareUrl = sharUrl;
			shareLoginInfo.title = "";
			ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo,
					collectLoginListener);
		} else {
			// A current state of "1" sends "2" to cancel; anything else sends "1" to collect.
			if (collectionType.equals("1")) {
				collection("2");
			} else {
				collection("1");
			}
		}
	}

	/**
	 * The share dialog reuses collectLoginListener, whose success handler toggles collection only
	 * when loginType is 0.
	 */
	private void showShareDialog() {
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl = picUrl;
		shareLoginInfo.shareUrl = sharUrl;
		shareLoginInfo.title = carName;
		ShowShareLogionDialog.showShareDialog(context, shareLoginInfo,
				collectLoginListener);
	}

	/**
	 * 登陆监听
	 */
	private ShareLoginDialogListener collectLoginListener = new ShareLoginDialogListener() {

		// Closes the dialog; for loginType 0 it applies the same toggle rule as
		// dealWithCollection, and other types only close it.
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			if (loginType == 0) {
				if (collectionType.equals("1")) {
					collection("2");
				} else {
					collection("1");
				}
			}
		}

		@Override
		public void onFail(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
		}
	};

	// 收藏操作
	private void collection(final String collectype) {
		// The loading dialog is cancellable, but cancelling only dismisses it; nothing here stops
		// the request, and its callback still runs.
		DialogUtils.showLoadingMessage(context, "正在加载...", true,
				onCancelListener);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("modelId", carId);
		hashMap.put("modelName", carName);
		// "1" asks to collect and "2" asks to cancel, matching the choice made from
		// collectionType.
		hashMap.put("type", collectype);
		QcttHttpClient.post("/AppCar/carcollection", hashMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						DialogUtils.dismiss();
						QcttGlobal.showToast(context, "操作失败！");
					}

					@Override
					public void onSuccess(String result) {
						DialogUtils.dismiss();
						// The reply counts as success only when JsonJudger accepts it for the key
						// statuses_code and the value 400; otherwise a failure toast shows and
						// collectionType is unchanged.
						boolean judger = JsonJudger.JsonJudger(result,
								"statuses_code", "400");
						if (judger) {
							// After success the flag becomes "1" for a collect or "0" for a
							// cancel, so the next click sends the opposite type.
							if (collectype.equals("1")) {
								QcttGlobal.showToast(context, "收藏成功！");
								setCollection("1");
							} else {
								QcttGlobal.showToast(context, "取消收藏成功！");
								setCollection("0");
							}
						} else {
							QcttGlobal.showToast(context, "操作失败！");
						}
					}
				});
	}

	// 查询是否已收藏
	private void checkIsCollect() {
		// Only modelId is sent; the reply is judged as in collection, with acceptance meaning
		// collected ("1") and anything else meaning not collected ("0").
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("modelId", carId);
		QcttHttpClient.post("/AppCar/iscollection", hashMap,
				new TypeStringHttpHandler() {
					// A failed query is ignored, so the collect icon stays hidden for this screen.
					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}

					@Override
					public void onSuccess(String result) {
						boolean judger = JsonJudger.JsonJudger(result,
								"statuses_code", "400");
						if (judger) {
							setCollection("1");
						} else {
							setCollection("0");
						}
					}
				});
	}

	private void setCollection(String collectType) {
		// Every call makes the icon visible; its selected state is true only for "1", and any
		// other value is stored as "0".
		iv_collection.setVisibility(View.VISIBLE);
		if (collectType.equals("1")) {// 已收藏
			collectionType = "1";
			iv_collection.setSelected(true);
		} else {
			collectionType = "0";
			iv_collection.setSelected(false);
		}
	}

	/**
	 * Used by the loading dialog in collection; it only dismisses through DialogUtils.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			DialogUtils.dismiss();
		}
	};
}
