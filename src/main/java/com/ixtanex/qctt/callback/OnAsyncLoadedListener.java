package com.ixtanex.qctt.callback;

import java.io.UnsupportedEncodingException;

/**
 * Per its own doc, onRun runs on a worker thread, so it must not touch views. Its return value is
 * the loaded data.
 */
public interface OnAsyncLoadedListener {
	/**
	 * 异步数据加载呢完成后做的相关操作
	 * 
	 * @param code
	 * @param message
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public void onFinish(String code, String message, String data)
			throws UnsupportedEncodingException;

	/**
	 * 异步加载数据，该方法运行在子线程中
	 * 
	 * @param url
	 *            需要异步加载的url
	 * @return 异步加载完成后返回的数据data
	 * @throws Exception
	 */
	public String onRun(String url) throws Exception;

}
