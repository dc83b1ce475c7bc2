// Plain stand-in for Baidu location (com.baidu.location, a location service, not rebuilt here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
