/*
 * Shows one news category as a refreshable list, with an optional header that holds a banner and a
 * strip of cars, and plays inline video as the list scrolls. initViewData reads the category id
 * from the arguments, builds the adapter and fills the list and header from cache before any
 * request is made. requestDataListTask fetches a page using the time values stored for that id. On
 * the first page it also calls requestFocusListTask, caches the list and records the refresh time.
 * isLoading stops pull-to-refresh and automatic load-more from starting overlapping requests.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.ui.car.view.NewCarOnSaleView;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 资讯中常用tab页的数据
 */
public class NewsTabCommonFragment extends BaseVideoListFragment {
	private BannerView mBannerView;
	private NewCarOnSaleView newCarOnSaleView;
	private View headerView;
	/**
	 * Category id from the "classId" argument; it keys every cache and refresh-time lookup here,
	 * and it stays null when the fragment has no arguments.
	 */
	private String classId;
	private ScrollCalculatorHelper scrollCalculatorHelper;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRefreshLayout.getEmptyView().setLoadingStyle("holder_banner");
	}

	@Override
	protected void initViewData() {
		headerView = View.inflate(context, R.layout.header_home_news_tab_common, null);
		mBannerView = (BannerView) headerView.findViewById(R.id.view_banner);
		newCarOnSaleView = (NewCarOnSaleView) headerView.findViewById(R.id.newCarOnSaleView);

		Bundle bundle = getArguments();
		if (bundle != null) {
			classId = bundle.getString("classId");
			markId = classId;
		}
		mAdapter = new HomeNewsAdapter(context, dataList, new HomeNewsAdapter.OnAdapterCallBackListener() {
			@Override
			public void onAutoLoadMore() {
				// While a request is in flight, automatic load-more does nothing, so it cannot ask
				// for the same next page twice.
				if (isLoading) return;
				if (mRefreshLayout.isHasNextPage()) {
					LogUtils.d(ApiFactory.TAG, "自动加载开始");
					requestDataListTask();
				}
			}
		});
		mRefreshLayout.register(dataList, mAdapter);

		final List<CommonNewsEntity> newsCacheList = HomeCacheHelper.getNewsList(classId);
		if (newsCacheList != null && newsCacheList.size() > 0) {//加载缓存中的资讯列表
			// Posted to the layout's queue, so the cached list is applied after this setup has
			// finished rather than in the middle of it.
			mRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					mRefreshLayout.onRefreshSuccess(newsCacheList);
				}
			});
		}

		FocusCarEntity focusCarEntity = HomeCacheHelper.getFocusCarData(classId);
		if (focusCarEntity != null) {//头布局只需要有焦点图或者车辆有数据就显示
			int focusCount = focusCarEntity.getFocusList().size();
			int carCount = focusCarEntity.getCarList().size();
			// The header is added only when there is banner or car data and no header exists yet,
			// so calling this again never adds it twice; the banner and car views are filled
			// either way.
			if ((focusCount > 0 || carCount > 0) && mRecyclerView.getHeaderCount() == 0) {
				mRecyclerView.addHeaderView(headerView);
			}
			mBannerView.setData(focusCarEntity.getFocusList());
			newCarOnSaleView.initData(focusCarEntity.getCarList());
		}

		// Builds a vertical band centred on the screen for the video helper: a 1920 px screen with
		// a half height of 300 gives 660 here and 1260 below.
		int offsetBefore = DisplayUtils.getRealScreenHeight(getActivity()) / 2 - DisplayUtils.getPlayHalfHeight();
		int offsetAfter = DisplayUtils.getRealScreenHeight(getActivity()) / 2 + DisplayUtils.getPlayHalfHeight();
		scrollCalculatorHelper = new ScrollCalculatorHelper(R.id
				.video_player, offsetBefore, offsetAfter);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// A null list does not count as empty; only a list with zero items, or a due refresh for
		// this id, starts an automatic refresh.
		boolean isDataEmpty = dataList != null && dataList.size() == 0;
		if (isDataEmpty || RefreshHelper.needRefresh(classId)) {//当前数据为空或者需要下拉刷新的时候
			autoRefresh();
		}
	}


	@Override
	protected void onClickEvent(View v) {

	}


	@Override
	protected void setListener() {
		mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
			@Override
			public void onRefresh() {
				if (isLoading) return;
				requestDataListTask();
				// Runs after the request has started: pauses shared video playback when refreshing
				// from the first page while the adapter reports that a video is playing.
				if (mRefreshLayout.isFirstPage() && mAdapter != null && mAdapter.isPlaying) {
					GSYVideoManager.onPause();
				}
			}
		});
		setListViewScrollListener();
	}


	private void setListViewScrollListener() {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public int firstVisibleItem;
			public int lastVisibleItem = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
				firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				// The last argument is last minus first, so rows 3 to 7 visible gives 4.
				scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
			}
		});
	}


	@Override
	public void requestDataListTask() {
		HashMap<String, String> params = new HashMap<>(16);
		params.put("classId", classId);
		// Sends back the time markers the server returned last time for this category.
		params.put("time", RefreshHelper.getLastRefreshTime(classId));
		params.put("updateTime", RefreshHelper.getUpdateTime(classId));
		params.put("page", mRefreshLayout.getPageNum());
		ParameterUtils.filterParameter(params);

		// Set before the request and cleared in both callbacks, so a failure never leaves loading
		// stuck on.
		isLoading = true;
		ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewsList(params), new RxModelSubscriber<Pager<CommonNewsEntity>>() {
			@Override
			protected void onSuccess(Pager<CommonNewsEntity> pager) {
				isLoading = false;
				// Only a first-page response reloads the header data and overwrites the cached
				// list; later pages only update the time markers.
				if (mRefreshLayout.isFirstPage()) {
					requestFocusListTask();
					HomeCacheHelper.saveNewsList(pager.getList(), classId);
					RefreshHelper.saveRefreshTime(classId);
				}
				// Saved on every page, so the next request always carries the newest server
				// values.
				RefreshHelper.saveLastRefreshTime(classId, pager.getTime());
				RefreshHelper.saveUpdateTime(classId, pager.getUpdateTime());
				mRefreshLayout.onRefreshSuccess(pager);
			}

			@Override
			protected void onFailure(int code, String error) {
				isLoading = false;
				mRefreshLayout.onRefreshFailure(code);
			}
		});
	}

	private void requestFocusListTask() {
		HashMap<String, String> params = new HashMap<>(16);
		// String concatenation turns a null classId into the text "null".
		params.put("classId", (classId + ""));

		ApiClient.request(this, ApiFactory.create(HomeApi.class).getFocusList(params), new RxModelSubscriber<FocusCarEntity>() {
			@Override
			protected void onSuccess(FocusCarEntity focusCarEntity) {
				// When there are neither banner images nor cars, any existing header is removed;
				// otherwise a header is added if none is present.
				if (focusCarEntity.getFocusList().size() == 0 && focusCarEntity.getCarList().size() == 0) {
					if (mRecyclerView.getHeaderCount() > 0) {
						mRecyclerView.removeHeaderView(headerView);
					}
				} else if (mRecyclerView.getHeaderCount() == 0) {
					mRecyclerView.addHeaderView(headerView);
				}

				//classId为39时在车辆列表末尾追加一项
				if (TextUtils.equals(classId, "39")) {
					// A null or empty car list is passed through unchanged, so the extra entry is
					// never shown on its own.
					if (focusCarEntity.getCarList() == null || focusCarEntity.getCarList().size() <= 0) {
						newCarOnSaleView.initData(focusCarEntity.getCarList());
					} else {
						List<NewCarEntity> newCarEntityList = focusCarEntity.getCarList();
						// Adds one entry built with true after the real cars, so 4 cars reach the
						// view as 5 items.
						newCarEntityList.add(new NewCarEntity(true));
						newCarOnSaleView.initData(newCarEntityList);
					}
				} else {
					newCarOnSaleView.initData(focusCarEntity.getCarList());
				}

				int focusCount = focusCarEntity.getFocusList().size();
				int carCount = focusCarEntity.getCarList().size();
				// Header height: with both banner and cars and a 1080 px wide screen, it is 810 px
				// plus dp2px(135). With a banner only, it is 810. Otherwise it is 135 dp, even
				// when the header was just removed.
				if (focusCount > 0 && carCount > 0) {
					mRefreshLayout.setListHeaderHeight(3 * DisplayUtils.getScreenWidth() / 4 + DisplayUtils.dp2px(135));
				} else if (focusCount > 0) {//有焦点图
					mRefreshLayout.setListHeaderHeight(3 * DisplayUtils.getScreenWidth() / 4);
				} else {//没有焦点图
					mRefreshLayout.setListHeaderHeight(DisplayUtils.dp2px(135));
				}
				mBannerView.setData(focusCarEntity.getFocusList());
				HomeCacheHelper.saveFocusCarData(focusCarEntity, classId);
				// Redraws the list so that the header added or removed above is shown.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onFailure(int code, String error) {
			}
		});
	}
}
