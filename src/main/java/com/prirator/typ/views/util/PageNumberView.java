/*
 * Builds a footer container whose children are added on demand. addPageNumber adds a centred bold
 * text label and addPageLine adds a PageLine, both filling the whole layout so they overlap.
 * setPageNumber and clearNumber only write to that label, so addPageNumber must run before them.
 * Calling addPageNumber twice adds a second label, and the field then points only to the newer
 * one.
 */
package com.prirator.typ.views.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.common.fusion.ViewIds;

public class PageNumberView extends RelativeLayout {
	/**
	 * Kept so that children can be created later, outside the constructors.
	 */
	private Context mContext;
	private TextView pageNumber;

	public PageNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public PageNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	public PageNumberView(Context context) {
		super(context);
		mContext = context;
	}

	public void addPageNumber() {
		pageNumber = new TextView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pageNumber.setLayoutParams(params);
		pageNumber.setGravity(Gravity.CENTER);
		pageNumber.setTextColor(Color.parseColor("#afa294"));
		pageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		pageNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		pageNumber.setId(ViewIds.FOOTER_NUMBER_ID);
		this.addView(pageNumber);
	}
	
	public void addPageLine() {
		PageLine pageLine = new PageLine(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pageLine.setLayoutParams(params);
		pageLine.setId(ViewIds.FOOTER_LINE_ID);
		this.addView(pageLine);
	}
	
	/**
	 * Writes the text as "child/parent", so 3 and 10 give "3/10"; no range check is made on either
	 * value.
	 */
	public void setPageNumber(int child, int parent) {
		pageNumber.setText(child + "/" + parent);
	}
	
	public void clearNumber(){
		pageNumber.setText("");
	}

}
