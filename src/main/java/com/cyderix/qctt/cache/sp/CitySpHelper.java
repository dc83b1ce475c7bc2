/*
 * Keeps the user's chosen province beside the detected local province and decides which one to
 * return. setSelectedProvince and resetLocalProvince toggle a flag. getProVince returns the saved
 * chosen name while that flag is true, and the local one otherwise. Other flags cover the location
 * dialog, a changed-city marker and a home-data refresh marker. Longitude and latitude are stored
 * as strings, "" when none is saved.
 */
package com.cyderix.qctt.cache.sp;

/**
 * Desction:城市缓存
 */
public class CitySpHelper {


    /**
     * 存储当前选择的城市
     *
     * @param provinceName
     */
    public static void saveSelectProvince(String provinceName) {

        // Saving the name alone does not make it active; setSelectedProvince must also be called
        // before getProVince returns it.
        SharePreferUtil.put(SpConstant.KEY_SEL_PROVINCE_NAME, provinceName);
    }

    /**
     * 获取当前选择的城市名称
     *
     * @return
     */
    public static String getSelectProvince() {
        return (String) SharePreferUtil.get(SpConstant.KEY_SEL_PROVINCE_NAME, "");
    }

    /**
     * 标记更改城市
     */
    public static void setSelectedProvince() {
        SharePreferUtil.put(SpConstant.KEY_IS_SEL_PROVINCE, true);
    }

    /**
     * 重置城市
     */
    public static void resetLocalProvince() {
        // Only clears the flag; the chosen name stays saved and is used again after
        // setSelectedProvince.
        SharePreferUtil.put(SpConstant.KEY_IS_SEL_PROVINCE, false);
    }

    /**
     * 判断是否重新切换城市
     */
    public static boolean isSelectedProvince() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_IS_SEL_PROVINCE, false);
    }

    /**
     * 存储当前城市
     *
     * @param cityName
     */
    public static void setLocalProvince(String cityName) {
        SharePreferUtil.put(SpConstant.KEY_CURRENT_PROVINCE, cityName);
    }

    public static String getLocalProvince() {

        // Falls back to the fixed text "本地" when no local province has been stored.
        return (String) SharePreferUtil.get(SpConstant.KEY_CURRENT_PROVINCE, "本地");
    }

    /**
     * 已选择城市时返回所选城市，否则返回当前城市
     *
     * @return
     */
    public static String getProVince() {
        // For example, after saveSelectProvince("A") and setSelectedProvince() this returns "A".
        // After resetLocalProvince() it returns getLocalProvince(), even though "A" is still
        // saved.
        if (CitySpHelper.isSelectedProvince()) {
            return CitySpHelper.getSelectProvince();
        }
        return CitySpHelper.getLocalProvince();
    }

    /**
     * @param state true 显示  false 不显示
     */
    public static void setShowLocationDialog(boolean state) {
        SharePreferUtil.put(SpConstant.KEY_SHOW_LOCATION_DIALOG, state);
    }

    /**
     * @return true 显示  false 不显示
     */
    public static boolean isShowLocationDialog() {
        // Defaults to true, so the dialog counts as enabled until false is stored.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_SHOW_LOCATION_DIALOG, true);
    }


    public static boolean isSelectCityChanged() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_SELECT_CITY_CHANGED, false);
    }


    public static void setSelectCityChanged(boolean state) {
        SharePreferUtil.put(SpConstant.KEY_SELECT_CITY_CHANGED, state);
    }

    public static boolean canRefresh() {
        // Returns false until setShouldRefresh(true) runs, and stays set until false is written
        // again.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_REFRESH_HOME_DATA,false);
    }

    public static void setShouldRefresh(boolean refresh) {
         SharePreferUtil.put(SpConstant.KEY_REFRESH_HOME_DATA,refresh);
    }

    public static void setLongitude(String longitude) {
        SharePreferUtil.put(SpConstant.KEY_LONGITUDE, longitude);
    }

    public static String getLongitude() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LONGITUDE, "");
    }

    public static void setLatitude(String latitude) {
        SharePreferUtil.put(SpConstant.KEY_LATITUDE, latitude);
    }

    public static String getLatitude() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LATITUDE, "");
    }
}
