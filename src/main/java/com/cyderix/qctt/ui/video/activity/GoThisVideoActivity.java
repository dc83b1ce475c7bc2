/*
 * Shows video channels as swipeable tabs, each tab a CommonVideoListFragment filtered by that
 * channel's class id. initViewData draws cached channels first when there are any, then always
 * requests a fresh list; a success caches it and rebuilds the tabs, and a failure keeps whatever
 * is already shown. setChannelData rebuilds titles, channelList, fragments, pager adapter and tab
 * navigator together each time, so the page listener added in setListener indexes a channelList
 * that lines up with the pages on screen.
 */
package com.cyderix.qctt.ui.video.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.cache.object.VideoCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.video.entity.VideoChannelEntity;
import com.cyderix.qctt.ui.video.fragment.CommonVideoListFragment;
import com.cyderix.qctt.ui.widget.tablayout.CustomNavigator;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 文件描述：GO-This-车图中心
 **/
public class GoThisVideoActivity extends SimpleBaseActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private BaseFragmentPagerAdapter mAdapter;
    private String[] mTitles;
    /**
     * Kept index-for-index with mTitles and channelList; entry i is the page for channel i.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Read by the page listener to find the channel of the selected page, so it must change only
     * inside setChannelData together with the fragments.
     */
    private List<VideoChannelEntity> channelList = new ArrayList<>();


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_go_this_video);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //优先探测缓存
        List<VideoChannelEntity> oldList = VideoCacheHelper.getChannelList();
        // With no cache nothing is drawn until the network request succeeds.
        if (oldList != null) {
            setChannelData(oldList);
        }
        //请求服务数据
        requestChannelData();
    }

    private void requestChannelData() {
        // No query parameters are sent; the capacity of 8 only sizes the empty map.
        HashMap<String, String> params = new HashMap<>(8);
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getGoChannelList(params), new RxModelSubscriber<List<VideoChannelEntity>>() {
            @Override
            protected void onSuccess(List<VideoChannelEntity> m) {
                // Saved before the tabs are rebuilt so the next launch can show this list straight
                // from the cache.
                VideoCacheHelper.saveChannelList(m);
                setChannelData(m);
            }

            // Errors are ignored: cached tabs, if any were drawn, stay on screen, and otherwise
            // the screen has no tabs.
            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes channelList, and the analytics event id is built from that
                // channel's class id.
                MobclickAgent.onEvent(context, UmengAgent.getGoThisColumn(channelList.get(position).getClassId()));
            }
        });
    }

    /**
     * 频道数据刷新
     *
     * @param dataList 新频道集合
     */
    private void setChannelData(List<VideoChannelEntity> dataList) {
        // Sized from the new list so every channel gets a title slot.
        mTitles = new String[dataList.size()];
        channelList.clear();
        channelList.addAll(dataList);
        mFragmentList.clear();
        for (int i = 0; i < channelList.size(); i++) {
            mTitles[i] = channelList.get(i).getName();
            //创建fragment并设置Arguments
            Bundle bundle = new Bundle();
            // Every channel's fragment uses the same request function; the tabs differ only in the
            // nested bundle's classId, with showResource set to true for all of them.
            bundle.putString("request_func", "Video/goChannelList");
            Bundle bundle2 = new Bundle();
            bundle2.putString("classId", channelList.get(i).getClassId());
            bundle2.putBoolean("showResource", true);
            bundle.putBundle("param_bundle", bundle2);
            CommonVideoListFragment fragment = new CommonVideoListFragment();
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        // A new adapter and a new fragment set replace the previous ones, so a cache draw followed
        // by a network result builds the tabs twice.
        mAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        CommonNavigator commonNavigator = new CustomNavigator(context, mViewPager, mTitles);

        // Adjust mode is off, so the tabs are not stretched to share the indicator's width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setLeftPadding(DisplayUtils.dp2px(10));
        mTabLayout.setNavigator(commonNavigator);
        // Ties the indicator's selection and scroll to the pager's page changes in both
        // directions.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

}
