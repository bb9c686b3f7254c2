/*
 * Hosts the message centre as a two-page pager: Inbox at index 0 and Sent at index 1, with tabs,
 * an indicator line and a search button in the title bar. Tab taps and swipes both go through the
 * pager's page-change listener. That listener recolours the tabs, records the page in currentItem,
 * leaves delete mode on the other page and refreshes the new one. A delayed message refreshes the
 * inbox once after construction. The activity asks through cancelDeleteMode and refreshMailList
 * whichever page is showing.
 */
package com.prirator.typ.views.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.activity.virtualoffice.MailSearchActivity;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.views.home.common.HomeBannerPoint;
import com.prirator.typ.views.home.common.HomeBaseView;

import java.util.ArrayList;

public class MailListView extends HomeBaseView {
	private ViewPager viewPager;
	private TextView tvInbox;
	private TextView tvSent;
	private FragmentManager fragmentManager;
	private CommonFragmentAdapter adapter;
	/**
	 * Refreshes page 0 when the 500 ms message sent from initView arrives; the handler is bound to
	 * the thread that builds this view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 初次进入收件箱加载
			if (viewPager != null && adapter.getItem(0) != null) {
				((BaseMailFragment) adapter.getItem(0)).startRefreshMailList(false);
			}
		};
	};
	/** current selected tab item */
	private int currentItem = 0; 
	
	private HomeBannerPoint titleLine;
	
	/**
	 * Field initialisers such as handler and pageChange have already run when initView is called
	 * here, so both are ready to wire up.
	 */
	public MailListView(Activity activity, SlidingMenu slidingMenu,
			FragmentManager fm) {
		super(activity, slidingMenu);
		this.fragmentManager = fm;
		initView();
	}
	
	private void initView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		LayoutInflater.from(activity).inflate(R.layout.activity_mail, this);
		initNewCommonTitle();
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
		titleRightButton2.setImageResource(R.drawable.btn_title_search);
		titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);
		titleText.setText("Message Center");
		
		tvInbox = (TextView) findViewById(R.id.tv_inbox);
		tvSent= (TextView) findViewById(R.id.tv_sent);
		tvInbox.setOnClickListener(this);
		tvSent.setOnClickListener(this);
        
        viewPager = (ViewPager)findViewById(R.id.mail_viewpager);
        viewPager.setOnPageChangeListener(pageChange);
		// The list order fixes the page indexes used everywhere else: 0 is Inbox and 1 is Sent;
		// onPageSelected's 1 - arg0 relies on there being exactly these two.
		ArrayList<Fragment> fragList = new ArrayList<Fragment>();
        fragList.add(new InboxFragment());
        fragList.add(new SentFragment());
        adapter = new CommonFragmentAdapter(activity, fragmentManager, fragList);
        viewPager.setAdapter(adapter);
        
        titleLine = (HomeBannerPoint) findViewById(R.id.title_line);
        // The indicator is sized by adapter.getCount() and starts on point 0 to match the pager's
        // first page.
        titleLine.initPoints(activity, adapter.getCount(), 0);
        
        // 延迟加载刷新
        handler.sendEmptyMessageDelayed(0, 500);
	}
	
	/**
	 * Highlights the tab of the page the pager reports now; for example, index 1 colours Sent with
	 * the title colour and Inbox light black.
	 */
	private void changeTitleStatus(){
		titleLine.changeSelectedPoint(viewPager.getCurrentItem());
		switch (viewPager.getCurrentItem()) {
		case 0:
			tvInbox.setTextColor(getResources().getColor(R.color.new_title_text_color));
			tvSent.setTextColor(getResources().getColor(R.color.light_black));
			break;
		default:
			tvInbox.setTextColor(getResources().getColor(R.color.light_black));
			tvSent.setTextColor(getResources().getColor(R.color.new_title_text_color));
			break;
		}
	}
	
	/**
	 * Returns the current page fragment's answer, or true when there is no pager or no fragment at
	 * that index.
	 */
	public boolean cancelDeleteMode(){
		if(viewPager != null && adapter.getItem(viewPager.getCurrentItem()) != null){
			return ((BaseMailFragment) adapter.getItem(viewPager.getCurrentItem())).cancelDeleteMode();
		}
		return true;
	}
	
	public void refreshMailList(){
		if(viewPager != null && adapter.getItem(currentItem) != null){
			((BaseMailFragment) adapter.getItem(currentItem)).startRefreshMailList(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_inbox:
			// changeTitleStatus here still sees the old index; setCurrentItem then fires
			// onPageSelected, which recolours the tabs for the new page.
			if(viewPager.getCurrentItem() != 0){
				changeTitleStatus();
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tv_sent:
			if(viewPager.getCurrentItem() != 1){
				changeTitleStatus();
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.title_right_button2:
			Intent intent = new Intent(activity, MailSearchActivity.class);
			// Tells the search screen which box to search: "0" on the Inbox page, "1" on any other
			// page.
			intent.putExtra("action", viewPager.getCurrentItem() == 0 ? "0" : "1");
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			changeTitleStatus();
			
			currentItem = arg0;
			
			// 滑动的时候取消删除模式: on the page just left (the other of the two)
			((BaseMailFragment) adapter.getItem(1 - arg0)).cancelDeleteMode();
			
			// 滑动加载数据
			if(viewPager !=  null && adapter.getItem(arg0) != null){
				((BaseMailFragment) adapter.getItem(arg0)).startRefreshMailList(false);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
}
