/*
 * Top level of the car filter tree: a root with an id, type and name holds groups, and a group may
 * hold child options. Roots sort by ascending id. getSelectTypeList flattens the current
 * selections into type strings.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.ArrayList;
import java.util.List;

public class CarConditionRootEntity implements Comparable<CarConditionRootEntity> {

    private int id;
    private String type;
    private String name;

    private List<CarConditionGroupEntity> list;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CarConditionGroupEntity> getList() {
        return list;
    }

    public void setList(List<CarConditionGroupEntity> list) {
        this.list = list;
    }

    @Override
    public int compareTo(CarConditionRootEntity another) {
        // Sorts ascending by id: a root with id 2 comes before one with id 5, because 2 - 5 is
        // negative.
        return getId() - another.getId();
    }

    /**
     * A group with a non-empty child list reports only its selected children's types, and its own
     * flag is ignored. A group without children reports its own type when it is selected. A null
     * list gives an empty result.
     */
    public List<String> getSelectTypeList() {
        List<String> selectList = new ArrayList<String>();
        if (list != null) {
            for (CarConditionGroupEntity carConditionEntity : list) {
                if (carConditionEntity.getList() != null && carConditionEntity.getList().size() > 0)
                    for (CarConditionChildEntity subEntity : carConditionEntity.getList()) {
                        if (subEntity.isSelect()) {
                            selectList.add(subEntity.getType());
                        }
                    }
                else if (carConditionEntity.isSelect()) {
                    selectList.add(carConditionEntity.getType());
                }
            }
        }
        return selectList;
    }
}
