/*
 * Tests the categories tab of MainActivity, SearchActivity, and the goods list that
 * GoodsListFragment fills inside CommodityListManage. Rows are checked by binding each adapter
 * position with no parent, so the checks do not depend on which rows are laid out. The tests cover
 * the failure panel and retry without a network, the path from category titles through groups to a
 * goods list and details, search with hot words and history, price sorting both ways with load
 * more, and an empty category. Server answers arrive asynchronously, so each step waits with
 * waitFor before asserting.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarivel.bookstore.adapter.GoodsListAdapter;
import com.drarivel.bookstore.fragment.CommodityListManage;
import com.drarivel.bookstore.fragment.GoodsListFragment;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.main.MainActivity;
import com.drarivel.bookstore.main.SearchActivity;

/** The categories tab, search and the goods list. */
public class CatalogTest extends ShopTestCase {

	/** The text of view id in each row the adapter binds. */
	private static List<String> texts(ListAdapter adapter, int id) {
		// Binds every position with no convertView and no parent, so rows off screen are read too.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(text(adapter.getView(i, null, null), id));
		}
		return out;
	}

	private static CommodityListManage goodsList(Intent intent) {
		return Robolectric.buildActivity(CommodityListManage.class, intent).setup().get();
	}

	private static GoodsListAdapter rows(CommodityListManage m) {
		// The goods list lives in the fragment placed in R.id.content; its adapter field is read
		// directly.
		return ((GoodsListFragment) m.getSupportFragmentManager().findFragmentById(R.id.content)).goodslistadatper;
	}

	private static Intent category(String gcId) {
		return new Intent().putExtra("gc_id", gcId);
	}

	@Test
	public void withNoNetworkCategoriesShowTheFailurePanelUntilARetryWithNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the network can be brought back later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnClassID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_fenlei_shibai).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rel_fenlei_s).getVisibility());
		// A retry while offline toasts and leaves the failure panel showing.
		main.findViewById(R.id.btn_congxin_jiazai).performClick();
		assertEquals("请链接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_fenlei_shibai).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Once the network is back, a retry hides the panel at once and the three titles load.
		main.findViewById(R.id.btn_congxin_jiazai).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.lin_fenlei_shibai).getVisibility());
		ListView titles = (ListView) main.findViewById(R.id.list_view);
		waitFor("the titles", () -> titles.isShown() && titles.getAdapter().getCount() == 3);
	}

	@Test
	public void categoriesShowTitlesGroupsAndOpenGoodsList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnClassID).performClick();
		waitFor("categories tab", () -> main.findViewById(R.id.lin_view) != null);
		LinearLayout groups = (LinearLayout) main.findViewById(R.id.lin_view);
		// The first title is shown on entry; its two groups are inflated as children of lin_view.
		waitFor("first title's groups", () -> groups.getChildCount() == 2);
		ListView titles = (ListView) main.findViewById(R.id.list_view);
		assertEquals(List.of("文学", "科技", "少儿"), texts(titles.getAdapter(), R.id.cla_title_tv));
		assertEquals("小说", text(groups.getChildAt(0), R.id.tv_sss));
		assertEquals("诗歌散文", text(groups.getChildAt(1), R.id.tv_sss));
		GridView sub = (GridView) groups.getChildAt(0).findViewById(R.id.cla_content_gridview);
		assertEquals(List.of("中国小说", "外国小说"), texts(sub.getAdapter(), R.id.tv_name));

		// Clicks position 1 with a null view, which selects the second title and replaces the
		// groups.
		titles.performItemClick(null, 1, 1);
		waitFor("科技's groups", () -> text(groups.getChildAt(0), R.id.tv_sss).equals("计算机"));
		assertEquals(2, groups.getChildCount());
		assertEquals("科普", text(groups.getChildAt(1), R.id.tv_sss));

		GridView computing = (GridView) groups.getChildAt(0).findViewById(R.id.cla_content_gridview);
		// The second subcategory of the first group opens the goods list with its gc_id and
		// gc_name.
		computing.performItemClick(null, 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CommodityListManage.class.getName(), opened.getComponent().getClassName());
		assertEquals("212", opened.getStringExtra("gc_id"));
		assertEquals("数据库", opened.getStringExtra("gc_name"));
		CommodityListManage list = goodsList(opened);
		waitFor("the category's books", () -> rows(list).getCount() == 1);
		assertEquals("数据库系统概念", text(rows(list).getView(0, null, null), R.id.textGoodsName));

		ListView listView = (ListView) list.findViewById(R.id.xlist_view_id);
		// The first data row comes right after the header views.
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(Goodsdetails.class.getName(), details.getComponent().getClassName());
		assertEquals("117", details.getStringExtra("goods_id"));
	}

	@Test
	public void searchListsMatchingBooksAndRefusesEmptyKeyword() {
		// the server answers only after the screen is laid out
		SearchActivity search;
		synchronized (server) {
			search = Robolectric.buildActivity(SearchActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		GridView hot = (GridView) search.findViewById(R.id.gridview);
		// Waits for the five hot words to be laid out as children of the grid.
		waitFor("hot words shown", () -> hot.getChildCount() == 5);
		assertEquals("三体", text(hot.getAdapter().getView(0, null, null), R.id.tvs));

		search.findViewById(R.id.textSearchButton).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// An empty keyword is refused with a toast and starts no activity.
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.editSearch)).setText(" 三体 ");
		search.findViewById(R.id.textSearchButton).performClick();
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals("三体", opened.getStringExtra("keyword"));
		CommodityListManage list = goodsList(opened);
		waitFor("matching books", () -> rows(list).getCount() == 2);
		assertEquals(List.of("三体（精装）", "三体（平装）"), texts(rows(list), R.id.textGoodsName));
	}

	@Test
	public void searchedWordShowsInHistoryAndClearingEmptiesIt() throws Exception {
		login("xiaolin", "123456");
		// clearing before the server has answered
		synchronized (server) {
			SearchActivity early = Robolectric.buildActivity(SearchActivity.class).setup().get();
			// Clearing before the server has answered still toasts.
			early.findViewById(R.id.qingkong_jilu).performClick();
			assertEquals("历史记录已清空", ShadowToast.getTextOfLatestToast());
		}
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = (ListView) search.findViewById(R.id.searchListView);
		// The history list is hidden while it has no entries.
		waitFor("no history yet", () -> history.getVisibility() == View.GONE);

		CommodityListManage list = goodsList(new Intent().putExtra("keyword", "红楼梦"));
		waitFor("the search", () -> rows(list).getCount() == 1);
		// Backing out of the goods list makes the search screen reload its history from the
		// server.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("history reloaded", () -> history.getVisibility() == View.VISIBLE && history.getAdapter().getCount() == 1);
		assertEquals(List.of("红楼梦"), texts(history.getAdapter(), R.id.list_tvs));

		search.findViewById(R.id.qingkong_jilu).performClick();
		// Clearing empties the adapter at once; a fresh screen then shows that the server history
		// is empty too.
		assertEquals(0, history.getAdapter().getCount());
		assertEquals("历史记录已清空", ShadowToast.getTextOfLatestToast());
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View againHistory = again.findViewById(R.id.searchListView);
		waitFor("history cleared on the server", () -> againHistory.getVisibility() == View.GONE);
	}

	@Test
	public void categoryAndKeywordListsSortByPriceBothWaysAndLoadMore() {
		CommodityListManage list = goodsList(category("1"));
		waitFor("first page", () -> rows(list).getCount() == 10);
		// newest first
		assertEquals("宋词三百首", text(rows(list).getView(0, null, null), R.id.textGoodsName));

		// The first tap sorts by rising price; the wait ends when the cheapest book, 18.00, comes
		// first.
		list.findViewById(R.id.btnPriceID).performClick();
		waitFor("rising prices", () -> texts(rows(list), R.id.textGoodsPrice).get(0).equals("￥18.00"));
		List<Double> rising = prices(rows(list));
		assertEquals(10, rising.size());
		for (int i = 1; i < rising.size(); i++) {
			assertTrue(rising.get(i - 1) <= rising.get(i));
		}

		// A second tap reverses the order, starting from 99.00.
		list.findViewById(R.id.btnPriceID).performClick();
		waitFor("falling prices", () -> texts(rows(list), R.id.textGoodsPrice).get(0).equals("￥99.00"));
		List<Double> falling = prices(rows(list));
		for (int i = 1; i < falling.size(); i++) {
			assertTrue(falling.get(i - 1) >= falling.get(i));
		}

		ListView xlist = (ListView) list.findViewById(R.id.xlist_view_id);
		// The footer is the adapter's last item, so binding that position returns the footer view.
		View footer = xlist.getAdapter().getView(xlist.getAdapter().getCount() - 1, null, xlist)
				.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Ten rows from the first page plus four from the second; the falling order holds across
		// the joined pages.
		waitFor("second page", () -> rows(list).getCount() == 14);
		List<Double> all = prices(rows(list));
		for (int i = 1; i < all.size(); i++) {
			assertTrue(all.get(i - 1) >= all.get(i));
		}
		// After the last page the footer content is hidden.
		assertEquals(View.GONE, footer.getVisibility());

		// a keyword's list is sorted the same way
		CommodityListManage search = goodsList(new Intent().putExtra("keyword", "小说"));
		waitFor("the search", () -> rows(search).getCount() == 4);
		search.findViewById(R.id.btnPriceID).performClick();
		waitFor("rising prices", () -> texts(rows(search), R.id.textGoodsName).equals(List.of("老人与海", "活着", "围城", "红楼梦")));
		search.findViewById(R.id.btnPriceID).performClick();
		waitFor("falling prices", () -> texts(rows(search), R.id.textGoodsName).equals(List.of("红楼梦", "围城", "活着", "老人与海")));
	}

	private static List<Double> prices(GoodsListAdapter adapter) {
		List<Double> out = new ArrayList<Double>();
		for (String p : texts(adapter, R.id.textGoodsPrice)) {
			// Drops the leading currency sign: "￥18.00" gives 18.0.
			out.add(Double.parseDouble(p.substring(1)));
		}
		return out;
	}

	@Test
	public void categoryWithoutBooksShowsNoResult() {
		// The no result panel shows and the adapter stays empty.
		CommodityListManage list = goodsList(category("122"));
		View none = list.findViewById(R.id.tv_goods_id);
		waitFor("no result panel", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list).getCount());
	}
}
