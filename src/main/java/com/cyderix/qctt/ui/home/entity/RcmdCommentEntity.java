/*
 * Bundles one page of comments with its paging flag and comment count. Beside them it carries
 * recommended cars, car models, news items and labels. hasNextPage is kept as an int and read
 * through a boolean helper, where only 1 means another page exists.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.ui.community.entity.RcmdCarEntity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;

import java.util.List;

/**
 * 推荐评论信息
 */
public class RcmdCommentEntity {

    private List<CommentEntity> list;
    /**
     * 1 means more pages; any other value, 0 included, makes hasNextPage() false.
     */
    private int hasNextPage;
    /**
     * Stored as a string and returned unchanged, with no blanking of "0".
     */
    private String commentCount;
    private List<RcmdCarEntity> rcmdCarList;
    private List<NewCarEntity> carList;

    private List<CommonNewsEntity> rcmdNewsList;
    private List<DetailLabelEntity> label;

    public List<CommonNewsEntity> getRcmdNewsList() {
        return rcmdNewsList;
    }

    public List<NewCarEntity> getCarList() {
        return carList;
    }

    public void setCarList(List<NewCarEntity> carList) {
        this.carList = carList;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setRcmdNewsList(List<CommonNewsEntity> rcmdNewsList) {
        this.rcmdNewsList = rcmdNewsList;
    }

    public List<RcmdCarEntity> getRcmdCarList() {
        return rcmdCarList;
    }

    public void setRcmdCarList(List<RcmdCarEntity> rcmdCarList) {
        this.rcmdCarList = rcmdCarList;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public boolean hasNextPage() {
        // The field and this method share a name. getHasNextPage returns the raw code and this
        // method the boolean.
        return hasNextPage == 1;
    }

    public List<DetailLabelEntity> getLabel() {
        return label;
    }

    public void setLabel(List<DetailLabelEntity> label) {
        this.label = label;
    }
}
