package com.cyderix.qctt.ui.app.entity;

/**
 * A city, as the city list and the located-city request give it.
 */
public class CityEntity {

    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
