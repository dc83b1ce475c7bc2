/*
 * Score summary for a series compared with its class: class size and rank, lowest and highest
 * class scores as floats, participant and review counts, and a list of per-item scores, all
 * read-only.
 */
package com.cyderix.qctt.ui.car.entity;

import java.util.List;

/**
 * 车系评分
 */
public class CarModelFraction {
    private String modelNum;    //同级车数量
    private String modelRank;    //同级排名
    private float minScore;    //同级最低分
    private float maxScore;    //同级最高分
    private String userNum;    //参与人数
    private String commentNum;    //评车数量
    private List<ConfigureScore> score;    //各项评分

    public String getModelNum() {
        return modelNum;
    }

    public String getModelRank() {
        return modelRank;
    }

    public float getMinScore() {
        return minScore;
    }

    public float getMaxScore() {
        return maxScore;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<ConfigureScore> getScore() {
        return score;
    }
}
