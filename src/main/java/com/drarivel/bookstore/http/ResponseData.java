/*
 * Holds the three fields of the server's reply envelope; callers parse the datas text further
 * themselves.
 */
package com.drarivel.bookstore.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的数据：{"code":200,"hasmore":false,"datas":...}
 */
public class ResponseData {
	private int code;
	private String json;
	private boolean hasMore;

	public ResponseData(int code, String json, boolean hasMore) {
		this.code = code;
		this.json = json;
		this.hasMore = hasMore;
	}

	/** 解析返回的文本；无法解析时code为0 */
	public static ResponseData newInstance(String text) {
		try {
			JSONObject obj = new JSONObject(text);
			// Missing keys give 0, an empty string and false; datas comes back as its JSON text
			// whether it is an object, an array or a scalar.
			return new ResponseData(obj.optInt("code"), obj.optString("datas"), obj.optBoolean("hasmore"));
		} catch (JSONException e) {
			return new ResponseData(0, text, false);
		}
	}

	public int getCode() {
		return code;
	}

	/** datas的文本 */
	public String getJson() {
		return json;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
