/*
 * Builds the About screen entirely in code: a title bar with a back button and a heading, then a
 * scrolling area with the logo, app name, version line, a divider and a fixed block of descriptive
 * text. The Activity constructor runs initLayout, which adds the title before the content. The
 * content's scroll view is placed below the title bar through id 70, so both must live in this
 * same parent. Pressing back either opens the sliding menu or finishes the activity.
 */
package com.prirator.typ.views.about;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.Util;

public class AboutView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Static text for the content area; the "\n\n" sequences separate its paragraphs.
	 */
	private final String ABOUT_US_CONTENT = "The《Trade Yellow Pages》which was published in the 1980s is a professional international trade tools magazine. \n\nThe《Trade Yellow Pages》has helped millions of factories, traders from China Mainland, Taiwan and Hong Kong looking for foreign buyers, attracted hundreds of thousands of buyers' concern and subscription over 35 years. \n\nThe《Trade Yellow Pages》issued to more than 150 countries and regions and has numerous subscribers in North America, Europe, Asia. \n\nIn step with the mobile internet, Trade Yellow Pages has released App version, which provides multi-channel sourcing media, meeting businesses different needs and requirements. This App creates enhanced user experience for mobile e-commerce. Apart from the App version, you may also browse web and printed versions. ";
	
	private Activity mActivity;
	/**
	 * Scratch params reused across children; each child gets a newly created instance before it is
	 * applied, so reassigning this field does not change views already set up.
	 */
	private RelativeLayout.LayoutParams params ;
	/**
	 * Scratch params for children placed inside LinearLayouts, reassigned the same way as params.
	 */
	private LinearLayout.LayoutParams linearParams;
	/**
	 * Opened by the back button; when it is null, the back button finishes the activity instead.
	 */
	private SlidingMenu slidingMenu;
	
	/**
	 * Only this constructor builds the view tree, and it stores the activity first because every
	 * child view is created from mActivity.
	 */
	public AboutView(Activity activity, SlidingMenu slidingMenu) {
		super(activity);
		mActivity = activity;
		this.slidingMenu = slidingMenu;
		initLayout();
	}

	public AboutView(Context context, SlidingMenu slidingMenu) {
		super(context);
		this.slidingMenu = slidingMenu;
	}
	
	private void initLayout(){
		
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.color.home_right_item_text_color);
		
		addTitle();
		addContent();
	}
	
	/**
	 * 添加标题栏布局
	 */
	private void addTitle(){

		RelativeLayout titleRootLayout =new RelativeLayout(mActivity);
		// Id 70 is the anchor for the BELOW rule on the scroll view in addContent, so the two
		// values must stay equal.
		titleRootLayout.setId(70);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,Util.dip2px(FusionField.TITLE_HEIGHT));
		titleRootLayout.setLayoutParams(params);
		titleRootLayout.setBackgroundResource(R.color.new_title_bg_color);
		titleRootLayout.setGravity(Gravity.CENTER_VERTICAL);
		//标题栏的返回菜单按钮
		ImageView back = new ImageView(mActivity);
		// Id 71 is used by the title's RIGHT_OF rule and is the value onClick matches.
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
		// This call uses scaled pixels and replaces the size set two lines above, so 18 is the
		// size in effect.
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setId(ViewIds.TITLEBAR_TITLE_ID);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,Util.dip2px(FusionField.TITLE_BUTTON_HEIGHT));
		// Puts the heading immediately right of the back button.
		params.addRule(RelativeLayout.RIGHT_OF, 71);
		title.setLayoutParams(params);
		title.setText(R.string.about_us);
		titleRootLayout.addView(title);

		addView(titleRootLayout);
	}
	
	/**
	 * 添加内容布局
	 */
	private void addContent(){
		
		ScrollView scrollView = new ScrollView(mActivity);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Keeps the scroll area under the title bar instead of overlapping it at the top of the
		// parent.
		params.addRule( RelativeLayout.BELOW, 70);
		scrollView.setLayoutParams(params);
		
			LinearLayout contentRootLayout = new LinearLayout(mActivity);
			contentRootLayout.setOrientation(LinearLayout.VERTICAL);
			params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			contentRootLayout.setLayoutParams(params);
			
			RelativeLayout contentUpLayout = new RelativeLayout(mActivity);
			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Gives the logo block 20dp above, 15dp below and 30dp on the left, with no right
			// margin.
			linearParams.topMargin = Util.dip2px(20);
			linearParams.bottomMargin = Util.dip2px(15);
			linearParams.leftMargin = Util.dip2px(30);
			contentUpLayout.setLayoutParams(linearParams);
			
			ImageView logo = new ImageView(mActivity);
			// Ids 98 and 99 let the name and version texts position themselves against the logo
			// and the name inside contentUpLayout.
			logo.setId(98);
			logo.setImageResource(R.drawable.ic_about_us_logo);
			contentUpLayout.addView(logo);
			
			TextView appName = new TextView(mActivity);
			appName.setId(99);
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = Util.dip2px(5);
			params.leftMargin = Util.dip2px(14);
			// The name sits right of the logo, 14dp away and 5dp lower than its top.
			params.addRule(RelativeLayout.RIGHT_OF, 98);
			appName.setLayoutParams(params);
			appName.setTextSize(15);
			appName.getPaint().setFakeBoldText(true);
			appName.setTextColor(mActivity.getResources().getColor(R.color.light_black));
			appName.setText(R.string.app_name);
			contentUpLayout.addView(appName);
			
			TextView appVersion = new TextView(mActivity);
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = Util.dip2px(14);
			// Together with RIGHT_OF 98, this puts the version under the name, forming a two-line
			// block beside the logo.
			params.addRule(RelativeLayout.BELOW, 99);
			params.addRule(RelativeLayout.RIGHT_OF, 98);
			appVersion.setLayoutParams(params);
			appVersion.setTextSize(14);
			appVersion.setTextColor(mActivity.getResources().getColor(R.color.home_right_text_color));
			// Joins the version label from resources with the name returned by
			// Util.getAppVersionName.
			appVersion.setText(mActivity.getString(R.string.app_version) + Util.getAppVersionName(mActivity));
			contentUpLayout.addView(appVersion);
			
			contentRootLayout.addView(contentUpLayout);
			
			ImageView line = new ImageView(mActivity);
			params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, Util.dip2px(0.5f));
			line.setLayoutParams(params);
			line.setImageResource(R.color.divider_color);
			contentRootLayout.addView(line);
			
			TextView content = new TextView(mActivity);
			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Equal 30dp margins on both sides keep the text block centred under the divider.
			linearParams.leftMargin = linearParams.rightMargin = Util.dip2px(30);
			linearParams.topMargin = Util.dip2px(14);
			content.setLayoutParams(linearParams);
			content.setTextSize(14);
			// Adds 10 extra pixels between lines while keeping the normal line height (multiplier
			// 1.0).
			content.setLineSpacing(10, 1.0f);
			content.setTextColor(mActivity.getResources().getColor(R.color.book_mark_title));
			content.setText(ABOUT_US_CONTENT);
			contentRootLayout.addView(content);
				
		// A ScrollView takes one direct child, so all content is gathered in contentRootLayout
		// before it is added.
		scrollView.addView(contentRootLayout);
		
		addView(scrollView);
	}

	@Override
	public void onClick(View v) {
		// Only the back button (id 71) acts; other ids fall through to default and do nothing.
		switch (v.getId()) {
		case 71:
			// With a sliding menu, back reveals the menu and keeps this screen; without one, it
			// closes the hosting activity.
			if(slidingMenu != null){
				slidingMenu.showMenu();
			}else{
				mActivity.finish();
			}
			break;
		default:
			break;
	}
	}

}
