/*
 * Shows the newly listed cars ranking as tabs whose tags come from the server. initViewData reads
 * the type, then requests the tag list. Each successful response rebuilds every fragment and title
 * from the tags, and then opens the second tab when there is one. A failed request leaves the
 * pager without tabs. Each fragment gets its tag as classId and the same type.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.fragment.CarRankNewListFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.tablayout.NewCarAdjustNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 上市新车榜
 */
public class CarRankNewListActivity extends SimpleBaseActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    /**
     * Read from the "type" extra with a default of 0, then sent as newEnergy and passed to every
     * fragment.
     */
    private int type;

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
        titleBar.setTitle("上市新车");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        requestDataListTask();
    }

    private void initViewPager() {
        mFragmentList.clear();
        mTitleList.clear();
        // Tags and fragments stay aligned by index, so tab i shows the fragment built from tag i.
        for (int i = 0; i < mTagList.size(); i++) {
            Bundle bundle = new Bundle();
            Fragment fragment = new CarRankNewListFragment();
            bundle.putString("classId", mTagList.get(i));
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            String tag = mTagList.get(i);
            // The "即将上市" tag is shown as it is. Any other tag must be at least seven characters
            // long, and its characters at indexes 5 and 6 followed by "月" become the title; a tag
            // like "abcde07x" would show "07月".
            if (TextUtils.equals("即将上市", tag)) {
                mTitleList.add(tag);
            } else {
                mTitleList.add(tag.substring(5, 7) + "月");
            }

            mFragmentList.add(fragment);
        }

        // The state pager adapter takes the title list, which is rebuilt in place in the loop
        // above.
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitleList, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        NewCarAdjustNavigator adjustNavigator = new NewCarAdjustNavigator(context, mViewPager, mTitleList);
        mTabLayout.setNavigator(adjustNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);

        // With two or more tabs the pager opens on the second tab; with one tab it stays on the
        // first, and with none nothing is selected.
        if (mFragmentList.size() > 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    protected void requestDataListTask() {
        HashMap params = new HashMap<>(4);
        params.put("newEnergy", type + "");
        ApiClient.request(this, ApiFactory.create(CarApi.class).newRankTag(params), new RxModelSubscriber<List<String>>() {
            @Override
            protected void onSuccess(List<String> data) {
                mTagList.clear();
                // The tag list is replaced wholesale before the pager is rebuilt from it.
                mTagList.addAll(data);
                initViewPager();
            }

            @Override
            protected void onFailure(int status, String message) {
            }
        });
    }
}
