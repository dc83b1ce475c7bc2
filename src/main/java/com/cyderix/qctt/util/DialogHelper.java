/*
 * Static helpers that build the app's dialogs and pickers and wire their buttons to callers'
 * listeners. Most helpers get a dialog from DialogUtils or showLiveDialog, look up child views by
 * id, and attach click or dismiss handlers that call the passed listener. The only shared state is
 * the static shareDialog field, which three share methods and dismissShareDialog use so that only
 * one such share sheet is tracked at a time. Photo pickers cast the context to Activity and return
 * their result through that Activity's onActivityResult with PictureConfig.CHOOSE_REQUEST.
 * showCommentDialog, and therefore showDetailCommentDialog, return null when the user is blocked
 * from commenting, so callers must check the result.
 */
package com.cyderix.qctt.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.listener.OnCommonCallbackListener;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.editor.adapter.TtkLabelAdapter;
import com.cyderix.qctt.ui.editor.entity.TtkUserLabel;
import com.cyderix.qctt.ui.home.listener.CommentDialogListener;
import com.cyderix.qctt.ui.home.listener.OnSaveDraftListener;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.home.view.FontSizeRule;
import com.cyderix.qctt.ui.live.adapter.LiveCarModelAdapter;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.me.activity.UserBannedActivity;
import com.cyderix.qctt.ui.me.adapter.WheelDialogAdapter;
import com.cyderix.qctt.ui.widget.dialog.BottomMenuDialog;
import com.cyderix.qctt.ui.widget.dialog.OnDialogItemClickListener;
import com.cyderix.qctt.ui.widget.share.DetailPosterShareView;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.ShareView;
import com.cyderix.qctt.ui.widget.share.VideoLandShareView;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.share.listener.OnShareImageClickListener;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.ui.widget.wheelview.WheelView;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Holds no instance state; every member is static, and the only field is shareDialog.
 */
public class DialogHelper {

    /**
     * 显示弹窗：选择图片,默认不裁剪
     */
    public static void showSelectPhotoDialog(final Context context, final int maxSelectNum, final List<LocalMedia> selectMedia) {
        // Passes isCircleCrop as false, so neither the camera path nor the gallery path adds a
        // crop step.
        showSelectPhotoDialog(context, maxSelectNum, selectMedia, false);
    }

    /**
     * Menu positions follow the items array: 0 opens the camera, 1 opens the gallery, and 2 ("取消")
     * matches no branch, so it only closes the menu. The context must be an Activity because both
     * branches cast it, and the chosen media comes back to that Activity's onActivityResult under
     * PictureConfig.CHOOSE_REQUEST. isCircleCrop turns on a 1:1 crop step for both sources.
     */
    public static void showSelectPhotoDialog(final Context context, final int maxSelectNum, final List<LocalMedia> selectMedia, final boolean isCircleCrop) {
        String[] items = new String[]{"拍照", "本地相册", "取消"};
        DialogUtils.showBottomMenuDialog(context, items, new OnDialogItemClickListener() {
            @Override
            public void onItemClickListener(int itemPosition) {

                if (itemPosition == 0) {
                    // The camera path requests camera and storage permissions together. The picker
                    // starts only inside onPermissionGranted, so if permission is refused nothing
                    // is launched here.
                    PermissionHelper.requestCameraExternalPermissions(context, new OnTipsPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // selectMedia is handed to the picker as the current selection, so the
                            // caller's earlier picks are carried along with the new photo.
                            PictureSelector.create((Activity) context)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .isCompress(true)// 是否压缩
                                    .selectionData(selectMedia)
                                    .minimumCompressSize(512) // 小于512kb的图片不压缩
                                    .isEnableCrop(isCircleCrop)// 是否裁剪
                                    .withAspectRatio(1, 1)// 裁剪比列
                                    .rotateEnabled(false) // 裁剪是否可旋转图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });
                } else if (itemPosition == 1) {
                    // The gallery path requests only storage permission, because no camera is
                    // used.
                    PermissionHelper.requestExternalPermissions(context, new OnTipsPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Up to maxSelectNum images can be chosen in multiple-selection mode,
                            // and the caller's selectMedia is passed in as the existing selection.
                            PictureSelector.create((Activity) context)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                    .isCamera(false)// 是否显示拍照按钮
                                    .isGif(false)// 是否显示gif图片
                                    .isCompress(true)// 是否压缩
                                    .selectionData(selectMedia)
                                    .minimumCompressSize(512) // 小于512kb的图片不压缩
                                    .isEnableCrop(isCircleCrop)// 是否裁剪
                                    .withAspectRatio(1, 1)// 裁剪比列
                                    .rotateEnabled(false) // 裁剪是否可旋转图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示 修改头像dialog
     */
    public static void showModifyAvatarDialog(final Context context, final int modifyAvatarCount) {
        // The remaining quota is shown in the menu title. For example, a count of 3 gives
        // "这个月可修改3次头像", and a count of 0 still shows the menu with "0" in the title.
        String title = "这个月可修改" + modifyAvatarCount + "次头像";
        String[] items = new String[]{"拍照", "本地相册", "取消"};
        BottomMenuDialog dialog = DialogUtils.showBottomMenuDialog(context, items, new OnDialogItemClickListener() {
            @Override
            public void onItemClickListener(int itemPosition) {

                if (itemPosition == 0) {

                    // When the quota is zero or below, this returns before any permission request,
                    // so the camera option does nothing.
                    if (modifyAvatarCount <= 0) return;

                    PermissionHelper.requestCameraExternalPermissions(context, new OnTipsPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // No prior selection is passed, and cropping is always on at 1:1, so
                            // an avatar always comes out square.
                            PictureSelector.create((Activity) context)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .isCompress(true)// 是否压缩
                                    .selectionData(null)
                                    .minimumCompressSize(512) // 小于512kb的图片不压缩
                                    .isEnableCrop(true)// 是否裁剪
                                    .withAspectRatio(1, 1)// 裁剪比列
                                    .rotateEnabled(false) // 裁剪是否可旋转图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });

                } else if (itemPosition == 1) {
                    // This is the same quota guard as the camera branch, so with no quota left the
                    // gallery option also does nothing.
                    if (modifyAvatarCount <= 0) return;
                    PermissionHelper.requestExternalPermissions(context, new OnTipsPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // maxSelectNum(1) caps the gallery at a single image, even though the
                            // selection mode is MULTIPLE.
                            PictureSelector.create((Activity) context)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                    .isCamera(false)// 是否显示拍照按钮
                                    .isGif(false)// 是否显示gif图片
                                    .isCompress(true)// 是否压缩
                                    .selectionData(null)
                                    .minimumCompressSize(512) // 小于512kb的图片不压缩
                                    .isEnableCrop(true)// 是否裁剪
                                    .withAspectRatio(1, 1)// 裁剪比列
                                    .rotateEnabled(false) // 裁剪是否可旋转图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                    });

                }
            }
        });

        // The title row is looked up on the dialog returned by showBottomMenuDialog, so that
        // layout must contain layout_title and tv_title. The row is then forced visible to show
        // the quota text.
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_title);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        layout.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * Holds the most recently created share dialog, so dismissShareDialog can close it without a
     * reference from the caller. The field is cleared when that dialog is dismissed.
     */
    private static Dialog shareDialog;

    /**
     * 分享 dialog
     */
    public static Dialog showShareDialog(final Context context, final ShareInfoBean bean) {
        // Re-entry guard: while a tracked share sheet is showing, the same dialog is returned and
        // no second one is built.
        if (shareDialog != null && shareDialog.isShowing()) return shareDialog;

        // The new dialog replaces whatever was in the field before, so dismissShareDialog always
        // targets the most recent one.
        shareDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_share_bottom);

        ShareView mShareView = shareDialog.findViewById(R.id.shareView);
        TextView tv_cancel = shareDialog.findViewById(R.id.tv_cancel);
        // ShareView setup is skipped if the layout lacks it. tv_cancel gets no such check and is
        // assumed present.
        if (mShareView != null)
            mShareView.initData(shareDialog, bean);

        // The identity check clears the field only if it still refers to this dialog, so
        // dismissing an older dialog cannot null out a newer one. bean must be non-null here,
        // because getShareListener is called without a check.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shareDialog == dialog) shareDialog = null;
                if (bean.getShareListener() != null) {
                    bean.getShareListener().onDialogDismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing through the field triggers the dismiss listener above, which clears
                // the field and notifies the share listener.
                shareDialog.dismiss();
            }
        });
        return shareDialog;
    }

    /**
     * This is the same flow as the two-argument overload, but isLon is forwarded to
     * ShareView.initData. Both overloads use the one shared field, so either one is blocked while
     * a sheet from the other is showing.
     */
    public static Dialog showShareDialog(final Context context, final ShareInfoBean bean, boolean isLon) {
        if (shareDialog != null && shareDialog.isShowing()) return shareDialog;

        shareDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_share_bottom);

        ShareView mShareView = shareDialog.findViewById(R.id.shareView);
        TextView tv_cancel = shareDialog.findViewById(R.id.tv_cancel);
        if (mShareView != null)
            mShareView.initData(shareDialog, bean, isLon);

        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shareDialog == dialog) shareDialog = null;
                if (bean.getShareListener() != null) {
                    bean.getShareListener().onDialogDismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        return shareDialog;
    }

    /**
     * 详情分享海报弹窗
     */
    public static Dialog showSharePosterDialog(Context context, ShareInfoBean bean) {
        // The dialog is always created, but it is inflated, sized and shown only when the context
        // is an Activity that is not finishing.
        Dialog dialog = new Dialog(context, R.style.dialog_custom);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            View view = View.inflate(context, R.layout.dialog_share_poster_view, null);
            // Content and window are both set to MATCH_PARENT, so the poster sheet fills the whole
            // screen while still sliding up from the bottom.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);//dialog底部弹出
            window.setWindowAnimations(R.style.anim_dialog_bottom); //添加动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//dialog 宽度铺满
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; //dialog 高度铺满
            window.setAttributes(lp);
            dialog.show();
        }
        // When the context check failed, no content was added, so these lookups find nothing and
        // the guard below returns the dialog unconfigured and unshown.
        DetailPosterShareView detailPosterShareView = dialog.findViewById(R.id.detailPosterShareView);
        TextView mCancel = dialog.findViewById(R.id.tv_cancel);
        if (detailPosterShareView == null || mCancel == null) return dialog;
        // This poster dialog is not stored in shareDialog, so dismissShareDialog and the re-entry
        // guard do not affect it.
        detailPosterShareView.initData(bean, dialog);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 视频横屏 分享
     */
    public static Dialog showVideoLandShareDialog(final Context context, final ShareInfoBean bean) {
        // This shares the same field and guard as showShareDialog, so a portrait share sheet that
        // is showing blocks this landscape one, and the other way round.
        if (shareDialog != null && shareDialog.isShowing()) return shareDialog;

        shareDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_video_land_share_bottom);
        // The window background is replaced with the dark gradient drawable. getWindow() is used
        // without a null check.
        shareDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_bg_light2black);

        // This layout has no cancel button, so the sheet closes only through VideoLandShareView or
        // the normal ways a dialog is dismissed.
        VideoLandShareView mShareView = shareDialog.findViewById(R.id.shareView);
        if (mShareView != null) {
            mShareView.initData(shareDialog, bean);
        }

        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shareDialog == dialog) shareDialog = null;
                if (bean.getShareListener() != null) {
                    bean.getShareListener().onDialogDismiss();
                }
            }
        });

        return shareDialog;
    }

    /**
     * Does nothing when no tracked dialog exists or it is already hidden. The field itself is
     * cleared by the dismiss listener, not here.
     */
    public static void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * 长图分享
     */
    public static Dialog showShareLongImageDialog(Context context, ShareInfoBean bean, final OnShareImageClickListener listener) {
        // This dialog is not tracked in shareDialog, so repeated calls can stack several
        // long-image sheets, and dismissShareDialog will not close them.
        Dialog dialog = DialogUtils.showBottomDialog(context, R.layout.dialog_share_long_image);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv_share_long_img);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview image only calls onShare and leaves the dialog open. A null
                // listener makes the tap a no-op.
                if (listener != null) listener.onShare();
            }
        });
        ShareView mShareView = dialog.findViewById(R.id.shareView);
        mShareView.initData(dialog, bean);
        return dialog;
    }

    /**
     * 发帖 点击返回 弹窗 确认退出？
     */
    public static void showConfirmDraftDialog(Context context, final OnSaveDraftListener listener) {
        // Offers three choices: go-edit only closes the dialog, save-draft calls onSaveDraft, and
        // exit calls onExit.
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_confirm_exit);
        TextView tv_go_edit = (TextView) dialog.findViewById(R.id.tv_go_edit);
        TextView tv_save_draft = (TextView) dialog.findViewById(R.id.tv_save_draft);
        TextView tv_exit = (TextView) dialog.findViewById(R.id.tv_exit);

        tv_go_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        tv_save_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener can finish the
                // Activity without leaving a dialog attached to it.
                if (dialog != null) dialog.dismiss();
                if (listener != null) listener.onSaveDraft();
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                if (listener != null) listener.onExit();
            }
        });
    }

    /**
     * 回复评论 dialog
     */
    public static Dialog showCommentDialog(final Context context, String hintText, String content,
                                           final CommentFootView.DetailCommentFootListener listener) {

        // getUserInfo() is assumed to return non-null, since it is dereferenced at once.
        final UserInfoEntity userInfo = UserHelper.getUserInfo();
        // The nickname check runs before the ban check, so a user who is both gets only the
        // nickname toast. Both blocked paths return null to the caller.
        if (userInfo.isBadName()) {
            ToastUtils.showLong("您的昵称含敏感词汇，\n请修改昵称后发表评论");
            return null;
        }
        if (userInfo.isBanned()) {
            // For a banned user a full-screen Activity is opened instead of the input box,
            // carrying the ban message from the user info.
            showBannedDialog(context, UserHelper.getUserInfo().getBannedMsg());
            return null;
        }
        Dialog sendCommentDialog = DialogUtils.showBottomDialog(context, R.layout.view_send_comment);

        final TextView tv_dialog_send = (TextView) sendCommentDialog.findViewById(R.id.tv_dialog_send);
        final EditText mEditContent = (EditText) sendCommentDialog.findViewById(R.id.edt_dialog_comment_text);

        // The background follows the line count after each edit: one line uses the rounded circle
        // drawable, and two or more use the corner drawable.
        mEditContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEditContent.getLineCount() > 1) {
                    mEditContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_input_corner));
                } else {
                    mEditContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_input_circle));
                }
            }
        });

        tv_dialog_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText itself is passed, not its text, so the listener reads, and may
                // clear, the input.
                if (listener != null) listener.onSendClick(mEditContent);
            }
        });

        // The text is set after the watcher is attached, so prefilled text that wraps past one
        // line gets the corner background at once.
        mEditContent.setText(content);
        mEditContent.setHint(hintText);
        mEditContent.requestFocus();

        // Focus is requested before the soft keyboard is shown, so the keyboard opens on the
        // comment field.
        UiHelper.showSoftKeyboard(mEditContent);

        // Every dismissal, whether by send, back press or touching outside, is reported through
        // onDialogDismiss.
        sendCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDialogDismiss(dialog);
            }
        });
        return sendCommentDialog;
    }

    /**
     * 评论输入框 of the public-test article: the reply box of showCommentDialog, which shows no
     * comment count. Send hands the trimmed text to the listener and closes the box; closing calls
     * onDialogCancel.
     */
    public static Dialog showDetailCommentDialog(Context context, String content, String hintText, String commentNum,
                                                 final CommentDialogListener listener) {
        // A one-element array lets the anonymous listener reach a dialog that is assigned only
        // after showCommentDialog returns. By the time a send click happens, the slot is filled.
        final Dialog[] dialog = new Dialog[1];
        // The arguments are passed in showCommentDialog's order (hint, then content), which
        // differs from this method's own order (content, then hint).
        dialog[0] = showCommentDialog(context, hintText, content, new CommentFootView.DetailCommentFootListener() {
            @Override
            public void onReplyEditHint() {
            }

            @Override
            public void onSendClick(View view) {
                // The text is trimmed before being handed over. The dismiss that follows fires
                // onDialogDismiss, so a successful send also reaches onDialogCancel.
                listener.onSendClick(((EditText) view).getText().toString().trim());
                dialog[0].dismiss();
            }

            @Override
            public void onDialogDismiss(DialogInterface dialogInterface) {
                listener.onDialogCancel();
            }

            @Override
            public void onCommentNumClick(View view) {
                listener.onCommentNumClick();
            }
        });
        // The result is null when showCommentDialog refused the user for a bad nickname or a ban.
        return dialog[0];
    }

    /**
     * 登录: the app's login gate (OneKeyLoginHelper.openLogin); the listener hears the outcome.
     */
    public static void showLoginDialog(Context context, OnLoginResultListener listener) {
        // The login flow and its result belong entirely to OneKeyLoginHelper, and this method adds
        // nothing around it.
        OneKeyLoginHelper.openLogin(context, listener);
    }

    /**
     * 地理位置失败时候，手动定位弹窗
     */
    public static void showLocationDialog(final Context context) {

        // The stored flag is set to false before the dialog is built, so this prompt appears at
        // most once until something sets the flag back to true.
        if (CitySpHelper.isShowLocationDialog()) {

            // An analytics event is logged each time the prompt is actually shown.
            MobclickAgent.onEvent(context, "LocationFailedDialog");
            CitySpHelper.setShowLocationDialog(false);

            final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_location_failure);

            ImageView ivCancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
            ImageView ivChange = (ImageView) dialog.findViewById(R.id.iv_change);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ivChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch-city tap logs its own event, opens the city picker, and then
                    // closes the prompt.
                    MobclickAgent.onEvent(context, "LocationFailedDialogSwitch");
                    Intent intent = new Intent(context, SelectCityActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示封号弹窗
     */
    public static void showBannedDialog(Context context, String content) {
        // A ban is shown as an Activity rather than a dialog, with the message in the "content"
        // extra. No new-task flag is added, so the context is expected to be an Activity.
        Intent intent = new Intent(context, UserBannedActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * 文字 列表 wheel
     */
    public static void showTextWheelBottomDialog(final Context context, String labelText, String finishText, final List<String> mList, final int defaultIndex, final WheelTextDialogFinishListener listener) {
        // Shows a bottom wheel picker over mList. The label acts as a close button and the confirm
        // text reports the chosen item.
        final Dialog mDialog = DialogUtils.showBottomDialog(context, R.layout.wheel_dialog);

        final TextView dialog_label = mDialog.findViewById(R.id.dialog_label_tv);
        final TextView dialog_confirm = mDialog.findViewById(R.id.dialog_confirm_tv);
        final RelativeLayout dialog_content_rl = mDialog.findViewById(R.id.dialog_content_rl);
        final WheelView dialog_wheelView = mDialog.findViewById(R.id.dialog_wheelView);

        // 更新数据
        dialog_label.setText(labelText);
        dialog_confirm.setText(finishText);

        // 修改高度
        ViewGroup.LayoutParams params = dialog_content_rl.getLayoutParams();
        // The content height is one third of the screen. For example, a screen 1920 px tall gives
        // a 640 px wheel area.
        params.height = DisplayUtils.getScreenHeight() / 3;
        dialog_content_rl.setLayoutParams(params);

        // 初始化监听器
        dialog_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // 初始化滚轮
        dialog_wheelView.setVisibleItems(7);
        dialog_wheelView.setDrawShadows(false);
        final WheelDialogAdapter mAdapter = new WheelDialogAdapter(context, mList);
        dialog_wheelView.setViewAdapter(mAdapter);

        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The value and index both come from the wheel's current item read from the
                    // adapter data. With a null listener, confirm neither reports nor closes.
                    listener.onFinish(mAdapter.getData(), mAdapter.getData().get(dialog_wheelView.getCurrentItem()), dialog_wheelView.getCurrentItem());
                    mDialog.dismiss();
                }
            }
        });

        // The starting position is applied last, after the adapter is set, so defaultIndex must be
        // a valid index into mList.
        dialog_wheelView.setCurrentItem(defaultIndex);
        dialog_wheelView.scroll(defaultIndex, 0);
    }

    /**
     * onFinish receives the full list, the selected string and its index.
     */
    public interface WheelTextDialogFinishListener {
        /**
         * 滚轮选中事件监听
         */
        void onFinish(List<String> mList, String selectValue, int selectIndex);
    }

    /**
     * 保存图片
     * 这里不申请权限
     */
    public static void showPictureSaveDialog(Context context, final View.OnClickListener listener) {
        // "保存" calls the listener with a null View, so the listener must not use its argument.
        // "取消" has no branch and does nothing.
        String[] items = new String[]{"保存", "取消"};
        DialogUtils.showBottomMenuDialog(context, items, new OnDialogItemClickListener() {
            @Override
            public void onItemClickListener(int itemPosition) {
                if (itemPosition == 0) {
                    if (listener != null) listener.onClick(null);
                }
            }
        });
    }

    /**
     * 设置字体大小
     */
    public static void showFontSizeDialog(Context context, final FontSizeRule.OnScaleListener listener) {
        final Dialog mDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_font_size);

        final FontSizeRule fontSizeRule = mDialog.findViewById(R.id.fontSizeRule);
        // The slider starts at its default and moves to the stored level 500 ms later. The posted
        // runnable runs on the FontSizeRule's own view.
        fontSizeRule.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时500ms后设置当前字体等级
                fontSizeRule.setLeftCursorValue(AppSpHelper.getFontSizeLevel());
            }
        }, 500);

        fontSizeRule.setListener(new FontSizeRule.OnScaleListener() {
            @Override
            public void onScaleEnd(int selectVal) {
                // The level is saved before the caller hears of it. listener is called without a
                // null check, so it must be non-null.
                AppSpHelper.saveFontSizeLevel(selectVal);
                listener.onScaleEnd(selectVal);
            }
        });

        TextView tvCancel = mDialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used here, not dismiss(), so any cancel listener on the dialog also
                // fires.
                mDialog.cancel();
            }
        });
    }

    /**
     * 直播间 简介弹窗
     */
    public static void showLiveIntroDialog(Context context, String content) {
        // showLiveDialog adds the layout only for an Activity that is not finishing, so these
        // lookups expect such a context.
        final Dialog dialog = showLiveDialog(context, R.layout.dialog_live_intro);


        final TextView tv_intro = dialog.findViewById(R.id.tv_intro);
        final ImageView iv_close = dialog.findViewById(R.id.iv_close);

        tv_intro.setText(content);
        // The scrolling movement method lets a long intro scroll inside the fixed 300dp sheet.
        tv_intro.setMovementMethod(ScrollingMovementMethod.getInstance());

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 直播间 车型列表
     */
    public static void showLiveCarsDialog(Context context, List<CarModelEntity> list, boolean isMulti) {
        final Dialog dialog = showLiveDialog(context, R.layout.dialog_live_cars);

        final ListView listView = dialog.findViewById(R.id.listView);
        final ImageView iv_close = dialog.findViewById(R.id.iv_close);

        // isMulti is passed through to the adapter unchanged.
        LiveCarModelAdapter adapter = new LiveCarModelAdapter(context, list, isMulti);
        listView.setAdapter(adapter);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Ttk 标签选择，最多选3个
     */
    public static void showTtkLabelDialog(Context context, List<TtkUserLabel> list, final OnCommonCallbackListener listener) {
        final Dialog dialog = showLiveDialog(context, R.layout.dialog_ttk_label);

        final TextView tv_select_count = dialog.findViewById(R.id.tv_select_count);
        final TextView tv_sure = dialog.findViewById(R.id.tv_sure);

        // The initial count comes from the labels' own select flags, so a list with earlier picks
        // opens with those picks counted.
        int selectCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                selectCount += 1;
            }
        }

        // For example, two labels already selected give "（2/3）已选类型" and an enabled confirm button.
        // Zero selected keeps it disabled.
        tv_select_count.setText("（" + selectCount + "/3）已选类型");
        tv_sure.setEnabled(selectCount > 0);

        GridView gridView = dialog.findViewById(R.id.gridView);
        final TtkLabelAdapter adapter = new TtkLabelAdapter(context, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final TtkUserLabel label = list.get(position);

                // Deselecting is always allowed. Selecting is allowed only while fewer than three
                // labels are selected.
                if (label.isSelect()) {
                    // 可以全部不选
                    label.setSelect(false);
                } else {
                    int selectCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelect()) {
                            selectCount += 1;
                        }
                    }
                    // With three already selected, tapping a fourth changes nothing, and the
                    // counter stays at "（3/3）已选类型".
                    if (selectCount < 3) {
                        label.setSelect(true);
                    }
                }

                // The grid is redrawn after the flag changes, so the tapped cell reflects its new
                // state.
                adapter.notifyDataSetChanged();

                // The count is recomputed after the change to update the counter and to enable
                // confirm only when at least one label is selected.
                int selectTemp = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        selectTemp += 1;
                    }
                }
                tv_select_count.setText("（" + selectTemp + "/3）已选类型");
                tv_sure.setEnabled(selectTemp > 0);
            }
        });

        final ImageView iv_close = dialog.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Selection is stored by changing the TtkUserLabel objects in the caller's list, so the
        // callback carries no data and the caller reads the list afterward. Closing with iv_close
        // keeps those changes too.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.callback();
                }
            }
        });
    }

    /**
     * 类似于分享 dialog，底部弹出，高度300dp
     */
    public static Dialog showLiveDialog(Context context, int layoutId) {
        // The dialog is always created, but content, size and show() happen only for an Activity
        // that is not finishing. Otherwise an empty, unshown dialog is returned.
        Dialog dialog = new Dialog(context, R.style.dialog_custom);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {

            View view = View.inflate(context, layoutId, null);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The content is given a fixed 300dp height, converted to pixels by
            // DisplayUtils.dp2px, and the window height below is set to the same value so the
            // sheet matches the content.
            params.height = DisplayUtils.dp2px(300);

            dialog.addContentView(view, params);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);//dialog底部弹出
            window.setWindowAnimations(R.style.anim_dialog_bottom); //添加动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//dialog 宽度铺满
            lp.height = params.height; //dialog 高度 与内容高度一致
            window.setAttributes(lp);
            dialog.show();
        }

        return dialog;
    }

    /**
     * 自定义Toast
     */
    public static void showToastDialog(Context context, CharSequence text) {
        // Mimics a toast by using a centered dialog that closes on its own.
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.view_custom_toast);

        TextView tv = dialog.findViewById(R.id.tv_toast);
        tv.setText(text);

        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The dialog closes after 1900 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1900);
    }

    public static Dialog showKeywordDialog(Context context, final String data) {
        // Shows a web page from system config in a bottom sheet and passes data to it once the
        // page has loaded.
        Dialog dialog = DialogUtils.showBottomDialog(context, R.layout.dialog_car_keyword);

        WebView webView = dialog.findViewById(R.id.webView);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        WebUtils.setWebSettings(webView);
        // The page address comes from ConfigHelper's system config at the moment the dialog opens.
        webView.loadUrl(ConfigHelper.getSysConfig().getCarModelKeyWordUrl());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // data is spliced into the script as raw text, not quoted, so it must already be a
                // valid JavaScript argument. Null or empty data skips the call, and the page gets
                // no keywords.
                if (!TextUtils.isEmpty(data)) {
                    view.loadUrl("javascript:getKeywords(" + data + ")");
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog and does nothing further to the WebView.
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
