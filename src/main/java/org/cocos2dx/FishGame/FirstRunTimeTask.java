/*
 * Runnable that calls the native first-run hook; FishingJoyWrapper.onStart posts it.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.lib.NativeWrapper;

final class FirstRunTimeTask implements Runnable {

	
	@Override
	public final void run() {
		NativeWrapper.nativeOnAppFirstRunTime();
	}

}
