/*
 * Static state shared by every caller: a play position that starts at -1 and one Canvas behind a
 * getter and a setter.
 */
package com.ixtanex.qctt.model;

import android.graphics.Canvas;

/**
 * 播放位置
 **/
public class ConstantsPosition {
    public static int playPosition = -1;
    private static Canvas canvas;
    public static Canvas getCanvas() {
        return canvas;
    }
    public static void setCanvas(Canvas canvas) {
        ConstantsPosition.canvas = canvas;
    }
}
