/*
 * Builds the car-choosing tab, which has a price shortcut grid, a hot brand grid, a horizontal hot
 * model list, four entry links and a four-page brand list pager. initViewData first fills the
 * brand and model lists from CarCacheHelper, and requestHeaderListTask later replaces them with
 * fresh data from CarApi and writes that data back to the cache. The All/SUV/Car/MPV radio buttons
 * and the ViewPager stay in step both ways. Clicking a button selects its page, and selecting a
 * page checks its button and tells the ScrollableLayout which page to scroll. The pager is built
 * once in onFragmentResume, the first time viewList is empty.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;
import com.cyderix.qctt.ui.car.activity.CarCompareActivity;
import com.cyderix.qctt.ui.car.activity.CarRankHotListActivity;
import com.cyderix.qctt.ui.car.activity.CarRankNewListActivity;
import com.cyderix.qctt.ui.car.activity.CarRankSaleListActivity;
import com.cyderix.qctt.ui.car.activity.ChooseCarBrandDetailActivity;
import com.cyderix.qctt.ui.car.activity.MyCollectionCarActivity;
import com.cyderix.qctt.ui.car.activity.SelectCarHigherActivity;
import com.cyderix.qctt.ui.car.adapter.HotBrandRecyclerAdapter;
import com.cyderix.qctt.ui.car.adapter.HotModelRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.ChooseCarHeaderEntity;
import com.cyderix.qctt.ui.car.view.CarBrandTabListView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.RefreshUtil;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class: 主页-搜车-选车Tab分页
 */
public class CarTabChooseCarFragment extends SimpleBaseFragment<BasePresenter, BaseModel> {
  /* 根布局刷新模块 */
  private SmartRefreshLayout mRefreshLayout;
  /* 滑动父容器 */
  private ScrollableLayout mScrollLayout;
  /* 品牌筛选(全部/SUV/MPV/车辆) */
  @BindView(R.id.rb_all)
  RadioButton mRbAll;
  @BindView(R.id.rb_suv)
  RadioButton mRbSuv;
  @BindView(R.id.rb_car)
  RadioButton mRbCar;
  @BindView(R.id.rb_mpv)
  RadioButton mRbMpv;
  /* 品牌筛选(全部/SUV/车辆/MPV)滑动页 */
  private CustomViewPager mViewPager;
  /**
   * Stays null until initViewPager runs, and is set to null again there before each rebuild.
   */
  private PagerAdapter mPagerAdapter;
  /* 根据品牌筛选的四个页面 */
  private List<CarBrandTabListView> viewList = new ArrayList<>();
  /* 车系筛选(我的关注/其他关注) */
  private RadioButton mRbMyHistory, mRbMyOther;
  /* 热门品牌 */
  private HotBrandRecyclerAdapter mHotBrandAdapter;
  /**
   * Shared by reference with mHotBrandAdapter, so it is only refilled in place with clear/addAll;
   * after a refill the adapter must be notified.
   */
  private List<CarBrandEntity> hotBrandList = new ArrayList<>();
  /* 热门车系 */
  private RecyclerView mHotModelRecyclerView;
  private HotModelRecyclerAdapter mHotModelAdapter;
  /**
   * Holds either the "my history" list or the "other" list from mHotCache, depending on which
   * model radio button was clicked last; it is shared with mHotModelAdapter the same way as
   * hotBrandList.
   */
  private List<CarModelEntity> hotModelList = new ArrayList<>();
  /* 新车  热门榜  销量榜 车型对比 我的收藏 更多 */
  private TextView mTvNewCar, mTvPopularityList, mTvSaleList, mTvCarPk, mTvMyCollect, mTvConditionMore;
  /* 获取首页返回缓存数据 */
  private ChooseCarHeaderEntity mHotCache;

  @Override
  protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    // Inflated with a null parent, so the layout_ attributes on the XML root are not applied here.
    return inflater.inflate(R.layout.fragment_main_tab_choose_car_normal, null);
  }

  @Override
  protected void initViewData() {
    mRefreshLayout = findViewById(R.id.refreshLayout);
    // Only pull-down refresh is used; nothing on this tab pages in more data.
    mRefreshLayout.setEnableLoadMore(false);
    mRefreshLayout.setHeaderHeight(60);
    mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
    mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
    mViewPager.setNoScroll(true);
    //价格模块 热门品牌 热门车系
    GridView conditionGridView = findViewById(R.id.conditionGridView);
    RecyclerView hotBrandRecyclerView = findViewById(R.id.hotBrandRecyclerView);
    mHotModelRecyclerView = findViewById(R.id.hotModelRecyclerView);
    mTvNewCar = findViewById(R.id.tv_new_car);//新车
    mTvPopularityList = findViewById(R.id.tv_popularity_list);//热门榜
    mTvSaleList = findViewById(R.id.tv_sale_list);//销量榜
    mTvCarPk = findViewById(R.id.tv_car_pk);//车型对比
    mTvMyCollect = findViewById(R.id.tv_my_collect);//我的收藏
    mTvConditionMore = findViewById(R.id.tv_condition_more);//更多
    mRbMyHistory = findViewById(R.id.rb_my_history);//我的关注
    mRbMyOther = findViewById(R.id.rb_my_other);//其他关注
    //价格筛选 Array
    final String[] priceLabel = {"5-10万", "10-15万", "15-25万"};
    // Matched to priceLabel by index, so tapping "10-15万" at position 1 sends "10,15" as the
    // "price" extra.
    final String[] priceValue = {"5,10", "10,15", "15,25"};
    conditionGridView.setAdapter(new ArrayAdapter<>(context, R.layout.item_choose_car_hot_price, priceLabel));
    conditionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
          case 0:
            MobclickAgent.onEvent(context, "SelectCarCondition5");
            break;
          case 1:
            MobclickAgent.onEvent(context, "SelectCarCondition10");
            break;
          case 2:
            MobclickAgent.onEvent(context, "SelectCarCondition15");
            break;
          default:
            break;
        }
        // The filter screen opens for every position; the switch above only picks which analytics
        // event is logged.
        Intent intent = new Intent(context, SelectCarHigherActivity.class);
        intent.putExtra("price", priceValue[position]);
        startActivity(intent);
      }
    });
    //读取缓存数据
    mHotCache = CarCacheHelper.getHeaderData();
    if (null != mHotCache) {
      //品牌
      hotBrandList.clear();
      hotBrandList.addAll(mHotCache.getBrandList());
      //车系
      if (mHotCache.getMyHistoryList().isEmpty()) {
        mRbMyHistory.setVisibility(View.GONE);
        //显示其它车系(我的关注不存在)
        mRbMyOther.performClick();
        hotModelList.clear();
        hotModelList.addAll(mHotCache.getOtherList());
      } else {
        hotModelList.clear();
        hotModelList.addAll(mHotCache.getMyHistoryList());
      }
    }
    //热门品牌
    mHotBrandAdapter = new HotBrandRecyclerAdapter(context, hotBrandList, new HotBrandRecyclerAdapter.OnBrandSelectListener() {
      @Override
      public void onSelect(CarBrandEntity entity) {
        //点击跳转车品牌
        Intent intent = new Intent(getContext(), ChooseCarBrandDetailActivity.class);
        intent.putExtra("title", entity.getName());
        intent.putExtra("brand_id", entity.getBid());
        intent.putExtra("type", "1");
        getContext().startActivity(intent);
      }
    });
    hotBrandRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
    hotBrandRecyclerView.setAdapter(mHotBrandAdapter);
    //热门车系
    //左右的间距应该为20dp
    mHotModelAdapter = new HotModelRecyclerAdapter(context, hotModelList);
    // Adds 20dp of spacing between the horizontally laid out model cards.
    mHotModelRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(20)));
    mHotModelRecyclerView.setLayoutManager(new LinearLayoutManager(context,
      LinearLayoutManager.HORIZONTAL, false));
    mHotModelRecyclerView.setAdapter(mHotModelAdapter);
  }

  /**
   * 初始化ViewPager
   */
  private void initViewPager() {
    // Skips the build while the fragment is not attached, because every page is created with
    // context.
    if (!isAdded())
      return;
    // Clears the old pages and adapter so that a second call rebuilds the pager from scratch.
    viewList.clear();
    mPagerAdapter = null;
    CarBrandTabListView allView = new CarBrandTabListView(context);
    // The initData keys "1" to "4" follow the order of viewList, so pages 0 to 3 match rb_all,
    // rb_suv, rb_car and rb_mpv in the page listener below.
    allView.initData("1");
    CarBrandTabListView suvView = new CarBrandTabListView(context);
    suvView.initData("2");
    CarBrandTabListView carView = new CarBrandTabListView(context);
    carView.initData("3");
    CarBrandTabListView mpvView = new CarBrandTabListView(context);
    mpvView.initData("4");
    viewList.add(allView);
    viewList.add(suvView);
    viewList.add(carView);
    viewList.add(mpvView);
    mPagerAdapter = new BrandListPagerAdapter(viewList);
    mViewPager.setAdapter((BrandListPagerAdapter) mPagerAdapter);
    // ScrollableLayout forwards inner scrolling to one container at a time, so it starts on page 0
    // and is switched on each page change.
    mScrollLayout.getHelper().setCurrentScrollableContainer(viewList.get(0));
    mViewPager.setCurrentItem(0);
    // With four pages and a limit of 4, every page stays attached, so pages are not torn down when
    // the user leaves them.
    mViewPager.setOffscreenPageLimit(4);
    /* 监听ViewPager Page切换事件 */
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // A newly shown page becomes the scroll target and is scrolled to its top, and then its
        // radio button is checked so the tabs match the page.
        mScrollLayout.getHelper().setCurrentScrollableContainer(viewList.get(position));
        viewList.get(position).onScroll2Top();
        switch (position) {
          case 0:
            mRbAll.setChecked(true);
            break;
          case 1:
            mRbSuv.setChecked(true);
            break;
          case 2:
            mRbCar.setChecked(true);
            break;
          case 3:
            mRbMpv.setChecked(true);
            break;
          default:
            break;
        }
      }
    });
    /* 监听刷新 */
    mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
      @Override
      public boolean canRefresh(View content) {
        // Pull-to-refresh starts only when the ScrollableLayout reports it can; otherwise the drag
        // scrolls the content.
        return mScrollLayout.canPtr();
      }
    });
    //设置 全部 为默认选择TAB
    if (mViewPager.getCurrentItem() != 0)
      mRbAll.post(new Runnable() {
        @Override
        public void run() {
          mRbAll.performClick();
        }
      });
  }

  @Override
  protected void setListener() {
    // Every view here reports to this fragment, and onClickEvent sorts the clicks by view id.
    mTvNewCar.setOnClickListener(this);
    mTvPopularityList.setOnClickListener(this);
    mTvSaleList.setOnClickListener(this);
    mTvCarPk.setOnClickListener(this);
    mTvMyCollect.setOnClickListener(this);
    mTvConditionMore.setOnClickListener(this);
    mRbMyHistory.setOnClickListener(this);
    mRbMyOther.setOnClickListener(this);
    mRbAll.setOnClickListener(this);
    mRbSuv.setOnClickListener(this);
    mRbCar.setOnClickListener(this);
    mRbMpv.setOnClickListener(this);
    //刷新Listener(车系刷新 品牌刷新)
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        requestHeaderListTask();
      }
    });
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      // Each tab button changes the page only when it differs from the current one; the page
      // listener then checks the button.
      case R.id.rb_all://全部品牌
        if (mViewPager.getCurrentItem() != 0)
          mViewPager.setCurrentItem(0);
        break;
      case R.id.rb_suv:
        if (mViewPager.getCurrentItem() != 1)
          mViewPager.setCurrentItem(1);
        break;
      case R.id.rb_car:
        if (mViewPager.getCurrentItem() != 2)
          mViewPager.setCurrentItem(2);
        break;
      case R.id.rb_mpv:
        if (mViewPager.getCurrentItem() != 3)
          mViewPager.setCurrentItem(3);
        break;
      case R.id.rb_my_history://我的车系
        MobclickAgent.onEvent(context, "SelectCarMyAttention");
        // The analytics event is still logged, but the list is left alone until header data has
        // loaded.
        if (null == mHotCache) return;
        // Bold text marks which model source is active, and the other button is reset to normal
        // weight.
        mRbMyHistory.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mRbMyOther.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        hotModelList.clear();
        hotModelList.addAll(mHotCache.getMyHistoryList());
        mHotModelAdapter.notifyDataSetChanged();
        // The list content has just been replaced, so the view goes back to the first card.
        mHotModelRecyclerView.smoothScrollToPosition(0);
        break;
      case R.id.rb_my_other://其他车系
        MobclickAgent.onEvent(context, "SelectCarOtherAttention");
        if (null == mHotCache) return;
        mRbMyHistory.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRbMyOther.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hotModelList.clear();
        hotModelList.addAll(mHotCache.getOtherList());
        mHotModelAdapter.notifyDataSetChanged();
        mHotModelRecyclerView.smoothScrollToPosition(0);
        break;
      case R.id.tv_new_car://新车
        MobclickAgent.onEvent(context, "SelectCarNewCar");
        Intent intentNew = new Intent(context, CarRankNewListActivity.class);
        intentNew.putExtra("type", 0);
        startActivity(intentNew);
        break;
      case R.id.tv_popularity_list://热门榜
        MobclickAgent.onEvent(context, "SelectCarHotRank");
        Intent intent = new Intent(context, CarRankHotListActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
        break;
      case R.id.tv_sale_list://销量榜
        MobclickAgent.onEvent(context, "SelectCarSales");
        startActivity(new Intent(context, CarRankSaleListActivity.class));
        break;
      case R.id.tv_car_pk://车型对比
        MobclickAgent.onEvent(context, "SelectCarContrast");
        Intent _Intent = new Intent(context, CarCompareActivity.class);
        // Starts the compare screen for a result, with request code 205.
        startActivityForResult(_Intent, 205);
        break;
      case R.id.tv_my_collect://我的收藏
        MobclickAgent.onEvent(context, "SelectCarMyCollect");
        // Logged-in users go straight to their collection; others get the login flow, which opens
        // the collection only when login succeeds.
        if (UserHelper.isLogin()) {
          startActivity(MyCollectionCarActivity.class);
        } else {
          OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
            @Override
            protected void onLoginSuccess() {
              startActivity(MyCollectionCarActivity.class);
            }
          });
        }
        break;
      case R.id.tv_condition_more://更多
        MobclickAgent.onEvent(context, "conditionsSelectCar");
        startActivity(SelectCarHigherActivity.class);
        break;
      default:
        break;
    }
  }

  /**
   * 请求搜车页面首页信息
   */
  private void requestHeaderListTask() {
    // The request sends no parameters; 16 is only the map's initial capacity.
    HashMap<String, String> map = new HashMap<>(16);
    ApiClient.request(this, ApiFactory.create(CarApi.class)
        .getRecommendList(map), new RxModelSubscriber<ChooseCarHeaderEntity>() {
      @Override
      protected void onSuccess(ChooseCarHeaderEntity entity) {
        //停止刷新 保存缓存
        RefreshUtil.onRefreshComplete(mRefreshLayout);
        // Saving the response and keeping it as mHotCache lets later clicks on the model source
        // buttons read this data without a new request.
        CarCacheHelper.saveHeaderData(entity);
        mHotCache = entity;
        //品牌
        hotBrandList.clear();
        hotBrandList.addAll(entity.getBrandList());
        mHotBrandAdapter.notifyDataSetChanged();
        //车系
        if (entity.getMyHistoryList().isEmpty()) {
          mRbMyHistory.setVisibility(View.GONE);
          //显示其它车系(我的关注不存在)
          mRbMyOther.performClick();
          hotModelList.clear();
          hotModelList.addAll(entity.getOtherList());
        } else {
          mRbMyHistory.setVisibility(View.VISIBLE);
          mRbMyHistory.performClick();
          hotModelList.clear();
          hotModelList.addAll(entity.getMyHistoryList());
        }
        mHotModelAdapter.notifyDataSetChanged();
      }

      @Override
      protected void onFailure(int errorCode, String errorMessage) {
        // On failure only the refresh animation stops, and the lists and cache keep their previous
        // contents.
        RefreshUtil.onRefreshComplete(mRefreshLayout);
      }
    });
  }

  /**
   * BrandListPagerAdapter
   */
  public class BrandListPagerAdapter extends PagerAdapter {
    /**
     * This is the same list object as the fragment's viewList, so the page count follows that
     * list's size.
     */
    private List<CarBrandTabListView> viewList;

    public BrandListPagerAdapter(List<CarBrandTabListView> viewLists) {
      this.viewList = viewLists;
    }

    @Override
    public int getCount() {
      return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Detaches only the page's view; the view object stays in viewList and is added back in
      // instantiateItem.
      container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      container.addView(viewList.get(position));
      // The page's key object is the view itself, which is why isViewFromObject compares by
      // identity.
      return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    // A refresh is requested whenever either list is still empty, for example when there was no
    // cache and the last request failed.
    if (hotBrandList.isEmpty() || hotModelList.isEmpty()) {
      requestHeaderListTask();
    }
    // On the first resume both conditions can be true, so requestHeaderListTask can run twice here
    // before the pager is built.
    if (viewList.size() == 0) {
      //请求 首页/ViewPager 信息
      requestHeaderListTask();
      initViewPager();
    }
  }

  //每次恢复时刷新首页信息
  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, in addition to any requests made from onFragmentResume.
    requestHeaderListTask();
  }

  /**
   * 自动刷新
   */
  public void autoRefresh() {
    // mRefreshLayout is null until initViewData has run, so calls made before that point do
    // nothing.
    if (null != mRefreshLayout) {
      //返回顶部再刷新
      mRefreshLayout.scrollTo(0, 0);
      mRefreshLayout.autoRefresh();
    }
  }
}
