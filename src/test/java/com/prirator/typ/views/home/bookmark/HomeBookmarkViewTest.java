package com.prirator.typ.views.home.bookmark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.typ.R;
import com.prirator.typ.SampleBook;
import com.prirator.typ.activity.magazine.MagazineActivity;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.views.magazine.MagazineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The bookmark list (hosted in a plain activity until HomeActivity comes) over bookmarks made in the reader. */
@RunWith(RobolectricTestRunner.class)
public class HomeBookmarkViewTest {
	private static final String REMARK = "Compare the prices with last year's catalogue before ordering the new range";
	private FragmentActivity home;
	private HomeBookmarkView view;
	private ListView list;

	@Before
	public void markCoverThenPageTwoSubPageThree() throws Exception {
		SampleBook.install();
		MagazineActivity reader = Robolectric.buildActivity(MagazineActivity.class, new Intent().putExtra("bookId", "1001")).setup().get();
		ViewPager pager = MagazineView.getInstance(reader).getViewPager();
		SampleBook.idle(pager);
		SampleBook.bookmark(reader, "Cover note");
		MagazineView.getInstance(reader).jumpToPage(1, 2);
		SampleBook.idle(pager);
		SampleBook.bookmark(reader, REMARK);
		home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		view = new HomeBookmarkView(home, new SlidingMenu(home));
		home.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) view.findViewById(R.id.bookmark_listview);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNewestFirstWithItsRemarkAndOpensTheReaderAtItsSubPage() {
		assertEquals(2, list.getChildCount());
		assertNull(view.findViewById(116));
		View row = list.getChildAt(0);
		assertEquals("Products, more", text(row, 24));
		assertEquals("VOL.1", text(row, 25));
		assertTrue(text(row, 33).matches("[A-Z][a-z]{2} \\d{2}, \\d{4} \\d{2}:\\d{2}"));
		TextView remark = (TextView) row.findViewById(35);
		assertEquals(REMARK, remark.getText().toString());
		assertEquals(2, remark.getMaxLines());
		row.findViewById(36).performClick();
		assertEquals("Less", text(row, 36));
		assertEquals(Integer.MAX_VALUE, remark.getMaxLines());
		assertEquals("Cover", text(list.getChildAt(1), 24));

		list.performItemClick(row, 0, 0);
		IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, open.requestCode);
		assertEquals(MagazineActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals("1001", open.intent.getStringExtra("bookId"));
		MagazineActivity reader = Robolectric.buildActivity(MagazineActivity.class, open.intent).setup().windowFocusChanged(true).get();
		ViewPager pager = MagazineView.getInstance(reader).getViewPager();
		SampleBook.idle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, ((MagazinePageConstructor) pager.findViewWithTag(1)).getCurrentItem());
		reader.findViewById(R.id.title_left_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
	}

	@Test
	public void deleteModeRemovesTheChosenBookmarks() {
		View edit = view.findViewById(R.id.title_right_button2);
		edit.performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.delete_tip).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		edit.performClick();
		assertEquals(home.getString(R.string.delete_msg_more), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, DBDataHelper.getInstance().selectBookmark().size());
		assertEquals(0, list.getChildCount());
		assertNotNull(view.findViewById(116));
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.delete_tip).getVisibility());
	}
}
