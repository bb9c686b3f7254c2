/*
 * Builds pages of the sample book into views through MagazinePageConstructor under Robolectric,
 * then drives them with clicks and synthetic drags. Before each test, openBook reloads the book on
 * the MagazineManager singleton. show() then puts one catalogue page and its sub-pages on screen
 * at a chosen item and runs the main looper so the item's content gets built. A proxy
 * EventListener records each callback as its method name plus either the event's TARGETID or the
 * first argument, and tests compare that list with the calls they expect.
 */
package com.prirator.magazine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazineAudio;
import com.prirator.magazine.resolver.views.MagazineImageView;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.magazine.resolver.views.MagazinePageView;
import com.prirator.magazine.resolver.views.MagazineVideoView;
import com.prirator.magazine.resolver.views.group.MagazineFlipGroupView;
import com.prirator.magazine.resolver.views.group.MagazineSlideGroupView;
import com.prirator.magazine.resolver.widget.OmnipotenceScrollView;
import com.prirator.magazine.resolver.widget.VerticalViewPager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Pages of the sample book built into views by the magazine library, and their gestures. */
@RunWith(RobolectricTestRunner.class)
public class MagazinePagesTest {
	private static final String FOLDER = MagazinePackageTest.BOOK.getAbsolutePath() + "/";
	private Activity activity;
	private ArrayList<Page> menu;
	/**
	 * Filled by the listener proxy in call order; a test clears it when callbacks made while
	 * building should not count.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Treats every EventListener method the same way: an Event argument is logged by its TARGETID,
	 * and any other first argument is logged as it is.
	 */
	private final EventListener listener = (EventListener) Proxy.newProxyInstance(
			EventListener.class.getClassLoader(), new Class<?>[] {EventListener.class},
			(proxy, method, args) -> calls.add(method.getName() + " "
					+ (args[0] instanceof Event ? ((Event) args[0]).TARGETID : args[0])));

	/**
	 * Runs before each test so every test starts from a freshly loaded book on the shared manager.
	 */
	@Before
	public void openBook() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MagazineManager.getInstance().initMagazineData(activity, FOLDER);
		menu = MagazineManager.getInstance().getCatalogueData();
	}

	/** A catalogue page with its sub-pages on screen at item, the item's content built. */
	private MagazinePageConstructor show(int page, int item) {
		MagazinePageConstructor view = new MagazinePageConstructor(activity,
				MagazineManager.getInstance().getCurrentPage(menu.get(page)), listener);
		activity.setContentView(view);
		// Sets the item, builds its content, then runs the looper for 600 ms so posted work is
		// done before the test looks.
		view.setCurrentItem(item);
		view.loadContentView();
		idle(600);
		return view;
	}

	private static ViewGroup content(MagazinePageConstructor view, int item) {
		// The item's container has id 1000 + item, and the page content sits two levels below it,
		// at child 0 each time.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(1000 + item)).getChildAt(0)).getChildAt(0);
	}

	private static void idle(long millis) {
		// Advances the paused main looper's clock by millis and runs everything due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int imageWidth(ImageView image) {
		// Reads the bitmap's pixel width, which lets the assertions tell the 32 px image from the
		// 48 px one.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	/** A finger put on the middle of view, moved by dx, dy and lifted, as root receives it. */
	public static void drag(ViewGroup root, View view, float dx, float dy) {
		int[] rootAt = new int[2], viewAt = new int[2];
		root.getLocationInWindow(rootAt);
		view.getLocationInWindow(viewAt);
		// Starts at the centre of view, given in root's coordinates as the difference of their
		// window positions.
		float x = viewAt[0] - rootAt[0] + view.getWidth() / 2f, y = viewAt[1] - rootAt[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves 20 ms apart, each covering a fifth of the drag; for dy -250 that is 50 px
			// up per step, before the lift at t+120.
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void pageOneElementsBecomeViewsAndItsFocusJumps() {
		ViewGroup page = content(show(0, 0), 0);
		assertTrue(page instanceof MagazinePageView);
		assertEquals(48, imageWidth((ImageView) page.getChildAt(0)));
		// The text lies inside the page's second child, two groups deep.
		TextView text = (TextView) ((ViewGroup) ((ViewGroup) page.getChildAt(1)).getChildAt(0)).getChildAt(0);
		assertEquals("Sample issue: a plain package for the reader.", text.getText().toString());
		page.getChildAt(2).performClick();
		// A click on the focus shows the tool view (true) and then jumps to target 2.
		assertEquals(Arrays.asList("operateToolView true", "jumpToPage 2"), calls);
	}

	@Test
	public void verticalSwipeTurnsToTheSubPageAndBuildsIt() {
		MagazinePageConstructor view = show(1, 0);
		VerticalViewPager pager = (VerticalViewPager) view.getChildAt(0);
		// A 250 px upward drag turns the pager to item 1.
		drag(pager, pager, 0, -250);
		assertEquals(1, view.getCurrentItem());
		// Right after the swipe, item 1 has no view with id 1 yet; its content appears only after
		// the looper runs.
		assertNull(view.findViewById(1001).findViewById(1));
		idle(600);
		// After 600 ms the scroll has settled at exactly one page height.
		assertEquals(pager.getHeight(), pager.getScrollY());
		assertEquals("21", ((Page) view.findViewById(1001).getTag()).ID);
		assertTrue(content(view, 1) instanceof MagazinePageView);
	}

	@Test
	public void groupsFlipSwitchAndShowOnTap() {
		ViewGroup page = content(show(2, 0), 0);
		ImageView flip = (ImageView) ((ViewGroup) page.findViewById(12)).getChildAt(0);
		assertEquals(32, imageWidth(flip));
		// One click and 700 ms later, the flip group shows the 48 px image in place of the 32 px
		// one.
		flip.performClick();
		idle(700);
		assertEquals(48, imageWidth(flip));

		MagazineImageView single = (MagazineImageView) page.findViewById(111);
		assertEquals(32, imageWidth(single.getImageView()));
		((ViewGroup) page.findViewById(10)).getChildAt(1).performClick();
		assertEquals(48, imageWidth(single.getImageView()));

		// Group 14 is absent until the page's fourth child is clicked, and a click on view 15
		// removes it again.
		assertNull(page.findViewById(14));
		page.getChildAt(3).performClick();
		assertTrue(page.findViewById(14) instanceof MagazineSlideGroupView);
		page.findViewById(15).performClick();
		assertNull(page.findViewById(14));
	}

	@Test
	public void tapOnTextOfThePageLeavesItThere() {
		ViewGroup page = content(show(0, 0), 0);
		ViewGroup text = (ViewGroup) page.getChildAt(1);
		// A drag of zero length acts as a tap; the text group must stay a child of the page
		// afterwards.
		drag(page, text.getChildAt(0), 0, 0);
		assertSame(page, text.getParent());
	}

	@Test
	public void verticalSlideGroupTakesTheSwipeFromThePage() {
		MagazinePageConstructor view = show(2, 1);
		VerticalViewPager pager = (VerticalViewPager) view.getChildAt(0);
		MagazineSlideGroupView group = (MagazineSlideGroupView) content(view, 1).findViewById(20);
		VerticalViewPager slides = (VerticalViewPager) group.getChildAt(0);
		// Drops the callbacks made while building, so only those caused by the drag are compared.
		calls.clear();
		drag(pager, group, 0, -250);
		idle(600);
		assertEquals(1, view.getCurrentItem());
		assertEquals(1, slides.getCurrentItem());
		// The upward drag on slide group 20 moves its inner slides to item 1 while the outer pager
		// stays on item 1, with setBaseViewPagerStatus called true and then false.
		assertEquals(Arrays.asList("setBaseViewPagerStatus true", "setBaseViewPagerStatus false"), calls);
		MagazineFlipGroupView nested = (MagazineFlipGroupView) slides.findViewById(202);
		// Stops the timers of the group and of the flip group nested inside its slides as view 202
		// before the test ends.
		group.cancelTimer();
		nested.cancelTimer();
	}

	@Test
	public void mediaPagePlaysAndItsFloatingImageScrollsBothWays() {
		// ShadowMediaPlayer needs info registered for a data source before it can play it; this
		// gives a.wav 1000 ms of duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FOLDER + "media/a.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MagazinePageConstructor view = show(2, 2);
		ViewGroup page = content(view, 2);
		assertTrue(MagazineAudio.getInstance().isPlaying());
		assertTrue(page.findViewById(2) instanceof MagazineVideoView);
		OmnipotenceScrollView floating = (OmnipotenceScrollView) page.findViewById(3);
		VerticalViewPager pager = (VerticalViewPager) view.getChildAt(0);
		// A diagonal drag of -60, -60 on the floating view scrolls it 60 px on both axes, while
		// the pager stays on item 2, a scroll of two page heights.
		drag(pager, floating, -60, -60);
		idle(600);
		assertEquals(60, floating.getScrollX());
		assertEquals(60, floating.getScrollY());
		assertEquals(2 * pager.getHeight(), pager.getScrollY());
	}
}
