/*
 * Static facade over the cached user: reads go through getUserInfo, which swaps a missing entry
 * for a new default entity, and every login or account check derives from that. Writes and clears
 * update both UserCacheHelper and the older UserInfoHelper store. No state is held here, so each
 * call re-reads the cache.
 */
package com.cyderix.qctt.cache;

import android.text.TextUtils;

import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.object.UserCacheHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.me.entity.AccountBind;
import com.ixtanex.qctt.app.UserInfoHelper;

public class UserHelper {
    /**
     * A null param is ignored and the current cache is kept. Otherwise the new entry replaces the
     * cached one. The older screens (com.ixtanex) read the same user from their
     * UserInfoHelper, which is written here too.
     */
    public static void saveUserInfo(UserInfoEntity param) {
        if (param != null) {
            UserCacheHelper.saveUserInfo(param);
            UserInfoHelper.setUserId(param.getUserId());
            UserInfoHelper.setNikeName(param.getUserName());
            UserInfoHelper.setHeadLogo(param.getAvatar());
        }
    }

    /**
     * Never returns null, so callers can chain getters directly, as isLogin and getUserName do.
     */
    public static UserInfoEntity getUserInfo() {
        UserInfoEntity entity = UserCacheHelper.getUserInfo();
        if (entity != null) {
            return entity;
        }
        return new UserInfoEntity();
    }

    public static boolean hasPhone() {
        UserInfoEntity userInfoEntity = getUserInfo();
        if (userInfoEntity != null) {
            return !TextUtils.isEmpty(userInfoEntity.getPhone());
        } else {
            return false;
        }
    }

    /**
     * True only when a WeChat binding exists and is flagged as the main account; no binding gives
     * false, and the QQ and Weibo checks below follow the same rule.
     */
    public static boolean isWechatMain() {
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo != null) {
            AccountBind wx = userInfo.getWx();
            return wx != null && wx.isMainAccount();
        }
        return false;
    }

    public static boolean isQQMain() {
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo != null) {
            AccountBind qq = userInfo.getQq();
            return qq != null && qq.isMainAccount();
        }
        return false;
    }

    public static boolean isWeiboMain() {
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo != null) {
            AccountBind wb = userInfo.getWb();
            return wb != null && wb.isMainAccount();
        }
        return false;
    }

    // Falls back to the temporary id when no user is logged in
    public static String getUserId() {
        UserInfoEntity userInfoEntity = getUserInfo();
        return TextUtils.isEmpty(userInfoEntity.getUserId()) ? AppSpHelper.getTempUserId() : userInfoEntity.getUserId();
    }

    /**
     * Compares the resolved id, so it is true when the cached id is "0", or when it is empty and
     * the temporary id is "0".
     */
    public static boolean isNoUser() {
        return TextUtils.equals(getUserId(), "0");
    }

    /**
     * Ignores the temporary id: an empty cached id means logged out, while a cached "0" counts as
     * logged in here.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserInfo().getUserId());
    }

    public static String getUserName() {
        return getUserInfo().getUserName();
    }
    public static String getAvatar() {
        return getUserInfo().getAvatar();
    }

    /**
     * The older store gets "0" rather than an empty id; its name and avatar are left unchanged.
     */
    public static void clearUserInfo() {
        UserCacheHelper.clearUserInfo();
        UserInfoHelper.setUserId("0");
    }
}
