/*
 * Groups a followed-items list, a car list and two URLs for one screen as a plain holder. Both
 * lists start empty, so their getters return non-null until a setter stores null.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注车型
 */
public class FocusCarEntity {

    /**
     * Initialized here so callers can iterate without a null check when the field is never set.
     */
    private List<FocusEntity> focusList = new ArrayList<>();  //关注列表
    private List<NewCarEntity> carList = new ArrayList<>();   //车型列表

    private String tobeTtkUrl;
    private String rankingListUrl;

    public List<FocusEntity> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<FocusEntity> focusList) {
        this.focusList = focusList;
    }

    public List<NewCarEntity> getCarList() {
        return carList;
    }

    public void setCarList(List<NewCarEntity> carList) {
        this.carList = carList;
    }

    public String getTobeTtkUrl() {
        return tobeTtkUrl;
    }

    public void setTobeTtkUrl(String tobeTtkUrl) {
        this.tobeTtkUrl = tobeTtkUrl;
    }

    public String getRankingListUrl() {
        return rankingListUrl;
    }

    public void setRankingListUrl(String rankingListUrl) {
        this.rankingListUrl = rankingListUrl;
    }
}
