package com.ixtanex.qctt.app;

import com.ixtanex.qctt.options.Constants;

/**
 * 系统配置
 * 
 */
public class ServerConfig {

	public static boolean IS_DEBUG = false; // 调试模式、正式模式

	public static final int TEST_TYPE = 0; // 测试模式
	public static final int PRODUCT_TYPE = 1;// 正式模式

	public static int RELEASE_TYPE = PRODUCT_TYPE; // 默认应用正式版本

	public static String SERVER_ROOT_TEST = "http://test.server.example/api_new3.1/5.7/index.php"; // 测试环境URL

	public static String SERVER_ROOT_PRODUCT = "http://api.server.example/app-api/5.7/index.php"; // 正式环境URL

	/**
	 * func is appended directly after the root with no separator, so it must carry its own "?" or
	 * path. A RELEASE_TYPE other than 0 or 1 yields "".
	 */
	public static String getServerUrl(String func) {
		StringBuilder serverUrl = new StringBuilder("");
		if (RELEASE_TYPE == 1) {
			serverUrl.append(SERVER_ROOT_PRODUCT);
			serverUrl.append(func);
		} else if (RELEASE_TYPE == 0) {
			serverUrl.append(SERVER_ROOT_TEST);
			serverUrl.append(func);
		}

		return serverUrl.toString();
	}
	
	/**
	 * Replaces only the root of the current environment; the other root keeps its value.
	 */
	public static void setHostUrl(String url) {
		Constants.HOST_URL = url;
		if (RELEASE_TYPE == 1) {
			SERVER_ROOT_PRODUCT = url;
		} else if (RELEASE_TYPE == 0) {
			SERVER_ROOT_TEST = url;
		}
	}

}
