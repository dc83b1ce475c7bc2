package com.cyderix.qctt.ui.me.entity;

import com.cyderix.qctt.ui.home.entity.NoReadNewsEntity;

/**
 * 我的收藏 实体
 */
public class MyCollectionEntity extends NoReadNewsEntity {}
