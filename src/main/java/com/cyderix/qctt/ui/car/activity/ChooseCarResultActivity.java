/*
 * Shows car results in three sorted tabs. initViewData reads the "type", "content" and "newEnergy"
 * extras and builds one CommonCarModelListFragment per tab. getBundle passes each fragment its tab
 * number 1 to 3, plus a search keyword or a condition string depending on the type.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.fragment.CommonCarModelListFragment;
import com.cyderix.qctt.ui.widget.tablayout.CarDetailNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ChooseCarResultActivity extends SimpleBaseActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * The order must match the tab numbers 1 to 3 given to the fragments.
     */
    private String[] mTitles = new String[]{"口碑高", "价格高", "价格低"};
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * These are the accepted values of the "type" extra: 0 for a keyword search, 1 for a condition
     * filter.
     */
    public static final int PAGE_SEARCH = 0;
    public static final int PAGE_CONDITION = 1;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_choose_result);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("筛选结果");
        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            String content = intent.getStringExtra("content");
            int newEnergy = intent.getIntExtra("newEnergy",0);
            // Tab i receives sort number i + 1, so the tab shown as "价格低" gets 3.
            for (int i = 0; i < 3; i++) {
                CommonCarModelListFragment fragment = new CommonCarModelListFragment();
                fragment.setArguments(getBundle(type, content, i + 1,newEnergy));
                mFragmentList.add(fragment);
            }
            mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            CarDetailNavigator commonNavigator = new CarDetailNavigator(this, mViewPager, mTitles);
            mTabLayout.setNavigator(commonNavigator);

            ViewPagerHelper.bind(mTabLayout, mViewPager);
        }
    }

    private Bundle getBundle(int type, String content, int i,int newEnergy) {
        Bundle bundle = new Bundle();
        // The bundle's "type" is the tab number, not the intent's "type" extra.
        bundle.putInt("type", i);
        // Any other "type" value yields a bundle with only the tab number and no "tag".
        switch (type) {
            case PAGE_SEARCH:
                bundle.putInt("tag", 1);
                bundle.putString("keyword", content);
                break;
            case PAGE_CONDITION:
                bundle.putInt("tag", 2);
                bundle.putString("selInfo", content);
                // newEnergy is passed only for condition filtering, not for a keyword search.
                bundle.putInt("newEnergy",newEnergy);
                break;
        }
        return bundle;
    }
}
