/*
 * Builds xUtils3 RequestParams from a URL and an optional string map, then starts an asynchronous
 * GET, POST or download. Each method returns a handle that can cancel the request.
 */
package com.ixtanex.qctt.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils3 网络请求封装
 */
public class XUtilsNet {

	public static <T> Callback.Cancelable get(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				// GET puts the map into the query string while POST sends it as body parameters; a
				// null map sends no parameters.
				params.addQueryStringParameter(e.getKey(), e.getValue());
			}
		}
		return x.http().get(params, callback);
	}

	public static <T> Callback.Cancelable post(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				params.addBodyParameter(e.getKey(), e.getValue());
			}
		}
		return x.http().post(params, callback);
	}

	/** 下载文件到 filePath */
	public static Callback.Cancelable downLoadFile(String url, String filePath, Callback.CommonCallback<File> callback) {
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(filePath);
		// With auto-rename off, the file is saved at filePath as given.
		params.setAutoRename(false);
		return x.http().get(params, callback);
	}
}
