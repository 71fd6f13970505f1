/*
 * Listener for feed posts: on completion it logs and queues a SuccessToastTask on the game
 * activity's UI thread, and failures use the inherited failure toast.
 */
package org.cocos2dx.ShareKit;

import org.cocos2dx.lib.CocosHelper;

final class FacebookSuccessListener extends FacebookRequestListener {
    @Override
    public final void onComplete(final String response, final Object state) {
        ShareFacebookActivity.log("Send Success!");
        CocosHelper.getActivity().runOnUiThread(new SuccessToastTask() );
    }
 
    FacebookSuccessListener(final ShareFacebookActivity activity) {
        super(activity);
    }
}
