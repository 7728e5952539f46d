/*
 * The "me" tab shows either a login button or a user info panel, depending on whether
 * MyShopApplication holds a non-empty login key, and sends taps on its rows to the settings,
 * login, address, order, favourites, FAQ, feedback and customer service screens. onCreate
 * registers a receiver for action "2" that reloads user info, and onDestroy unregisters it.
 * onResume checks the login state each time the fragment is shown. When logged in,
 * loadingMyStoreData posts the stored user name and password to the login endpoint, and on code
 * "200" writes the member name, type and key back into MyShopApplication. The order and favourites
 * rows read that key to decide whether to open their screens or the login screen.
 */
package com.drarivel.bookstore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.address.ShouHuoAddress;
import com.drarivel.bookstore.collect.CollectgoodsActivity;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.kefu.KeFu_Activity;
import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.main.SettingsActivity;
import com.drarivel.bookstore.main.WeActivity;
import com.drarivel.bookstore.okhttp.Okhttputlis;
import com.drarivel.bookstore.opinion.OpinionActivity;
import com.drarivel.bookstore.order.OrderActivity;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MeFragment extends Fragment implements View.OnClickListener {

	private View view;
	private ImageView settting_ID; // 设置页面
	private TextView shouhuo_address;// 收货地址
	private TextView me_dingdan_tv;//我的订单
	private TextView user_name;
	private RelativeLayout relative_xianshi_user_name; // 显示用户信息的布局

	private RelativeLayout login_button;// 登入布局

	private TextView goods_shoucang_tv;//商品收藏
	private TextView setting_changjian_wenti;//常见问题
	private TextView yijian_fankui_tv;//意见反馈
	private TextView lianxi_kefu_tv;//联系客服
	/**
	 * Shared login state (key, user name, password, member type) that this fragment both reads and
	 * refreshes.
	 */
	private MyShopApplication myApplication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.me_fragment, null);
		myApplication = (MyShopApplication) getActivity().getApplicationContext();
		init();
		return view;
	}

	private void init() {
		// 登陆按钮布局
		login_button = (RelativeLayout) view.findViewById(R.id.login_button);
		// Every clickable view in init uses this fragment as its listener, and onClick picks the
		// action by view id.
		login_button.setOnClickListener(this);

		// 显示用户布局
		relative_xianshi_user_name = (RelativeLayout) view.findViewById(R.id.relative_xianshi_user_name);
		// 显示用户名
		user_name = (TextView) view.findViewById(R.id.user_name);
		// 设置页面
		settting_ID = (ImageView) view.findViewById(R.id.settting_ID);
		settting_ID.setOnClickListener(this);

		// 商品收藏
		goods_shoucang_tv = (TextView) view.findViewById(R.id.goods_shoucang_tv);
		goods_shoucang_tv.setOnClickListener(this);
		// 联系客服
		lianxi_kefu_tv = (TextView) view.findViewById(R.id.lianxi_kefu_tv);
		lianxi_kefu_tv.setOnClickListener(this);
		// 意见反馈
		yijian_fankui_tv = (TextView) view.findViewById(R.id.yijian_fankui_tv);
		yijian_fankui_tv.setOnClickListener(this);
		// 设置常见问题
		setting_changjian_wenti = (TextView) view.findViewById(R.id.setting_changjian_wenti);
		setting_changjian_wenti.setOnClickListener(this);

		// 收货地址
		shouhuo_address = (TextView) view.findViewById(R.id.shouhuo_address);
		shouhuo_address.setOnClickListener(this);

		// 我的订单
		me_dingdan_tv = (TextView) view.findViewById(R.id.me_dingdan_tv);
		me_dingdan_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 设置页面
		case R.id.settting_ID:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		// 登陆界面
		case R.id.login_button:

			Intent in = new Intent(getActivity(), LoginActivity.class);
			// Only the login row passes the "me" extra; the order and favourites fallbacks start
			// LoginActivity without it.
			in.putExtra("me", "");
			startActivity(in);
			// The enter animation comes from the dibu_donghua resource, and 0 means no exit
			// animation.
			getActivity().overridePendingTransition(R.anim.dibu_donghua, 0);
			break;
		// 我的收货地址看看
		case R.id.shouhuo_address:
			startActivity(new Intent(getActivity(), ShouHuoAddress.class));
			break;
		// 我的订单
		case R.id.me_dingdan_tv:
			// 判断登陆信息是否还在。
			if (!myApplication.getLoginKey().equals("")) {

				// Orders open only when the login key is non-empty; otherwise the login screen
				// opens with the same animation.
				startActivity(new Intent(getActivity(), OrderActivity.class));
			} else {
				Intent is = new Intent(getActivity(), LoginActivity.class);
				startActivity(is);
				getActivity().overridePendingTransition(R.anim.dibu_donghua, 0);
			}
			break;
		// 商品收藏。判断一下登陆信息
		case R.id.goods_shoucang_tv:
			// Same login-key rule as the orders row.
			if (!myApplication.getLoginKey().equals("")) {
				startActivity(new Intent(getActivity(),	CollectgoodsActivity.class));
			} else {
				Intent is = new Intent(getActivity(), LoginActivity.class);
				startActivity(is);
				getActivity().overridePendingTransition(R.anim.dibu_donghua, 0);
			}
			break;
		// 设置常见问题
		case R.id.setting_changjian_wenti:
			startActivity(new Intent(getActivity(), WeActivity.class));
			break;
		// 意见反馈
		case R.id.yijian_fankui_tv:
			startActivity(new Intent(getActivity(), OpinionActivity.class));
			break;
		// 联系客服
		case R.id.lianxi_kefu_tv:
			startActivity(new Intent(getActivity(), KeFu_Activity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so returning from login or settings updates which panel is
		// visible.
		islogin();
	}

	// 收到广播后重新加载用户信息
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any broadcast with action "2" reloads user info, so other screens can ask this tab
			// to refresh.
			if (action.equals("2")) {
				loadingMyStoreData();
			}
		}
	};

	// 开启广播
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// This action string must match the one the senders use, or the receiver is never called.
		myIntentFilter.addAction("2");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives for the fragment's whole
		// lifetime rather than only while its view exists.
		getActivity().unregisterReceiver(mBroadcastReceiver);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBoradcastReceiver();
	}

	// 判断用户是否已经登陆。在进行显示登陆信息的界面。
	public void islogin() {
		String loginKey = myApplication.getLoginKey();
		// Logged in means a non-null, non-empty key. The info panel then shows at once while fresh
		// user data is fetched.
		if (loginKey != null && !loginKey.equals("")) {
			login_button.setVisibility(View.GONE);
			// 显示用户信息的布局
			relative_xianshi_user_name.setVisibility(View.VISIBLE);
			loadingMyStoreData(); // 调用有得到用户信息的数据方法
		} else {
			// 显示登陆按钮
			login_button.setVisibility(View.VISIBLE);
			relative_xianshi_user_name.setVisibility(View.GONE);
		}
	}

	// 得到用户信息
	public void loadingMyStoreData() {
		String url = "http://bookstore.example/mobile/tpapi/?c=Index&a=login";
		FormEncodingBuilder b = new FormEncodingBuilder();
		// The credentials come from application state, set elsewhere before a login key exists.
		b.add("user_name", myApplication.getUser_name()); // 账号
		b.add("password", myApplication.getPassword()); // 账号密码
		b.add("client_type", "android"); // 客户端类型。
		RequestBody body = b.build();
		Request request = new Request.Builder().url(url).post(body).build();
		Okhttputlis.postAsyn(getActivity(), request,
				new Okhttputlis.CallBack() {
					@Override
					public void onResponse(String json) {

						try {
							JSONObject obj = new JSONObject(json);
							// The code is compared as a string. On "200" the panel is shown and
							// the member name, type and key from datas.info are stored.
							if (obj.getString("code").equals("200")) {

								login_button.setVisibility(View.GONE);
								// 显示用户信息的布局
								relative_xianshi_user_name.setVisibility(View.VISIBLE);
								JSONObject datas = obj.getJSONObject("datas");
								JSONObject info = datas.getJSONObject("info"); // 用户信息
								String member_type = info.getString("member_type");
								String member_name = info.getString("member_name");
								String key = info.getString("key");
								// 显示用户名
								user_name.setText(member_name);
								// 设置用户名 key member_type
								myApplication.setUser_name(member_name);
								myApplication.setMember_type(member_type);
								// The stored key is replaced with the one from the response, and
								// it is the value the order and favourites checks read.
								myApplication.setLoginKey(key);
							} else {
								// A non-200 code only shows a toast; panel visibility stays as
								// islogin set it.
								ToastUtil.show(getActivity(), "登录失败");
							}
						} catch (JSONException e) {
							// A malformed response is only logged, and nothing on screen changes.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						// A network failure only shows a toast; the stored login state is
						// untouched.
						ToastUtil.show(getActivity(), "加载失败请查看网络");
					}
				});
	}
}
