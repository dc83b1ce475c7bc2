/*
 * Callback contract with one method, used to signal that displayed data has changed.
 */
package com.cyderix.qctt.ui.widget.refresh;

public interface OnDataChangedListener {

    void notifyDataSetChanged();
}
