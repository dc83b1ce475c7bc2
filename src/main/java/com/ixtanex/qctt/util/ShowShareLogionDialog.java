/*
 * Shows login and share dialogs, but only when QcttGlobal reports a network connection. Otherwise
 * it shows a network error toast and creates nothing. Every successful show stores its dialog in
 * the static dialog_share, so isShowing and dismiss act on the latest one. Item taps are handled
 * by OnLogionClickListener, OnShareItemClickListener and OnZanCollectionClickListener, which each
 * receive the dialog, the entity and the caller's callback. The overloads that take an
 * OnDismissListener attach it when it is not null.
 */
package com.ixtanex.qctt.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.callback.ZanCollectionListener;
import com.ixtanex.qctt.dao.OnLogionClickListener;
import com.ixtanex.qctt.dao.OnShareItemClickListener;
import com.ixtanex.qctt.dao.OnZanCollectionClickListener;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.LoginAdapter;
import com.ixtanex.qctt.ui.view.ShareView;
import com.cyderix.qctt.R;

public class ShowShareLogionDialog {

    /**
     * Replaced by every successful show call, including showProcessDialog. It is never cleared, so
     * after dismissal it still refers to the old dialog.
     */
    private static Dialog dialog_share;

    public static boolean isShowing() {
        // False before the first show. Afterwards it reports only whether the last stored dialog
        // is still on screen.
        return dialog_share == null ? false : dialog_share.isShowing();
    }

    public static void dismiss() {
        // Does nothing when no dialog has been stored or when the latest one is already hidden.
        // Earlier dialogs are not affected.
        if ((dialog_share != null) && dialog_share.isShowing()) {
            dialog_share.dismiss();
        }
    }

    public static void showLoginDialog(final Context context, final ShareLoginEntity shareLoginInfo,
                                       final ShareLoginDialogListener callback) {

        // Without a network connection, dialog_share keeps whatever it held before this call.
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, context.getResources().getString(R.string.networkerror));
        } else {
            // This uses ProcessDialogTool's centered dialog, dimmed by 0.2, which also becomes
            // ProcessDialogTool's tracked dialog. That makes two static fields refer to it.
            dialog_share = ProcessDialogTool.showProcessDialog(
                    context, R.layout.view_login, null);

            Button cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
            TextView tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
            GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
            tv_title.setText("请登录");

            // The same loginType value is passed to both the adapter and the item-click listener.
            int loginType = 0;
            LoginAdapter myLoginAdapter = new LoginAdapter(loginType);
            gv_shareicon.setAdapter(myLoginAdapter);
            gv_shareicon.setOnItemClickListener(new OnLogionClickListener(loginType, context, dialog_share,
                    shareLoginInfo, callback));

            // The click handler captures this local copy, so it still closes its own dialog even
            // if a later show call has replaced dialog_share before the tap.
            final Dialog shownDialog = dialog_share;
            cancel_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    shownDialog.dismiss();

                }
            });
        }
    }

    public static void showShareDialog(final Context context,
                                       final ShareLoginEntity shareLoginInfo, final ShareLoginDialogListener callback) {

        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, context.getResources().getString(R.string.networkerror));
        } else {
            // showBottomDialog anchors the dialog at the bottom at full width, and
            // ProcessDialogTool does not track it.
            dialog_share = ProcessDialogTool.showBottomDialog(
                    context, R.layout.dialog_share);

            TextView cancel_share = (TextView) dialog_share.findViewById(R.id.tv_cancel_share);
            ShareView shareView = (ShareView) dialog_share.findViewById(R.id.share_view);
            // Only share targets are listed here, unlike setRecyclerViewTotal in the collection
            // variants, which receives the entity.
            shareView.setRecyclerViewShareOnly();
            shareView.setOnItemClickLitenerShare(new OnShareItemClickListener(context,
                    dialog_share, shareLoginInfo, callback));

            final Dialog shownDialog = dialog_share;
            cancel_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shownDialog.dismiss();

                }
            });
        }
    }

    public static void showShareCollectionDialog(final Context context, final ShareLoginEntity shareLoginInfo,
                                                 final ShareLoginDialogListener callback,
                                                 final ZanCollectionListener zanCollectionListener) {
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, context.getResources().getString(R.string.networkerror));
        } else {
            dialog_share = ProcessDialogTool.showBottomDialog(context, R.layout.dialog_share);

            TextView cancel_share = (TextView) dialog_share.findViewById(R.id.tv_cancel_share);
            ShareView shareView = (ShareView) dialog_share.findViewById(R.id.share_view);
            // getOtherAdapter is read after setRecyclerViewTotal has run, so the listener gets the
            // adapter as that call left it.
            shareView.setRecyclerViewTotal(shareLoginInfo);
            shareView.setOnItemClickLitenerShare(new OnShareItemClickListener(context,
                    dialog_share, shareLoginInfo, callback));
            shareView.setOnItemClickLitenerOther(
                    new OnZanCollectionClickListener(context, dialog_share, shareLoginInfo,
                            zanCollectionListener, shareView.getOtherAdapter()));

            final Dialog shownDialog = dialog_share;
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownDialog.dismiss();
                }
            });
        }
    }

    /**
     * Works like the three-argument showLoginDialog, and can also attach a dismiss listener.
     */
    public static void showLoginDialog(final Context context, final ShareLoginEntity shareLoginInfo,
                                       final ShareLoginDialogListener callback,
                                       DialogInterface.OnDismissListener onDismissListener) {
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, context.getResources().getString(R.string.networkerror));
        } else {
            dialog_share = ProcessDialogTool.showProcessDialog(context, R.layout.view_login, null);

            Button cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
            TextView tv_title = (TextView) dialog_share.findViewById(R.id.tv_title);
            GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
            tv_title.setText("请登录");
            int loginType = 0;
            LoginAdapter myLoginAdapter = new LoginAdapter(loginType);
            gv_shareicon.setAdapter(myLoginAdapter);
            gv_shareicon.setOnItemClickListener(new OnLogionClickListener(loginType, context, dialog_share,
                    shareLoginInfo, callback));
            final Dialog shownDialog = dialog_share;
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownDialog.dismiss();
                }
            });
            // When the argument is null, no dismiss listener is set. Otherwise the listener runs
            // on every dismissal, whether from the cancel button, an item listener or an outside
            // tap.
            if (onDismissListener != null) {
                dialog_share.setOnDismissListener(onDismissListener);
            }
        }
    }

    /**
     * Works like the three-argument showShareDialog, and can also attach a dismiss listener.
     */
    public static void showShareDialog(final Context context,
                                       final ShareLoginEntity shareLoginInfo, final ShareLoginDialogListener callback,
                                       DialogInterface.OnDismissListener onDismissListener) {

        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, context.getResources().getString(R.string.networkerror));
        } else {
            dialog_share = ProcessDialogTool.showBottomDialog(context,
                    R.layout.dialog_share);
            TextView cancel_share = (TextView) dialog_share.findViewById(R.id.tv_cancel_share);
            ShareView shareView = (ShareView) dialog_share.findViewById(R.id.share_view);
            shareView.setRecyclerViewShareOnly();
            shareView.setOnItemClickLitenerShare(new OnShareItemClickListener(context,
                    dialog_share, shareLoginInfo, callback));
            final Dialog shownDialog = dialog_share;
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownDialog.dismiss();
                }
            });
            if (onDismissListener != null) {
                dialog_share.setOnDismissListener(onDismissListener);
            }
        }
    }

    /**
     * Works like the four-argument showShareCollectionDialog, and can also attach a dismiss
     * listener.
     */
    public static void showShareCollectionDialog(final Context context, final ShareLoginEntity shareLoginInfo,
                                                 final ShareLoginDialogListener callback,
                                                 final ZanCollectionListener zanCollectionListener,
                                                 DialogInterface.OnDismissListener onDismissListener) {
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, context.getResources().getString(R.string.networkerror));
        } else {
            dialog_share = ProcessDialogTool.showBottomDialog(context,
                    R.layout.dialog_share);

            TextView cancel_share = (TextView) dialog_share.findViewById(R.id.tv_cancel_share);
            ShareView shareView = (ShareView) dialog_share.findViewById(R.id.share_view);
            shareView.setRecyclerViewTotal(shareLoginInfo);
            shareView.setOnItemClickLitenerShare(new OnShareItemClickListener(context,
                    dialog_share, shareLoginInfo, callback));
            // In this overload the dismiss listener is also handed to
            // OnZanCollectionClickListener, which the four-argument version does not do.
            shareView.setOnItemClickLitenerOther(
                    new OnZanCollectionClickListener(context, dialog_share, shareLoginInfo,
                            zanCollectionListener, shareView.getOtherAdapter(),onDismissListener));

            final Dialog shownDialog = dialog_share;
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownDialog.dismiss();
                }
            });
            if (onDismissListener != null) {
                dialog_share.setOnDismissListener(onDismissListener);
            }
        }
    }

    /**
     * Builds the same centered dialog as ProcessDialogTool.showProcessDialog, but stores it in
     * this class's field, so isShowing and dismiss here act on it.
     */
    public static Dialog showProcessDialog(final Context mContext, int layout, Bitmap blurBitmap) {
        dialog_share = new Dialog(mContext, R.style.dialog);
        dialog_share.setContentView(layout);
        dialog_share.setCancelable(false);
        WindowManager.LayoutParams lp = dialog_share.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        lp.alpha = 1f;
        dialog_share.getWindow().setAttributes(lp);
        // Android's Dialog makes the dialog cancelable again when this is true, which undoes the
        // earlier setCancelable(false).
        dialog_share.setCanceledOnTouchOutside(true);
        dialog_share.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog_share.show();

        return dialog_share;
    }
}
