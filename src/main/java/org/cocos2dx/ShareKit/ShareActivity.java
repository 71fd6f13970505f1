/*
 * Weibo compose screen that is also the listener for its own status request. onCreate fills the
 * editor and preview from ShareSession's pending item. Send builds a StatusesAPI with
 * ShareSession.accessToken, calls upload when an image path is set or update for text only, and
 * finishes at once. The result comes back through onComplete, which notifies native code and
 * ShareSession, or through onError and onIOException, which only show a failure message.
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.Hashtable;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.NativeWrapper;

public class ShareActivity extends Activity implements View.OnClickListener, RequestListener {
	private static boolean debugEnabled = false;
	private static void log(String message) {
		if (debugEnabled) {
			Log.d("ShareActivity", message);
		}
	}
    TextView textLimit;
    Button sendButton;
    EditText editText;
    /**
     * An empty or null path selects the text-only update; removePicture() resets it after the user
     * confirms deleting the picture.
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
	
    @Override
    public void onClick(View v) {
    	int id = v.getId();
		if(id == R.id.weibosdk_btnClose) {
			finish();
		} else if(id == R.id.weibosdk_btnSend) {
			// The token comes from ShareSession, which AuthDialogListener fills after a successful
			// login.
			StatusesAPI statusAPI = new StatusesAPI(ShareSession.accessToken);
			this.title = editText.getText().toString();
			if(!TextUtils.isEmpty(this.imagePath)) {
				log("shareItem:" + this.title + "  " + this.imagePath);
				
				// Fixed latitude and longitude strings go with every post. Because this activity
				// is the listener, the callbacks arrive here even after finish().
				statusAPI.upload(this.title, this.imagePath, "90.0","90.0", this);//title,filepath,latitude,longitude,listener
				
			} else {
				log("shareItem:" + this.title);
				
				statusAPI.update(this.title, "90.0","90.0", this);
			}
			
			log("shareItem:finish");
			// Finishes before the request completes. The callbacks below use only static calls on
			// ShareSession and NativeWrapper, not this activity's views.
			finish();
		} else if(id == R.id.weibosdk_ll_text_limit_unit) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.strAlertDialogConfirm)
			.setMessage(R.string.strShareDeleteText)
			.setPositiveButton(R.string.strAlertDialogYes, new WeiboDeleteTextListener(this))
			.setNegativeButton(R.string.strAlertDialogNo, null)
			.create()
			.show();
		} else if(id == R.id.weibosdk_ivDelPic) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.strAlertDialogConfirm)
			.setMessage(R.string.strShareDeletePicture)
			.setPositiveButton(R.string.strAlertDialogYes, new WeiboDeletePictureListener(this))
			.setNegativeButton(R.string.strAlertDialogNo, null)
			.create()
			.show();
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibosdk_share_mblog_view);
        
        findViewById(R.id.weibosdk_btnClose).setOnClickListener(this);
        sendButton = ((Button)findViewById(R.id.weibosdk_btnSend));
        sendButton.setOnClickListener(this);
        findViewById(R.id.weibosdk_ll_text_limit_unit).setOnClickListener(this);
        this.textLimit = ((TextView)findViewById(R.id.weibosdk_tv_text_limit));
        findViewById(R.id.weibosdk_ivDelPic).setOnClickListener(this);

        editText = (EditText)findViewById(R.id.weibosdk_etEdit);
        editText.addTextChangedListener(new WeiboTextLimitWatcher(this));

        picLayout = ((FrameLayout)findViewById(R.id.weibosdk_flPic));

		Hashtable<String, String> shareStuff = ShareSession.getPendingItem();
		title = shareStuff.get("title");
		editText.setText(title);
		
		imagePath = shareStuff.get("image");
	
		BitmapFactory.Options bfo = new BitmapFactory.Options();
        // Same half-size decode as the other share screens: inSampleSize 2 turns an 800x600 image
        // into a 400x300 preview.
        bfo.inSampleSize = 2;
        bfo.inDither     = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bfo);
        
        picLayout.setVisibility(View.VISIBLE);
        imageView = (ImageView) findViewById(R.id.weibosdk_ivImage);
        imageView.setImageBitmap(bitmap);
	
    }    
    
	@Override
	public void onComplete(String response) {
		NativeWrapper.nativeDidShareSuccess();
		ShareSession.showShareSucceeded();
		ShareSession.onShareFinished();
	}

	@Override
	public void onError(WeiboException e) {
		ShareSession.showShareFailed();
	}

	@Override
	public void onIOException(IOException e) {
		ShareSession.showShareFailed();
	}
}
