/*
 * Caches home-screen content in FileHelper as JSON. The article list, focus images and car-series
 * focus data are keyed per city by appending the city name to their ObjConstant key. The author
 * list is keyed per page number, and the topic author entry uses one fixed key. Each getter reads
 * the key its paired save wrote and returns null when the stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.home.entity.TtkAuthorEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

/**
 * 首页
 */

public class HomeCacheHelper {


    /**
     * 文章列表
     */
    public static List<CommonNewsEntity> getNewsList(String cityName) {
        // The city name follows the trailing underscore of the base key, giving
        // "home_news_list_.obj" followed by the name. Save and get must pass the same name to
        // reach the same entry.
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_NEWS_LIST + cityName);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<CommonNewsEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveNewsList(List<CommonNewsEntity> list, String cityName) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_HOME_NEWS_LIST + cityName);
    }

    /**
     * 焦点图
     */
    public static List<FocusEntity> getFocusList(String cityName) {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_FOCUS_LIST + cityName);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<FocusEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveFocusList(List<FocusEntity> list, String cityName) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_HOME_FOCUS_LIST + cityName);
    }

    /**
     * 车系焦点图
     */
    public static FocusCarEntity getFocusCarData(String cityName) {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_FOCUS_CAR_LIST + cityName);
        if (!TextUtils.isEmpty(objJson)) {
            // The cached value is one object, not a list, so the plain class is enough to parse
            // it.
            return JsonUtils.json2Object(objJson, FocusCarEntity.class);
        } else {
            return null;
        }
    }

    public static void saveFocusCarData(FocusCarEntity entity, String cityName) {
        FileHelper.saveObject2File(JsonUtils.object2Json(entity), ObjConstant.KEY_HOME_FOCUS_CAR_LIST + cityName);
    }

    /**
     * 头条客数据
     */

    public static List<AuthorInfoEntity> getTtkList(int page) {
        // The page number is appended with no separator: page 1 reads "home_ttk_list.obj1" and
        // page 12 reads "home_ttk_list.obj12", so each page has its own cache entry.
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_TTK_LIST + page);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<List<AuthorInfoEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveTtkList(List<AuthorInfoEntity> list, int page) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_HOME_TTK_LIST + page);
    }

    /**
     * 头条客专题数据
     */

    public static void saveTtkAuthor(TtkAuthorEntity entity) {
        FileHelper.saveObject2File(JsonUtils.object2Json(entity), ObjConstant.KEY_HOME_TTK_TOPIC_AUTHOR);
    }

    public static TtkAuthorEntity getTtkAuthor() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_TTK_TOPIC_AUTHOR);
        if (!TextUtils.isEmpty(objJson)) {
            // This is a single object under a fixed key, not stored per city or page. For this
            // non-generic type, the TypeToken produces the same type as passing the class.
            return JsonUtils.json2Object(objJson, new TypeToken<TtkAuthorEntity>() {
            }.getType());
        } else {
            return null;
        }
    }
}
