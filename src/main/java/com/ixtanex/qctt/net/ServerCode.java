/*
 * String constants for server status codes, compared by equals against the statusCode of parsed
 * responses.
 */
package com.ixtanex.qctt.net;

public interface ServerCode {
	public static final String CODE_500 = "500";
	public static final String CODE_400 = "400";
	/**
	 * 请求成功
	 */
	public static final String CODE_200 = "200";
	public static final String CODE_401 = "401";
	/**
	 * Token失效
	 */
	public static final String CODE_4001 = "4001";
	public static final String CODE_40000 = "40000";

}
