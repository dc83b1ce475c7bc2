/*
 * Keeps one loading dialog, 70% of the screen wide, in a static field. getInstance returns it or
 * builds it, setMessage and updateMessage change its text, and getShowingDialog hands it out only
 * while it is visible. dismiss always clears the static field, even if the underlying dismiss
 * throws, so the next getInstance builds a new dialog.
 */
package com.cyderix.qctt.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ServerConfig;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;

public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds one shared instance. The context is used only when building it. After dismiss clears
     * the field, or once the screen it was built for has finished, the next getInstance builds a
     * fresh dialog.
     */
    private static LoadingDialog dialog;

    public static LoadingDialog getInstance(Context context) {
        // A dialog whose screen is gone is dismissed first; that dismiss nulls the field, so the
        // block below rebuilds the dialog with the new context.
        if (dialog != null && AppUtils.isScreenGone(dialog.getContext())) {
            dialog.dismiss();
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context, R.style.dialog_custom);
            View layout = View.inflate(context, R.layout.dialog_loading, null);
            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // On a 1080px-wide screen this gives a 756px-wide window.
            params.width = (int) (DisplayUtils.getScreenWidth() * 0.7);
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }

    /**
     * 获取正在显示的dialog实例
     */
    public static LoadingDialog getShowingDialog() {
        // Returns null when there is no dialog or it is hidden, and in debug builds also shows a
        // toast.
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

    /**
     * Unlike setMessage, changes the text only while the dialog is showing.
     */
    public void updateMessage(CharSequence message) {
        if (dialog != null && dialog.isShowing()) {
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
            tvMessage.setText(message);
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
