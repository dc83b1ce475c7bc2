/*
 * Shows a four-tab ranking screen. Each tab is a TtkRankingFragment built with its own "type"
 * argument, paged by a ViewPager with a MagicIndicator tab strip bound to it. A ScrollableLayout
 * wraps the pager, and the page-change listener keeps its current scrollable container pointed at
 * the selected fragment. As the layout scrolls, the title bar fades from transparent to white, and
 * it shows its title once past two thirds of the range. currentPosition changes only on page
 * selection and decides which fragment's type, rank type and month the share action sends.
 */
package com.cyderix.qctt.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.home.fragment.TtkRankingFragment;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.tablayout.TtkRankNavigator;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 头条客排行榜
 */
public class TtkRankingListActivity extends SimpleBaseActivity {

    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollableLayout;
    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_title_intro)
    ImageView mIvTitleIntro;

    /**
     * Filled from the "shareUrl" intent extra in initViewData when an intent is present.
     */
    private String baseShareUrl; //基础分享URl
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mAdapter;
    /**
     * Tab titles. Index i labels mFragmentList entry i, and both the pager adapter and the
     * navigator read this same array.
     */
    private String[] mTitles = new String[]{"综合榜单", "图文类", "视频类", "新能源类"};
    /**
     * Index of the selected page. It starts at 0, matching the first page shown, and changes only
     * in onPageSelected.
     */
    private int currentPosition;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_ranking);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //获取分享链接
        Intent intent = getIntent();
        if (intent != null) {
            baseShareUrl = intent.getStringExtra("shareUrl");
        }
        // Tabs map to types in list order: the first tab gets type 3, the second 1, the third 2
        // and the fourth 4. So a tab's type value is not its index.
        TtkRankingFragment attentionFragment = new TtkRankingFragment();
        attentionFragment.setArguments(getBundle(3));
        TtkRankingFragment recommendFragment = new TtkRankingFragment();
        recommendFragment.setArguments(getBundle(1));
        TtkRankingFragment videoFragment = new TtkRankingFragment();
        videoFragment.setArguments(getBundle(2));
        TtkRankingFragment subscribeFragment = new TtkRankingFragment();
        subscribeFragment.setArguments(getBundle(4));
        mFragmentList.add(attentionFragment);
        mFragmentList.add(recommendFragment);
        mFragmentList.add(videoFragment);
        mFragmentList.add(subscribeFragment);
        // The adapter receives the fragments and titles in the same order, so a new tab has to be
        // added to both at matching positions.
        mAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        //设置ScrollableLayout初始的滚动容器
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(0));
        CommonNavigator commonNavigator = new TtkRankNavigator(TtkRankingListActivity.this, mViewPager, mTitles);
        // Adjust mode spreads the four tabs across the full width instead of making the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        // Binds the indicator to the pager so swipes and tab taps stay in step.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                //切换Tab时，更新ScrollableLayout当前的滚动容器
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(currentPosition));
            }
        });
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                //设置标题栏背景
                ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
                ColorDrawable textColorDrawable = new ColorDrawable(0xFF333333);
                // Alpha scales linearly with scroll progress. With maxY 300 and currentY 150 it is
                // (int) 127.5 = 127, and at currentY equal to maxY it is 255, fully opaque.
                int alphaValue = (int) (currentY * 255.0f / maxY);
                colorDrawable.setAlpha(alphaValue);
                textColorDrawable.setAlpha(alphaValue);
                // Integer form of currentY / maxY > 2/3. With maxY 300, currentY 201 gives 603 >
                // 600 and shows the title, while 200 gives 600 and clears it.
                if (currentY * 3 > maxY * 2) {
                    titleBar.setTitle("头条客影响力排行榜");
                    // The title text uses the same alpha as the background, so the dark grey text
                    // fades in together with the white bar.
                    titleBar.getTvTitle().setTextColor(textColorDrawable.getColor());
                    titleBar.setSelected(true);
                } else {
                    titleBar.setTitle("");
                    titleBar.setSelected(false);
                }
                // The background is applied on every scroll event in both branches, so at currentY
                // 0 the bar is fully transparent.
                titleBar.setBgColor(colorDrawable.getColor());
            }
        });
        mScrollableLayout.setTitleHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height) + getResources().getDimensionPixelSize(R.dimen.status_bar_height));
    }

    /**
     * Stores the ranking type under the key "type" in a fresh Bundle used as the fragment's
     * arguments.
     */
    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The activity itself is the click listener, so taps on the intro icon arrive in
        // onClickEvent.
        mIvTitleIntro.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        // Only the intro icon is handled here. Other ids are left to the superclass call above.
        if (v.getId() == R.id.iv_title_intro) {
            showIntroDialog();
        }
    }

    @Override
    protected void onSubRightClick() {
        // The title bar's secondary right button opens the same intro dialog as the icon.
        showIntroDialog();
    }

    /**
     * 显示介绍弹窗
     */
    public Dialog showIntroDialog() {
        final Dialog showDialog = DialogUtils.showCenterDialog(context,
                R.layout.dialog_ttk_rank_intro);
        TextView tvSure = showDialog.findViewById(R.id.tv_sure);
        Window window = showDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.dp2px(270);
        lp.height = DisplayUtils.dp2px(348);
        window.setAttributes(lp);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });
        showDialog.setCancelable(false);
        return showDialog;
    }

    @Override
    protected void onRightClick() {
        TtkRankingFragment fragment = (TtkRankingFragment) mFragmentList.get(currentPosition);
        int type = fragment.getType();
        int rankType = fragment.getRankType();
        MobclickAgent.onEvent(context, "TtkRankShare");
        Intent intent = new Intent(context, TtkRankListShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rankType", rankType);
        intent.putExtra("month", ((TtkRankingFragment) mFragmentList.get(currentPosition)).getSelectMonth());
        context.startActivity(intent);
    }

    /**
     * Switches the title bar's right text view between VISIBLE and GONE. GONE also frees its
     * layout space.
     */
    public void showShare(boolean show) {
        titleBar.getTvRight().setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
