/*
 * Sends requests on one static OkHttpClient with 10-second connect and read timeouts. A static
 * Handler posts each outcome to the main looper, so every CallBack runs on the UI thread. getAsyn
 * and postAsyn both just enqueue the request the caller built.
 */
package com.drarivel.bookstore.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * OkHttp请求，结果在主线程回调
 */
public class Okhttputlis {
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	static {
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setReadTimeout(10, TimeUnit.SECONDS);
	}

	public interface CallBack {
		void onResponse(String json);

		void onFailure(Request request, IOException e);
	}

	public static void getAsyn(Context context, Request request, CallBack callBack) {
		enqueue(request, callBack);
	}

	public static void postAsyn(Context context, Request request, CallBack callBack) {
		enqueue(request, callBack);
	}

	/** 共用的OkHttpClient发送请求 */
	private static void enqueue(final Request request, final CallBack callBack) {
		// OkHttp calls onResponse for any reply that arrives, whatever its HTTP status; onFailure
		// is only for transport errors such as timeouts.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request req, final IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(req, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read here on the OkHttp worker thread, because string() does
				// blocking I/O that must stay off the main thread.
				final String body = response.body().string();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onResponse(body);
					}
				});
			}
		});
	}
}
