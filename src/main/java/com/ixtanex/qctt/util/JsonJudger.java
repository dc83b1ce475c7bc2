/*
 * Reads one top-level key from a JSON object string, either comparing its trimmed text to an
 * expected value or returning that text.
 */
package com.ixtanex.qctt.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JsonJudger *
 */
public class JsonJudger {
	/**
	 * @Method: JsonJudger
	 * @Description: 判断
	 *  成功的时候 true，失败的时候false
	 */
	public  static boolean JsonJudger(String jsonStr, String keyName,String valueTure) {
		boolean isTrue = false;
		String statuses_code = null;

		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// A missing key or invalid JSON throws JSONException, caught below, leaving the
				// result false.
				statuses_code = jsonObject.get(keyName).toString().trim();
				// For example {"code":" 200 "} with key code and expected 200 trims to 200 and
				// matches.
				if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(valueTure) && valueTure.equals(statuses_code)) {
						isTrue = true;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return isTrue;
	}
	
	/**
	 * 依据key，返回每一个数据值
	 * @param jsonStr
	 * @param keyName
	 * @return
	 */
	public static String getKeyValue(String jsonStr, String keyName) {
		// Returned as is when jsonStr is null, the JSON is invalid or the key is missing.
		String statuses_value = "";
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				statuses_value = jsonObject.get(keyName).toString().trim();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return statuses_value;
	}


}
