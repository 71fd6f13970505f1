/*
 * Base callback for asynchronous Facebook requests. Each failure kind (I/O, missing file, bad URL,
 * Facebook error) ends in showFailure(), which posts a FailureToastTask to the game activity's UI
 * thread.
 */
package org.cocos2dx.ShareKit;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.cocos2dx.lib.CocosHelper;

class FacebookRequestListener implements RequestListener {

    /**
     * The share activity that issued the request, supplied through subclass constructors.
     */
    final ShareFacebookActivity activity;

    FacebookRequestListener(final ShareFacebookActivity activity) {
        this.activity = activity;
    }

    /**
     * Success does nothing here; FacebookSuccessListener overrides this to report success.
     */
    @Override
    public void onComplete(final String response, final Object state) {
    } 

    @Override
    public void onIOException(final IOException e, final Object state) {
        showFailure();
    }

    @Override
    public void onFileNotFoundException(final FileNotFoundException e, final Object state) {
        ShareFacebookActivity.log("onFileNotFoundException");
        showFailure();
    }

    @Override
    public void onMalformedURLException(final MalformedURLException e, final Object state) {
        ShareFacebookActivity.log("onMalformedURLException");
        showFailure();
    }

    @Override
    public void onFacebookError(final FacebookError e, final Object state)  {
        ShareFacebookActivity.log("onFacebookError");
        showFailure();
    }

    
    /**
     * Callbacks may arrive off the UI thread, so the toast is posted to CocosHelper.getActivity()
     * instead of being shown directly.
     */
    protected final void showFailure() {
        CocosHelper.getActivity().runOnUiThread(new FailureToastTask() );
    }
}
