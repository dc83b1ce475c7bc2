/*
 * Search callbacks where only searchResult and searchCancel must be implemented; onEditor and
 * contentKey return false unless overridden, and onEditStateChange does nothing by default.
 */
package com.cyderix.qctt.ui.home.listener;

import android.view.KeyEvent;

public abstract class SearchListener {

    public boolean onEditor(int actionId) {
        return false;
    }

    public boolean contentKey(int keyCode, KeyEvent event) {
        return false;
    }

    public abstract void searchResult(String searchTip);

    public abstract void searchCancel();

    public void onEditStateChange(String searchContent) {

    }
}
