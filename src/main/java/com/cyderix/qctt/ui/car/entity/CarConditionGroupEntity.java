/*
 * Models one selectable option of the car chooser, optionally holding sub-options in list.
 * Selection is read from the children when there are any and from the option's own select flag
 * only when there are none; hasSelect and getSelectTypeList follow that rule, and clearSelect
 * resets both levels. The group and position fields record the owning root condition and where the
 * option sits in it.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车条件：条件项（可含子条件）。根条件 CarConditionRootEntity 持有一组本类，本类的子条件为 CarConditionChildEntity
 */
public class CarConditionGroupEntity {
    private int id;
    private String type;    //提交给服务器的条件值
    private String name;    //显示名称
    private String showName;    //已选标签上显示的名称（自定义价格等）
    private boolean select;    //是否选中
    private boolean open;    //子条件是否展开
    private String groupName;    //所属根条件名称
    private String groupType;    //所属根条件类型
    private int groupPosition;
    private int childPosition;
    /**
     * Never assigned in this class, so it stays null unless filled; every method here checks for
     * null before using it.
     */
    private List<CarConditionChildEntity> list;    //子条件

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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public List<CarConditionChildEntity> getList() {
        return list;
    }

    /**
     * A plain option: groupName, groupType and positions keep their defaults and list stays null,
     * so getSelectTypeList uses the option's own flag.
     */
    public CarConditionGroupEntity(String type, String name, boolean select) {
        this.type = type;
        this.name = name;
        this.select = select;
    }

    public CarConditionGroupEntity(String type, String name, boolean select, String groupName) {
        this(type, name, select);
        this.groupName = groupName;
    }

    /**
     * The numeric type is stored as its decimal string, so type 3 becomes "3", matching the String
     * type used by the other constructors; select starts false.
     */
    public CarConditionGroupEntity(int id, int type, String name) {
        this.id = id;
        this.type = String.valueOf(type);
        this.name = name;
    }

    /**
     * 子条件中是否有选中的
     */
    public boolean hasSelect() {
        // Only children count: the option's own select flag is ignored, so an option with no
        // children always returns false.
        if (list != null) {
            for (CarConditionChildEntity child : list) {
                if (child.isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 已选条件值：有子条件时为选中的子条件，否则为自身（选中时）
     */
    public List<String> getSelectTypeList() {
        List<String> selectList = new ArrayList<>();
        // An empty child list is treated like no list, so an option with an empty list still
        // reports its own type when selected.
        if (list != null && list.size() > 0) {
            for (CarConditionChildEntity child : list) {
                if (child.isSelect()) {
                    // Types are collected in list order; for example, children with types "1", "2"
                    // and "3" where the first and third are selected give ["1", "3"].
                    selectList.add(child.getType());
                }
            }
        } else if (select) {
            // With nothing selected the result is an empty list rather than null, so callers can
            // iterate it without a check.
            selectList.add(type);
        }
        return selectList;
    }

    /**
     * 取消自身及子条件的选中
     */
    public void clearSelect() {
        // The own flag is cleared even when children exist and getSelectTypeList would not read
        // it.
        select = false;
        if (list != null) {
            for (CarConditionChildEntity child : list) {
                child.setSelect(false);
            }
        }
    }
}
