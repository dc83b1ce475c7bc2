/*
 * Leaf filter option nested under a CarConditionGroupEntity. It adds two image strings, one for
 * the unselected look and one for the selected look. Each constructor passes its name, type,
 * selection or id arguments straight to the group constructor.
 */
package com.cyderix.qctt.ui.car.entity;

public class CarConditionChildEntity extends CarConditionGroupEntity {

    /**
     * 未选中状态图片
     */
    private String unselectedImg;

    /**
     * 选中状态图片
     */
    private String selectedImg;

    public CarConditionChildEntity(String name, String type, boolean isSelect, String image) {
        super(name, type, isSelect);
    }


    public CarConditionChildEntity(String name, String type, boolean isSelect) {
        super(name, type, isSelect);
    }


    public CarConditionChildEntity(int id, int type, String name) {
        super(id, type, name);
    }

    public String getUnselectedImg() {
        return unselectedImg;
    }

    public void setUnselectedImg(String unselectedImg) {
        this.unselectedImg = unselectedImg;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }
}
