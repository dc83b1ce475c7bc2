/*
 * Hosts the car section's two tabs, the choose-car fragment and CarTabNewEnergyFragment, in a
 * ViewPager with a MagicIndicator title bar, along with a search button and a camera scan entry.
 * The last selected tab is read from CarSpHelper both for currentIndex and for the starting page.
 * Each page change saves the new index, updates currentIndex and logs an analytics event.
 * onRefresh uses currentIndex to pick the child whose autoRefresh runs, so mFragmentList must stay
 * in the order choose-car, then new energy.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.CarSpHelper;
import com.cyderix.qctt.ui.app.activity.QRCodeScanActivity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.home.activity.SearchActivity;
import com.cyderix.qctt.ui.widget.tablayout.MainTitleNavigator;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MainTabCarFragment extends SimpleBaseFragment {
    private List<Fragment> mFragmentList = new ArrayList<>();
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.tv_car_scan)
    TextView mTvCarScan;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Titles share their indices with mFragmentList: 0 is choose car, 1 is new energy.
     */
    private String[] mTitles = {"选车", "新能源"};
    private BaseFragmentPagerAdapter mAdapter;
    // 默认选中上次用户退出时候所在的页面
    private int currentIndex = CarSpHelper.getLastTabIndex();

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_car, null);
    }


    @Override
    protected void initViewData() {
        // The title bar is padded down by the status bar height plus 8dp, so its content starts
        // below the status bar.
        mLayoutTitle.setPadding(0, UiHelper.getStatusBarHeight(context) + DisplayUtils.dp2px(8), 0, 0);

        mFragmentList.add(new CarTabChooseCarFragment());
        mFragmentList.add(new CarTabNewEnergyFragment());
        // The children are managed by the child fragment manager, so they belong to this fragment
        // rather than to the activity.
        mAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // 配置indicator
        MainTitleNavigator navigator = new MainTitleNavigator(getContext(), mViewPager, mTitles);
        mTabLayout.setNavigator(navigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // The listener is added after this call, so restoring the saved tab is neither saved again
        // nor logged.
        mViewPager.setCurrentItem(CarSpHelper.getLastTabIndex());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CarSpHelper.saveLastTabIndex(position);
                currentIndex = position;
                setMobClickAgent(position);
            }
        });
    }

    @Override
    protected void setListener() {
        mIvSearch.setOnClickListener(this);
        mTvCarScan.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                MobclickAgent.onEvent(context, "SelectCarSearch");
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.tv_car_scan:
                // 申请相机权限
                PermissionHelper.requestCameraPermissions(getActivity(), new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (PermissionHelper.isCameraEnable()) {
                            MobclickAgent.onEvent(context, "CarScanClick");
                            Intent intent = new Intent(context, QRCodeScanActivity.class);
                            startActivity(intent);
                        } else {
                            // 相机不可用时弹出权限提示
                            DialogUtils.showCameraAudioPermissionDialog(context);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void setMobClickAgent(int position) {
        switch (position) {
            case 0:
                // 选车
                MobclickAgent.onEvent(context, "CarTabChoose");
                break;
            case 1:
                MobclickAgent.onEvent(context, "CarTabEnergy");
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // currentIndex picks the child: 0 is cast to CarTabChooseCarFragment and 1 to
        // CarTabNewEnergyFragment, so both casts rely on the list order in initViewData; any other
        // value does nothing.
        if (mFragmentList != null && mFragmentList.size() > 0) {
            switch (currentIndex) {
                case 0:
                    // 选车
                    ((CarTabChooseCarFragment) mFragmentList.get(currentIndex)).autoRefresh();
                    break;
                case 1:
                    // 新能源
                    ((CarTabNewEnergyFragment) mFragmentList.get(currentIndex)).autoRefresh();
                default:
                    break;
            }
        }
    }

}
