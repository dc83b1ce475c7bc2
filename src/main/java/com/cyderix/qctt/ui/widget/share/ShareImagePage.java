/*
 * Integer constants 0, 1 and 2, one for each page kind named below.
 */
package com.cyderix.qctt.ui.widget.share;

public interface ShareImagePage {
    /**
     * 车榜，热搜
     */
    int RANK = 0;
    /**
     * 车型
     */
    int CAR_DETAIL = 1;

    /**
     * 海报
     */
    int POSTER = 2;
}
