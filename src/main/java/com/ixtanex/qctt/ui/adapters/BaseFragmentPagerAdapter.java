/*
 * Pages a list of fragments in order, with optional tab titles taken from a parallel array by
 * position.
 */
package com.ixtanex.qctt.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述： 公用adapter
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private CharSequence[] mTitleArr;

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
    }

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, CharSequence[] titleArr, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleArr = titleArr;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title array every page title is the empty string; with one, the array must be
        // at least as long as the fragment list.
        return mTitleArr != null ? mTitleArr[position] : "";
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return mFragmentList.get(arg0);
    }
}
