/*
 * Turns remote keys and on-screen button clicks into key messages for the game's handler. Hardware
 * keys enter through dispatchKey, which filters and remaps them. The six click listeners wired by
 * bindButtons call the send methods directly. Both paths end in sendMessage, which posts a message
 * of type 1357 carrying the key code. Left and right keys from dispatchKey also step a point along
 * a half circle kept in static state, and show and hide toggle the overlay view.
 */
package org.cocos2dx.xiaomi.box;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.ScreenInfo;

public final class XiaoMiBoxOverlay {
    /**
     * Must be assigned before show or hide is called.
     */
    public static ImageView overlayView;
    /**
     * Set by show and cleared by hide.
     */
    public static boolean visible = false;
    /**
     * Angle in degrees on the half circle, starting at 90, where y is largest.
     */
    public static float angle = 90.0F;
    /**
     * Holds x at index 0 and y at index 1 from the last left or right key; both stay 0 until then.
     */
    public static float[] circlePoint = new float[2];

    public static void sendButtonX() {
        sendMessage(99);
    }

    /**
     * Keys not listed are dropped; the center key is sent as enter so both enter keys reach the game as
     * one code.
     */
    public static void dispatchKey(int keyID) {
        Log.v("org.cocos2dx.FishGame", "xiaomi---------------> Key ID: " + keyID);
        switch (keyID) {
	        case 200:
	        	sendMessage(200);
	        	break;
	        case 202:
	        	sendMessage(202);
	        	break;
	        case 201:
	        	sendMessage(201);
	        	break;
	        case 203:
	        	sendMessage(203);
	        	break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	sendMessage(KeyEvent.KEYCODE_DPAD_UP);
	        	break;
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	sendMessage(KeyEvent.KEYCODE_DPAD_DOWN);
	            break;
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        	// Only left and right move the point, and they do so before the message is posted.
	        	calcPoints(-1);
	        	sendMessage(KeyEvent.KEYCODE_DPAD_LEFT);
	        	break;
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	calcPoints(1);
	        	sendMessage(KeyEvent.KEYCODE_DPAD_RIGHT);
	        	break;
	        case KeyEvent.KEYCODE_MENU:
	        	sendMessage(KeyEvent.KEYCODE_MENU);
		        break;
	        case KeyEvent.KEYCODE_ENTER:
	        	sendMessage(KeyEvent.KEYCODE_ENTER);
	        	break;
	        case KeyEvent.KEYCODE_DPAD_CENTER:
	        	sendMessage(KeyEvent.KEYCODE_ENTER);
	        	break;
	        case KeyEvent.KEYCODE_BACK:
	        	sendMessage(KeyEvent.KEYCODE_BACK);
	        	break;
	        default:
	        	break;
        }
    }

    // Moves the point along a half circle by 2 degrees, clamped to [0, 179]
    private static void calcPoints(int direction) {
        // Radius is half of ScreenInfo.getWidth(), so the center sits at x = r, y = 0; at 90 degrees the point is
        // (r, r).
        int r = ScreenInfo.getWidth() / 2;
        if (direction > 0) {
            // Right lowers the angle: with a width of 1920, 90 becomes 88, giving x ≈ 960 + 33.5
            // and y ≈ 959.4.
            angle = (angle -= 2.0F) < 0.0F ? 0.0F : angle;
            // The center x uses float division, so a width of 1921 puts it at 960.5 while r is
            // 960.
            circlePoint[0] = (float)Math.cos(Math.toRadians(angle)) * r + (float)ScreenInfo.getWidth() / 2;
            circlePoint[1] = (float)Math.sin(Math.toRadians(angle)) * r;
        } else {
            // Left raises the angle, and at 179 another press leaves it at 179.
            angle = (angle += 2.0F) > 179.0F ? 179.0F : angle;
            circlePoint[0] = (float)Math.cos(Math.toRadians(angle)) * r + (float)ScreenInfo.getWidth() / 2;
            circlePoint[1] = (float)Math.sin(Math.toRadians(angle)) * r;
        }
        Log.e("cmboxpoint", " calcPoints " + angle + "  " + circlePoint[0] + " " + circlePoint[1]);
    }

    /**
     * Every send path ends here, with the key code boxed in obj. FishingJoyWrapper.messageHandler
     * must be set before the first key arrives.
     */
    private static void sendMessage(int keyId) {
    	Message msg = new Message();
    	msg.what = 1357;				//message type
    	msg.obj = keyId;				//message context
    	FishingJoyWrapper.messageHandler.sendMessage(msg);
    }
    
    public static void sendButtonA() {
    	sendMessage(97);
    }

    public static void sendEnter() {
    	sendMessage(KeyEvent.KEYCODE_ENTER);
    }

    public static void sendBack() {
    	sendMessage(KeyEvent.KEYCODE_BACK);
    }

    public static void sendUp() {
    	sendMessage(KeyEvent.KEYCODE_DPAD_UP);
    }

    public static void sendDown() {
    	sendMessage(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    public static void sendLeft() {
    	sendMessage(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    public static void sendRight() {
    	sendMessage(KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    public static void show(Context context) {
        // The fade-in plays only when showing.
        overlayView.setVisibility(View.VISIBLE);
        visible = true;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fadein);

        overlayView.startAnimation(animation);
    }

    public static void hide() {
        // Invisible, so the view keeps its layout space.
        overlayView.setVisibility(View.INVISIBLE);
        visible = false;
    }

    /**
     * The list order fixes the wiring as 0 up, 1 down, 2 left, 3 right, 4 enter and 5 back, so the
     * list needs at least six Buttons. These clicks call the send methods directly and never move
     * the half-circle point.
     */
    public static void bindButtons(List buttons) {
        ((Button) buttons.get(0)).setOnClickListener(new UpClickListener());
        ((Button) buttons.get(1)).setOnClickListener(new DownClickListener());
        ((Button) buttons.get(2)).setOnClickListener(new LeftClickListener());
        ((Button) buttons.get(3)).setOnClickListener(new RightClickListener());
        ((Button) buttons.get(4)).setOnClickListener(new EnterClickListener());
        ((Button) buttons.get(5)).setOnClickListener(new BackClickListener());
    }
}
