/*
 * Turns the text of a JSON array of order records into a list of beans whose fields are all
 * Strings. newInstanceList walks the array and reads each element's keys by the names held in the
 * nested Attr class. It passes the values by position to the full constructor, which copies them
 * into the fields; getters, setters and toString then expose them. Amounts, times and status codes
 * keep their JSON text form and are never parsed or checked here. A parse failure part way through
 * ends the walk but still returns the beans built before it.
 */
package com.drarivel.bookstore.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order record held as String fields that any caller can overwrite through the setters; the
 * sum described on order_amount is neither computed nor checked against goods_amount or
 * shipping_fee by this class.
 */
public class OrderGroupList2 {
	
	/**
	 * 分配供应商时间
	 */
	private String assign_suppliers_time;
	
	/**
	 * 退款状态:0普通 1无退款 2.部分冲红 3.全部冲红
	 */
	private String refund_state;
	
	/**
	 * 审核状态 0.没审核 1.审核通过 2.审核未通过
	 */
	private String check_status;
	
	/**
	 *交易状态 0:已取消 10:默认（新创建）20:待发货/付款 30:待收货/已发货 40:交易成功
	 */
	private String order_state;
	
	/**
	 *物流单号 
	 */
	private String shipping_code;
	
	/**
	 *第三方支付时的交易号 
	 */
	private String pay_sn;
		
	/**
	 *百货业务柜台费用
	 */
	private String counter_fee;
	
	/**
	 *订单ID 
	 */
	private String order_id;
	
	/**
	 *付款时间 
	 */
	private String payment_time;
	
	/**
	 *付款方式 
	 */
	private String payment_code;
	
	/**
	 *商品总价格加上物流费用
	 */
	private String goods_amount;
	
	/**
	 *订单总价格 (商品总价格加上物流费用)- 抵用优惠券 -满送减免金额 -满送支出积分 +满送奖金
	 */
	private String order_amount;
	
	/**
	 *评价状态 0未评价，1已评价 
	 */
	private String evaluation_state;

	/**
	 *付款给供应商的时间
	 */
	private String pay_suppliers_time;
	
	/**
	 *分配供应商 
	 */
	private String assign_suppliers;
	
	/**
	 *付款给供应商的状态 0 未付款 1 已付款
	 */
	private String pay_suppliers_state;
	
	/**
	 *追加评价状态0未追加、1已追加 
	 */
	private String evaluation_again_state;
	
	/**
	 *退款金额 
	 */
	private String refund_amount;
	
	/**
	 *付款给供应商的支付信息:0:未付款，9：支付扣减，1支付集团，2，支付仓库，3，定向支付配货商 
	 */
	private String payment_suppliers;
	
	/**
	 *顾客ID 
	 */
	private String buyer_id;
	
	/**
	 *顾客账号类型 
	 *顾客认证类型 0:个人用户;1:单位用户 
	 *针对教育事业部邮寄配送新增账户类型： 
	 *0:个人用户 
	 *1:集团内部顾客 
	 *2:单位用户(纯单位用户) 
	 *4:虚拟顾客
	 * 默认为0
	 */
	private String buyer_type;
	
	/**
	 *顾客名称 
	 */
	private String buyer_name;
	
	/**
	 *审核时间 
	 */
	private String check_time;
	
	/**
	 *物流费用 
	 */
	private String shipping_fee;
	
	/**
	 *滞纳金金额
	 */
	private String late_fee;
	
	/**
	 *分配供应商状态 0 未分配 1 已分配
	 */
	private String assign_suppliers_state;
	
	/**
	 *订单编号 
	 */
	private String order_sn;
	
	/**
	 *订单添加时间 
	 */
	private String add_time;
	
	/**
	 *商品列表信息 
	 */
	private String goods_info;
	
	/**
	 *订单完成时间（若整个订单来自主订单以及子订单全部完成即为订单完成）
	 */
	private String finnshed_time;
	
	/**
	 *抵用积分 
	 */
	private String points_amount;
	
	/**
	 *订单类型 
	 *0 普通（POS）
	 *1 小食品或饮料，价格表（或预定单）
	 *2 教育专用
	 *3 组合 
	 * 4  百货专用 
	 * 5  家电数码专用
	 */
	private String order_type;
	
	/**
	 * 公司
	 */
	private String company_name;

	/**
	 * Leaves every field null, for callers that fill the bean only through setters.
	 */
	public OrderGroupList2() {
		super();
	}
	
	


	/**
	 * Takes 32 String values by position and stores each in the field of the same name;
	 * assign_suppliers_time has no parameter, so it stays null. Every parameter is a String, so
	 * passing two values in swapped order still compiles. Any change to this list must be mirrored
	 * exactly in the call inside newInstanceList.
	 */
	public OrderGroupList2(String refund_state, String check_status,
			String order_state, String shipping_code, String pay_sn,
			String counter_fee, String order_id, String payment_time,
			String payment_code, String goods_amount, String order_amount,
			String evaluation_state, String pay_suppliers_time,
			String assign_suppliers, String pay_suppliers_state,
			String evaluation_again_state, String refund_amount,
			String payment_suppliers, String buyer_id, String buyer_type,
			String buyer_name, String check_time, String shipping_fee,
			String late_fee, String assign_suppliers_state, String order_sn,
			String add_time, String goods_info, String finnshed_time,
			String points_amount, String order_type ,String company_name) {
		super();
		this.refund_state = refund_state;
		this.check_status = check_status;
		this.order_state = order_state;
		this.shipping_code = shipping_code;
		this.pay_sn = pay_sn;
		this.counter_fee = counter_fee;
		this.order_id = order_id;
		this.payment_time = payment_time;
		this.payment_code = payment_code;
		this.goods_amount = goods_amount;
		this.order_amount = order_amount;
		this.evaluation_state = evaluation_state;
		this.pay_suppliers_time = pay_suppliers_time;
		this.assign_suppliers = assign_suppliers;
		this.pay_suppliers_state = pay_suppliers_state;
		this.evaluation_again_state = evaluation_again_state;
		this.refund_amount = refund_amount;
		this.payment_suppliers = payment_suppliers;
		this.buyer_id = buyer_id;
		this.buyer_type = buyer_type;
		this.buyer_name = buyer_name;
		this.check_time = check_time;
		this.shipping_fee = shipping_fee;
		this.late_fee = late_fee;
		this.assign_suppliers_state = assign_suppliers_state;
		this.order_sn = order_sn;
		this.add_time = add_time;
		// Assignments follow field names rather than parameter order: points_amount is stored
		// before goods_info and finnshed_time, which makes no difference because each line is an
		// independent copy.
		this.points_amount = points_amount;
		this.goods_info = goods_info;
		this.finnshed_time = finnshed_time;
		this.order_type = order_type;
		// The setter is a plain assignment, so this has the same effect as the direct field writes
		// above.
		setCompany_name(company_name);
	}



	/**
	 * Builds one bean per element of a JSON array text, keeping array order. Example: an array
	 * holding one object with order_id 7 and order_amount 12.5 yields a list of one bean whose
	 * order_id is "7" and order_amount is "12.5". Every key that object lacks becomes an empty
	 * string, and assign_suppliers_time is null.
	 */
	public static ArrayList<OrderGroupList2> newInstanceList(String jsonDatas) {
		// The list is created before parsing so that a failure still returns a non-null list,
		// possibly empty.
		ArrayList<OrderGroupList2> orderGroupList = new ArrayList<OrderGroupList2>();

		try {
			// Text that is not a JSON array, such as a single object or malformed input, throws
			// JSONException here and the method returns the empty list.
			JSONArray arr = new JSONArray(jsonDatas);
			// size is the element count; an empty array gives zero and the loop adds nothing.
			int size = arr == null ? 0 : arr.length();
			for (int i = 0; i < size; i++) {
				// getJSONObject throws JSONException when an element is not an object, for example
				// a number or a nested array. The loop then stops and the beans added for earlier
				// elements are returned, so the result can be shorter than the array.
				JSONObject obj = arr.getJSONObject(i);

				// optString does not throw for a missing key; it returns an empty string, and
				// numbers come back as their text form. An absent key therefore cannot be told
				// apart from a key whose value is an empty string.
				String refund_state = obj.optString(Attr.REFUND_STATE);
				String check_status = obj.optString(Attr.CHECK_STATUS);
				String order_state = obj.optString(Attr.ORDER_STATE);
				
				String shipping_code = obj.optString(Attr.SHIPPING_CODE);
				
				String pay_sn = obj.optString(Attr.PAY_SN);
				String counter_fee = obj.optString(Attr.COUNTER_FEE);
				String order_id = obj.optString(Attr.ORDER_ID);
				String payment_time = obj.optString(Attr.PAYMENT_TIME);
				String payment_code = obj.optString(Attr.PAYMENT_CODE);
				String goods_amount = obj.optString(Attr.GOODS_AMOUNT);
				String order_amount = obj.optString(Attr.ORDER_AMOUNT);
				
				String evaluation_state = obj.optString(Attr.EVALUATION_STATE);
				String pay_suppliers_time = obj.optString(Attr.PAY_SUPPLIERS_TIME);
				
				String assign_suppliers = obj.optString(Attr.ASSIGN_SUPPLIERS);
				
				String pay_suppliers_state = obj.optString(Attr.PAY_SUPPLIERS_STATE);
				String evaluation_again_state = obj.optString(Attr.EVALUATION_AGAIN_STATE);
				String refund_amount = obj.optString(Attr.REFUND_AMOUNT);
				String payment_suppliers = obj.optString(Attr.PAYMENT_SUPPLIERS);
				String buyer_id = obj.optString(Attr.BUYER_ID);
				String buyer_type = obj.optString(Attr.BUYER_TYPE);
				String buyer_name = obj.optString(Attr.BUYER_NAME);
				String check_time = obj.optString(Attr.CHECK_TIME);
				String shipping_fee = obj.optString(Attr.SHIPPING_FEE);
				
				String late_fee = obj.optString(Attr.LATE_FEE);
				String assign_suppliers_state = obj.optString(Attr.ASSIGN_SUPPLIERS_STATE);
				String order_sn = obj.optString(Attr.ORDER_SN);
				
				String add_time = obj.optString(Attr.ADD_TIME);
				String goods_info = obj.optString(Attr.GOODS_INFO);
				String finnshed_time = obj.optString(Attr.FINNSHED_TIME);
				String points_amount = obj.optString(Attr.POINTS_AMOUNT);
				String order_type = obj.optString(Attr.ORDER_TYPE);
				// Read last and passed last, matching its place as the final constructor
				// parameter.
				String company_name = obj.optString(Attr.COMPANY_NAME);
				
				// The arguments must keep the exact order of the 32-parameter constructor; a swap
				// between two of them compiles and silently stores values in the wrong fields.
				orderGroupList.add(new OrderGroupList2(
						refund_state,
						check_status,
						order_state,
						shipping_code,
						
						pay_sn,
						counter_fee,
						order_id,
						payment_time,
						payment_code,
						goods_amount,
						order_amount,
						evaluation_state,
						pay_suppliers_time,
						assign_suppliers,
						pay_suppliers_state,
						evaluation_again_state,
						refund_amount,
						payment_suppliers,
						buyer_id,
						buyer_type,
						buyer_name,
						check_time,

						shipping_fee,
						late_fee,
						assign_suppliers_state,
						order_sn,
						add_time,
						
						goods_info,
						finnshed_time,
						points_amount,
						order_type,
						company_name
						));
			}

		} catch (JSONException e) {
			// The error is only printed; callers get no exception or flag and see only a short or
			// empty list.
			e.printStackTrace();
		}

		// Beans appear in the same order as their array elements.
		return orderGroupList;
	}



	/**
	 * assign_suppliers_time has no constructor parameter and no Attr key, so this returns null
	 * unless setAssign_suppliers_time has been called.
	 */
	public String getAssign_suppliers_time() {
		return assign_suppliers_time;
	}


	public void setAssign_suppliers_time(String assign_suppliers_time) {
		this.assign_suppliers_time = assign_suppliers_time;
	}


	public String getRefund_state() {
		return refund_state;
	}


	/**
	 * Like every setter here, this stores the value as given, including null or an empty string;
	 * the codes listed in the field comments are not enforced.
	 */
	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}


	public String getCheck_status() {
		return check_status;
	}


	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}


	public String getOrder_state() {
		return order_state;
	}


	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}


	public String getShipping_code() {
		return shipping_code;
	}


	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}


	public String getPay_sn() {
		return pay_sn;
	}


	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}


	public String getCounter_fee() {
		return counter_fee;
	}


	public void setCounter_fee(String counter_fee) {
		this.counter_fee = counter_fee;
	}


	public String getOrder_id() {
		return order_id;
	}


	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}


	public String getPayment_time() {
		return payment_time;
	}


	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}


	public String getPayment_code() {
		return payment_code;
	}


	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}


	/**
	 * Returns the text exactly as read, so "12.5" and "12.50" stay different strings; compare
	 * amounts only after converting them to numbers.
	 */
	public String getGoods_amount() {
		return goods_amount;
	}


	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}


	public String getOrder_amount() {
		return order_amount;
	}


	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}


	public String getEvaluation_state() {
		return evaluation_state;
	}


	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}


	public String getPay_suppliers_time() {
		return pay_suppliers_time;
	}


	public void setPay_suppliers_time(String pay_suppliers_time) {
		this.pay_suppliers_time = pay_suppliers_time;
	}


	public String getAssign_suppliers() {
		return assign_suppliers;
	}


	public void setAssign_suppliers(String assign_suppliers) {
		this.assign_suppliers = assign_suppliers;
	}


	public String getPay_suppliers_state() {
		return pay_suppliers_state;
	}


	public void setPay_suppliers_state(String pay_suppliers_state) {
		this.pay_suppliers_state = pay_suppliers_state;
	}


	public String getEvaluation_again_state() {
		return evaluation_again_state;
	}


	public void setEvaluation_again_state(String evaluation_again_state) {
		this.evaluation_again_state = evaluation_again_state;
	}


	public String getRefund_amount() {
		return refund_amount;
	}


	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}


	public String getPayment_suppliers() {
		return payment_suppliers;
	}


	public void setPayment_suppliers(String payment_suppliers) {
		this.payment_suppliers = payment_suppliers;
	}


	public String getBuyer_id() {
		return buyer_id;
	}


	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}


	public String getBuyer_type() {
		return buyer_type;
	}


	public void setBuyer_type(String buyer_type) {
		this.buyer_type = buyer_type;
	}


	public String getBuyer_name() {
		return buyer_name;
	}


	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}


	public String getCheck_time() {
		return check_time;
	}


	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}


	public String getShipping_fee() {
		return shipping_fee;
	}


	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}


	public String getLate_fee() {
		return late_fee;
	}


	public void setLate_fee(String late_fee) {
		this.late_fee = late_fee;
	}


	public String getAssign_suppliers_state() {
		return assign_suppliers_state;
	}


	public void setAssign_suppliers_state(String assign_suppliers_state) {
		this.assign_suppliers_state = assign_suppliers_state;
	}


	public String getOrder_sn() {
		return order_sn;
	}


	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}


	public String getAdd_time() {
		return add_time;
	}


	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}


	public String getGoods_info() {
		return goods_info;
	}


	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}


	public String getFinnshed_time() {
		return finnshed_time;
	}


	public void setFinnshed_time(String finnshed_time) {
		this.finnshed_time = finnshed_time;
	}


	public String getPoints_amount() {
		return points_amount;
	}


	public void setPoints_amount(String points_amount) {
		this.points_amount = points_amount;
	}


	public String getOrder_type() {
		return order_type;
	}


	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}


	public String getCompany_name() {
		return company_name;
	}


	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}


	/**
	 * Lists every field, including assign_suppliers_time.
	 */
	@Override
	public String toString() {
		// Null fields print as the word null, while fields read from missing JSON keys print as
		// nothing after the equals sign, which lets a log show which path filled the bean.
		return "OrderGroupList2 [assign_suppliers_time="
				+ assign_suppliers_time + ", refund_state=" + refund_state
				+ ", check_status=" + check_status + ", order_state="
				+ order_state + ", shipping_code=" + shipping_code
				+ ", pay_sn=" + pay_sn + ", counter_fee=" + counter_fee
				+ ", order_id=" + order_id + ", payment_time=" + payment_time
				+ ", payment_code=" + payment_code + ", goods_amount="
				+ goods_amount + ", order_amount=" + order_amount
				+ ", evaluation_state=" + evaluation_state
				+ ", pay_suppliers_time=" + pay_suppliers_time
				+ ", assign_suppliers=" + assign_suppliers
				+ ", pay_suppliers_state=" + pay_suppliers_state
				+ ", evaluation_again_state=" + evaluation_again_state
				+ ", refund_amount=" + refund_amount + ", payment_suppliers="
				+ payment_suppliers + ", buyer_id=" + buyer_id
				+ ", buyer_type=" + buyer_type + ", buyer_name=" + buyer_name
				+ ", check_time=" + check_time + ", shipping_fee="
				+ shipping_fee + ", late_fee=" + late_fee
				+ ", assign_suppliers_state=" + assign_suppliers_state
				+ ", order_sn=" + order_sn + ", add_time=" + add_time
				+ ", goods_info=" + goods_info + ", finnshed_time="
				+ finnshed_time + ", points_amount=" + points_amount
				+ ", order_type=" + order_type + ", company_name="
				+ company_name + "]";
	}


	/**
	 * JSON key names read by newInstanceList, one for each of the 32 constructor parameters. Each
	 * equals the matching field name, including the spelling of finnshed_time, and the order of
	 * the declarations here has no effect on parsing.
	 */
	public static class Attr {

		public static final String POINTS_AMOUNT = "points_amount";
		public static final String GOODS_INFO = "goods_info";
		public static final String ADD_TIME = "add_time";
		public static final String ORDER_SN = "order_sn";
		public static final String ASSIGN_SUPPLIERS_STATE = "assign_suppliers_state";
		public static final String LATE_FEE = "late_fee";
		public static final String SHIPPING_FEE = "shipping_fee";
		public static final String CHECK_TIME = "check_time";
		public static final String BUYER_NAME = "buyer_name";
		public static final String BUYER_TYPE = "buyer_type";
		public static final String BUYER_ID = "buyer_id";
		public static final String PAYMENT_SUPPLIERS = "payment_suppliers";
		public static final String REFUND_AMOUNT = "refund_amount";
		public static final String EVALUATION_AGAIN_STATE = "evaluation_again_state";
		public static final String PAY_SUPPLIERS_STATE = "pay_suppliers_state";
		public static final String ASSIGN_SUPPLIERS = "assign_suppliers";
		public static final String PAY_SUPPLIERS_TIME = "pay_suppliers_time";
		public static final String EVALUATION_STATE = "evaluation_state";
		public static final String ORDER_AMOUNT = "order_amount";
		public static final String GOODS_AMOUNT = "goods_amount";
		public static final String PAYMENT_CODE = "payment_code";
		public static final String PAYMENT_TIME = "payment_time";
		public static final String ORDER_ID = "order_id";
		public static final String COUNTER_FEE = "counter_fee";
		public static final String PAY_SN = "pay_sn";
		public static final String SHIPPING_CODE = "shipping_code";
		public static final String ORDER_STATE = "order_state";
		public static final String CHECK_STATUS = "check_status";
		public static final String REFUND_STATE = "refund_state";
		/**
		 * Changing any of these values changes which key is read; the JSON must use exactly this
		 * spelling, or the field is filled with an empty string.
		 */
		public static final String FINNSHED_TIME = "finnshed_time";
		public static final String ORDER_TYPE = "order_type";
		public static final String COMPANY_NAME = "company_name";

	}
}
