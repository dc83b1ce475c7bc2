/*
 * A plain data holder that groups two link strings with two lists of AuthorInfoEntity, each field
 * with its own getter and setter; no field is checked or given a default.
 */
package com.cyderix.qctt.ui.home.entity;

import java.util.List;

public class TtkAuthorEntity {

    private String tobeTtkUrl;//成为头条号的链接
    private String rankingListUrl;//排行榜的链接
    private List<AuthorInfoEntity> rcmdTtkList;//推荐的作者
    private List<AuthorInfoEntity> newTtkList;//最新的作者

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

    public List<AuthorInfoEntity> getRcmdTtkList() {
        return rcmdTtkList;
    }

    public void setRcmdTtkList(List<AuthorInfoEntity> rcmdTtkList) {
        // Fields stay null until set, and the getters return the stored list itself rather than a
        // copy.
        this.rcmdTtkList = rcmdTtkList;
    }

    public List<AuthorInfoEntity> getNewTtkList() {
        return newTtkList;
    }

    public void setNewTtkList(List<AuthorInfoEntity> newTtkList) {
        this.newTtkList = newTtkList;
    }
}
