package org.cocos2dx.FishGame;

import android.util.Log;

import org.cocos2dx.xiaomi.box.XiaoMiBoxOverlay;

final class BillingCallbackListener
  implements cn.cmgame.billing.flow.OrderListener
{
  final FishingJoyWrapper wrapper;
  
  BillingCallbackListener(FishingJoyWrapper wrapper)
  {
    this.wrapper = wrapper;
  }
  
  @Override
  public final void onOrdersLoaded(cn.cmgame.gamepad.GamepadKey[] events)
  {
    if ((events != null) && (events.length == 4))
    {
      // entries 2 and 3 carry axis values, 128 being the centre
      if (events[2] != null)
      {
        Log.e("cmbox", "Keycode=" + events[2].c() + " " + events[2].d());
        if (events[2].c() < 128)
        {
          FishingJoyWrapper.calcPoints(-1, events[2].c());
          XiaoMiBoxOverlay.sendLeft();
        }
        else if (events[2].c() > 128)
        {
          FishingJoyWrapper.calcPoints(1, events[2].c());
          XiaoMiBoxOverlay.sendRight();
        }
      }
      if (events[3] != null)
      {
        Log.e("cmbox", "Keycode=" + events[3].c() + " " + events[3].d());
        if (events[3].c() < 128)
        {
          FishingJoyWrapper.calcPoints(-1, events[3].c());
          XiaoMiBoxOverlay.sendLeft();
        }
        else if (events[3].c() > 128)
        {
          FishingJoyWrapper.calcPoints(1, events[3].c());
          XiaoMiBoxOverlay.sendRight();
        }
      }
      if ((events[0] != null) && (events[0].b() == 0))
      {
        if (events[0].a() == 19) {
          XiaoMiBoxOverlay.sendUp();
        }
        if (events[0].a() == 20) {
          XiaoMiBoxOverlay.sendDown();
        }
        if (events[0].a() == 21)
        {
          FishingJoyWrapper.calcPoints(0, -1);
          XiaoMiBoxOverlay.sendLeft();
        }
        if (events[0].a() == 22)
        {
          FishingJoyWrapper.calcPoints(0, 1);
          XiaoMiBoxOverlay.sendRight();
        }
        if (events[0].a() == 103) {
          XiaoMiBoxOverlay.sendUp();
        }
        events[0].a();
        if (events[0].a() == 102) {
          XiaoMiBoxOverlay.sendDown();
        }
        if (events[0].a() == 104)
        {
          if (XiaoMiBoxOverlay.visible) {
            XiaoMiBoxOverlay.hide();
          } else {
            XiaoMiBoxOverlay.show(this.wrapper);
          }
        }
      }
      if ((events[1] != null) && (events[1].b() == 0))
      {
        events[1].a();
        if (events[1].a() == 96) {
          XiaoMiBoxOverlay.sendEnter();
        }
        if (events[1].a() == 99) {
          XiaoMiBoxOverlay.sendButtonX();
        }
        if (events[1].a() == 97) {
          XiaoMiBoxOverlay.sendButtonA();
        }
        if (events[1].a() == 100) {
          XiaoMiBoxOverlay.sendBack();
        }
      }
    }
  }
}
