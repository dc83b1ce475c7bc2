/*
 * Top-level category name with its list of second-level entries.
 */
package com.cyderix.qctt.ui.community.entity;

import com.cyderix.qctt.ui.me.entity.SubKeyInfo;

import java.util.List;

public class FirstKeyInfo {
	public String name;// 大分类名称
	public List<SubKeyInfo> secondlist;// 小分类List
}
