/*
 * Shows two tabs, "my comments" and "replies to me", each a MyCommentFragment told which list to
 * load by a "type" argument of "1" or "2". The fragment list and mTitles go in the same order to
 * the pager adapter and to the title navigator. ViewPagerHelper then links the indicator to the
 * pager so that swiping and tab taps stay in step.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.me.fragment.MyCommentFragment;
import com.cyderix.qctt.ui.widget.tablayout.TitleNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * @des 我的评论
 */
public class MyCommentActivity extends SimpleBaseActivity {
    //MagicIndicator
    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    //ViewPager
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private BaseFragmentPagerAdapter mAdapter;
    //碎片列表
    private List<Fragment> mFragmentList = new ArrayList<>();
    //tab标题
    private String[] mTitles = {"我的评论", "回复我的"};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_tab_viewpager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //评论列表
        MyCommentFragment commentFragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        // "1" selects the first tab's list; the reply fragment below gets "2".
        bundle.putString("type", "1");
        commentFragment.setArguments(bundle);
        mFragmentList.add(commentFragment);
        //回复列表
        MyCommentFragment replyFragment = new MyCommentFragment();
        Bundle replyBundle = new Bundle();
        replyBundle.putString("type", "2");
        replyFragment.setArguments(replyBundle);
        mFragmentList.add(replyFragment);
        //设置adapter
        mAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        TitleNavigator navigator = new TitleNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(navigator);
        // Linked after the navigator is set, so the indicator follows page scrolls and selections.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }


}
