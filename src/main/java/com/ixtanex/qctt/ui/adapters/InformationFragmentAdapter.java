/*
 * Supplies a ViewPager nested inside a fragment with a prebuilt list of BaseFragment pages, using
 * that fragment's child FragmentManager. As pages are instantiated or destroyed, it reads the
 * numeric channel type at the same position in infoList. It then calls onMyResume or onMyPause on
 * the page, cast to the fragment class for that type, and records the shown channel in QcttGlobal.
 * The fragment list, infoList and title list are indexed in parallel, so they must keep the same
 * length and order.
 */
package com.ixtanex.qctt.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.frangment.InfomationVideoFragment;
import com.ixtanex.qctt.ui.frangment.InformationCommonFragment;
import com.ixtanex.qctt.ui.frangment.InformationHeadLineFragment;
import com.ixtanex.qctt.ui.frangment.InformationLocalFragment;
import com.ixtanex.qctt.ui.frangment.InformationTTKFragment;

import java.util.List;

/**
 * 首页 item 条目分布
 */
public class InformationFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept so that setFragments can remove the old pages from the same child manager the pager
     * uses.
     */
    private FragmentManager fragmentManager;
    private CharSequence[] mTitleArr;
    private List<BaseFragment> myFragmentList;
    private List<CharSequence> mTitleList;
    private List<TopColumnBean.TopColumnData> infoList;


    public InformationFragmentAdapter(Fragment fm, List<BaseFragment> myFragmentList,
                                      List<TopColumnBean.TopColumnData> infoList) {
        super(fm.getChildFragmentManager());
        this.fragmentManager = fm.getChildFragmentManager();
        this.myFragmentList = myFragmentList;
        this.infoList = infoList;
    }

    public InformationFragmentAdapter(Fragment fm, List<BaseFragment> myFragmentList,
                                      List<TopColumnBean.TopColumnData> infoList, List<CharSequence> mTitleList) {
        super(fm.getChildFragmentManager());
        this.fragmentManager = fm.getChildFragmentManager();
        this.myFragmentList = myFragmentList;
        this.infoList = infoList;
        this.mTitleList = mTitleList;

    }

    @Override
    public Fragment getItem(int arg0) {
        return myFragmentList.get(arg0);
    }

    @Override
    public int getCount() {
        return myFragmentList == null ? 0 : myFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
        // pages. setFragments depends on this after it swaps the list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array takes precedence, then the title list; if neither is set, every tab
        // title is empty.
        return mTitleArr != null ? mTitleArr[position] :
                mTitleList != null ? mTitleList.get(position) : "";
    }

    /**
     * Replaces the three lists without notifying the pager; calling notifyDataSetChanged is left
     * to the caller.
     */
    public void setFragmentList(List<BaseFragment> myFragmentList
            , List<TopColumnBean.TopColumnData> infoList, List<CharSequence> mTitleList) {
        this.myFragmentList = myFragmentList;
        this.infoList = infoList;
        this.mTitleList = mTitleList;
    }

    public void setTitleList(List<CharSequence> mTitleList) {
        this.mTitleList = mTitleList;
    }

    public void setFragments(List<BaseFragment> fragments) {
        if (myFragmentList != null) {
            // The old fragments are removed and the transaction is executed immediately, so the
            // manager no longer holds them when notifyDataSetChanged rebuilds the pages from the
            // new list. commitAllowingStateLoss lets this run even after state has been saved.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : myFragmentList) {
                ft.remove(f);

            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        myFragmentList = fragments;
        notifyDataSetChanged();
    }


    /**
     * fragment页卡切换 执行方法：
     * 在viewpager中移动到当前Fragment时执行方法instantiateItem()
     * 离开当前fragment时执行方法destroyItem
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages past the end of infoList get no pause callback, but they are still destroyed
        // below.
        if (position < infoList.size()) {
            String type = infoList.get(position).type;
            // type must be a numeric string, otherwise Integer.valueOf throws
            // NumberFormatException. The fragment at the same position must be the class that
            // matches the type, or the cast throws ClassCastException. Types outside 0 to 4 skip
            // the callback.
            int typeNum = Integer.valueOf(type);
            switch (typeNum) {
                case 0:
                    //头条
                    InformationHeadLineFragment informationFragment = (InformationHeadLineFragment)
                            myFragmentList.get(position);
                    informationFragment.onMyPause();
                    break;
                case 1:
                    //最新和时政
                    InformationCommonFragment informationCommonFragment = (InformationCommonFragment)
                            myFragmentList.get(position);
                    informationCommonFragment.onMyPause();
                    break;
                case 2:
                    //头条看
                    InformationTTKFragment informationTTKFragment = (InformationTTKFragment)
                            myFragmentList.get(position);
                    informationTTKFragment.onMyPause();
                    break;
                case 3:
                    InformationLocalFragment informationLocalFragment = (InformationLocalFragment)
                            myFragmentList.get(position);
                    // 本地
                    informationLocalFragment.onMyPause();
                    break;
                case 4:
                    // 视频
                    InfomationVideoFragment informationVideoFragment = (InfomationVideoFragment)
                            myFragmentList.get(position);

                    informationVideoFragment.onMyPause();
                    break;
                default:

                    break;

            }

        }
        // The base class removes the fragment and keeps its saved state, after the pause callback
        // has already run.
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must lie within infoList here, because it is indexed directly.
        String type = infoList.get(position).type;
        // Each instantiated page overwrites this global with its channel name plus a fixed suffix.
        QcttGlobal.curShowChannel = infoList.get(position).name + "频道";
        int typeNum = Integer.valueOf(type);
        switch (typeNum) {
            case 0:
                //头条
                InformationHeadLineFragment informationFragment = (InformationHeadLineFragment)
                        myFragmentList.get(position);
                informationFragment.onMyResume();
                break;
            case 1:
                //最新和时政
                InformationCommonFragment informationCommonFragment = (InformationCommonFragment)
                        myFragmentList.get(position);
                informationCommonFragment.onMyResume();
                break;
            case 2:
                //头条看
                InformationTTKFragment informationTKFragment = (InformationTTKFragment)
                        myFragmentList.get(position);
                informationTKFragment.onMyResume();
                break;
            case 3:
                InformationLocalFragment informationLocalFragment = (InformationLocalFragment)
                        myFragmentList.get(position);
                informationLocalFragment.onMyResume();
                break;
            case 4:
                //视频
                InfomationVideoFragment informationVideoFragment = (InfomationVideoFragment)
                        myFragmentList.get(position);
                informationVideoFragment.onMyResume();
                break;
            default:

                break;

        }

        // The resume callback runs before the base class returns or adds the fragment.
        return super.instantiateItem(container, position);
    }

}
