/*
 * A ViewPager transformer that fades each page by its distance from centre. It cancels the
 * horizontal slide with an opposite X offset and moves the page vertically instead.
 */
package com.cyderix.qctt.ui.video.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 默认的ViewPaper切换动画
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float relative = 0;
        if (0 <= position && position <= 1) {
            // For example, position 0.25 gives alpha 0.75; at or beyond ±1 alpha stays 0.
            relative = 1 - position;
        } else if (-1 < position && position < 0) {
            relative = position + 1;
        }
        page.setAlpha(relative);
        // At position 1 the page is shifted back one width and down one height, so it enters from
        // below.
        page.setTranslationX(page.getWidth() * -position);    //水平平移
        page.setTranslationY(page.getHeight() * position);    //垂直平移
    }
}
