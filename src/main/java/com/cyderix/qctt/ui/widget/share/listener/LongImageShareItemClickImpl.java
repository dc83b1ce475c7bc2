/*
 * Maps a tap in the long-image share menu to a MobShareUtil share of the ShareInfoBean given at
 * construction. Position 0 goes to WeChat Moments, 1 to a WeChat chat, 2 to Sina Weibo, 3 to QQ
 * and 5 to QZone.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.qctt.ui.widget.share.MobShareUtil;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.util.ToastUtils;

/**
 * 描述: 长按分享上下文实现类
 */
public class LongImageShareItemClickImpl extends BaseShareItemClickListener {
    private Context context;
    private ShareInfoBean entity;

    public LongImageShareItemClickImpl(Context context, ShareInfoBean entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onItemClick(int position) {
        // Position 4 and any position above 5 match no case and do nothing.
        switch (position) {
            case 0:
                // Both WeChat positions need the client installed and otherwise only show a toast.
                // This check is the inherited isWeixinAvilible, not the MobShareUtil one.
                if (isWeixinAvilible(context)) {
                    MobShareUtil.shareImage2Moments(context, entity);
                } else {
                    ToastUtils.showShort("手机未安装微信");
                }
                break;

            case 1:
                if (isWeixinAvilible(context)) {
                    // With a WeChat user name set, the share goes through share2WeChat instead of
                    // the plain image share.
                    if (!TextUtils.isEmpty(entity.getWxUserName())){
                        MobShareUtil.share2WeChat(context, entity);
                    }else {
                        MobShareUtil.shareImage2WeChat(context, entity);
                    }
                } else {
                    ToastUtils.showShort("手机未安装微信");
                }
                break;
            case 2:
                // Only this case checks the entity for null before sharing.
                if (entity != null) {
                    MobShareUtil.shareImage2Sina(context, entity);
                }
                break;
            case 3:
                MobShareUtil.shareImage2QQ(context,entity);
                break;
            case 5:
                MobShareUtil.shareImage2QZone(context,entity);
                break;
        }

    }
}
