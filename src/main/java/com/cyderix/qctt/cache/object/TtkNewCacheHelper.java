/*
 * Caches a CommonNewsEntity list per city in FileHelper. The city name is appended directly to
 * KEY_TTK_NEWS_LIST, so each city has its own entry, and getTtkNewsList returns null when that
 * city's stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

/**
 * 头条客文章列表 缓存
 */
public class TtkNewCacheHelper {

    public static List<CommonNewsEntity> getTtkNewsList(String cityName) {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_TTK_NEWS_LIST + cityName);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<CommonNewsEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveTtkNewsList(String cityName, List<CommonNewsEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_TTK_NEWS_LIST + cityName);
    }
}
