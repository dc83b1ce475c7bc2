/*
 * Shows a bottom-anchored comment input dialog, fills in the comment count, and routes taps to a
 * CommentDialogListener. Each of the three tap handlers dismisses the dialog before it calls its
 * callback. After the dialog is shown, a Timer asks the input method to show the soft keyboard for
 * the text field 200 ms later.
 */
package com.ixtanex.qctt.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.callback.CommentDialogListener;
import com.cyderix.qctt.R;

import java.util.Timer;
import java.util.TimerTask;

public class ShowCommentDialog {

    /**
     * callback must not be null, because every tap handler calls it.
     */
    public static void showDialog(Context context, String commentNums,final CommentDialogListener callback) {

        // Because it is built by showProcessDialog, this dialog becomes the one ProcessDialogTool
        // tracks, and tapping outside it cancels it.
        final Dialog dialog_share = ProcessDialogTool.showProcessDialog(context, R.layout.view_comment_buttom, null);
        // The layout and gravity are changed after the dialog is already showing, which stretches
        // it to full width.
        dialog_share.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView iv_dialog_comment_type = (ImageView) dialog_share.findViewById(R.id.iv_dialog_comment_type);
        TextView tv_dialog_comment_nums = (TextView) dialog_share.findViewById(R.id.tv_dialog_comment_nums);
        TextView tv_dialog_send = (TextView) dialog_share.findViewById(R.id.tv_dialog_send);
        FrameLayout layout_dialog_num_info = (FrameLayout) dialog_share.findViewById(R.id.layout_dialog_num_info);
        final EditText edt_dialog_comment_text = (EditText)dialog_share.findViewById(R.id.edt_dialog_comment_text);

        // Example: "12" shows the count area with the text 12, while "0" or a blank string hides
        // that area and sets the text to 0.
        if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
            tv_dialog_comment_nums.setText("0");
            layout_dialog_num_info.setVisibility(View.GONE);
        } else {
            layout_dialog_num_info.setVisibility(View.VISIBLE);
            tv_dialog_comment_nums.setText(""+commentNums);
        }
        iv_dialog_comment_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_share.dismiss();
                callback.onVoiceButtonClick();
            }
        });
        layout_dialog_num_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_share.dismiss();
                callback.onCommetnNumClick();
            }
        });
        tv_dialog_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_share.dismiss();
                // The text is read after dismiss. The EditText still holds what was typed, so
                // content is an empty string if nothing was entered.
                String content = edt_dialog_comment_text.getText().toString();
                callback.onSendClick(content);
            }
        });
        dialog_share.getWindow().setGravity(Gravity.BOTTOM);

        // 延迟弹出软键盘
        Timer timer = new Timer();
        // run executes on the Timer's own background thread, not on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edt_dialog_comment_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // A flags value of 0 asks for the keyboard without any extra show options.
                inputManager.showSoftInput(edt_dialog_comment_text, 0);
            }
        }, 200);
    }

}
