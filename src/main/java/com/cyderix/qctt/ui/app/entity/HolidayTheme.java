package com.cyderix.qctt.ui.app.entity;

/**
 * 节日主题 (Holiday/theme): the style to show, as the older app's HolidayThemeBean read it.
 */
public class HolidayTheme {

    private String style;
    private String show_style;
    private String show_image;

    public String getStyle() {
        return style;
    }

    public String getShow_style() {
        return show_style;
    }

    public String getShow_image() {
        return show_image;
    }
}
