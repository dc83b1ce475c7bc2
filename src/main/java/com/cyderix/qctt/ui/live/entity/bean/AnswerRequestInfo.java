/*
 * Pairs a question id with the chosen option's id for submitting one quiz answer.
 */
package com.cyderix.qctt.ui.live.entity.bean;

/**
 * 用户提交的答案
 */
public class AnswerRequestInfo {
    public String questionId;
    public String answerId;
}
