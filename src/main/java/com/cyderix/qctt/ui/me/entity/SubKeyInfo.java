package com.cyderix.qctt.ui.me.entity;

/**
 * desc  : 订阅的关键词信息
 */
public class SubKeyInfo {

    public String keyword_id; // 关键词id
    public String name; // 关键字名称
    public String pic; // 关键词图标
    public String firstname; // 关键词首字母拼音
    /**
     * Both flags are the strings "0" or "1", compared as text.
     */
    public String type; // 是否可以删除，1可以，0不可以
    public String is_follow; // 是否订阅，0未订阅，1已订阅
}
