/*
 * Shows a short toast with a custom layout and places it so that its bottom edge sits near the
 * vertical middle of the screen.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.qctt.R;

public class HintToast {

  public static void showToast(Context context, String msg) {

    View layout = LayoutInflater.from(context).inflate(R.layout.view_hint_toast, null);
    TextView textView = (TextView) layout.findViewById(R.id.tv_message);
    textView.setText(msg);

    Toast toast = new Toast(context);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int screenHeight = wm.getDefaultDisplay().getHeight();
    // Measuring with unspecified limits gives the text's natural height before the toast is shown.
    textView.measure(0, 0);
    int toastHeight = textView.getMeasuredHeight();

    // 设置toast显示的位置
    toast.setGravity(Gravity.TOP, 0, screenHeight / 2 - toastHeight);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    toast.show();
  }

}
