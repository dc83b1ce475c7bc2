/*
 * Describes a holiday theme: a style, show images, navigation bar colours and image, tab colours,
 * default and selected images for four tabs, a profile background and a general title colour.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class HolidayThemeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String statusCode;
	public HolidayThemeInfo data;

	public static class HolidayThemeInfo {

		public String style;
		public String show_image;
		public String show_style;
		public String navigation_image;
		public String navigation_color;
		/**
		 * Each int *_valid field pairs with the colour string declared just before it; nothing in
		 * this class reads or sets these flags.
		 */
		public int navigation_color_valid;
		public String navigation_title_color;
		public int navigation_title_color_valid;
		public String navigation_select_color;
		public int navigation_select_color_valid;
		public String tab_default_color;
		public int tab_default_color_valid;
		public String tab_select_color;
		public int tab_select_color_valid;
		public String tab1_default_image;
		public String tab1_select_image;
		public String tab2_default_image;
		public String tab2_select_image;
		public String tab3_default_image;
		public String tab3_select_image;
		public String tab4_default_image;
		public String tab4_select_image;
		public String my_background_image;
		public String navi_general_titlecolor;
		public int navi_general_titlecolor_valid;
	}
}
