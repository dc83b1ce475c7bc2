/*
 * Keeps at most one loading dialog in static fields, together with the context it was built from.
 * Each show call first dismisses the current dialog, then builds a new HintDialog with the
 * animated hint_view image and shows it, but only if the stored context is non-null and not a
 * finishing Activity. dismiss, isShowing and getDialog act on whatever dialog the last show call
 * left.
 */
package com.ixtanex.qctt.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.cyderix.qctt.R;

public class DialogUtils {

	private static Context context;
	private static HintDialog dialog;

	public static void showLoadingMessage(Context context, String message,
			boolean cancelable, DialogInterface.OnCancelListener listener) {
		dismiss();
		setDialog(context, message, R.drawable.hint_view, cancelable, listener);
		if (dialog != null) {
			dialog.show();
		}
	}

	public static synchronized void showLoadingMessage(Context context, String message,
			boolean cancelable) {
		dismiss();
		setDialog(context, message, R.drawable.hint_view, cancelable, null);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismiss() {
		if (isContextValid()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// Cleared even when the stored context is no longer valid, so a stale dialog is forgotten
		// rather than dismissed.
		dialog = null;
	}

	private static void setDialog(Context context, String message, int dresId,
			boolean cancelable, DialogInterface.OnCancelListener listener) {
		// Stored before the check because isContextValid reads this static field, not the
		// parameter, and dismiss later relies on it too.
		DialogUtils.context = context;
		if (isContextValid()) {
			dialog = HintDialog.createDialog(context);
			dialog.setMessage(message);
			dialog.setImage(context, dresId);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(cancelable);
			if (listener != null) {
				dialog.setOnCancelListener(listener);
			}
		}
	}

	public static boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	// 上下文不为空且不是正在结束的Activity时有效
	private static boolean isContextValid() {
		boolean isContextValid = false;
		if (context != null) {
			if (context instanceof Activity) {
				Activity act = (Activity) context;
				if (act.isFinishing()) {
				} else {
					isContextValid = true;
				}
			} else {
				isContextValid = true;
			}
		}
		return isContextValid;
	}

	public static HintDialog getDialog() {
		return dialog;
	}
}
