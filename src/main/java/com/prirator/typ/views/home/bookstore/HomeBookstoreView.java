/*
 * Builds the bookstore screen: a title bar, four category tabs, and a ViewPager of four fragments
 * in the order Industry, Thematic, VIP, Regional, matching the BookstoreType constants. Tab taps
 * and swipes both route through changeTitleStatus, which moves the indicator points, highlights
 * the chosen tab, toggles the refine button, sets the sliding menu mode and records the page in
 * FusionField.bookstoreItem so initPoint can restore it. Construction also requests new-magazine
 * counts; the result sets the new-item badges and, through a Handler, reloads the industry
 * fragment. Filter choices from the sliding menu reach the current page through onSiftData.
 */
package com.prirator.typ.views.home.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.activity.search.SearchActivity;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.listener.HomeCategoryListener;
import com.prirator.typ.listener.HomeSiftListener;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.newmagazine.NewMagazineMsg;
import com.prirator.typ.views.home.common.HomeBannerPoint;
import com.prirator.typ.views.home.common.HomeBaseView;

import java.util.ArrayList;

/**
 * Description: Bookstore界面
 */
public class HomeBookstoreView extends HomeBaseView implements HomeSiftListener {
	
	/**
	 * Constant order matches the page order in the pager, and the constant names are also the
	 * preference keys read by changeNewStyle.
	 */
	public enum BookstoreType {
		Industry, Thematic, VIP, Regional
	}
	
	private HomeBannerPoint titleLine;//声明一个自定义的点线view
	private TextView tvIndustry;
	private TextView tvThematicy;
	private TextView tvVIP;
	private TextView tvRegional;
	private ViewPager viewpager;
	private CommonFragmentAdapter adapter;
	private FragmentManager fm;
	private HomeCategoryListener categoryListener;
	/**
	 * Holds the first page so the handler can reload it once new-magazine counts arrive.
	 */
	private BaseFragment baseFragment;
	
	private ArrayList<Fragment> fragmentList;
	
	/**
	 * Tab containers indexed by page: 0 industry, 1 thematic, 2 selected (the VIP page), 3
	 * regional.
	 */
	private RelativeLayout[] relativeLayouts = new RelativeLayout[4];
	private ImageView newTipOneImageView;
	private ImageView newTipTwoImageView;
	private ImageView newTipThreeImageView;
	private ImageView newTipFourImageView;
	private NewMagazineMsg newMagazineMsg;

	/**
	 * 
	 * @param activity
	 * @param fm
	 * @param categoryListener
	 * @param slidingMenu
	 */
	public HomeBookstoreView(Activity activity, FragmentManager fm, HomeCategoryListener categoryListener, SlidingMenu slidingMenu) {
		super(activity, slidingMenu);

		this.fm = fm;
		this.categoryListener = categoryListener;
		
		initView();
		// Runs after initView so the badge views exist when the response is applied.
		startNewMagzineRequest();
	}
	
	private void startNewMagzineRequest(){
		RequestCenter.getAllNewMagazineCount(listener);
	}
	
	/**
	 * Shows a category's badge only when the server list is longer than the count stored under
	 * that category's name, which defaults to 0. For example, 5 industries against a stored 3
	 * shows the first badge, while 3 against 3 hides it. Nothing changes until a response with
	 * content has arrived.
	 */
	public void changeNewStyle() {
		if(newMagazineMsg != null && newMagazineMsg.content != null){
			if(newMagazineMsg.content.industrys.size() > SharedPreferenceManager.getInstance().getInt("Industry", 0)){
				newTipOneImageView.setVisibility(View.VISIBLE);
			}else{
				newTipOneImageView.setVisibility(View.GONE);
			}
			if(newMagazineMsg.content.thematics.size() > SharedPreferenceManager.getInstance().getInt("Thematic", 0)){
				newTipTwoImageView.setVisibility(View.VISIBLE);
			}else{
				newTipTwoImageView.setVisibility(View.GONE);
			}
			if(newMagazineMsg.content.vips.size() > SharedPreferenceManager.getInstance().getInt("VIP", 0)){
				newTipThreeImageView.setVisibility(View.VISIBLE);
			}else{
				newTipThreeImageView.setVisibility(View.GONE);
			}
			if(newMagazineMsg.content.regionals.size() > SharedPreferenceManager.getInstance().getInt("Regional", 0)){
				newTipFourImageView.setVisibility(View.VISIBLE);
			}else{
				newTipFourImageView.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * 初始化布局控件
	 */
	private void initView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		LayoutInflater.from(getContext()).inflate(R.layout.home_bookstore, this);

		initNewCommonTitle();// 公共头部标题
		
		titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);//Set left top button icon
		titleText.setText("Bookstore");//Set Bookstore text
		
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setImageResource(R.drawable.btn_title_search);//Set search top icon
		titleRightButton3.setImageResource(R.drawable.btn_title_refine);//Set refine top icon
		
		tvIndustry = (TextView) findViewById(R.id.bookstore_industry);
		tvIndustry.setTextColor(getResources().getColor(R.color.book_store_card_text_selected_color));
		// Test mode swaps the first tab's label.
		tvIndustry.setText(FusionField.isTestMode ? R.string.test : R.string.industry);
		tvThematicy = (TextView) findViewById(R.id.bookstore_thematic);
		tvVIP = (TextView) findViewById(R.id.bookstore_vip);
		tvRegional = (TextView) findViewById(R.id.bookstore_regional);
		
		relativeLayouts[0] = (RelativeLayout) findViewById(R.id.industry_layout);
		relativeLayouts[1] = (RelativeLayout) findViewById(R.id.themtic_layout);
		relativeLayouts[2] = (RelativeLayout) findViewById(R.id.selected_layout);
		relativeLayouts[3] = (RelativeLayout) findViewById(R.id.regional_layout);
		
		// All four tabs share this view's onClick, which switches pages by their id.
		for (RelativeLayout layout : relativeLayouts) {
			layout.setOnClickListener(this);
		}
		
		titleLine = (HomeBannerPoint) findViewById(R.id.bookstore_line);//通过id获取自定义的点线view
		// Four points, the first one selected, one for each page.
		titleLine.initPoints(activity, 4, 0);//并且将相关的参数设置
		
		newTipOneImageView = (ImageView) findViewById(R.id.new_tip_one);
		newTipTwoImageView = (ImageView) findViewById(R.id.new_tip_two);
		newTipThreeImageView = (ImageView) findViewById(R.id.new_tip_three);
		newTipFourImageView = (ImageView) findViewById(R.id.new_tip_four);
		
		
		viewpager = (ViewPager) findViewById(R.id.bookstore_viewpager);
		
		fragmentList = new ArrayList<Fragment>();
		baseFragment = new IndustryFragment(categoryListener);
		fragmentList.add(baseFragment);//Product industry. 
		fragmentList.add(new ThematicFragment(viewpager));//Product thematic.
		fragmentList.add(new VIPFragment(viewpager, categoryListener));//Product VIP.
		fragmentList.add(new RegionalFragment(viewpager));//Product Regional.
		
		adapter = new CommonFragmentAdapter(activity, fm, fragmentList);
		viewpager.setAdapter(adapter);//About category switch view display to show.
		// A limit of 3 with four pages keeps every fragment alive while any page is shown.
		viewpager.setOffscreenPageLimit(3);//Keep up to 3 off-screen pages loaded.
		viewpager.setOnPageChangeListener(bannerPageChange);//Set the paging listener
		// Passes false because no tab was tapped; page 0 is current at this point.
		changeTitleStatus(false);//Initialize the category of the view of the interface showing
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The base view receives every click first; the switch below adds the bookstore's own
		// buttons.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_right_button2:
			SysManager.trackUserEvent(activity, R.string.ga0007, R.string.ga0007);//GA Statistics
			Intent intent = new Intent(activity, SearchActivity.class);
			// Request code 4 identifies the search result when the activity returns.
			activity.startActivityForResult(intent, 4);
			break;
		case R.id.title_right_button3:
			SysManager.trackUserEvent(activity, R.string.ga0008, R.string.ga0008);//GA Statistics
			slidingMenu.showSecondaryMenu();//The sliding menu to display condition screening
			break;
		case R.id.industry_layout:
			SysManager.trackUserEvent(activity, R.string.ga0012, R.string.ga0012);//GA Statistics
			// Tapping the tab of the page already shown does nothing beyond tracking. Otherwise
			// setCurrentItem also fires bannerPageChange.onPageSelected, which loads the page's
			// data, and the call below then moves the indicator in its by-button way.
			if(viewpager.getCurrentItem() != 0) {
				viewpager.setCurrentItem(0);
				changeTitleStatus(true);
			}			
			break;
		case R.id.themtic_layout:
			SysManager.trackUserEvent(activity, R.string.ga0009, R.string.ga0009);//GA Statistics
			if(viewpager.getCurrentItem() != 1) {
				viewpager.setCurrentItem(1);
				changeTitleStatus(true);
			}
			break;
		case R.id.selected_layout:
			SysManager.trackUserEvent(activity, R.string.ga0010, R.string.ga0010);//GA Statistics
			if(viewpager.getCurrentItem() != 2) {
				viewpager.setCurrentItem(2);
				changeTitleStatus(true);
			}
			break;
		case R.id.regional_layout:
			SysManager.trackUserEvent(activity, R.string.ga0011, R.string.ga0011);//GA Statistics
			if(viewpager.getCurrentItem() != 3) {
				viewpager.setCurrentItem(3);
				changeTitleStatus(true);
			}
			break;
		}
	}
	
	/**
	 * Change the current category
	 */
	private void changeTitleStatus(boolean isButton) {
		// A tab tap moves the point through changeSelectedPointByButton, while a swipe or a
		// restore uses changeSelectedPoint.
		if (isButton) {
			titleLine.changeSelectedPointByButton(viewpager.getCurrentItem());//Point
		} else {
			titleLine.changeSelectedPoint(viewpager.getCurrentItem());//Point
		}
		
		// Saved globally so initPoint can reselect this page later.
		FusionField.bookstoreItem = viewpager.getCurrentItem();
		
		// Pages 0 and 2 show the refine button and set sliding menu mode LEFT_RIGHT. Pages 1 and 3
		// hide it and set mode LEFT.
		switch (viewpager.getCurrentItem()) {
		case 0://Display screen settings
			titleRightButton3.setVisibility(View.VISIBLE);
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			// In each case only the tab of the current page gets the selected color; the other
			// three are reset.
			tvIndustry.setTextColor(getResources().getColor(R.color.book_store_card_text_selected_color));
			tvThematicy.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvVIP.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvRegional.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			break;
		case 1:
			titleRightButton3.setVisibility(View.GONE);
			slidingMenu.setMode(SlidingMenu.LEFT);
			tvIndustry.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvThematicy.setTextColor(getResources().getColor(R.color.book_store_card_text_selected_color));
			tvVIP.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvRegional.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			break;
		case 2:
			titleRightButton3.setVisibility(View.VISIBLE);
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			tvIndustry.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvThematicy.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvVIP.setTextColor(getResources().getColor(R.color.book_store_card_text_selected_color));
			tvRegional.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			break;
		case 3:
			titleRightButton3.setVisibility(View.GONE);
			slidingMenu.setMode(SlidingMenu.LEFT);
			tvIndustry.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvThematicy.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvVIP.setTextColor(getResources().getColor(R.color.book_store_card_text_color));
			tvRegional.setTextColor(getResources().getColor(R.color.book_store_card_text_selected_color));
			break;
		}
	}

	/**
	 * Page change listener
	 */
	private ViewPager.OnPageChangeListener bannerPageChange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Runs on swipes and on setCurrentItem calls alike: it updates the title, has the
			// newly shown fragment load its data, and tells categoryListener which category type
			// is now active.
			changeTitleStatus(false);
			((BaseFragment)adapter.getItem(position)).onLoadData();
			// This line and the one above cast the adapter's page, so each fragment in
			// fragmentList must extend BaseFragment.
			categoryListener.onLoadCategory(((BaseFragment)adapter.getItem(position)).getType());
		}
	};
	
	/**
	 * Screening filter data.
	 */
	@Override
	public void onSiftData(String categoryIds) {
		// A null or empty id string is not forwarded, but the sliding menu is toggled either way.
		if (categoryIds != null && !categoryIds.equals("")) {
			((BaseFragment)adapter.getItem(viewpager.getCurrentItem())).onSiftData(categoryIds);
		}
		slidingMenu.toggle();
	}
	
	/**
	 * Rather than redrawing, asks the currently shown page to load its data again.
	 */
	public void notifyDataSetChanged() {
		((BaseFragment)adapter.getItem(viewpager.getCurrentItem())).onLoadData();
	}
	
	public void initPoint(){
		// Does nothing before initView has run; otherwise rebuilds the four points with the page
		// saved in FusionField.bookstoreItem selected and moves the pager back to it.
		if(titleLine != null){
			titleLine.removeAllViews();
			titleLine.initPoints(activity, 4, FusionField.bookstoreItem);
			viewpager.setCurrentItem(FusionField.bookstoreItem);
			changeTitleStatus(false);
		}
	}
	
	private DisposeDataListener listener = new DisposeDataListener() {
		@Override
		public void onSuccess(Object obj) {
			// A null result is ignored, leaving the badges and the industry page untouched.
			if(obj != null){
				newMagazineMsg = (NewMagazineMsg)obj;
				FusionField.newMagazine = newMagazineMsg;
				changeNewStyle();
				// The reload of the first page is posted through the handler instead of being
				// called here.
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onFailure(Object failedReason) {
		}
	};
	/**
	 * Any message reloads the industry fragment; the default constructor binds it to the looper of
	 * the thread that builds this view.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(baseFragment != null){
				baseFragment.onLoadData();
			}
		};
	};
}
