/*
 * Parses the cart's JSON array into one record per line, keeping store, goods name, market price,
 * quantity, spec and image as raw strings. Quantity and price stay strings, so they must be
 * converted before any arithmetic. The getters are the only access.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车列表
 */
public class CartList {
	private String cart_id;
	private String store_name;
	private String goods_name;
	private String goods_marketprice;
	/**
	 * Kept as text exactly as read, e.g. "2".
	 */
	private String goods_num;
	private String goods_spec;
	private String goods_image;

	public CartList(String cart_id, String store_name, String goods_name,
			String goods_marketprice, String goods_num, String goods_spec,
			String goods_image) {
		this.cart_id = cart_id;
		this.store_name = store_name;
		this.goods_name = goods_name;
		this.goods_marketprice = goods_marketprice;
		this.goods_num = goods_num;
		this.goods_spec = goods_spec;
		this.goods_image = goods_image;
	}

	public static ArrayList<CartList> newInstanceList(String jsonDatas) {
		// Never null: a parse failure returns whatever lines were added before it, or an empty
		// list if the text isn't an array at all.
		ArrayList<CartList> cartList = new ArrayList<CartList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// optString gives "" for any absent key, so a line missing goods_num has an empty
				// quantity string, which Integer.parseInt would reject.
				String cart_id = obj.optString(Attr.CART_ID);
				String store_name = obj.optString(Attr.STORE_NAME);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				String goods_marketprice = obj.optString(Attr.GOODS_MARKETPRICE);
				String goods_num = obj.optString(Attr.GOODS_NUM);
				String goods_spec = obj.optString(Attr.GOODS_SPEC);
				String goods_image = obj.optString(Attr.GOODS_IMAGE);
				cartList.add(new CartList(cart_id, store_name, goods_name,
						goods_marketprice, goods_num, goods_spec, goods_image));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cartList;
	}

	public String getCart_id() {
		return cart_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public String getGoods_image() {
		return goods_image;
	}

	/**
	 * JSON keys read for each cart line; they must match the field names in the array elements
	 * exactly.
	 */
	public static class Attr {
		public static final String CART_ID = "cart_id";
		public static final String STORE_NAME = "store_name";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_MARKETPRICE = "goods_marketprice";
		public static final String GOODS_NUM = "goods_num";
		public static final String GOODS_SPEC = "goods_spec";
		public static final String GOODS_IMAGE = "goods_image";
	}
}
