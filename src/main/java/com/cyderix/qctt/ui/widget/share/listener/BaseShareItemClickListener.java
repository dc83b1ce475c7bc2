package com.cyderix.qctt.ui.widget.share.listener;

import android.content.Context;

import com.cyderix.qctt.ui.widget.share.MobShareUtil;

/**
 * Handles a tap on a share grid item; the number is the item's type (or position), as each
 * adapter defines it.
 */
public abstract class BaseShareItemClickListener {

    public abstract void onItemClick(int position);

    protected boolean isWeixinAvilible(Context context) {
        return MobShareUtil.isWeixinAvilible(context);
    }
}
