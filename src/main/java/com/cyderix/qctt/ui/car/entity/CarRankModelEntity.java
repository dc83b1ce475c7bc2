/*
 * A series entry in a ranking: everything from CarModelEntity plus the ranking value, launch time
 * and a new-arrival tag, all read-only strings.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 排行榜车系
 */
public class CarRankModelEntity extends CarModelEntity {
    private String value;    //榜单数值：销量、续航、热度
    private String saleTime;    //上市时间
    private String tag;    //上新标签：新增车款、改款车型、换代车型…

    public String getValue() {
        return value;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public String getTag() {
        return tag;
    }
}
