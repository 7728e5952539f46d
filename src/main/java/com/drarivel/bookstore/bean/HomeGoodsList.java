/*
 * Parses the home page's JSON list of goods into records with ID, name, market price and image,
 * one per array element. HomeFragment builds this list from the response's goods_list entry and
 * uses each record's ID to open the goods details screen.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐商品
 */
public class HomeGoodsList {
	private String goods_id;
	private String goods_name;
	private String goods_marketprice;
	private String goods_image;

	public HomeGoodsList(String goods_id, String goods_name,
			String goods_marketprice, String goods_image) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_marketprice = goods_marketprice;
		this.goods_image = goods_image;
	}

	public static ArrayList<HomeGoodsList> newInstanceList(String jsonDatas) {
		// Never null; a non-array input or a bad element leaves an empty or partial list instead
		// of throwing.
		ArrayList<HomeGoodsList> list = new ArrayList<HomeGoodsList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String goods_id = obj.optString(Attr.GOODS_ID);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				String goods_marketprice = obj.optString(Attr.GOODS_MARKETPRICE);
				// The key here is goods_image, not goods_image_url as in CommendList and
				// GoodsList.
				String goods_image = obj.optString(Attr.GOODS_IMAGE);
				list.add(new HomeGoodsList(goods_id, goods_name, goods_marketprice, goods_image));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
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

	public String getGoods_image() {
		return goods_image;
	}

	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_MARKETPRICE = "goods_marketprice";
		public static final String GOODS_IMAGE = "goods_image";
	}
}
