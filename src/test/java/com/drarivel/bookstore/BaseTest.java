/*
 * Robolectric tests that drive XListView through real screens. One test taps the footer on the
 * goods list, and one makes a short and a long pull on the favourites list. The last sends a
 * request with an unknown key straight through RemoteDataHandler and checks that the callback
 * receives the refusal. The screens delay their loads, so each test advances the main looper by a
 * second and then polls view state with waitFor.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarivel.bookstore.collect.CollectgoodsActivity;
import com.drarivel.bookstore.fragment.CommodityListManage;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.utlis.XListView;

/** The base rules the list screens rest on: XListView's footer and pull-down, and a refusal reaching its callback. */
public class BaseTest extends ShopTestCase {

	private static int rows(XListView list) {
		// getCount includes the header and footer views, so both are subtracted: 12 items with one
		// header and one footer give 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The screens wait a second before loading more or refreshing. */
	private static void idleSecond() {
		// Advances the main looper's clock so that posts delayed by up to a second run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger put on the list, moved down by dy in a few steps and lifted. */
	private static void pullDown(XListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 5; i++) {
			// Five raw-Y steps of dy / 5; with OFFSET_RADIO the header ends near 30 px for dy 60
			// and near 165 px for dy 300, which the test expects to fall short of the full header
			// height and to pass it.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
	}

	@Test
	public void footerTapLoadsTheNextPageAndHidesAfterTheLast() {
		CommodityListManage screen = Robolectric.buildActivity(CommodityListManage.class).setup().get();
		XListView list = (XListView) screen.findViewById(R.id.xlist_view_id);
		waitFor("first page", () -> rows(list) == 10);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// The tap goes through startLoadMore; the second page arrives only after the delayed post
		// runs.
		footer.performClick();
		idleSecond();
		waitFor("second page", () -> rows(list) == 20);
		// After the last page the footer content is hidden again.
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesAShortPullDoesNot() throws Exception {
		login("xiaolin", "123456");
		favourite("101");
		CollectgoodsActivity screen = Robolectric.buildActivity(CollectgoodsActivity.class).setup().get();
		XListView list = screen.Xlistviewid;
		waitFor("favourites", () -> rows(list) == 1);
		// Added after the first load, so a count of 2 can appear only if a refresh reloads the
		// list.
		favourite("102");

		pullDown(list, 60);
		idleSecond();
		// Keeps draining the looper for half a second of wall time, so that a reload started by
		// the short pull would have time to land before the count is checked.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, rows(list));

		pullDown(list, 300);
		idleSecond();
		waitFor("refreshed favourites", () -> rows(list) == 2);
	}

	@Test
	public void aRefusalReachesTheCallbackWithItsCodeAndError() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", "no-such-key");
		params.put("goods_id", "101");
		// A one-slot array lets the callback lambda hand its answer back to the test.
		ResponseData[] answer = new ResponseData[1];
		RemoteDataHandler.asyncLoginPostDataString(
				"http://bookstore.example/mobile/index.php?act=member_favorites&op=favorites_add", params, app,
				data -> answer[0] = data);
		waitFor("refusal", () -> answer[0] != null);
		// The refusal still reaches the callback, carrying status 400 and the error text in its
		// JSON body.
		assertEquals(400, answer[0].getCode());
		assertEquals("请登录", new JSONObject(answer[0].getJson()).optString("error"));
	}
}
