/*
 * Acts on taps in the general share menu for one ShareInfoBean. Positions 0 to 4 share to a WeChat
 * chat, WeChat Moments, Sina Weibo, QZone and QQ through MobShareUtil. Position 5 copies the
 * item's URL to the clipboard, 6 opens ReportActivity for the news item, and 7 shows the
 * share-poster dialog. The menu is dismissed only after an action has started, so a missing client
 * leaves it open with a toast. A null entity makes every position a no-op.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.me.activity.ReportActivity;
import com.cyderix.qctt.ui.widget.share.MobShareUtil;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ToastUtils;

/**
 * 描述: 分享
 */
public class OnSimpleShareItemClickListener extends BaseShareItemClickListener {
    /**
     * The context starts ReportActivity and is passed to the share helpers; the dialog is the menu
     * itself.
     */
    private Context context;
    private ShareInfoBean entity;
    private Dialog dialog;

    public OnSimpleShareItemClickListener(Context context, Dialog dialog, ShareInfoBean entity) {
        this.context = context;
        this.dialog = dialog;
        this.entity = entity;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                if (entity != null) {
                    // Both WeChat targets require the client to be installed; Sina Weibo at
                    // position 2 is shared without any client check.
                    if (MobShareUtil.isWeixinAvilible(context)) {
                        MobShareUtil.share2WeChat(context, entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装微信");
                    }
                }
                break;
            case 1:
                if (entity != null) {
                    if (MobShareUtil.isWeixinAvilible(context)) {
                        MobShareUtil.share2Moments(context, entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装微信");
                    }
                }
                break;
            case 2:
                if (entity != null) {
                    MobShareUtil.share2Sina(context, entity);
                    dialog.dismiss();
                }
                break;
            case 3:
                if (entity != null) {
                    // QZone and QQ both check that the QQ client is installed.
                    if (MobShareUtil.isQQClientAvailable(context)) {
                        MobShareUtil.share2QZone(context, entity);
                        dialog.dismiss();
                    }else {
                        ToastUtils.showShort("手机未安装QQ");
                    }
                }
                break;
            case 4:
                if (entity != null) {
                    if (MobShareUtil.isQQClientAvailable(context)){
                        MobShareUtil.share2QQ(context, entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装QQ");
                    }
                }
                break;
            case 5:
                if (entity != null) {
                    // The cast works because the clipboard service object extends
                    // android.text.ClipboardManager, whose setText stores plain text.
                    ClipboardManager cmb = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setText(entity.getUrl());
                    ToastUtils.showShort("链接已复制");
                    dialog.dismiss();
                }
                break;
            case 6:
                if (entity != null) {
                    // No NEW_TASK flag is added, so the context must be an Activity for this start
                    // to succeed.
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("id", entity.getNewsId());
                    intent.putExtra("title", entity.getTitle());
                    context.startActivity(intent);
                    dialog.dismiss();
                }
                break;

            case 7:
                if (entity != null) {
                    // The menu is closed after the poster dialog is asked to show, so the two do
                    // not overlap for long.
                    DialogHelper.showSharePosterDialog(context, entity);
                    dialog.dismiss();
                }

                break;

            // Any other position does nothing and leaves the menu open.
            default:
        }
    }
}
