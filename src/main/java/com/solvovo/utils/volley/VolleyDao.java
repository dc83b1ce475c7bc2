/*
 * Sends form-encoded POST requests through one shared Volley queue and hands the String reply to
 * listeners supplied by the caller. One instance is kept per process, and its context is used only
 * to build the queue on first use. Callers set both listener providers, call volleyUtil, and may
 * tag the request afterwards. The listeners and the last built request are shared state, so each
 * call overwrites the previous ones.
 */
package com.solvovo.utils.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 现阶段使用的StringRequest
 * 即返回的数据为String
 */

public class VolleyDao {

	private static VolleyDao volleyDao;
	private Context context;
	private RequestQueue myQueue;
	private StringRequest stringRequest;
	private MyListener myRequestListener;
	private MyErrorListener myErrorListener;

	private VolleyDao(Context context) {
		this.context = context;
	}

	/**
	 * The first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized VolleyDao getInstance(Context context) {
		if (volleyDao == null) {
			volleyDao = new VolleyDao(context);
		}
		return volleyDao;
	}

	/**
	 * 创建request队列
	 */
	public RequestQueue getRuquestQueue() {
		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(context);
		}
		return myQueue;
	}

	/* 设置监听器 */
	public void setRequestListener(MyListener myRequestListener) {
		this.myRequestListener = myRequestListener;
	}

	/* 设置错误监听器 */
	public void setErrorListener(MyErrorListener myErrorListener) {
		this.myErrorListener = myErrorListener;
	}

	/**
	 * 使用volley进行post提交
	 * @param url 要提交到的地址
	 * @param mMap 提交的KEY和VALUE------<String, String>
	 */
	public void volleyUtil(String url, final HashMap<String, String> mMap) {
		// 创建一个request队列
		myQueue = getRuquestQueue();
		// 创建一个返回监听
		Response.Listener<String> mylistener = myRequestListener.getMylistener();
		// 为异常设置监听
		Response.ErrorListener errorListener = myErrorListener.getMyErrorListener();
		// StringRequest 会自动将返回的数据保存为String，交给回调函数处理

		stringRequest = new StringRequest(Request.Method.POST, url, mylistener, errorListener) {

			// Volley calls this when it builds the POST body, so entries are read from mMap at
			// send time rather than when volleyUtil runs; each pair is also printed to standard
			// output.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				for (String key : mMap.keySet()) {
					System.out.println("key:" + key);
					System.out.println("value:" + mMap.get(key));
					map.put(key, mMap.get(key));
				}
				return map;
			}
		};

		// 将网络请求添加到队列中
		myQueue.add(stringRequest);
		// Volley.newRequestQueue already starts the queue, so this call restarts its dispatchers.
		myQueue.start();
	}

	
	/**
	 * Acts only on the most recent request and needs volleyUtil to have run first, since
	 * stringRequest is null until then.
	 */
	public void setQueueTag(String tag){
		stringRequest.setTag(tag);
	}
	
	public interface MyListener {
		public Response.Listener<String> getMylistener(); 
	}

	public interface MyErrorListener {
		public Response.ErrorListener getMyErrorListener();
	}
}
