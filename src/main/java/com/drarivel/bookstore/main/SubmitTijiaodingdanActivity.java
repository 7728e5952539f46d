/*
 * Runs the order confirmation screen for a cart checkout. onCreate copies cart_id, ifcart and
 * related extras from the Intent, then posts them to buy_step1. The reply fills the delivery
 * address block, the goods list of store "1" and the price totals. The user can pick another
 * address through OrderAddress, and the result updates address_id. Tapping commit posts buy_step2
 * with ifcart, cart_id and address_id. A "200" reply opens OrderActivity and closes this screen.
 * These three fields are shared state: the step1 reply or activity results write them, and
 * submitorder reads them.
 */
package com.drarivel.bookstore.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.address.OrderAddress;
import com.drarivel.bookstore.bean.AddressDetails;
import com.drarivel.bookstore.bean.NewGoods_list;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.okhttp.Okhttputlis;
import com.drarivel.bookstore.order.OrderActivity;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.SystemHelper;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTijiaodingdanActivity extends Activity implements
		View.OnClickListener {

	private TextView areaInfoID, addressID, trueNameID, mobPhoneID,
			textviewAllPrice, tvGoodsFreight, textViewGoodsTotal,
			zhifu_pay_type;
	private LinearLayout noAreaInfoID, storeCartListID, addressInFoLayoutID,
			storeCartListID_fuwubao_xianshi;
	private Button commitID;

	/**
	 * Nothing in this class changes it, so the freight label always shows "￥0.0".
	 */
	private double goods_freight = 0;
	public RelativeLayout rela_pay_type;
	/**
	 * Filled from the Intent in onCreate; a result with code 22 can replace it. submitorder sends
	 * it unchanged.
	 */
	private String ifcart;
	/**
	 * Null until the step1 reply or a result with code 6 supplies it. submitorder refuses to post
	 * while it is null or empty.
	 */
	private String address_id;
	private String cart_id;
	private String packs_str = "";
	private ProgressBar pro_ressbar;
	private RelativeLayout rels;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private ScrollView scrollview_sid;
	private String goods_id;
	private String goodsNum;
	private MyShopApplication myApplication;
	private String total_money, goods_spec;
	/**
	 * Payment flag set by onActivityResult: "1" after result 369 or 5553, "2" after 269, and ""
	 * after 5554.
	 */
	public String daifu_pay, fuwushang_name, zaixian_pays = "1",
			shouxin_pay;
	public String member_ids, fuwus_names, pay_type_s;
	View vs_ids;
	public JSONObject jsonObj;
	public Handler mhandler;

	private String danwei_s, geren_s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_tijiaodingdan);

		myApplication = (MyShopApplication) getApplicationContext();

		// Extras are read once here. ifcart and cart_id feed both the buy_step1 and buy_step2
		// forms.
		ifcart = getIntent().getStringExtra("ifcart");
		cart_id = getIntent().getStringExtra("cart_id");
		packs_str = getIntent().getStringExtra("packs_str");
		fuwushang_name = getIntent().getStringExtra("str");

		goods_id = getIntent().getStringExtra("goods_id");
		goodsNum = getIntent().getStringExtra("goodsNum");

		initViewID();

	}

	public void initViewID() {
		LinearLayout imageBack = (LinearLayout) findViewById(R.id.imageBack);
		areaInfoID = (TextView) findViewById(R.id.areaInfoID);
		addressID = (TextView) findViewById(R.id.addressID);
		trueNameID = (TextView) findViewById(R.id.trueNameID);
		mobPhoneID = (TextView) findViewById(R.id.mobPhoneID);
		noAreaInfoID = (LinearLayout) findViewById(R.id.noAreaInfoID);
		textviewAllPrice = (TextView) findViewById(R.id.textviewAllPrice);
		tvGoodsFreight = (TextView) findViewById(R.id.tvGoodsFreight);
		textViewGoodsTotal = (TextView) findViewById(R.id.textViewGoodsTotal);

		zhifu_pay_type = (TextView) findViewById(R.id.zhifu_pay_type);
		// Captures the label text at start-up only. Later changes to zhifu_pay_type in
		// onActivityResult do not update it.
		pay_type_s = zhifu_pay_type.getText().toString();
		storeCartListID = (LinearLayout) findViewById(R.id.storeCartListID);
		addressInFoLayoutID = (LinearLayout) findViewById(R.id.addressInFoLayoutID);
		rela_pay_type = (RelativeLayout) findViewById(R.id.rela_pay_type);

		commitID = (Button) findViewById(R.id.commitID);

		scrollview_sid = (ScrollView) findViewById(R.id.scrollview_sid);

		imageBack.setOnClickListener(this);
		commitID.setOnClickListener(this);
		noAreaInfoID.setOnClickListener(this);
		addressInFoLayoutID.setOnClickListener(this);
		rela_pay_type.setOnClickListener(this);
		pro_ressbar = (ProgressBar) findViewById(R.id.pro_ressbar);
		rels = (RelativeLayout) findViewById(R.id.rels);
		// Runs last because its callbacks toggle pro_ressbar, scrollview_sid and rels, which must
		// already be looked up.
		loadingsubmitpagedata();
	}

	private void loadingsubmitpagedata() {
		String url = "http://bookstore.example/mobile/index.php?act=member_buy&op=buy_step1";
		FormEncodingBuilder bu = new FormEncodingBuilder();
		bu.add("key", myApplication.getLoginKey());
		bu.add("cart_id", cart_id);
		// An ifcart of "0" is sent as an empty string, and any other value is sent as it is.
		if (ifcart.equals("0")) {
			bu.add("ifcart", "");
		} else {
			bu.add("ifcart", ifcart);
		}
		RequestBody body = bu.build();
		Request request = new Request.Builder().url(url).post(body).build();
		Okhttputlis.postAsyn(SubmitTijiaodingdanActivity.this, request,
				new Okhttputlis.CallBack() {

					@Override
					public void onResponse(String json) {
						JSONObject obj;
						try {
							obj = new JSONObject(json);
							String code = obj.getString("code");
							// Only "200" hides the spinner and reveals the content. "403", "400"
							// and "402" show a toast and leave the spinner running. Other codes do
							// nothing, and a JSON error is only printed.
							if (code.equals("200")) {
								pro_ressbar.setVisibility(android.view.View.GONE);
								scrollview_sid
										.setVisibility(android.view.View.VISIBLE);
								rels.setVisibility(android.view.View.VISIBLE);
								JSONObject datas = obj.getJSONObject("datas");
								String address = datas.getString("address_info");
								AddressDetails addressDetails = AddressDetails
										.newInstanceDetails(address);
								// A null result from newInstanceDetails shows the add-address
								// panel and leaves address_id as it was, null on first load.
								if (addressDetails != null) {
									noAreaInfoID
											.setVisibility(android.view.View.GONE);
									addressInFoLayoutID
											.setVisibility(android.view.View.VISIBLE);
									address_id = addressDetails.getAddress_id();
									areaInfoID.setText(addressDetails
											.getArea_info());
									addressID.setText(addressDetails
											.getAddress());
									trueNameID.setText(addressDetails
											.getTrue_name());
									mobPhoneID.setText(addressDetails
											.getMob_phone());

								} else {
									noAreaInfoID
											.setVisibility(android.view.View.VISIBLE);
									addressInFoLayoutID
											.setVisibility(android.view.View.GONE);
								}

								// 只读取店铺 "1" 的购物车
								JSONObject storejonsobj = datas
										.getJSONObject("store_cart_list");
								JSONObject store_cart = storejonsobj
										.getJSONObject("1");

								// The total is kept as the server's string and shown without any
								// arithmetic.
								total_money = store_cart
										.getString("store_goods_total");

								String goods_lists = store_cart.getString("goods_list");
								ArrayList<NewGoods_list> newgoods_list = NewGoods_list
										.newInstanceList(goods_lists);
								newgoods(newgoods_list);

								upPriceUIData(total_money);
							} else if (code.equals("403")) {
								ToastUtil.show(getApplicationContext(),
										"商品不存在或者下架 ");
							} else if (code.equals("400")) {
								ToastUtil.show(getApplicationContext(),
										"所购商品无效 ");
							} else if (code.equals("402")) {
								ToastUtil.show(getApplicationContext(),
										"参数错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Request request, IOException e) {
						// Hides the spinner but leaves the content views as they were, so the page
						// stays empty.
						pro_ressbar.setVisibility(android.view.View.GONE);
						ToastUtil.show(getApplicationContext(), "加载失败请查看网络");
					}
				});
	}

	private void newgoods(ArrayList<NewGoods_list> news_list) {

		// Clearing first stops a repeated call from stacking a second copy of the goods group.
		storeCartListID.removeAllViews();

		LinearLayout playListView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.buy_step1_playgoods_view, null);

		LinearLayout goodsListLayoutID = (LinearLayout) playListView
				.findViewById(R.id.goodsListLayoutID);
		LinearLayout storeCartListID_fuwubao_xianshi = (LinearLayout) playListView
				.findViewById(R.id.storeCartListID_fuwubao_xianshi);
		// Each goods item gets its own inflated row, which is filled and appended to the group. An
		// empty list still adds the group view, with no rows in it.
		for (int i = 0; i < news_list.size(); i++) {
			LinearLayout playListItem = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.buy_step1_playgoods_view_item, null);

			TextView goodsNameID = (TextView) playListItem
					.findViewById(R.id.goodsNameID);
			TextView goodsPriceID = (TextView) playListItem
					.findViewById(R.id.goodsPriceID);
			TextView goodsNumID = (TextView) playListItem
					.findViewById(R.id.goodsNumID);
			ImageView goodsPicID = (ImageView) playListItem
					.findViewById(R.id.goodsPicID);
			TextView dingdan_fuwubao_guige_tv = (TextView) playListItem
					.findViewById(R.id.dingdan_fuwubao_guige_tv);

			goodsNameID.setText(news_list.get(i).getGoods_name());
			goodsPriceID
					.setText("￥" + news_list.get(i).getGoods_price());
			// Overwritten on every pass, so after the loop it holds the last item's spec.
			goods_spec = news_list.get(i).getGoods_spec();

			goodsNumID.setText("数量：" + news_list.get(i).getGoods_num());
			dingdan_fuwubao_guige_tv.setText(news_list.get(i).getGoods_spec());

			imageLoader.displayImage(news_list.get(i).getGoods_image(),
					goodsPicID, options, animateFirstListener);

			goodsListLayoutID.addView(playListItem);

			// The package section is shown once any item has a non-empty goods_package, and
			// nothing in the loop hides it again.
			if (!(news_list.get(i).getGoods_package()).equals("")) {
				storeCartListID_fuwubao_xianshi
						.setVisibility(android.view.View.VISIBLE);
			}

		}
		storeCartListID.addView(playListView);
	}

	public void submitorder() {

		String url = "http://bookstore.example/mobile/index.php?act=member_buy&op=buy_step2";
		FormEncodingBuilder bu = new FormEncodingBuilder();
		bu.add("key", myApplication.getLoginKey());
		bu.add("ifcart", ifcart);
		bu.add("cart_id", cart_id);

		// Without an address the method shows a toast and returns before the button is disabled,
		// so the user can tap again.
		if (address_id != null && !address_id.equals("")) {
			bu.add("address_id", address_id);
		} else {
			ToastUtil.show(SubmitTijiaodingdanActivity.this, "添加收货地址");
			return;
		}

		// Fixed values: pay_name is always "online" and packs_ids always empty, whatever the
		// payment label shows.
		bu.add("pay_name", "online");
		bu.add("packs_ids", "");
		// 等待应答时不能再次提交
		commitID.setEnabled(false);
		RequestBody body = bu.build();
		Request request = new Request.Builder().url(url).post(body).build();
		Okhttputlis.postAsyn(SubmitTijiaodingdanActivity.this, request,
				new Okhttputlis.CallBack() {
					@Override
					public void onResponse(String json) {
						// Re-enabled before parsing, so the button works again after any reply
						// code, including ones with no branch below.
						commitID.setEnabled(true);
						JSONObject obj;
						try {
							obj = new JSONObject(json);
							String code = obj.getString("code");
							// Only "200" leaves the screen: it starts OrderActivity and finishes
							// this one. The other codes each show a toast.
							if (code.equals("200")) {
								Intent i = new Intent(
										SubmitTijiaodingdanActivity.this,
										OrderActivity.class);
								startActivity(i);
								finish();
							} else if (code.equals("406")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"积分不能大于订单总价");
							} else if (code.equals("407")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"积分不够");
							} else if (code.equals("405")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"商品不存在／下架／库存无");
							} else if (code.equals("408")) {
								ToastUtil
										.show(SubmitTijiaodingdanActivity.this,
												"提交失败(程序错误)");
							} else if (code.equals("409")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"发票id 不存在或者错误 ");
							} else if (code.equals("410")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"代付订单请选择服务商 ");
							} else if (code.equals("402")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"请添加收货地址");
							} else if (code.equals("400")) {
								ToastUtil.show(SubmitTijiaodingdanActivity.this,
										"所购商品无效");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						// A network failure also re-enables the button so the order can be
						// resubmitted.
						commitID.setEnabled(true);
						ToastUtil.show(SubmitTijiaodingdanActivity.this, "提交失败请查看网络");
					}

				});

	}

	/**
	 * Example: with all_prices "59.00", freight shows "￥0.0", the total shows "￥59.00" and the
	 * goods total shows "59.00".
	 */
	public void upPriceUIData(String all_prices) {
		tvGoodsFreight.setText("￥" + goods_freight);
		textviewAllPrice.setText("￥" + all_prices); // 合计
		textViewGoodsTotal.setText(all_prices); // 商品总额
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; requestCode is ignored. Address fields that come back
		// null are shown as "". The address block then replaces the add-address panel.
		if (resultCode == 6) {
			address_id = data.getStringExtra("address_id");
			data.getStringExtra("city_id");
			data.getStringExtra("area_id");
			String tureName = data.getStringExtra("tureName");
			String addressInFo = data.getStringExtra("addressInFo");
			String address = data.getStringExtra("address");
			String mobPhone = data.getStringExtra("mobPhone");

			areaInfoID.setText(addressInFo == null ? "" : addressInFo);
			addressID.setText(address == null ? "" : address);
			trueNameID.setText(tureName == null ? "" : tureName);
			mobPhoneID.setText(mobPhone == null ? "" : mobPhone);
			addressInFoLayoutID.setVisibility(android.view.View.VISIBLE);
			noAreaInfoID.setVisibility(android.view.View.GONE);

		}

		if (resultCode == 369) {

			// The label shows the returned text, and the flag is then forced to "1"; the 5553
			// branch does the same.
			zaixian_pays = data.getStringExtra("zaixianzhifu");
			zhifu_pay_type.setText(zaixian_pays);
			zaixian_pays = "1";
		}

		if (resultCode == 269) {

			daifu_pay = data.getStringExtra("daifu");
			zhifu_pay_type.setText(daifu_pay);
			zaixian_pays = "2";

		}

		if (resultCode == 5553) {

			zaixian_pays = data.getStringExtra("B_zaixian_pay");
			zhifu_pay_type.setText(zaixian_pays);
			zaixian_pays = "1";
		}

		if (resultCode == 5554) {

			shouxin_pay = data.getStringExtra("B_shouxin_pay");
			zhifu_pay_type.setText(shouxin_pay);
			zaixian_pays = "";
		}

		if (resultCode == 22) { // 服务包返回的结果
			member_ids = data.getStringExtra("member_ids");
			fuwus_names = data.getStringExtra("fu_names");
			data.getStringExtra("bianhaos");

			// Replaces the cart parameters, so the next submitorder posts the values returned
			// here.
			ifcart = data.getStringExtra("ifcart");
			cart_id = data.getStringExtra("cart_id");
			packs_str = data.getStringExtra("packs_str");

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;

		// Both address views open OrderAddress with addressFlag "1" and request code 5, and the
		// chosen address comes back through onActivityResult.
		case R.id.noAreaInfoID:
			Intent noAddressIntent = new Intent(
					SubmitTijiaodingdanActivity.this, OrderAddress.class);
			noAddressIntent.putExtra("addressFlag", "1");
			startActivityForResult(noAddressIntent, 5);
			break;
		case R.id.addressInFoLayoutID:
			Intent addressIntent = new Intent(SubmitTijiaodingdanActivity.this,
					OrderAddress.class);
			addressIntent.putExtra("addressFlag", "1");
			startActivityForResult(addressIntent, 5);
			break;

		case R.id.commitID:
			submitorder();
			break;

		}

	}

}
