package com.cyderix.qctt.util;

import android.text.TextUtils;

import com.cyderix.qctt.cache.sp.AppSpHelper;

import java.util.UUID;

public class DeviceUtils {

    /**
     * An id for this installation: made once as a random UUID and kept in the app preferences, so
     * every request sends the same value. Never null.
     */
    public static String getDeviceId() {
        String deviceId = AppSpHelper.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            AppSpHelper.saveDeviceId(deviceId);
        }
        return deviceId;
    }
}
