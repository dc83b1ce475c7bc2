/*
 * One entry in the user's review list: comment ID, series ID and name, and the creation time as an
 * unparsed string, all read-only.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 我的评车
 */
public class MyCarScoreEntity {
    private String commentId;
    private String modelId;
    private String modelName;
    private String createdAt;

    public String getCommentId() {
        return commentId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
