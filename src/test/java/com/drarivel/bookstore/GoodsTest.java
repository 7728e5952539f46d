/*
 * Tests Goodsdetails and the screens it opens, against the test server. details starts the screen
 * with a goods_id and waits until the book's name is bound, since the data arrives asynchronously.
 * The tests cover switching specs, the purchase limit, the inline description and recommended
 * books, and favourites added here then listed, paged and long-press deleted in
 * CollectgoodsActivity. They also check that logged-out actions open LoginActivity, that add to
 * cart reaches the server cart and the badge, and what TuWenActivity and ProductActivity show.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarivel.bookstore.collect.CollectgoodsActivity;
import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.main.MainActivity;
import com.drarivel.bookstore.main.ProductActivity;
import com.drarivel.bookstore.main.TuWenActivity;

/** Goods details, its description and parameters, favourites, add to cart. */
public class GoodsTest extends ShopTestCase {

	private Goodsdetails details(String goodsId, String name) {
		Intent intent = new Intent(app, Goodsdetails.class).putExtra("goods_id", goodsId);
		Goodsdetails d = Robolectric.buildActivity(Goodsdetails.class, intent).setup().get();
		// The name is the signal that the goods answer has been bound.
		waitFor(name, () -> text(d, R.id.details_tv1).equals(name));
		return d;
	}

	private static String started(Activity a) {
		// getNextStartedActivity consumes the intent, so each call reads the next started screen.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void detailsShowTheBookAndAnotherSpecLoadsThatGoods() {
		Goodsdetails d = details("101", "三体（平装）");
		assertEquals("￥36.00", text(d, R.id.price_tv3));
		assertEquals("120", text(d, R.id.ku_cun_tv));
		assertEquals("980", text(d, R.id.xiao_liang_tv));
		assertEquals("1/3", text(d, R.id.dian_tv));
		assertEquals("规格： 平装", text(d, R.id.guigecanshu_tvID));

		d.findViewById(R.id.guigecanshu_tvID).performClick();
		ViewGroup specs = (ViewGroup) d.findViewById(R.id.specViewID);
		ViewGroup values = (ViewGroup) specs.getChildAt(0).findViewById(R.id.specListID);
		// The second value of the first spec group; a tap on it loads that goods.
		CheckBox hardcover = (CheckBox) values.getChildAt(1).findViewById(R.id.specValuesID);
		assertEquals(" 精装 ", hardcover.getText().toString());
		hardcover.performClick();
		waitFor("goods 102", () -> text(d, R.id.details_tv1).equals("三体（精装）"));
		assertEquals("￥68.00", text(d, R.id.price_tv3));
		assertEquals("1/2", text(d, R.id.dian_tv));

		// Four taps, but the quantity stops at 3 and a toast gives the limit.
		for (int i = 0; i < 4; i++) {
			d.findViewById(R.id.numPlusID).performClick();
		}
		assertEquals("3", text(d, R.id.goodsNumID));
		assertEquals("限购3个", ShadowToast.getTextOfLatestToast());

		// back to 平装, which has no mobile body: the inline description loads its goods_body page
		d.findViewById(R.id.guigecanshu_tvID).performClick();
		values = (ViewGroup) specs.getChildAt(0).findViewById(R.id.specListID);
		values.getChildAt(0).findViewById(R.id.specValuesID).performClick();
		waitFor("goods 101", () -> text(d, R.id.details_tv1).equals("三体（平装）"));
		assertEquals("http://bookstore.example/mobile/index.php?act=goods&op=goods_body&goods_id=101",
				shadowOf((WebView) d.findViewById(R.id.xiala_webview_id)).getLastLoadedUrl());

		// a recommended book without specs hides the spec line; one with specs shows it again
		GridView commend = (GridView) d.findViewById(R.id.gridViewCommend);
		// Items are clicked by position with a null view: 1 opens a book without specs, and 0 one
		// with specs.
		commend.performItemClick(null, 1, 1);
		waitFor("goods 103", () -> text(d, R.id.details_tv1).equals("活着"));
		assertEquals(View.GONE, d.findViewById(R.id.guigecanshu_tvID).getVisibility());
		commend.performItemClick(null, 0, 0);
		waitFor("goods 101", () -> text(d, R.id.details_tv1).equals("三体（平装）"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.guigecanshu_tvID).getVisibility());
		assertEquals("规格： 平装", text(d, R.id.guigecanshu_tvID));
	}

	@Test
	public void favouriteAddedListedAndDeletedByLongPress() throws Exception {
		login("xiaolin", "123456");
		Goodsdetails d = details("101", "三体（平装）");
		d.findViewById(R.id.weishoucang_img).performClick();
		waitFor("favourite shown", () -> d.findViewById(R.id.yi_shoucang_img).getVisibility() == View.VISIBLE);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, d.findViewById(R.id.weishoucang_img).getVisibility());

		// With 101 already added, twelve favourites exist, so the first page holds 10 and 查看更多
		// brings the last two.
		for (int id = 102; id <= 112; id++) {
			favourite(String.valueOf(id));
		}
		CollectgoodsActivity c = Robolectric.buildActivity(CollectgoodsActivity.class).setup().get();
		waitFor("favourites list", () -> c.adapter.getCount() == 10);
		ListView list = (ListView) c.findViewById(R.id.Xlistviewid);
		View row = c.adapter.getView(0, null, list);
		assertEquals("三体（平装）", ((TextView) row.findViewById(R.id.collectgoods_tv1)).getText().toString());
		assertEquals("￥36.00", ((TextView) row.findViewById(R.id.collectgoods_tv2)).getText().toString());

		// 查看更多 shows the 11th and 12th; a delete then reloads from the first page
		list.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("more favourites", () -> c.adapter.getCount() == 12);
		int position = list.getHeaderViewsCount();
		// Calls the long-click listener directly for the first data row, the one bound to 三体（平装）.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the delete the list reloads from the first page, and 三体（平装） is in none of its 10
		// rows.
		waitFor("the first page again", () -> c.adapter.getCount() == 10);
		for (int i = 0; i < 10; i++) {
			assertFalse(shows(c.adapter.getView(i, null, list), "三体（平装）"));
		}
	}

	@Test
	public void loggedOutFavouriteAndAddToCartOpenLogin() {
		Goodsdetails d = details("101", "三体（平装）");
		d.findViewById(R.id.weishoucang_img).performClick();
		// Each action while logged out opens LoginActivity instead of reaching the server.
		assertEquals(LoginActivity.class.getName(), started(d));
		d.findViewById(R.id.addCartID).performClick();
		assertEquals(LoginActivity.class.getName(), started(d));
	}

	@Test
	public void addToCartPutsTheBookInTheServersCartAndShowsTheBadge() throws Exception {
		login("xiaolin", "123456");
		Goodsdetails d = details("101", "三体（平装）");
		// The badge stays invisible until something is added.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.cartNumID).getVisibility());
		d.findViewById(R.id.addCartID).performClick();
		waitFor("cart badge", () -> d.findViewById(R.id.cartNumID).getVisibility() == View.VISIBLE);
		assertEquals("1", text(d, R.id.cartNumID));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

		JSONArray cart = serverCart();
		assertEquals(1, cart.length());
		assertEquals("101", cart.getJSONObject(0).getString("goods_id"));
		assertEquals("1", cart.getJSONObject(0).getString("goods_num"));

		// the same book again is merged into its line
		d.findViewById(R.id.addCartID).performClick();
		waitFor("merged line", () -> serverCart().optJSONObject(0).optString("goods_num").equals("2"));
		assertEquals(1, serverCart().length());
		// The server line now holds 2, while the badge still shows 1.
		assertEquals("1", text(d, R.id.cartNumID));

		// an emptied quantity is refused
		((EditText) d.findViewById(R.id.goodsNumID)).setText("");
		d.findViewById(R.id.addCartID).performClick();
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		// An empty quantity is refused before any request, so the server keeps 2.
		assertEquals("2", serverCart().optJSONObject(0).optString("goods_num"));

		// the badge opens the cart tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		d.findViewById(R.id.showCartLayoutID).performClick();
		waitFor("the cart tab", () -> ((RadioButton) main.findViewById(R.id.btnCartID)).isChecked());
		// The badge tap finishes the details screen and checks the cart tab.
		assertTrue(d.isFinishing());
	}

	@Test
	public void descriptionShowsTheMobileBodyOrLoadsTheGoodsBody() throws Exception {
		Goodsdetails d = details("102", "三体（精装）");
		d.findViewById(R.id.tuWenID).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		TuWenActivity t = Robolectric.buildActivity(TuWenActivity.class, intent).setup().get();
		WebView web = (WebView) t.findViewById(R.id.webviewID);
		// The mobile body passed in the intent is loaded as data into the WebView.
		assertEquals("<p>三体（精装） 手机版详情：刘慈欣科幻代表作 典藏版</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		// goods 101 has no mobile body: the goods_body page is loaded
		intent = new Intent(app, TuWenActivity.class).putExtra("goods_id", "101").putExtra("mobile_body", "");
		t = Robolectric.buildActivity(TuWenActivity.class, intent).setup().get();
		String url = shadowOf((WebView) t.findViewById(R.id.webviewID)).getLastLoadedUrl();
		assertEquals("http://bookstore.example/mobile/index.php?act=goods&op=goods_body&goods_id=101", url);
		// Fetching the same URL shows that it serves the book's description.
		assertTrue(get(url).contains("<p>《三体（平装）》：刘慈欣科幻代表作。</p>"));
	}

	@Test
	public void parametersListEachNameAndValue() {
		Goodsdetails d = details("101", "三体（平装）");
		d.findViewById(R.id.goodsParamID).performClick();
		ProductActivity p = Robolectric.buildActivity(ProductActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		ListView list = (ListView) p.findViewById(R.id.product_list_id);
		// Three parameters, each shown as name：value in its own row.
		assertEquals(3, list.getAdapter().getCount());
		String[] expected = { "作者：刘慈欣", "出版社：人民文学出版社", "ISBN：9787020000101" };
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.paramID)).getText().toString());
		}
	}
}
