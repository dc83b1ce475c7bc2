/*
 * Starts fire-and-forget property animations on a view through the NineOldAndroids ObjectAnimator,
 * naming the animated property by string. None of the methods return the animator, so callers
 * cannot cancel it or listen to it.
 */
package com.ixtanex.qctt.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimUtils {
	/**
	 * 绕X轴旋转，从XValues度旋转到YValues度
	 * 
	 */
	public static void rotateyAnimXRun(View view, float XValues, float YValues) {

		ObjectAnimator.ofFloat(view, "rotationX", XValues, YValues).setDuration(500).start();
	}

	/**
	 * 绕Y轴旋转，从XValues度旋转到YValues度
	 * 
	 */
	public static void rotateyAnimYRun(View view, float XValues, float YValues) {
		ObjectAnimator.ofFloat(view, "rotationY", XValues, YValues).setDuration(500).start();
	}

	/** 垂直移动动画 */
	public static void TranslateAnimYRun(View view, float startY) {
		// With a single value the animator reads the view's current translationY as the start, so
		// startY is actually the end position.
		ObjectAnimator.ofFloat(view, "translationY", startY).setDuration(500).start();
	}

	public static void TranslateAnimYRun(View view, long time, float startY, float endY) {

		ObjectAnimator setDuration = ObjectAnimator.ofFloat(view, "translationY", startY, endY).setDuration(time);
		setDuration.start();
	}

	/** 动画位置的集合 */
	public static void AnimSet(View view, float yValues, float startY) {

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 2.0F); // 放大一倍
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 2.0F);// 放大一倍
		ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0.0F, 500.0F);// 下移500
		ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0.0F, 500.0F);// 右移500

		AnimatorSet setAnimatorSet = new AnimatorSet();// 创建动画对象
		// The set's duration overrides each child's, so the scale to double size and the 500-pixel
		// downward move play together for 1000 ms.
		setAnimatorSet.setDuration(1000);
		setAnimatorSet.playTogether(scaleX, scaleY, translationY);// 集合
		setAnimatorSet.start();// 调用start方法，执行动画

	}
}
