/*
 * Builds the video tab's main screen: a collapsing header with a banner, a horizontal column row
 * and shortcut icons, above a ViewPager of channel lists under a tab indicator. On start it shows
 * the cached channel list at once, then requests the top info; the response fills the banner and
 * columns, saves the channels to the cache and rebuilds the channel pages. Pull-to-refresh repeats
 * that request. A login event only sets a flag; the next resume expands the header and triggers a
 * refresh, and the EventBus registration made in initViewData is removed in onDestroy.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.object.VideoCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.video.activity.ColumnListActivity;
import com.cyderix.qctt.ui.video.activity.RecentFocusActivity;
import com.cyderix.qctt.ui.video.adapter.ColumnRecyclerAdapter;
import com.cyderix.qctt.ui.video.entity.VideoColumnEntity;
import com.cyderix.qctt.ui.video.entity.VideoFocusEntity;
import com.cyderix.qctt.ui.video.entity.VideoLabelEntity;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.RefreshUtil;
import com.cyderix.qctt.ui.widget.tablayout.VideoChannelNavigator;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabVideoFragment extends SimpleBaseFragment {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.collapsingLayout)
    CollapsingToolbarLayout mCollapsingLayout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;

    @BindView(R.id.tv_more_column)
    TextView mTvMoreColumn;

    @BindView(R.id.layout_column)
    LinearLayout mLayoutColumn;

    @BindView(R.id.columnRecyclerView)
    RecyclerView mColumnRecyclerView;

    @BindView(R.id.view_banner)
    BannerView mBannerView;

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private BaseFragmentStatePagerAdapter mAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    @BindView(R.id.iv_recent_focus)
    ImageView mIvRecentFocus;

    @BindView(R.id.iv_cars_see)
    ImageView mIvCarsSee;

    private ColumnRecyclerAdapter mColumnAdapter;

    /**
     * Tab titles, rebuilt in step with mFragmentList by setChannelData.
     */
    private String[] mTitles;

    /**
     * Selected channel page, reapplied after the pages are rebuilt so a refresh keeps the user on
     * the same tab.
     */
    private int currentPosition;

    private List<VideoLabelEntity> channelList = new ArrayList<>();

    private List<VideoColumnEntity> columnDataList = new ArrayList<>();

    /**
     * Set by a login event and consumed on the next resume.
     */
    private boolean loginRefresh;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_video, null);
    }

    @Override
    protected void initViewData() {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only pull-to-refresh is used on this screen; load-more is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(80);
        // Top padding is the status bar height plus 12dp, so the title row starts below the status
        // bar.
        mLayoutTitle.setPadding(0, UiHelper.getStatusBarHeight(context) + DisplayUtils.dp2px(12), 0, 0);

        mColumnAdapter = new ColumnRecyclerAdapter(context, columnDataList);
        mColumnRecyclerView.addItemDecoration(new HorizontalItemDecoration(
                DisplayUtils.dp2px(12), DisplayUtils.dp2px(10)));
        mColumnRecyclerView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false));
        mColumnRecyclerView.setAdapter(mColumnAdapter);

        //加载缓存
        List<VideoLabelEntity> videoLabelList = VideoCacheHelper.getVideoChannelList();
        // Cached channels render immediately; the network response rebuilds the pages again when
        // it arrives.
        if (videoLabelList != null) {
            setChannelData(videoLabelList);
        }

        // setOutlineProvider exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            mAppBarLayout.setOutlineProvider(null);
            mCollapsingLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }

        requestFocusListTask();
    }

    @Override
    protected void setListener() {
        mIvRecentFocus.setOnClickListener(this);
        mIvCarsSee.setOnClickListener(this);
        mTvMoreColumn.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestFocusListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        Intent intent;
        // Both shortcut icons open RecentFocusActivity and differ only in the type extra: 0 from
        // the recent-focus icon, 1 from the cars-see icon.
        switch (view.getId()) {
            case R.id.iv_recent_focus:
                intent = new Intent(context, RecentFocusActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.iv_cars_see:
                intent = new Intent(context, RecentFocusActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_more_column:
                startActivity(ColumnListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces every channel page: one VideoChannelListFragment per label, each given its id as
     * channelId, then a new pager adapter, navigator and tab binding. It can run twice on one
     * start, first with cached data and then with the network list.
     */
    private void setChannelData(List<VideoLabelEntity> channelList) {
        // The parameter shadows the field; this.channelList is the stored copy used below.
        mTitles = new String[channelList.size()];
        this.channelList.clear();
        this.channelList.addAll(channelList);
        mFragmentList.clear();
        mAdapter = null;

        for (int i = 0; i < this.channelList.size(); i++) {
            mTitles[i] = this.channelList.get(i).getTitle();
            Bundle bundle = new Bundle();
            bundle.putString("channelId", this.channelList.get(i).getId());
            VideoChannelListFragment fragment = new VideoChannelListFragment();
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        mAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        CommonNavigator commonNavigator = new VideoChannelNavigator(context, mViewPager, mTitles);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setLeftPadding(DisplayUtils.dp2px(12));
        commonNavigator.setRightPadding(DisplayUtils.dp2px(12));
        mTabLayout.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with its default transparent color reports an 8dp intrinsic width,
        // giving an invisible 8dp gap between tab titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dp2px(8);
            }
        });
        ViewPagerHelper.bind(mTabLayout, mViewPager);

        // ViewPager clamps the index, so if the new channel list is shorter the last page is
        // shown.
        mViewPager.setCurrentItem(currentPosition);
        // Keeps currentPosition in step with the visible page so the next rebuild can restore it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
            }
        });
    }

    private void requestFocusListTask() {
        Map<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getVideoChannelTopInfo(params),
                new RxModelSubscriber<VideoFocusEntity>() {
            @Override
            protected void onSuccess(VideoFocusEntity bean) {
                // The banner is always updated, while the column row is hidden when the column
                // list is null or empty.
                mBannerView.setData(bean.getFocusList());
                if (bean.getColumnList() != null && bean.getColumnList().size() > 0) {
                    mLayoutColumn.setVisibility(View.VISIBLE);
                    columnDataList.clear();
                    columnDataList.addAll(bean.getColumnList());
                    mColumnAdapter.notifyDataSetChanged();
                } else {
                    mLayoutColumn.setVisibility(View.GONE);
                }
                //缓存视频频道接口列表
                VideoCacheHelper.saveVideoChannelList(bean.getChannelList());
                setChannelData(bean.getChannelList());
                // The pull-to-refresh state is ended on both success and failure.
                RefreshUtil.onRefreshComplete(mRefreshLayout);
            }

            @Override
            protected void onFailure(int errCode, String message) {
                RefreshUtil.onRefreshComplete(mRefreshLayout);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        // Only records the event; the reload itself waits for the next onFragmentResume.
        loginRefresh = true;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (loginRefresh) {
            LogUtils.d(TAG, "登录刷新" + this);
            // The flag is cleared after the refresh is started, so one login event reloads once.
            onRefresh();
            this.loginRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onRefresh() {
        // Does nothing until channel pages exist, that is before any cached or network channel
        // list has been applied.
        if (mFragmentList != null && mFragmentList.size() > 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                    mAppBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehaviour = (AppBarLayout.Behavior) behavior;
                // An offset of 0 means fully expanded; forcing it back to 0 reopens a collapsed
                // app bar before refreshing.
                int topAndBottomOffset = appBarLayoutBehaviour.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehaviour.setTopAndBottomOffset(0);
                }
            }
            mCoordinatorLayout.scrollTo(0, 0);
            // autoRefresh ends up calling the OnRefreshListener set in setListener, which requests
            // the top info again.
            mRefreshLayout.autoRefresh();
        }
    }
}
