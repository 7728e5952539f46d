/*
 * Builds 500 ms translate animations whose offsets are fractions of the view's own size, so 1.0
 * means one full width or height.
 */
package com.drarivel.bookstore.utlis;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 平移动画：规格面板左右进出，图文详情上下切换
 */
public class AnimationUtil {
	private static final long DURATION = 500;

	/** 从右边移入 */
	public static TranslateAnimation moveToleft() {
		return move(1.0f, 0.0f, 0.0f, 0.0f);
	}

	/** 向右边移出 */
	public static TranslateAnimation moveToright() {
		return move(0.0f, 1.0f, 0.0f, 0.0f);
	}

	/** 从原位置移到底部 */
	public static TranslateAnimation moveToViewBottom() {
		return move(0.0f, 0.0f, 0.0f, 1.0f);
	}

	/** 从底部移到原位置 */
	public static TranslateAnimation moveToViewLocation() {
		return move(0.0f, 0.0f, 1.0f, 0.0f);
	}

	/**
	 * With RELATIVE_TO_SELF, moveToleft starts one width to the right (1.0) and ends in place
	 * (0.0); the vertical pair works the same way with the view's height.
	 */
	private static TranslateAnimation move(float fromX, float toX, float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
