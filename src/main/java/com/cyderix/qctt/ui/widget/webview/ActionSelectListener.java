/*
 * Receives a clicked selection-menu title and the selected page text.
 */
package com.cyderix.qctt.ui.widget.webview;

public interface ActionSelectListener {
    void onClick(String menuItemText, String selectedItemText);
}
