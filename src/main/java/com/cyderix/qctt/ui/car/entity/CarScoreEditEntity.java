/*
 * Holds the user's own car review, published or draft, with six item scores and the text, all as
 * strings. The scores and text have setters so they can be edited, while the ID, author fields and
 * type are read-only. isDraft derives the state from type.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 我的评车（草稿或已发布）
 */
public class CarScoreEditEntity {
    private String commentId;
    private String avatar;
    private String nickname;
    private String description;
    private String type;    //1 已发布，2 草稿
    private String faceScore;
    private String powerScore;
    private String spaceScore;
    private String manipulateScore;
    private String configureScore;
    private String oilConsumptionScore;
    private String content;

    public String getCommentId() {
        return commentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }

    public String getFaceScore() {
        return faceScore;
    }

    /**
     * No range or format check happens here; the string is stored as given, and the other score
     * setters behave the same way.
     */
    public void setFaceScore(String faceScore) {
        this.faceScore = faceScore;
    }

    public String getPowerScore() {
        return powerScore;
    }

    public void setPowerScore(String powerScore) {
        this.powerScore = powerScore;
    }

    public String getSpaceScore() {
        return spaceScore;
    }

    public void setSpaceScore(String spaceScore) {
        this.spaceScore = spaceScore;
    }

    public String getManipulateScore() {
        return manipulateScore;
    }

    public void setManipulateScore(String manipulateScore) {
        this.manipulateScore = manipulateScore;
    }

    public String getConfigureScore() {
        return configureScore;
    }

    public void setConfigureScore(String configureScore) {
        this.configureScore = configureScore;
    }

    public String getOilConsumptionScore() {
        return oilConsumptionScore;
    }

    public void setOilConsumptionScore(String oilConsumptionScore) {
        this.oilConsumptionScore = oilConsumptionScore;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stored as given, null included.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDraft() {
        // Anything other than exactly "1" counts as a draft, so "1" gives false while "2", null or
        // any other value gives true.
        return !"1".equals(type);
    }
}
