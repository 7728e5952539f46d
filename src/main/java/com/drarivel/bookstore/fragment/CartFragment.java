/*
 * Drives the shopping-cart screen: it shows a login prompt, an empty-cart notice or the list of
 * cart rows, keeps a running total of the selected rows, and sends quantity changes and single or
 * batch deletions to the server before reloading the list. isloginloadData is the entry point for
 * every refresh; it sets the panels for the login state and then calls gouwuche_list2, which
 * rebuilds cartList, marks each row selected in cartFlag while upflag is true and writes the
 * total. cartFlag, keyed by cart id, is the selection record that checkout and the re-summing
 * after a delete read. The adapter is handed this fragment, and the public fields are the shared
 * state it can reach.
 */
package com.drarivel.bookstore.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.adapter.ShopAdapter;
import com.drarivel.bookstore.bean.CartGood;
import com.drarivel.bookstore.bean.CartList;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.main.SubmitTijiaodingdanActivity;
import com.drarivel.bookstore.okhttp.Okhttputlis;
import com.drarivel.bookstore.utlis.Networkutlis;
import com.drarivel.bookstore.utlis.ToastUtil;
import com.drarivel.bookstore.utlis.XListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************
 * 描述：购物车
 *******************************************/
public class CartFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {
	private XListView listViewID;// 列表
	public LinearLayout linear_loginID;// 登录初始化
	public LinearLayout linear_shops_ID;// 购物车，空， 一分钟去逛逛

	public TextView text_price;// button总价
	public CheckBox shop_checkbox;// 全选
	public Button button_jiesuan;// 结算
	public Button shop_bt_login;// 登录
	public Button shop_bt_guangguangid;// 逛逛
	public Handler mhandler;
	private ShopAdapter shopadapter;
	public ArrayList<CartList> cartList;// 购物车列表

	public TextView tv_bianji;
	public TextView tv_wancheng;
	public CheckBox check_box_quanxuan;// 编辑下的全选
	private MyShopApplication myApplication;
	public Button button_deletes;// 编辑下的删除
	public LinearLayout shopping_linearlayout_ID;// 结算，编辑，全选
	public LinearLayout lin_gouwuche_wangluo_shibai;
	private HttpUtils httputils;
	public RelativeLayout rela_quanxian_s;
	public RelativeLayout relat_jiesuan_xianshi;
	private Button gouwuche_btn;// 重新加载
	/**
	 * Number of selected rows, compared with cartList.size() to decide whether the select-all box
	 * stays checked and whether a batch delete may empty the cart.
	 */
	public int selectNum = 0;// 选择数量
	/**
	 * Guard for the select-all listeners: while false they skip recalculation, so shopdelete can
	 * uncheck the box without unselecting every row; gouwuche_list2 also auto-selects all rows
	 * only while it is true.
	 */
	public boolean upflag = true;// 全选标示
	/**
	 * Sum of price times count over the selected rows; it is formatted to two decimals in
	 * gouwuche_list2.
	 */
	public double sumPrice = 0;// 总价
	/**
	 * Selection record per cart id; checkout builds its id list only from entries whose flag is
	 * true, and entries outlive reloads unless removed, cleared or overwritten.
	 */
	public HashMap<String, CartGood> cartFlag = new HashMap<String, CartGood>();
	private String goodsID;
	/**
	 * Passed unchanged to the order-submit activity as the "ifcart" extra.
	 */
	private String ifcart="1";
	/**
	 * Cart ids gathered for batch delete when the edit-mode select-all is checked; emptied on
	 * uncheck and after each batch delete.
	 */
	public ArrayList<String> list_cun = new ArrayList<String>();
	/**
	 * Id list handed to pingliang_delte when sts is true; in this class it is only cleared or
	 * trimmed.
	 */
	public ArrayList<String> chebox_state = new ArrayList<String>();
	/**
	 * When true, the delete button sends chebox_state instead of list_cun; checking the edit-mode
	 * select-all sets it false.
	 */
	public boolean sts;
	public boolean abc;
     /**
      * Shown on resume and before deletes that may empty the cart, then hidden again once a list
      * response arrives.
      */
     private RelativeLayout car_relat_tv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating without a parent drops the root's layout_ attributes; the view is kept in the
		// field so init can find the children.
		view = inflater.inflate(R.layout.cart_fragment, null);
		myApplication = (MyShopApplication) this.getActivity()
				.getApplicationContext();
		// 10000 ms timeout and 5000 ms cache expiry for xUtils requests; only pingliang_delte uses
		// this client.
		httputils = new HttpUtils(10000);
		httputils.configCurrentHttpCacheExpiry(5000);
		// Must run after view and myApplication are set, since it looks up children and the load
		// reads the login key.
		init();
		return view;
	}

	View view;

	// 初始化
	private void init() {
		
		car_relat_tv = (RelativeLayout) view.findViewById(R.id.car_relat_tv);
		linear_loginID = (LinearLayout) view.findViewById(R.id.linear_loginID);
		linear_shops_ID = (LinearLayout) view.findViewById(R.id.linear_shops_ID);
		 shopping_linearlayout_ID = (LinearLayout) view.findViewById(R.id.shopping_linearlayout_ID);
		 listViewID = (XListView) view.findViewById(R.id.listViewID);
		shop_checkbox = (CheckBox) view.findViewById(R.id.shop_checkbox);
		button_jiesuan = (Button) view.findViewById(R.id.button_jiesuan);
	    shop_bt_login = (Button) view.findViewById(R.id.shop_bt_login);
	    shop_bt_guangguangid = (Button) view.findViewById(R.id.shop_bt_guangguangid);
	    text_price = (TextView) view.findViewById(R.id.text_price);
	    tv_bianji = (TextView) view.findViewById(R.id.tv_bianji);
	    tv_wancheng = (TextView) view.findViewById(R.id.tv_wancheng);
	    check_box_quanxuan = (CheckBox) view.findViewById(R.id.check_box_quanxuan);
	     lin_gouwuche_wangluo_shibai = (LinearLayout) view.findViewById(R.id.lin_gouwuche_wangluo_shibai);
	     rela_quanxian_s = (RelativeLayout) view.findViewById(R.id.rela_quanxian_s);
	     relat_jiesuan_xianshi= (RelativeLayout) view.findViewById(R.id.relat_jiesuan_xianshi);
		 button_deletes = (Button) view.findViewById(R.id.button_deletes);
		 gouwuche_btn = (Button)view.findViewById(R.id.gouwuche_btn);
		button_deletes.setOnClickListener(this);
		shop_bt_login.setOnClickListener(this);
		button_jiesuan.setOnClickListener(this);
		shop_bt_guangguangid.setOnClickListener(this);
		// Pull-to-refresh stays on while load-more is off; onRefresh reloads after a delay and
		// onLoadMore does nothing.
		listViewID.setPullLoadEnable(false);
		listViewID.setXListViewListener(this);
		tv_bianji.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
		gouwuche_btn.setOnClickListener(this);
		mhandler = new Handler();
		// Starts empty so the listeners and onClick can loop before the first response;
		// gouwuche_list2 later swaps in a new list and hands it to the adapter.
		cartList = new ArrayList<CartList>();
		shopadapter = new ShopAdapter(getActivity(), this, getActivity());
		listViewID.setAdapter(shopadapter);
		// First load; onResume also calls isloginloadData, so the first display sends two list
		// requests.
		isloginloadData();// 加载数据
	
		/**
		 *  结算
		 */
		shop_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (upflag) {
					 if (upflag) {// 判断全选标示是不是 为true
						sumPrice = 0;
						for (int i = 0; i < cartList.size(); i++) {
							// A price or count string that is not numeric throws
							// NumberFormatException here, which this listener does not catch.
							double goodsPrice = Double.parseDouble(cartList.get(i).getGoods_marketprice());// 获得当前单价
							int goodsNum = Integer.parseInt(cartList.get(i).getGoods_num());// 获得当前数量
							double goodsAllPrice = goodsPrice * goodsNum;// 获得总价格
							goodsID = cartList.get(i).getCart_id();
							if (isChecked) {
								 sumPrice +=goodsAllPrice;
								selectNum = cartList.size();
								cartFlag.put(cartList.get(i).getCart_id(),
										new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID, true));
							} else {
								selectNum = 0;
								cartFlag.put(cartList.get(i).getCart_id(),
										new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID, false));
							}
						}
						shopadapter.notifyDataSetChanged();
					}
				}
			}
		});
		/**
		 * 编辑下的全选
		 * 
		 */
		check_box_quanxuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (upflag) {
					if (upflag) {// 判断全选标示是不是 为true
						sumPrice = 0;
						for (int i = 0; i < cartList.size(); i++) {
							double goodsPrice = Double.parseDouble(cartList.get(i).getGoods_marketprice());// 获得当前单价
							int goodsNum = Integer.parseInt(cartList.get(i).getGoods_num());// 获得当前数量
							double goodsAllPrice = goodsPrice * goodsNum;// 获得总价格
							goodsID = cartList.get(i).getCart_id();
							if (isChecked) {
								sumPrice +=goodsAllPrice;
								selectNum = cartList.size();
								cartFlag.put(cartList.get(i).getCart_id(),
										new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID, true));
							
								// Runs on each pass, so chebox_state is empty once the loop ends.
								chebox_state.clear();
								list_cun.add(goodsID);
								System.out.println(list_cun);
								sts = false;
				
							} else {
								selectNum = 0;
								cartFlag.put(cartList.get(i).getCart_id(),
										new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID, false));
								list_cun.clear();
								System.out.println(list_cun);
							}
						}
						shopadapter.notifyDataSetChanged();
					}
				}
			}
		});
		// Only shows the retry panel; the list request was already sent above.
		if (!Networkutlis.isNetworkAvailable(getActivity())) {
			lin_gouwuche_wangluo_shibai.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 修改数量
	 * 
	 * @param cart_id
	 * @param quantity
	 */
	public void editquantity(String cart_id, String quantity) {
	
		// Sent as a GET with login key, cart id and new count in the query. On code "200" the list
		// is reloaded, which with upflag true reselects every row and recomputes the total; other
		// codes and failures leave the screen unchanged.
		String url = "http://shop.example/mobile/tpapi/?c=Member&a=edit_cart&key="+ myApplication.getLoginKey()+"&cart_id="+ cart_id+ "&nums="+ quantity;
		Request request = new Request.Builder().url(url).build();
		Okhttputlis.getAsyn(getActivity(), request, new Okhttputlis.CallBack() {

			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("code").equals("200")) {
						shopadapter.notifyDataSetChanged();
						isloginloadData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {

			}
		});
	}

	/**
	 * 单条删除
	 * 
	 * @param cart_id
	 */
	public void shopdelete(final String cart_id) {
		// Posts the key and cart id as a form. On "200" the id leaves cartFlag and sumPrice is
		// re-summed from the remaining selected entries: selected rows of 20.00 and 5.00, deleting
		// the 5.00 row, leave 20.00.
		String url = "http://shop.example/mobile/index.php?act=member_cart&op=cart_del";
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("key", myApplication.getLoginKey());
		builder.add("cart_id", cart_id);
		RequestBody bodys = builder.build();
		Request request = new Request.Builder().url(url).post(bodys).build();
		Okhttputlis.postAsyn(getActivity(), request, new Okhttputlis.CallBack() {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("code").equals("200")) {
						sumPrice = 0;
					    cartFlag.remove(cart_id);
						Iterator it = cartFlag.keySet().iterator();
						while (it.hasNext()) {
							String cartID = it.next().toString();
							CartGood bean = cartFlag.get(cartID);
							if (bean != null) {
								if (bean.isFlag()) {
						      sumPrice += bean.getGoodsAllPrice();
								}
							}
						}
						// cartList is still the pre-delete list here because the reload is
						// asynchronous. Fewer selected than listed unchecks the box with upflag
						// false so the listener does not unselect all rows; equal counts check it,
						// letting the listener reselect everything.
						if (selectNum < cartList.size()) {
							upflag = false;
							shop_checkbox.setChecked(false);
							upflag = true;
						} else if (selectNum == cartList.size()) {
							upflag = true;
							shop_checkbox.setChecked(true);
						}
						isloginloadData();
						ToastUtil.show(getActivity(), "删除成功");
					} else {
						ToastUtil.show(getActivity(), "删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {

			}
		});
	}

	/******************************************
	 * 
	 * 编辑下 批量删除
	 * @param carid
	 *******************************************/
	public void pingliang_delte(ArrayList<String> carid) {

		String url = "http://shop.example/mobile/tpapi/Member/all_del_cart";
		// ArrayList.toString gives "[12, 15]"; stripping brackets sends "12, 15", ids split by
		// comma and space. An empty list sends an empty string.
		String carid_s = carid.toString().replace("[", "").replace("]", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", myApplication.getLoginKey());
		params.addBodyParameter("cart_id", carid_s);

		httputils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.show(getActivity(), "删除失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						JSONObject pinjb;
						try {
							pinjb = new JSONObject(responseInfo.result);
							if (pinjb.getString("code").equals("200")) {
								// Removing through keySet removes the map entries too, so those
								// ids no longer count toward checkout or totals.
								cartFlag.keySet().removeAll(carid);
								chebox_state.removeAll(carid);
								list_cun.clear();
								ToastUtil.show(getActivity(), "删除成功");
								isloginloadData();
							} else {
								// Any code other than "200" shows the please-select message and
								// drops the collected ids.
								ToastUtil.show(getActivity(), "请勾选商品");
								list_cun.clear();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	public void isloginloadData() {
		/**
		 * 判断购物车是否有数据
		 */
		String loginkey = myApplication.getLoginKey();
		// A null or empty key shows the login panel and hides the cart, checkout bar and edit
		// buttons; otherwise the checkout bar shows and the edit-mode bar hides. Both paths still
		// request the list.
		if (loginkey == null || loginkey.equals("")) {// 未登录
			linear_loginID.setVisibility(View.VISIBLE);
			linear_shops_ID.setVisibility(View.GONE);
			shopping_linearlayout_ID.setVisibility(View.GONE);
			tv_bianji.setVisibility(View.GONE);
			tv_wancheng.setVisibility(View.GONE);
			
		} else {// 已登录
			linear_loginID.setVisibility(View.GONE);
			tv_bianji.setVisibility(View.GONE);
			tv_wancheng.setVisibility(View.GONE);
			rela_quanxian_s.setVisibility(View.GONE);// 全选键
			relat_jiesuan_xianshi.setVisibility(View.VISIBLE);//结算栏
		}

		gouwuche_list2();

	}
	/******************************************
	 * 获得购物车列表
	 *******************************************/
	private void gouwuche_list2() {

		String url = "http://shop.example/mobile/tpapi/?c=Member&a=get_cart&key="
				+ myApplication.getLoginKey();
		// 设置刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The pull-to-refresh header shows when this request was made, as yyyy-MM-dd HH:mm:ss.
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewID.setRefreshTime(updataTime);
		Request request = new Request.Builder().url(url).build();
		Okhttputlis.getAsyn(getActivity(), request, new Okhttputlis.CallBack() {
			@Override
			public void onResponse(String json) {
				try {
					// Stopped first so the refresh header ends even when parsing throws.
					listViewID.stopRefresh();
					JSONObject obj = new JSONObject(json);
					String code = obj.getString("code");
					if (code.equals("200")) {
						JSONObject obj2 = obj.getJSONObject("datas");
						// getString throws JSONException when the key is absent, so an empty cart
						// is recognised only by the literal text "[]".
						String cart_list = obj2.getString("cart_list");
						if (cart_list == null || cart_list.equals("[]")) {
							linear_shops_ID.setVisibility(View.VISIBLE);
							shopping_linearlayout_ID.setVisibility(View.GONE);
							tv_bianji.setVisibility(View.GONE);
						} else {
							linear_shops_ID.setVisibility(View.GONE);
							car_relat_tv.setVisibility(View.GONE);
							shopping_linearlayout_ID.setVisibility(View.VISIBLE);
							tv_bianji.setVisibility(View.VISIBLE);
						}
						cartList.clear();
						// The old list is cleared before the reference is replaced; the adapter
						// receives the new list through setCartList below.
						cartList = CartList.newInstanceList(cart_list);
						/**
						 * 结算
						 */
						if (upflag) {
							sumPrice = 0;
							for (int i = 0; i < cartList.size(); i++) {
								double goodsPrice = Double.parseDouble(cartList.get(i).getGoods_marketprice());// 获得当前单价
								int goodsNum = Integer.parseInt(cartList.get(i).getGoods_num());// 获得当前数量
								double goodsAllPrice = goodsPrice * goodsNum;// 获得总价格
								goodsID = cartList.get(i).getCart_id();
								 sumPrice += goodsAllPrice;
								selectNum = cartList.size();
								cartFlag.put(cartList.get(i).getCart_id(),
										new CartGood(goodsPrice, goodsAllPrice,goodsNum, goodsID, true));
								
							}
						}
						// "#0.00" keeps one integer digit and two decimals: 0 gives "0.00", 1234.5
						// gives "1234.50".
						DecimalFormat format = new DecimalFormat("#0.00");
						String price = format.format(sumPrice);
						text_price.setText("￥" + price);
						shopadapter.setCartList(cartList);
						shopadapter.notifyDataSetChanged();
					} else {
						// "400" shows the empty-cart panel; "401" is a rejected key, and other
						// codes change nothing.
						if (code.equals("400")) {
							linear_shops_ID.setVisibility(View.VISIBLE);
							car_relat_tv.setVisibility(View.GONE);
							shopadapter.notifyDataSetChanged();
						} else if (code.equals("401")) {
							car_relat_tv.setVisibility(View.GONE);
							// key不再有效：按未登录重新显示，未登录时不再重复请求
							if (!myApplication.getLoginKey().equals("")) {
								myApplication.setLoginKey("");
								isloginloadData();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// Ends the refresh header and reports the failure; the previous list stays on
				// screen.
				listViewID.stopRefresh();
				ToastUtil.show(getActivity(), "加载失败请查看网络");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Entering edit mode unchecks the edit select-all, which runs its listener only if it was
		// checked, then marks each row unselected with zero price and count.
		case R.id.tv_bianji:// 编辑
			tv_bianji.setVisibility(View.GONE);
			check_box_quanxuan.setChecked(false);
			tv_wancheng.setVisibility(View.VISIBLE);
			rela_quanxian_s.setVisibility(View.VISIBLE);
			relat_jiesuan_xianshi.setVisibility(View.GONE);
			for (int i = 0; i < cartList.size(); i++) {
				cartFlag.put(cartList.get(i).getCart_id(), new CartGood(0, 0, 0,goodsID, false));
			}
			shopadapter.notifyDataSetChanged();
			break;
		// Leaving edit mode reselects all rows with their real prices; setChecked(true) fires the
		// checkout listener only if the box was unchecked.
		case R.id.tv_wancheng:// 完成
			tv_bianji.setVisibility(View.VISIBLE);
			tv_wancheng.setVisibility(View.GONE);
			rela_quanxian_s.setVisibility(View.GONE);//全选键
			relat_jiesuan_xianshi.setVisibility(View.VISIBLE);//结算栏
			if (upflag) {
				// 判断全选标示是不是 为true
				sumPrice = 0;
				for (int i = 0; i < cartList.size(); i++) {
					double goodsPrice = Double.parseDouble(cartList.get(i).getGoods_marketprice());// 获得当前单价
					int goodsNum = Integer.parseInt(cartList.get(i).getGoods_num());// 获得当前数量
					double goodsAllPrice = goodsPrice * goodsNum;// 获得总价格
					goodsID = cartList.get(i).getCart_id();
					sumPrice += goodsAllPrice;
					selectNum = cartList.size();
					cartFlag.put(cartList.get(i).getCart_id(),
							new CartGood(goodsPrice, goodsAllPrice,
									goodsNum, goodsID, true));
				}
			}
			shop_checkbox.setChecked(true);
			shopadapter.notifyDataSetChanged();
			break;

		case R.id.shop_bt_guangguangid: // 逛逛
			// Sends a broadcast with action "9"; whatever receiver registers that action handles
			// it.
			Intent listIntent = new Intent("9");
			getActivity().sendBroadcast(listIntent);
			break;

		case R.id.button_jiesuan:// 结算
			// Builds "id|count" pairs from the selected entries: ids 12 (2 pieces) and 15 (1
			// piece) give ",12|2,15|1", and replaceFirst drops the leading comma. HashMap order is
			// unspecified, so pair order can vary.
			int count = 0;
			String cart_id = "";
			Iterator it2 = cartFlag.keySet().iterator();
			while (it2.hasNext()) {
				String cartID = it2.next().toString();
				CartGood bean = cartFlag.get(cartID);
				if (bean != null) {
					if (bean.isFlag()) {
						count++;
						cart_id += "," + bean.getGoodsID() + "|"+ bean.getGoodsNum();
					}
				}
			}
			cart_id = cart_id.replaceFirst(",", "");
			// With nothing selected the user is told so and no order screen opens.
			if (count <= 0) {
				ToastUtil.show(getActivity(),"您还没有选择购买商品");
				return;
			}
			Intent intent = new Intent(getActivity(),SubmitTijiaodingdanActivity.class);
			intent.putExtra("ifcart", ifcart);
			intent.putExtra("cart_id", cart_id);
			startActivity(intent);
			// After the order screen starts, the selection record is emptied and the box
			// unchecked; if it was checked, its listener writes unselected entries back.
			cartFlag.clear();// 清空选中记录
			shop_checkbox.setChecked(false);// 清空选中
			break;
		case R.id.gouwuche_btn:
			// Without a network only a toast appears; otherwise the failure panel hides and the
			// list reloads.
			if (!Networkutlis.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(), "请链接网络");
				return;
			}
				lin_gouwuche_wangluo_shibai.setVisibility(View.GONE);
				isloginloadData();
				break;
		case R.id.button_deletes:// 编辑下的删除
			// sts true sends chebox_state. Otherwise list_cun is sent, and when every row is
			// selected the panel is shown first since the cart will be empty; selectNum above the
			// list size sends nothing.
			if (sts) {
				car_relat_tv.setVisibility(View.VISIBLE);
				pingliang_delte(chebox_state);
				return;
			}
			if (selectNum < cartList.size()) {
				pingliang_delte(list_cun);
			} else if (selectNum == cartList.size()) {
				car_relat_tv.setVisibility(View.VISIBLE);
				pingliang_delte(list_cun);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Reloads after 1000 ms on the handler created in init, tied to that thread's looper.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isloginloadData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
	}
	public OkHttpClient okhttp = new OkHttpClient();
	@Override
	public void onResume() {
		// Each resume reloads the cart and shows this panel, which the list response hides again.
		super.onResume();
		isloginloadData();
		car_relat_tv.setVisibility(View.VISIBLE);
	}
}
