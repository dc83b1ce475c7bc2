package com.cyderix.qctt.ui.home.entity;

/**
 * 头条客排行榜中的一位作者. updateType: 1 and 2 show updateCount (rising, falling), 3 new on the
 * list, 0 unchanged.
 */
public class AuthorRankEntity extends AuthorInfoEntity {

    private String ranking;
    private String score;
    private int updateType;
    private String updateCount;

    public String getRanking() {
        return ranking;
    }

    public String getScore() {
        return score;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateCount() {
        return updateCount;
    }
}
