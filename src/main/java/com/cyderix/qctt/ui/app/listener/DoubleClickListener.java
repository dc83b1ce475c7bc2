/*
 * Callbacks that DoubleClick invokes after its delay, one for a lone click and one for repeated
 * clicks.
 */
package com.cyderix.qctt.ui.app.listener;

import android.view.View;

public interface DoubleClickListener {
    void onSingleClick(View v);

    void onDoubleClick(View v);
}
