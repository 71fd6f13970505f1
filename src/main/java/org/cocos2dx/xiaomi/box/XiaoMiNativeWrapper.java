package org.cocos2dx.xiaomi.box;

/**
 * Declares native entry points for key presses and the game width.
 */
public class XiaoMiNativeWrapper {
	public static native void onKeyDown(int key); 
	public static native float getGameWidth();
}
