/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here.
 * A successful answer: result is its body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
