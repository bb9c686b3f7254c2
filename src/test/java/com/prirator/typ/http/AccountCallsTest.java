/*
 * Calls RequestCenter's login, registration and e-mail check against ServerStandIn. Each Answer
 * collects one callback, and await() blocks until it arrives, leaving the result in success or
 * failure.
 */
package com.prirator.typ.http;

import static org.junit.Assert.*;

import com.prirator.typ.ServerStandIn;
import com.prirator.typ.ServerStandIn.Answer;
import com.prirator.typ.module.CheckEmail;
import com.prirator.typ.module.login.User;
import com.prirator.typ.module.toast.ConnectFailtureCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestCenter's account calls against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	@Test
	public void loginChecksThePassword() {
		Answer right = new Answer();
		RequestCenter.userLogin(right, "demo", "demo123");
		User user = (User) right.await().success;
		assertNotNull(user.sessionid);
		assertEquals("Anna Berg", user.content.userInfo.fullName);
		assertEquals("2001", user.content.companyInfo.companyId);

		Answer byEmail = new Answer();
		RequestCenter.userLogin(byEmail, "li@example.com", "chen456");
		assertEquals("Li Chen", ((User) byEmail.await().success).content.userInfo.fullName);

		Answer wrong = new Answer();
		RequestCenter.userLogin(wrong, "demo", "nope");
		// A wrong password leaves success null and puts the server's message string in failure.
		assertNull(wrong.await().success);
		assertEquals("Wrong password.", wrong.failure);
	}

	@Test
	public void serverDownGivesAConnectFailtureCode() {
		// The server is restarted in finally so later tests find it running even when the
		// assertion fails.
		ServerStandIn.stop();
		try {
			Answer down = new Answer();
			RequestCenter.userLogin(down, "demo", "demo123");
			// With no server, the failure is a ConnectFailtureCode object, not a message string.
			assertTrue(down.await().failure instanceof ConnectFailtureCode);
		} finally {
			ServerStandIn.start();
		}
	}

	@Test
	public void registerThenLoginAndCheckEmail() {
		Answer free = new Answer();
		RequestCenter.checkEmail(free, "new@example.com");
		// checkEmail answers the string "false" for an address not yet registered and "true" for a
		// known one.
		assertEquals("false", ((CheckEmail) free.await().success).result);

		Answer registered = new Answer();
		RequestCenter.userRegister("SE", "Sweden", "new@example.com", "pw1", "0", "New Member", "New Co", "46", "8", "123",
				registered);
		assertNotNull(((User) registered.await().success).sessionid);

		Answer again = new Answer();
		RequestCenter.userRegister("SE", "Sweden", "new@example.com", "pw2", "0", "Other", "Other Co", "46", "8", "1", again);
		// A second registration with the same address is refused, and the login below still works
		// with the first password.
		assertEquals("This e-mail is already registered.", again.await().failure);

		Answer login = new Answer();
		RequestCenter.userLogin(login, "new@example.com", "pw1");
		assertEquals("New Member", ((User) login.await().success).content.userInfo.fullName);

		Answer taken = new Answer();
		RequestCenter.checkEmail(taken, "anna@example.com");
		assertEquals("true", ((CheckEmail) taken.await().success).result);
	}
}
