/*
 * Shared base for the share entry points: isNativeEnabled asks the native side on each call
 * whether sharing is on, and logEnabled gates every subclass's debug logging.
 */
package org.cocos2dx.ShareKit;

import android.util.Log;

import org.cocos2dx.lib.NativeWrapper;

public class ShareKitBase {
	protected static boolean logEnabled = false;
	
	protected static boolean isNativeEnabled(){
		boolean nativeEnabled = NativeWrapper.nativeShareKitEnabled();
		if (!nativeEnabled && logEnabled){
			Log.d("SHKSharer", "nativeEnabled return false!");
		}
		return nativeEnabled;
	}
}
