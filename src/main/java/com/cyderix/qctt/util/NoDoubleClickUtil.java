/*
 * Reports whether a tap comes within 500 ms of the previous one, using one time stamp shared by
 * all callers under the class lock.
 */
package com.cyderix.qctt.util;

/**
 * 屏蔽双击
 * 
 */
public class NoDoubleClickUtil {

	private static long         lastClickTime;

	private static final int SPACE_TIME = 500;

    /**
     * 判断是否是重复点击
     * @return 是否是重复点击
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClickable;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClickable = false;
        } else {
            isClickable = true;
        }
        // The stamp updates on every call, so taps 400 ms apart keep returning true. The first
        // call, measured against zero, returns false.
        lastClickTime = currentTime;
        return isClickable;
    }
}
