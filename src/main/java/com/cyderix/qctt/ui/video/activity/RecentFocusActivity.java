/*
 * Two-page screen, recent highlights and must-see car series, under a collapsing app bar with a
 * header image. The intent's type extra picks the starting page; initViewData sets the header for
 * that page directly, and after that a swipe or a tap on either header layout goes through
 * onPageSelected, which updates the title, the selected layout and the image. Scrolling the app
 * bar more than 150dp turns the title bar white with a visible title, dark status-bar text and a
 * dark back icon; scrolling back reverses it.
 */
package com.cyderix.qctt.ui.video.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.video.fragment.CarVideoListFragment;
import com.cyderix.qctt.ui.video.fragment.RecentFocusListFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：车图视频-近期看点、车系必看
 **/
public class RecentFocusActivity extends SimpleBaseActivity {

    @BindView(R.id.bg_top)
    ImageView mBgTop;
    @BindView(R.id.layout_recent)
    RelativeLayout mLayoutRecent;
    @BindView(R.id.layout_cars)
    RelativeLayout mLayoutCars;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsingLayout)
    CollapsingToolbarLayout mCollapsingLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    private BaseFragmentStatePagerAdapter mPagerAdapter;
    /**
     * Order matches the fragments added in initViewPager: index 0 is recent highlights, index 1 is
     * car series.
     */
    private String[] mTitles = new String[]{"近期看点", "车系必看"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Starts from the intent's type extra and then follows the selected page.
     */
    private int currentIndex;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_recent_focus);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        // Values other than 0 or 1 fall to the switch's default, leaving both layouts unselected
        // and no header image set.
        currentIndex = getIntent().getIntExtra("type", 0);
        titleBar.setTitle("近期看点");
        // The title text stays hidden while the header is expanded; the offset listener shows it
        // once the bar collapses.
        titleBar.getTvTitle().setVisibility(View.INVISIBLE);
        // Light status-bar icons so they show over the dark header image.
        mImmersionBar.statusBarDarkFont(false).init();
        // The collapsing layout cannot shrink below the title bar plus status bar, so that strip
        // stays visible when fully collapsed.
        mCollapsingLayout.setMinimumHeight(UiHelper.getTitleStatusBarHeight(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //去除默认阴影
            mAppBarLayout.setOutlineProvider(null);
            mCollapsingLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        // Needed because the page listener is added after setCurrentItem in initViewPager, so the
        // starting page is never reported to it.
        switch (currentIndex) {
            case 0:
                titleBar.setTitle("近期看点");
                mLayoutRecent.setSelected(true);
                mLayoutCars.setSelected(false);
                mBgTop.setImageResource(R.mipmap.bg_recent_focus);
                break;
            case 1:
                titleBar.setTitle("车系必看");
                mLayoutRecent.setSelected(false);
                mLayoutCars.setSelected(true);
                mBgTop.setImageResource(R.mipmap.bg_car_look);
                break;
            default:
                break;
        }
        initViewPager();
    }

    @Override
    protected void setListener() {
        mLayoutRecent.setOnClickListener(this);
        mLayoutCars.setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is zero when expanded and grows negative as the bar collapses; at
                // density 3, dp2px(150) is 450px, so an offset of -460 gives 460 > 450 and
                // switches to the white bar.
                if (Math.abs(verticalOffset) > DisplayUtils.dp2px(150)) {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.white));
                    titleBar.getTvTitle().setVisibility(View.VISIBLE);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                } else {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.getTvTitle().setVisibility(View.INVISIBLE);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
                    mImmersionBar.statusBarDarkFont(false).init();
                }
            }
        });
    }

    /**
     * Moving the pager here fires onPageSelected, which updates the header, so the click handler
     * only changes the page.
     */
    @Override
    protected void onClickEvent(View view) {
        super.onClickEvent(view);
        switch (view.getId()) {
            case R.id.layout_recent:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.layout_cars:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        mFragmentList.clear();
        //近期看点
        RecentFocusListFragment goThisFragment = new RecentFocusListFragment();
        mFragmentList.add(goThisFragment);
        //车系必看
        CarVideoListFragment carVideoListFragment = new CarVideoListFragment();
        mFragmentList.add(carVideoListFragment);

        // A state pager adapter over a fixed two-fragment list built just above.
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Called before the listener below is attached, so this first selection is handled by the
        // switch in initViewData instead.
        mViewPager.setCurrentItem(currentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentIndex in step with swipes and header taps.
                currentIndex = position;
                switch (position) {
                    case 0:
                        titleBar.setTitle("近期看点");
                        mLayoutRecent.setSelected(true);
                        mLayoutCars.setSelected(false);
                        mBgTop.setImageResource(R.mipmap.bg_recent_focus);
                        break;
                    case 1:
                        titleBar.setTitle("车系必看");
                        mLayoutRecent.setSelected(false);
                        mLayoutCars.setSelected(true);
                        mBgTop.setImageResource(R.mipmap.bg_car_look);
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
