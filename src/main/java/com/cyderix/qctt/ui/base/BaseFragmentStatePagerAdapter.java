/*
 * Serves the same fragment list and titles as the plain pager adapter, but on
 * FragmentStatePagerAdapter, which removes fragments that move out of the page window. saveState
 * returns null, so the adapter saves no page state, and pages are rebuilt from the list instead of
 * being restored. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds
 * every page.
 */
package com.cyderix.qctt.ui.base;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * viewpager基类适配器(不保存页面状态)
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList;
    private CharSequence[] mTitleArr;
    private List<CharSequence> mTitleList;

    public BaseFragmentStatePagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
    }

    public BaseFragmentStatePagerAdapter(List<Fragment> fragmentList, CharSequence[] titleArr, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleArr = titleArr;
    }

    public BaseFragmentStatePagerAdapter(List<Fragment> fragmentList, List<CharSequence> titleList, FragmentManager fm) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    /*-标题优先取数组，其次取列表，都没有则为空-*/
    @Override
    public CharSequence getPageTitle(int position) {
        // Whichever title source is set must hold at least getCount entries, or the lookup throws.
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
        // A null fragment list makes this throw, so each constructor needs a non-null list.
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /*-无论什么情况，都刷新所有Fragment-*/
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
