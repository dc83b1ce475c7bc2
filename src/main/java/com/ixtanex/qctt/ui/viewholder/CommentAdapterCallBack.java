/*
 * Receives a view click carrying comment text, a list position and the view.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.view.View;

public abstract class CommentAdapterCallBack {
    /**
     * view的点击事件
     */
    public abstract void dealWithClick(String CommentContent,int potion , View v);
}
