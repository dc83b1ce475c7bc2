/*
 * Holds one process-wide video switch and returns the tab title arrays that match it.
 * saveShowVideo sets the static flag and every getter reads it at call time. The flag starts
 * false, so the no-video titles are returned until saveShowVideo(true) is called.
 */
package com.cyderix.qctt.util;

public class AppSwitchManager {
    private static boolean showVideo;
    private static String[] mainTabTitles = new String[]{"资讯", "视频", "选车", "我的"};
    private static String[] mainTabTitlesNoVideo = new String[]{"资讯", "选车", "我的"};
    private static String[] ttkTabTitles = new String[]{"全部", "文章", "视频", "微头条"};
    private static String[] ttkTabTitlesNoVideo = new String[]{"全部", "文章", "微头条"};
    private static String[] carDetailTabTitles = new String[]{"车型", "视频", "文章", "小视频"};
    private static String[] carDetailTabTitlesNoVideo = new String[]{"车型", "文章"};

    public static boolean showVideo() {
        return showVideo;
    }

    public static void saveShowVideo(boolean showVideo) {
        AppSwitchManager.showVideo = showVideo;
    }

    /**
     * The same shared array is returned on each call, so a caller that changes an element changes
     * it for all later callers.
     */
    public static String[] getMainTabTitles() {
        if (showVideo()) {
            return mainTabTitles;
        } else {
            return mainTabTitlesNoVideo;
        }
    }

    public static String[] getTtkTabTitles() {
        if (showVideo()) {
            return ttkTabTitles;
        } else {
            return ttkTabTitlesNoVideo;
        }
    }

    public static String[] getCarDetailTabTitles() {
        if (showVideo()) {
            return carDetailTabTitles;
        } else {
            return carDetailTabTitlesNoVideo;
        }
    }
}
