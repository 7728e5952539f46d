/*
 * Wraps the shared OkHttp helper so callers get a parsed ResponseData on the main thread. GET and
 * form POST requests both pass their outcome through answer. A reply body becomes a ResponseData
 * and a transport failure becomes code 0, so callers only need to test for code 200.
 */
package com.drarivel.bookstore.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import android.app.Application;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.drarivel.bookstore.okhttp.Okhttputlis;

/**
 * 联网取数据，结果在主线程回调
 */
public class RemoteDataHandler {

	public interface Callback {
		void dataLoaded(ResponseData data);
	}

	/** GET请求 */
	public static void asyncDataStringGet(String url, Callback callback) {
		Okhttputlis.getAsyn(null, new Request.Builder().url(url).build(), answer(callback));
	}

	/** POST表单请求 */
	public static void asyncLoginPostDataString(String url, HashMap<String, String> params,
			Application application, Callback callback) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null values are sent as empty strings rather than skipped, so every key in params
			// reaches the server.
			builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		Okhttputlis.postAsyn(application, new Request.Builder().url(url).post(builder.build()).build(), answer(callback));
	}

	/** 把应答交给回调：请求失败时code为0 */
	private static Okhttputlis.CallBack answer(final Callback callback) {
		return new Okhttputlis.CallBack() {
			@Override
			public void onResponse(String json) {
				callback.dataLoaded(ResponseData.newInstance(json));
			}

			@Override
			public void onFailure(Request request, IOException e) {
				callback.dataLoaded(new ResponseData(0, "", false));
			}
		};
	}
}
