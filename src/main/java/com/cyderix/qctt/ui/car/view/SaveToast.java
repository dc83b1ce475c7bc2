/*
 * Shows a short toast whose custom layout carries the message and places it near the vertical
 * middle of the screen.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.qctt.R;

/**
 * 类描述：保存Toast
 */

public class SaveToast {

    public static void showToast(Context context, String msg) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_save_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.tv_message);
        text.setText(msg);
        Toast toast = new Toast(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // Measuring with 0, 0 (unspecified) gives the text's natural height; for example, a 1920
        // px display and 60 px text put the toast 900 px from the top.
        text.measure(0, 0);
        int offSet = text.getMeasuredHeight();
        toast.setGravity(Gravity.TOP, 0, height / 2 - offSet);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
