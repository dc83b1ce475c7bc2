/*
 * Callback receiving a list position and the view the user acted on.
 */
package com.ixtanex.qctt.callback;

import android.view.View;

/**
 *
 * @description ListView item中间填充的控件是否有用户操作的监听
 */
public interface UpdateListeren {
    public void onClick(int position, View view);
}
