/*
 * Hosts a two-page message centre: a ViewPager holds an inbox page and a sent page, and two tab
 * labels plus a HomeBannerPoint indicator are kept in step with the current page. Each page's
 * fragment refreshes its mail list when its page is selected and when the activity restarts. The
 * first page also refreshes once, 500 ms after setup. Tapping a tab switches pages, the search
 * button opens MailSearchActivity for the current page, and Back goes through the current
 * fragment's cancelDeleteMode.
 */
package com.prirator.typ.activity.virtualoffice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.activity.BaseFragmentActivity;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.views.home.common.HomeBannerPoint;
import com.prirator.typ.views.mail.BaseMailFragment;
import com.prirator.typ.views.mail.InboxFragment;
import com.prirator.typ.views.mail.SentFragment;

import java.util.ArrayList;

public class MailActivity extends BaseFragmentActivity {
	private TextView tvInbox;
	private TextView tvSent;
	private ViewPager viewPager;
	private CommonFragmentAdapter adapter;
	private HomeBannerPoint titleLine;
	/**
	 * Handles the message queued in initView. It refreshes only page 0, the inbox, whatever page
	 * is showing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (viewPager != null && adapter.getItem(0) != null) {
				((BaseMailFragment) adapter.getItem(0)).startRefreshMailList(false);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail);
		findCommonTitleView();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the activity refreshes whichever page is current.
		if (viewPager != null && adapter.getItem(viewPager.getCurrentItem()) != null) {
			((BaseMailFragment) adapter.getItem(viewPager.getCurrentItem())).startRefreshMailList(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the tab colours and the indicator with the current page on every resume.
		changeTitleStatus(false);
	}

	private void initView() {
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.message_centre);
		titleRightButton1.setImageResource(R.drawable.btn_title_search);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);

		tvInbox = (TextView) findViewById(R.id.tv_inbox);
		tvSent = (TextView) findViewById(R.id.tv_sent);
		tvInbox.setOnClickListener(this);
		tvSent.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.mail_viewpager);
		viewPager.setOnPageChangeListener(pageChange);

		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new InboxFragment());
		fragmentList.add(new SentFragment());

		// This list fixes the page order: index 0 is the inbox and index 1 is the sent box.
		// onClick, changeTitleStatus and the search extra all rely on that order.
		adapter = new CommonFragmentAdapter(this, getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);

		titleLine = (HomeBannerPoint) findViewById(R.id.title_line);
		titleLine.initPoints(this, adapter.getCount(), 0);
		// 增加刷新操作
		handler.sendEmptyMessageDelayed(0, 500);
	}

	private void changeTitleStatus(boolean isButton) {
		// isButton only selects which indicator method is called; both receive the current page
		// index.
		if (isButton) {
			this.titleLine.changeSelectedPointByButton(viewPager.getCurrentItem());
		} else {
			this.titleLine.changeSelectedPoint(viewPager.getCurrentItem());
		}
		// Page 0 highlights the inbox label, and any other index highlights the sent label.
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

	private OnPageChangeListener pageChange = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			changeTitleStatus(false);
			if (viewPager != null && adapter.getItem(position) != null) {
				((BaseMailFragment) adapter.getItem(position)).startRefreshMailList(false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_inbox:
			if (viewPager.getCurrentItem() != 0) {
				// This runs while getCurrentItem still returns the old page. The following
				// setCurrentItem fires onPageSelected, which updates the title again with the new
				// page and refreshes it.
				changeTitleStatus(true);
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tv_sent:
			if (viewPager.getCurrentItem() != 1) {
				changeTitleStatus(true);
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.title_right_button1:
			Intent intent = new Intent(this, MailSearchActivity.class);
			// Tells the search screen which box to search: "0" for the inbox page, "1" otherwise.
			intent.putExtra("action", viewPager.getCurrentItem() == 0 ? "0" : "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager != null && adapter.getItem(viewPager.getCurrentItem()) != null) {
				// Back finishes the activity and consumes the key only when cancelDeleteMode
				// returns true. Otherwise false is returned without calling super.
				if (((BaseMailFragment) adapter.getItem(viewPager.getCurrentItem())).cancelDeleteMode()) {
					finish();
					return true;
				}
			}
		}
		return false;
	}
}
