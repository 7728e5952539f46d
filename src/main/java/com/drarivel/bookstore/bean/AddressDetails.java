/*
 * Wraps one delivery address (ID, area text, street, recipient name, mobile number) read from a
 * single JSON object by newInstanceDetails, and exposes it through getters only.
 */
package com.drarivel.bookstore.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页的收货地址
 */
public class AddressDetails {
	private String address_id;
	private String area_info;
	private String address;
	private String true_name;
	private String mob_phone;

	public AddressDetails(String address_id, String area_info, String address,
			String true_name, String mob_phone) {
		this.address_id = address_id;
		this.area_info = area_info;
		this.address = address;
		this.true_name = true_name;
		this.mob_phone = mob_phone;
	}

	/** 没有地址时返回null */
	public static AddressDetails newInstanceDetails(String jsonDatas) {
		// Returns null only when the text doesn't parse as a JSON object. An object missing some
		// keys still yields an instance, because optString gives an empty string for each absent
		// key.
		try {
			JSONObject obj = new JSONObject(jsonDatas);
			String address_id = obj.optString(Attr.ADDRESS_ID);
			String area_info = obj.optString(Attr.AREA_INFO);
			String address = obj.optString(Attr.ADDRESS);
			String true_name = obj.optString(Attr.TRUE_NAME);
			String mob_phone = obj.optString(Attr.MOB_PHONE);
			return new AddressDetails(address_id, area_info, address, true_name, mob_phone);
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAddress_id() {
		return address_id;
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
	 * Key names read by newInstanceDetails; changing one changes which JSON field fills the
	 * matching getter.
	 */
	public static class Attr {
		public static final String ADDRESS_ID = "address_id";
		public static final String AREA_INFO = "area_info";
		public static final String ADDRESS = "address";
		public static final String TRUE_NAME = "true_name";
		public static final String MOB_PHONE = "mob_phone";
	}
}
