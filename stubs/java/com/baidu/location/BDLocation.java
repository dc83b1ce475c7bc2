// Plain stand-in for Baidu location (com.baidu.location, a location service, not rebuilt here).
package com.baidu.location;

/**
 * One location fix. The stand-in's fix is read from Java system properties stub.location.city,
 * stub.location.province, stub.location.lat and stub.location.lng (default: Beijing).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final String city = System.getProperty("stub.location.city", "北京市");
    private final String province = System.getProperty("stub.location.province", "北京市");
    private final double latitude = Double.parseDouble(System.getProperty("stub.location.lat", "39.9042"));
    private final double longitude = Double.parseDouble(System.getProperty("stub.location.lng", "116.4074"));

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddrStr() {
        return city.equals(province) ? city : province + city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
