/*
 * Carries a title, a count and a score as public string fields.
 */
package com.cyderix.qctt.ui.me.entity;

public class DayScoreEntity {
    /**
     * 标题
     */
    public String sitle;
    /**
     * 积分数目
     */
    public String num;
    /**
     * 积分
     */
    public String score;
}
