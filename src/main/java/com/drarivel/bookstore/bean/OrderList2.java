/*
 * Turns the text of a JSON array of order line items into a list of beans holding 21 String
 * fields. newInstanceList reads each element's keys by the names in the nested Attr class and
 * hands them by position to the full constructor; getters and setters then expose the fields.
 * Prices, quantities and rates keep their JSON text form and are never parsed. Nothing here checks
 * that goods_pay_price agrees with goods_price and goods_num. A parse error stops the walk and
 * returns the items built so far.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单物品详细
 */
public class OrderList2 {

	/**
	 * 顾客ID
	 */
	private String buyer_id;

	/**
	 * 实际支付金额
	 */
	private String goods_pay_price;

	/**
	 * 商品分类ID
	 */
	private String gc_id;

	/**
	 * 促销ID
	 */
	private String promotions_id;

	/**
	 * 佣金比例
	 */
	private String commis_rate;

	/**
	 * 物品数量
	 */
	private String goods_num;

	/**
	 * 赠送积分
	 */
	private String give_integral;

	/**
	 * 供应商ID
	 */
	private String suppliers_id;

	/**
	 * 店铺ID
	 */
	private String store_id;

	/**
	 * 名字
	 */
	private String goods_name;

	/**
	 * 图像
	 */
	private String goods_image;

	/**
	 * 订单ID
	 */
	private String order_id;

	/**
	 * 备注
	 */
	private String late_remark;

	/**
	 * 随货赠送对象金额
	 */
	private String packs_price;

	/**
	 * 物品价格
	 */
	private String goods_price;

	/**
	 * 所在店铺的商品ID
	 */
	private String goods_id;

	/**
	 * 商品类型
	 */
	private String goods_type;

	/**
	 * 物品属性
	 */
	private String goods_spec;

	/**
	 * 随货赠送对象id组合
	 */
	private String packs_ids;

	/**
	 * 商品合同ID 
	 */
	private String goods_contractid;

	/**
	 * 订单物品详细
	 */
	private String rec_id;

	/**
	 * Leaves all 21 fields null for filling through setters. The class defines no toString, so
	 * printing an instance shows only the default class name and hash form.
	 */
	public OrderList2() {
		super();
	}

	/**
	 * Stores each of the 21 String arguments in the field of the same name. All parameters share
	 * one type, so any reordering must be matched in the call inside newInstanceList, or values
	 * land in the wrong fields without a compile error.
	 */
	public OrderList2(String buyer_id, String goods_pay_price, String gc_id,
			String promotions_id, String commis_rate, String goods_num,
			String give_integral, String suppliers_id, String store_id,
			String goods_name, String goods_image, String order_id,
			String late_remark, String packs_price, String goods_price,
			String goods_id, String goods_type, String goods_spec,
			String packs_ids, String goods_contractid, String rec_id) {
		super();
		this.buyer_id = buyer_id;
		this.goods_pay_price = goods_pay_price;
		this.gc_id = gc_id;
		this.promotions_id = promotions_id;
		this.commis_rate = commis_rate;
		this.goods_num = goods_num;
		this.give_integral = give_integral;
		this.suppliers_id = suppliers_id;
		this.store_id = store_id;
		this.goods_name = goods_name;
		this.goods_image = goods_image;
		this.order_id = order_id;
		this.late_remark = late_remark;
		this.packs_price = packs_price;
		this.goods_price = goods_price;
		this.goods_id = goods_id;
		this.goods_type = goods_type;
		this.goods_spec = goods_spec;
		this.packs_ids = packs_ids;
		this.goods_contractid = goods_contractid;
		this.rec_id = rec_id;
	}

	/**
	 * Example: an array with one object holding goods_id 5 and goods_num 2 yields one bean with
	 * goods_id "5", goods_num "2" and empty strings for the other 19 fields. Text that is not a
	 * JSON array throws at the next line and yields an empty list.
	 */
	public static ArrayList<OrderList2> newInstanceList(String jsonDatas) {
		ArrayList<OrderList2> orderList = new ArrayList<OrderList2>();

		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for (int i = 0; i < size; i++) {
				// An element that is not a JSON object throws JSONException, which ends the loop;
				// elements already read stay in the list.
				JSONObject obj = arr.getJSONObject(i);

				// optString gives an empty string for an absent key and the text form of a number.
				// goods_num may therefore arrive as "2" or as an empty string, and callers must
				// handle both before doing arithmetic.
				String buyer_id = obj.optString(Attr.BUYER_ID);
				String goods_pay_price = obj.optString(Attr.GOODS_PAY_PRICE);
				String gc_id = obj.optString(Attr.GC_ID);
				String promotions_id = obj.optString(Attr.PROMOTIONS_ID);
				String commis_rate = obj.optString(Attr.COMMIS_RATE);
				String goods_num = obj.optString(Attr.GOODS_NUM);
				String give_integral = obj.optString(Attr.GIVE_INTEGRAL);
				String suppliers_id = obj.optString(Attr.SUPPLIERS_ID);
				String store_id = obj.optString(Attr.STORE_ID);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				String goods_image = obj.optString(Attr.GOODS_IMAGE);
				// These are the same key strings that OrderGroupList2 reads for its order_id and
				// buyer_id, but this method does not look up or group by any other record.
				String order_id = obj.optString(Attr.ORDER_ID);
				String late_remark = obj.optString(Attr.LATE_REMARK);
				String packs_price = obj.optString(Attr.PACKS_PRICE);
				String goods_price = obj.optString(Attr.GOODS_PRICE);
				String goods_id = obj.optString(Attr.GOODS_ID);
				String goods_type = obj.optString(Attr.GOODS_TYPE);
				String goods_spec = obj.optString(Attr.GOODS_SPEC);
				String packs_ids = obj.optString(Attr.PACKS_IDS);
				String goods_contractid = obj.optString(Attr.GOODS_CONTRACTID);
				String rec_id = obj.optString(Attr.REC_ID);
				// The argument order must match the constructor parameter by parameter, since
				// every argument is a String.
				orderList.add(new OrderList2(buyer_id, goods_pay_price,
						gc_id, promotions_id, commis_rate, goods_num,
						give_integral, suppliers_id, store_id, goods_name,
						goods_image, order_id, late_remark, packs_price,
						goods_price, goods_id, goods_type, goods_spec,
						packs_ids, goods_contractid, rec_id));
			}

		} catch (JSONException e) {
			// The error is only printed; callers cannot tell a failed parse from an empty array
			// except by the list's size.
			e.printStackTrace();
		}

		return orderList;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public String getGoods_pay_price() {
		return goods_pay_price;
	}

	public void setGoods_pay_price(String goods_pay_price) {
		this.goods_pay_price = goods_pay_price;
	}

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getPromotions_id() {
		return promotions_id;
	}

	public void setPromotions_id(String promotions_id) {
		this.promotions_id = promotions_id;
	}

	public String getCommis_rate() {
		return commis_rate;
	}

	public void setCommis_rate(String commis_rate) {
		this.commis_rate = commis_rate;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGive_integral() {
		return give_integral;
	}

	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}

	public String getSuppliers_id() {
		return suppliers_id;
	}

	public void setSuppliers_id(String suppliers_id) {
		this.suppliers_id = suppliers_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getLate_remark() {
		return late_remark;
	}

	public void setLate_remark(String late_remark) {
		this.late_remark = late_remark;
	}

	public String getPacks_price() {
		return packs_price;
	}

	public void setPacks_price(String packs_price) {
		this.packs_price = packs_price;
	}

	/**
	 * This is the text as read; the class never multiplies it by goods_num or compares it with
	 * goods_pay_price.
	 */
	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getPacks_ids() {
		return packs_ids;
	}

	public void setPacks_ids(String packs_ids) {
		this.packs_ids = packs_ids;
	}

	public String getGoods_contractid() {
		return goods_contractid;
	}

	public void setGoods_contractid(String goods_contractid) {
		this.goods_contractid = goods_contractid;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	/**
	 * The JSON key names read by newInstanceList, one for each of the 21 fields, each equal to its
	 * field's name. Editing a value changes which key is read, and a key the JSON never sends
	 * leaves its field an empty string.
	 */
	public static class Attr {
		
		public static final String BUYER_ID = "buyer_id";
		public static final String GOODS_PAY_PRICE = "goods_pay_price";
		public static final String GC_ID = "gc_id";
		public static final String PROMOTIONS_ID = "promotions_id";
		public static final String COMMIS_RATE = "commis_rate";
		public static final String GOODS_NUM = "goods_num";
		public static final String GIVE_INTEGRAL = "give_integral";
		public static final String SUPPLIERS_ID = "suppliers_id";
		public static final String STORE_ID = "store_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_IMAGE = "goods_image";
		
		public static final String ORDER_ID = "order_id";
		public static final String LATE_REMARK = "late_remark";
		public static final String PACKS_PRICE = "packs_price";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_ID = "goods_id";
		
		public static final String GOODS_TYPE = "goods_type";
		public static final String GOODS_SPEC = "goods_spec";
		public static final String PACKS_IDS = "packs_ids";
		public static final String GOODS_CONTRACTID = "goods_contractid";
		public static final String REC_ID = "rec_id";

	}
}
