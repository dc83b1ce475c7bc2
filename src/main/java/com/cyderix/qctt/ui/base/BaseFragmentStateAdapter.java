package com.cyderix.qctt.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fragment list kept by reference. Each fragment is its own item id,
 * so after the list is rebuilt and notifyDataSetChanged runs, every page shows the fragment now
 * at its position.
 */
public class BaseFragmentStateAdapter extends FragmentStateAdapter {

    private List<Fragment> mFragmentList;

    public BaseFragmentStateAdapter(List<Fragment> fragmentList, @NonNull FragmentManager fm, @NonNull Lifecycle lifecycle) {
        super(fm, lifecycle);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragmentList.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : mFragmentList) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
