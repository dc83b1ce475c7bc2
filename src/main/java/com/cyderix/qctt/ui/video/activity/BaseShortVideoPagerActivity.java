/*
 * Abstract base screen for pages built on a refresh layout that wraps a ViewPager2; it inflates
 * the shared layout and lets subclasses switch the back icon between dark and white variants or
 * turn off swipe paging.
 */
package com.cyderix.qctt.ui.video.activity;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomNoStatusActivity;

public abstract class BaseShortVideoPagerActivity extends BaseCustomNoStatusActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_short_video_pager);
    }


    /**
     * True selects the dark back icon for light backgrounds; false selects the white one.
     */
    public void setTitleBackBlack(boolean isBlack) {
        if (isBlack) {
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
        } else {
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
        }
    }

    /**
     * Turns off only user swipes and drags; page changes made in code through ViewPager2 still
     * work.
     */
    public void canViewPagerScroll(boolean scroll) {
        mViewPager.setUserInputEnabled(scroll);
    }
}
