/*
 * Shows two tabbed pages of MyCommentFragment in a ViewPager under a MagicIndicator tab strip. The
 * layout is set in onActivityCreated. initViewData then builds both fragments, which differ only
 * by their "type" argument, and hands them and the titles to one adapter. Finally it links the
 * indicator to the pager so that tab taps and swipes stay in step.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.me.fragment.MyCommentFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.tablayout.TitleNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * @Desc: 我的评论
 */
public class MyMessageActivity extends SimpleBaseActivity {
    private MagicIndicator mTabLayout;
    private ViewPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mAdapter;
    /**
     * Matched to mFragmentList by index: title 0 labels the type "1" fragment and title 1 the type
     * "2" one, so reordering one list means reordering the other.
     */
    private String[] mTitles = new String[]{"我的评论", "回复我的"};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_tab_viewpager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mTabLayout = (MagicIndicator) findViewById(R.id.tabLayout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);

        MyCommentFragment myCommentFragment = new MyCommentFragment();
        Bundle data = new Bundle();
        data.putString("type", "1");
        myCommentFragment.setArguments(data);
        mFragmentList.add(myCommentFragment);

        MyCommentFragment replyMeFragment = new MyCommentFragment();
        Bundle data1 = new Bundle();
        data1.putString("type", "2");
        replyMeFragment.setArguments(data1);
        mFragmentList.add(replyMeFragment);

        mAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        TitleNavigator navigator = new TitleNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the indicator so the
        // highlighted tab follows the page.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }
}
