/*
 * Drives the magazine search screens under Robolectric. SearchActivity lists recent keywords read
 * from a flat file and shows suggestions while text is typed. On search it stores the keyword and
 * hands it to SearchResultActivity through the "searchKeyword" extra. rows() reads any list as
 * titles or plain strings, and results() builds a result screen and returns it only once loading
 * has ended. The last test fills FusionField.newMagazine from a real request before it opens the
 * results.
 */
package com.prirator.typ.activity.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.preview.MagazineSummaryActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.SerializeToFlatFile;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.newmagazine.NewMagazineMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Magazine search: suggestions, recent searches, the results against the stand-in's books. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Runs before each test so that the request calls below have something to answer them.
		ServerStandIn.start();
	}

	/**
	 * Returns an empty list while the adapter is still null, so waitFor conditions can call it
	 * before the first load. Book rows map to their title; any other row is cast to String.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			rows.add(item instanceof Book ? ((Book) item).title : (String) item);
		}
		return rows;
	}

	/**
	 * Passes the keyword the same way SearchActivity does and returns only once the progress bar
	 * is GONE, so callers read a loaded list or the empty-result toast.
	 */
	private static SearchResultActivity results(String keyword) {
		SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("searchKeyword", keyword)).setup().get();
		ServerStandIn.waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		return screen;
	}

	@Test
	public void typingSuggestsAndSearchStoresTheKeywordFirstOnce() {
		// Seeds two recent keywords under the file and key the screen reads, so the list starts as
		// [smart, gold] before any typing.
		SerializeToFlatFile.getInstance().saveSerializableObject(new ArrayList<String>(Arrays.asList("smart", "gold")), "recent", "/recent.ser");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		assertEquals(Arrays.asList("smart", "gold"), rows(list));
		((EditText) search.findViewById(R.id.input_text)).setText("gold");
		// Suggestions arrive after the text change; waiting for one known title keeps the next
		// assertion from seeing the recent list that is still shown.
		ServerStandIn.waitFor(() -> rows(list).contains("Gold Suppliers"));
		assertEquals(Arrays.asList("Gold Suppliers Showcase", "Gold Suppliers", "Gold Suppliers Lighting"), rows(list));
		search.findViewById(R.id.search_btn).performClick();
		// Searching "gold" moves it to the front and drops its old place, so [smart, gold] becomes
		// [gold, smart] rather than three entries.
		assertEquals(Arrays.asList("gold", "smart"), SerializeToFlatFile.getInstance().restoreSerializableObject("recent", "/recent.ser"));
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(search.isFinishing());

		// Builds the results from the extra the search screen actually sent, so the keyword
		// handoff is covered too.
		SearchResultActivity result = results(intent.getStringExtra("searchKeyword"));
		// The result list holds Books, and only two of the three suggested titles come back as
		// results.
		assertEquals(Arrays.asList("Gold Suppliers Showcase", "Gold Suppliers Lighting"), rows((ListView) result.findViewById(R.id.result_list)));
	}

	@Test
	public void emptyAndChineseKeywordsAreRefused() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Nothing has been typed, so the click must only toast.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(search.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.input_text)).setText("杂志");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(search.getString(R.string.can_not_chinese), ShadowToast.getTextOfLatestToast());
		// Neither refusal starts the results or writes the recent-search file, which reads back as
		// null.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertNull(SerializeToFlatFile.getInstance().restoreSerializableObject("recent", "/recent.ser"));
	}

	@Test
	public void keywordWithoutBooksToasts() {
		// results() returns once the progress bar is gone even with no matches; the toast and an
		// empty list report it.
		SearchResultActivity result = results("zeppelin");
		assertEquals(result.getString(R.string.search_result_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows((ListView) result.findViewById(R.id.result_list)).size());
	}

	@Test
	public void newResultNotDownloadedOpensItsSummaryAndCountsAsSeen() {
		// the bookstore has the new books' lists by the time a search is made
		ServerStandIn.Answer answer = new ServerStandIn.Answer();
		// Blocks on the answer and stores the message in FusionField before the result screen
		// opens, as the comment above requires.
		RequestCenter.getAllNewMagazineCount(answer);
		FusionField.newMagazine = (NewMagazineMsg) answer.await().success;
		SearchResultActivity result = results("showcase");
		ListView list = (ListView) result.findViewById(R.id.result_list);
		// Clicking the first "showcase" result opens the summary for book 4001 and records it: the
		// "VIP" int goes from its default 0 to 1, and a preference keyed "4001" appears.
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(result).getNextStartedActivity();
		assertEquals(MagazineSummaryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("4001", ((Book) intent.getSerializableExtra("summaryBook")).bookId);
		assertEquals(1, SharedPreferenceManager.getInstance().getInt("VIP", 0));
		assertTrue(SharedPreferenceManager.getInstance().isKeyExist("4001"));
	}
}
