package com.cyderix.qctt.ui.community.adapter;

public abstract class SelectFirstClassAdapter extends android.widget.BaseAdapter {
}
