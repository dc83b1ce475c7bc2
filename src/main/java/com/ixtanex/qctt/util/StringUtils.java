package com.ixtanex.qctt.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** Null, empty or only whitespace. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 digits starting with 1, the mainland mobile number form. */
	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
	}

	/** A count held as text, plus one; text that is not a number counts as 0. */
	public static String increaseStrNum(String num) {
		int n = 0;
		try {
			n = Integer.parseInt(num.trim());
		} catch (Exception e) {
			n = 0;
		}
		return String.valueOf(n + 1);
	}
}
