/*
 * Settles each worker thread's result on the handler's thread: arg1 1 marks the request-token
 * step, whose success opens the auth dialog with the URL in obj; what 1 means failure.
 */
package org.cocos2dx.ShareKit;

import android.os.Handler;
import android.os.Message;

final class DialogResultHandler extends Handler {
		final TwitterClient owner;

		DialogResultHandler(TwitterClient owner){
			this.owner = owner;
		}
		
		public final void handleMessage(Message msg) {
			// The progress dialog closes for every message, whether success or failure.
			owner.progressDialog.dismiss();
			if (msg.what == 1) {
				if (msg.arg1 == 1){
					owner.callback.onConnectFailed();
				}else {
					owner.callback.onConnectFailed();
				}
			}else{
				if (msg.arg1 == 1){
					owner.openAuthDialog((String)msg.obj);
				}else{
					owner.callback.onConnected("");
				}
			}
		}
	}
