/*
 * Takes its titles as any list of CharSequence and hands them unchanged to the adapter, after
 * turning on adjust mode.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

/**
 * 新车榜tab: titles spread over the bar, over a short brand-colour line.
 */
public class NewCarAdjustNavigator extends CommonNavigator {

    public NewCarAdjustNavigator(Context context, ViewPager viewPager, List<? extends CharSequence> titles) {
        super(context);
        // Adjust mode splits the bar evenly among the tabs; titles are 15 sp, gray turning to the
        // app colour.
        setAdjustMode(true);
        setAdapter(new TitleTabAdapter(context, viewPager, titles, R.color.text_gray, R.color.app_main_color, 15).line(context, R.color.app_main_color, 20));
    }
}
