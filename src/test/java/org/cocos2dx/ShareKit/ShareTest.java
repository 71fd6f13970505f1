/*
 * Tests sharing to Weibo, Twitter and Facebook, starting from the NativeWrapper share calls the
 * engine makes. Each share starts a compose activity by intent. compose() rebuilds that activity
 * from the same intent, so its extras are present, and posts, follows and requests are then read
 * back from SocialServer. beforeStart clears the server, the Weibo access token and the ShareData
 * initialized flag. editAndSend exercises the compose controls common to the three screens; it
 * finds them by resource names built from a prefix.
 */
package org.cocos2dx.ShareKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;

import nativegame.NativeGame;

import org.cocos2dx.FishGame.GameTestBase;
import org.cocos2dx.lib.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SocialServer;
import stubserver.StubServer;
import testing.Wait;

/** Sharing to Weibo, Twitter and Facebook, against the social networks' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		SocialServer.reset();
		ShareSession.accessToken = null;
		try {
			// The Twitter client is made once per process; each test's game makes its own.
			Field initialized = ShareData.class.getDeclaredField("initialized");
			initialized.setAccessible(true);
			initialized.setBoolean(null, false);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes a small image file to the cache dir and returns the title and image path the share
	 * calls expect.
	 */
	private Hashtable<String, String> item() throws Exception {
		File picture = new File(game.getCacheDir(), "catch.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		Hashtable<String, String> item = new Hashtable<String, String>();
		item.put("title", "I caught a golden shark!");
		item.put("image", picture.getPath());
		return item;
	}

	/**
	 * Takes the next started intent, checks that it targets the expected class, and builds that
	 * activity with the same intent.
	 */
	private <T extends Activity> T compose(Class<T> type) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Ids are looked up by name at run time, e.g. prefix weibosdk and name etEdit give
	 * weibosdk_etEdit.
	 */
	private static View find(Activity screen, String prefix, String name) {
		return screen.findViewById(screen.getResources().getIdentifier(prefix + "_" + name, "id", screen.getPackageName()));
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The counter, delete text and delete picture of a compose screen, then a text-only send. */
	private static void editAndSend(Activity screen, String prefix, int limit) {
		EditText text = (EditText) find(screen, prefix, "etEdit");
		TextView counter = (TextView) find(screen, prefix, "tv_text_limit");
		View send = find(screen, prefix, "btnSend");
		char[] tooLong = new char[limit + 10];
		Arrays.fill(tooLong, 'x');
		text.setText(new String(tooLong));
		assertEquals("10", counter.getText().toString());
		assertFalse(send.isEnabled());
		find(screen, prefix, "ll_text_limit_unit").performClick();
		confirm();
		assertEquals("", text.getText().toString());
		assertEquals(String.valueOf(limit), counter.getText().toString());
		assertTrue(send.isEnabled());
		text.setText("Just text");
		find(screen, prefix, "ivDelPic").performClick();
		confirm();
		assertTrue(find(screen, prefix, "flPic").getVisibility() != View.VISIBLE);
		send.performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Waits for exactly one post and checks which network got it.
	 */
	private static SocialServer.Post posted(final String network) throws Exception {
		Wait.until("a post to " + network, new Wait.Condition() {
			public boolean holds() {
				return SocialServer.posts().size() == 1;
			}
		});
		SocialServer.Post post = SocialServer.posts().get(0);
		assertEquals(network, post.network);
		return post;
	}

	@Test
	public void weiboAuthorizesFollowsTheGamesAccountsAndPostsThePicture() throws Exception {
		// The engine supplies one extra account id to follow, besides the fixed one the game
		// always follows here.
		NativeGame.answer("nativeGetAutoFollowUid", "12345");
		NativeWrapper.shareItem(item());
		idle();
		ShareActivity screen = compose(ShareActivity.class);
		// The compose screen receives the session's access token as an intent extra.
		assertEquals(ShareSession.accessToken.getToken(), screen.getIntent().getStringExtra("com.weibo.android.accesstoken"));
		Wait.until("the follows", new Wait.Condition() {
			public boolean holds() {
				return SocialServer.follows().size() == 2;
			}
		});
		assertTrue(SocialServer.follows().containsAll(Arrays.asList(2080250913L, 12345L)));
		assertEquals("I caught a golden shark!", screen.editText.getText().toString());
		screen.sendButton.performClick();
		SocialServer.Post post = posted("weibo");
		assertEquals("I caught a golden shark!", post.text);
		assertTrue(post.withPicture);
		Wait.forToast("分享成功");
		assertEquals(1, NativeGame.calls("nativeDidShareSuccess").size());
		// The pending item is cleared once the share succeeds.
		assertNull(ShareSession.getPendingItem());
	}

	@Test
	public void weiboComposeCountsDeletesAndPostsTextOnly() throws Exception {
		NativeWrapper.shareItem(item());
		idle();
		editAndSend(compose(ShareActivity.class), "weibosdk", 140);
		SocialServer.Post post = posted("weibo");
		assertEquals("Just text", post.text);
		assertFalse(post.withPicture);
	}

	@Test
	public void weiboFailureShowsTheFailureToastAndNoReward() throws Exception {
		// With the server down the post fails, so the failure toast shows and the engine is not
		// told of a success.
		SocialServer.setDown(true);
		NativeWrapper.shareItem(item());
		idle();
		compose(ShareActivity.class).sendButton.performClick();
		Wait.forToast("分享失败");
		assertTrue(NativeGame.calls("nativeDidShareSuccess").isEmpty());
	}

	/** Connects through Twitter's OAuth pages, the user approving the app. */
	private void connectTwitter() throws Exception {
		NativeWrapper.shareItemToTwitter(item());
		Wait.until("the authorization page", new Wait.Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof TwitterAuthDialog;
			}
		});
		TwitterAuthDialog page = (TwitterAuthDialog) ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
				shadowOf(page.webView).getLastLoadedUrl()));
		String redirect = SocialServer.approve(shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, redirect));
		Wait.forToast("Connected to Twitter as Fish Fan");
		assertTrue(ShareData.getSharer().isAuthorized());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void twitterConnectsThroughOAuthThenPostsWithTheImage() throws Exception {
		connectTwitter();
		NativeWrapper.shareItemToTwitter(item());
		idle();
		SHKTwitterActivity screen = compose(SHKTwitterActivity.class);
		screen.sendButton.performClick();
		SocialServer.Post post = posted("twitter");
		assertEquals("I caught a golden shark!", post.text);
		assertTrue(post.withPicture);
		Wait.forToast("分享成功");
	}

	@Test
	public void twitterComposeCountsDeletesAndPostsTextOnly() throws Exception {
		connectTwitter();
		NativeWrapper.shareItemToTwitter(item());
		idle();
		editAndSend(compose(SHKTwitterActivity.class), "twittersdk", 140);
		SocialServer.Post post = posted("twitter");
		assertEquals("Just text", post.text);
		assertFalse(post.withPicture);
	}

	@Test
	public void facebookLogsInUploadsThePhotoThenPostsItToTheFeed() throws Exception {
		NativeWrapper.shareItemToFacebook(item());
		idle();
		ShareFacebookActivity screen = compose(ShareFacebookActivity.class);
		assertTrue(screen.facebook.isSessionValid());
		screen.sendButton.performClick();
		SocialServer.Post post = posted("facebook");
		assertEquals("I caught a golden shark!", post.text);
		assertTrue(post.withPicture);
		Wait.forToast("Posted to Facebook Success!");
	}

	@Test
	public void facebookComposeCountsDeletesAndPostsTextOnly() throws Exception {
		NativeWrapper.shareItemToFacebook(item());
		idle();
		// The Facebook screen's limit is 60000 instead of 140.
		editAndSend(compose(ShareFacebookActivity.class), "facebooksdk", 60000);
		SocialServer.Post post = posted("facebook");
		assertEquals("Just text", post.text);
		assertFalse(post.withPicture);
	}

	@Test
	public void nothingIsSharedWhenTheShareSwitchIsOff() throws Exception {
		// With the engine's share switch off, none of the three calls opens a screen or a dialog,
		// or contacts Weibo.
		NativeGame.answer("nativeShareKitEnabled", false);
		NativeWrapper.shareItem(item());
		NativeWrapper.shareItemToTwitter(item());
		NativeWrapper.shareItemToFacebook(item());
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(StubServer.requests("api.weibo.com").isEmpty());
	}
}
