/*
 * A dialog with a message and an image, built by createDialog from the SimpleHUD style and the
 * view_hint layout and centered in its window. setMessage and setImage look up views in that
 * layout, so they need createDialog's setContentView to have run first.
 */
package com.ixtanex.qctt.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class HintDialog extends Dialog {
	public HintDialog(Context context, int theme) {
		super(context, theme);
	}

	public static HintDialog createDialog(Context context) {
		HintDialog dia = new HintDialog(context, R.style.SimpleHUD);
		dia.setContentView(R.layout.view_hint);
		dia.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dia;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * 
	 * @param strMessage
	 * 
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) this.findViewById(R.id.tv_hint);
		tvMsg.setText(strMessage);
	}

	/**
	 * 
	 * [Summary] setImage 提示图标
	 * 
	 * @param context
	 * @param drawable
	 * 
	 */
	public void setImage(Context context,int drawable) {
		ImageView anim = (ImageView) this.findViewById(R.id.iv_hint);
		anim.setImageResource(drawable);
		// Only the hint_view image gets the loading_animation; any other drawable is shown still.
		if(drawable==R.drawable.hint_view){
			Animation operatingAnim = AnimationUtils.loadAnimation(context,R.anim.loading_animation); 
			operatingAnim.start();
			anim.startAnimation(operatingAnim);
		}
			
	}

}
