/*
 * Holds server endpoint paths as string constants; each is a relative path with no leading slash,
 * such as Video/ttkList.
 */
package com.cyderix.qctt.http;

/**
 * 专门记录端接口方法的类
 */

public interface Func {

    String TTK_AUTHER_LIST_URL = "Userttk/getThirdPartyUserList";//获取ttk作者列表
    String VIDEO_TTKLIST = "Video/ttkList";//ttk作者分类
    String VIDEO_TTK_VIDEO_LIST = "Video/ttkVideoList";//ttk作者下的视频列表
    String VIDEO_GOCHANNEL_LIST = "Video/goChannelList";//视频所属频道游记分类
    String VIDEO_CHANNEL_VIDEO_LIST = "videoClass/channelVideoList";//视频所属二级频道下的视频列表
    String MY_AUTHOR_LIST = "Author/getMyAuthorList";//我的作者列表
    String SCREEN_CAR = "NewappCar/searchcarlist";//车辆筛选接口
    String CAR_CONDITION_SCREEN = "NewappCar/getconditionlist";//车辆筛选条件接口

}
