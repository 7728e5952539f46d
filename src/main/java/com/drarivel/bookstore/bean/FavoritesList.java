/*
 * Reads a JSON array of favourites into records holding the favourite ID, goods name, market price
 * and image URL. Each array element produces one record, and the getters expose the fields
 * unchanged.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesList {
	private String fav_id;
	private String goods_name;
	private String goods_marketprice;
	private String goods_image_url;

	public FavoritesList(String fav_id, String goods_name, String goods_marketprice,
			String goods_image_url) {
		this.fav_id = fav_id;
		this.goods_name = goods_name;
		this.goods_marketprice = goods_marketprice;
		this.goods_image_url = goods_image_url;
	}

	public static ArrayList<FavoritesList> newInstanceList(String jsonDatas) {
		// Created up front and returned in every case, so callers get an empty list rather than
		// null when the text is not a JSON array.
		ArrayList<FavoritesList> favoritesLists = new ArrayList<FavoritesList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			// A failure on element i stops the loop while elements 0 to i-1 stay in the result;
			// for example, two of five are kept when the third is malformed.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String fav_id = obj.optString(Attr.FAV_ID);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				String goods_marketprice = obj.optString(Attr.GOODS_MARKETPRICE);
				String goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
				favoritesLists.add(new FavoritesList(fav_id, goods_name, goods_marketprice, goods_image_url));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return favoritesLists;
	}

	public String getFav_id() {
		return fav_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public static class Attr {
		/** 属性 */
		public static final String FAV_ID = "fav_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_MARKETPRICE = "goods_marketprice";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
	}
}
