/*
 * Pairs an index letter with the provinces filed under it; both can be set. getProvinceList hands
 * back the stored list itself, not a copy.
 */
package com.cyderix.qctt.ui.app.entity;

import java.util.List;

/**
 * The provinces under one index letter of the province list.
 */
public class ProvinceGroupEntity {

    private String index;
    private List<ProvinceEntity> provinceList;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<ProvinceEntity> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceEntity> provinceList) {
        this.provinceList = provinceList;
    }
}
