/*
 * Shows the driving-range ranking as two swipeable tabs, one for pure electric and one for plug-in
 * hybrid. Each tab is a CarRankLifeFragment that receives its type in a Bundle. The tab strip is
 * built from the same title array and is tied to the pager.
 */
package com.cyderix.qctt.ui.car.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.fragment.CarRankLifeFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.tablayout.SimpleNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 续航榜
 */
public class CarRankLifeListActivity extends SimpleBaseActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * The order of this array decides each tab's type: the first title gets 1 and the second gets
     * 2.
     */
    private CharSequence[] mTitleArr = {"纯电动", "插电混动"};
    private BaseFragmentPagerAdapter mPagerAdapter;


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_rank_tab);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("续航榜");
        initViewPager();
    }

    private void initViewPager() {
        // Clearing first keeps a repeat call from adding a second set of fragments.
        mFragmentList.clear();
        for (int i = 0; i < mTitleArr.length; i++) {
            Bundle bundle = new Bundle();
            Fragment fragment = new CarRankLifeFragment();
            // The type is the index plus one, so index 0 sends 1 and index 1 sends 2.
            bundle.putInt("type", i + 1);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }

        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitleArr, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        SimpleNavigator simpleNavigator = new SimpleNavigator(context, mViewPager, mTitleArr);
        mTabLayout.setNavigator(simpleNavigator);
        // Ties the indicator to the pager so that page scrolling moves the tab highlight.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }
}
