/*
 * Sends inquiries and replies through the real screens under Robolectric and checks what
 * ServerStandIn stored in Mails.MAILS. It covers a member's product inquiry, a guest who first
 * fills SendMailUnLoginActivity, inquiries started from a product or company id, and replies. Each
 * test gets a fresh blank activity, from, to launch from. next() waits for the screen that was
 * started, checks its class and builds it, and send() presses send, waits for the screen to close
 * and returns the single new stored mail.
 */
package com.prirator.typ.activity.virtualoffice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.widget.associatemail.MailBoxAssociateView;
import com.prirator.server.Mails;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.ServerStandIn.Answer;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.MailManager;
import com.prirator.typ.module.login.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Inquiries (signed in, as a guest, from a QR id) and replies, through the screens to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	/**
	 * Recreated before each test; the screens under test are started from it.
	 */
	private Activity from;

	@Before
	public void setUp() {
		ServerStandIn.start();
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void login(String loginId, String password) {
		Answer answer = new Answer();
		RequestCenter.userLogin(answer, loginId, password);
		TypApplication.getInstance().setUser((User) answer.await().success);
	}

	/** The screen the last call opened, started as the phone would. */
	private Activity next(Activity activity, Class<?> expected) {
		// Waits because some launches happen only after a request has answered, as the id lookups
		// do.
		ServerStandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// asSubclass lets buildActivity take the class and throws ClassCastException at once if
		// the class is not an Activity.
		return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
	}

	/** Presses send and waits until the stand-in stored a new mail and the screen closed. */
	private static Map<String, Object> send(Activity screen) {
		// Counting first means the new mail sits at index before, and exactly one mail may be
		// added.
		int before = Mails.MAILS.size();
		screen.findViewById(R.id.title_right_button1).performClick();
		ServerStandIn.waitFor(() -> screen.isFinishing());
		assertEquals(before + 1, Mails.MAILS.size());
		assertEquals(screen.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		return Mails.MAILS.get(before);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void memberSendsAProductInquiry() {
		login("demo", "demo123");
		// Signed in as "demo" of company 2001, inquires about product 200 of company 2002. The
		// screen prefills the receiver company and "Inquiry about <product> (via TYP)".
		MailManager.startSendMailActivity(from, "Steel Claw Hammer", "Pearl River Lighting Co", "2002", "200", "1", "2305");
		Activity screen = next(from, SendMailActivity.class);
		assertEquals("Pearl River Lighting Co", text(screen, R.id.tv_receive_company));
		assertEquals("Inquiry about Steel Claw Hammer (via TYP)", text(screen, R.id.tv_subject));
		((EditText) screen.findViewById(R.id.tv_content)).append("Please quote 200 pieces.");

		// Sender fields come from the signed-in user and receiver fields from company 2002; the
		// source is the product, with type "prod" and id 200.
		Map<String, Object> mail = send(screen);
		assertEquals("2001", mail.get("senderCompanyId"));
		assertEquals("Anna Berg", mail.get("senderFullName"));
		assertEquals("2002", mail.get("receiverCompanyId"));
		assertEquals("Li Chen", mail.get("receiverFullName"));
		assertEquals("Inquiry about Steel Claw Hammer (via TYP)", mail.get("subject"));
		// The typed text follows the prefilled body, which ends in "more." and a newline.
		assertTrue(((String) mail.get("body")).endsWith("more.\nPlease quote 200 pieces."));
		assertEquals("prod", mail.get("sourceType"));
		assertEquals("200", mail.get("sourceId"));
	}

	@Test
	public void guestFillsTheFormThenSends() {
		// Not signed in, so the guest form opens first. With flag "0" and no product id, the
		// stored source type ends up as "shrom".
		MailManager.startSendMailActivity(from, "Atlas Textiles", "Atlas Textiles", "2003", "", "0", "");
		Activity form = next(from, SendMailUnLoginActivity.class);
		MailBoxAssociateView email = (MailBoxAssociateView) form.findViewById(R.id.imageviewedittextone);
		// typed: the cursor follows the text, and the part after "@" picks the suggestions
		email.setText("sam@h");
		// Putting the cursor at 5, the end of "sam@h", mimics typing, so appending "o" gives
		// "sam@ho" and exactly one domain suggestion.
		email.setSelection(5);
		email.append("o");
		ServerStandIn.waitFor(() -> email.getAdapter().getCount() == 1);
		assertEquals("hotmail.com", email.getAdapter().getItem(0));
		email.append("tmail.com");
		assertEquals("sam@hotmail.com", email.getText().toString());
		((EditText) form.findViewById(R.id.sent_emial_fullname)).setText("Sam Reed");
		((EditText) form.findViewById(R.id.sent_emial_companyname)).setText("Reed Home");
		((EditText) form.findViewById(R.id.sent_emial_countrycode)).setText("44");
		((EditText) form.findViewById(R.id.sent_emial_number)).setText("5550123");
		// No title is chosen yet, so the send button stays disabled although every other field is
		// filled.
		form.findViewById(R.id.cb_wantAS).performClick();
		assertFalse(form.findViewById(R.id.title_right_button1).isEnabled());

		form.findViewById(R.id.sent_emial_title_relativelayout).performClick();
		// The title picker is a popup window whose list is the first child of its content's second
		// child.
		ViewGroup popup = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1);
		ListView titles = (ListView) popup.getChildAt(0);
		assertEquals(4, titles.getAdapter().getCount());
		// Picks the last of the four titles, "Miss", which is stored below as sender gender "3",
		// matching its position.
		shadowOf(titles).performItemClick(3);
		assertEquals("Miss", text(form, R.id.title_textview));
		assertTrue(form.findViewById(R.id.title_right_button1).isEnabled());

		// Sending from the form only closes it and opens the send screen; the mail is stored by
		// that screen's own send.
		form.findViewById(R.id.title_right_button1).performClick();
		assertTrue(form.isFinishing());
		Activity screen = next(form, SendMailActivity.class);
		assertEquals("Atlas Textiles", text(screen, R.id.tv_receive_company));
		Map<String, Object> mail = send(screen);
		assertEquals("0", mail.get("senderCompanyId"));
		assertEquals("sam@hotmail.com", mail.get("senderEmail"));
		assertEquals("Sam Reed", mail.get("senderFullName"));
		assertEquals("Reed Home", mail.get("senderCompanyName"));
		assertEquals("3", mail.get("senderGender"));
		// Country code and number are joined with "--", so 44 and 5550123 become "44--5550123".
		assertEquals("44--5550123", mail.get("senderTelephone"));
		// wantAS is "true" from the ticked box, and wantMICInfo stays "false".
		assertEquals("true", mail.get("wantAS"));
		assertEquals("false", mail.get("wantMICInfo"));
		assertEquals("2003", mail.get("receiverCompanyId"));
		assertEquals("shrom", mail.get("sourceType"));
	}

	@Test
	public void guestFormRefusesABadEmailAndANonEnglishName() {
		MailManager.startSendMailActivity(from, "Atlas Textiles", "Atlas Textiles", "2003", "", "0", "");
		Activity form = next(from, SendMailUnLoginActivity.class);
		EditText email = (EditText) form.findViewById(R.id.imageviewedittextone);
		EditText name = (EditText) form.findViewById(R.id.sent_emial_fullname);
		email.setText("sam@hotmail");
		name.setText("Sam Reed");
		((EditText) form.findViewById(R.id.sent_emial_companyname)).setText("Reed Home");
		((EditText) form.findViewById(R.id.sent_emial_countrycode)).setText("44");
		((EditText) form.findViewById(R.id.sent_emial_number)).setText("5550123");
		((TextView) form.findViewById(R.id.title_textview)).setText("Mr.");

		// The title is set directly, so only the email and name checks can refuse. "sam@hotmail",
		// which has no dot after the @, is refused first; once it is fixed, a name in non-Latin
		// characters is refused next.
		form.findViewById(R.id.title_right_button1).performClick();
		assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
		email.setText("sam@hotmail.com");
		name.setText("王伟");
		form.findViewById(R.id.title_right_button1).performClick();
		assertEquals("Please enter your full name in English only", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// Neither refusal closes the form or starts the send screen.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void inquiryFromAProductOrCompanyId() {
		// Product 300 is looked up before anything opens, and its name, company, category code and
		// flag "1" are passed on as extras.
		MailManager.sendInquiryQRCodeProduct(from, "300");
		Intent intent = next(from, SendMailUnLoginActivity.class).getIntent();
		assertEquals("Cotton Bath Towel", intent.getStringExtra("subject"));
		assertEquals("Atlas Textiles", intent.getStringExtra("companyName"));
		assertEquals("2003", intent.getStringExtra("companyId"));
		assertEquals("300", intent.getStringExtra("productId"));
		assertEquals("1", intent.getStringExtra("quiry_flag"));
		assertEquals("3120", intent.getStringExtra("catCode"));

		// Unknown ids end in the server's message as a toast, and nothing opens.
		MailManager.sendInquiryQRCodeProduct(from, "999");
		ServerStandIn.waitFor(() -> "This product has been removed.".equals(ShadowToast.getTextOfLatestToast()));
		new MailManager().sendInquiryFromQRCode(from, "999");
		ServerStandIn.waitFor(() -> "This company is unavailable.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(from).getNextStartedActivity());

		login("chen", "chen456");
		// Signed in as "chen" of company 2002, a company id opens the send screen directly with
		// the company's name in the subject.
		new MailManager().sendInquiryFromQRCode(from, "2001");
		Activity screen = next(from, SendMailActivity.class);
		assertEquals("Inquiry about Nordic Tools Ltd (via TYP)", text(screen, R.id.tv_subject));
		Map<String, Object> mail = send(screen);
		assertEquals("2002", mail.get("senderCompanyId"));
		assertEquals("2001", mail.get("receiverCompanyId"));
		assertEquals("shrom", mail.get("sourceType"));
		assertEquals("2001", mail.get("sourceId"));
	}

	/**
	 * Builds the reply screen directly with the original subject, sender names, mail id and FLAG,
	 * which names the box the mail is in.
	 */
	private Activity reply(String mailId, String flag) {
		Intent intent = new Intent(from, ReplyActivity.class).putExtra("subject", "Inquiry about Steel Claw Hammer")
				.putExtra("senderCompany", "Pearl River Lighting Co").putExtra("senderFullName", "Li Chen")
				.putExtra("mailId", mailId).putExtra("FLAG", flag);
		return Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
	}

	@Test
	public void memberRepliesToAMailAndTheServerRefusesAStrangersMail() {
		login("demo", "demo123");
		Activity screen = reply("1", "INBOX");
		assertEquals("Li Chen", text(screen, R.id.tv_receive_company));
		// The receiver field shows the original sender's full name, and the subject gets "Re:" in
		// front and "(via TYP)" after.
		assertEquals("Re:Inquiry about Steel Claw Hammer (via TYP)", text(screen, R.id.tv_subject));
		Map<String, Object> mail = send(screen);
		// The stored reply points back at mail 1 through replyTo and goes from company 2001 to
		// 2002.
		assertEquals("1", mail.get("replyTo"));
		assertEquals("2001", mail.get("senderCompanyId"));
		assertEquals("2002", mail.get("receiverCompanyId"));
		assertEquals("Li Chen", mail.get("receiverFullName"));

		// Mail 1 is in Nordic Tools' inbox, not its sent box: the server refuses, the screen stays.
		Activity refused = reply("1", "SENT");
		// Counted so the test can show that the refusal stores nothing.
		int stored = Mails.MAILS.size();
		refused.findViewById(R.id.title_right_button1).performClick();
		// The refusal arrives asynchronously, so the test waits for the failure toast; the screen
		// stays open.
		ServerStandIn.waitFor(() -> refused.getString(R.string.send_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());
		assertEquals(stored, Mails.MAILS.size());
	}
}
