/*
 * Shows the local car-market news feed: a city-picker header, an optional banner header and a
 * paged news list with inline video. Data arrives three ways: cached news and banner items
 * restored in initViewData, paged requests through requestDataListTask, and a banner (focus list)
 * request made after each successful first page. Each response stores the server's time and
 * updateTime per classId, and the next request sends them back. On resume the fragment may locate
 * the device, resolve the city through the server and tell the parent MainTabNewsFragment. It then
 * refreshes when the chosen city changed, the list is empty or RefreshHelper says a refresh is
 * due.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LocationUtils;
import com.cyderix.qctt.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 汽车头条-本地车市
 */
public class NewsTabLocalFragment extends BaseVideoListFragment {
    /**
     * Category key sent with every request and used to key cached news, cached banner items and
     * refresh times; it comes from the "classId" argument and stays null when there are no
     * arguments.
     */
    private String classId;
    /**
     * Banner header, kept out of the list until banner items exist; since the city header is
     * always added first, a header count of 1 means only the city header is present.
     */
    private View headerView;
    /**
     * Pixel values (10 dp and 20 dp) used for the city label's padding; only its top padding
     * changes, with the banner's presence.
     */
    private int smallPadding;
    private int largePadding;
    public BannerView mBannerView;
    private TextView mTvSelectCity;
    private boolean isRefresh = false;
    private ScrollCalculatorHelper scrollCalculatorHelper;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.getEmptyView().setLoadingStyle("holder_banner");
    }

    @Override
    protected void initViewData() {
        // Added before anything else so the city header always holds the first header slot, which
        // the header-count checks below rely on.
        View select_city_header = View.inflate(context, R.layout.header_home_local_city, null);
        mTvSelectCity = select_city_header.findViewById(R.id.tv_select_city);
        mRecyclerView.addHeaderView(select_city_header);
        headerView = View.inflate(context, R.layout.header_home_news_tab_local, null);
        mBannerView = headerView.findViewById(R.id.view_banner);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // classId is also stored in the inherited markId.
            markId = classId = arguments.getString("classId");
        }

        largePadding = DisplayUtils.dp2px(20);
        smallPadding = DisplayUtils.dp2px(10);

        // The adapter asks for more near the end of the list; the request is skipped while one is
        // running or when the refresh layout reports no next page.
        mAdapter = new HomeNewsAdapter(context, dataList, new HomeNewsAdapter.OnAdapterCallBackListener() {

            @Override
            public void onAutoLoadMore() {
                if (isLoading) return;
                if (mRefreshLayout.isHasNextPage()) {
                    LogUtils.d(ApiFactory.TAG, "自动加载开始");
                    requestDataListTask();
                }
            }
        });
        // Hands dataList and the adapter to the refresh layout, which fills and pages them in
        // onRefreshSuccess.
        mRefreshLayout.register(dataList, mAdapter);

        // Restores cached banner items so the banner header can show before any network reply; the
        // count check keeps it from being added twice.
        List<FocusEntity> focusList = HomeCacheHelper.getFocusList(classId);
        if (focusList != null && focusList.size() > 0) {
            if (mRecyclerView.getHeaderCount() == 1) {
                mRecyclerView.addHeaderView(headerView);
            }
        }
        mBannerView.setData(focusList);

        final List<CommonNewsEntity> cacheList = HomeCacheHelper.getNewsList(classId);
        if (cacheList != null && cacheList.size() > 0) {
            mTvSelectCity.setVisibility(View.VISIBLE);
            // Posted so the cached list is delivered through the refresh layout's message queue
            // after initialization returns, rather than during it.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshSuccess(cacheList);
                }
            });

            // Top padding is small (10 dp) when the banner sits above the label and large (20 dp)
            // otherwise; left, right and bottom stay at 20, 20 and 10 dp.
            if (mBannerView.getVisibility() == View.VISIBLE) {
                mTvSelectCity.setPadding(largePadding, smallPadding, largePadding, smallPadding);
            } else {
                mTvSelectCity.setPadding(largePadding, largePadding, largePadding, smallPadding);
            }
            mTvSelectCity.invalidate();
            mRecyclerView.scrollToPosition(1);
        }


        //计算播放区域
        int topMargin = DisplayUtils.getRealScreenHeight(getActivity()) / 2 - DisplayUtils.getPlayHalfHeight();
        int bottomMargin = DisplayUtils.getRealScreenHeight(getActivity()) / 2 + DisplayUtils.getPlayHalfHeight();

        scrollCalculatorHelper =
                new ScrollCalculatorHelper(R.id.video_player, topMargin, bottomMargin);

    }

    @Override
    protected void setListener() {
        mTvSelectCity.setOnClickListener(this);
        // One listener serves both pull-to-refresh and load-more; on the first page it pauses the
        // shared GSYVideoManager player if the adapter reports playback before the list is
        // reloaded.
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                if (isLoading) return;
                if (mRefreshLayout.isFirstPage()) {
                    isRefresh = true;
                    if (mAdapter != null && mAdapter.isPlaying) {
                        GSYVideoManager.onPause();
                    }
                } else {
                    isRefresh = false;
                }
                requestDataListTask();
            }
        });
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                // Once the refresh header finishes, waits 800 ms on the main thread, then puts
                // list position 1 at the top with zero offset, scrolling the entry at position 0
                // out of view.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                    }
                }, 800);
            }
        });

        setListViewScrollListener();
    }

    /**
     * Feeds scroll state and the visible range to scrollCalculatorHelper; with first 3 and last 7
     * it receives a count of 4.
     */
    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisibleItem;//第一条在列表中的位置
            public int lastVisibleItem = 0;//最后一条在列表中的位置

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
    }


    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.tv_select_city) {
            // Started through the parent fragment, so the result for request code 203 reaches the
            // parent's onActivityResult; the current local province is passed as the "city" extra
            // and the click is logged as an analytics event.
            Intent intent = new Intent(context, SelectCityActivity.class);
            intent.putExtra("city", CitySpHelper.getLocalProvince());
            getParentFragment().startActivityForResult(intent, 203);
            MobclickAgent.onEvent(context, "LocalCitySelect");
        }

    }

    /*填充列表数据*/
    @Override
    public void requestDataListTask() {
        // Paging state for this classId: the time and updateTime cursors saved from the last
        // response, plus the page number kept by the refresh layout.
        HashMap<String, String> params = new HashMap<>(8);
        params.put("classId", classId);
        params.put("time", RefreshHelper.getLastRefreshTime(classId));
        params.put("updateTime", RefreshHelper.getUpdateTime(classId));
        params.put("page", mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(params);

        isRefresh = true;

        ApiClient.request(this,
                ApiFactory.create(HomeApi.class).getNewsList(params),
                new RxModelSubscriber<Pager<CommonNewsEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CommonNewsEntity> result) {
                        isRefresh = false;
                        mTvSelectCity.setVisibility(View.VISIBLE);
                        // First page only: reload the banner, replace the cached news list and
                        // record the refresh time that RefreshHelper.needRefresh later checks.
                        if (mRefreshLayout.isFirstPage()) {
                            requestFocusListTask();
                            HomeCacheHelper.saveNewsList(result.getList(), classId);
                            RefreshHelper.saveRefreshTime(classId);
                        }
                        // Saved for every page, so the next request sends the cursors the server
                        // returned last.
                        RefreshHelper.saveLastRefreshTime(classId, result.getTime());
                        RefreshHelper.saveUpdateTime(classId, result.getUpdateTime());

                        mRefreshLayout.onRefreshSuccess(result);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        isRefresh = false;
                        // Hides the city label only when the first page fails with nothing on
                        // screen; with cached or earlier data it stays visible.
                        if (mRefreshLayout.isFirstPage() && dataList.size() == 0) {
                            mTvSelectCity.setVisibility(View.GONE);
                        }
                        mRefreshLayout.onRefreshFailure(code);
                    }
                }
        );

    }

    /**
     * Fetches banner items for classId, adds or removes the banner header to match, caches the
     * list and adjusts the city label padding.
     */
    private void requestFocusListTask() {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("classId", classId + "");

        ApiClient.request(this,
                ApiFactory.<HomeApi>create(HomeApi.class).getFocusList(params),
                new RxModelSubscriber<FocusCarEntity>() {
                    @Override
                    protected void onSuccess(FocusCarEntity result) {
                        // An empty or null list removes the banner header only if present (count
                        // above 1); a non-empty one adds it only if absent (count 1).
                        if (result.getFocusList() == null || result.getFocusList().size() == 0) {
                            if (mRecyclerView.getHeaderCount() > 1) {
                                mRecyclerView.removeHeaderView(headerView);
                            }
                        } else {
                            if (mRecyclerView.getHeaderCount() == 1) {
                                mRecyclerView.addHeaderView(headerView);
                            }
                        }

                        // Gives the refresh layout a 16:9 header height from the screen width,
                        // e.g. 1080 px wide gives 1080 * 9 / 16 = 607 px with integer division.
                        mRefreshLayout.setListHeaderHeight(DisplayUtils.getScreenWidth() * 9 / 16);

                        mBannerView.setData(result.getFocusList());
                        // Cached even when empty, and initViewData restores exactly this list next
                        // time.
                        HomeCacheHelper.saveFocusList(result.getFocusList(), classId);

                        if (result != null && result.getFocusList() != null && result.getFocusList().size() > 0) {
                            mTvSelectCity.setPadding(largePadding, smallPadding, largePadding, smallPadding);
                        } else {
                            mTvSelectCity.setPadding(largePadding, largePadding, largePadding, smallPadding);
                        }
                        mTvSelectCity.invalidate();
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // On failure the header and banner are left as they are; only the padding
                        // is recomputed from the banner's current visibility.
                        if (mBannerView.getVisibility() == View.VISIBLE) {
                            mTvSelectCity.setPadding(largePadding, smallPadding, largePadding, smallPadding);
                        } else {
                            mTvSelectCity.setPadding(largePadding, largePadding, largePadding, smallPadding);
                        }
                        mTvSelectCity.invalidate();
                    }
                });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        requestLocation();
        boolean listEmpty = false;
        if (dataList != null && dataList.size() == 0) {
            listEmpty = true;
        }
        if (CitySpHelper.isSelectCityChanged()) {
            requestFocusListTask();
            autoRefresh();
            CitySpHelper.setSelectCityChanged(false);
        } else {
            if (listEmpty || RefreshHelper.needRefresh(classId)) {
                autoRefresh();
            }
        }
    }

    /**
     * 系统自动定位
     */
    private void requestLocation() {
        // Locates the device only while the user has not picked a province; a location failure is
        // ignored, so the stored city is kept.
        if (!CitySpHelper.isSelectedProvince()) {
            LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {

                @Override
                public void onLocationResult(BDLocation bdLocation) {
                    String cityName = bdLocation.getCity();//得到城市名
                    requestExactCityTask(cityName);
                }

                @Override
                public void onLocationFailure(int code) {
                }
            });
        }
    }

    /**
     * Resolves the located city name through the server; the parent must be a MainTabNewsFragment
     * or the cast throws, and the resolved name always becomes the local province passed to the
     * city picker.
     */
    private void requestExactCityTask(String city) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("localCity", city);
        ParameterUtils.filterParameter(params);

        ApiClient.request(this,
                ApiFactory.create(AppApi.class).getExactCity(params),
                new RxModelSubscriber<CityEntity>() {
                    @Override
                    protected void onSuccess(CityEntity result) {
                        if (!TextUtils.equals(result.getCityName(), CitySpHelper.getProVince())) {
                            ((MainTabNewsFragment) getParentFragment()).refreshLocalCity(result.getCityName());
                        }
                        CitySpHelper.setLocalProvince(result.getCityName());
                    }

                    @Override
                    protected void onFailure(int code, String message) {

                    }
                });
    }

}
