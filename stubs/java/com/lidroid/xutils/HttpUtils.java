/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here.
 * CartFragment sends its form POST through it: the request really goes out through OkHttp and the
 * callback runs on the main thread, as xUtils does.
 */
package com.lidroid.xutils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class HttpUtils {
	private final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** connTimeout in milliseconds, for connecting and for reading */
	public HttpUtils(int connTimeout) {
		client.setConnectTimeout(connTimeout, TimeUnit.MILLISECONDS);
		client.setReadTimeout(connTimeout, TimeUnit.MILLISECONDS);
	}

	/** xUtils keeps GET answers this long; this stand-in sends only form POSTs, which xUtils never caches. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** Sends the params as a form body; onSuccess gets the body of a 2xx answer, onFailure anything else. */
	public void send(HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		Request request = new Request.Builder().url(url).method(method.name(), params.formBody()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, final IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(new HttpException(e.toString(), e), e.toString());
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final String body = response.body().string();
				final boolean ok = response.isSuccessful();
				final String status = response.code() + " " + response.message();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callBack.onSuccess(new ResponseInfo<String>(body));
						} else {
							callBack.onFailure(new HttpException(status, null), status);
						}
					}
				});
			}
		});
	}
}
