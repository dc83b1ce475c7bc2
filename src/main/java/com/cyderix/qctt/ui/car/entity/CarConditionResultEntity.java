/*
 * Adds the total number of matching series, kept as a string, to the paged list that Pager holds.
 */
package com.cyderix.qctt.ui.car.entity;

import com.cyderix.qctt.http.parser.Pager;

/**
 * 筛选结果：分页车系列表及符合条件的车系总数
 */
public class CarConditionResultEntity<T> extends Pager<T> {
    private String count;

    public String getCount() {
        return count;
    }
}
