/*
 * Supplies a CommonNavigator with its title views and its indicator. The constructor resolves the
 * two text colours once; the chained line, scale and padding setters fill in the rest and return
 * the adapter, so a navigator configures it in one expression. getTitleView and getIndicator read
 * these fields at the moment they are called, so the setters only affect views built afterwards.
 * Tab index i shows titles.get(i), and tapping it sets the pager to page i.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.util.DisplayUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

/**
 * The text tabs of the app's navigators: one ScaleTransitionPagerTitleView per title (a tap
 * turns the pager to it) over a rounded line indicator. The navigators set the look.
 */
class TitleTabAdapter extends CommonNavigatorAdapter {

    private final ViewPager viewPager;
    private final List<? extends CharSequence> titles;
    private final int normalColor;
    private final int selectedColor;
    private final int textSize;
    /**
     * 1.0 keeps every title full size; a value below 1 is the size a title shrinks to when its
     * page is not selected.
     */
    private float minScale = 1.0f;
    private int paddingDp = 10;
    /** 0: no line. */
    private int lineColor;
    /** 0: the line is as wide as the title text. */
    private int lineWidthDp;

    TitleTabAdapter(Context context, ViewPager viewPager, List<? extends CharSequence> titles,
                    int normalColorRes, int selectedColorRes, int textSize) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.normalColor = ContextCompat.getColor(context, normalColorRes);
        this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
        this.textSize = textSize;
    }

    /**
     * The colour is read from the resource here; a resource whose colour value is 0 (fully
     * transparent) would read as no line in getIndicator.
     */
    TitleTabAdapter line(Context context, int colorRes, int widthDp) {
        lineColor = ContextCompat.getColor(context, colorRes);
        lineWidthDp = widthDp;
        return this;
    }

    TitleTabAdapter scale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    TitleTabAdapter padding(int paddingDp) {
        this.paddingDp = paddingDp;
        return this;
    }

    @Override
    public int getCount() {
        // A null list yields no tabs instead of an exception.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Each call builds a fresh view; index is final so the click listener can capture it.
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, minScale);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        // Starts in the normal colour; the navigator's enter and leave callbacks then blend it
        // toward selectedColor.
        titleView.setTextColor(normalColor);
        titleView.setText(titles.get(index));
        titleView.setTextSize(textSize);
        // Only horizontal padding, converted from dp; it sets the gap between tabs and widens each
        // tab's touch area.
        titleView.setPadding(DisplayUtils.dp2px(paddingDp), 0, DisplayUtils.dp2px(paddingDp), 0);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The navigator still gets an indicator object, but with zero height it draws nothing.
        if (lineColor == 0) {
            indicator.setLineHeight(0);
            return indicator;
        }
        // Example: a width of 20 gives a 20 dp line under the title; a width of 0 falls to
        // wrap-content mode, so the line matches the title text.
        if (lineWidthDp > 0) {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(DisplayUtils.dp2px(lineWidthDp));
        } else {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        }
        indicator.setLineHeight(DisplayUtils.dp2px(3));
        // A radius of half the 3 dp height gives fully rounded ends.
        indicator.setRoundRadius(DisplayUtils.dp2px(1.5f));
        indicator.setColors(lineColor);
        return indicator;
    }
}
