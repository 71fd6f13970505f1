/*
 * Compose screen for a Twitter share. onCreate fills the text box and image preview from
 * ShareData's pending item, and onClick handles close, send and two delete-confirmation dialogs.
 * Send copies the current text and image path into locals, then starts a background thread on the
 * client from ShareData.getSharer(). It picks the image thread or the text-only thread depending
 * on whether imagePath is empty. The activity then finishes without waiting for a result, and the
 * delete dialogs pass this activity to listeners that clear the text or call removePicture().
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Hashtable;

import org.cocos2dx.FishGame.R;

public class SHKTwitterActivity extends Activity implements View.OnClickListener {
	private static boolean debugEnabled = false;
	private static void log(String message) {
		if (debugEnabled) {
			Log.d("SHKTwitterActivity", message);
		}
	}
    TextView textLimit;
    Button sendButton;
    EditText editText;
    /**
     * An empty path means a text-only send. onCreate overwrites this with the pending item's image
     * entry, which can be null, and TextUtils.isEmpty treats null as empty too.
     */
    String imagePath = "";

	/** Send posts the text only. */
	void removePicture() {
		imagePath = "";
	}
	FrameLayout picLayout;
	private ImageView imageView;
	//the title string
	private String title = "";
	Handler handler = new TwitterHandler();
	
    @Override
    public void onClick(View v) {
    	int id = v.getId();
		if(id == R.id.twittersdk_btnClose) {
			finish();
		} else if(id == R.id.twittersdk_btnSend) {
			this.title = editText.getText().toString();
			
			TwitterClient cc = ShareData.getSharer();
			// The thread gets these locals, so later reassignment of the fields, for example by
			// removePicture(), does not change a send already started.
			String title = this.title;
			String path = this.imagePath;
			if(!TextUtils.isEmpty(this.imagePath)) {
				log("shareItem:" + this.title + "  " + this.imagePath);
				// If no sharer is available nothing is sent, but the activity still finishes
				// below.
				if(cc != null) {
					Thread t = new TwitterSendThread(this, cc, title, path);
					t.start();
				}
			} else {
				log("shareItem:" + this.title);
				if(cc != null) {
					Thread t = new TwitterSendThreadNoImage(this, cc, title);
					t.start();
				}
			}
			
			log("shareItem:finish");
			finish();
		} else if(id == R.id.twittersdk_ll_text_limit_unit) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.strAlertDialogConfirm)
			.setMessage(R.string.strShareDeleteText)
			.setPositiveButton(R.string.strAlertDialogYes, new TwitterDeleteTextListener(this))
			.setNegativeButton(R.string.strAlertDialogNo, null)
			.create()
			.show();
		} else if(id == R.id.twittersdk_ivDelPic) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.strAlertDialogConfirm)
			.setMessage(R.string.strShareDeletePicture)
			.setPositiveButton(R.string.strAlertDialogYes, new TwitterDeletePictureListener(this))
			.setNegativeButton(R.string.strAlertDialogNo, null)
			.create()
			.show();
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_share_view);
        
        findViewById(R.id.twittersdk_btnClose).setOnClickListener(this);
        sendButton = ((Button)findViewById(R.id.twittersdk_btnSend));
        sendButton.setOnClickListener(this);
        findViewById(R.id.twittersdk_ll_text_limit_unit).setOnClickListener(this);
        this.textLimit = ((TextView)findViewById(R.id.twittersdk_tv_text_limit));
        findViewById(R.id.twittersdk_ivDelPic).setOnClickListener(this);

        editText = (EditText)findViewById(R.id.twittersdk_etEdit);
        editText.addTextChangedListener(new TextLimitWatcher(this));

        picLayout = ((FrameLayout)findViewById(R.id.twittersdk_flPic));

		Hashtable<String, String> shareStuff = ShareData.getPendingItem();
		title = shareStuff.get("title");
		editText.setText(title);
		
		imagePath = shareStuff.get("image");
	
		BitmapFactory.Options bfo = new BitmapFactory.Options();
        // Decodes at half width and height, a quarter of the pixels, so a 1024x768 image becomes a
        // 512x384 preview.
        bfo.inSampleSize = 2;
        bfo.inDither     = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bfo);
        
        // The preview frame is made visible even when decoding returned null, which leaves an
        // empty image view.
        picLayout.setVisibility(View.VISIBLE);
        imageView = (ImageView) findViewById(R.id.twittersdk_ivImage);
        imageView.setImageBitmap(bitmap);
	
    }     
}
