package com.cyderix.qctt.ui.community.entity;

import java.util.List;

/**
 * Special topic node. secondlist nests the same type, so the data forms a tree.
 */
public class CommonSpecial {
	public String special_id;
	public String special_title;
	public List<CommonSpecial> secondlist;
}
