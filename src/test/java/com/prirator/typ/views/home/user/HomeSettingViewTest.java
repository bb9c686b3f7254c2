package com.prirator.typ.views.home.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prirator.common.mob.update.UpdateService;
import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.feedback.FeedbackActivity;
import com.prirator.typ.activity.share.linkedin.ShareOnLinkedinActivity;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.login.User;
import com.prirator.typ.module.toast.ConnectFailtureCode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page (hosted in a plain activity until HomeActivity comes) and the update it checks for. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private FragmentActivity activity;

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	private HomeSettingView settings() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeSettingView view = new HomeSettingView(activity, new SlidingMenu(activity));
		activity.setContentView(view);
		return view;
	}

	private void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	@Test
	public void switchesRowsShareAndSignOut() {
		TypApplication.getInstance().setUser(new User());
		HomeSettingView view = settings();
		assertTrue(Util.isCanDownload());
		click(view, R.id.wifi_checkBox);
		// Robolectric's network is mobile, so Wi-Fi-only stops downloads
		assertFalse(Util.isCanDownload());
		click(view, R.id.notify_checkBox);
		assertFalse(SharedPreferenceManager.getInstance().getBoolean("isOpenAlert", true));

		click(view, R.id.feedback_layout);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(view, R.id.termcondition_layout);
		assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isShowAboutUs", true));

		click(view, R.id.share_layout);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.share_linkedin);
		Intent linkedin = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareOnLinkedinActivity.class.getName(), linkedin.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_url), linkedin.getStringExtra("productURl"));

		View signOut = view.findViewById(R.id.sign_out_btn);
		assertEquals(View.VISIBLE, signOut.getVisibility());
		signOut.performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.common_dialog_btn_confirm);
		assertFalse(SysManager.isLogin());
		assertEquals(View.GONE, signOut.getVisibility());
		assertEquals(app.getString(R.string.signout_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedToItsPathThenOfferedForInstall() throws Exception {
		click(settings(), R.id.update_layout);
		ServerStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		assertEquals("1.1", SharedPreferenceManager.getInstance().getString("latestVersion", null));
		assertTrue(SharedPreferenceManager.getInstance().getBoolean("isHaveNewVersion", false));
		Dialog offer = ShadowDialog.getLatestDialog();
		click(offer.getWindow().getDecorView(), R.id.common_dialog_btn_confirm);

		Intent start = shadowOf(activity).getNextStartedService();
		File apk = new File(Environment.getExternalStorageDirectory(), "prirator/typ/update/MIC_for_TYP_V1.1.apk");
		assertEquals(apk.getPath(), start.getStringExtra("filePath"));
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		ServerStandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/typ-1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void theSameVersionToastsLatestAndAFailedCheckSaysWhy() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "1.1";
		HomeSettingView view = settings();
		click(view, R.id.update_layout);
		ServerStandIn.waitFor(() -> app.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());

		ServerStandIn.stop();
		try {
			click(view, R.id.update_layout);
			ServerStandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals(ConnectFailtureCode.Error.toString(), ShadowToast.getTextOfLatestToast());
		} finally {
			ServerStandIn.start();
		}
	}
}
