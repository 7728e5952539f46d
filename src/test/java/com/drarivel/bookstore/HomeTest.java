/*
 * Drives the home and brand screens through Robolectric against the server that ShopTestCase
 * starts before each test, checking both the data that arrives and the activity each tap starts.
 * Each test builds its activity, polls with waitFor until the server's answer has reached the
 * views, then reads adapter items or cell TextViews. It then takes the intent the tap produced
 * from the shadow activity's queue of started activities. The tests share no state beyond the
 * server and application that each one gets anew.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarivel.bookstore.bean.BrandInfo;
import com.drarivel.bookstore.bean.GoodsList;
import com.drarivel.bookstore.bean.HomeGoodsList;
import com.drarivel.bookstore.fragment.CommodityListManage;
import com.drarivel.bookstore.fragment.GoodsListFragment;
import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.main.BrandActivity;
import com.drarivel.bookstore.main.Goodsdetails;
import com.drarivel.bookstore.main.MainActivity;
import com.drarivel.bookstore.main.SearchActivity;
import com.drarivel.bookstore.order.OrderActivity;

public class HomeTest extends ShopTestCase {

	@Test
	public void homeShowsRecommendedBooksAndATapOpensThatBook() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.home_mygridview);
		// Waits for both a non-null adapter and exactly six items, because the grid may have no
		// adapter until the recommendation answer is in, and asking for the count alone would then
		// throw.
		waitFor("recommended books", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			// getItem returns the bean behind each position, so these names come from the parsed
			// data and not from what the cells render.
			names.add(((HomeGoodsList) grid.getAdapter().getItem(i)).getGoods_name());
		}
		// home.recommend in the seed: 101, 103, 107, 108, 115, 118
		assertEquals(Arrays.asList("三体（平装）", "活着", "百年孤独", "小王子", "Java编程思想", "时间简史"), names);
		// Adapter items exist before the grid lays out its children, so the cells are waited for
		// separately. With all six laid out from position 0, child 2 is the same book as item 2.
		waitFor("the grid's cells", () -> grid.getChildCount() == 6);
		View cell = grid.getChildAt(2);
		assertEquals("百年孤独", ((TextView) cell.findViewById(R.id.tvss)).getText().toString());
		// The price text is checked with its currency sign and two decimals, not just the number.
		assertEquals("￥55.00", ((TextView) cell.findViewById(R.id.tv_price_homes)).getText().toString());

		// performItemClick(view, position, id) runs the grid's item-click listener as a tap would.
		// Position 2 is the third book, whose goods_id 107 must reach the details screen.
		grid.performItemClick(cell, 2, 2);
		// getNextStartedActivity removes the oldest started intent from the queue, so each call
		// sees exactly one start.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Goodsdetails.class.getName(), started.getComponent().getClassName());
		assertEquals("107", started.getStringExtra("goods_id"));
	}

	@Test
	public void homeEntriesOpenSearchCategoriesOrdersAfterLoginAndBrands() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Every click here is followed by one read of the started-activity queue, which keeps each
		// tap paired with the target it asserts.
		main.findViewById(R.id.search_tv_222).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.pingpaituijian).performClick();
		assertEquals(BrandActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// logged out: my orders asks for login first
		main.findViewById(R.id.linear_dingdan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Any non-empty key is enough here for the orders entry to open OrderActivity instead of
		// login.
		app.setLoginKey("k");
		main.findViewById(R.id.linear_dingdan).performClick();
		assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The categories entry starts no activity but switches MainActivity's own tab, so the
		// check is the categories radio button becoming checked.
		main.findViewById(R.id.linear_fenlei).performClick();
		final RadioButton classTab = (RadioButton) main.findViewById(R.id.btnClassID);
		waitFor("the categories tab", () -> classTab.isChecked());
	}

	@Test
	public void withNoNetworkTheHomeShowsTheFailurePanel() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info means no connection, and it must be set before the activity is
		// built, because the home screen reads it during setup.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Read right after setup without waitFor, so the failure panel must be shown and the
		// scroll content hidden without waiting for any server answer.
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_jiazai_shibai).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.scrollview_test).getVisibility());
	}

	@Test
	public void brandsListTheServersBrandsAndATapShowsThatBrandsBooks() {
		BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
		final GridView grid = (GridView) brands.findViewById(R.id.brand_gridview);
		// Five brands are expected, and item 3 is the fourth of them.
		waitFor("brands", () -> grid.getAdapter().getCount() == 5);
		assertEquals("机械工业出版社", ((BrandInfo) grid.getAdapter().getItem(3)).getBrandName());

		waitFor("the grid's cells", () -> grid.getChildCount() == 5);
		View cell = grid.getChildAt(3);
		assertEquals("机械工业出版社", ((TextView) cell.findViewById(R.id.brand_tv)).getText().toString());
		// The tap goes to the llBrandItem view inside the fourth cell. The started intent then
		// carries b_id 4, matching that fourth brand.
		cell.findViewById(R.id.llBrandItem).performClick();
		Intent started = shadowOf(brands).getNextStartedActivity();
		assertEquals(CommodityListManage.class.getName(), started.getComponent().getClassName());
		assertEquals("4", started.getStringExtra("b_id"));

		// Building CommodityListManage with the captured intent hands it the b_id extra just as
		// the real start would.
		CommodityListManage list = Robolectric.buildActivity(CommodityListManage.class, started).setup().get();
		final GoodsListFragment fragment = (GoodsListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.content);
		// The adapter field is read from the fragment hosted in R.id.content, and a count above
		// zero marks the brand's answer as arrived.
		waitFor("the brand's books", () -> fragment.goodslistadatper.getCount() > 0);
		List<String> ids = new ArrayList<String>();
		for (GoodsList g : fragment.goodslistadatper.getGoodsLists()) {
			ids.add(g.getGoods_id());
		}
		// Sorting makes the comparison independent of the order in which the server lists the
		// brand's books.
		Collections.sort(ids);
		// brand 4 in the seed: 115, 116, 117
		assertEquals(Arrays.asList("115", "116", "117"), ids);
	}
}
