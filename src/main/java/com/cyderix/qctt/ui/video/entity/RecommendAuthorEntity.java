/*
 * Adds nothing to AuthorInfoEntity beyond giving recommended authors their own type.
 */
package com.cyderix.qctt.ui.video.entity;

import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

/**
 * 视频——推荐作者实体类
 */
public class RecommendAuthorEntity extends AuthorInfoEntity {

    public RecommendAuthorEntity() {
        super();

    }

}
