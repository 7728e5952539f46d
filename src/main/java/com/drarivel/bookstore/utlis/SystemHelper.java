/*
 * Shared helpers for a Universal Image Loader options set and the current display's metrics.
 */
package com.drarivel.bookstore.utlis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drarivel.bookstore.R;

/**
 * 系统工具：图片显示参数、屏幕信息
 */
public class SystemHelper {

	/** 图片加载参数：加载中和加载失败的图片，内存和磁盘缓存 */
	public static DisplayImageOptions getDisplayImageOptions() {
		// Empty URIs and failed loads share one placeholder; RGB_565 uses two bytes per pixel
		// instead of four, halving bitmap memory at the cost of alpha.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren_logidng_pic)
				.showImageForEmptyUri(R.drawable.pic_jiazai_shibai)
				.showImageOnFail(R.drawable.pic_jiazai_shibai)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** 屏幕的宽高等信息 */
	public static DisplayMetrics getScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
