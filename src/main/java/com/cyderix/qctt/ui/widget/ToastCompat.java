package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the app's toasts in one place, so ToastUtils does not depend on how the platform builds
 * them.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
