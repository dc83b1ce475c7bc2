/*
 * Integer constants for rank periods and rank page kinds; both groups reuse the values 1 and 2.
 */
package com.cyderix.qctt.ui.home.entity;

public interface TtkRankType {

    int TYPE_MONTH = 1;
    int TYPE_ALL = 2;
    //  1,文章排行   2,视频排行
    int PAGE_TYPE_ARTICLE = 1;
    int PAGE_TYPE_VIDEO = 2;
    int PAGE_TYPE_ALL = 3;
    int PAGE_TYPE_ENERGY = 4;
}
