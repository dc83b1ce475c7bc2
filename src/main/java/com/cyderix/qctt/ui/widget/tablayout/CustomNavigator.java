package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;

/**
 * 视频栏目tab: scrolling titles that grow when selected, over a line as wide as the text.
 */
public class CustomNavigator extends CommonNavigator {

    public CustomNavigator(Context context, ViewPager viewPager, CharSequence[] titles) {
        super(context);
        setAdapter(new TitleTabAdapter(context, viewPager, Arrays.asList(titles), R.color.text_main_title_gray, R.color.black, 16).scale(0.9f).line(context, R.color.app_main_color, 0));
    }
}
