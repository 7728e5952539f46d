/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here.
 * The form parameters of a request, in the order they were added.
 */
package com.lidroid.xutils.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class RequestParams {
	private final FormEncodingBuilder form = new FormEncodingBuilder();

	public void addBodyParameter(String name, String value) {
		form.add(name, value == null ? "" : value);
	}

	/** The parameters as a form body (HttpUtils sends it). */
	public RequestBody formBody() {
		return form.build();
	}
}
