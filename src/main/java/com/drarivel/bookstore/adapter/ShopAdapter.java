/*
 * Binds each cart entry to a shop_item row and keeps selection state on the CartFragment in step
 * with the rows: its cartFlag, chebox_state, selectNum and sumPrice fields. Quantity changes go to
 * the fragment's editquantity and deletions to shopdelete after a confirmation dialog. Every
 * getView call also refreshes the fragment's two select-all checkboxes and its total price text,
 * so those follow any rebind. Call setCartList before the list view asks for rows.
 */
package com.drarivel.bookstore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.bean.CartGood;
import com.drarivel.bookstore.bean.CartList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.fragment.CartFragment;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The warning is for editorValue, a HashMap with Integer keys, which lint would suggest replacing
 * with a SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class ShopAdapter extends BaseAdapter {
	public LayoutInflater layoutinflater;
	public ArrayList<CartList> cartList;
	CartList bean;
	public String msgss2;
	double dtotal_price;
	public String cart_id_fuwu;
	TextView tv_fuwu;
	/**
	 * handler对象
	 */
	public Handler mhandler;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener listener = new AnimateFirstDisplayListener();
	/**
	 * Row position whose quantity field last lost focus, or -1 if none has. getView gives that row
	 * focus again and restores the cursor to currentSelection.
	 */
	private int selectIndex = -1;
	private int currentSelection = 0;
	public Context context;
	private CartFragment shopfragment;
	private Activity activitys;
	public MyShopApplication myApplication;
	int num = 0;
	public HashMap<String, Boolean> cartMinusPlusFlag = new HashMap<String, Boolean>();
	/**
	 * Shared by all rows and overwritten on every bind and click, so the minus and plus handlers
	 * reload it from editorValue before changing it.
	 */
	private int cartGoodsNum = 0; // 商品数量
	/**
	 * Maps row position to the quantity text shown in that row, written on each bind. The minus
	 * and plus handlers read it back through the button's position tag.
	 */
	public Map<Integer, String> editorValue = new HashMap<Integer, String>();

	/**
	 * Each construction initialises the shared ImageLoader singleton with the default
	 * configuration for this context.
	 */
	public ShopAdapter(Context context, CartFragment shopfragment,
			Activity activitys) {
		this.context = context;
		this.shopfragment = shopfragment;
		this.activitys = activitys;
		layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		imageloader.init(config);
		myApplication = (MyShopApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return cartList == null ? 0 : cartList.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a valid index.
		return cartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<CartList> getCartLists() {
		return cartList;
	}

	public void setCartList(ArrayList<CartList> cartList) {
		this.cartList = cartList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = layoutinflater.inflate(R.layout.shop_item, null);
			vh = new ViewHolder();
			vh.cartNumSaveID = (Button) convertView
					.findViewById(R.id.cartNumSaveID);
			vh.goodsPicID = (ImageView) convertView
					.findViewById(R.id.goodsPicID);
			vh.storeNameID = (TextView) convertView
					.findViewById(R.id.storeNameID);
			vh.goodsNameID = (TextView) convertView
					.findViewById(R.id.goodsNameID);
			vh.goodsPriceID = (TextView) convertView
					.findViewById(R.id.goodsPriceID);

			vh.cartCheakBoxID = (Button) convertView
					.findViewById(R.id.cartCheakBoxID);
			vh.cartMinusID = (Button) convertView
					.findViewById(R.id.cartMinusID);
			vh.cartPlusID = (Button) convertView.findViewById(R.id.cartPlusID);
			vh.cartNumID = (EditText) convertView.findViewById(R.id.cartNumID);
			vh.btnCartDel = (Button) convertView.findViewById(R.id.btnCartDel);
			vh.shop_item_linearlayout = (LinearLayout) convertView
					.findViewById(R.id.shop_item_linearlayout);
			vh.xuanze_fuwubao = (TextView) convertView
					.findViewById(R.id.tv_xuanze_fuwubao);
			vh.tv_xiugai_fuwubao = (TextView) convertView
					.findViewById(R.id.tv_xiugai_fuwubao);
			vh.fuwubao_guige_tv= (TextView) convertView
					.findViewById(R.id.fuwubao_guige_tv);
			// This tag is set only when a row is first inflated, not when a view is reused.
			vh.xuanze_fuwubao.setTag(position);
			vh.gouwuche_fuwubao_lin = (LinearLayout) convertView
					.findViewById(R.id.gouwuche_fuwubao_lin);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 复用的view也要更新位置标记
		vh.cartMinusID.setTag(position);
		vh.cartPlusID.setTag(position);
		vh.cartNumID.setTag(position);
		// 清空选择服务宝线性布局中可能出现的view
		vh.gouwuche_fuwubao_lin.removeAllViews();
		vh.storeNameID.setText(cartList.get(position).getStore_name());
		vh.goodsNameID.setText(cartList.get(position).getGoods_name());
		// Prefixes the fullwidth yuan sign to the raw market price string.
		vh.goodsPriceID.setText("\uffe5"
				+ cartList.get(position).getGoods_marketprice());
		vh.fuwubao_guige_tv.setText(cartList.get(position).getGoods_spec());
		imageloader.displayImage(cartList.get(position).getGoods_image(),
				vh.goodsPicID, options, listener);
		// 判断点击checkbox的个数
		if (shopfragment.selectNum < shopfragment.cartList.size()) {
			shopfragment.upflag = false;
			shopfragment.shop_checkbox.setChecked(false);
			shopfragment.upflag = true;
		} else if (shopfragment.selectNum == (shopfragment.cartList.size())) {
			shopfragment.upflag = true;
			shopfragment.shop_checkbox.setChecked(true);
		}
		// Same rule as above, applied to the second select-all checkbox.
		if (shopfragment.selectNum < shopfragment.cartList.size()) {
			shopfragment.upflag = false;
			shopfragment.check_box_quanxuan.setChecked(false);
			shopfragment.upflag = true;
		} else if (shopfragment.selectNum == (shopfragment.cartList.size())) {
			shopfragment.upflag = true;
			shopfragment.check_box_quanxuan.setChecked(true);
		}
		// cartFlag is keyed by cart id. A row with no entry, or with a false flag, is drawn
		// unchecked.
		CartGood cartgood = shopfragment.cartFlag.get(cartList.get(position)
				.getCart_id());
		if (cartgood != null && cartgood.isFlag()) {
			vh.cartCheakBoxID.setBackgroundResource(R.drawable.checkbox_flat_on);
		} else {
			vh.cartCheakBoxID
					.setBackgroundResource(R.drawable.checkbox_flat_off);
		}
		// Two fixed decimals, so a sumPrice of 12.5 shows as "12.50".
		DecimalFormat dec = new DecimalFormat("#0.00");
		String price = dec.format(shopfragment.sumPrice); // 精确到两位小数
		shopfragment.text_price.setText("\uffe5" + price);
		// A null goods_num counts as 1. Non-numeric text throws NumberFormatException.
		cartGoodsNum = Integer
				.parseInt(cartList.get(position).getGoods_num() == null ? "1"
						: cartList.get(position).getGoods_num()); // 已经选择的数量
		vh.cartNumID.setText(new StringBuilder(String.valueOf(cartGoodsNum))
				.toString());
		editorValue.put(position, vh.cartNumID.getText().toString());
		// Toggles the row's selection. The subtotal is unit price times quantity, so 12.5 × 3 =
		// 37.5 is added to or subtracted from sumPrice, and selectNum moves by one. A new CartGood
		// replaces the old entry. Here goods_num gets no default, so a null value throws
		// NumberFormatException. notifyDataSetChanged then rebinds, which redraws the checkbox,
		// the select-all boxes and the total.
		vh.cartCheakBoxID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CartGood cartgood = shopfragment.cartFlag.get(cartList.get(
						position).getCart_id());
				double goodsPrice = Double
						.parseDouble(cartList.get(position)
								.getGoods_marketprice()); // 商品单价
				int goodsNum = Integer.parseInt(cartList.get(position)
						.getGoods_num()); // 已经选择的数量
				double goodsAllPrice = goodsPrice * goodsNum; // 商品总价
				String goodsID = cartList.get(position).getCart_id();
				if (cartgood != null && cartgood.isFlag()) {
					shopfragment.chebox_state.remove(goodsID);
					shopfragment.selectNum--;
					shopfragment.cartFlag.put(cartList.get(position)
							.getCart_id(), new CartGood(goodsPrice,
							goodsAllPrice, goodsNum, goodsID, false));
					shopfragment.sumPrice -= goodsAllPrice;
				} else {
					shopfragment.chebox_state.add(goodsID);
					// sts is set only when a row is selected; deselecting leaves it unchanged.
					shopfragment.sts = true;
					shopfragment.selectNum++;
					shopfragment.cartFlag.put(cartList.get(position)
							.getCart_id(), new CartGood(goodsPrice,
							goodsAllPrice, goodsNum, goodsID, true));
					shopfragment.sumPrice += goodsAllPrice;
				}
				notifyDataSetChanged();
			}
		});
		// Decrements only while the quantity is above 1: 3 becomes 2 and is sent to editquantity,
		// while 1 stays 1 and nothing is sent. sumPrice is not touched here.
		vh.cartMinusID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cartGoodsNum = Integer.parseInt(editorValue.get(v.getTag())); // 已经选择的数量
				if (cartGoodsNum > 0 && cartGoodsNum != 1) {
					cartGoodsNum--;
					vh.cartNumID.setText(new StringBuilder(String.valueOf(
							cartGoodsNum).toString()).toString());
					cartMinusPlusFlag.remove(cartList.get(position)
							.getCart_id());
					shopfragment.editquantity(cartList.get(position)
							.getCart_id(), new StringBuilder(String.valueOf(
							cartGoodsNum).toString()).toString());
					notifyDataSetChanged();
				}
			}
		});
		vh.cartPlusID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity comes from editorValue via the button tag, not from the shared
				// field, which may hold a later row's value. Plus has no upper bound in this
				// handler.
				cartGoodsNum = Integer.parseInt(editorValue.get(v.getTag())); // 已经选择的数量
				cartGoodsNum++;
				vh.cartNumID.setText(new StringBuilder(String.valueOf(
						cartGoodsNum).toString()).toString());
				cartMinusPlusFlag.remove(cartList.get(position).getCart_id());
				shopfragment.editquantity(cartList.get(position).getCart_id(),
						new StringBuilder(String.valueOf(cartGoodsNum)
								.toString()).toString());
				notifyDataSetChanged();
			}
		});
		// Removal happens only through cartDel's confirmation dialog.
		vh.btnCartDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cartDel(cartList.get(position).getCart_id());
			}
		});
		vh.shop_item_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// When the quantity field loses focus, the row position and cursor offset are saved. This
		// lets the next rebind, such as the one triggered by notifyDataSetChanged, put focus back
		// where it was.
		vh.cartNumID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					selectIndex = position;
					currentSelection = ((EditText) view).getSelectionStart();
				}
			}
		});
		// Only the row matching selectIndex gets focus back. The saved cursor offset is applied to
		// the text just set.
		if (position == selectIndex) {
			vh.cartNumID.requestFocus();
			vh.cartNumID.setSelection(currentSelection);
		}
		return convertView;
	}

	/**
	 * Asks the user to confirm removal. Only the positive button calls shopdelete with the
	 * captured cart id; the negative button just closes the dialog.
	 */
	private void cartDel(final String cartId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("功能选择").setMessage("您确定在购物车中移除此商品？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				shopfragment.shopdelete(cartId);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

	/**
	 * Holds the row's views looked up once at inflation and stored as the row view's tag, so
	 * reused rows skip findViewById.
	 */
	class ViewHolder {
		ImageView goodsPicID;
		TextView storeNameID;
		TextView goodsNameID;
		TextView goodsPriceID;
		TextView goodsNumID;
		TextView xuanze_fuwubao;
		TextView tv_xiugai_fuwubao;
		TextView xianshifuwu;
		TextView fuwubao_guige_tv;
		LinearLayout gouwuche_fuwubao_lin;
		Button cartCheakBoxID;
		Button cartMinusID;
		Button cartPlusID;
		Button cartEditID;
		Button cartNumSaveID;
		LinearLayout minusPlusLayout;
		LinearLayout numLayoutID;
		Button btnCartDel;
		EditText cartNumID;
		LinearLayout shop_item_linearlayout;
	}
}
