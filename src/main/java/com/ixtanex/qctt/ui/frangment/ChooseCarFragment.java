/*
 * Builds the car-picking screen: a brand list sectioned by first letter with a letter sidebar, a
 * header with shortcut tiles, price and condition tiles and hot recommendations, and a sliding
 * panel listing one brand's series. initView binds views and adds the letter overlay window;
 * initData depends on those views, so it must run after initView. Each data block is first shown
 * from CacheUtils when a cached string exists, then refreshed from a QcttHttpClient post.
 * Successful responses overwrite the cache. Clicks open activities with extras, or load a brand's
 * series into the panel.
 */
package com.ixtanex.qctt.ui.frangment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.choosecar.CarSectionedAdapter;
import com.ixtanex.qctt.choosecar.PinnedHeaderListView;
import com.ixtanex.qctt.model.BrandInfos;
import com.ixtanex.qctt.model.BrandInfosBean;
import com.ixtanex.qctt.model.BrandTypeInfosBean;
import com.ixtanex.qctt.model.CarHomeConditonEntity;
import com.ixtanex.qctt.model.CarSelConditionInfo;
import com.ixtanex.qctt.model.ChoiceCarHotRecBean;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.ui.activity.BrandDetailsActivity;
import com.ixtanex.qctt.ui.activity.ChooseCarConditionActivity;
import com.ixtanex.qctt.ui.activity.ChooseCarResultActivity;
import com.ixtanex.qctt.ui.activity.CollectionCarActivity;
import com.ixtanex.qctt.ui.activity.ShowActivity;
import com.ixtanex.qctt.ui.adapters.BrandTypeAdapter;
import com.ixtanex.qctt.ui.adapters.CarHomeConditonAdapter;
import com.ixtanex.qctt.adapters.HotRecommendBrandAdapter;
import com.ixtanex.qctt.adapters.HotRecommendModelAdapter;
import com.ixtanex.qctt.ui.view.MyLetterListView_City;
import com.ixtanex.qctt.ui.view.MySlideView;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选车
 */
public class ChooseCarFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Cache keys for each response. TypeListTAG is only a prefix: the series cache key appends the
	 * brand id, so brand "12" is stored under "TypeList12".
	 */
	private static String BrandListTAG = "BrandList";
	private static String TypeListTAG = "TypeList";
	private static String HotRecommandCarHomeTAG = "HotRecommandCarHomeInfo";
	private static String CarHomeConditonTAG = "CarHomeConditonInfo";
	private PinnedHeaderListView brandListView;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的侧边导航位置的map
	private TextView overlay; // 对话框首字母


	private OverlayThread overlayThread; // 隐藏首字母对话框
	private Handler handlerHideOverlay;
	/**
	 * brandList and eachGroupNumList are cleared and refilled in place, never reassigned, because
	 * CarSectionedAdapter receives these same list objects once and then only gets
	 * notifyDataSetChanged.
	 */
	private List<BrandInfos> brandList;
	private List<LetterGroupInfo> eachGroupNumList;
	private MyLetterListView_City my_letter_ListView;
	private CarSectionedAdapter sectionedAdapter;
	// 品牌列表
	private MySlideView rl_menu_brand;
	private LinearLayout ll_content;
	private ListView lv_brandresult_menu;
	private BrandTypeAdapter brandTypeAdapter;
	LinearLayout ll_layout;
	private ImageView iv_brand_handle;
	private ImageView iv_brand_sub_result_empty;
	private ImageView iv_brand_hint;
	/**
	 * Flattened series of the brand most recently picked; every series carries its group name so
	 * one flat list can feed BrandTypeAdapter.
	 */
	private List<BrandTypeInfosBean.BrandType> brandTypeInfos;
	// 选车页面HeadView
	private LinearLayout layout_chexing;
	private LinearLayout layout_koubei;
	private LinearLayout layout_chuanbo;
	private LinearLayout layout_jingzhnegli;
	private GridView gv_conditional_car_select;// 条件选车
	private TextView tv_more_select_condition;// 更多条件按钮
	/**
	 * The four fixed price tiles from initCarHomeConditon come first, followed by whatever
	 * conditions the server sent.
	 */
	private List<CarHomeConditonEntity.CarHomeConditonInfo> carHomeConditonList;

	private LinearLayout ll_choice_car_recommend;// 推荐品牌和car的布局
	private GridView gv_recommend_brand;
	private GridView gv_recommend_model;
	/**
	 * Latest parsed recommendation response; the recommendation grid click handlers read it at
	 * click time, so positions index into the most recently set data.
	 */
	private ChoiceCarHotRecBean choiceCHRBean;
	private Dialog dialog_login;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_choose_car, null);
		View rightBtn = view.findViewById(R.id.layout_right);
		rightBtn.setVisibility(View.GONE);
		View back = view.findViewById(R.id.iv_back);
		back.setVisibility(View.GONE);
		TextView mTitle = (TextView) view.findViewById(R.id.tv_title);
		mTitle.setText("选车");
		brandListView = (PinnedHeaderListView) view
				.findViewById(R.id.pinnedListView);
		my_letter_ListView = (MyLetterListView_City) view
				.findViewById(R.id.my_letter_ListView);
		rl_menu_brand = (MySlideView) view.findViewById(R.id.rl_menu_brand);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		lv_brandresult_menu = (ListView) view
				.findViewById(R.id.lv_brandresult_menu);
		iv_brand_handle = (ImageView) view.findViewById(R.id.iv_brand_handle);
		iv_brand_sub_result_empty = (ImageView) view
				.findViewById(R.id.iv_brand_sub_result_empty);
		iv_brand_hint = (ImageView) view.findViewById(R.id.iv_brand_hint);
		View headView = View.inflate(mActivity,
				R.layout.fragment_choose_car_header, null);
		// The header is added before any adapter is set; the click and letter-jump arithmetic
		// subtract or add getHeaderViewsCount() to account for it.
		brandListView.addHeaderView(headView);
		layout_chexing = (LinearLayout) headView
				.findViewById(R.id.layout_chexing);
		layout_koubei = (LinearLayout) headView.findViewById(R.id.layout_koubei);
		layout_chuanbo = (LinearLayout) headView.findViewById(R.id.layout_chuanbo);
		layout_jingzhnegli = (LinearLayout) headView.findViewById(R.id.layout_jingzhnegli);
		ll_choice_car_recommend = (LinearLayout) headView.findViewById(R.id.ll_choice_car_recommend);
		gv_recommend_brand = (GridView) headView.findViewById(R.id.gv_recommend_brand);
		gv_recommend_model = (GridView) headView.findViewById(R.id.gv_recommend_model);

		gv_conditional_car_select = (GridView) headView.findViewById(R.id.gv_conditional_car_select);
		tv_more_select_condition = (TextView) headView.findViewById(R.id.tv_more_select_condition);
		// Adds the overlay to the WindowManager through getActivity(), so the fragment must
		// already be attached; onDestroyView removes it again.
		initOverlay();
		return view;
	}

	@Override
	public void initData() {
		overlayThread = new OverlayThread();
		handlerHideOverlay = new Handler();
		brandList = new ArrayList<>();
		eachGroupNumList = new ArrayList<>();
		brandTypeInfos = new ArrayList<>();
		carHomeConditonList = new ArrayList<>();
		// Seeds the four fixed price conditions before any cached or network data is appended
		// after them.
		initCarHomeConditon();

		rl_menu_brand.flushState(true);
		// Left padding is a quarter of the window width minus a 27th; at 1080 px wide that gives
		// 270 - 40 = 230 px.
		ll_content.setPadding(ScreenUtils.getWindowswidth() / 4
				- ScreenUtils.getWindowswidth() / 27, 0, 0, 0);

		ll_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_menu_brand.flushState(true);
			}
		});

		int windowswidth = ScreenUtils.getWindowswidth();
		int windowshight = ScreenUtils.getWindowsHight();
		// The drawer handle bitmap is decoded at a 27th of the width and an eighth of the height;
		// on a 1080x1920 window that gives 40x240.
		int iw = windowswidth / 27;
		int opt = 8;
		int ih = windowshight / opt;

		Bitmap decodeBitmap_src = PictureUtils.decodeBitmap_src(mActivity,
				R.drawable.drawer, iw, ih);
		iv_brand_handle.setImageBitmap(decodeBitmap_src);
		// ---侧边导航响应事件---
		my_letter_ListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		brandListView.setOnItemClickListener(onItemClickBrandListener);// 品牌listView点击监听器
		lv_brandresult_menu.setOnItemClickListener(onItemClickBrandCarListener);// 品牌车系点击监听器
		gv_conditional_car_select.setOnItemClickListener(onItemClickConditionListener);// 条件选车 条件监听

		layout_chexing.setOnClickListener(this);
		layout_koubei.setOnClickListener(this);
		layout_chuanbo.setOnClickListener(this);
		layout_jingzhnegli.setOnClickListener(this);
		iv_brand_hint.setOnClickListener(this);
		tv_more_select_condition.setOnClickListener(this);

		// 添加listView滚动监听器
		brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, final int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The letter sidebar shows only once the header view has scrolled off. With one
				// header, firstVisibleItem 0 gives 0 - 1 = -1, so the sidebar is hidden;
				// firstVisibleItem 1 gives 0, so it is shown.
				if ((firstVisibleItem - brandListView.getHeaderViewsCount()) >= 0) {
					my_letter_ListView.setVisibility(View.VISIBLE);
				} else {
					my_letter_ListView.setVisibility(View.GONE);
				}
			}
		});

		// "0" is the default that stands for nothing cached. When a cached copy exists it is
		// rendered at once, and the network request still runs to refresh it.
		String carCommendInfo = CacheUtils.getString(CarHomeConditonTAG, "0");
		if (carCommendInfo.equals("0")) {
			// With nothing cached, the condition grid gets its adapter in getCarHomeConditionData's
			// onSuccess.
			getCarHomeConditionData();
		} else {
			// 处理
			dealCarHomeCondition(carCommendInfo);
			setCarHomeConditionData();
			getCarHomeConditionData();
		}

		// 热门推荐
		String recommendInfo = CacheUtils.getString(HotRecommandCarHomeTAG, "0");
		if (recommendInfo.equals("0")) {
			// The recommendation row stays as inflated until the response arrives;
			// getRecommendData decides whether it is shown or hidden.
			getRecommendData();
		} else {
			setHotRecommendData(recommendInfo);
			getRecommendData();
		}

		// 品牌列表
		String carBrandInfo = CacheUtils.getString(BrandListTAG, "0");
		if (carBrandInfo.equals("0")) {
			// The brand list stays empty until the request succeeds; onFailure then reveals the
			// retry hint.
			getCarBrandData();
		} else {
			// 如果缓存中有 则展示缓存中的
			dealBrandInfo(carBrandInfo);
			getCarBrandData();
		}
		super.initData();
	}

	@Override
	public void onClick(View v) {
		// Dispatches header tile and hint clicks. The retry hint re-requests brands, the three
		// ranking tiles open ShowActivity with fixed URLs and titles, and the favourites tile goes
		// through the login check first.
		switch (v.getId()) {
		case R.id.iv_brand_hint:// 点击 重新加载
			getCarBrandData();
			break;
		case R.id.layout_chexing:
			// 车型收藏
			dealWithChexingShoucang();
			break;
		case R.id.layout_koubei:
			openShowWebView(Constants.APP_HOME_CAR_COMMENT_URL, "汽车口碑排行","");
			break;
		case R.id.layout_chuanbo:
			openShowWebView(Constants.APP_HOME_CAR_BRAND_SPREAD_INDEX_URL,"汽车传播指数", "");
			
			break;
		case R.id.layout_jingzhnegli:
			openShowWebView(Constants.APP_HOME_CAR_COMPETITIVE_URL,"汽车竞争力排名", "");
			break;
		case R.id.tv_more_select_condition:
			//更多条件找车
			openMoreCondition();
			break;
		default:
			break;
		}
	}

	private void openMoreCondition() {
		Intent intent = new Intent(mActivity,ChooseCarConditionActivity.class);
		mActivity.startActivity(intent);
	}

	private void openShowWebView(String url,String title,String picUrl) {
		Intent intent = new Intent(mActivity,ShowActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("picUrl", picUrl); 
		mActivity.startActivity(intent);
	}

	/**
	 * The first call creates the adapter around the shared lists. Later calls only notify, which
	 * is enough because dealBrandInfo mutates those same lists.
	 */
	private void setBrandList() {
		if (sectionedAdapter == null) {
			sectionedAdapter = new CarSectionedAdapter(mActivity, brandList,
					eachGroupNumList);
			brandListView.setAdapter(sectionedAdapter);
		} else {
			sectionedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Always makes the series list visible and hides the empty image. Callers then check for an
	 * empty list themselves and swap the visibility back, so this must run before that check.
	 */
	private void setBrandCarList() {
		lv_brandresult_menu.setVisibility(View.VISIBLE);
		iv_brand_sub_result_empty.setVisibility(View.GONE);
		if (brandTypeAdapter == null) {
			brandTypeAdapter = new BrandTypeAdapter(brandTypeInfos, mActivity);
			lv_brandresult_menu.setAdapter(brandTypeAdapter);
		} else {
			brandTypeAdapter.setBrandTypeList(brandTypeInfos);
			brandTypeAdapter.notifyDataSetChanged();
		}

	}

	// brandListView点击监听器
	private PinnedHeaderListView.OnItemClickListener onItemClickBrandListener = new PinnedHeaderListView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int section, int position, int rawPosition, long id) {
			rl_menu_brand.flushState(false);
			// Removes the list header views and one section header per section up to and including
			// this one to get the brandList index. With one header view, the first brand has
			// rawPosition 2 in section 0, so 2 - 1 - 1 = 0; the header view itself gives 0 - 1 - 1
			// = -2 and is skipped.
			int realPos = rawPosition - (section + 1)
					- brandListView.getHeaderViewsCount();
			if (realPos >= 0) {
				String brandId = brandList.get(realPos).getBrand_id();
				getCarBrandSubTypeData(brandId);
			}
		}

		@Override
		public void onSectionClick(AdapterView<?> adapterView, View view,
				int section, long id) {
		}
	};

	// 品牌车系点击监听器
	private AdapterView.OnItemClickListener onItemClickBrandCarListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions match brandTypeInfos because the adapter is fed that list.
			BrandTypeInfosBean.BrandType tempType = brandTypeInfos
					.get(position);
			String car_id = tempType.model_id;
			String carName = tempType.model_name;
			String picUrl = tempType.pic;
			openBrandDetail(car_id, carName, picUrl);
		}
	};

	// 条件选车 条件监听
	private AdapterView.OnItemClickListener onItemClickConditionListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Price tiles carry type "-1" and are sent as a price range taken from c_id. For the
			// first fixed tile, type is "-1", so price becomes "0,5". Any other type, including a
			// blank one, is sent as type1 and the price stays unset.
			String c_id = carHomeConditonList.get(position).c_id;
			String type = carHomeConditonList.get(position).type;
			CarSelConditionInfo tempInfo = new CarSelConditionInfo();
			if (StringUtils.isBlank(type) || !type.equals("-1")) {
				tempInfo.type1 = type;
			} else {
				tempInfo.price = c_id;
			}
			openChooseCarResultActivity(tempInfo);
		}
	};
	
	/**
	 * The condition travels to ChooseCarResultActivity as a JSON string under "selInfo", not as a
	 * parcelable.
	 */
	private void openChooseCarResultActivity(CarSelConditionInfo tempInfo) {
		Intent intent = new Intent(getActivity(), ChooseCarResultActivity.class);
		Gson gson = new Gson();
		String infoString = gson.toJson(tempInfo);
		intent.putExtra("selInfo",infoString);
		mActivity.startActivity(intent);
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		// The overlay starts INVISIBLE and lives in its own application window above the
		// fragment's views.
		ll_layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.overlay, null);
		overlay = (TextView) ll_layout.findViewById(R.id.tv_overlay);
		ll_layout.setVisibility(View.INVISIBLE);
		// With NOT_TOUCHABLE and NOT_FOCUSABLE the overlay never takes touches or key focus, so
		// the list and sidebar underneath keep receiving input while the letter is shown.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(ll_layout, lp);
	}

	@Override
	public void onDestroyView() {
		// Pending hide callbacks are cancelled first, then the overlay window is removed; a window
		// added to the WindowManager is not removed along with the fragment's own view hierarchy.
		if (handlerHideOverlay != null) {
			handlerHideOverlay.removeCallbacks(overlayThread);
		}
		if (ll_layout != null && getActivity() != null) {
			WindowManager windowManager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeViewImmediate(ll_layout);
		}
		super.onDestroyView();
	}

	private class LetterListViewListener implements
			MyLetterListView_City.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {

			// Jumps only for letters that dealBrandInfo recorded, and only once the list has laid
			// out children.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				if (brandListView.getChildCount() > 0) {
					int dataListPos = alphaIndexer.get(s);
					// alphaIndexer already points at the letter's section header inside the
					// adapter, so only the header views are added. With one header and index 3,
					// the list jumps to position 4.
					int position = dataListPos
							+ brandListView.getHeaderViewsCount();
					brandListView.requestFocus();
					brandListView.setItemChecked(position, true);
					brandListView.setSelection(position);// 则指定到指定的positon位置
					brandListView.smoothScrollToPosition(position);
					overlay.setText(s);
					ll_layout.setVisibility(View.VISIBLE);
					if (handlerHideOverlay != null) {
						// Removing the pending runnable before reposting restarts the 1.5 s timer,
						// so touching several letters in a row keeps the overlay up until the last
						// touch.
						handlerHideOverlay.removeCallbacks(overlayThread);
						// 延迟1.5秒后执行，让overlay为不可见
						handlerHideOverlay.postDelayed(overlayThread, 1500);
					}

				}
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Hides with GONE, unlike the INVISIBLE used at creation; both keep it off screen.
			ll_layout.setVisibility(View.GONE);
		}
	}

	// 请求汽车品牌接口
	private void getCarBrandData() {
		// Posts with no parameters. On success the raw string goes through dealBrandInfo, the same
		// path used for the cached copy.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/AppCar/getBrandList", hashMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// A failed refresh shows the retry hint only when no brands are on screen,
						// so a list already shown from the cache stays in place.
						if (brandList == null || brandList.isEmpty()) {
							iv_brand_hint.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(String result) {
						dealBrandInfo(result);
					}
				});
	}

	private void dealBrandInfo(final String brandInfo) {
		// The parsing and list rebuild run inside a Runnable handed to ThreadUtils.post. A
		// response that fails the statuses_code check leaves the current lists untouched and shows
		// the hint only when they are empty.
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				boolean judger = JsonJudger.JsonJudger(brandInfo,
						"statuses_code", "400");
				if (judger) {
					iv_brand_hint.setVisibility(View.GONE);
					brandList.clear();
					eachGroupNumList.clear();
					if (alphaIndexer == null) {
						alphaIndexer = new HashMap<String, Integer>();
					} else {
						alphaIndexer.clear();
					}

					Gson gson = new Gson();
					// The cache is overwritten only after the status check passes.
					CacheUtils.putString(BrandListTAG, brandInfo);
					BrandInfosBean brandInfosBean = gson.fromJson(brandInfo,
							BrandInfosBean.class);

					List<BrandInfos> tempList = brandInfosBean.data;
					int size = tempList.size();
					int eachGroupSize = 0;
					// Brands are expected to arrive sorted by Brand_AZ. A group closes when the
					// first letter changes, and the last group closes at the final element, where
					// after_AZ stays empty. For A1, A2, B1: at m=0 A maps to 0; at m=2 group A
					// with count 2 is stored, B maps to 1 + 2 = 3, and group B with count 1 is
					// stored.
					for (int m = 0; m < size; m++) {
						String cur_AZ = tempList.get(m).getBrand_AZ()
								.substring(0, 1);
						String pre_AZ = "";
						if (m - 1 >= 0) {
							pre_AZ = tempList.get(m - 1).getBrand_AZ()
									.substring(0, 1);
						}

						String after_AZ = "";
						if ((m + 1) < size) {
							after_AZ = tempList.get(m + 1).getBrand_AZ()
									.substring(0, 1);
						}
						LetterGroupInfo eachGroup;
						if (m == 0) {
							eachGroupSize = 1;
							String name = cur_AZ.substring(0, 1);

							// 存入首字母位置集合
							alphaIndexer.put(name, eachGroupNumList.size() + m);

							if (StringUtils.isBlank(after_AZ)) {
								eachGroup = new LetterGroupInfo();
								eachGroup.setBrand_AZ(cur_AZ);
								eachGroup.setCount(eachGroupSize);
								eachGroupNumList.add(eachGroup);

							}
						} else {
							if (cur_AZ.equals(pre_AZ)) {
								eachGroupSize++;
							} else {
								eachGroup = new LetterGroupInfo();
								eachGroup.setBrand_AZ(pre_AZ);
								eachGroup.setCount(eachGroupSize);
								eachGroupNumList.add(eachGroup);
								// ----存入首字母位置
								String name = cur_AZ.substring(0, 1);
								// The stored index is the closed group count plus m, which counts
								// one section header per group before this brand. It therefore
								// lands on the new letter's section header in the adapter.
								alphaIndexer
										.put(name, eachGroupNumList.size() + m);

								eachGroupSize = 1;
							}
							if (StringUtils.isBlank(after_AZ)) {
								eachGroup = new LetterGroupInfo();
								eachGroup.setBrand_AZ(cur_AZ);
								eachGroup.setCount(eachGroupSize);
								eachGroupNumList.add(eachGroup);
							}
						}
						brandList.add(tempList.get(m));
					}

					// An empty data array skips the loop and leaves the list empty but still
					// attached to the adapter.
					setBrandList();
				} else if (brandList == null || brandList.isEmpty()) {
					iv_brand_hint.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 请求汽车车系信息接口
	private void getCarBrandSubTypeData(final String brand_id) {
		// Sends the brand id as "brandId". Both callbacks end up in setBrandCarList, so the panel
		// always reflects the latest request.
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put("brandId", brand_id);
		QcttHttpClient.post("/AppCar/getBrandCarTypeList", myMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// A failure clears any previous brand's series, so the panel shows the
						// empty image instead of stale entries.
						brandTypeInfos.clear();
						setBrandCarList();
						if (brandTypeInfos == null || brandTypeInfos.isEmpty()) {
							lv_brandresult_menu.setVisibility(View.GONE);
							iv_brand_sub_result_empty
									.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(String result) {
						dealBrandSubTypeInfo(result, brand_id);
					}
				});
	}

	private void dealBrandSubTypeInfo(String info, String brand_id) {
		boolean judger = JsonJudger
				.JsonJudger(info, "statuses_code", "400");
		// Cleared before the status check, so a failing response also empties the panel.
		brandTypeInfos.clear();
		if (judger) {
			// Each brand's series response is cached under its own key; getCarBrandSubTypeData
			// still always asks the network.
			CacheUtils.putString(TypeListTAG + brand_id, info);
			Gson gson = new Gson();
			BrandTypeInfosBean typeInfosBean = gson.fromJson(
					info, BrandTypeInfosBean.class);
			if (typeInfosBean != null && typeInfosBean.data != null) {
				int groupSize = typeInfosBean.data.size();
				// Groups are flattened in order; each series keeps its group name in group_name
				// for the adapter.
				for (int i = 0; i < groupSize; i++) {
					BrandTypeInfosBean.BrandGroup brandGroup = typeInfosBean.data
							.get(i);
					String groupName = brandGroup.name;// 获取组名称 用于标识车系分组
					int subSize = brandGroup.arr.size();
					for (int m = 0; m < subSize; m++) {
						BrandTypeInfosBean.BrandType tempBrand = brandGroup.arr
								.get(m);
						tempBrand.group_name = groupName;
						brandTypeInfos.add(tempBrand);
					}
				}
			}
		}
		setBrandCarList();// 设置brand的车系信息
		if (brandTypeInfos == null || brandTypeInfos.isEmpty()) {
			lv_brandresult_menu.setVisibility(View.GONE);
			iv_brand_sub_result_empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On success the response is cached, the row shown and the grids rebuilt. On a failing status
	 * the row is hidden only when nothing usable was shown before; a network failure changes
	 * nothing.
	 */
	private void getRecommendData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/AppCar/adcartop", hashMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}

					@Override
					public void onSuccess(String result) {
						boolean judger = JsonJudger.JsonJudger(result,
								"statuses_code", "400");
						if (judger) {
							CacheUtils.putString(HotRecommandCarHomeTAG, result);
							ll_choice_car_recommend.setVisibility(View.VISIBLE);
							setHotRecommendData(result);
						} else {
							// && binds tighter than ||, so this reads: no bean yet, or both the
							// brand and model lists missing or empty.
							if (choiceCHRBean == null
									|| (choiceCHRBean.data.brand == null || choiceCHRBean.data.brand
											.size() < 1)
									&& (choiceCHRBean.data.model == null || choiceCHRBean.data.model
											.size() < 1)) {
								ll_choice_car_recommend.setVisibility(View.GONE);
							}
						}
					}
				});
	}
	
	private void setHotRecommendData(String recommendService) {
		// Hides the row when both lists are empty but never shows it; getRecommendData makes the
		// row visible before calling here.
		choiceCHRBean = JsonUtils.parser(recommendService,ChoiceCarHotRecBean.class);
		if ((choiceCHRBean.data.brand == null || choiceCHRBean.data.brand.size() < 1)
				&& (choiceCHRBean.data.model == null || choiceCHRBean.data.model.size() < 1)) {
			ll_choice_car_recommend.setVisibility(View.GONE);
		}
		//品牌
		HotRecommendBrandAdapter brandAdapter = new HotRecommendBrandAdapter(mActivity,choiceCHRBean.data.brand);
		gv_recommend_brand.setAdapter(brandAdapter);
		// A recommended brand opens the same series panel as a tap in the brand list.
		gv_recommend_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				rl_menu_brand.flushState(false);
				getCarBrandSubTypeData(choiceCHRBean.data.brand.get(position).brand_id);
				
			}
		});
		// 车
		HotRecommendModelAdapter modelAdapter = new HotRecommendModelAdapter(mActivity,choiceCHRBean.data.model);
		gv_recommend_model.setAdapter(modelAdapter);
		// A recommended model skips the series panel and opens the detail screen directly.
		gv_recommend_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String car_id = choiceCHRBean.data.model
						.get(position).model_id;
				String carName = choiceCHRBean.data.model
						.get(position).model_name;
				String picUrl = choiceCHRBean.data.model
						.get(position).pic;
				openBrandDetail(car_id,carName,picUrl);
			}
		});
	}

	/**
	 * Extras are "carId", "carName" and "picUrl"; both the series list and the recommended models
	 * pass their values here.
	 */
	private void openBrandDetail(String carId,String carName,String picUrl) {
		Intent intent = new Intent(mActivity,BrandDetailsActivity.class);
		intent.putExtra("carId",carId);
		intent.putExtra("carName", carName);
		intent.putExtra("picUrl", picUrl);//picUrl分享需要
		mActivity.startActivity(intent);
	}
	
	//条件选车相关方法
	private void getCarHomeConditionData(){
		// The adapter is rebuilt after every success, even when the status check fails, so the
		// fixed price tiles still appear; a network failure leaves the grid as it was.
		HashMap<String, String> myMap = new HashMap<String, String>();
		QcttHttpClient.post("/AppCar/carHomeConditon", myMap,
				new TypeStringHttpHandler() {
					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}

					@Override
					public void onSuccess(String result) {
						boolean judger = JsonJudger.JsonJudger(result,
								"statuses_code", "400");
						if (judger) {
							CacheUtils.putString(CarHomeConditonTAG, result);
							dealCarHomeCondition(result);
						} 
						setCarHomeConditionData();
					}
				});
	}
	
	//自定义了四条不随接口变化而变化的数据
	private void initCarHomeConditon(){
		// Clearing first makes this reusable as a reset, which dealCarHomeCondition relies on
		// before appending server data.
		carHomeConditonList.clear();
		CarHomeConditonEntity.CarHomeConditonInfo tempInfo = new CarHomeConditonEntity.CarHomeConditonInfo();
		tempInfo.c_id = "0,5";
		tempInfo.name = "5万以下";
		tempInfo.type = "-1";
		carHomeConditonList.add(tempInfo);
		CarHomeConditonEntity.CarHomeConditonInfo tempInfoTwo = new CarHomeConditonEntity.CarHomeConditonInfo();
		tempInfoTwo.c_id = "5,8";
		tempInfoTwo.name = "5~8万";
		tempInfoTwo.type = "-1";
		carHomeConditonList.add(tempInfoTwo);
		CarHomeConditonEntity.CarHomeConditonInfo tempInfoThree = new CarHomeConditonEntity.CarHomeConditonInfo();
		tempInfoThree.c_id = "8,12";
		tempInfoThree.name = "8~12万";
		tempInfoThree.type = "-1";
		carHomeConditonList.add(tempInfoThree);
		CarHomeConditonEntity.CarHomeConditonInfo tempInfoFour = new CarHomeConditonEntity.CarHomeConditonInfo();
		tempInfoFour.c_id = "12,18";
		tempInfoFour.name = "12~18万";
		tempInfoFour.type = "-1";
		carHomeConditonList.add(tempInfoFour);
	}
	
	private void dealCarHomeCondition(String info){
		// The entity is parsed before the reset, then its data is appended after the four fixed
		// entries.
		CarHomeConditonEntity carHomeConditonEntity = JsonUtils.parser(info,
				CarHomeConditonEntity.class);
		// 先恢复固定条件，避免缓存数据与接口数据重复添加
		initCarHomeConditon();
		carHomeConditonList.addAll(carHomeConditonEntity.data);
	}
	
	private void setCarHomeConditionData(){
		// Creates a fresh adapter on every call instead of notifying one, so each call rebinds the
		// grid to the current list.
		CarHomeConditonAdapter carHomeConditonAdapter = new CarHomeConditonAdapter(
				mActivity,carHomeConditonList);
		gv_conditional_car_select.setAdapter(carHomeConditonAdapter);
	}

	private ShareLoginDialogListener collectLoginListener= new ShareLoginDialogListener() {
		
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			// Only loginType 0 continues to the favourites screen; any other result just closes
			// the dialog.
			if(loginType == 0){
				Intent intent = new Intent(mActivity,CollectionCarActivity.class);
				mActivity.startActivity(intent);
			}
		}
		
		@Override
		public void onFail(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
		}
	};
	
	private void dealWithChexingShoucang(){
		// Logged-out users get the login dialog with empty share fields and reach favourites
		// through collectLoginListener; logged-in users go straight there.
		if (!UserInfoHelper.isLogin()) {// 如果未登录
			ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
			shareLoginInfo.picUrl = "";
			shareLoginInfo.shareUrl = "";
			shareLoginInfo.title = "";
			ShowShareLogionDialog.showLoginDialog(mActivity, shareLoginInfo, collectLoginListener);
		} else {
			Intent intent = new Intent(mActivity,CollectionCarActivity.class);
			mActivity.startActivity(intent);
		}
	}
}
