/*
 * Holds one quiz option: its id and text, whether it is correct, and how many users picked it.
 */
package com.cyderix.qctt.ui.live.entity.bean;

/**
 * 答题的一个选项
 */
public class OptionInfo {
    public String answerId;
    public String answerDesc;
    public boolean isCorrect;
    public int userNumber;// 选此项的人数
}
