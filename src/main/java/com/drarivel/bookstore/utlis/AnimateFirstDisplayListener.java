/*
 * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the same
 * URI show it without the animation.
 */
package com.drarivel.bookstore.utlis;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片第一次显示时淡入
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/** 已经显示过的图片地址 */
	private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * The list is static and synchronized, so every listener instance shares the same memory of
	 * URIs already shown.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			if (!displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
