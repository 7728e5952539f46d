/*
 * Parses a JSON array of goods into list rows, each with ID, name, market price, image URL,
 * evaluation_good_star and evaluation_count, all kept as strings. newInstanceList maps one element
 * to one row using the Attr keys.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表的一行
 */
public class GoodsList {
	private String goods_id;
	private String goods_name;
	private String goods_marketprice;
	private String goods_image_url;
	private String evaluation_good_star;
	private String evaluation_count;

	/**
	 * Stores the six strings as given, without trimming or checking.
	 */
	public GoodsList(String goods_id, String goods_name,
			String goods_marketprice, String goods_image_url,
			String evaluation_good_star, String evaluation_count) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_marketprice = goods_marketprice;
		this.goods_image_url = goods_image_url;
		this.evaluation_good_star = evaluation_good_star;
		this.evaluation_count = evaluation_count;
	}

	public static ArrayList<GoodsList> newInstanceList(String jsonDatas) {
		// Returned even after a parse error, so the result may be empty or may hold only the rows
		// before the bad element.
		ArrayList<GoodsList> goodsList = new ArrayList<GoodsList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String goods_id = obj.optString(Attr.GOODS_ID);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				String goods_marketprice = obj.optString(Attr.GOODS_MARKETPRICE);
				String goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
				// Both evaluation fields stay as text. An element lacking them yields empty
				// strings, not 0, so numeric use needs a parse with a fallback.
				String evaluation_good_star = obj.optString(Attr.EVALUATION_GOOD_STAR);
				String evaluation_count = obj.optString(Attr.EVALUATION_COUNT);
				goodsList.add(new GoodsList(goods_id, goods_name,
						goods_marketprice, goods_image_url,
						evaluation_good_star, evaluation_count));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsList;
	}

	public String getGoods_id() {
		return goods_id;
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

	public String getEvaluation_good_star() {
		return evaluation_good_star;
	}

	public String getEvaluation_count() {
		return evaluation_count;
	}

	/**
	 * Keys read for each row; changing one affects parsing only, not the getter names.
	 */
	public static class Attr {
		/** 属性 */
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_MARKETPRICE = "goods_marketprice";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
		public static final String EVALUATION_GOOD_STAR = "evaluation_good_star";
		public static final String EVALUATION_COUNT = "evaluation_count";
	}
}
