/*
 * Draws two horizontal strokes across the vertical middle of the view with a gap between them in
 * the centre, sized from the value of Util.getWindowWidthPix rather than from the view's own
 * width.
 */
package com.prirator.typ.views.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.typ.common.util.Util;

public class PageLine extends View {
	
	public PageLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageLine(Context context) {
		super(context);
	}

	@SuppressLint("DrawAllocation") 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = Util.getWindowWidthPix();
		float height = this.getHeight();
		// That width is split into 20 units: with 720 pixels dp is 36, so the strokes run from 36
		// to 316.8 and from 403.2 to 684, leaving a centred gap of 2.4 units.
		float dp = width / 20f;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.parseColor("#afa294"));
		p.setStrokeWidth(2);
		canvas.drawLine(dp, height / 2, dp * 8.8f, height / 2, p);
		canvas.drawLine(dp * 11.2f, height / 2, dp * 19f, height / 2, p);
	}
	
	
}
