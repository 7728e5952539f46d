/*
 * Wraps one image string per element of a JSON array of objects. HomeFragment builds one such list
 * for each of its two image grids, from the images1 and images2 entries.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页图片
 */
public class HomeTopBean {
	private String image;

	public HomeTopBean(String image) {
		this.image = image;
	}

	public static ArrayList<HomeTopBean> newInstanceList(String jsonDatas) {
		ArrayList<HomeTopBean> list = new ArrayList<HomeTopBean>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// An element with no image key still adds a record, holding an empty string.
				String image = obj.optString(Attr.IMAGE);
				list.add(new HomeTopBean(image));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getImage() {
		return image;
	}

	public static class Attr {
		public static final String IMAGE = "image";
	}
}
