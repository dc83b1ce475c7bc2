/*
 * Parses a JSON string into an instance of the given class using a fresh Gson for each call.
 */
package com.ixtanex.qctt.dao;

import com.google.gson.Gson;

public class FillDataDao {
    private static Gson gson;

    public static Object FillData(String fillString, Class<Object> cls) {
        Object fillBean;
        gson = new Gson();
        fillBean = gson.fromJson(fillString, cls);
        return fillBean;
    }

}
