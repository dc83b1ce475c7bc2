/*
 * Groups a brand's series under one group name; the nested CarModelBean reuses CarModelEntity and
 * adds underscore-named getters and a group name.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 品牌下按厂商（分组）列出的车系
 */
public class CarSeriesEntity {
    private String name;    //分组名称（厂商、车型类型）
    private List<CarModelBean> arr;    //车系列表

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CarModelBean> getArr() {
        return arr;
    }

    /**
     * 分组中的车系；旧页面按 model_id、model_name 取值，与 CarModelEntity 是同一数据
     */
    public static class CarModelBean extends CarModelEntity {
        public String group_name;    //所属分组名称，由页面填入

        public String getModel_id() {
            return getModelId();
        }

        public String getModel_name() {
            return getModelName();
        }
    }
}
