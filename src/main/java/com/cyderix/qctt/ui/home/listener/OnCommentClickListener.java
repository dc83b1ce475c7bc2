/*
 * Click callbacks from comment list items; AdjustCommentListView implements it, getting a position
 * or a comma-separated id string.
 */
package com.cyderix.qctt.ui.home.listener;

import android.view.View;

public interface OnCommentClickListener {

    /**评论*/
    void onReply(int pos, View v);
    /**展开*/
    void onExpend(String popId, View v);
    /**更多*/
    void onShowMore(String seeMoreId, View v);
    /**删除评论*/
    void onCommentDel(int pos);
}
