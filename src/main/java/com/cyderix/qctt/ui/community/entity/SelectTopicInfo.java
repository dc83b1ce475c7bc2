/*
 * Data for a selectable topic label: id, name, intro and image URL.
 */
package com.cyderix.qctt.ui.community.entity;

public class SelectTopicInfo {
    public String id;
    public String title;// 标签名称
    public String intro;// 标签简介
    public String imgurl;// 标签图片
}
