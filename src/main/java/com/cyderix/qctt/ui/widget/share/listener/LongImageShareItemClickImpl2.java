/*
 * Forwards the tapped share-menu position unchanged to an OnGetShareIndexListener, so the caller
 * decides what each index means. With a null listener a tap does nothing.
 */
package com.cyderix.qctt.ui.widget.share.listener;

/**
 * 描述: 分享长按回调
 */
public class LongImageShareItemClickImpl2 extends BaseShareItemClickListener {
    private OnGetShareIndexListener listener;

    public LongImageShareItemClickImpl2(OnGetShareIndexListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        if (listener != null) {
            listener.onGetPosition(position);
        }
    }
}
