/*
 * Shows text as a short-duration toast through the given context.
 */
package com.drarivel.bookstore.utlis;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
