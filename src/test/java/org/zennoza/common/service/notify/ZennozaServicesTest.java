/*
 * Exercises the org.zennoza service calls against ServerStandIn and Robolectric's shadows: the
 * notification poll, the update check with its APK download, sending stored usage events, reading
 * contacts, and opening mail and SMS. Each test checks the result where it lands: posted
 * notifications, saved database rows, the downloaded file, the server's event log or the started
 * intents.
 */
package org.zennoza.common.service.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.prirator.server.Desk;
import com.prirator.typ.R;
import com.prirator.typ.Rows;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.feedback.FeedbackActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zennoza.common.service.analysis.BaseEvent;
import org.zennoza.common.service.analysis.EventManager;
import org.zennoza.common.service.analysis.EventSqliteOperate;
import org.zennoza.common.service.analysis.SendEventParams;
import org.zennoza.common.service.contact.Contact;
import org.zennoza.common.service.contact.ContactManager;
import org.zennoza.common.service.contact.Email;
import org.zennoza.common.service.register.BaseInfoParams;
import org.zennoza.common.service.update.APKDownloader;
import org.zennoza.common.service.update.CheckResult;
import org.zennoza.common.service.update.CheckUpdate;

/**
 * The org.zennoza library's offered calls against the server stand-in (in this package for the
 * protected notification poll).
 */
@RunWith(RobolectricTestRunner.class)
public class ZennozaServicesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	@Test
	public void notificationPollShowsAndStoresTheNewOnes() {
		List<NotificationInfo> infos = new HttpNotify()
				.getNotifycations(new GetNotifysParams(context, "typ", "d1", "self", "1715000000000", GetNotifysParams.ALL));
		// The poll is expected to return one notice from the server.
		assertEquals(1, infos.size());
		for (NotificationInfo info : infos) {
			// The activity to open and the icon are set on each polled notice before it is shown.
			info.setMainClassName(FeedbackActivity.class.getName());
			info.setIconId(R.drawable.feedback_voiceselc);
			SysNotificationManager.getInstances().showNotification(context, info);
		}
		// Saving the notices lets the check below read the message text back from the database.
		new MsgDBHelper(context).saveNitiInfos(infos);
		List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Feedback", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notice's title comes from the server, and it is posted in the "notify" channel.
		assertEquals("notify", shown.get(0).getChannelId());
		assertEquals("The desk answered your feedback.", new MsgDBHelper(context).getNotiInfos().get(0).getMsgInfo());

		NotificationInfo plain = new NotificationInfo(); // a caller's own notice, with no multi type
		plain.setMsgPkId("9");
		plain.setMsgName("Plain");
		plain.setMainClassName(FeedbackActivity.class.getName());
		SysNotificationManager.getInstances().showNotification(context, plain);
		// A notice with no icon and no multi type is still posted, which makes two in all.
		assertEquals(2, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
	}

	@Test
	public void updateCheckFindsTheNewerVersionAndTheApkDownloads() throws Exception {
		CheckResult result = new CheckUpdate().checkUpate(new BaseInfoParams(context, "typ", "d1", "self"));
		assertTrue(result.isUpdateOrNot());
		// The server offers a newer version, and the answer's max type is UPDATE_ASK.
		assertEquals(CheckResult.UPDATE_ASK, result.getMaxType());
		// A one-slot array lets the listener hand the saved path back; null means the download has
		// not finished yet.
		final String[] saved = { null };
		APKDownloader downloader = new APKDownloader();
		// The download is given the size that the check reported.
		downloader.setDownloadLenght(result.getApkSize());
		downloader.downloadAPK(result.getUpgradeUrl(), context.getCacheDir() + "/", new APKDownloader.DownloadAPKListener() {
			public void downloading(int currentProgress) {
			}

			public void beginDownload(int maxProgress) {
			}

			public void finishDownload(String apkFile) {
				// A null file becomes "", so the wait ends and the comparison below fails instead
				// of waiting forever.
				saved[0] = apkFile == null ? "" : apkFile;
			}
		});
		ServerStandIn.waitFor(() -> saved[0] != null);
		// The saved APK must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/typ-1.1.apk").toPath()),
				Files.readAllBytes(new File(saved[0]).toPath()));
	}

	@Test
	public void storedEventsAreSentAndRemovedOnlyWhenTheServerTakesThem() {
		EventManager events = new EventManager(context);
		for (String name : new String[] { "open_book", "share" }) {
			BaseEvent event = new BaseEvent();
			event.setEventName(name);
			event.setEventTime("1715000000000");
			events.saveEvent(event);
		}
		SendEventParams params = new SendEventParams(context, "typ", "d1", "self");
		// With the server stopped, the send fails and both events stay stored; the finally block
		// restarts the server for the rest of the test.
		ServerStandIn.stop();
		try {
			events.sendEvent(params);
			assertEquals(2, new EventSqliteOperate(context).getEvent().size());
		} finally {
			ServerStandIn.start();
		}
		events.sendEvent(params);
		assertEquals(0, new EventSqliteOperate(context).getEvent().size());
		// The second send reaches the server, the table is emptied, and the server's event log
		// holds the "share" event.
		assertTrue(Desk.EVENTS.toString().contains("eventName=share"));
	}

	@Test
	public void contactsComeFromTheProviderAndMailAndSmsOpenTheirApps() {
		// Serves two phone rows under the contacts authority; getContacts returns them in row
		// order, so index 1 is the second row.
		Rows.serve("com.android.contacts", new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new Object[] { "Anna Berg", "+46 8 123" }, new Object[] { "Li Chen", "+86 21 456" });
		List<Contact> contacts = new ContactManager().getContacts(context, ContactManager.CONTACT_PHONE);
		assertEquals(2, contacts.size());
		assertEquals("Li Chen", contacts.get(1).getName());
		assertEquals("+86 21 456", contacts.get(1).getNumber());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ContactManager().sendEmail(activity, new Email("anna@example.com", "Hello", "Text"));
		// sendEmail starts a mailto intent that carries the subject; sendMessage's intent carries
		// the text as sms_body.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:anna@example.com", mail.getDataString());
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		new ContactManager().sendMessage(activity, "+86 21 456", "Hi");
		assertEquals("Hi", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
	}
}
