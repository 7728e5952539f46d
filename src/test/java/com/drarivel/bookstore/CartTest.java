/*
 * Tests the cart tab of MainActivity against the test server. A login runs before each test, which
 * then fills the server cart through cart_add, opens the tab and checks rows, totals, quantity
 * changes, single and batch deletes, and what check-out passes to SubmitTijiaodingdanActivity. The
 * tall screen qualifier matters because rows() reads only the list's laid-out children. settle
 * waits until the app's OkHttp client has no running or queued calls and then drains the main
 * looper, so that each UI step sees the answers to the requests it started.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarivel.bookstore.main.MainActivity;
import com.drarivel.bookstore.main.SubmitTijiaodingdanActivity;
import com.drarivel.bookstore.okhttp.Okhttputlis;
import com.squareup.okhttp.OkHttpClient;

/** A tall screen, so that four cart rows are laid out at once. */
@Config(qualifiers = "h1100dp")
public class CartTest extends ShopTestCase {
	/**
	 * Set by openCart or by the empty-cart test; the helpers read all views through it.
	 */
	private MainActivity main;

	@Before
	public void logIn() throws Exception {
		// Runs before each test, so that cart_add and the cart screen act for the same member.
		login("xiaolin", "123456");
	}

	@Test
	public void listsTheServersCartLinesWithTheTotalOfAll() throws Exception {
		add("101", 2);
		add("103", 1);
		openCart(2);
		assertEquals("2", ((EditText) row("三体（平装）").findViewById(R.id.cartNumID)).getText().toString());
		assertEquals("平装", text(row("三体（平装）"), R.id.fuwubao_guige_tv));
		assertEquals("￥28.00", text(row("活着"), R.id.goodsPriceID));
		// 2 × 36.00 for the first line plus 28.00 for the second gives 100.00.
		assertEquals("￥100.00", total());
	}

	@Test
	public void deselectingALineLowersTheTotal() throws Exception {
		add("101", 2);
		add("103", 1);
		openCart(2);
		row("三体（平装）").findViewById(R.id.cartCheakBoxID).performClick();
		// Unticking the 2 × 36.00 line leaves only the 28.00 line in the total.
		waitFor("total of the chosen line", () -> total().equals("￥28.00"));
	}

	@Test
	public void plusRaisesTheQuantityOnTheServer() throws Exception {
		add("101", 2);
		openCart(1);
		row("三体（平装）").findViewById(R.id.cartPlusID).performClick();
		// The quantity is checked on the server first, then the total of 3 × 36.00 = 108.00.
		waitFor("quantity 3 on the server", () -> serverCart().optJSONObject(0).optString("goods_num").equals("3"));
		waitFor("total of 3", () -> total().equals("￥108.00"));
	}

	@Test
	public void theDeleteButtonRemovesALineOnlyAfterConfirmation() throws Exception {
		add("101", 2);
		add("103", 1);
		openCart(2);
		row("活着").findViewById(R.id.btnCartDel).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The server still holds both lines while the dialog is open; only the positive button
		// deletes.
		assertTrue(dialog.isShowing());
		assertEquals(2, serverCart().length());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("one row left", () -> rows().size() == 1);
		assertEquals("101", serverCart().getJSONObject(0).getString("goods_id"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editModeDeletesTheChosenLinesInOneBatchAndCheckOutLeavesThemOut() throws Exception {
		add("101", 2);
		add("103", 1);
		add("105", 1);
		add("107", 1);
		openCart(4);
		main.findViewById(R.id.tv_bianji).performClick();
		settle();
		// The last name is ticked twice, which leaves it unchosen, so the batch holds two lines.
		for (String name : new String[] { "三体（平装）", "围城", "百年孤独", "百年孤独" }) {
			row(name).findViewById(R.id.cartCheakBoxID).performClick();
			settle();
		}
		main.findViewById(R.id.button_deletes).performClick();
		waitFor("two rows left", () -> rows().size() == 2 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray left = serverCart();
		assertEquals(2, left.length());
		assertEquals("103", left.getJSONObject(0).getString("goods_id"));
		assertEquals("107", left.getJSONObject(1).getString("goods_id"));

		// Leaving edit mode and checking out sends each remaining line as cart_id|quantity; the
		// two pairs are compared as a set because their order is not fixed.
		main.findViewById(R.id.tv_wancheng).performClick();
		main.findViewById(R.id.button_jiesuan).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SubmitTijiaodingdanActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Set.of(left.getJSONObject(0).getString("cart_id") + "|1", left.getJSONObject(1).getString("cart_id") + "|1"),
				Set.of(started.getStringExtra("cart_id").split(",")));
	}

	@Test
	public void editModeDeleteWithNothingChosenIsRefused() throws Exception {
		add("101", 2);
		openCart(1);
		main.findViewById(R.id.tv_bianji).performClick();
		settle();
		// With nothing ticked, the delete is refused with a toast and the server cart keeps its
		// line.
		main.findViewById(R.id.button_deletes).performClick();
		waitFor("the refusal", () -> "请勾选商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, serverCart().length());
	}

	@Test
	public void checkOutOpensTheOrderWithTheChosenPairs() throws Exception {
		add("101", 2);
		add("103", 1);
		openCart(2);
		String cartId = serverCart().getJSONObject(0).getString("cart_id");
		// Unticking the second line leaves only the first, sent with its quantity 2, and ifcart is
		// "1".
		row("活着").findViewById(R.id.cartCheakBoxID).performClick();
		settle();
		main.findViewById(R.id.button_jiesuan).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SubmitTijiaodingdanActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(cartId + "|2", started.getStringExtra("cart_id"));
		assertEquals("1", started.getStringExtra("ifcart"));
	}

	@Test
	public void anEmptyCartShowsTheEmptyPanel() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnCartID).performClick();
		waitFor("the empty panel", () -> main.findViewById(R.id.linear_shops_ID).getVisibility() == View.VISIBLE);
		// An empty cart shows the empty panel and hides the cart layout.
		assertEquals(View.GONE, main.findViewById(R.id.shopping_linearlayout_ID).getVisibility());
	}

	// ---- helpers ----

	/** Puts goods in the member's cart through the server's cart_add path. */
	private void add(String goodsId, int quantity) throws Exception {
		// Fails the test unless the server answers code 200, before any screen is opened.
		assertEquals(200, new JSONObject(post("http://shop.example/mobile/index.php?act=member_cart&op=cart_add",
				"goods_id", goodsId, "quantity", String.valueOf(quantity))).getInt("code"));
	}

	private void openCart(int lines) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnCartID).performClick();
		// Waits for the rows, then settles, so that requests started while the rows were bound
		// have finished.
		waitFor(lines + " cart rows", () -> rows().size() == lines);
		settle();
	}

	/** Waits until the app's requests have answered and their answers are handled. */
	private void settle() throws Exception {
		// Reads the private static client field of Okhttputlis by reflection; get(null) works
		// because the field is static.
		Field field = Okhttputlis.class.getDeclaredField("client");
		field.setAccessible(true);
		OkHttpClient client = (OkHttpClient) field.get(null);
		waitFor("the app's requests", () -> client.getDispatcher().getRunningCallCount() == 0
				&& client.getDispatcher().getQueuedCallCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cart rows the list shows. */
	private List<View> rows() {
		ViewGroup list = main.findViewById(R.id.listViewID);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only children holding a cart checkbox count as rows; any other child of the list is
			// skipped.
			if (list.getChildAt(i).findViewById(R.id.cartCheakBoxID) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private View row(String goodsName) {
		for (View row : rows()) {
			if (text(row, R.id.goodsNameID).equals(goodsName)) {
				return row;
			}
		}
		// A missing name fails the test instead of returning null.
		throw new AssertionError("no row for " + goodsName);
	}

	private String total() {
		// The total is read from the check-out bar.
		return text(main.findViewById(R.id.relat_jiesuan_xianshi), R.id.text_price);
	}
}
