/*
 * Shows the terms and conditions screen: a title bar with a back button and heading, and below it
 * a WebView that fills the rest and loads the page at FusionField.TERMS_LOCAL_URL. The Activity
 * constructor builds the tree through initLayout, adding the title before the WebView, which is
 * positioned below id 70. Pressing back finishes the activity.
 */
package com.prirator.typ.views.about;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.Util;

public class TermsView extends RelativeLayout implements View.OnClickListener{
	
	private Activity mActivity;
	private RelativeLayout.LayoutParams params ;
	
	public TermsView(Context context) {
		super(context);
	}
	

	/**
	 * Only this constructor builds the layout, and it stores the activity that the child views and
	 * onClick rely on.
	 */
	public TermsView(Activity activity) {
		super(activity);
		mActivity = activity;
		initLayout();
	}
	
	/**
	 * 加载布局
	 */
	private void initLayout(){
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.color.summary_background_color);
		
		addTitle();
		addContent();
	}
	
	/**
	 * 添加标题栏布局
	 */
	private void addTitle(){

		RelativeLayout titleRootLayout =new RelativeLayout(mActivity);
		// Id 70 anchors the WebView's BELOW rule in addContent, so the two values must stay equal.
		titleRootLayout.setId(70);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,Util.dip2px(FusionField.TITLE_HEIGHT));
		titleRootLayout.setLayoutParams(params);
		titleRootLayout.setBackgroundResource(R.color.new_title_bg_color);
		titleRootLayout.setGravity(Gravity.CENTER_VERTICAL);
		//标题栏的返回菜单按钮
		ImageView back = new ImageView(mActivity);
		// Id 71 is matched in onClick and used by the heading's RIGHT_OF rule.
		back.setId(71);
		back.setImageResource(R.drawable.ic_common_title_back);
		/*
		 * 设置按钮的触摸变色状态  
		 * */
		back.setBackgroundDrawable(Util.setImageButtonState(R.color.btn_down, R.color.transparent, mActivity));
		params = new RelativeLayout.LayoutParams(
				Util.dip2px(43),Util.dip2px(48));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		back.setLayoutParams(params);
		back.setOnClickListener(this);
		titleRootLayout.addView(back);

		//Title文字内容
		TextView title = new TextView(mActivity);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, FusionField.TITLE_TEXTSIZE);
		title.setTextColor(Color.parseColor("#48493b"));
		// Replaces the size set two lines above, leaving 18 scaled pixels in effect.
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setId(ViewIds.TITLEBAR_TITLE_ID);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,Util.dip2px(FusionField.TITLE_BUTTON_HEIGHT));
		params.addRule(RelativeLayout.RIGHT_OF, 71);
		title.setLayoutParams(params);
		title.setText("Terms&Conditions");
		titleRootLayout.addView(title);

		addView(titleRootLayout);
	}
	
	/**
	 * 添加内容布局
	 */
	private void addContent(){
		
		WebView webView = new WebView(mActivity);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Makes the WebView fill the space beneath the title bar, not the whole view.
		params.addRule( RelativeLayout.BELOW, 70);
		webView.setLayoutParams(params);
		addView(webView);
		
		// The page starts loading only after the WebView has been added to the layout.
		webView.loadUrl(FusionField.TERMS_LOCAL_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back closes the hosting activity; it does not navigate back within the web page, and
			// any other id is ignored.
			case 71:
				mActivity.finish();
				break;
		}
	}
}
