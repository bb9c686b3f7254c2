package com.prirator.typ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.db.DBDataHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowDialog;

/** The sample book 1001 (stubs/data/books) as a finished download, and marks made in its reader, for tests. */
public class SampleBook {

	/** Unpacks it into {external storage}/prirator/typ/.database/1001/ and stores its row as Downloaded; returns the folder. */
	public static String install() throws Exception {
		Path from = new File("stubs/data/books/1001").toPath();
		Path to = new File(Environment.getExternalStorageDirectory(), "prirator/typ/.database/1001").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.createDirectories(to.resolve(from.relativize(file)).getParent());
				Files.copy(file, to.resolve(from.relativize(file)));
			}
		}
		String folder = to + "/";
		Book book = new Book();
		book.bookId = "1001";
		book.title = "Sample issue";
		book.volume = "1";
		book.status = Book.Status.Downloaded;
		book.downloadFileLocalPatch = folder;
		DBDataHelper.getInstance().saveBookMsg(book);
		return folder;
	}

	/** A second passes; the reader's pager scroll settles as the frames drawn meanwhile would settle it. */
	public static void idle(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		pager.computeScroll();
		pager.computeScroll();
	}

	/** Bookmarks the reader's current sub-page with the remark through its bookmark dialog. */
	public static void bookmark(Activity reader, String remark) {
		reader.findViewById(R.id.btn_magazine_bookmark).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tvDialogMsg)).setText(remark);
		dialog.findViewById(R.id.btConfirm).performClick();
	}
}
