/*
 * One style used in color filtering, with its ID, name and the IDs of the colors it offers, all
 * read-only.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车款（颜色筛选）
 */
public class CarStyleEntity {
    private String id;
    private String name;
    private List<String> colorIdList;    //该车款有的颜色

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getColorIdList() {
        return colorIdList;
    }
}
