/*
 * Sends form-encoded POST requests with the AsyncHttpClient library and reports the result through
 * the success and failure listener interfaces. The two-argument constructor copies a string map
 * into RequestParams stored under the url and posts it straight away. The three-argument
 * constructor builds the params from selected filter entries on a background AsyncTask, stores
 * them in a static map shared by all instances, then posts them from onPostExecute. Both paths end
 * in doRequest, which forwards the response to the listeners.
 */
package com.solvovo.utils.volley;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixtanex.qctt.model.LevelContentBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import cz.msebera.android.httpclient.Header;

public class AsyncHttpClientDao {
	private onSuccessListener successListener;
	private onFailureListener failureListener;
	private String url;
	/**
	 * Holds at most one entry, the params of the latest setParams call, stored under the url set
	 * at that time.
	 */
	private HashMap<String, RequestParams> reuqestMap;
	/**
	 * Shared by every instance and keyed by url, so a later filter request to the same url
	 * replaces the params of an earlier one.
	 */
	private static HashMap<String, RequestParams> reuqestStaticMap=new HashMap<String, RequestParams>();

	public AsyncHttpClientDao() {
	}

	public void setSuccessListener(onSuccessListener successListener) {
		this.successListener = successListener;
	}

	public void setFailureListener(onFailureListener failureListener) {
		this.failureListener = failureListener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Call setUrl first: the params are stored under the current url, and postRequset only sends
	 * the entry whose key equals url.
	 */
	public void setParams(HashMap<String, String> upParamsMap) {
		reuqestMap = new HashMap<String, RequestParams>();
		try {
			// 实例化RequestParams
			RequestParams params = new RequestParams();

			if (upParamsMap != null) {
				// 键集合
				Set<String> keySet = upParamsMap.keySet();
				Iterator<String> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String k = iterator.next();
					String value = upParamsMap.get(k);
					// 添加参数：注意这里有重载
					params.put(k, value);
					
					Log.i("LevelClickTag", "K:" + k + " V:" + value +":被上传了");
				}

				// A null upParamsMap leaves the new map empty, so a following postRequset sends
				// nothing.
				reuqestMap.put(url, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys in a HashMap are unique, so this loop calls doRequest at most once.
	 */
	public void postRequset(AsyncHttpClient client) {
		Set<String> keySet = reuqestMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals(url)) {
				doRequest(url, reuqestMap.get(key), client);
			}
		}
	}
	
	/**
	 * The client is configured, then the request is sent within the constructor itself.
	 */
	public AsyncHttpClientDao(String url, HashMap<String, String> upParamsMap) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.setConnectTimeout(36000);
		client.setMaxConnections(5);
		setUrl(url);
		setParams(upParamsMap);
		postRequset(client);
	}

	
	
	/**
	 * Keywords are sent only when they are non-empty.
	 */
	public AsyncHttpClientDao(final String url, final HashMap<String, LevelContentBean> upBeanMap,final String keywords) {
		// 实例化AsyncHttpClient类
		this.url = url;
		final AsyncHttpClient client = new AsyncHttpClient();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... param) {
				try {
					// 实例化RequestParams
					RequestParams params = new RequestParams();
					
					// Without a selected price entry the request carries the range 0,999.
					if (upBeanMap.containsKey("price")&&upBeanMap.get("price").isSelect) {
						params.put("price", upBeanMap.get("price").upValue);
					}else{
						params.put("price", "0,999");
					}
					
					if (!TextUtils.isEmpty(keywords)) {
						params.put("keywords", keywords);
					}

					// 键集合
					Set<String> keySet = upBeanMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String k = iterator.next();
						String value = upBeanMap.get(k).upValue;
						// An entry is sent only when it is selected and its value is not 全部. For
						// example, with {price: selected 100,200, color: 全部}, price is sent as
						// 100,200 and color is left out.
						if (!upBeanMap.get(k).upValue.equals("全部")) {
							if (upBeanMap.get(k).isSelect) {
								// 添加参数：注意这里有重载
								params.put(k, value);
								Log.i("LevelClickTag", "K:" + k + " V:" + value +":选了上传");
							}else{
								Log.i("LevelClickTag", "K:" + k + " V:" + value +":上传没上传");
							}
						}else{
							Log.i("LevelClickTag", "K:" + k + " V:" + value +":选了全部");
						}
					}

					// The map is static, so writes and reads are locked on it.
					synchronized (reuqestStaticMap) {
						reuqestStaticMap.put(url, params);
					}
					return null;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread after doInBackground and sends the params stored under
				// this url.
				synchronized (reuqestStaticMap) {
					Set<String> keySet = reuqestStaticMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (key.equals(url)) {
							doRequest(url, reuqestStaticMap.get(key), client);
						}
					}
				}

			}

		}.execute();
	}

	/**
	 * The listeners are called without a null check, so both must be set before a response
	 * arrives.
	 */
	private void doRequest(String url, RequestParams params, AsyncHttpClient client) {
		// 请求post方法
		client.post(url, params, new AsyncHttpResponseHandler() {

			// 请求成功
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 请求成功的话就通过接口中的方法把获取到的response传给接口中方法的responseBody参数。
				successListener.onRequestSuccess(statusCode, headers, responseBody);
			}

			// 请求失败
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				failureListener.onRequestFailure(statusCode, headers, responseBody, error);
			}
		});

	}

	/**
	 * 请求成功的接口
	 */
	public interface onSuccessListener {
		public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody);
	}

	/**
	 * 请求失败的接口
	 */
	public interface onFailureListener {
		public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
	}
}
