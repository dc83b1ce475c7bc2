// Plain stand-in for Baidu location (com.baidu.location, a location service, not rebuilt here).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
