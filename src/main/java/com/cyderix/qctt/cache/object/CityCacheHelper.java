/*
 * Caches the full province grouping list as JSON in FileHelper under TOTAL_PROVINCE_INFO.
 * saveSubProvinceModel serialises the list, and getSubProvinceModel parses it back or returns null
 * when the stored string is null or empty.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.app.entity.ProvinceGroupEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

public class CityCacheHelper {

    public static List<ProvinceGroupEntity> getSubProvinceModel() {
        String models = (String) FileHelper.readObjectFromFile(ObjConstant.TOTAL_PROVINCE_INFO);
        if (!TextUtils.isEmpty(models)) {
            return JsonUtils.json2Object(models, new TypeToken<List<ProvinceGroupEntity>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveSubProvinceModel(List<ProvinceGroupEntity> provinceEntities) {
        FileHelper.saveObject2File(JsonUtils.object2Json(provinceEntities), ObjConstant.TOTAL_PROVINCE_INFO);
    }

}
