/*
 * Shows the user's drafts in two tabs, post drafts and car review drafts, as fragments in a pager
 * tied to a title indicator. Setup matches the posts screen, except that both fragments receive
 * status "2" and there is no right-button action. Each resume requests the user info again.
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
 * 个人中心-我的草稿
 */

public class MyArticleDraftActivity extends SimpleBaseActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles by position; they must stay in the order the fragments are added in initViewPager.
     */
    private CharSequence[] mTitles = {"发帖草稿", "评车草稿"};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_article_draft);
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViewPager();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so user info is refreshed whenever the screen returns to the
        // foreground.
        ApiRequestUtils.requestUserInfoTask();
    }

    private void initViewPager() {
        // Sets the custom pager's no-scroll flag before the adapter is attached.
        mViewPager.setNoScroll(true);
        mFragmentList = new ArrayList<>();
        //发帖草稿
        MyArticlePublicTestFragment myArticlePublicTestFragment = MyArticlePublicTestFragment.getInstance();
        Bundle bundle = new Bundle();
        // Both fragments get this one bundle, so each is created with status "2".
        bundle.putString("status", "2");
        myArticlePublicTestFragment.setArguments(bundle);
        mFragmentList.add(myArticlePublicTestFragment);
        //评车草稿
        MyCarScoreListFragment myCarScoreListFragment = new MyCarScoreListFragment();
        myCarScoreListFragment.setArguments(bundle);
        mFragmentList.add(myCarScoreListFragment);
        // Position 0 is post drafts and position 1 is car review drafts, matching mTitles.
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        TitleNavigator articleNavigator = new TitleNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(articleNavigator);
        // Binding forwards pager page changes to the indicator, so the tab highlight follows the
        // visible page.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

}
