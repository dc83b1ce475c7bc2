package com.cyderix.qctt.ui.home.entity;

/**
 * Number of new items from followed authors.
 */
public class FollowUpdate {

    private int num;

    public int getNum() {
        return num;
    }
}
