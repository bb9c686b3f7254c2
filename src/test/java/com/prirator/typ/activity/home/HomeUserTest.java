/*
 * Drives the member-facing parts of HomeActivity under Robolectric with ServerStandIn answering
 * requests: sign-in from the messages entry, sign-out and a second sign-in, registration through
 * RegisterActivity, the settings panel's switches and rows, and the version check with its update
 * download. The home, menu and screen helpers come from HomeActivityTest. They open the home
 * screen, pick a sliding-menu entry, and return the view currently shown. The private helpers fill
 * and read fields, click by id, confirm the latest dialog, and send Back to the home screen, while
 * inbox waits for the member centre's list to load. Results are read from toasts, started intents
 * and services, shared preferences and SysManager's login flag.
 */
package com.prirator.typ.activity.home;

import static com.prirator.typ.activity.home.HomeActivityTest.home;
import static com.prirator.typ.activity.home.HomeActivityTest.menu;
import static com.prirator.typ.activity.home.HomeActivityTest.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirator.common.mob.update.UpdateService;
import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.feedback.FeedbackActivity;
import com.prirator.typ.activity.login.RegisterActivity;
import com.prirator.typ.activity.share.linkedin.ShareOnLinkedinActivity;
import com.prirator.typ.activity.virtualoffice.MailBoxTest;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.manager.CountryDataFileManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.login.User;
import com.prirator.typ.module.toast.ConnectFailtureCode;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;
import com.prirator.typ.views.mail.MailListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's side of the home screen: login, member centre, registration, settings, updates. */
@RunWith(RobolectricTestRunner.class)
public class HomeUserTest {
	/**
	 * The application Robolectric runs in, used for string resources and for activities started
	 * from application context, such as the install intent in the update test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before every test. The version-check test stops it in mid-test and starts it again
		// in a finally block.
		ServerStandIn.start();
	}

	/**
	 * Casts without a check, so the id must name an EditText on that screen or a
	 * ClassCastException follows.
	 */
	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Works for any TextView, including EditText, which is how the remembered user name is read
	 * back after sign-out.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The search covers only views under root, so root can be an activity's view or a dialog's
	 * decor view. An id outside it returns null and performClick throws NullPointerException.
	 */
	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/**
	 * Acts on whichever dialog was shown last, so it must come right after the step that opens the
	 * confirming dialog (sign-out, the update offer).
	 */
	private static void confirm() {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.common_dialog_btn_confirm);
	}

	/**
	 * Calls onKeyDown directly rather than dispatching through the window, so only HomeActivity's
	 * own Back handling runs. The result tells whether that press finished the activity: false,
	 * false, then true in the messages test.
	 */
	private static boolean back(HomeActivity home) {
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return home.isFinishing();
	}

	/** The inbox of the member centre shown, once its first page (loaded 500 ms after the screen) is in. */
	private static ListView inbox(HomeActivity home) {
		// The member centre appears only after sign-in completes, so the test waits until the
		// shown screen is a MailListView before asking it for a list.
		ServerStandIn.waitFor(() -> screen(home) instanceof MailListView);
		// Takes the list at index 0 of the mail screen, which this helper returns as the inbox.
		ListView inbox = MailBoxTest.list(screen(home), home, 0);
		// Advances the main looper clock by 500 ms so the delayed first-page load runs. Without it
		// the count stays at zero and the wait below never succeeds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ServerStandIn.waitFor(() -> inbox.getCount() > 0);
		return inbox;
	}

	@Test
	public void messagesAskForLoginThenListTheInboxTheMenuGreetsAndBackLeavesMenuDeleteModeThenApp() {
		HomeActivity home = home();
		// Opens the sliding menu. Before sign-in its header reads "Login".
		home.findViewById(R.id.title_left_button).performClick();
		assertEquals("Login", text(home, R.id.user_name_text));
		// The messages entry needs a signed-in member, so the login form is what gets filled next.
		home.findViewById(R.id.book_message_leftmenu).performClick();
		fill(home, R.id.imageviewedittextone, "demo");
		fill(home, R.id.imageviewedittexttwo, "wrong");
		home.findViewById(R.id.loginbutton).performClick();
		// A wrong password answers only with a toast and leaves SysManager's login flag unset.
		ServerStandIn.waitFor(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SysManager.isLogin());

		// Enter in the password field signs in; the member centre lists the inbox, the menu opens and greets
		EditText password = (EditText) home.findViewById(R.id.imageviewedittexttwo);
		password.setText("demo123");
		// Only a key-down ENTER is sent, and sign-in proceeds without pressing loginbutton.
		password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		inbox(home);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertEquals("Hi,Mrs.Anna Berg", text(home, R.id.user_name_text));

		// signed out in the settings, the messages ask again, with the name remembered
		View settings = menu(home, R.id.setting_layout);
		// The sign-out button shows only while signed in. settingsSwitchesAndRows checks that it
		// is GONE otherwise.
		View signOut = settings.findViewById(R.id.sign_out_btn);
		assertEquals(View.VISIBLE, signOut.getVisibility());
		signOut.performClick();
		// Sign-out asks first, so nothing changes until the dialog's confirm button is pressed.
		confirm();
		assertFalse(SysManager.isLogin());
		assertEquals(View.GONE, signOut.getVisibility());
		assertEquals(app.getString(R.string.signout_success), ShadowToast.getTextOfLatestToast());
		menu(home, R.id.book_message_leftmenu);
		assertEquals("Login", text(home, R.id.user_name_text));
		assertEquals("demo", text(home, R.id.imageviewedittextone));
		fill(home, R.id.imageviewedittexttwo, "demo123");
		home.findViewById(R.id.loginbutton).performClick();

		// a new member centre on the same fragments acts on the list it shows; the sent box ends the
		// inbox's delete mode
		ListView inbox = inbox(home);
		// A long press on row 0, with a null row view, puts the inbox in delete mode. Rows are
		// then read by calling getView with a null convertView, so each check sees freshly built
		// state.
		inbox.getOnItemLongClickListener().onItemLongClick(inbox, null, 0, 0);
		click(screen(home), R.id.tv_sent);
		// Switching to the sent box clears delete mode, so the delete button on row 0 is GONE.
		assertEquals(View.GONE, inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.btn_mail_delete).getVisibility());
		click(screen(home), R.id.tv_inbox);
		inbox.getOnItemLongClickListener().onItemLongClick(inbox, null, 0, 0);
		assertEquals(View.VISIBLE, inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.btn_mail_delete).getVisibility());
		// The first Back only closes the sliding menu and does not finish.
		assertFalse(back(home));
		assertFalse(home.getSlidingMenu().isMenuShowing());
		// The second Back leaves delete mode, still without finishing.
		assertFalse(back(home));
		assertEquals(View.GONE, inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.btn_mail_delete).getVisibility());
		assertTrue(menu(home, R.id.book_store_leftmenu) instanceof HomeBookstoreView);
		// With the bookstore shown and nothing left to close, Back finishes the activity.
		assertTrue(back(home));
	}

	@Test
	public void registerRefusesMissingFieldsABadEmailAndAMembersEmailThenSignsIn() {
		HomeActivity home = home();
		// registerbutton starts RegisterActivity. Robolectric only records the intent, so it is
		// replayed below to build the form.
		click(menu(home, R.id.login_layout), R.id.registerbutton);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		fill(form, R.id.et_register_email, "anna@example");
		fill(form, R.id.et_register_password, "eva789");
		fill(form, R.id.et_register_fullname, "Eva Lund");
		fill(form, R.id.et_register_company, "Lund Glass AB");
		fill(form, R.id.et_register_countrycode, "46");
		// title_right_button1 submits. With the phone number still empty, the required-field toast
		// comes before the email is checked.
		form.findViewById(R.id.title_right_button1).performClick();
		assertEquals(form.getString(R.string.required_empty), ShadowToast.getTextOfLatestToast());
		fill(form, R.id.et_register_number, "5550400");
		form.findViewById(R.id.title_right_button1).performClick();
		// With every field filled, "anna@example" is refused for its format.
		assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.et_register_email, "anna@example.com");
		form.findViewById(R.id.title_right_button1).performClick();
		// The address already belongs to a member, so the form stays open and nobody is signed in.
		ServerStandIn.waitFor(() -> form.getString(R.string.email_registered).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertFalse(SysManager.isLogin());

		Spinner countries = (Spinner) form.findViewById(R.id.sp_register_country);
		// The country spinner has 12 entries with Brazil first, and position 9 is Sweden.
		assertEquals(12, countries.getCount());
		assertEquals("Brazil", countries.getItemAtPosition(0));
		countries.setSelection(9);
		assertEquals("Sweden", countries.getSelectedItem());
		((Spinner) form.findViewById(R.id.sp_register_title)).setSelection(2);
		fill(form, R.id.et_register_email, "eva@lund.example");
		form.findViewById(R.id.title_right_button1).performClick();
		ServerStandIn.waitFor(() -> form.isFinishing());
		User user = TypApplication.getInstance().getLoginUser();
		assertEquals("eva@lund.example", user.content.userInfo.email);
		assertEquals("2", user.content.userInfo.gender);
		assertEquals("Sweden", user.content.companyInfo.country);
		// The telephone joins country code 46 and number 5550400 with "--".
		assertEquals("46--5550400", user.content.companyInfo.telephone);
	}

	@Test
	public void registerSaysSoWhenTheCountryListCannotBeCopied() throws Exception {
		// a file stands where the database folder goes, so the copy from the assets fails
		File folder = new File(CountryDataFileManager.DB_SDCARD_PATH);
		// Removes any earlier copy and the folder, then creates a plain file at the folder's path.
		// assertTrue confirms the file really took its place.
		new File(folder, CountryDataFileManager.DATABASE_NAME).delete();
		folder.delete();
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		try {
			// setup runs onCreate, where the copy is attempted and fails.
			Robolectric.buildActivity(RegisterActivity.class).setup();
			assertEquals(app.getString(R.string.insert_sdcard), ShadowToast.getTextOfLatestToast());
		} finally {
			// Removes the file even when an assertion fails, so later tests can create the folder.
			folder.delete();
		}
	}

	@Test
	public void settingsSwitchesAndRows() {
		HomeActivity home = home();
		View view = menu(home, R.id.setting_layout);
		// Not signed in, so sign-out is hidden.
		assertEquals(View.GONE, view.findViewById(R.id.sign_out_btn).getVisibility());
		assertTrue(Util.isCanDownload());
		click(view, R.id.wifi_checkBox);
		// Robolectric's network is mobile, so Wi-Fi-only stops downloads
		assertFalse(Util.isCanDownload());
		click(view, R.id.notify_checkBox);
		// The read defaults to true, so false proves the switch stored a value.
		assertFalse(SharedPreferenceManager.getInstance().getBoolean("isOpenAlert", true));

		click(view, R.id.feedback_layout);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(view, R.id.termcondition_layout);
		// The default of true means a missing extra would fail this check as well.
		assertFalse(shadowOf(home).getNextStartedActivity().getBooleanExtra("isShowAboutUs", true));

		click(view, R.id.share_layout);
		// Share opens a dialog. Choosing LinkedIn passes app_url under the key "productURl".
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.share_linkedin);
		Intent linkedin = shadowOf(home).getNextStartedActivity();
		assertEquals(ShareOnLinkedinActivity.class.getName(), linkedin.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_url), linkedin.getStringExtra("productURl"));
	}

	@Test
	public void theStartOffersTheNewerVersionDownloadedToItsPathThenOfferedForInstall() throws Exception {
		// Built directly. Its start triggers the version check whose offer dialog is awaited
		// below.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ServerStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		// The check stores the latest version "1.1" and the new-version flag before offering it.
		assertEquals("1.1", SharedPreferenceManager.getInstance().getString("latestVersion", null));
		assertTrue(SharedPreferenceManager.getInstance().getBoolean("isHaveNewVersion", false));
		// Confirming the offer starts UpdateService rather than an activity.
		confirm();

		Intent start = shadowOf(home).getNextStartedService();
		File apk = new File(Environment.getExternalStorageDirectory(), "prirator/typ/update/MIC_for_TYP_V1.1.apk");
		// The service receives its download target through the "filePath" extra.
		assertEquals(apk.getPath(), start.getStringExtra("filePath"));
		// Robolectric does not run started services, so the service is built from the recorded
		// intent and given startCommand with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// The install activity is started from application context, so the wait looks at the
		// application's started activities, not home's.
		ServerStandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The downloaded file must equal stubs/data/typ-1.1.apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/typ-1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());

		// the menu marks the settings until they are opened
		home.findViewById(R.id.title_left_button).performClick();
		// The marker is VISIBLE until settings have been opened, and afterwards INVISIBLE rather
		// than GONE.
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_version_view).getVisibility());
		menu(home, R.id.setting_layout);
		home.findViewById(R.id.title_left_button).performClick();
		assertEquals(View.INVISIBLE, home.findViewById(R.id.new_version_view).getVisibility());
	}

	@Test
	public void theSameVersionToastsLatestAndAFailedCheckSaysWhy() {
		// Sets the installed versionName to 1.1, so the check finds nothing newer.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "1.1";
		View view = menu(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.setting_layout);
		click(view, R.id.update_layout);
		ServerStandIn.waitFor(() -> app.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one toast so far, which is what lets the failure branch wait for a count of 2.
		assertEquals(1, ShadowToast.shownToastCount());

		// With ServerStandIn stopped, the same row's check fails, and its toast text is
		// ConnectFailtureCode.Error's toString.
		ServerStandIn.stop();
		try {
			click(view, R.id.update_layout);
			ServerStandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals(ConnectFailtureCode.Error.toString(), ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarts even if an assertion fails.
			ServerStandIn.start();
		}
	}
}
