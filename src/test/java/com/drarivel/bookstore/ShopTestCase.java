package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivel.bookstore.common.MyShopApplication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import shopserver.ShopServer;

/** Starts the shop server's replacement with fresh data before each test; waits for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected ShopServer server;
	protected MyShopApplication app;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		app = (MyShopApplication) RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds: the server answers on other threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs the member in on the server's login path and stores the member as LoginActivity does. */
	protected void login(String userName, String password) throws Exception {
		Request request = new Request.Builder().url("http://bookshop.example/mobile/tpapi/?c=Index&a=login")
				.post(new FormEncodingBuilder().add("user_name", userName).add("password", password)
						.add("client_type", "android").build()).build();
		JSONObject info = new JSONObject(send(request)).getJSONObject("datas").getJSONObject("info");
		app.setUser_name(userName);
		app.setPassword(password);
		app.setMember_id(info.getString("member_id"));
		app.setMember_name(info.getString("member_name"));
		app.setLoginKey(info.getString("key"));
	}

	/** Posts a form with the member's login key to the shop server, as the app does: the whole answer. */
	protected String post(String url, String... namesAndValues) throws IOException {
		FormEncodingBuilder form = new FormEncodingBuilder().add("key", app.getLoginKey());
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.add(namesAndValues[i], namesAndValues[i + 1]);
		}
		return send(new Request.Builder().url(url).post(form.build()).build());
	}

	/** Adds the goods to the member's favourites on the server's favorites_add path. */
	protected void favourite(String goodsId) throws Exception {
		assertEquals("1", new JSONObject(post("http://bookstore.example/mobile/index.php?act=member_favorites&op=favorites_add",
				"goods_id", goodsId)).getString("datas"));
	}

	protected static String get(String url) throws IOException {
		return send(new Request.Builder().url(url).build());
	}

	private static String send(Request request) throws IOException {
		return new OkHttpClient().newCall(request).execute().body().string();
	}

	/** The member's cart lines as the server lists them. */
	protected JSONArray serverCart() {
		try {
			return new JSONObject(get("http://shop.example/mobile/tpapi/?c=Member&a=get_cart&key=" + app.getLoginKey()))
					.getJSONObject("datas").getJSONArray("cart_list");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of the TextView id inside parent. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the view or one inside it shows the text. */
	protected static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
