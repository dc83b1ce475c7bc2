/*
 * Keeps video-screen state through SharePreferUtil: the last selected tab index, defaulting to 0,
 * and the discovery page as a string, defaulting to "1".
 */
package com.cyderix.qctt.cache.sp;

public class VideoSpHelper {

    /**
     * 视频页 最后tab-index
     * @param index
     */
    public static void saveLastTabIndex(int index) {
        SharePreferUtil.put(SpConstant.KEY_LAST_TAB_INDEX_VIDEO,index);
    }
    public static int getLastTabIndex() {
        return (int) SharePreferUtil.get(SpConstant.KEY_LAST_TAB_INDEX_VIDEO,0);
    }

    public static void saveFindVideoPage(String page) {
        SharePreferUtil.put(SpConstant.KEY_VIDEO_FIND_PAGE,page);
    }

    public static String getFindVideoPage() {
        return (String) SharePreferUtil.get(SpConstant.KEY_VIDEO_FIND_PAGE,"1");
    }
}
