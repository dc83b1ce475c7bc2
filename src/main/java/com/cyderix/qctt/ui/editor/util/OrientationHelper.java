/*
 * Sorts a frame into portrait, landscape or square by comparing width with height. Equal sides
 * give square, and a zero width or height falls back to landscape.
 */
package com.cyderix.qctt.ui.editor.util;

public class OrientationHelper {

    /**
     * 通过视频的长宽判断方向
     * */
    public static final int ORIENTATION_PORT=1;
    public static final int ORIENTATION_LAND=2;
    public static final int ORIENTATION_SQUARE=3;

    public static int getOrientation(int widht,int height){
        if(widht==0||height==0){
            return OrientationHelper.ORIENTATION_LAND;
        }
        if(widht>height){
            return ORIENTATION_LAND;
        }else if(widht<height){
            return ORIENTATION_PORT;
        }else {
            return ORIENTATION_SQUARE;
        }
    }
}
