/*
 * Groups DetailLabelEntity items into a category list and a brand list. Both start null, and the
 * setters replace them whole rather than merge.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;

import java.util.List;

public class FollowLabel {

    private List<DetailLabelEntity> category;
    private List<DetailLabelEntity> brand;

    public List<DetailLabelEntity> getCategory() {
        return category;
    }

    public void setCategory(List<DetailLabelEntity> category) {
        this.category = category;
    }

    public List<DetailLabelEntity> getBrand() {
        return brand;
    }

    public void setBrand(List<DetailLabelEntity> brand) {
        this.brand = brand;
    }
}
