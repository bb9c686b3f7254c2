/*
 * Redraws a progress ring sized to the view on every onDraw, using one shared Paint. It recomputes
 * the stroke and oval from the current size and padding, draws a full grey circle, then draws the
 * white arc over it.
 */
package com.prirator.typ.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度控件
 * 
 * Draws a grey ring and, over it, an arc for progress (0 to 100) starting at 12 o'clock.
 */
public class CircleProgress extends View {
	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/** 当前进度 0~100 **/
	private int progress = 0;

	public CircleProgress(Context context) {
		super(context);
		init();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the shorter side, with a floor of 2: a 120x80 view gives 8, and
		// a 15x15 view gives 2.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
		float half = stroke / 2;
		// The oval is inset by half the stroke, because the line is centred on the oval; this
		// keeps it inside the padding.
		oval.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		int value = Math.max(0, Math.min(progress, MAX));
		paint.setColor(Color.WHITE);
		// An angle of -90 degrees is 12 o'clock, and the sweep runs clockwise: progress 25 gives
		// 90 degrees, a quarter ring.
		canvas.drawArc(oval, -90, 360f * value / MAX, false, paint);
	}
}
