package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

/**
 * Runs on the looper of the thread that created the singleton; every case assumes dialog is
 * non-null.
 */
class GetMusicListInfo$UIHandler extends Handler {

	GetMusicListInfo$UIHandler(GetMusicListInfo getmusiclistinfo) {
		
		super();
		owner = getmusiclistinfo;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Odd codes 5 to 17 carry a CodeMessageObject and even ones a String; a sender that mixes
		// them causes ClassCastException.
		switch (msg.what) {
		case 0:
			// Reply kept in a local and never used; only the dialog is closed.
			owner.dialog.dismiss();
			Object url = msg.obj;
			break;
		case 4:
			owner.dialog.dismiss();
			Object url1 = msg.obj;
			break;
		case 1:
			owner.dialog.dismiss();
			break;
		case 2: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 3:
			owner.dialog.dismiss();
			break;
		case 5: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 6:
			owner.dialog.dismiss();
			// A null obj is passed straight to setText.
			Constants.setText((String) msg.obj);
			break;
		case 7: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 8:
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 9: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 10:
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 11: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 12:
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 13: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 14:
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 15: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		case 16:
			owner.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 17: {
			owner.dialog.dismiss();
			CodeMessageObject mCodeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(mCodeMessageObject.getCode() + "--"
					+ mCodeMessageObject.getMessage());
		}
			break;
		default:
			break;
		}
	}
	
	final GetMusicListInfo owner;
}
