/*
 * Facebook compose screen. onCreate fills the editor and preview from FacebookShareData's pending
 * item and builds the Facebook and AsyncFacebookRunner objects. It then restores a saved token and
 * expiry from private preferences and starts login when the session is not valid. Login results
 * come back through onActivityResult into authorizeCallback. Send posts either a photos.upload
 * request carrying the file bytes or a me/feed message with the access token, and each kind has
 * its own listener.
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.cocos2dx.FishGame.R;

public class ShareFacebookActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Unlike the other share screens, logging is on here. log() is package-visible so the Facebook
	 * listeners can use it too.
	 */
	private static boolean debugEnabled = true;
	static void log(String message) {
		if (debugEnabled) {
			Log.d("ShareFacebookActivity", message);
		}
	}
	Facebook facebook;
	AsyncFacebookRunner runner;
    SharedPreferences prefs;

    TextView textLimit;
    Button sendButton;
    EditText editText;
    
    /**
     * An empty or null path picks the text-only feed post; openDelButton() clears it.
     */
    String imagePath = "";

	/** Drops the picture: Send posts to the feed only. */
	void openDelButton() {
		imagePath = "";
	}
	FrameLayout picLayout;
	private ImageView imageView;
	//the title string
	String title = "";
	
	/**
	 * Permissions requested from authorize() when no valid saved session exists.
	 */
	private static final String[] permissions = new String[] {"publish_stream","read_stream","offline_access","user_photos"};
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK can complete the login that authorize() started in onCreate.
        facebook.authorizeCallback(requestCode, resultCode, data);
	}
    
      @Override
      public void onClick(View v) {
	  	int id = v.getId();
		if(id == R.id.facebooksdk_btnClose) {
			finish();
		} else if(id == R.id.facebooksdk_btnSend) {
			this.title = editText.getText().toString();
			String path = this.imagePath;
			if(!TextUtils.isEmpty(this.imagePath)) {
				log("shareItem:" + this.title + "  " + this.imagePath);
				Bundle bundle = new Bundle();
                bundle.putString("caption", this.title);
                // With a null graph path, this method parameter is what identifies the upload
                // request.
                bundle.putString("method", "photos.upload");
                
                try {
                    final File picfile = new File(path);
					final FileInputStream fi = new FileInputStream(picfile);

                    // The buffer is sized to the file's length, so a 150000-byte JPEG gives a
                    // 150000-byte array that is sent as the picture.
                    final byte[] data = new byte[(int)picfile.length()];
                    
                    fi.read(data);
                    bundle.putByteArray("picture", data);
                    runner.request(null, bundle, "POST", new FacebookUploadListener(this), null);
                } catch (IOException e) {
                    // Only a failure to open or read the file lands here; request errors go to
                    // FacebookUploadListener instead.
                    Toast.makeText(this, "Send to Facebook failed!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
				
			} else {
				log("shareItem:" + this.title);
				
				Bundle bundle = new Bundle();
                // The text-only post carries the token in its parameters, unlike the photo upload
                // above.
                bundle.putString("access_token", facebook.getAccessToken());
                bundle.putString("message", this.title);
                
                runner.request("me/feed", bundle, "POST", new FacebookSuccessListener(this), null);
			}
			
			log("shareItem:finish");
			// Closes immediately; results arrive through the listeners, which show toasts via
			// CocosHelper.getActivity() rather than this activity.
			finish();
		}else if(id == R.id.facebooksdk_ll_text_limit_unit) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.strAlertDialogConfirm)
			.setMessage(R.string.strShareDeleteText)
			.setPositiveButton(R.string.strAlertDialogYes, new ClearTextListener(this))
			.setNegativeButton(R.string.strAlertDialogNo, null)
			.create()
			.show();
		} else if(id == R.id.facebooksdk_ivDelPic) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.strAlertDialogConfirm)
			.setMessage(R.string.strShareDeletePicture)
			.setPositiveButton(R.string.strAlertDialogYes, new HideViewListener(this))
			.setNegativeButton(R.string.strAlertDialogNo, null)
			.create()
			.show();
		}
	  }
      
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          this.setContentView(R.layout.facebook_share_view);
          
          findViewById(R.id.facebooksdk_btnClose).setOnClickListener(this);
          sendButton = ((Button)findViewById(R.id.facebooksdk_btnSend));
          sendButton.setOnClickListener(this);
          findViewById(R.id.facebooksdk_ll_text_limit_unit).setOnClickListener(this);
          this.textLimit = ((TextView)findViewById(R.id.facebooksdk_tv_text_limit));
          findViewById(R.id.facebooksdk_ivDelPic).setOnClickListener(this);

          editText = (EditText)findViewById(R.id.facebooksdk_etEdit);
          editText.addTextChangedListener(new CharLimitWatcher(this));

          picLayout = ((FrameLayout)findViewById(R.id.facebooksdk_flPic));

		Hashtable<String, String> shareStuff = FacebookShareData.getPendingItem();
		title = shareStuff.get("title");
		editText.setText(title);
		
		imagePath = shareStuff.get("image");
		BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inSampleSize = 2;
        bfo.inDither     = true;
        // inSampleSize 2 keeps one pixel in four, so a 640x480 image is previewed at 320x240.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bfo);
        
        picLayout.setVisibility(View.VISIBLE);
        imageView = (ImageView) findViewById(R.id.facebooksdk_ivImage);
        imageView.setImageBitmap(bitmap);
        
        facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        runner = new AsyncFacebookRunner(facebook);
        
        // The token and expiry persist across launches in this private preferences file. Missing
        // keys give null and 0, which leave the Facebook object unchanged.
        prefs = getSharedPreferences("org.cocos2dx.FishGame.facebook-session", MODE_PRIVATE);
	      
        final String access_token = prefs.getString("access_token", null);
        final long expires = prefs.getLong("access_expires", 0);
        if(access_token != null) {
          facebook.setAccessToken(access_token);
        }
        if(expires != 0) {
          facebook.setAccessExpires(expires);
        }
        // Login starts only when the restored token is missing or has expired, and its result
        // comes back through onActivityResult.
        if(!facebook.isSessionValid()) {
            facebook.authorize(this, permissions,new FacebookAuthListener(this));
        }
      }
}
