/*
 * Holds one goods line with every field stored as a string, plus a static parser that turns JSON
 * array text into a list of these beans. newInstanceList walks the array, reads each field with
 * optString under the key names in Attr, and passes them positionally to the ten-argument
 * constructor. Missing keys become empty strings, while non-string values keep their text form. A
 * JSON error stops parsing and returns only the beans built so far, so callers always get a list
 * that is never null.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGoods_list {
	private String goods_price;
	private String nums;
	private String goods_id;
	private String goods_marketprice;
	private String goods_name;
	private String goods_spec;
	private String goods_image;
	private String goods_package;
	private String goods_total;
	private String goods_num;

	/**
	 * Leaves every field null; values are then filled through the setters.
	 */
	public NewGoods_list() {
		super();
	}

	/**
	 * Arguments are positional and all strings, so a swapped pair (for example nums and goods_id)
	 * compiles but stores the wrong values.
	 */
	public NewGoods_list(String goods_price, String nums, String goods_id,
			String goods_marketprice, String goods_name, String goods_spec,
			String goods_image, String goods_package, String goods_total,
			String goods_num) {

		this.goods_price=goods_price;
		this.nums=nums;
		this.goods_id=goods_id;
		this.goods_marketprice=goods_marketprice;
		this.goods_name=goods_name;
		this.goods_spec=goods_spec;
		this.goods_image=goods_image;
		this.goods_package=goods_package;
		this.goods_total=goods_total;
		this.goods_num=goods_num;
	}
	
	/**
	 * Returns a new list on every call; it is empty when the text is not a JSON array.
	 */
	public static ArrayList<NewGoods_list> newInstanceList(String jsonDatas) {
		ArrayList<NewGoods_list> newgoods_list = new ArrayList<NewGoods_list>();

		try {
			// Throws JSONException for text that is not an array (for example an object or ""),
			// which lands in the catch and returns the still-empty list.
			JSONArray arr = new JSONArray(jsonDatas);
			int size;
			if (arr == null) {
				size = 0;
			} else {
				size = (arr.length());
			}
			// Loop bound is the array length; a "[]" input runs zero times and returns an empty
			// list.
			for (int i = 0; i < size; i++) {

				// Throws if element i is not an object; for input [{...}, 5, {...}] the first bean
				// is added, the exception stops the loop, and one bean is returned.
				JSONObject obj = arr.getJSONObject(i);
				// optString returns "" for a missing key and the text form for other types, so a
				// numeric price 12.5 becomes "12.5".
				String goods_price = obj.optString(Attr.GOODS_PRICE);
				String nums=obj.optString(Attr.NUMS);
                String goods_id=obj.optString(Attr.GOODS_ID);
                String goods_marketprice=obj.optString(Attr.GOODS_MARKETPRICE);
                String goods_name=obj.optString(Attr.GOODS_NAME);
                String goods_spec=obj.optString(Attr.GOODS_SPEC);
                String goods_image=obj.optString(Attr.GOODS_IMAGE);
                String goods_package=obj.optString(Attr.GOODS_PACKAGE);
                String goods_total=obj.optString(Attr.GOODS_TOTAL);
                String goods_num=obj.optString(Attr.GOODS_NUM);

				// Argument order must match the constructor's parameter order exactly, because
				// every parameter is a String.
				newgoods_list
						.add(new NewGoods_list(goods_price, nums, goods_id, goods_marketprice, goods_name, goods_spec, goods_image, goods_package, goods_total, goods_num));
			}

		} catch (JSONException e) {
			// Parsing errors are only logged; the beans added before the failure are still
			// returned.
			e.printStackTrace();
		}
		return newgoods_list;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_package() {
		return goods_package;
	}

	public void setGoods_package(String goods_package) {
		this.goods_package = goods_package;
	}

	public String getGoods_total() {
		return goods_total;
	}

	public void setGoods_total(String goods_total) {
		this.goods_total = goods_total;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	@Override
	public String toString() {
		return "NewGoods_list [goods_price=" + goods_price + ", nums=" + nums
				+ ", goods_id=" + goods_id + ", goods_marketprice="
				+ goods_marketprice + ", goods_name=" + goods_name
				+ ", goods_spec=" + goods_spec + ", goods_image=" + goods_image
				+ ", goods_package=" + goods_package + ", goods_total="
				+ goods_total + ", goods_num=" + goods_num + "]";
	}
	
	
	
    /**
     * JSON key names read by newInstanceList; changing a value changes which key is looked up, and
     * a key the data lacks yields "" for that field.
     */
    public static class Attr {
        /** 属性 */
        public static final String GOODS_PRICE = "goods_price";
        public static final String NUMS = "nums";
        public static final String GOODS_ID = "goods_id";
        public static final String GOODS_MARKETPRICE = "goods_marketprice";
        public static final String GOODS_NAME = "goods_name";
        public static final String GOODS_SPEC = "goods_spec";
        public static final String GOODS_IMAGE = "goods_image";
        public static final String GOODS_PACKAGE = "goods_package";
        public static final String GOODS_TOTAL = "goods_total";
        public static final String GOODS_NUM = "goods_num";
    }





}
