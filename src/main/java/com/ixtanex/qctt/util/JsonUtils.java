package com.ixtanex.qctt.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

	/**
	 * Created lazily by parser and String2Jison. gson1 below is a separate instance built eagerly.
	 */
	private static Gson gson;

	/**
	 * 反序列化对象(个对象的解析,不是List)
	 * 
	 * @param jsonResult
	 * @param clz
	 * @return
	 */
	public static <T> T parser(String jsonResult, Class<T> clz) {
		T obj = null;
		if (gson == null)
			gson = new Gson();
		// Exceptions from fromJson propagate here, unlike in Gson2Object.
		obj = gson.fromJson(jsonResult, clz);
		return obj;
	}

	/**
	 * 序列化对象
	 * 
	 * @param t
	 *            将t变为JsonStirng
	 * @return String
	 */
	public static <T> String String2Jison(T t) {
		String json = null;
		if (gson == null)
			gson = new Gson();
		json = gson.toJson(t);
		return json;
	}

	private static Gson gson1=new Gson();

	/**
	 * Object2Json
	 *
	 * @param json
	 * @return
	 */
	public static String Object2Json(Object json){
		// Any exception is logged and null returned.
		try {
			return gson1.toJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GSon2Object
	 *
	 * @param result
	 * @param t
	 * @return
	 */
	public static Object Gson2Object(String result, Type t){
		// t may be a generic Type, such as a list type. Failures give null.
		try {
			return gson1.fromJson(result, t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
