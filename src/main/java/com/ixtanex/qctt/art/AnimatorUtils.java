/*
 * Builds float PropertyValuesHolders for a view's rotation, translationX and translationY; the
 * values are keyframes in order, so two values animate from the first to the second.
 */
package com.ixtanex.qctt.art;

import android.animation.PropertyValuesHolder;

/**
 * 弧形菜单动画用的属性值
 */
public class AnimatorUtils {

	public static PropertyValuesHolder rotation(float... values) {
		return PropertyValuesHolder.ofFloat("rotation", values);
	}

	public static PropertyValuesHolder translationX(float... values) {
		return PropertyValuesHolder.ofFloat("translationX", values);
	}

	public static PropertyValuesHolder translationY(float... values) {
		return PropertyValuesHolder.ofFloat("translationY", values);
	}
}
