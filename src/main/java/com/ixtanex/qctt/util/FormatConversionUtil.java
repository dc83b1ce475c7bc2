/*
 * Turns non-blank text into a JSON string literal with Gson, for example abc becomes "abc" with
 * quotes and escapes added, while blank input gives null.
 */
package com.ixtanex.qctt.util;

import com.google.gson.Gson;

/***
 * 格式转换util，将一种数据类型转化为另一种数据类型
 * 
 *@package com.ixtanex.qctt.util FormatConversionUtil.java
 */
public class FormatConversionUtil {
	/***
	 * 将String类型转化为json数据
	 * 
	 * @param info
	 *            字符串转化为json数据
	 */
	public static String changeStringFormat(String info) {
		String nullString = null;
		if (StringUtils.isBlank(info)) {
			return nullString;
		} else {
			Gson gson = new Gson();
			return gson.toJson(info);
		}

	}

}
