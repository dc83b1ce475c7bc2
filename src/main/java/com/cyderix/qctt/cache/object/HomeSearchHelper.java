/*
 * Keeps one MainSearchBean for the home search as JSON in FileHelper under KEY_HOME_COMMON_SEARCH.
 * getHomeSearchData returns null when the stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;
import com.cyderix.qctt.util.JsonUtils;

public class HomeSearchHelper {

    public static MainSearchBean getHomeSearchData() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_COMMON_SEARCH);
        if (!TextUtils.isEmpty(objJson)) {
            return JsonUtils.json2Object(objJson, new TypeToken<MainSearchBean>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveHomeSearchData(MainSearchBean bean) {
        FileHelper.saveObject2File(JsonUtils.object2Json(bean), ObjConstant.KEY_HOME_COMMON_SEARCH);
    }
}
