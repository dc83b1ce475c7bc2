package com.cyderix.qctt.ui.widget.share.listener;

import com.cyderix.qctt.ui.widget.share.ShareInfoBean;

/**
 * 描述: 收藏点赞关联
 */
public interface OnZanCollectListener {

    /**
     * 赞操作
     *
     * @param entity 汽车文章实体类
     */
    void onZanSuccess(final ShareInfoBean entity);

    /**
     * 收藏操作
     *
     * @param entity 汽车文章实体类
     */
    void onCollectSuccess(final ShareInfoBean entity);
}
