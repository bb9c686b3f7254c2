/*
 * Opens the about-or-terms screen with the isShowAboutUs extra set either way and inspects its
 * whole view tree. The about variant must show a version text and finish on a click. The terms
 * variant must load FusionField.TERMS_LOCAL_URL into a WebView, and the bundled asset behind that
 * URL must contain the terms heading. Views are found by walking down from the decor view.
 */
package com.prirator.typ.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirator.typ.common.fusion.FusionField;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTermsActivityTest {

	private AboutTermsActivity open(boolean about) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutTermsActivity.class).putExtra("isShowAboutUs", about);
		return Robolectric.buildActivity(AboutTermsActivity.class, intent).setup().get();
	}

	/**
	 * Depth-first walk that adds each view before its children, so out ends up holding the root
	 * first and then every view below it.
	 */
	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void aboutShowsThePackageVersionAndBackCloses() {
		AboutTermsActivity about = open(true);
		List<View> views = new ArrayList<View>();
		collect(about.getWindow().getDecorView(), views);
		List<String> texts = new ArrayList<String>();
		for (View v : views) {
			if (v instanceof TextView) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		// The collected texts are the failure message, so a mismatch shows what the screen did
		// display.
		assertTrue(texts.toString(), texts.contains("Version 1.0"));
		about.findViewById(71).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void termsLoadTheLocalPage() throws Exception {
		AboutTermsActivity terms = open(false);
		List<View> views = new ArrayList<View>();
		collect(terms.getWindow().getDecorView(), views);
		WebView web = null;
		for (View v : views) {
			if (v instanceof WebView) {
				web = (WebView) v;
			}
		}
		assertEquals(FusionField.TERMS_LOCAL_URL, shadowOf(web).getLastLoadedUrl());
		String page = FusionField.TERMS_LOCAL_URL.substring("file:///android_asset/".length());
		assertTrue(new String(terms.getAssets().open(page).readAllBytes(), "UTF-8").contains("Terms &amp; Conditions"));
	}
}
