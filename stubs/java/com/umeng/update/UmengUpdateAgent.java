// Plain stand-in for Umeng's update agent (com.umeng.update, an update-check service, not rebuilt here).
package com.umeng.update;

import android.content.Context;

/** No update server is asked; the app is taken to be the newest, so update() shows nothing. */
public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }
}
