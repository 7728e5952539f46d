/*
 * Holds one cart line's unit price, line total, quantity, cart ID and selected flag, all fixed at
 * construction with no setters.
 */
package com.drarivel.bookstore.bean;

/**
 * 购物车中一条商品的选择状态
 */
public class CartGood {
	private double goodsPrice;// 单价
	private double goodsAllPrice;// 总价
	private int goodsNum;// 数量
	private String goodsID;// 购物车ID
	private boolean flag;// 是否选中

	/**
	 * goodsAllPrice is stored as given, not computed from goodsPrice times goodsNum.
	 */
	public CartGood(double goodsPrice, double goodsAllPrice, int goodsNum,
			String goodsID, boolean flag) {
		this.goodsPrice = goodsPrice;
		this.goodsAllPrice = goodsAllPrice;
		this.goodsNum = goodsNum;
		this.goodsID = goodsID;
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public double getGoodsAllPrice() {
		return goodsAllPrice;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public String getGoodsID() {
		return goodsID;
	}
}
