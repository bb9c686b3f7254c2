/*
 * Tests the magazine library against the sample book folder under Robolectric. One test loads the
 * folder through the MagazineManager singleton and checks the catalogue, the sub-page numbering,
 * the page elements and the events it builds. The other zips the same folder twice, once plain and
 * once with standard zip encryption, and checks that ZipUtil.upZipFile unpacks each copy to
 * identical files. Every expected value comes from the fixture folder, so a change to that folder
 * must be mirrored here.
 */
package com.prirator.magazine;

import static org.junit.Assert.*;

import android.app.Activity;

import com.prirator.magazine.downloader.analytical.ZipUtil;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Focus;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.module.Text;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sample book package in stubs/data/books/1001, read and unpacked by the magazine library. */
@RunWith(RobolectricTestRunner.class)
public class MagazinePackageTest {
	/**
	 * Resolved against the working directory the tests run from; MagazinePagesTest also opens the
	 * book through this field.
	 */
	static final File BOOK = new File("stubs/data/books/1001");

	@Test
	public void readsPagesInIndexOrderWithSubPagesElementsAndEvents() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MagazineManager manager = MagazineManager.getInstance();
		// Returns true when the book has loaded; the getters that follow read state kept on the
		// shared singleton.
		assertTrue(manager.initMagazineData(activity, BOOK.getAbsolutePath()));
		assertEquals("768", manager.getMagazineWidth());
		assertEquals("images/bg.png", manager.getBackGroundImageUrl());

		ArrayList<Page> menu = manager.getCatalogueData();
		// Three top-level pages in file order; the second has pageIndex 1, so pageIndex counts
		// from 0.
		assertEquals(3, menu.size());
		assertEquals("1", menu.get(0).ID);
		assertEquals("2", menu.get(1).ID);
		assertEquals(1, menu.get(1).pageIndex);
		Page products = menu.get(1);
		assertEquals("21", products.subPageList.get(0).ID);
		// childPageIndex counts from 1, so the second sub-page of page 2 has index 2.
		assertEquals(2, products.subPageList.get(1).childPageIndex);
		// A lookup by ID returns the very object held in the catalogue, not a copy.
		assertSame(products, manager.getSpecifyPageByID("2"));
		// sub-pages listed out of INDEX order are numbered in INDEX order
		Page groups = menu.get(2);
		assertEquals("31", groups.subPageList.get(0).ID);
		assertEquals(1, groups.subPageList.get(0).childPageIndex);
		assertEquals(2, groups.subPageList.get(1).childPageIndex);

		// Page 2 comes back as a list of three pages to put on screen.
		ArrayList<Page> shown = manager.getCurrentPage(products);
		assertEquals(3, shown.size());
		Page page = shown.get(0);
		assertEquals("2001", page.COMID);
		// The element keys come out as 1, 2, 3, 4, so the elements map keeps a fixed key order.
		assertArrayEquals(new Object[] {"1", "2", "3", "4"}, page.elements.keySet().toArray());
		assertTrue(page.elements.get("2") instanceof Image);
		assertEquals("true", ((Image) page.elements.get("2")).HIDDEN);
		// Focus element 4 points to event 2, which the page's own events map holds with the page's
		// COMID.
		assertEquals("2", ((Focus) page.elements.get("4")).EVENT);
		Event showroom = page.events.get("2");
		assertEquals(Event.Active.EventActiveShowRoom, Event.Active.getActiveByType(showroom.ACTIVE));
		assertEquals("2001", showroom.COMID);
		assertTrue(shown.get(2).elements.get("1") instanceof Text);
		assertEquals("1", manager.getCurrentPage(menu.get(0)).get(0).events.get("1").ACTIVE);
	}

	@Test
	public void unzipsThePackagePlainAndEncrypted() throws Exception {
		// Each pass works in a new temp directory, so the plain and encrypted runs share no files.
		for (boolean encrypted : new boolean[] {false, true}) {
			File dir = Files.createTempDirectory("book").toFile();
			File zip = new File(dir, "1001.fstyp");
			ZipParameters parameters = new ZipParameters();
			// Without the root folder the entries sit at the zip root, so magazine.xml unpacks
			// straight into target.
			parameters.setIncludeRootFolder(false);
			if (encrypted) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				// The encrypted pass passes only if upZipFile opens the archive with this same
				// password.
				parameters.setPassword("d2x1z0s6");
			}
			new ZipFile(zip).addFolder(BOOK.getAbsolutePath(), parameters);
			// Confirms the archive really is encrypted, or really is plain, before the unpack is
			// tested.
			assertEquals(encrypted, new ZipFile(zip).isEncrypted());

			String target = new File(dir, "1001").getPath() + "/";
			ZipUtil.upZipFile(zip, target);
			// Compares magazine.xml byte for byte, and checks that a file from the images
			// subfolder came through too.
			assertArrayEquals(Files.readAllBytes(new File(BOOK, "magazine.xml").toPath()),
					Files.readAllBytes(new File(target, "magazine.xml").toPath()));
			assertTrue(new File(target, "images/p3.png").isFile());
		}
	}
}
