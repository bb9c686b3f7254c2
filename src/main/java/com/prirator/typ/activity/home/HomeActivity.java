/*
 * Hosts the home screen inside a sliding menu with a left menu fragment and a right fragment, and
 * swaps the center content whenever onMenuSelected receives a menu index. The bookstore and
 * bookshelf views are built once and reused. The bookmark, settings, login and about screens are
 * created anew when selected, while the member center and login views are cached and traded
 * through showMemberCenterView and showLoginView. Activity results, the back key and menu-open
 * events feed into onMenuSelected or leave delete modes, and the two broadcast receivers
 * registered at creation are unregistered on destroy.
 */
package com.prirator.typ.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.activity.zxing.CaptureActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.listener.HomeMenuListener;
import com.prirator.typ.manager.CheckUpdateManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.receiver.BookShelfRefreshReciver;
import com.prirator.typ.receiver.NetStatusReceiver;
import com.prirator.typ.views.about.AboutView;
import com.prirator.typ.views.home.bookmark.HomeBookmarkView;
import com.prirator.typ.views.home.bookshelf.HomeBookshelfView;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;
import com.prirator.typ.views.home.code.HomeQRCodeView;
import com.prirator.typ.views.home.sliding.HomeLeftFragment;
import com.prirator.typ.views.home.sliding.HomeRightFragment;
import com.prirator.typ.views.home.user.HomeSettingView;
import com.prirator.typ.views.home.user.LoginView;
import com.prirator.typ.views.mail.MailListView;
import com.google.analytics.tracking.android.EasyTracker;

public class HomeActivity extends HomeSlidingFragmentActivity implements HomeMenuListener, SlidingMenu.OnOpenListener, SlidingMenu.OnOpenedListener {

	private BookShelfRefreshReciver refreshReceiver;

	private HomeLeftFragment leftFragment;// 左边fragment
	private HomeRightFragment rightFragment;// 右边fragment
	private HomeBookstoreView bookStoreView;// 书店显示view
	private HomeBookshelfView bookShelfView;// 书架显示view
	// 收藏夹view
	private HomeBookmarkView bookmarkView;
	// 会员中心view
	private MailListView memberCenterView;
	// 二维码扫描view
	private HomeQRCodeView qrCodeView;
	// 登录view
	private LoginView loginView;
	private AboutView aboutView;
	private NetStatusReceiver receiver;
	private RelativeLayout homeLayout;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the home layout as the behind view too, before the sliding menu is configured; the
		// left and right menu layouts are attached further down.
		setBehindContentView(R.layout.activity_home);

		SlidingMenu sm = getSlidingMenu();

		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.5f);
		// Margin touch mode lets the menu be dragged open only from the screen edge, the setting
		// the bookstore uses; other screens switch to full-screen dragging in onMenuSelected.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		setContentView(R.layout.activity_home);
		// LEFT_RIGHT mode is set with both menus attached; onMenuSelected restores it only for the
		// bookstore, the one screen wired to rightFragment.
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setMenu(R.layout.home_left);
		getSlidingMenu().setSecondaryMenu(R.layout.home_right);
		getSlidingMenu().setOnOpenListener(this);
		getSlidingMenu().setOnOpenedListener(this);

		// Publishes this activity in a shared static field, so code holding FusionField can call
		// onMenuSelected on it.
		FusionField.homeMenuListener = this;
		leftFragment = new HomeLeftFragment(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_left_layout, leftFragment).commit();

		// Must exist before initView, which hands it to the bookstore view and registers the
		// bookstore as its sift listener.
		rightFragment = new HomeRightFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_right_layout, rightFragment).commit();

		initView();
		registerReceiver();

		CheckUpdateManager.checkUpdate(this, false);
	}

	private void initView() {
		homeLayout = (RelativeLayout) findViewById(R.id.home_layout);

		// 第一次进入默认显示书店
		bookStoreView = new HomeBookstoreView(this,
				getSupportFragmentManager(), rightFragment, getSlidingMenu());
		homeLayout.addView(bookStoreView);
		rightFragment.setSiftListener(bookStoreView);

		// Built now but only added to the layout when menu index 1 is selected.
		bookShelfView = new HomeBookshelfView(this, this, getSlidingMenu());
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers come from registerReceiver in onCreate; SysManager.exitMethod runs after
		// they are released.
		unregisterReceiver(receiver);
		unregisterReceiver(refreshReceiver);
		SysManager.exitMethod();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the QR scan started by menu index 3; codes 1, 4 and 5 come from
		// activities started elsewhere.
		switch (requestCode) {
		// A successful scan builds the result view, highlights left item 3 and shows screen 6
		// without toggling the menu; a cancelled scan returns to the bookstore and left item 0.
		case 0:
			// 处理扫描结果（在界面上显示）
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				qrCodeView = new HomeQRCodeView(this, getSlidingMenu(),
						contents);
				FusionField.homeLeftSelectIndex = 3;
				onMenuSelected(6, false);
			} else if (resultCode == RESULT_CANCELED) {
				FusionField.homeLeftSelectIndex = 0;
				onMenuSelected(0, false);
			}
			break;

		case 1:
			if (resultCode == RESULT_OK) {
				// 刷新收藏夹列表
				if (bookmarkView != null) {
					bookmarkView.resetData();
				}
			}
			break;

		// Any result for code 4, whatever the result code, returns to the bookstore.
		case 4:
			FusionField.homeLeftSelectIndex = 0;
			onMenuSelected(0, false);
			break;

		case 5:
			if (resultCode == RESULT_OK) {
				// 刷新邮件列表
				memberCenterView.refreshMailList();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first closes an open menu; otherwise the app exits unless a member center view
		// exists and its cancelDeleteMode returns false. The back key is always reported as
		// handled, so the default back behaviour never runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().toggle();
			} else {
				if (null == memberCenterView) {
					SysManager.exitApp(this);
				} else {
					if (memberCenterView.cancelDeleteMode()) {
						SysManager.exitApp(this);
					}
				}
			}
			flag = true;
		}
		return flag;
	}

	/*
	 * 注册接收网络状态的广播接收器
	 */
	private void registerReceiver() {
		// Listens for the system connectivity-change broadcast, then for the app's own bookshelf
		// refresh action; both receivers are kept in fields so onDestroy can unregister them.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		receiver = new NetStatusReceiver();
		registerReceiver(receiver, filter);

		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.prirator.typ.bookshelf");
		refreshReceiver = new BookShelfRefreshReciver(this);
		registerReceiver(refreshReceiver, refreshFilter);
	}

	/**
	 * Clears the center area first, so every case must add its own view; index 3 adds nothing,
	 * leaving the area empty until the scan result returns through onActivityResult. Indexes map
	 * to 0 bookstore, 1 bookshelf, 2 bookmarks, 3 QR scan, 4 settings, 5 and 9 member center, 6
	 * scan result, 7 login and 8 about; any other index leaves the area empty.
	 */
	@Override
	public void onMenuSelected(int index, boolean isToggle) {
		homeLayout.removeAllViews();
		if (isToggle)
			getSlidingMenu().toggle();
		switch (index) {
		// Only the bookstore turns the right-hand menu back on and uses edge-only dragging.
		case 0:
			// 书店
			getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

			bookStoreView.notifyDataSetChanged();
			bookStoreView.changeNewStyle();
			bookStoreView.initPoint();
			homeLayout.addView(bookStoreView);
			break;
		case 1:
			// 书架
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			bookShelfView.refreshBookShelf();
			homeLayout.addView(bookShelfView);
			break;
		// A new bookmark view replaces the previous one on each selection, so onActivityResult
		// code 1 and onOpen act on the latest instance.
		case 2:
			// 收藏夹
			bookmarkView = new HomeBookmarkView(this, getSlidingMenu());
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			homeLayout.addView(bookmarkView);
			break;
		case 3:
			// 二维码扫描
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 0);
			SysManager.trackUserEvent(this, R.string.ga_action_qrcode,
					R.string.ga021);
			break;
		case 4:
			// 设置
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			homeLayout.addView(new HomeSettingView(this, getSlidingMenu()));
			break;
		case 5:
		case 9:
			// 会员中心
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

			showMemberCenterView(homeLayout);
			break;
		case 6:
			// 二维码扫描结果
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			if (null != qrCodeView) {
				homeLayout.addView(qrCodeView);
			}

			break;
		// Drops the cached member center, so the next member-center selection builds a fresh
		// MailListView.
		case 7:
			// 用户登陆
			if (null != memberCenterView) {
				memberCenterView = null;
			}
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			loginView = new LoginView(this, getSlidingMenu(), true);
			homeLayout.addView(loginView);
			break;
		case 8:
			// 关于我们
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			aboutView = new AboutView(this, getSlidingMenu());
			homeLayout.addView(aboutView);
			break;
		}
	}

	// 显示登陆界面
	public void showLoginView(RelativeLayout rootView) {
		// Reuses an existing login view by making it visible instead of adding it again; clearing
		// memberCenterView lets the back key exit directly while this view shows.
		if (null == loginView) {
			loginView = new LoginView(this, getSlidingMenu(), false);
			rootView.addView(loginView);
		} else {
			loginView.setVisibility(View.VISIBLE);
		}
		memberCenterView = null;
	}

	// 显示会员中心
	public void showMemberCenterView(RelativeLayout rootView) {
		// The login view is removed and forgotten first, so once logged in the member center takes
		// its place; without a login only showLoginView runs.
		if (null != loginView) {
			rootView.removeView(loginView);
			loginView = null;
		}

		// 判断一下登陆状态
		if (SysManager.isLogin()) {
			// The cached mail list is re-added after onMenuSelected cleared the area, so it keeps
			// its state between visits.
			if (null == memberCenterView) {
				memberCenterView = new MailListView(this, getSlidingMenu(),
						getSupportFragmentManager());
				rootView.addView(memberCenterView);
			} else {
				rootView.addView(memberCenterView);
			}
		} else {
			showLoginView(rootView);
		}
	}

	/**
	 * Runs as the menu starts opening: records an analytics event, highlights the left item from
	 * homeLeftSelectIndex, and takes the bookmark, bookshelf and mail views out of delete mode;
	 * nothing happens while leftFragment is null.
	 */
	@Override
	public void onOpen() {
		if (null != leftFragment) {
			SysManager.trackUserEvent(this,
					R.string.ga_action_homepage, R.string.ga003);
			leftFragment
					.changItemStyle(FusionField.homeLeftSelectIndex);
			if (null != bookmarkView) {
				if (FusionField.bookmarkDeleteMode) {
					bookmarkView.quitDelete();
				}
			}
			if (null != bookShelfView) {
				if (FusionField.deleteMode) {
					bookShelfView.quitDelete();
				}
			}
			if (null != memberCenterView) {
				memberCenterView.cancelDeleteMode();
			}
		}
	}

	@Override
	public void onOpened() {
		// Hides the soft keyboard once the menu is fully open.
		SysManager.getInstance().dismissInputKey(this);
	}

}
