/*
 * Shows a row of news columns as tabs over a ViewPager, with one child fragment per column. The
 * column list comes either from the JSON cached under "main_top_select_column" or from the
 * "/Users/getUserChannelInfo" request. initView builds the views, may start a holiday effect
 * (fireworks or falling images) and sends a reward request. initData then calls setTopColumnInfo,
 * which picks between the cache and the network. setTopColumns parses the reply, decides whether
 * the tabs must be rebuilt through initShowView, and writes the list back to the cache. infoList,
 * myFragmentList and mTitleList are kept index-aligned, and the host activity forwards focus
 * changes through onMyResumeOrPause.
 */
package com.ixtanex.qctt.ui.frangment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.factory.FragmentFactory;
import com.ixtanex.qctt.firework.FireWorkView;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.ui.activity.MainAddActivity;
import com.ixtanex.qctt.ui.adapters.InformationFragmentAdapter;
import com.ixtanex.qctt.ui.view.FlowerView;
import com.ixtanex.qctt.ui.view.SnowView;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InformationFragmentBackup extends BaseFragment implements
		View.OnClickListener {
	/**
	 * The runtime class name, used as the log tag and as the analytics page name.
	 */
	private final String TAG = getClass().getName();

	private ImageView ivNetError;

	private RelativeLayout infomation_title;
	private ImageView infomation_title_search;
	private ImageView infomation_title_bg;
	private TabLayout mTabLayout;
	private ViewPager vp_informaition_main;
	/**
	 * Rebuilt together with mTitleList in initShowView, so entry i of each list belongs to
	 * infoList entry i.
	 */
	private List<BaseFragment> myFragmentList = new ArrayList<BaseFragment>();
	private List<CharSequence> mTitleList = new ArrayList<CharSequence>();
	/**
	 * Stays null until a cached or downloaded column list is parsed.
	 */
	private List<TopColumnBean.TopColumnData> infoList;

	private InformationFragmentAdapter vpAdapter;

	private Gson gson;

	/*** 以下部分为下雪效果 ***/
	private ImageView iv_snow;
	private SnowView snow = null;
	/*** 以下部分为下鲜花效果 ***/
	private FlowerView mFlowerView;
	private Timer myTimer;
	private TimerTask mTask;

	private FireWorkView fireWorkView;// 放烟花的View

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
	 * the timer thread hands every flower redraw over to it; every message, whatever its content,
	 * triggers mFlowerView.inva().
	 */
	private Handler flowermHandler = new Handler() {

		public void dispatchMessage(Message msg) {
			mFlowerView.inva();
		}
	};

	/**
	 * The tab index to select when tabs are (re)built; changePos keeps the last non-negative
	 * requested position, and setTopColumnInfo fetches from the network only while it is 0.
	 */
	private int columnSelectIndex = 0;
	private int changePos = 0;

	private Animation animation;
	private TextView tv_score_hint;
	private boolean isAfterLogin;
	private boolean isShowFlower;

	public InformationFragmentBackup() {
	}

	public InformationFragmentBackup(int selPos) {
		// A negative selPos leaves both indexes at their default 0.
		if (selPos > -1) {
			columnSelectIndex = selPos;
			changePos = selPos;
		}
	}

	public InformationFragmentBackup(int selPos, boolean isAfterLogin) {
		if (selPos > -1) {
			columnSelectIndex = selPos;
			changePos = selPos;
		}
		// When true, setTopColumnInfo fetches from the network even if a cached list exists, then
		// clears the flag so this happens once.
		this.isAfterLogin = isAfterLogin;
	}

	public View initView() {
		View view = View.inflate(mActivity,
				R.layout.infomation_fragment_backup, null);

		RelativeLayout layout_infomaition_main = (RelativeLayout) view
				.findViewById(R.id.layout_infomaition_main);

		iv_snow = (ImageView) view.findViewById(R.id.iv_snow);
		infomation_title_bg = (ImageView) view
				.findViewById(R.id.infomation_title_bg);
		mTabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
		vp_informaition_main = (ViewPager) view
				.findViewById(R.id.vp_informaition_main);
		infomation_title = (RelativeLayout) view
				.findViewById(R.id.infomation_title);

		infomation_title_search = (ImageView) view
				.findViewById(R.id.infomation_title_search);

		animation = AnimationUtils.loadAnimation(mActivity, R.anim.score_anim);

		// The effect appears only if the cached flag is set, QcttGlobal.isNetColor is true and the
		// theme has a show_style; style "1" gives fireworks, any other value gives the
		// falling-image view.
		isShowFlower = CacheUtils.getBoolean("isShowFlower", false);
		if (isShowFlower && QcttGlobal.isNetColor
				&& QcttGlobal.holidayThemeInfo != null
				&& QcttGlobal.holidayThemeInfo.show_style != null) {
			/**** 动态画 ****/
			if (QcttGlobal.holidayThemeInfo.show_style.equals("1")) {

				fireWorkView = new FireWorkView(mActivity, "", 0);// 初始化配置资源、背景
				layout_infomaition_main.addView(fireWorkView);

				/*** 延时时间关闭 **/
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isShowFlower = false;
						CacheUtils.putBoolean("isShowFlower", false);
						if (fireWorkView != null && fireWorkView.isRunning()) {
							fireWorkView.setRunning(false);
						}
					}
				}, 20 * 1000);

			}
			/** 鲜花 **/
			else {
				mFlowerView = (FlowerView) view.findViewById(R.id.flowerview);
				setSnowView();
			}
		}

		tv_score_hint = (TextView) view.findViewById(R.id.tv_score_hint);
		// Logged-in users post a reward with fixed arguments; the hint shows only if the reply
		// carries a positive gold value.
		if (UserInfoHelper.isLogin())
			setReward("1", "10", "1", "5");

		gson = new Gson();

		ivNetError = (ImageView) view.findViewById(R.id.iv_neterror);
		// Tapping the error image reruns the whole load path, from the cache check to the network
		// request.
		ivNetError.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				setTopColumnInfo();

			}
		});

		return view;
	}

	@Override
	public void initData(FragmentManager fm) {
		super.initData(fm);

		// Requires the host to be a MainActivity; the activity's stored column position overrides
		// any index passed to a constructor.
		MainActivity mainActivity = (MainActivity) getActivity();
		columnSelectIndex = mainActivity.getInforationCurShowPos();

		setTopColumnInfo();

	}

	/**
	 * Sizes the flower view to the display width, height and density, hands it the bitmap, then
	 * starts a timer that waits 3000 ms and then fires every 10 ms, which is about 100 redraw
	 * requests a second, each routed through flowermHandler.
	 */
	private void showMyFlower(Bitmap bitmap) {

		int screenWidth = mActivity.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		int screenHeight = mActivity.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();

		DisplayMetrics dis = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dis);
		float de = dis.density;
		mFlowerView.setWH(screenWidth, screenHeight, de);
		mFlowerView.loadFlower(bitmap);
		mFlowerView.addRect();

		myTimer = new Timer();
		mTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				flowermHandler.sendMessage(msg);

			}
		};
		myTimer.schedule(mTask, 3000, 10);
	}

	/** 下雪 */
	private void setSnowView() {
		// Loads the theme image into iv_snow; once it is loaded, the pre-draw listener waits until
		// the view is laid out so its drawing cache holds the image, scales it to 50x50 and starts
		// the flower animation in place of the static image.
		iv_snow.setVisibility(View.VISIBLE);

		ImageLoader.getInstance().displayImage(
				QcttGlobal.holidayThemeInfo.show_image, iv_snow,
				BaseApplication.options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						iv_snow.getViewTreeObserver().addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {

									@Override
									public boolean onPreDraw() {
										// The listener removes itself first, so it runs on only
										// one draw pass.
										iv_snow.getViewTreeObserver()
												.removeOnPreDrawListener(this);
										iv_snow.buildDrawingCache();
										Bitmap bitmapsnows = iv_snow
												.getDrawingCache();
										Bitmap tmp = resizeImage(bitmapsnows,
												50, 50);
										showMyFlower(tmp);
										mFlowerView.setVisibility(View.VISIBLE);
										iv_snow.setVisibility(View.GONE);

										return true;
									}
								});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	/** 根据缩放倍数进行图片缩放 ***/
	public Bitmap resizeImage(Bitmap mBitmap, int w, int h) {
		// Each axis is scaled on its own, so aspect ratio is not kept: a 200x100 source scaled to
		// 50x50 uses factors 0.25 and 0.5, and the filter flag smooths the result.
		Bitmap BitmapOrg = mBitmap;

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix,
				true);
	}

	// 定时重绘下雪的View
	class RefreshHandler extends Handler {
		/**
		 * Each message invalidates the snow view and then schedules the next one 100 ms later,
		 * which keeps a steady redraw loop going.
		 */
		@Override
		public void handleMessage(Message msg) {
			InformationFragmentBackup.this.snow.invalidate();
			sleep(100);
		}

		public void sleep(long delayMillis) {

			// Dropping any pending what-0 message before sending keeps at most one redraw queued.
			this.removeMessages(0);

			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	private RefreshHandler mRedrawHandler = new RefreshHandler();

	public void updateSnow() {

		// Adds random flakes, then starts the redraw loop after 1 s.
		snow.addRandomSnow();

		mRedrawHandler.sleep(1000);
	}

	private void initShowView(boolean isReresh) {
		// Does nothing unless a rebuild is requested and the views exist; it themes the title bar,
		// then rebuilds the fragment and title lists from infoList.
		if (isReresh && ivNetError != null) {

			ivNetError.setVisibility(View.GONE);

			if (QcttGlobal.isNetColor) {
				ImageLoader.getInstance().displayImage(
						QcttGlobal.holidayThemeInfo.navigation_image,
						infomation_title_bg, BaseApplication.options);

				infomation_title_search
						.setImageResource(R.drawable.tianjia_white);
			} else {
				infomation_title_bg.setBackgroundColor(mActivity
						.getResources().getColor(R.color.title_bar_bg));
				infomation_title_search
						.setImageResource(R.drawable.tianjia_black);
			}

			if (infoList != null) {
				myFragmentList.clear();
				mTitleList.clear();

				int count = infoList.size();

				for (int i = 0; i < count; i++) {
					myFragmentList.add(FragmentFactory.createCommonFragment(
							infoList.get(i).type, infoList.get(i).term_id));
					mTitleList.add(infoList.get(i).name);
				}

				// The adapter is created once; later rebuilds push the new lists into it and
				// notify it.
				if (vpAdapter == null) {
					vpAdapter = new InformationFragmentAdapter(
							InformationFragmentBackup.this, myFragmentList,
							infoList, mTitleList);
					vp_informaition_main.setAdapter(vpAdapter);
				} else {
					vpAdapter.setFragmentList(myFragmentList, infoList,
							mTitleList);
					vpAdapter.notifyDataSetChanged();
				}

				mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
				mTabLayout.setupWithViewPager(vp_informaition_main);

				// setTabsFromPagerAdapter recreates the tabs, so the index is saved first and
				// reselected only if it is in range; for example, index 5 with 4 columns leaves
				// the default tab selected.
				int tempPos = columnSelectIndex;
				mTabLayout.setTabsFromPagerAdapter(vpAdapter);
				if (tempPos != -1 && tempPos < count) {
					columnSelectIndex = tempPos;
					mTabLayout.getTabAt(columnSelectIndex).select();
				}
				vp_informaition_main
						.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
								mTabLayout));
				mTabLayout.setOnTabSelectedListener(onTabSelectedListener);

				vp_informaition_main.addOnPageChangeListener(onPageChangeListener);
				infomation_title_search.setOnClickListener(this);
				infomation_title.setOnClickListener(this);
			}
		}
	}

	/*** 获取头条栏目的信息 ***/
	private void setTopColumnInfo() {
		// The default "0" means no list has been cached, so the network is the only source;
		// otherwise the cached list is parsed and shown at once, while the request that runs when
		// changePos is 0 refreshes it once it returns.
		String topSelCoulumns = CacheUtils.getString(
				"main_top_select_column", "0");
		if (topSelCoulumns.equals("0")) {
			getTopColunmInfo(true);
		} else {
			Type tp = new TypeToken<List<TopColumnBean.TopColumnData>>() {
			}.getType();
			infoList = (List<TopColumnBean.TopColumnData>) JsonUtils
					.Gson2Object(topSelCoulumns, tp);

			// 如果是登陆过来一定会执行
			if (isAfterLogin) {
				isAfterLogin = false;
				getTopColunmInfo(true);
			} else {
				if (changePos == 0) {
					getTopColunmInfo(true);
				}

				initShowView(true);
			}
		}
	}

	/*** 设置头条栏目的信息 ***/
	private void setTopColumns(String response, boolean isAutoReresh) {

		// Parses the reply only when JsonJudger accepts it for the key statusCode and value 400;
		// request failures arrive here as "0".
		boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
		if (judger) {
			Log.i("lxm", response);
			TopColumnBean topColumnBean = gson.fromJson(response,
					TopColumnBean.class);

			List<TopColumnBean.TopColumnData> tempList = topColumnBean.data;

			if (tempList != null) {
				boolean isNeedCheck;
				// true执行自动刷新
				if (isAutoReresh) {
					isNeedCheck = true;
				} else {
					// 如果前期有数据，判断是否一致需要变更布局
					// 这是最最后过滤本地的名称
					int tempCount = tempList.size();
					for (int i = 0; i < tempCount; i++) {
						String type = tempList.get(i).type;
						if (!StringUtils.isBlank(type) && type.equals("3")) {
							// 本地栏目使用已选省份的名称
							tempList.get(i).name = UserInfoHelper
									.getSelProvince();
						}
					}
					isNeedCheck = isEqual(tempList);
				}

				// infoList is replaced and re-cached even when the tabs are not rebuilt.
				infoList = tempList;
				initShowView(isNeedCheck);

				// 修改新的数据
				String selInfo = JsonUtils.Object2Json(infoList);
				CacheUtils.putString("main_top_select_column",
						selInfo);

			}
		} else {
			// With nothing cached, the retry image is shown; with a cached list, an auto refresh
			// rebuilds from the current infoList.
			if (CacheUtils.getString("main_top_select_column", "0")
					.equals("0")) {
				ivNetError.setVisibility(View.VISIBLE);
			} else {
				// 网络异常刷新
				if (isAutoReresh) {
					initShowView(isAutoReresh);
				}
			}
		}

	}

	/*** 判断两个请求是否一致 ***/
	private boolean isEqual(List<TopColumnBean.TopColumnData> newList) {

		// Returns true when the lists differ: a size mismatch, any blank name, or the first name
		// that differs. For example, old [A,B] and new [A,C] give true, and [A,B] against [A,B]
		// gives false. infoList must be non-null.
		boolean isNeedCheck = false;
		int newSize = newList.size();
		int oldSize = infoList.size();

		// 长度不相等，强制更新
		if (newSize != oldSize) {
			return true;
		} else {
			for (int m = 0; m < newSize; m++) {
				String oldName = infoList.get(m).name;
				String newNamge = newList.get(m).name;
				if (StringUtils.isBlank(oldName) || StringUtils.isBlank(newNamge)) {
					return true;
				}
				if (oldName.equals(newNamge)) {
					isNeedCheck = false;
				} else {
					isNeedCheck = true;
					break;
				}
			}
		}

		return isNeedCheck;
	}

	/*** 获取添加新的数据 ***/
	private void getTopColunmInfo(final boolean isRefresh) {
		// Posts an empty parameter map; a failure is passed on as "0" so setTopColumns takes its
		// error branch.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/Users/getUserChannelInfo", hashMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						setTopColumns("0", isRefresh);
					}

					@Override
					public void onSuccess(String result) {
						setTopColumns(result, isRefresh);
					}
				});
	}

	public void setSelectColumn(int pos) {
		// A negative pos keeps the current index, but that index is still reselected when the tabs
		// exist and it is in range.
		if (pos > -1) {
			columnSelectIndex = pos;
			changePos = pos;
		}

		if (vp_informaition_main != null && mTabLayout != null
				&& columnSelectIndex != -1
				&& columnSelectIndex < mTabLayout.getTabCount()) {
			mTabLayout.getTabAt(columnSelectIndex).select();
		}
	}

	public int getSelCoulumn() {
		return columnSelectIndex;
	}

	public void SetSelTabName(String tabName) {
		// Moves the pager to the first column of type "2", or to page 0 if there is none; infoList
		// must already be set.
		int size = infoList.size();
		int selPos = 0;
		for (int i = 0; i < size; i++) {
			if (infoList.get(i).type.equals("2")) {
				selPos = i;
				break;
			}
		}
		vp_informaition_main.setCurrentItem(selPos);
	}

	public void onClick(View v) {
		// Only the search icon acts here: it opens MainAddActivity through the host activity with
		// request code 201, so the result returns to the activity. Title clicks fall to the
		// default branch.
		switch (v.getId()) {
		case R.id.infomation_title_search:
			Intent intent = new Intent(mActivity, MainAddActivity.class);
			getActivity().startActivityForResult(intent, 201);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Uses reflection to set the support Fragment's private mChildFragmentManager to null
		// after detaching; a missing field or denied access is rethrown as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * ViewPage滑动事件
	 ****************************/
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// The selected page is stored in prePoint, which onMyResumeOrPause uses to find the
		// current child.
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected  ********position= " + position);
			prePoint = position;
		}

		public void onPageScrollStateChanged(int state) {

		}

	};
	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		public void onTabSelected(TabLayout.Tab tab) {
			// Keeps columnSelectIndex in step with the tab and jumps the pager there without a
			// smooth scroll.
			columnSelectIndex = tab.getPosition();
			vp_informaition_main.setCurrentItem(tab.getPosition(), false);
		}

		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	private int prePoint;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		// Reapplies the selected province to the local column each time the fragment resumes.
		changeLocalColumnNameOnly();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	public void onMyResumeOrPause(boolean isResume) {
		// 焦点切换同时，进行fragment相应生命周期的执行
		if (infoList != null) {
			String type = infoList.get(prePoint).type;
			int typeNum = Integer.valueOf(type);
			if (myFragmentList != null && myFragmentList.size() > 0) {
				switch (typeNum) {
				// 头条
				case 0:
					InformationHeadLineFragment fregment = (InformationHeadLineFragment) myFragmentList
							.get(prePoint);
					if (isResume) {
						fregment.onMyResume();
					} else {
						fregment.onMyPause();
					}
					break;
				// 普通资讯
				case 1:
					InformationCommonFragment commonFragment = (InformationCommonFragment) myFragmentList
							.get(prePoint);
					if (isResume) {
						commonFragment.onMyResume();
					}
					break;
				// 通天塔
				case 2:

					InformationTTKFragment ttkFragment = (InformationTTKFragment) myFragmentList
							.get(prePoint);
					if (isResume) {
						ttkFragment.onMyResume();
					}
					break;
				// 视频
				case 4:

					InfomationVideoFragment infomationVideoFragment = (InfomationVideoFragment) myFragmentList
							.get(prePoint);
					if (isResume) {
						infomationVideoFragment.onMyResume();
					} else {
						infomationVideoFragment.onMyPause();
					}
					break;

				default:
					break;
				}
			}
		}

		// Fireworks restart on resume only while isShowFlower is still true, that is, before the
		// 20 s timeout has cleared it.
		if (isResume) {
			if (fireWorkView != null && !fireWorkView.isRunning()
					&& isShowFlower) {
				fireWorkView.setRunning(true);
				fireWorkView.startFlower();
			}
		} else {
			if (fireWorkView != null && fireWorkView.isRunning()) {
				fireWorkView.setRunning(false);
			}
		}
	}

	public boolean isParentShown() {
		// 当前是否为VISIBLE
		boolean flag = false;
		MainActivity mainActivity = (MainActivity) getActivity();
		int pos = mainActivity.getMainCurShowPos();

		// True only when the main activity is showing position 0.
		if (pos == 0)
			flag = true;

		return flag;

	}

	private void setReward(String type, String score, String isAddGoldCoin,
			String goldScore) {
		HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("type", type);
		upParamsMap.put("score", score);
		upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
		upParamsMap.put("goldScore", goldScore);
		QcttHttpClient.post("/Integralmall/setReward", upParamsMap,
				new TypeModelHttpHandler<GoldScoreBean>() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {

					}

					@Override
					public void onSuccess(GoldScoreBean data) {
						// A non-numeric gold value is silently ignored, and only positive amounts
						// show, for example "+10".
						if (data != null && !StringUtils.isBlank(data.gold)) {
							try {
								int gold = Integer.valueOf(data.gold);
								if (gold > 0) {
									String hintInfo = "+" + data.gold;
									showScoreHint(hintInfo);
								}
							} catch (Exception e) {
							}
						}
					}
				});
	}

	private void showScoreHint(String info) {
		tv_score_hint.setText(info);
		tv_score_hint.setVisibility(View.VISIBLE);
		tv_score_hint.startAnimation(animation);
		// Hides the hint after 500 ms; the null check covers a view that has been released by
		// then.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (tv_score_hint != null)
					tv_score_hint.setVisibility(View.GONE);
			}
		}, 500);
	}

	/**
	 * 只做省份名称不写信息
	 */
	public void changeLocalColumnNameOnly() {
		// Renames the first type "3" column to the selected province, persists the whole list, and
		// rebuilds the tabs with the new title while keeping the selected tab; the column's
		// content is not reloaded.
		if (infoList != null) {
			int tabCount = infoList.size();
			int localPos = -1;

			String selProvince;
			if (UserInfoHelper.isSelProvince()) {
				selProvince = UserInfoHelper.getSelProvince();
				for (int i = 0; i < tabCount; i++) {
					String type = infoList.get(i).type;
					if (!StringUtils.isBlank(type) && type.equals("3")) {
						localPos = i;
						infoList.get(i).name = selProvince;
						break;
					}
				}

				String selInfo = JsonUtils.Object2Json(infoList);

				CacheUtils.putString("main_top_select_column",
						selInfo);

				// Title updates wait until the adapter exists and mTitleList has an entry at that
				// index, which is the case only after initShowView has run.
				if (localPos >= 0 && localPos < tabCount
						&& localPos < mTitleList.size() && vpAdapter != null) {
					mTitleList.remove(localPos);
					mTitleList.add(localPos, selProvince);
					vpAdapter.setTitleList(mTitleList);
					int tempPos = mTabLayout.getSelectedTabPosition();
					mTabLayout.setTabsFromPagerAdapter(vpAdapter);
					if (tempPos != -1 && tempPos < mTabLayout.getTabCount()) {
						columnSelectIndex = tempPos;
						mTabLayout.getTabAt(columnSelectIndex).select();
					}
				}
			}
		}
	}

	/**
	 * 马上变更本地城市信息
	 */
	public void changeLocalColumnName() {
		// Same rename as changeLocalColumnNameOnly, but without writing to the cache; it then asks
		// the child at that index, which must be an InformationLocalFragment, to load new local
		// content.
		if (infoList != null) {
			int tabCount = infoList.size();
			int localPos = -1;

			String selProvince;
			if (UserInfoHelper.isSelProvince()) {
				selProvince = UserInfoHelper.getSelProvince();
				for (int i = 0; i < tabCount; i++) {
					String type = infoList.get(i).type;
					if (!StringUtils.isBlank(type) && type.equals("3")) {
						localPos = i;
						infoList.get(i).name = selProvince;
						break;
					}
				}

				if (localPos >= 0 && localPos < infoList.size()) {
					mTitleList.remove(localPos);
					mTitleList.add(localPos, selProvince);
					vpAdapter.setTitleList(mTitleList);

					int tempPos = mTabLayout.getSelectedTabPosition();
					mTabLayout.setTabsFromPagerAdapter(vpAdapter);
					if (tempPos != -1 && tempPos < mTabLayout.getChildCount()) {
						columnSelectIndex = tempPos;
						mTabLayout.getTabAt(columnSelectIndex).select();
					}

					InformationLocalFragment localFragment = (InformationLocalFragment) myFragmentList
							.get(localPos);
					localFragment.getNewLocalInfo();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the flower timer, drops queued redraw messages and stops the fireworks, so nothing
		// keeps drawing after the fragment is destroyed.
		if (myTimer != null) {
			myTimer.cancel();
		}
		flowermHandler.removeCallbacksAndMessages(null);

		if (fireWorkView != null && fireWorkView.isRunning()) {
			fireWorkView.setRunning(false);
		}
	}
}
