/*
 * Holds a status code and one HolidayThemeInfo that describes a theme's images and colours.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class HolidayThemeBean implements Serializable {

	/**
	 * 节假日主题
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public HolidayThemeInfo data;
	
	public static class HolidayThemeInfo {
		
		public String style;
		
		public String navigation_image;//导航栏背景图
		public String navigation_title_color;//导航栏标题字体颜色
		/**
		 * Each colour String is followed by its own int *_valid field; navigation_image, the tab
		 * images and my_background_image have no such flag.
		 */
		public int navigation_title_color_valid;//是否生效
		
		public String navigation_color;//顶部导航栏背景颜色
		public int navigation_color_valid;
		
		public String navigation_select_color;//顶部栏目选中字体颜色
		public int navigation_select_color_valid;
		
		public String navi_general_titlecolor;//顶部栏目标题字体颜色	,其余字体色
		public int navi_general_titlecolor_valid;
		
		public String tab_select_color;//底部TAB选中字体颜色
		public int tab_select_color_valid;
		
		public String tab_default_color;//底部TAB默认字体颜色
		public int tab_default_color_valid;
		
		/**
		 * Tab images come in select and default pairs, numbered 1 to 4.
		 */
		public String tab1_select_image;//首页底部tab  图标--选中
		public String tab1_default_image;//首页底部tab  图标--默认
		public String tab2_select_image;
		public String tab2_default_image;
		public String tab3_select_image;
		public String tab3_default_image;
		public String tab4_select_image;
		public String tab4_default_image;
		
		public String my_background_image;//个人中心背景图
		public String show_style;
		public String show_image;
		
	}
	
	
}
