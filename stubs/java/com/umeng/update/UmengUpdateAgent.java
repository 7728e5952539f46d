/*
 * Stand-in for the vendor's app-update SDK (com.umeng.update), which is not served here.
 * MainActivity asks it for an update at start; this stand-in never offers one.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	/** Checks for a new version: there is none to offer. */
	public static void update(Context context) {
	}
}
