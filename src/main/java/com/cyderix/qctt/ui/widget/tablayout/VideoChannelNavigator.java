/*
 * Builds video-channel tab bars on MagicIndicator's CommonNavigator and switches the given
 * ViewPager when a title is tapped. Both titled constructors turn on adjust mode before setting
 * the adapter, so titles are fitted across the navigator's width rather than scrolled. The array
 * form uses VideoChannelPagerTitleView chips, whose background follows selection, and draws no
 * indicator. The list form uses ScaleTransitionPagerTitleView titles with a zero-height line
 * indicator. The one-argument constructor sets no adapter, leaving that to its caller.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class VideoChannelNavigator extends CommonNavigator {
    public VideoChannelNavigator(Context context) {
        super(context);
    }
    public VideoChannelNavigator(Context context, final ViewPager mViewPager, final CharSequence[] mTitles) {
        super(context);
        // Adjust mode is switched on here, ahead of setAdapter, and nothing in this class turns it
        // off again.
        setAdjustMode(true);
        CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Selected text is white, drawn over the drawable that VideoChannelPagerTitleView
                // sets in onSelected.
                VideoChannelPagerTitleView mTitleView = new VideoChannelPagerTitleView(context);
                mTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_black));
                mTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                mTitleView.setText(mTitles[index]);
                mTitleView.setTextSize(14);
                // The 10dp horizontal and 3dp vertical padding give the text room inside the chip
                // background.
                mTitleView.setPadding(DisplayUtils.dp2px(10),DisplayUtils.dp2px(3),
                        DisplayUtils.dp2px(10),DisplayUtils.dp2px(3));
                // This flat colour is only the starting background; the first onSelected or
                // onDeselected call replaces it with a drawable.
                mTitleView.setBackgroundColor(Color.parseColor("#F5F9FE"));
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
                // Returning null means no indicator is drawn, so selection shows only through the
                // title's text colour and background.
                return null;
            }
        };
        setAdapter(mAdapter);
    }

    public VideoChannelNavigator(Context context, final ViewPager mViewPager, final List<CharSequence> mTitles) {
        super(context);
        setAdjustMode(true);
        CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The list form passes 1.0f to ScaleTransitionPagerTitleView, uses 16sp text and
                // adds no padding.
                SimplePagerTitleView mTitleView = new ScaleTransitionPagerTitleView(context,1.0f);
                mTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_main_title_gray));
                mTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                mTitleView.setText(mTitles.get(index));
                mTitleView.setTextSize(16);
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
                // The zero-height line keeps an indicator object present but invisible.
                indicator.setLineHeight(0);
                return indicator;
            }
        };
        setAdapter(mAdapter);
    }
}
