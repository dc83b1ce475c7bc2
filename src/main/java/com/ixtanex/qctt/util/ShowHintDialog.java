/*
 * Shows a two-button confirmation dialog through ProcessDialogTool.showHintDialog and sets its
 * title, message and both button labels. The left button only dismisses the dialog, while the
 * right button runs the caller's listener.
 */
package com.ixtanex.qctt.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class ShowHintDialog {

	public static void showDialogRightConfirm(Context context, String title,
			String hintInfo,String leftHint,String rightHint, View.OnClickListener callback) {

		final Dialog explainDialog = ProcessDialogTool.showHintDialog(
				context,
				R.layout.view_exit_hint, null);

		TextView hintContent = (TextView) explainDialog.findViewById(R.id.tv_hint_content);
		TextView tvTitle = (TextView) explainDialog.findViewById(R.id.tv_hint_title);
		Button btnOk = (Button) explainDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) explainDialog.findViewById(R.id.btn_cancel);

			tvTitle.setText(title);
			hintContent.setText(hintInfo);
			btnCancel.setText(leftHint);
			btnOk.setText(rightHint);
		// Nothing here dismisses the dialog on confirm. The listener receives only the clicked
		// view, and the dialog remains ProcessDialogTool's tracked one.
		btnOk.setOnClickListener(callback);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				explainDialog.dismiss();
			}
		});

	}



}
