/*
 * Caches the user's selected and unselected home columns as JSON in FileHelper under two separate
 * keys. When nothing is stored, reading the selected list falls back to a built-in JSON list of
 * seven columns. Both readers turn a null parse result into an empty list. They then overwrite the
 * name of any column whose type is "3" with the province from CitySpHelper, so that name follows
 * the current province setting rather than the saved text.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目列表
 */

public class MainColumnHelper {
    /**
     * 保存选中的栏目
     */
    public static void saveSelectColumnList(List<MainColumnEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_HOME_COLUMN_LIST);
    }

    public static List<MainColumnEntity> getSelectColumnList() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_HOME_COLUMN_LIST);
        // None of the seven default columns has type 3, so the province rename below only changes
        // lists that were saved.
        if (TextUtils.isEmpty(objJson)) {
            //默认栏目
            objJson = "[" +
                    "{\"term_id\": 10003," +
                    "\"name\": \"关注\"," +
                    "\"type\": 5," +
                    "\"is_delete\": 0}," +

                    "{\"term_id\": 0," +
                    "\"name\": \"头条\"," +
                    "\"type\": 0," +
                    "\"is_delete\": 0}," +

                    "{\"term_id\": \"1\"," +
                    "\"name\": \"新车\"," +
                    "\"type\": 1," +
                    "\"is_delete\": 2}," +

                    "{\"term_id\": \"2\"," +
                    "\"name\": \"行业\"," +
                    "\"type\": 1," +
                    "\"is_delete\": 2}," +

                    "{\"term_id\": \"3\"," +
                    "\"name\": \"导购\"," +
                    "\"type\": 1," +
                    "\"is_delete\": 2}," +

                    "{\"term_id\": \"4\"," +
                    "\"name\": \"头条客\"," +
                    "\"type\": 2," +
                    "\"is_delete\": 1}," +

                    "{\"term_id\": \"30\"," +
                    "\"name\": \"用车\"," +
                    "\"type\": 1," +
                    "\"is_delete\": 2}" +
                    "]";
        }

        List<MainColumnEntity> columnEntityList = JsonUtils.json2Object(objJson, new TypeToken<List<MainColumnEntity>>() {
        }.getType());
        // Guards the loop below by returning a new empty list when parsing gives null.
        if (columnEntityList == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < columnEntityList.size(); i++) {
            MainColumnEntity columnEntity = columnEntityList.get(i);
            // The type is compared with the string "3", and the name is set on the parsed entity
            // in place, so the returned list already carries the province name.
            if ("3".equals(columnEntity.getType())) {
                columnEntity.setName(CitySpHelper.getProVince());
            }
        }

        return columnEntityList;
    }

    /**
     * 保存未选中的栏目
     */
    public static void saveUnselectedColumnList(List<MainColumnEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_UN_SELECT_COLUMN_LIST);
    }

    public static List<MainColumnEntity> getUnSelectColumnList() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_UN_SELECT_COLUMN_LIST);
        // Unlike getSelectColumnList there is no built-in default here; the read value goes
        // straight to the parser, and a null result becomes an empty list below.
        List<MainColumnEntity> columnEntityList = JsonUtils.json2Object(objJson, new TypeToken<List<MainColumnEntity>>() {
        }.getType());

        if (columnEntityList == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < columnEntityList.size(); i++) {
            MainColumnEntity columnEntity = columnEntityList.get(i);
            if ("3".equals(columnEntity.getType())) {
                columnEntity.setName(CitySpHelper.getProVince());
            }
        }

        return columnEntityList;
    }
}
