/*
 * Extends the generic Pager with two DetailLabelEntity lists, category and brand, exposed through
 * plain getters and setters with no validation.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;

import java.util.List;

public class SubscribeNewsPager<T> extends Pager<T> {

    private List<DetailLabelEntity> category;
    private List<DetailLabelEntity> brand;

    public List<DetailLabelEntity> getCategory() {
        return category;
    }

    public void setCategory(List<DetailLabelEntity> category) {
        // Stores the given reference as is, so a null passed here comes back from getCategory.
        this.category = category;
    }

    public List<DetailLabelEntity> getBrand() {
        return brand;
    }

    public void setBrand(List<DetailLabelEntity> brand) {
        this.brand = brand;
    }
}
