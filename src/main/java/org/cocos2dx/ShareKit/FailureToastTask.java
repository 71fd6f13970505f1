package org.cocos2dx.ShareKit;

import android.content.Context;
import android.widget.Toast;

import org.cocos2dx.lib.CocosHelper;

/**
 * Shows the failure toast; it has to run on the UI thread.
 */
final class FailureToastTask implements Runnable {
    @Override
    public final void run() {
        // Uses CocosHelper.getActivity() as the context, not the share activity, which has already finished.
        Context ctx = CocosHelper.getActivity();
        Toast.makeText(ctx, "Posted to Facebook failed!",
                Toast.LENGTH_SHORT).show();
    }
    
}
