/*
 * Caches the home follow-feed list per city in FileHelper. The city name is appended directly to
 * KEY_FOLLOW_NEWS_LIST, so each city has its own entry, and getFollowNewsList returns null when
 * that city's stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.home.entity.FollowNewsEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

/**
 * 首页关注列表缓存
 */

public class FollowNewCacheHelper {

    public static List<FollowNewsEntity> getFollowNewsList(String cityName) {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_FOLLOW_NEWS_LIST + cityName);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<FollowNewsEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveFollowNewsList(String cityName, List<FollowNewsEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_FOLLOW_NEWS_LIST + cityName);
    }

}
