/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here.
 * Only the method enum, with the one method the app sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
