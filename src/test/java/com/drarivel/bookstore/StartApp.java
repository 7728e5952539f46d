/*
 * Drives one launch under Robolectric's native graphics: the launcher activity is resolved and
 * built, the main looper is pumped until the home grid has rows, then the decor view is drawn to a
 * PNG and walked for text. ShopServer.start goes first because it sets the JVM's HTTP proxy
 * properties before any activity code runs.
 */
package com.drarivel.bookstore;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import shopserver.ShopServer;

/**
 * The start command (see README): starts the shop server's replacement, launches the manifest's launcher
 * activity with the real application class, waits for the home tab to show the server's data, then writes
 * target/start-screen.png and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity gives null when nothing matches, so a manifest without a launcher
		// activity fails here.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		// setup() runs create through resume and visible, so the view tree exists before the first
		// lookup.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
		GridView books = (GridView) activity.findViewById(R.id.home_mygridview);
		// After 20 seconds the loop gives up, and the test captures whatever is shown, even an
		// empty grid.
		long end = System.currentTimeMillis() + 20000;
		while ((books == null || books.getCount() == 0) && System.currentTimeMillis() < end) {
			// Runs work posted to the paused main looper, such as network callbacks; without it
			// the grid never fills.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			books = (GridView) activity.findViewById(R.id.home_mygridview);
		}
		View root = activity.getWindow().getDecorView();
		// The size comes from the last layout pass; a view never laid out gives 0, and
		// createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("launched " + name + "; screen written to " + png.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown is false if this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
