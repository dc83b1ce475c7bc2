/*
 * Caches the subscribed FirstKeyInfo list as JSON in FileHelper under KEY_BRAND_SUBSCRIBE.
 * saveSubScribe serialises the whole list, and getSubScribeList returns the parsed list, or null
 * when the stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.community.entity.FirstKeyInfo;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

public class SubscribeCacheHelper {


    public static void saveSubScribe(List<FirstKeyInfo> subscribeEntities) {
        FileHelper.saveObject2File(JsonUtils.object2Json(subscribeEntities), ObjConstant.KEY_BRAND_SUBSCRIBE);
    }

    public static List<FirstKeyInfo> getSubScribeList() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_BRAND_SUBSCRIBE);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<FirstKeyInfo>>() {
            }.getType());
        } else {
            return null;
        }
    }
}
