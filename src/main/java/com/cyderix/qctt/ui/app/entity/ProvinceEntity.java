/*
 * Plain holder of one province: its id, its name and the list of its cities, each readable and
 * settable. getCityList returns the stored list itself, so changes made to it show up in this
 * entity.
 */
package com.cyderix.qctt.ui.app.entity;

import java.util.List;

/**
 * A province and its cities; a province without cities is chosen as a whole.
 */
public class ProvinceEntity {

    private String provinceId;
    private String provinceName;
    private List<CityEntity> cityList;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }
}
