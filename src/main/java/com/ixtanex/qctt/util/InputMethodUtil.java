/*
 * Hides the soft keyboard using the window token of the activity's focused view.
 */
package com.ixtanex.qctt.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodUtil {

	public static void hideInputMethod(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no token, so the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
