/*
 * Holds a subscribed keyword: id, display name, type and group name. All are strings, so the brand
 * check compares type with the text "0".
 */
package com.cyderix.qctt.ui.me.entity;

/**
 * 订阅的关键词，type "0" 为品牌
 */
public class MySubscribeEntity {

    private String keyword_id;
    private String name;
    private String type;
    private String group_name;

    public String getKeyword_id() {
        return keyword_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getGroup_name() {
        return group_name;
    }
}
