/*
 * Wraps a ViewPager's titles into a TitleTabAdapter and installs it, so the navigator is ready
 * once constructed; both title forms reach the same list-based constructor.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;
import java.util.List;

/**
 * 车型/结果页tab: scrolling titles over a short brand-colour line.
 */
public class CarDetailNavigator extends CommonNavigator {

    public CarDetailNavigator(Context context, ViewPager viewPager, CharSequence[] titles) {
        this(context, viewPager, Arrays.asList(titles));
    }

    public CarDetailNavigator(Context context, ViewPager viewPager, List<? extends CharSequence> titles) {
        super(context);
        // Titles are 15 sp and blend from text_black to the app colour; the 20 dp width puts the
        // indicator in exact-width mode.
        setAdapter(new TitleTabAdapter(context, viewPager, titles, R.color.text_black, R.color.app_main_color, 15).line(context, R.color.app_main_color, 20));
    }
}
