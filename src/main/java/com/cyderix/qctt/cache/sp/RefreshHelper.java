/*
 * Tracks refresh times. Most methods store caller-formatted time strings per channel by adding the
 * channel id to a base key, and return "" when none is saved. saveRefreshTime and needRefresh
 * instead keep a long millisecond timestamp and compare it with a five-minute interval.
 */
package com.cyderix.qctt.cache.sp;

public class RefreshHelper {

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    static long REFRESH_INTERVAL = 5 * 60 * 1000;

    public static void saveLastSearchTime(String time) {

        SharePreferUtil.put(SpConstant.KEY_LAST_SEARCH_TIME, time);

    }

    public static String getLastSearchTime() {

        return (String) SharePreferUtil.get(SpConstant.KEY_LAST_SEARCH_TIME, "");
    }

    public static void saveLastRefreshTime(String channelId, String time) {

        // The channel id is added to the key, so channel "7" uses "last_refresh_time7" and each
        // channel keeps its own value.
        SharePreferUtil.put(SpConstant.KEY_LAST_REFRESH_TIME + channelId, time);

    }

    public static String getLastRefreshTime(String channelId) {

        return (String) SharePreferUtil.get(SpConstant.KEY_LAST_REFRESH_TIME + channelId, "");
    }


    public static void saveUpdateTime(String channelId, String time) {

        SharePreferUtil.put(SpConstant.KEY_HOME_UPDATE_TIME + channelId, time);

    }

    public static String getUpdateTime(String channelId) {

        return (String) SharePreferUtil.get(SpConstant.KEY_HOME_UPDATE_TIME + channelId, "");
    }

    public static void saveRefreshTime(String id) {
        // Stores the current time as a long, so getRefreshTime must read it with a long default
        // for the matching getLong accessor to be used.
        SharePreferUtil.put(SpConstant.KEY_REFRESH_TIME + id, System.currentTimeMillis());
    }

    private static long getRefreshTime(String id) {
        // The 0l default makes SharePreferUtil call getLong; with no saved time it returns 0, so
        // needRefresh is true on first use.
        return (long) SharePreferUtil.get(SpConstant.KEY_REFRESH_TIME + id, 0l);
    }

    public static boolean needRefresh(String id) {
        long currentTime = System.currentTimeMillis();
        long lastRefreshTime = getRefreshTime(id);
        // For example, a time saved at 1,000,000 ms and checked at 1,300,001 ms gives 300,001 >
        // 300,000, so the result is true; checked at exactly 1,300,000 ms it is false.
        return currentTime - lastRefreshTime > REFRESH_INTERVAL;
    }


    public static void saveTtkLastRefreshTime(String channelId, String time) {

        SharePreferUtil.put(SpConstant.KEY_TTK_NEW_LAST_REFRESH + channelId, time);

    }

    public static String getTtkLastRefreshTime(String channelId) {

        return (String) SharePreferUtil.get(SpConstant.KEY_TTK_NEW_LAST_REFRESH + channelId, "");
    }
    public static void saveFollowLastRefreshTime(String channelId, String time) {

        SharePreferUtil.put(SpConstant.KEY_FOLLOW_NEW_LAST_REFRESH + channelId, time);

    }

    public static String getFollowLastRefreshTime(String channelId) {

        return (String) SharePreferUtil.get(SpConstant.KEY_FOLLOW_NEW_LAST_REFRESH + channelId, "");
    }

}
