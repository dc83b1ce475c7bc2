/*
 * One gallery category with its name, type code, picture count and image URLs; Serializable, so it
 * can be passed between screens as an extra.
 */
package com.cyderix.qctt.ui.car.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库分组（外观、内饰、视频…）
 */
public class CarPictureGroupEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String imgType;    //6 外观，10 视频，11 官方图，12 图解
    private String num;
    private ArrayList<String> img;

    public String getName() {
        return name;
    }

    public String getImgType() {
        return imgType;
    }

    public String getNum() {
        return num;
    }

    public ArrayList<String> getImg() {
        return img;
    }

    /**
     * The constant is compared first, so a null imgType gives false instead of throwing.
     */
    public boolean isVideo() {
        return "10".equals(imgType);
    }
}
