package com.prirator.typ.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.GuideHelpActivity;
import com.prirator.typ.activity.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start and the home screen, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	private static Activity follow(Activity activity) throws Exception {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName(), true, HomeActivityTest.class.getClassLoader()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void firstStartShowsTheGuideThenTheBookstore() throws Exception {
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Activity guide = follow(launch);
		assertTrue(guide instanceof GuideHelpActivity);
		guide.findViewById(R.id.skip_btn).performClick();
		HomeActivity home = (HomeActivity) follow(guide);
		assertEquals("Bookstore", ((TextView) home.findViewById(R.id.title_name)).getText().toString());
	}
}
