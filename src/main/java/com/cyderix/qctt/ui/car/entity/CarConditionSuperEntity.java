/*
 * Groups several root conditions under one block name; only select can change, marking the block
 * chosen in the left-hand list.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 选车条件：一组根条件（高级选车的一个条件块，如级别、国别、更多）
 */
public class CarConditionSuperEntity {
    private String name;
    private boolean select;    //左侧列表中是否选中
    private List<CarConditionRootEntity> list;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<CarConditionRootEntity> getList() {
        return list;
    }
}
