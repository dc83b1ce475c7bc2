package com.cyderix.qctt.ui.widget.wheelview.adapter;

/**
 * Items of a WheelView: how many there are and the text each shows.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
