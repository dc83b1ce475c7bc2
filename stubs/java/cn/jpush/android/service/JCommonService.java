// Plain stand-in for JPush (Jiguang push, a push service, not rebuilt here).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the app extends for the SDK's process; the stand-in runs nothing in it. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
