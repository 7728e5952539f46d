/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here.
 * Why a request failed: no answer, or an answer that is not 2xx.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
