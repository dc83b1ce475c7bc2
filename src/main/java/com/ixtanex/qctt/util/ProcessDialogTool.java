/*
 * Builds, configures and shows Android dialogs from layout resources, with different window
 * dimming, transparency and cancel rules per method. showProcessDialog, showMyProcessDialog and
 * showHintDialog each store their new dialog in the shared static field, so isShowing reports on
 * whichever of them ran last. showBottomDialog keeps its dialog in a local variable instead, so it
 * is never seen by isShowing.
 */
package com.ixtanex.qctt.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyderix.qctt.R;

public class ProcessDialogTool {

	/**
	 * Replaced by each of the three tracked show methods; the previous dialog is not dismissed
	 * when that happens.
	 */
	private static Dialog mDialog ;

	public static boolean isShowing() {
		// False before any tracked show method has run; otherwise it checks only the most recently
		// stored dialog.
		return mDialog == null ? false : mDialog.isShowing();
	}

	public static Dialog showProcessDialog(final Context mContext, int layout, Bitmap blurBitmap) {
        mDialog= new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// A dim amount of 0.2 lightly darkens what is behind the dialog, and an alpha of 1 keeps
		// the dialog itself fully opaque.
		lp.dimAmount = 0.2f;
		lp.alpha = 1f;
		mDialog.getWindow().setAttributes(lp);
		// In Android's Dialog, passing true here also turns cancelable back on, so after the
		// earlier setCancelable(false) both outside taps and back presses cancel.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();

		return mDialog;
	}


	public static Dialog showMyProcessDialog(final Context mContext, int layout, Bitmap blurBitmap) {
		mDialog= new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		// An alpha of 0.5 makes the whole dialog window half transparent, and outside taps are not
		// allowed to cancel it.
		lp.alpha = 0.5f;
		mDialog.getWindow().setAttributes(lp);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();

		return mDialog;
	}
	public static Dialog showHintDialog(final Context mContext, int layout, Bitmap blurBitmap) {
        mDialog= new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();

		return mDialog;
	}



	/**
	 * 底部弹出
	 *
	 * @param context  一般为activity
	 * @param resource 对话框View
	 * @return 对话框
	 */
	public static Dialog showBottomDialog(Context context, int resource) {
		// This local variable shadows the static field, so bottom dialogs are not tracked.
		Dialog mDialog = new Dialog(context, R.style.custom_dialog);
		View dialogView = View.inflate(context, resource, null);
		mDialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog);
		WindowManager.LayoutParams params = window.getAttributes();
		// The window width is also set to match its parent so that the content's full-width layout
		// can span the screen.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		mDialog.show();
		return mDialog;
	}
}
