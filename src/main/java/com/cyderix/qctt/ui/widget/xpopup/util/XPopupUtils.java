/*
 * Converts dp to whole pixels by screen density, rounding to nearest: 30dp at density 2.75 gives
 * 83.
 */
package com.cyderix.qctt.ui.widget.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
