/*
 * Converts between objects and JSON text with one shared Gson instance that uses default settings.
 * The Class overloads handle plain types, and the Type overload handles generic ones.
 */
package com.cyderix.qctt.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String object2Json(Object object) {
        return gson.toJson(object);
    }

    public static <T> T json2Object(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;List&lt;CommonNewsEntity&gt;&gt;() {}.getType().
     */
    public static <T> T json2Object(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
