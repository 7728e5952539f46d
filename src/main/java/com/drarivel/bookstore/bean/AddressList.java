/*
 * Parses a JSON array of delivery addresses into a list of immutable records, one per array
 * element, keeping city and area IDs alongside the display text. newInstanceList drives the parse
 * with the key names in Attr, and the getters are the only way to read a record.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表的一项（Gson按字段名读取）
 */
public class AddressList {
	private String address_id;
	private String city_id;
	private String area_id;
	private String area_info;
	private String address;
	private String true_name;
	private String mob_phone;

	public AddressList(String address_id, String city_id, String area_id,
			String area_info, String address, String true_name, String mob_phone) {
		this.address_id = address_id;
		this.city_id = city_id;
		this.area_id = area_id;
		this.area_info = area_info;
		this.address = address;
		this.true_name = true_name;
		this.mob_phone = mob_phone;
	}

	public static ArrayList<AddressList> newInstanceList(String jsonDatas) {
		// Created before the try so the method never returns null; text that isn't a JSON array
		// gives an empty list.
		ArrayList<AddressList> addressList = new ArrayList<AddressList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			// If element 1 of three is not an object, getJSONObject throws, the loop stops and the
			// list keeps only element 0. Missing keys inside an element just give empty strings.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String address_id = obj.optString(Attr.ADDRESS_ID);
				String city_id = obj.optString(Attr.CITY_ID);
				String area_id = obj.optString(Attr.AREA_ID);
				String area_info = obj.optString(Attr.AREA_INFO);
				String address = obj.optString(Attr.ADDRESS);
				String true_name = obj.optString(Attr.TRUE_NAME);
				String mob_phone = obj.optString(Attr.MOB_PHONE);
				addressList.add(new AddressList(address_id, city_id, area_id,
						area_info, address, true_name, mob_phone));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addressList;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_info() {
		return area_info;
	}

	public String getAddress() {
		return address;
	}

	public String getTrue_name() {
		return true_name;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	/**
	 * Key names shared by newInstanceList; each must match the JSON field name exactly.
	 */
	public static class Attr {
		public static final String ADDRESS_ID = "address_id";
		public static final String CITY_ID = "city_id";
		public static final String AREA_ID = "area_id";
		public static final String AREA_INFO = "area_info";
		public static final String ADDRESS = "address";
		public static final String TRUE_NAME = "true_name";
		public static final String MOB_PHONE = "mob_phone";
	}
}
