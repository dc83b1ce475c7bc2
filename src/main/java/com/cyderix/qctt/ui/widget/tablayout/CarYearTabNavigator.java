package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;

/**
 * 年款tab: compact titles in the brand colour when selected, no line (the caller spaces them).
 */
public class CarYearTabNavigator extends CommonNavigator {

    public CarYearTabNavigator(Context context, ViewPager viewPager, CharSequence[] titles) {
        super(context);
        setAdapter(new TitleTabAdapter(context, viewPager, Arrays.asList(titles), R.color.text_gray, R.color.app_main_color, 13).padding(4));
    }
}
