package com.ixtanex.qctt.ui.view;

/**
 * 列表项的标记对象：适配器把它放进 convertView 的 tag，表示该视图已可复用
 */
public class MyViewHolder {
}
