/*
 * Popup placement settings; by default it uses bottom gravity, zero x and y offsets and a height
 * of 400.
 */
package com.ixtanex.qctt.imagepicker.util;

import android.view.Gravity;
import android.view.View;

public class PopupWindowLocaltion
{

	public View parent = null ; // window 显示的参照
	public int	gravity		= Gravity.BOTTOM ; // 停靠的方式
	public int	offsetX	= 0 ; // X轴方向的偏移量
	public int	offsetY	= 0 ; // Y轴方向的偏移量
	public int	height	= 400 ; // 高度
}
