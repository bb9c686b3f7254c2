package com.prirator.typ.views.home.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.login.RegisterActivity;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.listener.HomeMenuListener;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.login.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login and registration; LoginView hosted as HomeActivity hosts it (a menu listener). */
@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {

	/** Stands in for HomeActivity until [O]: keeps the menu item a login leads to. */
	public static class Host extends FragmentActivity implements HomeMenuListener {
		int selected = -1;

		@Override
		public void onMenuSelected(int index, boolean show) {
			selected = index;
		}
	}

	private Host host;
	private LoginView login;

	@Before
	public void setUp() {
		ServerStandIn.start();
		host = Robolectric.buildActivity(Host.class).setup().get();
		login = new LoginView(host, new SlidingMenu(host), false);
		host.setContentView(login);
	}

	private RegisterActivity openRegister() {
		login.findViewById(R.id.registerbutton).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenLogInAsTheNewMember() {
		RegisterActivity form = openRegister();
		Spinner countries = (Spinner) form.findViewById(R.id.sp_register_country);
		assertEquals(12, countries.getCount());
		assertEquals("Brazil", countries.getItemAtPosition(0));
		countries.setSelection(9);
		assertEquals("Sweden", countries.getSelectedItem());
		((Spinner) form.findViewById(R.id.sp_register_title)).setSelection(2);
		fill(form, R.id.et_register_email, "eva@lund.example");
		fill(form, R.id.et_register_password, "eva789");
		fill(form, R.id.et_register_fullname, "Eva Lund");
		fill(form, R.id.et_register_company, "Lund Glass AB");
		fill(form, R.id.et_register_countrycode, "46");
		fill(form, R.id.et_register_number, "5550400");
		form.findViewById(R.id.title_right_button1).performClick();
		ServerStandIn.waitFor(() -> form.isFinishing());
		User user = TypApplication.getInstance().getUser_2();
		assertEquals("eva@lund.example", user.content.userInfo.email);
		assertEquals("2", user.content.userInfo.gender);
		assertEquals("Sweden", user.content.companyInfo.country);
		assertEquals("46--5550400", user.content.companyInfo.telephone);

		SysManager.loginOut();
		fill(host, R.id.imageviewedittextone, "eva@lund.example");
		fill(host, R.id.imageviewedittexttwo, "wrong");
		login.findViewById(R.id.loginbutton).performClick();
		ServerStandIn.waitFor(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SysManager.isLogin());
		assertEquals(-1, host.selected);

		// Enter in the password field signs in; the member centre (menu 5) follows.
		EditText password = (EditText) host.findViewById(R.id.imageviewedittexttwo);
		password.setText("eva789");
		password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ServerStandIn.waitFor(() -> host.selected == 5);
		assertEquals("Eva Lund", TypApplication.getInstance().getUser_2().content.userInfo.fullName);
		// The name is remembered for the next login view.
		LoginView next = new LoginView(host, new SlidingMenu(host), true);
		assertEquals("eva@lund.example", ((EditText) next.findViewById(R.id.imageviewedittextone)).getText().toString());
	}

	@Test
	public void registerRefusesMissingFieldsABadEmailAndAMembersEmail() {
		RegisterActivity form = openRegister();
		fill(form, R.id.et_register_email, "anna@example");
		fill(form, R.id.et_register_password, "x1");
		fill(form, R.id.et_register_fullname, "Anna B");
		fill(form, R.id.et_register_company, "Tools AB");
		fill(form, R.id.et_register_countrycode, "46");
		form.findViewById(R.id.title_right_button1).performClick();
		assertEquals(form.getString(R.string.required_empty), ShadowToast.getTextOfLatestToast());
		fill(form, R.id.et_register_number, "5550500");
		form.findViewById(R.id.title_right_button1).performClick();
		assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.et_register_email, "anna@example.com");
		form.findViewById(R.id.title_right_button1).performClick();
		ServerStandIn.waitFor(() -> form.getString(R.string.email_registered).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertFalse(SysManager.isLogin());
	}
}
