/*
 * Signs the user in with OAuth through signpost and posts through twitter4j. startAuthorization
 * shows a progress dialog and starts RequestTokenThread. openAuthDialog shows the authorization
 * page, and its TwitterVerifierCallback passes the redirect's verifier to retrieveAccessToken,
 * which starts AccessTokenThread. saveAccessToken stores the token and secret in the private
 * "twitter" preferences, and onAuthenticated stores the screen name. The constructor restores
 * them, so a stored token makes isAuthorized true without another sign-in.
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.io.File;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The game's Twitter account: OAuth sign-in through the authorization page, the access token kept
 * in preferences, and posting.
 */
public class TwitterClient implements TwitterConnectListener {
	static final String OAUTH_URL = "https://api.twitter.com/oauth/";

	private final Activity activity;
	private final String consumerKey;
	private final String consumerSecret;
	private final SharedPreferences prefs;
	private String screenName = "";

	OAuthProvider twitterAuth;
	OAuthConsumer consumer;
	AccessToken accessToken;
	Twitter twitter;
	/**
	 * Defaults to the client itself, so onAuthenticated records the screen name unless another
	 * listener is set.
	 */
	TwitterConnectListener connectListener = this;
	Handler handler = new DialogResultHandler(this);
	ProgressDialog progressDialog;
	TwitterCallback callback;

	public TwitterClient(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		prefs = activity.getSharedPreferences("twitter", Context.MODE_PRIVATE);
		twitterAuth = new DefaultOAuthProvider(OAUTH_URL + "request_token", OAUTH_URL + "access_token",
				OAUTH_URL + "authorize");
		consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		// A stored token means an earlier sign-in; without one, accessToken and twitter stay null
		// and isAuthorized is false.
		String token = prefs.getString("token", null);
		if (token != null) {
			accessToken = new AccessToken(token, prefs.getString("secret", ""));
			screenName = prefs.getString("name", "");
			twitter = newTwitter();
		}
	}

	static void log(String msg) {
		Log.d("TwitterClient", msg);
	}

	private Twitter newTwitter() {
		ConfigurationBuilder conf = new ConfigurationBuilder();
		conf.setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret);
		return new TwitterFactory(conf.build()).getInstance(accessToken);
	}

	public void setCallback(TwitterCallback callback) {
		this.callback = callback;
	}

	public boolean isAuthorized() {
		return accessToken != null;
	}

	public String getScreenName() {
		return screenName;
	}

	/** Gets a request token, then shows the authorization page. */
	public void startAuthorization() {
		// retrieveAccessToken shows this same dialog again, so startAuthorization must run before
		// it.
		progressDialog = ProgressDialog.show(activity, "", "Connecting to Twitter...");
		new RequestTokenThread(this).start();
	}

	void openAuthDialog(String url) {
		new TwitterAuthDialog(activity, url, new TwitterVerifierCallback(this)).show();
	}

	void retrieveAccessToken(String verifier) {
		progressDialog.show();
		new AccessTokenThread(this, verifier).start();
	}

	/** Keeps the access token and posts with it from now on. */
	void saveAccessToken() {
		// accessToken must already be set here; commit writes synchronously, and the new Twitter
		// instance is built from the same token.
		prefs.edit().putString("token", accessToken.getToken()).putString("secret", accessToken.getTokenSecret())
				.commit();
		twitter = newTwitter();
	}

	public void onAuthenticated(AccessToken token, String userName) {
		screenName = userName;
		prefs.edit().putString("name", userName).commit();
	}

	public void sendWithCredentials(String text, String imagePath) throws Exception {
		// The image goes with the text as media. Both posting methods need twitter, which exists
		// only after a token has been restored or saved.
		twitter.updateStatus(new StatusUpdate(text).media(new File(imagePath)));
	}

	public void postStatus(String text) throws Exception {
		twitter.updateStatus(text);
	}
}
