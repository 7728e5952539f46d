/*
 * A ScrollView that first shows each touch event to an optional GestureDetector, then scrolls as
 * usual.
 */
package com.drarivel.bookstore.utlis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把触摸事件交给手势识别，滑动时切换商品图片，同时照常滚动
 */
public class ViewFlipperScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public ViewFlipperScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's result is ignored, so gestures never stop normal scrolling; with no
			// detector set, this behaves as a plain ScrollView.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
