/*
 * Holds one item of goods parsed from a single JSON object: eleven text fields such as goods_name,
 * goods_marketprice, goods_storage and the spec strings, plus upper_limit as an int.
 * newInstanceList builds one instance, not a list, by reading each key named in Attr. The getters
 * return the values unchanged.
 */
package com.drarivel.bookstore.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetails {
	private String mobile_body;
	private String goods_attr;
	private String goods_url;
	private String goods_name;
	private String goods_jingle;
	private String goods_marketprice;
	private String goods_storage;
	private String goods_salenum;
	private String goods_spec;
	private String spec_name;
	private String spec_value;
	/**
	 * The only numeric field; it defaults to 0 when the JSON lacks it.
	 */
	private int upper_limit;

	public GoodsDetails(String mobile_body, String goods_attr, String goods_url,
			String goods_name, String goods_jingle, String goods_marketprice,
			String goods_storage, String goods_salenum, String goods_spec,
			String spec_name, String spec_value, int upper_limit) {
		this.mobile_body = mobile_body;
		this.goods_attr = goods_attr;
		this.goods_url = goods_url;
		this.goods_name = goods_name;
		this.goods_jingle = goods_jingle;
		this.goods_marketprice = goods_marketprice;
		this.goods_storage = goods_storage;
		this.goods_salenum = goods_salenum;
		this.goods_spec = goods_spec;
		this.spec_name = spec_name;
		this.spec_value = spec_value;
		this.upper_limit = upper_limit;
	}

	/** 解析goods_info，无法解析时返回null */
	public static GoodsDetails newInstanceList(String jsonDatas) {
		// Returns null only when the text is not a JSON object. Missing keys never cause null;
		// they give empty strings and a zero limit.
		try {
			JSONObject obj = new JSONObject(jsonDatas);
			// Strings are stored exactly as sent, so a goods_storage of "15" stays text and must
			// be parsed before any numeric comparison.
			String mobile_body = obj.optString(Attr.MOBILE_BODY);
			String goods_attr = obj.optString(Attr.GOODS_ATTR);
			String goods_url = obj.optString(Attr.GOODS_URL);
			String goods_name = obj.optString(Attr.GOODS_NAME);
			String goods_jingle = obj.optString(Attr.GOODS_JINGLE);
			String goods_marketprice = obj.optString(Attr.GOODS_MARKETPRICE);
			String goods_storage = obj.optString(Attr.GOODS_STORAGE);
			String goods_salenum = obj.optString(Attr.GOODS_SALENUM);
			String goods_spec = obj.optString(Attr.GOODS_SPEC);
			String spec_name = obj.optString(Attr.SPEC_NAME);
			String spec_value = obj.optString(Attr.SPEC_VALUE);
			// optInt coerces numeric text, so "5" gives 5, while a missing or non-numeric value
			// gives 0.
			int upper_limit = obj.optInt(Attr.UPPER_LIMIT);
			return new GoodsDetails(mobile_body, goods_attr, goods_url, goods_name,
					goods_jingle, goods_marketprice, goods_storage, goods_salenum,
					goods_spec, spec_name, spec_value, upper_limit);
		} catch (JSONException e) {
			// The stack trace is printed and control falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	public String getMobile_body() {
		return mobile_body;
	}

	public String getGoods_attr() {
		return goods_attr;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_jingle() {
		return goods_jingle;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public int getUpper_limit() {
		return upper_limit;
	}

	/**
	 * Key names read by newInstanceList. If a string doesn't match its JSON field, the matching
	 * getter returns an empty string, or 0 for UPPER_LIMIT.
	 */
	public static class Attr {
		/** 属性 */
		public static final String MOBILE_BODY = "mobile_body";
		public static final String GOODS_ATTR = "goods_attr";
		public static final String GOODS_URL = "goods_url";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_JINGLE = "goods_jingle";
		public static final String GOODS_MARKETPRICE = "goods_marketprice";
		public static final String GOODS_STORAGE = "goods_storage";
		public static final String GOODS_SALENUM = "goods_salenum";
		public static final String GOODS_SPEC = "goods_spec";
		public static final String SPEC_NAME = "spec_name";
		public static final String SPEC_VALUE = "spec_value";
		public static final String UPPER_LIMIT = "upper_limit";
	}
}
