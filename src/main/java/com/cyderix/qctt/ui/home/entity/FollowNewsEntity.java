package com.cyderix.qctt.ui.home.entity;

/**
 * An item of the follow feed: a news item of a followed author, or (by style) a card of articles or
 * of recommended authors.
 */
public class FollowNewsEntity extends CommonNewsEntity {
}
