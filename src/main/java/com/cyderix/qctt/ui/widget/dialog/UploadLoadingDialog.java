/*
 * Keeps one upload progress dialog in a static field, with a cancel text that dismisses it.
 * Callers get it from getInstance, set the message, show it, and push progress through
 * updateProgress, which only has effect while the dialog is showing. dismiss always clears the
 * static field, swallowing any exception from the window, so the next getInstance builds a new
 * dialog and an earlier reference is no longer the shared one.
 */
package com.cyderix.qctt.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ServerConfig;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

public class UploadLoadingDialog extends AppCompatDialog {

    public UploadLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Null until first use and again after every dismiss.
     */
    private static UploadLoadingDialog dialog;

    /**
     * This is the same shared-instance pattern as LoadingDialog. The context matters only when a
     * new dialog is built, which also happens once the previous dialog's screen has finished. The
     * width is fixed at 230dp.
     */
    public static UploadLoadingDialog getInstance(Context context) {
        if (dialog != null && AppUtils.isScreenGone(dialog.getContext())) {
            // Unlike LoadingDialog, the old dialog is only dropped here, not dismissed, before a
            // new one is built.
            dialog = null;
        }
        if (dialog == null) {
            dialog = new UploadLoadingDialog(context, R.style.dialog_custom);
            View layout = View.inflate(context, R.layout.dialog_upload_loading, null);
            TextView tvCancel = layout.findViewById(R.id.tv_cancel);
            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DisplayUtils.dp2px(230);
            dialog.getWindow().setAttributes(params);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the overridden dismiss, so cancelling also clears the shared
                    // field.
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * 获取正在显示的dialog实例
     */
    public static UploadLoadingDialog getShowingDialog() {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        if (ServerConfig.DEBUG) {
            ToastUtils.showShort("dialog为空，请检查代码逻辑");
        }
        return null;
    }

    public void setMessage(CharSequence message) {
        if (dialog != null) {
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
            tvMessage.setText(message);
        }
    }

    public void updateProgress(double progress) {
        if (dialog != null && dialog.isShowing()) {
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
            TextView tvProgress = (TextView) dialog.findViewById(R.id.tv_progress);
            // progress is taken as a fraction: 0.425 becomes 42 after the int cast truncates,
            // while the label is formatted from the unrounded 0.425 by parsePercent.
            progressBar.setProgress((int) (progress * 100));
            tvProgress.setText(StringUtils.parsePercent(progress));
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        } finally {
            if (dialog != null) {
                dialog = null;
            }
        }
    }
}
