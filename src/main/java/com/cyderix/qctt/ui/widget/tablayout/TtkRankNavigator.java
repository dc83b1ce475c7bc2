/*
 * Builds MagicIndicator CommonNavigator tab bars for a ViewPager from a fixed set of titles. Each
 * titled constructor installs a CommonNavigatorAdapter that counts and labels tabs from the
 * captured titles, turns a tab tap into ViewPager.setCurrentItem, and supplies the indicator. The
 * array form draws a rounded yellow underline with uneven tab weights. The list form uses padded
 * tabs and a zero-height indicator. The one-argument constructor sets no adapter, so its caller
 * must supply one.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * TtkRankNavigator
 * 排行榜tablayout
 **/
public class TtkRankNavigator extends CommonNavigator {
    public TtkRankNavigator(Context context) {
        super(context);
    }

    public TtkRankNavigator(Context context, final ViewPager mViewPager, final CharSequence[] mTitles) {
        super(context);
        // The titles array is captured by reference, not copied. getCount and getTitleView read it
        // whenever the navigator asks, so valid indexes run from 0 to mTitles.length - 1.
        CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built on each call, with 0.8f handed to
                // ScaleTransitionPagerTitleView. The text size of 20 is in sp, the TextView
                // default unit.
                SimplePagerTitleView mTitleView = new ScaleTransitionPagerTitleView(context, 0.8f);
                mTitleView.setNormalColor(ContextCompat.getColor(context,R.color.text_black));

                mTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                mTitleView.setText(mTitles[index]);
                mTitleView.setTextSize(20);
                mTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured by this listener, so tapping the
                        // third tab always selects ViewPager page 2.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return mTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's content rather than the whole
                // tab. A 4dp radius on an 8dp-high line makes both ends fully round.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 8));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                // The accelerating start and decelerating end interpolators move the line's two
                // edges at different rates while swiping between tabs, so the line stretches and
                // then shrinks.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFCA1E"));
                indicator.setYOffset(DisplayUtils.dp2px(10));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Tabs at positions 1 and 2 get weight 0.8 and all others get 1.0. With four
                // titles the weights are 1.0, 0.8, 0.8, 1.0.
                if(index==1 || index ==2){
                    return 0.8f;
                }
                return 1.0f;
            }
        };
        setAdapter(mAdapter);
    }

    public TtkRankNavigator(Context context, final ViewPager mViewPager, final List<CharSequence> mTitles) {
        super(context);
        CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The list form passes 0.9f to the title view and uses 16sp text. The 20dp padding
                // on each side puts 40dp between neighbouring titles' text.
                SimplePagerTitleView mTitleView = new ScaleTransitionPagerTitleView(context,0.9f);
                mTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_gray));
                mTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.app_main_text));
                mTitleView.setText(mTitles.get(index));
                mTitleView.setTextSize(16);
                mTitleView.setPadding(DisplayUtils.dp2px(20), 0, DisplayUtils.dp2px(20), 0);
                mTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return mTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A line height of 0 leaves nothing visible, yet an indicator object is still
                // returned instead of null.
                indicator.setLineHeight(0);
                return indicator;
            }
        };
        setAdapter(mAdapter);
    }
}
