/*
 * A model-year tab with a title and a select flag; both have setters so the tab row can change
 * which entry is marked.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车系详情 年款tab
 */
public class CarDetailYearTabBean {
    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
