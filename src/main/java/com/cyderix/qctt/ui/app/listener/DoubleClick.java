/*
 * Tells single taps from double taps by delaying the decision. Every click bumps a counter and
 * schedules a check after the interval. The check reports a double click for two or more clicks
 * and a single click for exactly one, then zeroes the counter.
 */
package com.cyderix.qctt.ui.app.listener;

import android.os.Handler;
import android.view.View;

/**
 * 针对每次点击，都需要点击速度的一个处理类(单击和双击),双击
 */
public class DoubleClick implements View.OnClickListener {

    private long DOUBLE_CLICK_INTERVAL;
    private final DoubleClickListener doubleClickListener;
    private int clicks;
    private final Handler mHandler = new Handler();

    public DoubleClick(DoubleClickListener dc, long ms) {
        this.doubleClickListener = dc;
        this.DOUBLE_CLICK_INTERVAL = ms;
    }

    public DoubleClick(DoubleClickListener dc) {
        this(dc, 200);
        this.DOUBLE_CLICK_INTERVAL = 200L;
    }

    private boolean isBusy = false;

    @Override
    public void onClick(final View view) {
        if (!isBusy) {
            isBusy = true;
            clicks++;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // For two quick clicks, the first click's check sees clicks at 2 and fires
                    // onDoubleClick. The second click's check then finds 0 and does nothing.
                    if (clicks >= 2) {
                        doubleClickListener.onDoubleClick(view);
                    }
                    if (clicks == 1) {
                        doubleClickListener.onSingleClick(view);
                    }
                    clicks = 0;
                }
            }, DOUBLE_CLICK_INTERVAL);
            isBusy = false;
        }
    }
}
