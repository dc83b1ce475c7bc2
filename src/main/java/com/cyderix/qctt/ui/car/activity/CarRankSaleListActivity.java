/*
 * Shows sales rankings split into one tab per month, with each tab holding its own
 * CarRankSaleFragment. Startup sets the layout and title and requests the month list. The success
 * callback copies those strings into mTagList, and initViewPager then rebuilds the fragments, tab
 * titles, adapter and indicator from that list. Each tag string serves both as the fragment's
 * argument and as the source of its tab label.
 */
package com.cyderix.qctt.ui.car.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.fragment.CarRankSaleFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.tablayout.SimpleAdjustNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 销量榜列表，按月分页查看
 */
public class CarRankSaleListActivity extends SimpleBaseActivity {
    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    /**
     * Kept index-aligned with each other: entry i of mFragmentList is shown under title i and was
     * built from tag i.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<CharSequence> mTitleList = new ArrayList<>();
    private List<String> mTagList = new ArrayList<>();
    private BaseFragmentStatePagerAdapter mPagerAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_rank_tab);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("销量榜");
        requestDataListTask();
    }

    /**
     * 滚动条赋值
     */
    private void initViewPager() {
        // Clearing first means a second successful response rebuilds the tabs instead of appending
        // duplicates after the old ones.
        mFragmentList.clear();
        mTitleList.clear();
        for (int i = 0; i < mTagList.size(); i++) {
            Bundle bundle = new Bundle();
            CarRankSaleFragment fragment = new CarRankSaleFragment();
            // The raw tag string is what the fragment receives, under the key classId.
            bundle.putString("classId", mTagList.get(i));
            fragment.setArguments(bundle);
            String title = mTagList.get(i);
            // The label is characters 5 and 6 of the tag plus 月; a tag whose characters at those
            // positions are 05 becomes 05月. A tag shorter than 7 characters makes substring throw
            // StringIndexOutOfBoundsException.
            mTitleList.add(title.substring(5, 7) + "月");
            mFragmentList.add(fragment);
        }
        // A new adapter is created on every rebuild and set on the pager, replacing any earlier
        // one.
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitleList, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        CommonNavigator commonNavigator = new SimpleAdjustNavigator(context, mViewPager, mTitleList);
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        // Links indicator and pager so that swiping pages moves the indicator and the indicator
        // follows page scroll offsets.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    protected void requestDataListTask() {
        // The month list request sends no parameters.
        HashMap<String, String> params = new HashMap<>(4);
        ApiClient.request(this, ApiFactory.create(CarApi.class).salesMonthList(params), new RxModelSubscriber<List<String>>() {
            @Override
            protected void onSuccess(List<String> tagList) {
                mTagList.clear();
                mTagList.addAll(tagList);
                initViewPager();
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
