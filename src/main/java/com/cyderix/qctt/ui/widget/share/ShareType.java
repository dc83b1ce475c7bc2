/*
 * String codes "1" to "15" for the kinds of content that can be shared, in the order given in the
 * comment. Because they are strings, compare them with equals, not ==.
 */
package com.cyderix.qctt.ui.widget.share;

/**
 * 分享类型定义
 */
public interface ShareType {
    //1 : 新闻详情, 2【直播频道】 新闻专题，3【直播频道】中策文章，4 【直播频道】中策战报，
    // 5【直播频道】中策直播，6新闻版视频详情，7专题详情，8 【直播频道】中策直播下的新闻，
    //9直播预告，10直播回放,11车型详情, 12APP分享, 13 短视频，14 小视频，15 栏目详情

    String NEWS_DETAIL = "1";
    String NEWS_ZHUANTI = "2";
    String ZHONGCE_ARTICLE = "3";
    String ZHONGCE_ACTION = "4";
    String ZHONGCE_ZHIBO = "5";
    String VIDEO_DETAIL = "6";
    String XUANTI_DETAIL = "7";
    String ZHONGCE_ZHIBO_NEWS = "8";
    String VIDEO_LIVE_PRE = "9";
    String VIDEO_REWIND = "10";
    String CAR_MODEL = "11";
    String APP_SHARE = "12";
    String SHORT_VIDEO = "13";
    String MICRO_NEWS = "14";
    String COLUMN_DETAIL = "15";
}
