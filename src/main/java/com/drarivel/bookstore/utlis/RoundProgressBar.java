/*
 * Custom view that draws a ring and a progress arc starting at twelve o'clock, plus the percent
 * text in the middle in stroke style. Colors, width, text size, max, text visibility and style
 * come from XML attributes with defaults. setProgress clamps the value and requests a redraw from
 * any thread.
 */
package com.drarivel.bookstore.utlis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarivel.bookstore.R;

/**
 * 圆环进度条：setProgress(0..max)，中间显示百分比
 */
public class RoundProgressBar extends View {
	/**
	 * Style value for a hollow ring; any other style draws a filled pie sector instead.
	 */
	private static final int STROKE = 0;
	private final Paint paint = new Paint();
	private final RectF oval = new RectF();
	private int roundColor;// 圆环的颜色
	private int roundProgressColor;// 进度的颜色
	private float roundWidth;// 圆环的宽度
	private int textColor;// 百分比文字的颜色
	private float textSize;// 百分比文字的大小
	private int max;// 最大进度
	private boolean textIsDisplayable;// 是否显示百分比
	private int style;// 空心或实心
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFE8541E);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFFE8541E);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width is used for both axes, so the drawing assumes a square view.
		float centre = getWidth() / 2f;
		// Half the stroke width is taken off so the stroke stays inside the view: width 100 and
		// roundWidth 5 give centre 50 and radius 47.5, so the stroke reaches out to 50.
		float radius = centre - roundWidth / 2;
		// 圆环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);
		// 百分比
		int percent = (int) (progress * 100f / max);
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
		}
		// 进度
		paint.setColor(roundProgressColor);
		paint.setStrokeWidth(roundWidth);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == STROKE) {
			paint.setStyle(Paint.Style.STROKE);
			// The sweep is proportional: progress 25 of max 100 sweeps 90 degrees clockwise from
			// -90, the top.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
		}
	}

	/** 设置进度，超过max按max算 */
	public synchronized void setProgress(int progress) {
		// Example: 150 with max 100 stores 100, and -5 stores 0; postInvalidate lets callers on
		// background threads request the redraw.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}
}
