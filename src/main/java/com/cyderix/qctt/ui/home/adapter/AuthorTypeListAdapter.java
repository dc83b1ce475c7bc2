package com.cyderix.qctt.ui.home.adapter;

public abstract class AuthorTypeListAdapter extends android.widget.BaseAdapter {
}
