/*
 * Walks MainActivity through its start, the tab switches, the cart tab while logged out and the
 * back key, in one test whose steps depend on running in this order. The shown helper decides
 * visibility with View.isShown, so a tab counts as displayed only while its views and all their
 * parents are visible.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.KeyEvent;
import android.view.View;

import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.main.MainActivity;

/** The start, the tabs, the cart tab's login and back twice. */
public class MainTest extends ShopTestCase {

	/**
	 * Null-safe, because a tab's views may not be inflated yet. isShown is false for a view inside
	 * a hidden parent, even though findViewById still finds it.
	 */
	private static boolean shown(MainActivity main, int id) {
		View v = main.findViewById(id);
		return v != null && v.isShown();
	}

	@Test
	public void opensOnHomeTabsSwitchCartAsksLoginBackTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("home data", () -> shown(main, R.id.home_mygridview));

		main.findViewById(R.id.btnClassID).performClick();
		waitFor("categories tab", () -> shown(main, R.id.list_view));
		// The home grid must be hidden once categories shows, so the tabs replace each other
		// rather than stacking.
		assertFalse(shown(main, R.id.home_mygridview));

		main.findViewById(R.id.btnMineID).performClick();
		waitFor("me tab", () -> shown(main, R.id.login_button));
		assertFalse(shown(main, R.id.list_view));

		// No login key is set in this test, so the cart tab starts LoginActivity instead of
		// showing a cart.
		main.findViewById(R.id.btnCartID).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press leaves the activity running, and the second one straight after
		// finishes it. Both presses reuse the same ACTION_DOWN event.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
