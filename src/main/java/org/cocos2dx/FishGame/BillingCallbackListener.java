/*
 * Turns the four-entry key array passed to the billing library's order callback into calls on the
 * static overlay. Stick readings and left/right presses also go to FishingJoyWrapper.calcPoints.
 * Key entries act only on ACTION_DOWN, and the L2 button toggles the overlay, opening it with the
 * held wrapper.
 */
package org.cocos2dx.FishGame;

import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.xiaomi.box.XiaoMiBoxOverlay;

final class BillingCallbackListener
  implements cn.cmgame.billing.flow.OrderListener
{
  /**
   * Held only so the L2 toggle can pass it to the overlay's show call.
   */
  final FishingJoyWrapper wrapper;
  
  BillingCallbackListener(FishingJoyWrapper wrapper)
  {
    this.wrapper = wrapper;
  }
  
  @Override
  public final void onOrdersLoaded(cn.cmgame.gamepad.GamepadKey[] events)
  {
    // Arrays that are null or not exactly four long are ignored entirely; entries inside may still
    // be null and are checked one by one.
    if ((events != null) && (events.length == 4))
    {
      // entries 2 and 3 carry axis values, 128 being the centre
      if (events[2] != null)
      {
        Log.e("cmbox", "Keycode=" + events[2].getX() + " " + events[2].getY());
        // An X of exactly 128 triggers nothing. For X = 100 this calls calcPoints(-1, 100) and
        // then moves left; for X = 200 it calls calcPoints(1, 200) and moves right. The Y value is
        // only logged.
        if (events[2].getX() < 128)
        {
          FishingJoyWrapper.calcPoints(-1, events[2].getX());
          XiaoMiBoxOverlay.sendLeft();
        }
        else if (events[2].getX() > 128)
        {
          FishingJoyWrapper.calcPoints(1, events[2].getX());
          XiaoMiBoxOverlay.sendRight();
        }
      }
      // Handled the same way as entry 2, so both readings can fire in one callback, for example
      // two left moves.
      if (events[3] != null)
      {
        Log.e("cmbox", "Keycode=" + events[3].getX() + " " + events[3].getY());
        if (events[3].getX() < 128)
        {
          FishingJoyWrapper.calcPoints(-1, events[3].getX());
          XiaoMiBoxOverlay.sendLeft();
        }
        else if (events[3].getX() > 128)
        {
          FishingJoyWrapper.calcPoints(1, events[3].getX());
          XiaoMiBoxOverlay.sendRight();
        }
      }
      // Any action other than a press is dropped. Each key code matches at most one branch, so R1
      // duplicates up and L1 duplicates down.
      if ((events[0] != null) && (events[0].getAction() == KeyEvent.ACTION_DOWN))
      {
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
          XiaoMiBoxOverlay.sendUp();
        }
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
          XiaoMiBoxOverlay.sendDown();
        }
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
        {
          // D-pad moves pass 0 and a unit step instead of a stick reading.
          FishingJoyWrapper.calcPoints(0, -1);
          XiaoMiBoxOverlay.sendLeft();
        }
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
        {
          FishingJoyWrapper.calcPoints(0, 1);
          XiaoMiBoxOverlay.sendRight();
        }
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_BUTTON_R1) {
          XiaoMiBoxOverlay.sendUp();
        }
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1) {
          XiaoMiBoxOverlay.sendDown();
        }
        // Chooses hide or show from the overlay's static visible flag.
        if (events[0].getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2)
        {
          if (XiaoMiBoxOverlay.visible) {
            XiaoMiBoxOverlay.hide();
          } else {
            XiaoMiBoxOverlay.show(this.wrapper);
          }
        }
      }
      if ((events[1] != null) && (events[1].getAction() == KeyEvent.ACTION_DOWN))
      {
        // Buttons do not map by letter: B sends the A action and Y sends back.
        if (events[1].getKeyCode() == KeyEvent.KEYCODE_BUTTON_A) {
          XiaoMiBoxOverlay.sendEnter();
        }
        if (events[1].getKeyCode() == KeyEvent.KEYCODE_BUTTON_X) {
          XiaoMiBoxOverlay.sendButtonX();
        }
        if (events[1].getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
          XiaoMiBoxOverlay.sendButtonA();
        }
        if (events[1].getKeyCode() == KeyEvent.KEYCODE_BUTTON_Y) {
          XiaoMiBoxOverlay.sendBack();
        }
      }
    }
  }
}
