/*
 * Receives view clicks as a key, a list position, the view and a type.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.view.View;

public abstract class ActionDetailsCallBack {
    /**
     * view的点击事件
     */
    public abstract void dealWithClick(int key, int potion , View v , int viewType);
}
