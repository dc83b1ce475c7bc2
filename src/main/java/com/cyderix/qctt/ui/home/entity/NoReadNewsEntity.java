package com.cyderix.qctt.ui.home.entity;

/**
 * 未读消息
 */
public class NoReadNewsEntity extends CommonNewsEntity {
}
