package com.cyderix.qctt.ui.community.adapter;

public abstract class PublicTestSelectTopicAdapter extends android.widget.BaseAdapter {
}
