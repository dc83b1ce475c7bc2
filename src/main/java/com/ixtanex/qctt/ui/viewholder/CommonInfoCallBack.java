/*
 * Receives view clicks as a key, position, view and type.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.view.View;

public abstract class CommonInfoCallBack {
    /**
     * view的点击事件
     */
    public abstract void dealWithClick(int key, int potion , View v , int viewType);
}
