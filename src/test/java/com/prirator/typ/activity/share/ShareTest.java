/*
 * Exercises sharing to Twitter, Facebook and LinkedIn under Robolectric. Each share is checked on
 * screen, through toasts and finishing screens, and at the server, by reading back the posts
 * ServerStandIn holds for each network. posts() fetches "<typ.host>/<network>/posts" with
 * FocusClient, waits for the Answer and parses the "posts" array with Gson; lastPost() takes its
 * final entry. Twitter signs in first and hands the text over in the "content" extra. Facebook
 * posts only after its stored token has been refused once, and LinkedIn shares from four extras.
 */
package com.prirator.typ.activity.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.prirator.common.http.CommonJsonHttpResponseHandler;
import com.prirator.common.http.FocusClient;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.ServerStandIn.Answer;
import com.prirator.typ.activity.share.facebook.FaceBookUtil;
import com.prirator.typ.activity.share.linkedin.ShareOnLinkedinActivity;
import com.prirator.typ.activity.share.twitter.ShareOnTwitterActicity;
import com.prirator.typ.activity.share.twitter.TwitterUtil;
import com.prirator.typ.db.SharedPreferenceManager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing to Facebook, Twitter and LinkedIn through the social stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
	}

	/** The posts the stand-in holds for a network. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> posts(String network) {
		// Blocks on answer.await(); success is the response body as a String. Gson returns its
		// top-level "posts" array as a list of maps, hence the unchecked cast.
		Answer answer = new Answer();
		FocusClient.get(System.getProperty("typ.host") + "/" + network + "/posts", null, new CommonJsonHttpResponseHandler(answer));
		return (List<Map<String, String>>) new Gson().fromJson((String) answer.await().success, Map.class).get("posts");
	}

	private static Map<String, String> lastPost(String network) {
		List<Map<String, String>> posts = posts(network);
		// Throws IndexOutOfBoundsException when the network has no posts, so it is only called
		// after a share that succeeded.
		return posts.get(posts.size() - 1);
	}

	private static void assertToast(int id) {
		// Compares the resolved text, not the id, with the latest toast; an earlier toast that a
		// later one replaced does not count.
		assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterLoginOpensTheShareScreenWhichSendsTheTweet() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		TwitterUtil twitter = new TwitterUtil(home);
		// A fresh TwitterUtil starts signed out. After login, a second new instance reports signed
		// in, so the sign-in outlives the instance.
		assertFalse(twitter.isAuthenticated());
		twitter.login("What a cool product. @TradeYellowPage :lathe");
		// login finishes asynchronously. peek is used so that the wait does not consume the intent
		// that is read next.
		ServerStandIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("What a cool product. @TradeYellowPage :lathe", intent.getStringExtra("content"));
		assertTrue(new TwitterUtil(home).isAuthenticated());

		ShareOnTwitterActicity share = Robolectric.buildActivity(ShareOnTwitterActicity.class, intent).setup().get();
		share.findViewById(R.id.bt_share_twitter).performClick();
		ServerStandIn.waitFor(share::isFinishing);
		assertToast(R.string.share_success);
		// The text given to login reaches the server unchanged as the tweet's "status".
		assertEquals("What a cool product. @TradeYellowPage :lathe", lastPost("twitter").get("status"));
	}

	@Test
	public void emptyTweetIsRefusedAndAFailedSendSaysSo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOnTwitterActicity.class).putExtra("content", "x");
		ShareOnTwitterActicity share = Robolectric.buildActivity(ShareOnTwitterActicity.class, intent).setup().get();
		EditText text = (EditText) share.findViewById(R.id.et_share_twitter);
		// Clearing the prefilled "x" makes the click refuse locally, with a toast and no finish.
		text.setText("");
		share.findViewById(R.id.bt_share_twitter).performClick();
		assertToast(R.string.share_content_empty);
		assertFalse(share.isFinishing());

		// not signed in: sendTweet throws on the worker thread
		text.setText("hello");
		// This time the screen finishes even though the send failed, and it shows the failure
		// toast.
		share.findViewById(R.id.bt_share_twitter).performClick();
		ServerStandIn.waitFor(share::isFinishing);
		assertToast(R.string.share_failed);
	}

	@Test
	public void sendingAgainAfterTheWaitIsCancelledEndsWithoutACrash() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOnTwitterActicity.class).putExtra("content", "hello");
		ShareOnTwitterActicity share = Robolectric.buildActivity(ShareOnTwitterActicity.class, intent).setup().get();
		share.findViewById(R.id.bt_share_twitter).performClick();
		// Cancels the progress dialog with back and then sends again. The test waits for two
		// toasts in all, expects the last to report failure, and expects the screen to finish.
		ShadowDialog.getLatestDialog().onBackPressed();
		share.findViewById(R.id.bt_share_twitter).performClick();
		ServerStandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertToast(R.string.share_failed);
		assertTrue(share.isFinishing());
	}

	@Test
	public void facebookDropsARefusedTokenThenSignsInAndPosts() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// The server refuses this stored token, so the first post goes through the error listener
		// and adds nothing.
		SharedPreferenceManager.getInstance().putString("facebook_token", "expired");
		// An array so that the lambda can change the count.
		final int[] errors = { 0 };
		FaceBookUtil fb = new FaceBookUtil(home);
		fb.setPostErrorListener(() -> errors[0]++);
		Bundle params = new Bundle();
		params.putString("attachment", "{\"name\":\"[Hot Item]Drill\",\"caption\":\"shop.example\"}");
		// Counted first, so the checks hold whatever posts the server already had.
		int before = posts("facebook").size();
		fb.wallPost(params);
		ServerStandIn.waitFor(() -> errors[0] == 1);
		assertEquals(before, posts("facebook").size());

		// The second attempt with the same params posts once, leaves the error count at 1, and the
		// attachment JSON is stored exactly as sent.
		fb.wallPost(params);
		ServerStandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertToast(R.string.share_success);
		assertEquals(1, errors[0]);
		assertEquals(before + 1, posts("facebook").size());
		assertEquals(params.getString("attachment"), lastPost("facebook").get("attachment"));
	}

	@Test
	public void linkedinSharesTheFourFields() {
		// The four extras map to the stored post's title, submitted-url, submitted-image-url and
		// description.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOnLinkedinActivity.class)
				.putExtra("productName", "[Hot Item]Lathe").putExtra("productPicture", "img.example/lathe.png")
				.putExtra("productURl", "shop.example/lathe").putExtra("description", "A fine lathe");
		ShareOnLinkedinActivity share = Robolectric.buildActivity(ShareOnLinkedinActivity.class, intent).setup().get();
		// No click is needed: the screen shares on start and finishes when it is done.
		ServerStandIn.waitFor(share::isFinishing);
		assertToast(R.string.share_success);
		Map<String, String> post = lastPost("linkedin");
		assertEquals("[Hot Item]Lathe", post.get("title"));
		assertEquals("shop.example/lathe", post.get("submitted-url"));
		assertEquals("img.example/lathe.png", post.get("submitted-image-url"));
		assertEquals("A fine lathe", post.get("description"));
	}
}
