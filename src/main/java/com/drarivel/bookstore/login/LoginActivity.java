/*
 * Collects a user name and password, posts them as a form through Okhttputlis, and on a "200" code
 * copies the returned member fields and key into the shared MyShopApplication before closing. The
 * "tag" extra from the launching screen decides which broadcast is sent when the user backs out or
 * logs in, and MainActivity's receiver turns those actions into a tab switch. The "me" extra only
 * changes how the hardware back key behaves.
 */
package com.drarivel.bookstore.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.okhttp.Okhttputlis;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private LinearLayout imageBack;
	private Button submitID;
	private EditText loginNameID, loginPassWordID;
	private String login, password;
	/**
	 * The "tag" extra. Null or empty means the screen was opened with no tab to return to; "1",
	 * "2" and "4" pick the back broadcasts "111", "112" and "114".
	 */
	private String tags;
	private String me;
	private MyShopApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Application-wide holder of the session fields that logdata fills in and other screens
		// read, such as the login key.
		myApplication = (MyShopApplication) getApplicationContext();
		tags = getIntent().getStringExtra("tag");
		me=getIntent().getStringExtra("me");
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		loginNameID = (EditText) findViewById(R.id.loginNameID);// 用户名
		loginPassWordID = (EditText) findViewById(R.id.loginPassWordID);// 密码
		imageBack = (LinearLayout) findViewById(R.id.imageBack);// 返回按钮
		submitID = (Button) findViewById(R.id.submitID);// 登陆按钮
		imageBack.setOnClickListener(this);
		submitID.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			// With a non-empty tag, only "1", "2" and "4" close the screen; any other non-empty
			// value leaves it open.
			if (tags!=null&&!tags.equals("")) {
				if (tags.equals("1")) {
					this.sendBroadcast(new Intent("111"));
					finish();
				} else if(tags.equals("2")) {
					this.sendBroadcast(new Intent("112"));
					finish();
				}else if(tags.equals("4")){
					this.sendBroadcast(new Intent("114"));
					finish();
				}
			} else{
				finish();
			}
			break;
		case R.id.submitID:
			login = loginNameID.getText().toString();
			password = loginPassWordID.getText().toString();
			// Both fields must be non-empty. There is no trim, so a value of only spaces counts as
			// filled.
			if (login != null && !login.equals("") && password != null
					&& !password.equals("")) {
				logdata(login, password);
			} else {
				ToastUtil.show(getApplicationContext(), "用户名或密码不能为空");
			}
			break;
		}
	}

	/**
	 * 登陆联网
	 */
	public void logdata(String login, String password) {
		String url = "http://bookshop.example/mobile/tpapi/?c=Index&a=login";
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("user_name", login);
		builder.add("password", password);
		builder.add("client_type", "android");
		// The credentials are stored in the application before the request goes out, so they are
		// set whether or not the login succeeds.
		myApplication.setUser_name(login);
		myApplication.setPassword(password);
		RequestBody body = builder.build();
		final Request request = new Request.Builder().url(url).post(body)
				.build();
		Okhttputlis.postAsyn(this, request, new Okhttputlis.CallBack() {

			@Override
			public void onResponse(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					// The code is compared as a string, and any other value shows the error toast.
					// Malformed JSON or a missing field throws JSONException, which is only
					// printed, so the screen stays open with no message.
					if (obj.getString("code").equals("200")) {
						JSONObject datas = obj.getJSONObject("datas");
						if (datas != null) {
							JSONObject infos = datas.getJSONObject("info");
							String member_id = infos.getString("member_id");
							myApplication.setMember_id(member_id);
							String member_name = infos.getString("member_name");
							myApplication.setMember_name(member_name);
							String member_avatar = infos
									.getString("member_avatar");
							myApplication.setMemberAvatar(member_avatar);
							String member_type = infos
									.getString("member_type");
							myApplication.setMember_type(member_type);
							String key = infos.getString("key");
							myApplication.setLoginKey(key);
								// Opened from MainActivity's cart button, the tag is non-empty, so
								// "113" is sent and MainActivity switches to the cart tab.
								// Otherwise action "2" is broadcast.
								if (tags != null && !tags.equals("")) {
									sendBroadcast(new Intent("113"));
									finish();
								} else{
									Intent mIntent = new Intent("2");
									// 发送广播
									sendBroadcast(mIntent);
									finish();
								}
						}
					} else {
						ToastUtil.show(getApplicationContext(), "用户名或者密码有误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				ToastUtil.show(getApplicationContext(), "登录失败请查看网络");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back button, except that with no tag and a non-empty "me"
		// nothing happens. super.onKeyDown is skipped for the back key, so the screen closes only
		// through the finish() calls here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tags != null && !tags.equals("")) {
				if (tags.equals("1")) {
					this.sendBroadcast(new Intent("111"));
					finish();
				} else if (tags.equals("2")) {
					this.sendBroadcast(new Intent("112"));
					finish();
				} else if (tags.equals("4")) {
					this.sendBroadcast(new Intent("114"));
					finish();
				}
			} else {
				if(me==null||me.equals("")){
					finish();
				}
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
