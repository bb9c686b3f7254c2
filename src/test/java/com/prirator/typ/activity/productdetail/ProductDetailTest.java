/*
 * Opens ProductDetailActivity the way a QR code result does, through
 * IntentManager.startProductDetail from a bare activity. It checks what the screen builds from the
 * product answer: tab titles, the price table, the gallery and image browser, contact and share
 * actions, a removed product, and tabs kept across another product and recreation. open returns
 * the controller before the answer arrives, and product also waits for mPager to be set. share
 * taps the share button and picks a row in the popup after checking its label, while titles and
 * row read adapter contents.
 */
package com.prirator.typ.activity.productdetail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.share.linkedin.ShareOnLinkedinActivity;
import com.prirator.typ.activity.share.twitter.ShareOnTwitterActicity;
import com.prirator.typ.activity.virtualoffice.SendMailUnLoginActivity;
import com.prirator.typ.manager.IntentManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A product opened from a QR code: its tabs, images, inquiry and sharing, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	/** The product screen as the QR code result opens it, before its answer has come. */
	private static ActivityController<ProductDetailActivity> open(String productId) {
		// A plain activity acts as the caller, and its next started intent is replayed to build
		// the product screen.
		Activity qr = Robolectric.buildActivity(Activity.class).setup().get();
		IntentManager.startProductDetail(qr, productId);
		return Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(qr).getNextStartedActivity()).setup();
	}

	/** The product screen once its tabs are built. */
	private static ProductDetailActivity product(String productId) {
		ProductDetailActivity screen = open(productId).get();
		// mPager stays null until the tabs are built from the answer.
		ServerStandIn.waitFor(() -> screen.mPager != null);
		return screen;
	}

	/** Taps the share button, then the network (its label) at that row of the menu it shows. */
	private static void share(ProductDetailActivity screen, int row, String network) {
		screen.findViewById(R.id.ivShare).performClick();
		// The menu is a PopupWindow, found through the application's shadow rather than the
		// activity.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView share = (ListView) menu.getContentView().findViewById(R.id.popwindow_listview);
		// The label is checked first, so a reordered menu fails here instead of sharing to another
		// network.
		assertEquals(network, share.getAdapter().getItem(row));
		// Clicks with a null view, using row as both position and id.
		share.performItemClick(null, row, row);
	}

	private static List<String> titles(ViewPager pager) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		}
		return titles;
	}

	/** The texts of a table row. */
	private static String row(ListView table, int position) {
		ViewGroup row = (ViewGroup) table.getAdapter().getView(position, null, table);
		// Joins the first two cells with "|". For example, row 0 gives "Min.Order(Pieces)|Unit
		// Price".
		return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText();
	}

	@Test
	public void productWithAllInfoShowsFiveTabsAndItsPriceTable() {
		ProductDetailActivity screen = product("100");
		assertEquals("[Company, Product Details, Basic Info, Additional Info, Product Description]", titles(screen.mPager).toString());
		// The screen opens on tab 1, Product Details, not on Company.
		assertEquals(1, screen.mPager.getCurrentItem());
		assertEquals("Steel Claw Hammer", ((TextView) screen.findViewById(R.id.tv_product_detail_name)).getText().toString());
		assertEquals("US$4.50 / Piece", ((TextView) screen.findViewById(R.id.tv_product_price)).getText().toString());
		ListView table = (ListView) screen.findViewById(R.id.tab_ListView);
		assertEquals("Min.Order(Pieces)|Unit Price", row(table, 0));
		assertEquals("100-999|US$4.50", row(table, 1));
		assertEquals("1000+|US$3.90", row(table, 2));
	}

	@Test
	public void productWithoutInfoShowsThreeTabsAndItsDescriptionFile() throws Exception {
		ProductDetailActivity screen = product("101");
		// Without basic or additional info, only three tabs are built.
		assertEquals("[Company, Product Details, Product Description]", titles(screen.mPager).toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_gold).getVisibility());
		String url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.tv_description)).getLastLoadedUrl();
		assertTrue(url.startsWith("file:///"));
		assertEquals("<html><body><p>Chrome vanadium, 250 mm.</p></body></html>",
				new String(Files.readAllBytes(new File(url.substring(8)).toPath()), "UTF-8"));
	}

	@Test
	public void galleryTapOpensTheBrowserOnThatImage() {
		ProductDetailActivity screen = product("100");
		AdapterView<?> gallery = (AdapterView<?>) screen.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// Of the two gallery images, tapping position 1 opens the browser on page 1.
		gallery.performItemClick(null, 1, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		ProductImageBrowserActivity browser = Robolectric.buildActivity(ProductImageBrowserActivity.class, intent).setup().get();
		ViewPager pages = (ViewPager) browser.findViewById(R.id.vpProductImages);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		// The imageList extra has at least four entries, and the fourth ends with p100b.png.
		assertTrue(intent.getStringArrayListExtra("imageList").get(3).endsWith("/images/p100b.png"));
	}

	@Test
	public void contactNowAsksAboutTheProductAndShareGoesToTwitter() {
		ProductDetailActivity screen = product("100");
		// Contact starts the inquiry with the product name as subject and its id.
		screen.findViewById(R.id.rl_cn).performClick();
		Intent inquiry = shadowOf(screen).getNextStartedActivity();
		assertEquals(SendMailUnLoginActivity.class.getName(), inquiry.getComponent().getClassName());
		assertEquals("Steel Claw Hammer", inquiry.getStringExtra("subject"));
		assertEquals("100", inquiry.getStringExtra("productId"));

		share(screen, 1, "Twitter");
		// The Twitter screen starts only after a reply, so the test waits for it.
		ServerStandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent tweet = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareOnTwitterActicity.class.getName(), tweet.getComponent().getClassName());
		assertEquals("What a cool product. @TradeYellowPage :http://tools.example/hammer", tweet.getStringExtra("content"));
	}

	@Test
	public void shareMenuOpensAgainAfterBackAndLinkedinTakesAProductWithoutImages() {
		ProductDetailActivity screen = product("301");
		screen.findViewById(R.id.ivShare).performClick();
		// Key events go to the popup's root view.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
		// Lets the popup finish showing before Back is sent to it.
		shadowOf(Looper.getMainLooper()).idle();
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// After Back dismisses it, the share button must open the menu again.
		share(screen, 2, "LinkedIn");
		Intent linkedin = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareOnLinkedinActivity.class.getName(), linkedin.getComponent().getClassName());
		assertEquals("[Hot Item]Linen Bed Sheet", linkedin.getStringExtra("productName"));
		// Product 301 has no images, so no productPicture extra is sent.
		assertNull(linkedin.getStringExtra("productPicture"));
	}

	@Test
	public void removedProductLeavesContactShowroomAndTwitterAlone() {
		// Product 999 is answered as removed. Contact, showroom and Twitter sharing then start
		// nothing.
		ProductDetailActivity screen = open("999").get();
		ServerStandIn.waitFor(() -> "This product has been removed.".equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.rl_cn).performClick();
		screen.findViewById(R.id.rl_sr).performClick();
		share(screen, 1, "Twitter");
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void productKeepsItsTabsWhenAnotherOpensAndWhenRecreated() {
		// Kept as a controller so the same activity can be recreated below.
		ActivityController<ProductDetailActivity> first = open("100");
		ServerStandIn.waitFor(() -> first.get().mPager != null);
		product("101");
		// Opening 101 afterwards must not change the first screen's five tabs.
		assertEquals(5, first.get().mPager.getAdapter().getCount());
		assertEquals("Additional Info", first.get().mPager.getAdapter().getPageTitle(3).toString());
		ProductDetailActivity again = first.recreate().get();
		// Recreation builds a new activity, so the test waits for its pager again.
		ServerStandIn.waitFor(() -> again.mPager != null);
		assertEquals("[Company, Product Details, Basic Info, Additional Info, Product Description]", titles(again.mPager).toString());
		assertEquals("Steel Claw Hammer", ((TextView) again.findViewById(R.id.tv_product_detail_name)).getText().toString());
	}
}
