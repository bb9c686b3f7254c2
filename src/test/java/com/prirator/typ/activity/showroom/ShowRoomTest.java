/*
 * Checks a company's showroom under Robolectric against ServerStandIn. It covers the header,
 * badges and audit rows of three companies, the profile pager's member and contact lists with
 * their dial and browse actions, the audit profile and its bundled report page, and an unknown id.
 * showroom() builds the screen from a "companyId" extra and waits until the screen either finishes
 * or hides its progress layout. open() clicks a view, checks which activity that started and
 * builds it from the intent, because Robolectric only records started activities. rows() flattens
 * ProductKeyValuePair adapters into "key=value" strings.
 */
package com.prirator.typ.activity.showroom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.activity.virtualoffice.SendMailUnLoginActivity;
import com.prirator.typ.module.ProductKeyValuePair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** A company's showroom, its profile tabs, its audit profile and the audit report page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowRoomTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	/** The showroom of a company, once its detail has come (or the screen closed). */
	private static ShowRoomActivity showroom(String companyId) {
		Intent intent = new Intent().putExtra("companyId", companyId);
		ShowRoomActivity screen = Robolectric.buildActivity(ShowRoomActivity.class, intent).setup().get();
		// Either outcome ends the wait: a known company hides the progress layout, and an unknown
		// one finishes the screen, as 9999 does below.
		ServerStandIn.waitFor(() -> screen.isFinishing() || screen.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
		return screen;
	}

	/** Clicks a view and starts the screen it opened, as the phone would. */
	private static Activity open(Activity from, int id, Class<? extends Activity> expected) {
		from.findViewById(id).performClick();
		// getNextStartedActivity also removes the intent, so each open() consumes one started
		// screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static boolean shown(Activity screen, int id) {
		// True only for VISIBLE; INVISIBLE and GONE both count as hidden.
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The label/value rows of a list. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Every item must be a ProductKeyValuePair. An empty value still yields "label=", as the
		// audit rows show.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ProductKeyValuePair pair = (ProductKeyValuePair) list.getAdapter().getItem(i);
			rows.add(pair.key + "=" + pair.value);
		}
		return rows;
	}

	@Test
	public void showroomShowsBadgesAndAuditByCompany() {
		// Company 2001 shows every badge and the audit-supplier row, 2003 none of them, and 2002
		// the onsite-check row instead. The audit-profile entry shows for 2001 and 2002 only, and
		// the location formats differ: "city,country" for 2001, a parenthesised country for 2002.
		ShowRoomActivity gold = showroom("2001");
		assertEquals("Nordic Tools Ltd", text(gold, R.id.tv_companyName));
		assertEquals("Stockholm,Sweden", text(gold, R.id.tv_location));
		assertEquals("Member Since:2009", text(gold, R.id.tv_membersince));
		assertTrue(shown(gold, R.id.iv_gold) && shown(gold, R.id.iv_vip) && shown(gold, R.id.gold_under_line));
		assertTrue(shown(gold, R.id.ll_audit_supplier) && shown(gold, R.id.show_room_ap));

		ShowRoomActivity plain = showroom("2003");
		assertEquals("Atlas Textiles", text(plain, R.id.tv_companyName));
		assertFalse(shown(plain, R.id.iv_gold) || shown(plain, R.id.iv_vip) || shown(plain, R.id.gold_under_line));
		assertFalse(shown(plain, R.id.ll_audit_supplier) || shown(plain, R.id.ll_onside_check) || shown(plain, R.id.show_room_ap));

		ShowRoomActivity checked = showroom("2002");
		assertEquals("Guangdong (China)", text(checked, R.id.tv_location));
		assertTrue(shown(checked, R.id.ll_onside_check) && shown(checked, R.id.show_room_ap));
		assertEquals("Onsite Checked", text(checked, R.id.tv_oc_lv));
	}

	@Test
	public void profileTabsShowTheCompanyDialItsTelephoneAndOpenItsHomepage() {
		Activity profile = open(showroom("2001"), R.id.show_room_cp, CompanyProfileActivity.class);
		assertEquals("Hand tools for trade and home.", text(profile, R.id.company_description));
		ImageView scene = (ImageView) profile.findViewById(R.id.show_company_image);
		// The company image loads asynchronously, so the test waits for its drawable.
		ServerStandIn.waitFor(() -> scene.getDrawable() != null);

		// Both tabs are clicked before pages 1 and 2 are read through the adapter.
		profile.findViewById(R.id.tv_member).performClick();
		profile.findViewById(R.id.tv_contact).performClick();
		CommonFragmentAdapter pages = (CommonFragmentAdapter) ((ViewPager) profile.findViewById(R.id.company_profile_viewpager)).getAdapter();
		ListView[] lists = new ListView[2];
		// Pages 1 and 2 both use R.id.lv_company_member; lists[0] holds page 1, with 7 rows, and
		// lists[1] holds page 2, with 12.
		for (int i = 1; i < 3; i++) {
			lists[i - 1] = (ListView) pages.getItem(i).getView().findViewById(R.id.lv_company_member);
		}
		assertEquals(7, rows(lists[0]).size());
		List<String> contacts = rows(lists[1]);
		assertEquals(12, contacts.size());
		// Rows are found by their key=value text rather than by position, so reordering the
		// contact rows does not break the test.
		int telephone = contacts.indexOf("Telephone Number=4685550100");
		lists[1].performItemClick(null, telephone, telephone);
		Intent dial = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The stored number 4685550100 is dialled with a leading plus, as tel:+4685550100.
		assertEquals("tel:+4685550100", dial.getDataString());
		int homepage = contacts.indexOf("Homepage=www.tools.example");
		lists[1].performItemClick(null, homepage, homepage);
		Intent browse = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.tools.example", browse.getDataString());

		// This test never signs in, and the mail button opens SendMailUnLoginActivity.
		open(profile, R.id.title_right_button1, SendMailUnLoginActivity.class);
	}

	@Test
	public void auditProfileShowsTheReportAndOpensTheReportPage() throws Exception {
		Activity audit = open(showroom("2001"), R.id.show_room_ap, AuditProfileActivity.class);
		// The audit profile loads after start, so the test waits for its progress layout to go.
		ServerStandIn.waitFor(() -> audit.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
		assertEquals("Copies of the report: 2", text(audit, R.id.tv_copies));
		List<String> rows = rows((ListView) audit.findViewById(R.id.lv_audit_profile));
		// Heading rows carry an empty value; 2001 has the audited-supplier section and no
		// onsite-check row.
		assertEquals("Audited Supplier=", rows.get(0));
		assertTrue(rows.contains("SGS Serial No.=SGS-SE-55012"));
		assertFalse(rows.contains("Onsite Checked="));

		Activity report = open(audit, R.id.btn_audit_report, AuditReportActivity.class);
		// The WebView's last loaded URL is read from its shadow. The asset is then read whole,
		// using Scanner's \A idiom, to confirm that the file exists and has its heading.
		String url = shadowOf((WebView) report.findViewById(R.id.contactus_webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/ar_as/ar.html", url);
		String page = new Scanner(report.getAssets().open("ar_as/ar.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("<h2>Audit Reports</h2>"));
	}

	@Test
	public void unknownCompanyClosesTheShowroom() {
		// An unknown id closes the screen without any toast.
		assertTrue(showroom("9999").isFinishing());
		assertNull(ShadowToast.getLatestToast());
	}
}
