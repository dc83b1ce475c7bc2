/*
 * Holds a live quiz question: its options in display order, the seconds left to answer, and the
 * total number of answerers.
 */
package com.cyderix.qctt.ui.live.entity.bean;

/**
 * 直播答题的题目
 */
public class QuestionInfo {
    public String questionId;
    public String questionTitle;
    public OptionInfo[] options;
    public int remainSeconds;// 答题剩余秒数
    public int totalUserNumber;// 答题总人数
}
