package com.cyderix.qctt.ui.home.adapter;

public abstract class SearchLabelAdapter extends android.widget.BaseAdapter {
}
