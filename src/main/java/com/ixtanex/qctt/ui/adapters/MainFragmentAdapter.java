/*
 * Feeds a ViewPager a list of page fragments and keeps pages alive by hiding and showing them,
 * rather than letting the pager detach them. instantiateItem shows each page the base adapter
 * creates or finds. destroyItem pauses a page that leaves range and hides it. setPrimaryItem
 * resumes the page being shown and stores its channel name in QcttGlobal. The list order is fixed
 * by the casts: indexes 0, 1 and 3 must hold the matching fragment types. setFragments swaps the
 * whole list, and POSITION_NONE makes the pager rebuild every page afterwards.
 */
package com.ixtanex.qctt.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.frangment.FocusAndSelectionFragment;
import com.ixtanex.qctt.ui.frangment.InformationFragment;
import com.ixtanex.qctt.ui.frangment.MyFrangment;

import java.util.List;

/**
 *
 * fragment viewpage adapter
 *
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> myFragmentList;

    /**
     * Kept for this adapter's own show, hide and remove transactions on the same manager the base
     * adapter uses.
     */
    private FragmentManager fragmentManager;

    /** The page last made the shown one by setPrimaryItem. */
    private Object primaryItem;

    public MainFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentManager = fm;
        this.myFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return myFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return myFragmentList == null ? 0 : myFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, which setFragments relies on.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Index 2 has no pause hook, so that page is only hidden.
        switch (position) {
            case 0:
                InformationFragment informationFragment = (InformationFragment) myFragmentList.get(position);
                informationFragment.onMyResumeOrPause(false);
                break;
            case 1:
                FocusAndSelectionFragment focusAndSelectionFragment = (FocusAndSelectionFragment) myFragmentList.get(position);
                focusAndSelectionFragment.onMyResumeOrPause(false);
                break;
            case 3:
                MyFrangment myFrangment = (MyFrangment) myFragmentList.get(position);
                myFrangment.onMyResumeOrPause(false);
                break;
            default:
                break;
        }
        // The base destroyItem is not called, so the fragment stays attached and is only hidden;
        // commitAllowingStateLoss does not throw if the activity state is already saved.
        fragmentManager.beginTransaction().hide(myFragmentList.get(position)).commitAllowingStateLoss();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager also instantiates the neighbouring pages ahead of time, so only the page it
        // shows names the channel and is resumed, once each time it becomes the shown page.
        if (object == primaryItem) {
            super.setPrimaryItem(container, position, object);
            return;
        }
        // Recorded before the switch so a later call for the same page takes the early return
        // above.
        primaryItem = object;
        switch (position) {
            case 0:
                // The channel is set before the pager's pending transaction creates or reattaches
                // the page, so it already names this page when that happens.
                QcttGlobal.curShowChannel = "资讯频道";
                InformationFragment informationFragment = (InformationFragment) myFragmentList.get(position);
                informationFragment.onMyResumeOrPause(true);
                break;
            case 1:
                QcttGlobal.curShowChannel = "众测频道";
                FocusAndSelectionFragment focusAndSelectionFragment = (FocusAndSelectionFragment) myFragmentList.get(position);
                focusAndSelectionFragment.onMyResumeOrPause(true);
                break;
            case 2:
                QcttGlobal.curShowChannel = "选车频道";
                break;
            case 3:
                // Index 3 clears the channel name to an empty string.
                QcttGlobal.curShowChannel = "";
                MyFrangment myFrangment = (MyFrangment) myFragmentList.get(position);
                myFrangment.onMyResumeOrPause(true);
                break;
            default:
                break;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Undoes the hide from destroyItem when a retained page comes back into range.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * 替换显示集合
     *
     * @param fragments
     */
    public void setFragments(List<BaseFragment> fragments) {
        // The old fragments are removed and that removal is run at once, because the base adapter
        // looks fragments up by a tag built from the position; if they were left in place, they
        // would be found and reused instead of the new list's items.
        if (this.myFragmentList != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.myFragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.myFragmentList = fragments;
        notifyDataSetChanged();
    }
}
