/*
 * After a photo upload completes, reads the photo URLs from the JSON response and chains a second
 * request that posts to the user's feed, with the activity title as message and the large photo
 * URL as link.
 */
package org.cocos2dx.ShareKit;

import android.os.Bundle;

import com.facebook.android.Util;

import org.cocos2dx.FishGame.R;
import org.json.JSONObject;

final class FacebookUploadListener extends FacebookRequestListener {

		FacebookUploadListener(ShareFacebookActivity activity) {
			super(activity);
		}

		public final void onComplete(String response, Object state) {

			try {
				ShareFacebookActivity.log("SampleUploadListener.onComplete: Response: "+ response.toString());
				JSONObject json = Util.parseJson(response);
				// getString throws when a key is absent; that, or any other exception here
				// including a null response, ends in the inherited showFailure.
				String src = json.getString("src");
				String srcBig = json.getString("src_big");
				// Only src_big is sent on; src is just logged.
				ShareFacebookActivity.log("Uploaded photos url = "+src);
				Bundle params = new Bundle();
				params.putString("access_token", activity.facebook.getAccessToken());
				ShareFacebookActivity.log("SampleUploadListener.onComplete.Content"+ activity.title);
				params.putString("message", activity.title);
				params.putString("link", srcBig);
				params.putString("name", activity.getString(R.string.app_name));
				activity.runner.request("me/feed", params, "POST", new FacebookSuccessListener(activity), null);
			}
			catch (Exception e) {
				showFailure();
			}
		}
	}
