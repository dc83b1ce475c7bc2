/*
 * Read-only holder for one keyword title shown on a series detail page.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车系详情 关键词
 */
public class CarHomeKeywordEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
