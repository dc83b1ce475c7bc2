// Plain stand-in for Geetest OneLogin (carrier one-tap sign-in, a sign-in service, not rebuilt here).
package com.geetest.common.support;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }
}
