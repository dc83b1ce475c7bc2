/*
 * Pairs one question from the live room with the anchor's answer, both as read-only strings.
 */
package com.cyderix.qctt.ui.live.entity;

/**
 * 直播提问及主播的回答
 */
public class LiveQuestionEntity {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
