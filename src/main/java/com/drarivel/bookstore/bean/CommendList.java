/*
 * Converts a JSON array of recommended goods into a list of ID, name, price and image-URL records,
 * the rows CommendGridViewAdapter displays. Each element becomes one immutable record read through
 * getters.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommendList {
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_image_url;

	public CommendList(String goods_id, String goods_name, String goods_price,
			String goods_image_url) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_price = goods_price;
		this.goods_image_url = goods_image_url;
	}

	public static ArrayList<CommendList> newInstanceList(String jsonDatas) {
		// Always returned, never null. On a JSONException the elements parsed before the failure
		// are kept.
		ArrayList<CommendList> commendLists = new ArrayList<CommendList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String goods_id = obj.optString(Attr.GOODS_ID);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				String goods_price = obj.optString(Attr.GOODS_PRICE);
				// An element without goods_image_url gets an empty URL string, which the grid
				// adapter then passes to the image loader as is.
				String goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
				commendLists.add(new CommendList(goods_id, goods_name, goods_price, goods_image_url));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commendLists;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	/**
	 * Key names read from each element; GOODS_PRICE supplies the price text shown with the ￥
	 * prefix.
	 */
	public static class Attr {
		/** 属性 */
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
	}
}
