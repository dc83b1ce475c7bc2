/*
 * Backs a ViewPager with a list of fragments and optional page titles, and keeps each created
 * fragment in the FragmentManager. The list is stored by reference and not copied. When the caller
 * changes it and calls notifyDataSetChanged, getItemPosition drops every page, and getItemId gives
 * each replaced fragment a new identity, so it is added again.
 */
package com.cyderix.qctt.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager基类适配器
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private CharSequence[] mTitleArr;
    private List<CharSequence> mTitleList;

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
    }

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, CharSequence[] titleArr, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleArr = titleArr;
    }

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, List<CharSequence> titleList, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    /*-标题优先取数组，其次取列表，都没有则为空-*/
    @Override
    public CharSequence getPageTitle(int position) {
        // The array wins over the list, and the titles must cover every position; with 3 fragments
        // and a 2-entry array, position 2 throws ArrayIndexOutOfBoundsException.
        if (mTitleArr != null) {
            return mTitleArr[position];
        } else if (mTitleList != null) {
            return mTitleList.get(position);
        } else {
            return "";
        }
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /*-按Fragment实例区分页面，替换后的Fragment才会被重新添加-*/
    @Override
    public long getItemId(int position) {
        // The id goes into the fragment's tag, so a new instance at the same position gets a new
        // tag rather than reusing the old cached fragment.
        return System.identityHashCode(mFragmentList.get(position));
    }

    /*-无论什么情况，都刷新所有Fragment-*/
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
