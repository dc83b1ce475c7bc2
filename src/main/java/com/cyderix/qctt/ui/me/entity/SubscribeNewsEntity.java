package com.cyderix.qctt.ui.me.entity;

import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

/**
 * desc  : 订阅文章列表实体类
 */
public class SubscribeNewsEntity extends CommonNewsEntity {

}
