/*
 * Flattens a view tree depth-first, and scrolls a ScrollView to the sum of a list of heights.
 */
package com.ixtanex.qctt.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图工具
 */
public class ViewUtil {

	/** The view and every view below it, parents before children. */
	public static List<View> getAllChildView(View view) {
		List<View> all = new ArrayList<View>();
		all.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recursion depth follows tree depth; each level copies its subtree's list into the
			// caller's list.
			for (int i = 0; i < group.getChildCount(); i++) {
				all.addAll(getAllChildView(group.getChildAt(i)));
			}
		}
		return all;
	}

	/** 滚动到上方各段高度之和处（即紧接这些段之后的位置） */
	public static void scollToLocation(final ScrollView scrollView, List<Integer> heights) {
		int y = 0;
		for (Integer h : heights) {
			y += h;
		}
		final int target = y;
		// Posted to the view's queue so the scroll runs after the current work; heights 120, 80
		// and 300 scroll to y 500.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, target);
			}
		});
	}
}
