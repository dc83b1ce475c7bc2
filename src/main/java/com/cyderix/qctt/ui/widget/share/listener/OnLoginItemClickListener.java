/*
 * Handles taps in a login chooser list shown in a dialog. Position 0 opens LoginActivity.
 * Positions 1, 2 and 3 start WeChat, QQ and Sina Weibo login through MobLoginUtil with the given
 * result listener. Each handled position dismisses the dialog, and any other position does
 * nothing.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.cyderix.qctt.ui.widget.share.MobLoginUtil;

/**
 * 描述: 登录
 */
public class OnLoginItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    private Dialog dialog;
    private BaseLoginResultListener listener;

    public OnLoginItemClickListener(Context context, Dialog dialog, BaseLoginResultListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
            Intent intent = new Intent(context, LoginActivity.class);
            // LoginActivity receives the listener through a static field set before the activity
            // starts. A null listener leaves any earlier value in place.
            if (this.listener != null) {
                LoginActivity.listener = this.listener;
            }
            dialog.dismiss();
            context.startActivity(intent);
            break;

            case 1:
                MobLoginUtil.loginByWechat(listener);
                dialog.dismiss();
                break;
            case 2:
                // QQ dismisses the dialog before login starts, while WeChat and Sina Weibo dismiss
                // it after.
                dialog.dismiss();
                MobLoginUtil.loginByQQ(listener);
                break;

            case 3:
                MobLoginUtil.loginBySina(listener);
                dialog.dismiss();
                break;
        }
    }
}
