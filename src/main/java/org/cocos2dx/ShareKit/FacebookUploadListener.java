package org.cocos2dx.ShareKit;

import android.os.Bundle;

import com.facebook.android.Util;

import org.cocos2dx.FishGame.R;
import org.json.JSONObject;

/**
 * Takes the upload response and posts the uploaded photo to the user's feed.
 */
final class FacebookUploadListener extends FacebookRequestListener {
		
		final ShareFacebookActivity activity3;
		
		private FacebookUploadListener(ShareFacebookActivity activity) {
			super(activity, (byte) 0);
			this.activity3 = activity;
		}

		/**
		 * The byte argument is ignored; it only forwards to the private constructor.
		 */
		FacebookUploadListener(ShareFacebookActivity activity, byte marker) {
			this(activity);
		}

		public final void onComplete(String response, Object state) {

			try {
				ShareFacebookActivity.log("SampleUploadListener.onComplete: Response: "+ response.toString());
				// A parse error or a missing "src"/"src_big" key throws, and the catch below
				// reports failure.
				JSONObject json = Util.parseJson(response);
				String src = json.getString("src");
				String srcBig = json.getString("src_big");
				ShareFacebookActivity.log("Uploaded photos url = "+src);
				Bundle params = new Bundle();
				params.putString("access_token", activity3.facebook.getAccessToken());
				ShareFacebookActivity.log("SampleUploadListener.onComplete.Content"+ activity3.title);
				params.putString("message", activity3.title);
				// The feed link points at the large image URL, not "src".
				params.putString("link", srcBig);
				params.putString("name", activity3.getString(R.string.app_name));
				activity3.runner.request("me/feed", params, "POST", new FacebookSuccessListener(activity3, (byte) 0), null);
			}
			catch (Exception e) {
				// Any failure anywhere above, including issuing the feed request, ends here.
				showFailure();
			}
		}
	}
