package com.cyderix.qctt.ui.home.adapter;

public abstract class MonthListAdapter extends android.widget.BaseAdapter {
}
