package com.cyderix.qctt.ui.home.adapter;

public abstract class TopicTemplateAdapter extends android.widget.BaseAdapter {
}
