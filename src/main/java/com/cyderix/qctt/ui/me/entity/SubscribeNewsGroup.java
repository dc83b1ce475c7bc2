/*
 * Adds to a subscribed label today's new-article count, a publish time and the latest articles.
 * Id, name, logo, type and follow state are inherited from DetailLabelEntity, so following works
 * the same as on a plain label.
 */
package com.cyderix.qctt.ui.me.entity;

import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;

import java.util.List;

/**
 * 我订阅的标签及其最新文章
 */
public class SubscribeNewsGroup extends DetailLabelEntity {

    private String num;          //今日新增数
    private String publishTime;
    private List<CommonNewsEntity> list;

    public String getNum() {
        return num;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<CommonNewsEntity> getList() {
        return list;
    }
}
