/*
 * Hosts four tab pages (local live, local recorded, outside live and live data) in a ViewPager
 * tied to a MagicIndicator tab strip, and opens CreateLiveActivity from the title bar's right
 * button. The two middle pages are both OutSiteFragment, told apart by a "type" argument. The
 * create button is shown only on the first two pages, and only when the user info allows adding a
 * live.
 */
package com.cyderix.qctt.ui.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.live.fragment.LiveDataFragment;
import com.cyderix.qctt.ui.live.fragment.LocalSiteFragment;
import com.cyderix.qctt.ui.live.fragment.OutSiteFragment;
import com.cyderix.qctt.ui.widget.tablayout.LiveNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class LaunchLiveActivity extends BaseCustomActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mAdapter;
    /**
     * The order here must match the order in which fragments are added in initViewData, because
     * the adapter and the navigator both pair titles with pages by index.
     */
    private String[] mTitles = {"站内直播", "站内录播", "站外直播", "直播数据"};

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_live);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setRightText("创建直播");
        // Sets the button's visibility for page 0, the page shown first.
        if (UserHelper.getUserInfo().showAddLive()) {
            titleBar.getTvRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getTvRight().setVisibility(View.GONE);
        }
        //站内直播
        mFragmentList.add(new LocalSiteFragment());
        //站内录播
        OutSiteFragment recordSiteFragment = new OutSiteFragment();
        // The same fragment class serves both the recorded and the outside pages, with the page
        // type passed as an argument.
        recordSiteFragment.setArguments(getBundle(OutSiteFragment.TYPE_RECORD));
        mFragmentList.add(recordSiteFragment);
        //站外直播
        OutSiteFragment outSiteFragment = new OutSiteFragment();
        outSiteFragment.setArguments(getBundle(OutSiteFragment.TYPE_OUT_SITE));
        mFragmentList.add(outSiteFragment);
        //直播数据
        mFragmentList.add(new LiveDataFragment());
        mAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        LiveNavigator commonNavigator = new LiveNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(commonNavigator);
        // Binding the indicator to the pager keeps the tab highlight in step with swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 2 and 3 always hide the button. Positions 0 and 1 check the user's
                // permission again on every switch, so a change in user info shows up the next
                // time one of them is selected.
                if (position > 1) {
                    titleBar.getTvRight().setVisibility(View.GONE);
                } else {
                    if (UserHelper.getUserInfo().showAddLive()) {
                        titleBar.getTvRight().setVisibility(View.VISIBLE);
                    } else {
                        titleBar.getTvRight().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Wraps the page type under the key "type" for OutSiteFragment.
     */
    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    protected void onRightClick() {
        startActivity(CreateLiveActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 0x1024 closes this screen too, through onBackPressed; any other
        // result is ignored.
        if (resultCode == 0x1024) {
            onBackPressed();
        }
    }
}
