/*
 * Stores the current UserInfoEntity as JSON in FileHelper under KEY_USER_INFO. clearUserInfo
 * writes an empty string to that key, and getUserInfo returns null for a null or empty string.
 * After a clear, the getter therefore returns null until saveUserInfo is called again.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.util.JsonUtils;

/**
 * 用户信息
 */
public class UserCacheHelper {

    private static String TAG = "UserCacheHelper";

    public static UserInfoEntity getUserInfo() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_USER_INFO);
        if (!TextUtils.isEmpty(objJson))
            return JsonUtils.json2Object(objJson, UserInfoEntity.class);
        else
            return null;
    }

    public static void saveUserInfo(UserInfoEntity entity) {
        FileHelper.saveObject2File(JsonUtils.object2Json(entity), ObjConstant.KEY_USER_INFO);
    }

    public static void clearUserInfo() {
        FileHelper.saveObject2File("", ObjConstant.KEY_USER_INFO);
    }
}
