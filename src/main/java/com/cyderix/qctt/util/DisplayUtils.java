package com.cyderix.qctt.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.cyderix.qctt.app.App;

public class DisplayUtils {

    private static DisplayMetrics getMetrics() {
        return App.getContext().getResources().getDisplayMetrics();
    }

    /**
     * dp to px, rounded: 10dp at density 3 gives 30px.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * getMetrics().density + 0.5f);
    }

    /**
     * sp to px, rounded, following the user's font scale.
     */
    public static int sp2px(float spValue) {
        return (int) (spValue * getMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * Height of the app's window area, without the navigation bar.
     */
    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Full height of the display, system bars included.
     */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 16:9 player height across the full screen width.
     */
    public static int getNormalVideoHeight() {
        return getScreenWidth() * 9 / 16;
    }

    /**
     * 16:9 player height for a list item with 20dp margins on each side.
     */
    public static int getNormalPaddingVideoHeight() {
        return getNormalPaddingVideoHeight(20);
    }

    /**
     * 16:9 player height for the screen width less padding dp on each side.
     */
    public static int getNormalPaddingVideoHeight(int padding) {
        return (getScreenWidth() - 2 * dp2px(padding)) * 9 / 16;
    }

    /**
     * Half the height of a list player; lists autoplay the video whose player lies within this
     * distance of the screen centre.
     */
    public static int getPlayHalfHeight() {
        return getNormalPaddingVideoHeight() / 2;
    }
}
