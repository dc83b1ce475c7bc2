/*
 * Series card for the car viewing list: title, picture URL and a select flag, the only field that
 * can be set.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 看车 车系
 */
public class CarSeeEntity {
    private String title;
    private String pic;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
