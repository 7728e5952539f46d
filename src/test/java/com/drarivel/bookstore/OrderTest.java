/*
 * Follows the order flow: buy now from the book details, choosing another address, submitting,
 * paging through my orders, the address book and checking out cart lines. submit builds the submit
 * screen with the extras that buy now uses and returns once its rels panel is visible. orderRow
 * and orders read the XListView through its adapter, leaving out header and footer rows. Server
 * state is prepared with ShopTestCase's login, post and serverCart, so each test adds only the
 * orders or cart lines it needs.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivel.bookstore.address.OrderAddress;
import com.drarivel.bookstore.address.ShouHuoAddress;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.main.SubmitTijiaodingdanActivity;
import com.drarivel.bookstore.order.OrderActivity;
import com.drarivel.bookstore.utlis.XListView;
import org.json.JSONArray;
import org.json.JSONObject;


public class OrderTest extends ShopTestCase {

	/** The submit screen as Goodsdetails starts it for buy now. */
	private SubmitTijiaodingdanActivity submit(String goodsId, int num) {
		// cart_id is goodsId|num, for example 103|1. ifcart 0 marks a direct purchase, against
		// ifcart 1 in the cart checkout test.
		Intent i = new Intent(app, SubmitTijiaodingdanActivity.class).putExtra("ifcart", "0")
				.putExtra("cart_id", goodsId + "|" + num).putExtra("packs_str", "").putExtra("goods_id", goodsId)
				.putExtra("goodsNum", num + "");
		SubmitTijiaodingdanActivity a = Robolectric.buildActivity(SubmitTijiaodingdanActivity.class, i).setup().get();
		// The screen is returned only once rels is visible, so callers can read the address and
		// goods at once.
		waitFor("the submit screen", () -> a.findViewById(R.id.rels).getVisibility() == View.VISIBLE);
		return a;
	}

	/** The row the order list shows at position (headers aside). */
	private static View orderRow(OrderActivity a, int position) {
		XListView list = (XListView) a.findViewById(R.id.XlistViewID);
		// getView with a null convertView builds a fresh row even for off-screen positions, such
		// as row 10 in the paging test. The header count turns an order index into an adapter
		// position.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static int orders(OrderActivity a) {
		XListView list = (XListView) a.findViewById(R.id.XlistViewID);
		// getCount includes header and footer rows, so both are subtracted to count only orders.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void buyNowShowsAddressBookAndTotal() throws Exception {
		login("xiaolin", "123456");
		Goodsdetails details = Robolectric.buildActivity(Goodsdetails.class,
				new Intent(app, Goodsdetails.class).putExtra("goods_id", "101")).setup().get();
		// One plus tap raises the quantity from 1 to 2, so the total ￥72.00 is 2 × 36.00.
		details.findViewById(R.id.numPlusID).performClick();
		details.findViewById(R.id.buyStepID).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(SubmitTijiaodingdanActivity.class.getName(), next.getComponent().getClassName());
		SubmitTijiaodingdanActivity a = Robolectric.buildActivity(SubmitTijiaodingdanActivity.class, next).setup().get();
		waitFor("the total", () -> text(a, R.id.textviewAllPrice).equals("￥72.00"));
		assertEquals("林晓", text(a, R.id.trueNameID));
		assertEquals("中关村大街27号", text(a, R.id.addressID));
		View goods = a.findViewById(R.id.storeCartListID);
		assertTrue(shows(goods, "三体（平装）"));
		assertTrue(shows(goods, "数量：2"));

		// a quantity typed into the field is the one bought
		((EditText) details.findViewById(R.id.goodsNumID)).setText("3");
		details.findViewById(R.id.buyStepID).performClick();
		assertEquals("101|3", shadowOf(details).getNextStartedActivity().getStringExtra("cart_id"));
	}

	@Test
	public void anotherAddressChosenShowsOnSubmitScreen() throws Exception {
		login("xiaolin", "123456");
		SubmitTijiaodingdanActivity a = submit("103", 1);
		a.findViewById(R.id.addressInFoLayoutID).performClick();
		// The intent started for a result is used both to build OrderAddress and to route its
		// result back.
		Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
		OrderAddress o = Robolectric.buildActivity(OrderAddress.class, choose).setup().get();
		ListView list = (ListView) o.findViewById(R.id.listview_ids_order);
		waitFor("the addresses", () -> list.getCount() == 2);
		// Position 1 is the second of the two addresses, and choosing it finishes the screen.
		list.performItemClick(null, 1, 1);
		assertTrue(o.isFinishing());
		// Separately built activities do not pass results to each other, so the result code and
		// intent are handed back through receiveResult.
		shadowOf(a).receiveResult(choose, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
		assertEquals("林母", text(a, R.id.trueNameID));
		assertEquals("浙江 杭州市 西湖区", text(a, R.id.areaInfoID));
	}

	@Test
	public void submitOpensMyOrdersWithTheNewOrder() throws Exception {
		login("xiaolin", "123456");
		SubmitTijiaodingdanActivity a = submit("104", 2);
		a.findViewById(R.id.commitID).performClick();
		// The wait is on the screen finishing, since the order is placed through the server first.
		// Then its started intent opens my orders.
		waitFor("my orders to open", () -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
		waitFor("the order", () -> orders(o) == 1);
		View row = orderRow(o, 0);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
		// Two copies for 198.00 means 99.00 each.
		assertEquals("合计：￥198.00", ((TextView) row.findViewById(R.id.count_prce_tv)).getText().toString());
		assertTrue(shows(row, "平凡的世界"));
		assertTrue(shows(row, "x2"));
	}

	@Test
	public void memberWithoutAddressIsToldToAddOne() throws Exception {
		// This member has no address, so the no-address panel shows and submit only raises a
		// toast. assertNull proves nothing was started.
		login("newreader", "654321");
		SubmitTijiaodingdanActivity a = submit("101", 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.noAreaInfoID).getVisibility());
		a.findViewById(R.id.commitID).performClick();
		assertEquals("添加收货地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void addressScreenListsAndLongPressDeletes() throws Exception {
		login("xiaolin", "123456");
		ShouHuoAddress a = Robolectric.buildActivity(ShouHuoAddress.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_ids_guanli);
		// The two addresses are counted as laid-out children, which exist only after the answer
		// and a layout pass.
		waitFor("the addresses", () -> list.getChildCount() == 2);
		assertTrue(shows(list, "林晓"));
		assertTrue(shows(list, "浙江 杭州市 西湖区"));
		// A long press on the first row asks to delete it, and the positive button confirms. The
		// second address is the one that remains.
		list.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("one address left", () -> list.getChildCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(list, "林母"));
	}

	@Test
	public void ordersComeNewestFirstAndLoadMorePages() throws Exception {
		login("xiaolin", "123456");
		// Eleven one-copy orders for books 101 to 111 are placed directly on the server with
		// address 1, one more than a first page holds.
		for (int id = 101; id <= 111; id++) {
			post("http://bookstore.example/mobile/index.php?act=member_buy&op=buy_step2",
					"ifcart", "0", "cart_id", id + "|1", "address_id", "1", "pay_name", "online");
		}
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// The first page holds 10 orders, newest first, so row 0 is the last one placed, book 111.
		waitFor("the first page", () -> orders(o) == 10);
		assertTrue(shows(orderRow(o, 0), "傲慢与偏见"));
		// onLoadMore is called directly. The looper is then advanced one second of clock time so
		// delayed posted work runs before polling.
		o.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("the second page", () -> orders(o) == 11);
		// Row 10, the eleventh, is the oldest order, book 101.
		assertTrue(shows(orderRow(o, 10), "三体（平装）"));
	}

	@Test
	public void checkingOutCartLinesRemovesOnlyThoseLines() throws Exception {
		login("xiaolin", "123456");
		for (String id : new String[] { "103", "105" }) {
			post("http://bookstore.example/mobile/index.php?act=member_cart&op=cart_add",
					"goods_id", id, "quantity", "1", "packs_str", "");
		}
		// The first cart line the server lists is checked out with quantity 2 in cart_id. The
		// total ￥56.00 is therefore 2 × 28.00 for that one book.
		String line = serverCart().getJSONObject(0).getString("cart_id");
		Intent i = new Intent(app, SubmitTijiaodingdanActivity.class).putExtra("ifcart", "1").putExtra("cart_id", line + "|2");
		SubmitTijiaodingdanActivity a = Robolectric.buildActivity(SubmitTijiaodingdanActivity.class, i).setup().get();
		waitFor("the total", () -> text(a, R.id.textviewAllPrice).equals("￥56.00"));
		assertTrue(shows(a.findViewById(R.id.storeCartListID), "活着"));
		a.findViewById(R.id.commitID).performClick();
		waitFor("my orders to open", () -> a.isFinishing());
		JSONArray left = serverCart();
		// Only the checked-out line disappears from the server cart, and the 105 line is left.
		assertEquals(1, left.length());
		assertEquals("105", left.getJSONObject(0).getString("goods_id"));
	}
}
