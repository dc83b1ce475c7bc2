/*
 * Read-only header data for a series detail page: name, sale status, whether the user has
 * collected it, brand, country and type, reference and official prices, class rank, comment count,
 * engine and gearbox text, and keywords. Status is a string, and "2" is the only value given a
 * meaning.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车系详情 车系信息
 */
public class CarModelInfo {
    private String name;    //车系名称
    private String status;    //2 停售
    /**
     * A plain boolean, so it reads as false whenever it was not filled.
     */
    private boolean collect;    //是否已收藏
    private String brand_name;
    private String model_country;
    private String model_type;
    private String refer_price;    //参考价
    private String official_price;    //官方指导价
    private String modelRank;    //同级排名
    private String commentNum;    //评论数
    private String motor_list;    //发动机/变速箱
    /**
     * Never assigned here, so it is null unless filled; no empty list is put in its place.
     */
    private List<CarHomeKeywordEntity> aciKeyWordList;    //关键词

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getModel_country() {
        return model_country;
    }

    public String getModel_type() {
        return model_type;
    }

    public String getRefer_price() {
        return refer_price;
    }

    public String getOfficial_price() {
        return official_price;
    }

    public String getModelRank() {
        return modelRank;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getMotor_list() {
        return motor_list;
    }

    public List<CarHomeKeywordEntity> getAciKeyWordList() {
        return aciKeyWordList;
    }
}
