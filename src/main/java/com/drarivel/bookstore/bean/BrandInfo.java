/*
 * Turns a JSON array of brands into a list of ID, name and picture strings, one object per
 * element, reading missing keys as empty strings.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌
 */
public class BrandInfo {
	private String brand_id;
	private String brand_name;
	private String brand_pic;

	public BrandInfo(String brand_id, String brand_name, String brand_pic) {
		this.brand_id = brand_id;
		this.brand_name = brand_name;
		this.brand_pic = brand_pic;
	}

	public static ArrayList<BrandInfo> newInstanceList(String jsonDatas) {
		// Returned even when parsing fails: a non-array input gives an empty list, and a failure
		// partway keeps the brands already added.
		ArrayList<BrandInfo> list = new ArrayList<BrandInfo>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String brand_id = obj.optString(Attr.BRAND_ID);
				String brand_name = obj.optString(Attr.BRAND_NAME);
				String brand_pic = obj.optString(Attr.BRAND_PIC);
				list.add(new BrandInfo(brand_id, brand_name, brand_pic));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getBrandId() {
		return brand_id;
	}

	public String getBrandName() {
		return brand_name;
	}

	public String getBrandPic() {
		return brand_pic;
	}

	/**
	 * JSON keys read for each brand element in newInstanceList.
	 */
	public static class Attr {
		public static final String BRAND_ID = "brand_id";
		public static final String BRAND_NAME = "brand_name";
		public static final String BRAND_PIC = "brand_pic";
	}
}
