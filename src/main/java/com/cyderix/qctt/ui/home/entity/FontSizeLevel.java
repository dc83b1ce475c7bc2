/*
 * Font size levels as int constants, rising by one from SIZE_SMALL at 0 to SIZE_LARGE at 3.
 */
package com.cyderix.qctt.ui.home.entity;

public interface FontSizeLevel {

    /**
     * 小号字体
     */
    public final static int SIZE_SMALL = 0;

    /**
     * 普通字号
     */
    public final static int SIZE_NORMAL = 1;

    /**
     * 大字号
     */
    public final static int SIZE_BIG= 2;

    /**
     * 特大号字体
     */
    public final static int SIZE_LARGE =3;


}
