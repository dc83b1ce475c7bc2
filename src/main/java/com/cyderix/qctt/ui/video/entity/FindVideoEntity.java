/*
 * Holds one page of video discovery data: the page number kept as a String, carousel focus items,
 * several lists of news entries and one list of recommended authors. It has no logic of its own,
 * and every field starts out null until its setter is called, so a reader must check each list
 * before use.
 */
package com.cyderix.qctt.ui.video.entity;

import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

import java.util.List;

public class FindVideoEntity {

    /**
     * 当前页码
     */
    private String page;

    /**
     * 焦点图
     */
    private List<FocusEntity> carousel;

    private List<CommonNewsEntity> goThisList;

    private List<CommonNewsEntity> ttkVideoList;

    /**
     * Unlike the neighbouring lists, this one holds RecommendAuthorEntity items rather than news
     * entries.
     */
    private List<RecommendAuthorEntity> ttkList;

    /**
     * 本周排行
     */
    private List<CommonNewsEntity> weekTopList;

    public List<FocusEntity> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<FocusEntity> carousel) {
        this.carousel = carousel;
    }

    public List<CommonNewsEntity> getGoThisList() {
        return goThisList;
    }

    public void setGoThisList(List<CommonNewsEntity> goThisList) {
        this.goThisList = goThisList;
    }

    public List<CommonNewsEntity> getTtkVideoList() {
        return ttkVideoList;
    }

    public void setTtkVideoList(List<CommonNewsEntity> ttkVideoList) {
        this.ttkVideoList = ttkVideoList;
    }

    public List<RecommendAuthorEntity> getTtkList() {
        return ttkList;
    }

    public void setTtkList(List<RecommendAuthorEntity> ttkList) {
        this.ttkList = ttkList;
    }

    public List<CommonNewsEntity> getWeekTopList() {
        return weekTopList;
    }

    public void setWeekTopList(List<CommonNewsEntity> weekTopList) {
        this.weekTopList = weekTopList;
    }

    /**
     * The page number stays a String as stored, so any arithmetic on it needs a parse first.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
