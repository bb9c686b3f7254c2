/*
 * Walks the member mail box under Robolectric against ServerStandIn. Users sign in through
 * RequestCenter.userLogin and are stored on TypApplication, and the screens then act for that
 * user. The main test follows one inquiry from the sender's sent box to the receiver's inbox, then
 * through detail, reply, keyword search and delete mode. The second test pages the inbox and
 * checks that loading more after a delete lists each remaining mail once; the third checks two
 * refusals. list() returns a pager page's list only once its fragment view sits under the given
 * root, and Mails.MAILS is read directly to see what the server stored.
 */
package com.prirator.typ.activity.virtualoffice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.server.Mails;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.ServerStandIn.Answer;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.MailManager;
import com.prirator.typ.module.login.User;
import com.prirator.typ.module.mail.Mail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The member centre: inbox and sent box, detail and reply, search, delete mode, paging. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	/**
	 * Blocks on the login answer and makes the returned User the current one; the session tweak in
	 * the last test goes through this same object.
	 */
	private static void login(String loginId, String password) {
		Answer answer = new Answer();
		RequestCenter.userLogin(answer, loginId, password);
		TypApplication.getInstance().setUser((User) answer.await().success);
	}

	/** The list on page (0 inbox, 1 sent) of the pager in root, once the pager shows it. */
	public static ListView list(View root, FragmentActivity activity, int page) {
		// A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
		// names page 0 or page 1 of R.id.mail_viewpager.
		String tag = "android:switcher:" + R.id.mail_viewpager + ":" + page;
		ServerStandIn.waitFor(() -> {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
			// Null while the fragment or its view does not exist yet; otherwise the loop climbs
			// the parents until it reaches root or runs out.
			ViewParent parent = fragment == null || fragment.getView() == null ? null : fragment.getView().getParent();
			while (parent != null && parent != root) {
				parent = parent.getParent();
			}
			return parent == root;
		});
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_mail);
	}

	/** Waits until the list's first mail has this subject (the first page loads 500 ms after the screen). */
	private static Mail first(ListView list, String subject) {
		// Advances the main looper's clock by 500 ms so that the delayed first load runs; without
		// this the list would stay empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ServerStandIn.waitFor(() -> list.getCount() > 0 && subject.equals(((Mail) list.getItemAtPosition(0)).subject));
		return (Mail) list.getItemAtPosition(0);
	}

	private static View row(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter rather than reading the one on screen, so it
		// reflects the adapter's current state.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static Activity started(Activity from, Class<? extends Activity> expected, int requestCode) {
		// Consumes the recorded startActivityForResult call and checks both its target and its
		// request code.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return Robolectric.buildActivity(expected, next.intent).setup().get();
	}

	@Test
	public void aSentMailShowsInBothBoxesOpensRepliesIsFoundAndDeleted() {
		String subject = "Inquiry about Brass Door Hinge (via TYP)";
		login("chen", "chen456");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Signed in as "chen", opens the send screen for a product of company 2001 and sends it
		// with the prefilled text.
		MailManager.startSendMailActivity(from, "Brass Door Hinge", "Nordic Tools Ltd", "2001", "101", "1", "2305");
		Activity send = Robolectric.buildActivity(SendMailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		send.findViewById(R.id.title_right_button1).performClick();
		ServerStandIn.waitFor(() -> send.isFinishing());

		MailActivity sender = Robolectric.buildActivity(MailActivity.class).setup().get();
		// Page 1 is the sent box, and the newest sent mail is addressed to company 2001's name.
		sender.findViewById(R.id.tv_sent).performClick();
		assertEquals("Nordic Tools Ltd", first(list(sender.getWindow().getDecorView(), sender, 1), subject).receiver.receiverComName);

		login("demo", "demo123");
		// The controller is kept so that the lifecycle can be cycled later to make the list
		// reload.
		ActivityController<MailActivity> controller = Robolectric.buildActivity(MailActivity.class).setup();
		MailActivity box = controller.get();
		ListView inbox = list(box.getWindow().getDecorView(), box, 0);
		// On the receiving side as "demo", the same mail heads the inbox and is marked unread.
		Mail mail = first(inbox, subject);
		assertEquals("Li Chen", mail.sender.fullName);
		assertEquals(View.VISIBLE, row(inbox, 0, R.id.iv_mail_unread).getVisibility());

		inbox.performItemClick(null, 0, 0);
		// Opening a mail uses request code 5, and the detail screen has already set RESULT_OK.
		Activity detail = started(box, MailDetailActivity.class, 5);
		// The detail fills in asynchronously; waiting on the subject ensures the sender line has
		// loaded too.
		ServerStandIn.waitFor(() -> subject.equals(((TextView) detail.findViewById(R.id.tv_detail_subject)).getText().toString()));
		assertEquals("Li Chen, Pearl River Lighting Co", ((TextView) detail.findViewById(R.id.tv_detail_from)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		detail.findViewById(R.id.title_right_button1).performClick();
		// The reply intent carries the sender's company and FLAG "INBOX" for the box the mail came
		// from.
		Intent replyIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals("Pearl River Lighting Co", replyIntent.getStringExtra("senderCompany"));
		assertEquals("INBOX", replyIntent.getStringExtra("FLAG"));
		Activity reply = Robolectric.buildActivity(ReplyActivity.class, replyIntent).setup().get();
		// The reply about to be sent is stored at index count, so it can be read back directly.
		int count = Mails.MAILS.size();
		reply.findViewById(R.id.title_right_button1).performClick();
		ServerStandIn.waitFor(() -> reply.isFinishing());
		Map<String, Object> sent = Mails.MAILS.get(count);
		// The reply references the opened mail's id and goes to company 2002, the original sender.
		assertEquals(mail.mailId, sent.get("replyTo"));
		assertEquals("2002", sent.get("receiverCompanyId"));

		// Back on the list: it refreshes, the mail is read now.
		controller.pause().stop().restart().start().resume();
		// Cycling pause to resume on the kept controller reloads the inbox; the unread marker then
		// becomes INVISIBLE rather than GONE.
		ServerStandIn.waitFor(() -> row(inbox, 0, R.id.iv_mail_unread).getVisibility() == View.INVISIBLE);

		box.findViewById(R.id.title_right_button1).performClick();
		Intent searchIntent = shadowOf(box).getNextStartedActivity();
		// Search opened from the inbox page carries action "0".
		assertEquals("0", searchIntent.getStringExtra("action"));
		MailSearchActivity search = Robolectric.buildActivity(MailSearchActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.et_mail_keyword)).setText("hinge");
		search.findViewById(R.id.title_right_button1).performClick();
		ListView found = (ListView) search.findViewById(R.id.lv_mail);
		// The lowercase keyword finds exactly this one mail, whose subject contains "Hinge".
		ServerStandIn.waitFor(() -> found.getCount() == 1);
		assertEquals(mail.mailId, ((Mail) found.getItemAtPosition(0)).mailId);
		found.performItemClick(null, 0, 0);
		// Search results open the detail with request code 5, the same as the inbox, passing the
		// mail id.
		assertEquals(mail.mailId, started(search, MailDetailActivity.class, 5).getIntent().getStringExtra("mailId"));

		// Delete mode: a row's Delete removes the mail from the inbox only; back leaves the mode first.
		inbox.getOnItemLongClickListener().onItemLongClick(inbox, null, 0, 0);
		assertEquals(View.VISIBLE, row(inbox, 0, R.id.btn_mail_delete).getVisibility());
		row(inbox, 0, R.id.btn_mail_delete).performClick();
		// The mail is gone once the list is empty or a different mail leads it.
		ServerStandIn.waitFor(() -> inbox.getCount() == 0 || !mail.mailId.equals(((Mail) inbox.getItemAtPosition(0)).mailId));
		Map<String, Object> stored = Mails.MAILS.stream().filter(m -> mail.mailId.equals(m.get("mailId"))).findFirst().get();
		// Only the inbox side is flagged deleted; sentDeleted stays unset, so the sender keeps the
		// mail.
		assertEquals("1", stored.get("inboxDeleted"));
		assertNull(stored.get("sentDeleted"));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only leaves delete mode and hides the row's Delete button; the
		// second finishes the screen.
		box.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(box.isFinishing());
		assertEquals(View.GONE, row(inbox, 0, R.id.btn_mail_delete).getVisibility());
		box.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(box.isFinishing());
	}

	@Test
	public void theInboxPagesTenAtATimeAndMoreAfterADeleteListsEachRemainingMailOnce() {
		login("demo", "demo123");
		User demo = TypApplication.getInstance().getLoginUser();
		// Eleven mails are sent to company 2002 through RequestCenter, so the receiver's inbox
		// needs more than one page of ten.
		for (int i = 0; i < 11; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionId", demo.sessionid);
			map.put("operatorId", demo.content.userInfo.operatorId);
			map.put("receiverId", "2002");
			map.put("subject", "Lamp order " + i);
			map.put("body", "Order " + i);
			Answer sent = new Answer();
			RequestCenter.sendMail(sent, map);
			assertNotNull(sent.await().success);
		}
		login("chen", "chen456");
		MailActivity box = Robolectric.buildActivity(MailActivity.class).setup().get();
		ListView inbox = list(box.getWindow().getDecorView(), box, 0);
		// Same 500 ms delay as first(). The first ten then load, and the more footer shows because
		// more mails exist.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ServerStandIn.waitFor(() -> inbox.getCount() == 10);
		TextView more = (TextView) box.findViewById(R.id.tv_mail_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		inbox.getOnItemLongClickListener().onItemLongClick(inbox, null, 0, 0);
		// Deleting one leaves nine shown; loading more then has to line up with a server list that
		// is one shorter.
		row(inbox, 0, R.id.btn_mail_delete).performClick();
		ServerStandIn.waitFor(() -> inbox.getCount() == 9);
		more.performClick();
		Answer answer = new Answer();
		// Fetched straight from RequestCenter as "chen", to compare with what the screen ends up
		// showing.
		RequestCenter.getMailList(answer, "", "1", "100", "0", "0");
		HashSet<String> remaining = new HashSet<String>();
		for (Mail mail : ((com.prirator.typ.module.mail.Mails) answer.await().success).content) {
			remaining.add(mail.mailId);
		}
		// Equal counts plus equal id sets mean that no mail is missing and none is listed twice.
		ServerStandIn.waitFor(() -> inbox.getCount() == remaining.size());
		HashSet<String> ids = new HashSet<String>();
		for (int i = 0; i < inbox.getCount(); i++) {
			ids.add(((Mail) inbox.getItemAtPosition(i)).mailId);
		}
		assertEquals(remaining, ids);
	}

	/** The mail calls refuse a session the server does not know, and another company's mail. */
	@Test
	public void detailRefusesAStaleSessionAndAnotherCompanysMail() {
		login("demo", "demo123");
		// Mail 3 belongs to another company, so the server refuses it and the detail toasts the
		// message.
		Intent intent = new Intent().putExtra("mailId", "3").putExtra("FLAG", "INBOX");
		Robolectric.buildActivity(MailDetailActivity.class, intent).setup();
		ServerStandIn.waitFor(() -> "No such mail.".equals(ShadowToast.getTextOfLatestToast()));
		// Changing sessionid on the shared User makes the next request use a session the server
		// does not know.
		TypApplication.getInstance().getLoginUser().sessionid = "expired";
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, intent.putExtra("mailId", "2")).setup().get();
		ServerStandIn.waitFor(() -> "Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the reply button stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.title_right_button1).getVisibility());
	}
}
