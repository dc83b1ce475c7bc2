/*
 * Header media for a series detail page: an array of image URLs, the total picture count as a
 * string, and a VideoInfo.
 */
package com.cyderix.qctt.ui.car.entity;

import com.cyderix.qctt.ui.video.entity.VideoInfo;

/**
 * 车系详情 头部图片、视频
 */
public class CarHomeTopEntity {
    private String[] img;    //头图
    private String num;    //图片数量
    private VideoInfo video;    //视频

    public String[] getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public VideoInfo getVideo() {
        return video;
    }
}
