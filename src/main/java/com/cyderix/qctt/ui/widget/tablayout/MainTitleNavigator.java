/*
 * Constructs a navigator that is not in adjust mode; its only setup is a TitleTabAdapter built
 * from the titles.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;

/**
 * 选车页顶部标题tab: large titles that grow when selected, over a short line.
 */
public class MainTitleNavigator extends CommonNavigator {

    public MainTitleNavigator(Context context, ViewPager viewPager, CharSequence[] titles) {
        super(context);
        // Unselected titles shrink to 80% of 20 sp and turn gray; the selected one returns to full
        // size in black, over a 16 dp line.
        setAdapter(new TitleTabAdapter(context, viewPager, Arrays.asList(titles), R.color.text_main_title_gray, R.color.black, 20).scale(0.8f).line(context, R.color.app_main_color, 16));
    }
}
