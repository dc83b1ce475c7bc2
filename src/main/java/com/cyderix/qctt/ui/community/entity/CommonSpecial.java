/*
 * Holds a special's id and title plus nested second-level specials of the same type, forming a
 * tree. toString returns the title so pickers show it.
 */
package com.cyderix.qctt.ui.community.entity;

import java.util.List;

public class CommonSpecial {
	public String special_id;
	public String special_title;
	public List<CommonSpecial> secondlist;

	public String getSpecial_id() {
		return special_id;
	}

	public String getSpecial_title() {
		return special_title;
	}

	public List<CommonSpecial> getSecondlist() {
		return secondlist;
	}

	/**
	 * The picker shows an item's text form.
	 */
	@Override
	public String toString() {
		return special_title;
	}
}
