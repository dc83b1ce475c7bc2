/*
 * Builds and shows dialogs from a caller-supplied layout resource, for loading spinners, hints and
 * version prompts. Each show method stores its dialog in one shared static field and returns it;
 * createLoadingDialog instead returns a new, unshown dialog holding an animated image and a
 * message. The show variants differ only in theme, dim and alpha values, and whether a touch
 * outside closes the dialog.
 */
package com.ixtanex.qctt.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class ProcessDialogTool {
	/**
	 * Refers only to the dialog from the latest show call; each call overwrites it, and the
	 * earlier dialog is not dismissed here.
	 */
	private static Dialog mDialog;

	/** 首页圆形加载框的默认属性 */
	public static Dialog showRoundProcessDialog(Context mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
		// Shown before setting content because AlertDialog installs its own content when it is
		// first created during show; a layout set afterwards replaces that content instead of
		// being overwritten by it.
		mDialog.show();
		mDialog.setContentView(layout);
		return mDialog;
	}
	
	/** 首页圆形加载框的默认属性 */
	public static Dialog showProcessDialog(Context mContext, int layout,Bitmap blurBitmap) {
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		// The window attributes are read, changed and written back through setAttributes so that
		// the window applies the new dim and alpha values.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// 0.2 dims whatever lies behind the dialog only slightly, and alpha 1 keeps the dialog
		// window fully opaque.
		lp.dimAmount = 0.2f;
		lp.alpha = 1;
		mDialog.getWindow().setAttributes(lp);
		// Passing true here also makes the dialog cancelable again, so after this call the back
		// key closes it as well as an outside touch.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();
		return mDialog;
	}
	public static Dialog createLoadingDialog(Context context, String msg) {  
		  
        	LayoutInflater inflater = LayoutInflater.from(context);  
        	View v = inflater.inflate(R.layout.view_loading, null);// 得到加载view  
       	 // This container, not the inflated root, is what becomes the dialog content below.
       	 LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局  
        	ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);  
        	TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        	//添加动画  
        	  Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
        		                context, R.anim.loading_animation);
        	 // The animation starts now, before the dialog exists, so it is already running when
        	 // the caller shows the dialog.
        	 spaceshipImage.startAnimation(hyperspaceJumpAnimation);  
       	 tipTextView.setText(msg);// 设置加载信息  
      
       	 Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog  
       	 
       	 loadingDialog.setCancelable(false);// 不可以用“返回键”取消  
       	 // MATCH_PARENT makes the loading layout fill the whole dialog window.
       	 loadingDialog.setContentView(layout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局  
      
       	// Returned unshown: the caller must call show() and later dismiss() itself.
       	return loadingDialog;  
      
   }
	/** 首页圆形加载框的默认属性 */
	public static Dialog showMyProcessDialog(Context mContext, int layout,Bitmap blurBitmap) {
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		// Alpha 0.5 draws the whole dialog window half transparent.
		lp.alpha = 0.5f;
		mDialog.getWindow().setAttributes(lp);
		// Here neither an outside touch nor the back key closes the dialog, so only a dismiss()
		// from code removes it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();
		return mDialog;
	}
	/** 首页圆形加载框的默认属性 */
		public static Dialog showBlackProcessDialog(Context mContext, int layout,Bitmap blurBitmap) {
			mDialog = new Dialog(mContext, R.style.dialog);
			mDialog.setContentView(layout);
			mDialog.setCancelable(false);
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			lp.dimAmount = 0.2f;
			lp.alpha = 0.5f;
			mDialog.getWindow().setAttributes(lp);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			mDialog.show();
			return mDialog;
		}
	/** 首页圆形加载框的默认属性 */
	public static Dialog showHintDialog(Context mContext, int layout,Bitmap blurBitmap) {
		// Sets no dim or alpha, so the window keeps the values that the dialog theme gives it.
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();
		return mDialog;
	}
	
	/** 升级框的属性 */
	public static Dialog showVersionDialog(Context mContext, int layout,Bitmap blurBitmap) {
		// Same behaviour as showHintDialog, but with the version dialog theme.
		mDialog = new Dialog(mContext, R.style.dialog_version);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDialog.show();
		return mDialog;
	}
}
