/*
 * Shows four MyPublishFragment pages in a ViewPager under a tab indicator, one page per entry of
 * mTitles. onActivityCreated sets the layout, and then initViewData titles the bar and builds the
 * pages. Each page gets a "classId" argument equal to its position, so tab i and page i share an
 * index from 0 to 3.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.fragment.MyPublishFragment;
import com.cyderix.qctt.ui.widget.tablayout.StatusNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MyPublishActivity extends SimpleBaseActivity{

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mAdapter;
    /**
     * Tab labels in page order. The adapter and the navigator both read this array, so its length
     * must match the four fragments added below.
     */
    private String[] mTitles = {"全部","文章","视频","微头条"};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_publish);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("我的发布");
        initViewpager();
    }

    private void initViewpager() {
        // Cleared first, so that calling this again replaces the pages instead of appending a
        // second set of four.
        mFragmentList.clear();
        MyPublishFragment fragmentZero = new MyPublishFragment();
        fragmentZero.setArguments(getBundle(0));
        MyPublishFragment fragmentOne = new MyPublishFragment();
        fragmentOne.setArguments(getBundle(1));
        MyPublishFragment fragmentTwo = new MyPublishFragment();
        fragmentTwo.setArguments(getBundle(2));
        MyPublishFragment fragmentThree = new MyPublishFragment();
        fragmentThree.setArguments(getBundle(3));
        mFragmentList.add(fragmentZero);
        mFragmentList.add(fragmentOne);
        mFragmentList.add(fragmentTwo);
        mFragmentList.add(fragmentThree);
        mAdapter = new BaseFragmentPagerAdapter(mFragmentList,mTitles,getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The navigator receives the pager and the titles so that it can build one tab per title.
        StatusNavigator statusNavigator = new StatusNavigator(context,mViewPager,mTitles);
        mTabLayout.setNavigator(statusNavigator);
        // Links the indicator to page scrolling and selection, so the highlighted tab follows
        // swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    /**
     * Wraps the page index under the key "classId". For example, the second page gets classId 1.
     */
    private Bundle getBundle(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("classId",id);
        return bundle;
    }
}
