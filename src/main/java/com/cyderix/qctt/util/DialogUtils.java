package com.cyderix.qctt.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.dialog.BottomMenuDialog;
import com.cyderix.qctt.ui.widget.dialog.LoadingDialog;
import com.cyderix.qctt.ui.widget.dialog.OnDialogItemClickListener;
import com.cyderix.qctt.ui.widget.dialog.UploadLoadingDialog;

import java.lang.ref.WeakReference;

/**
 * Every dialog of the app is shown through here: the shared loading and upload dialogs, alert
 * dialogs and dialogs built from a layout. Each method shows the dialog and returns it.
 */
public class DialogUtils {

    private static LoadingDialog loadingDialog;
    private static UploadLoadingDialog uploadLoadingDialog;
    /**
     * The last alert or layout dialog shown, for isDialogShowing.
     */
    private static WeakReference<Dialog> lastDialog;

    private static <T extends Dialog> T remember(T dialog) {
        lastDialog = new WeakReference<Dialog>(dialog);
        return dialog;
    }

    /*---------------------------------- 加载框 ----------------------------------*/

    public static void showDefaultLoadingDialog(Context context) {
        showLoadingDialog(context, "正在加载...", true);
    }

    public static void showSendLoadingDialog(Context context) {
        showLoadingDialog(context, "发送中...", false);
    }

    /**
     * Shows the shared loading dialog with the message; while one is up, only its message changes.
     */
    public static void showLoadingDialog(Context context, String message, boolean cancelable) {
        loadingDialog = LoadingDialog.getInstance(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Changes the text of the loading dialog while it shows; does nothing otherwise.
     */
    public static void updateLoadingMessage(String message) {
        if (loadingDialog != null) {
            loadingDialog.updateMessage(message);
        }
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The picture upload dialog with its progress bar, starting at 0%.
     */
    public static UploadLoadingDialog showUploadLoadingDialog(Context context, boolean cancelable) {
        uploadLoadingDialog = UploadLoadingDialog.getInstance(context);
        uploadLoadingDialog.setCancelable(cancelable);
        uploadLoadingDialog.setCanceledOnTouchOutside(false);
        if (!uploadLoadingDialog.isShowing()) {
            uploadLoadingDialog.show();
        }
        uploadLoadingDialog.updateProgress(0);
        return uploadLoadingDialog;
    }

    /**
     * progress is a fraction, 0.5 for half.
     */
    public static void updateUploadLoadingMessage(double progress) {
        if (uploadLoadingDialog != null) {
            uploadLoadingDialog.updateProgress(progress);
        }
    }

    public static void dismissUploadLoadingDialog() {
        if (uploadLoadingDialog != null) {
            uploadLoadingDialog.dismiss();
            uploadLoadingDialog = null;
        }
    }

    /**
     * True while the loading dialog, the upload dialog or the last alert or layout dialog shows.
     */
    public static boolean isDialogShowing() {
        Dialog last = lastDialog != null ? lastDialog.get() : null;
        return (loadingDialog != null && loadingDialog.isShowing())
                || (uploadLoadingDialog != null && uploadLoadingDialog.isShowing())
                || (last != null && last.isShowing());
    }

    /*---------------------------------- 提示框 ----------------------------------*/

    /**
     * One button; a null listener just closes the dialog.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message, String buttonText,
                                              DialogInterface.OnClickListener listener) {
        return showAlertDialog(context, title, message, "", buttonText, null, listener);
    }

    /**
     * A left (negative) and a right (positive) button. An empty text leaves that button out, an
     * empty title leaves the title out, and a null listener just closes the dialog.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String negativeText, String positiveText,
                                              DialogInterface.OnClickListener negativeListener,
                                              DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        return remember(builder.show());
    }

    /**
     * 取消 and 确定; the listener runs on 确定.
     */
    public static AlertDialog showOkCancelDialog(Context context, String title, String message,
                                                 DialogInterface.OnClickListener okListener) {
        return showAlertDialog(context, title, message, "取消", "确定", null, okListener);
    }

    /**
     * 取消 and a confirm button with the given text; the listener runs on confirm.
     */
    public static AlertDialog showConfirmAlertDialog(Context context, String title, String message, String confirmText,
                                                     DialogInterface.OnClickListener listener) {
        return showAlertDialog(context, title, message, "取消", confirmText, null, listener);
    }

    public static AlertDialog showImageTooLongDialog(Context context) {
        return showAlertDialog(context, "", "图片过长，无法生成，请分享链接", "确定", null);
    }

    /*---------------------------------- 权限 ----------------------------------*/

    /**
     * After a denial that may be asked again: explains the permission; the listener runs on 确定,
     * where callers ask again.
     */
    public static AlertDialog showPermissionAlertDialog(Context context, String permissionName,
                                                        DialogInterface.OnClickListener listener) {
        return showAlertDialog(context, "权限申请", "该功能需要" + permissionName + "权限，请允许后使用",
                "取消", "确定", null, listener);
    }

    /**
     * After a permanent denial: offers the app's system settings page.
     */
    public static AlertDialog showPermissionSettingDialog(final Context context, String permissionName) {
        return showAlertDialog(context, "权限申请", "您已禁止" + permissionName + "权限，请在设置中开启后使用",
                "取消", "去设置", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                });
    }

    public static AlertDialog showExternalStoragePermissionDialog(Context context) {
        return showPermissionSettingDialog(context, "存储");
    }

    public static AlertDialog showCameraAudioPermissionDialog(Context context) {
        return showPermissionSettingDialog(context, "相机和麦克风");
    }

    public static AlertDialog showAudioPermissionDialog(Context context) {
        return showPermissionSettingDialog(context, "麦克风");
    }

    /**
     * Location service (GPS) is off: offers the system location settings.
     */
    public static AlertDialog showLocServiceDialog(final Context context) {
        return showAlertDialog(context, "", "定位服务未开启，请在设置中开启定位服务", "取消", "去设置", null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
    }

    /*---------------------------------- 自定义布局 ----------------------------------*/

    /**
     * Shows the layout in the middle of the screen; the caller finds its views on the returned
     * dialog.
     */
    public static Dialog showCenterDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setContentView(layoutId);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return remember(dialog);
    }

    /**
     * Shows the layout across the bottom of the screen, full width, sliding in.
     */
    public static Dialog showBottomDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
        return remember(dialog);
    }

    /**
     * Bottom menu of the items; the last item is the bottom (cancel) row.
     */
    public static BottomMenuDialog showBottomMenuDialog(Context context, CharSequence[] items,
                                                        OnDialogItemClickListener listener) {
        BottomMenuDialog dialog = new BottomMenuDialog.Builder(context, items, listener).create();
        dialog.show();
        return remember(dialog);
    }
}
