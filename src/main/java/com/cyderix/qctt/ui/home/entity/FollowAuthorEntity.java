/*
 * Holds two AuthorInfoEntity lists and a FollowLabel of hot labels as plain fields. Nothing is
 * defaulted, so each getter returns null until set.
 */
package com.cyderix.qctt.ui.home.entity;

import java.util.List;

public class FollowAuthorEntity {

    private List<AuthorInfoEntity> updateList;
    private List<AuthorInfoEntity> recommendList;
    /**
     * Its category and brand lists are read through FollowLabel.
     */
    private FollowLabel hotLabels;

    public List<AuthorInfoEntity> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<AuthorInfoEntity> updateList) {
        this.updateList = updateList;
    }

    public List<AuthorInfoEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<AuthorInfoEntity> recommendList) {
        this.recommendList = recommendList;
    }

    public FollowLabel getHotLabels() {
        return hotLabels;
    }

    public void setHotLabels(FollowLabel hotLabels) {
        this.hotLabels = hotLabels;
    }
}
