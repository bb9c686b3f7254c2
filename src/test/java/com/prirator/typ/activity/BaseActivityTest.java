/*
 * Builds an audit report screen through the full Robolectric lifecycle. It checks that the screen
 * becomes FusionField.currentActivity once set up, that its title back button handles the click
 * and finishes the screen, and that the tracker's recorded calls then contain the back label.
 */
package com.prirator.typ.activity;

import static org.junit.Assert.*;

import com.google.analytics.tracking.android.EasyTracker;
import com.prirator.typ.R;
import com.prirator.typ.activity.showroom.AuditReportActivity;
import com.prirator.typ.common.fusion.FusionField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void titleBackButtonFinishesTheScreen() {
		AuditReportActivity activity = Robolectric.buildActivity(AuditReportActivity.class).setup().get();
		assertSame(activity, FusionField.currentActivity);
		assertTrue(activity.findViewById(R.id.title_left_button).performClick());
		assertTrue(activity.isFinishing());
		assertTrue(EasyTracker.getInstance(activity).calls.contains("Title - back/Title - back"));
	}
}
