/*
 * Array-based form: the titles array is viewed as a list for the adapter, and adjust mode is on
 * before the adapter is set.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;

/**
 * Tabs whose titles spread over the bar, over a short brand-colour line.
 */
public class SimpleNavigator extends CommonNavigator {

    public SimpleNavigator(Context context, ViewPager viewPager, CharSequence[] titles) {
        super(context);
        setAdjustMode(true);
        // No scale is set, so titles keep full size and only their colour changes as pages turn.
        setAdapter(new TitleTabAdapter(context, viewPager, Arrays.asList(titles), R.color.text_gray, R.color.app_main_color, 15).line(context, R.color.app_main_color, 20));
    }
}
