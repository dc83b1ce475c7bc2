/*
 * Gets a location fix in two steps. requestLocation asks for fine and coarse location, and only
 * when they are granted does startLocation build a Baidu LocationClient. The client is set to high
 * accuracy with address lookup. Its first callback stops the client, then either stores the
 * coordinates and reports the fix or reports a failure code. A denial reports
 * ERROR_PERMISSION_DENIED and no client is started.
 */
package com.cyderix.qctt.util;

import android.Manifest;
import android.content.Context;

import com.andsync.xpermission.XPermissionUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.util.permission.RequestCode;

/**
 * One location fix through Baidu location, after asking for the location permission. A fix is
 * also kept as the app's last known longitude and latitude (CitySpHelper).
 */
public class LocationUtils {

    /**
     * Failure code when the location permission is refused; other failures pass Baidu's location
     * type.
     */
    public static final int ERROR_PERMISSION_DENIED = -1;

    public interface LocationResultListener {
        void onLocationResult(BDLocation location);

        void onLocationFailure(int code);
    }

    /**
     * The outcome arrives later through the listener, not as a return value.
     */
    public static void requestLocation(final Context context, final LocationResultListener listener) {
        XPermissionUtils.requestPermissions(context, RequestCode.LOCATION, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        }, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                startLocation(context, listener);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                listener.onLocationFailure(ERROR_PERMISSION_DENIED);
            }
        });
    }

    private static void startLocation(Context context, final LocationResultListener listener) {
        // The application context is used so the client keeps no reference to the caller's
        // activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's coordinate system, so the stored and reported longitude and latitude
        // are in it.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The listener is removed and the client stopped on the first result, so this
                // listener gets no later updates.
                client.unRegisterLocationListener(this);
                client.stop();
                // 61 is a GPS fix, 161 a network fix; other types are errors.
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    CitySpHelper.setLongitude(String.valueOf(location.getLongitude()));
                    CitySpHelper.setLatitude(String.valueOf(location.getLatitude()));
                    listener.onLocationResult(location);
                } else {
                    // A null location is reported as code 0.
                    listener.onLocationFailure(location != null ? location.getLocType() : 0);
                }
            }
        });
        // Started only after the options and the listener are set, so the first result reaches
        // this callback.
        client.start();
    }
}
