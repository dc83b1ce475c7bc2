/*
 * Shows one topic's detail screen: it reads the topic title and id from the launching intent, then
 * requests the banner list and the category list for that id. Each category becomes a pager page
 * under a collapsing header. The first category gets a SpecialTabMainFragment and the rest get
 * SpecialTabFragment, and the tab strip is rebuilt every time the categories arrive. The banner
 * response decides the title bar's behaviour. With banners, the bar fades from clear to white as
 * the header scrolls away; without banners, or on failure, it stays solid white with the title.
 * The right title-bar button requests share info for the topic.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.home.entity.SpecialCategory;
import com.cyderix.qctt.ui.home.fragment.SpecialTabFragment;
import com.cyderix.qctt.ui.home.fragment.SpecialTabMainFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.FullBannerView;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.tablayout.ScaleTransitionPagerTitleView;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SpecialDetailActivity extends SimpleBaseActivity {

    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollableLayout;

    @BindView(R.id.view_banner)
    FullBannerView mBannerView;

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;

    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;

    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Backs the pager adapter and the tab navigator, and is refilled in place by initViewPager.
     * Each fragment must implement ScrollableHelper.ScrollableContainer, because the page listener
     * casts to it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<CharSequence> mTitleList = new ArrayList<>();
    private CommonNavigator mCommonNavigator;

    private int pageIndex;
    private String title, specialId;

    /**
     * Holds the categories from the last successful category request and is empty until then. Its
     * size picks the tab layout mode and whether the tab strip is shown.
     */
    private List<SpecialCategory> columnList = new ArrayList<>();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_special_detail);
        //专题详情
        MobclickAgent.onEvent(context, "ClickProjectNum");
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        specialId = getIntent().getStringExtra("id");

        // Created before any data exists, so initViewPager can later refill the shared lists and
        // call notifyDataSetChanged on this same adapter.
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitleList, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        titleBar.getTvLeft().setSelected(false);

        // Runs once with the still-empty category list so the indicator is bound to the pager
        // before the request returns. At this point no pages are added.
        initViewPager();
        requestFocusData();
        requestChannelListTask();

        markId = specialId;
    }

    private void initTabLayout() {
        mCommonNavigator = new CommonNavigator(context);
        // With fewer than three categories the titles stretch to share the full width. With more,
        // they keep their natural width and the strip scrolls.
        if (columnList.size() < 3) {
            mCommonNavigator.setAdjustMode(true);
        } else {
            mCommonNavigator.setAdjustMode(false);
        }
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_main_title_gray));
                scaleTransitionTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                // Titles were added from category.getTitle(), and this cast assumes they are
                // Strings. A 7-character title becomes its first 5 characters plus "...", while a
                // 6-character title is shown whole.
                String title = (String) mTitleList.get(index);
                if (title != null && title.length() > 6) {
                    title = title.substring(0, 5) + "...";
                }
                scaleTransitionTitleView.setText(title);
                scaleTransitionTitleView.setTextSize(16);
                scaleTransitionTitleView.setMinScale(1.0f);
                // Outer items get 20dp toward the screen edge and 10dp between neighbours. With a
                // single title only the index-0 branch runs, so it gets 20dp left and 10dp right.
                if (index == 0) {
                    scaleTransitionTitleView.setPadding(DisplayUtils.dp2px(20), 0, DisplayUtils.dp2px(10), 0);
                } else if (index == mTitleList.size() - 1) {
                    scaleTransitionTitleView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(20), 0);
                } else {
                    scaleTransitionTitleView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
                }
                scaleTransitionTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A zero-height line hides the indicator, so the selected tab is shown only by its
                // colour and scale.
                indicator.setLineHeight(0);
                return indicator;
            }
        });
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                ScrollableHelper helper = mScrollableLayout.getHelper();
                // Hands the scrollable layout the fragment of the newly selected page, so vertical
                // drags scroll that page's content once the header has collapsed.
                helper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(pageIndex));
            }
        });
    }

    public void initViewPager() {
        // Both lists are cleared first, so each category response replaces the pages instead of
        // appending to them. An empty category list leaves no pages.
        mFragmentList.clear();
        mTitleList.clear();
        for (int i = 0; i < columnList.size(); i++) {
            Fragment fragment;
            SpecialCategory category = columnList.get(i);
            mTitleList.add(category.getTitle());

            Bundle bundle = new Bundle();
            String classId = category.getClassId();
            if (i == 0) {
                fragment = new SpecialTabMainFragment();
                bundle.putString("classId", classId);
                fragment.setArguments(bundle);
            } else {
                fragment = new SpecialTabFragment();
                bundle.putString("classId", classId);
                fragment.setArguments(bundle);
            }
            mFragmentList.add(fragment);
        }
        // The navigator is rebuilt after the title list is filled so getCount and the adjust mode
        // match the new categories. It is then re-attached and re-bound to the pager.
        initTabLayout();
        mPagerAdapter.notifyDataSetChanged();
        mTabLayout.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // With exactly one category the tab strip is hidden, since there is nothing to switch
        // between.
        if (columnList.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestFocusData() {
        Map<String, String> param = new HashMap<>(16);
        param.put("special_id", specialId);

        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getSpecialFocusList(param), new RxModelSubscriber<List<FocusEntity>>() {
            @Override
            protected void onSuccess(List<FocusEntity> entity) {
                // The banner is shown only for a non-empty list. The scroll listener and header
                // offset are installed only in that case.
                if (entity.size() != 0) {
                    mBannerView.setData(entity);
                    mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                        @Override
                        public void onScroll(int currentY, int maxY) {
                            ColorDrawable bgDrawable = new ColorDrawable(Color.WHITE);
                            ColorDrawable titleColorDrawable = new ColorDrawable(0xff333333);
                            // Opacity follows the scroll share. For example, currentY 150 of maxY
                            // 300 gives alpha 127, and at full collapse it reaches 255.
                            int alpha = (int) (currentY * 255f / maxY);
                            bgDrawable.setAlpha(alpha);
                            titleColorDrawable.setAlpha(alpha);
                            // The title appears once the scroll passes two thirds of maxY. With
                            // maxY 300 that happens after currentY 200, and the title takes the
                            // dark gray colour at the current alpha.
                            if (currentY * 3 > maxY * 2) {
                                titleBar.setTitle(title);
                                titleBar.getTvTitle().setTextColor(titleColorDrawable.getColor());
                                titleBar.setSelected(true);
                            } else {
                                titleBar.setTitle("");
                                titleBar.setSelected(false);
                            }
                            titleBar.setBgColor(bgDrawable.getColor());
                        }
                    });
                    // Sets the title bar plus the status bar as the header's collapse offset, so
                    // content stops below the overlaid bar.
                    mScrollableLayout.setTitleHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height)
                            + getResources().getDimensionPixelSize(R.dimen.status_bar_height));
                } else {
                    // With no banner there is no header to collapse, so the offset is zero and the
                    // bar is solid white with the title shown at once.
                    mScrollableLayout.setTitleHeight(0);
                    titleBar.setBgColor(new ColorDrawable(Color.WHITE).getColor());
                    titleBar.setTitle(title);
                }
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                mScrollableLayout.setTitleHeight(0);
                titleBar.setBgColor(new ColorDrawable(Color.WHITE).getColor());
                titleBar.setTitle(title);
            }
        });
    }

    //**************请求专题板块分类列表******************
    protected void requestChannelListTask() {
        Map<String, String> param = new HashMap<>(16);
        param.put("special_id", specialId);

        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getSpecialCategory(param), new RxModelSubscriber<List<SpecialCategory>>() {
            @Override
            protected void onSuccess(List<SpecialCategory> entity) {
                // Only a non-null result replaces the categories. On failure nothing changes, so
                // any pages already shown stay.
                if (entity != null) {
                    columnList.clear();
                    columnList.addAll(entity);
                    initViewPager();
                }
            }

            @Override
            protected void onFailure(int errorCode, String message) {

            }
        });
    }

    //**************请求专题分享信息******************
    private void showShareInfo() {
        ApiRequestUtils.requestShareInfoTask(context, specialId, "2", null);
    }

    @Override
    protected void onRightClick() {
        // Share info is requested only with a network connection; otherwise a disconnect toast is
        // shown.
        if (NetUtils.isConnected(context)) {
            showShareInfo();
        } else {
            ToastUtils.showShort(R.string.net_disconnect);
        }
    }
}
