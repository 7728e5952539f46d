/*
 * A ScrollView subclass that adds no behavior; it has only the XML inflation constructor.
 */
package com.drarivel.bookstore.utlis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情页的滚动视图
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
