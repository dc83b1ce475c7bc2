/*
 * Shows the new-energy tab of the car section: a grid of condition entries, a five-column grid of
 * hot brands, and a four-page ViewPager of brand lists, all inside a pull-to-refresh scrollable
 * container. Hot brands are first filled from CarCacheHelper and then replaced by a network
 * request that also rewrites that cache; every pull-to-refresh and every onResume repeats the
 * request. The pages are built on the first onFragmentResume that finds viewList empty. The radio
 * buttons and the pager drive each other both ways: a click selects a page, and a page change
 * checks the matching button.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;
import com.cyderix.qctt.ui.car.activity.BaikeActivity;
import com.cyderix.qctt.ui.car.activity.CarRankHotListActivity;
import com.cyderix.qctt.ui.car.activity.CarRankLifeListActivity;
import com.cyderix.qctt.ui.car.activity.CarRankNewListActivity;
import com.cyderix.qctt.ui.car.activity.ChooseCarBrandDetailActivity;
import com.cyderix.qctt.ui.car.adapter.CarEnergyConditionAdapter;
import com.cyderix.qctt.ui.car.adapter.HotBrandRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.view.CarBrandTabListView;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.refresh.RefreshUtil;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarTabNewEnergyFragment extends BaseCustomFragment<BasePresenter, BaseModel> {
    // 下拉刷新容器
    private SmartRefreshLayout mRefreshLayout;
    // 滚动容器
    private ScrollableLayout mScrollLayout;
    // viewPager
    private CustomViewPager mViewPager;
    // pagerAdapter
    private PagerAdapter mPagerAdapter;
    // 热门品牌
    private HotBrandRecyclerAdapter mHotBrandAdapter;
    // 新能源品牌数据
    private List<CarBrandEntity> hotBrandList = new ArrayList<>();
    // 导航按钮
    @BindView(R.id.rb_all)
    RadioButton mRbAll;
    @BindView(R.id.rb_suv)
    RadioButton mRbSuv;
    @BindView(R.id.rb_mini)
    RadioButton mRbMini;
    @BindView(R.id.rb_car)
    RadioButton mRbCar;
    // 车规格
    private List<CarBrandTabListView> viewList = new ArrayList<>();
    // 进入榜单
    private TextView mTvNewCar, mTvPopularityList, mTvLifeList,
            mTvUpKnowledge;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so this call does not attach the returned view to container.
        return inflater.inflate(R.layout.fragment_main_tab_choose_car_energy, null);
    }

    @Override
    protected void initViewData() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; load-more is off because the hot-brand request sends no
        // page number.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(60);
        mScrollLayout = findViewById(R.id.scrollableLayout);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setNoScroll(true);
        GridView conditionGridView = findViewById(R.id.conditionGridView);
        RecyclerView hotBrandRecyclerView = findViewById(R.id.hotBrandRecyclerView);

        mTvNewCar = findViewById(R.id.tv_new_car);
        mTvPopularityList = findViewById(R.id.tv_popularity_list);
        mTvLifeList = findViewById(R.id.tv_life_list);
        mTvUpKnowledge = findViewById(R.id.tv_up_knowledge);

        conditionGridView.setAdapter(new CarEnergyConditionAdapter(context));
        // Cached brands are shown at once, so the grid has content while requestHeaderListTask
        // runs; a null cache leaves the list empty, and onFragmentResume treats an empty list as a
        // reason to request again.
        List<CarBrandEntity> hotEnergyData = CarCacheHelper.getHotEnergyData();
        if (hotEnergyData != null) {
            hotBrandList.clear();
            hotBrandList.addAll(hotEnergyData);
        }
        // Tapping a brand opens its detail page with type and newEnergy both passed as the string
        // "1", unlike the rank pages in onClickEvent, which receive type as the int 1.
        mHotBrandAdapter = new HotBrandRecyclerAdapter(context, hotBrandList,
                new HotBrandRecyclerAdapter.OnBrandSelectListener() {
                    @Override
                    public void onSelect(CarBrandEntity item) {
                        Intent intent = new Intent(getContext(), ChooseCarBrandDetailActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("brand_id", item.getBid());
                        intent.putExtra("type", "1");
                        intent.putExtra("newEnergy", "1");
                        getContext().startActivity(intent);
                    }
                });
        // Five brands per row; hotBrandList is the same list the adapter holds, so later refreshes
        // only need notifyDataSetChanged.
        hotBrandRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        hotBrandRecyclerView.setAdapter(mHotBrandAdapter);

    }

    // 初始化ViewPager
    private void initViewPager() {
        // The pages are created with context, so the work is skipped when the fragment is not
        // attached; old pages and the old adapter are dropped first, so a repeat call starts from
        // an empty list.
        if (isAdded()) {
            viewList.clear();
            mPagerAdapter = null;

            CarBrandTabListView carBrandViewAll = new CarBrandTabListView(context);
            // Each page gets its own code through initData; the order here, pages 0 to 3, must
            // match the position-to-button mapping in onPageSelected and onClickEvent.
            carBrandViewAll.initData("5");
            CarBrandTabListView carBrandViewJinKe = new CarBrandTabListView(context);
            carBrandViewJinKe.initData("6");
            CarBrandTabListView carBrandViewSvu = new CarBrandTabListView(context);
            carBrandViewSvu.initData("7");
            CarBrandTabListView carBrandViewCar = new CarBrandTabListView(context);
            carBrandViewCar.initData("8");

            viewList.add(carBrandViewAll);
            viewList.add(carBrandViewJinKe);
            viewList.add(carBrandViewSvu);
            viewList.add(carBrandViewCar);

            mPagerAdapter = new BrandListPagerAdapter(viewList);
            mViewPager.setAdapter(mPagerAdapter);

            // The scrollable layout hands scrolling on to the current page, so it must point at
            // page 0 before any scroll happens.
            mScrollLayout.getHelper().setCurrentScrollableContainer(viewList.get(0));
            mViewPager.setCurrentItem(0);
            // A limit of 4 with only 4 pages keeps every page in the container, so ordinary paging
            // does not reach destroyItem.
            mViewPager.setOffscreenPageLimit(4);

            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // On each page change the scroll hand-off moves to the new page, and
                    // onScroll2Top is called on that page before the matching button is checked.
                    mScrollLayout.getHelper().setCurrentScrollableContainer(viewList.get(position));
                    viewList.get(position).onScroll2Top();
                    // Position 1 checks mRbMini and position 2 checks mRbSuv, which is the reverse
                    // of the mapping in onClickEvent.
                    switch (position) {
                        case 0:
                            mRbAll.setChecked(true);
                            break;
                        case 1:
                            mRbMini.setChecked(true);
                            break;
                        case 2:
                            mRbSuv.setChecked(true);
                            break;
                        case 3:
                            mRbCar.setChecked(true);
                            break;
                    }

                }
            });
            mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
                @Override
                public boolean canRefresh(View content) {
                    // A pull may start a refresh only when mScrollLayout.canPtr() returns true, so
                    // the decision comes from the scrollable layout rather than from the content
                    // view.
                    return mScrollLayout.canPtr();
                }
            });
            // The click is posted to the button's queue and then goes through onClickEvent, which
            // moves the pager to page 0 when it is on another page.
            if (mViewPager.getCurrentItem() != 0) {
                mRbAll.post(new Runnable() {
                    @Override
                    public void run() {
                        mRbAll.performClick();
                    }
                });
            }

        }

    }

    @Override
    protected void setListener() {
        mTvNewCar.setOnClickListener(this);
        mTvPopularityList.setOnClickListener(this);
        mTvLifeList.setOnClickListener(this);
        mTvUpKnowledge.setOnClickListener(this);
        mRbAll.setOnClickListener(this);
        mRbSuv.setOnClickListener(this);
        mRbCar.setOnClickListener(this);
        mRbMini.setOnClickListener(this);
        // A pull refresh reloads only the hot brands; the brand-list pages are not touched by it.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestHeaderListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_new_car:// 新车上市
                // Each entry logs its own analytics event before it opens its page.
                MobclickAgent.onEvent(context, "EnergyNewCar");
                Intent intentNew = new Intent(context, CarRankNewListActivity.class);
                intentNew.putExtra("type", 1);
                startActivity(intentNew);
                break;
            case R.id.tv_popularity_list:// 热门榜单
                MobclickAgent.onEvent(context, "EnergyHotRank");
                Intent intentHot = new Intent(context, CarRankHotListActivity.class);
                intentHot.putExtra("type", 1);
                startActivity(intentHot);
                break;
            case R.id.tv_life_list:// 续航排行
                MobclickAgent.onEvent(context, "EnergyEnduranceRank");
                startActivity(new Intent(context, CarRankLifeListActivity.class));
                break;
            case R.id.tv_up_knowledge:// 涨知识
                MobclickAgent.onEvent(context, "EnergyUpKnowledge");
                Intent intentUpKnowledge = new Intent(context, BaikeActivity.class);
                intentUpKnowledge.putExtra("title", "涨知识");
                intentUpKnowledge.putExtra("showTitle", false);
                // The knowledge page gets the URL from the system config held by ConfigHelper, and
                // showTitle is passed as false.
                intentUpKnowledge.putExtra("url", ConfigHelper.getSysConfig().getBaikeInfo());
                startActivity(intentUpKnowledge);
                break;
            case R.id.rb_all:
                // Each button moves the pager only when it is on another page; the indices follow
                // the page order in initViewPager: all 0, mini 1, suv 2, car 3.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.rb_car:
                if (mViewPager.getCurrentItem() != 3) {
                    mViewPager.setCurrentItem(3);
                }
                break;
            case R.id.rb_mini:
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.rb_suv:
                if (mViewPager.getCurrentItem() != 2) {
                    mViewPager.setCurrentItem(2);
                }
                break;
        }
    }

    private void requestHeaderListTask() {
        // The request carries an empty map; 16 is only the initial capacity.
        HashMap<String, String> headMap = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getHotNeBrand(headMap), new RxModelSubscriber<List<CarBrandEntity>>() {
            @Override
            protected void onSuccess(List<CarBrandEntity> data) {
                // The refresh header is closed on both success and failure, so a pull never stays
                // open after the request ends.
                RefreshUtil.onRefreshComplete(mRefreshLayout);
                // 保存热门品牌
                CarCacheHelper.saveHotEnergyData(data);
                hotBrandList.clear();
                hotBrandList.addAll(data);
                mHotBrandAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure, the brands already shown, whether cached or from an earlier request,
                // stay as they are.
                RefreshUtil.onRefreshComplete(mRefreshLayout);
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A resume that finds no brands, for example after an empty cache, requests them; the
        // first resume, with no pages yet, also builds the pager.
        if (hotBrandList.isEmpty()) {
            requestHeaderListTask();
        }
        if (viewList.size() == 0) {
            requestHeaderListTask();
            initViewPager();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle resume requests the hot brands as well, apart from any request
        // onFragmentResume sends.
        requestHeaderListTask();
    }

    // 自动刷新
    public void autoRefresh() {
        // The null check covers calls from the parent tab before initViewData has run; autoRefresh
        // then triggers the refresh listener set in setListener, which calls
        // requestHeaderListTask.
        if (mRefreshLayout != null) {
            mRefreshLayout.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Serves the prebuilt page views from the list it is given, which is the fragment's own
     * viewList and not a copy, so later changes to that list change what it serves.
     */
    public class BrandListPagerAdapter extends PagerAdapter {
        private List<CarBrandTabListView> viewList;

        public BrandListPagerAdapter(List<CarBrandTabListView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches each page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the list, so instantiateItem can
            // add the same view again.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return viewList.get(position);
        }
    }
}
