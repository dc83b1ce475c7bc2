package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;

/**
 * 头条客主页tab: titles spread over the bar, over a line as wide as the text.
 */
public class NewsTtkNavigator extends CommonNavigator {

    public NewsTtkNavigator(Context context, ViewPager viewPager, CharSequence[] titles) {
        super(context);
        setAdjustMode(true);
        setAdapter(new TitleTabAdapter(context, viewPager, Arrays.asList(titles), R.color.text_gray, R.color.black, 16).line(context, R.color.app_main_color, 0));
    }
}
