/*
 * Keeps the splash advertisement list as JSON in FileHelper under KEY_SPLASH_AD.
 * insertOrUpdateAdvertList writes the whole list to that key, and getAdvertList parses it back or
 * returns null when the stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

/**
 * 启动广告缓存
 */

public class SplashAdHelper {

    public static void insertOrUpdateAdvertList(List<FocusEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_SPLASH_AD);
    }

    public static List<FocusEntity> getAdvertList() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_SPLASH_AD);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<FocusEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

}
