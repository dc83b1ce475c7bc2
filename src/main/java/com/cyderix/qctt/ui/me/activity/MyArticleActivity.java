/*
 * Shows the user's own posts in two fixed tabs, posts and car reviews. Each tab is a fragment in a
 * pager linked to a title indicator, and both fragments receive the same arguments with status
 * "1". Every resume sends a user info request, and the title bar's right button opens the drafts
 * screen.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.me.fragment.MyArticlePublicTestFragment;
import com.cyderix.qctt.ui.me.fragment.MyCarScoreListFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.tablayout.TitleNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 个人中心-发帖列表
 */

public class MyArticleActivity extends SimpleBaseActivity {


    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles by position. Their order must match the order of mFragmentList, since the adapter
     * and the navigator both index by position.
     */
    private CharSequence[] mTitles = {"发帖", "评车"};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_article);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so user info is fetched again after
        // returning from other screens.
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViewPager();
    }

    private void initViewPager() {
        // Sets the custom pager's no-scroll flag before the adapter is attached.
        mViewPager.setNoScroll(true);
        mFragmentList = new ArrayList<>();
        //发帖
        MyArticlePublicTestFragment myArticlePublicTestFragment = MyArticlePublicTestFragment.getInstance();
        Bundle bundle = new Bundle();
        // The same bundle goes to both fragments below, so each sees status "1"; the drafts screen
        // uses "2" under the same key.
        bundle.putString("status", "1");
        myArticlePublicTestFragment.setArguments(bundle);
        mFragmentList.add(myArticlePublicTestFragment);
        // 评车
        MyCarScoreListFragment myCarScoreListFragment = new MyCarScoreListFragment();
        myCarScoreListFragment.setArguments(bundle);
        mFragmentList.add(myCarScoreListFragment);
        // The adapter receives both fragments and the titles: position 0 is posts and position 1
        // is car reviews.
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        TitleNavigator articleNavigator = new TitleNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(articleNavigator);
        // ViewPagerHelper.bind forwards pager scroll and selection events to the indicator, so the
        // highlighted tab follows the page.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    @Override
    protected void onRightClick() {
        startActivity(MyArticleDraftActivity.class);
    }

}
