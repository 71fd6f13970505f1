/*
 * Turns an alarm broadcast into a status-bar notification that reopens the game. The intent's
 * action picks which of two reminder strings is shown, and tapping the notification launches
 * FishingJoy the way the launcher would.
 */
package org.cocos2dx.FishGame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{	
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getResources().getString(R.string.app_name);
		
		String bTicker = null;
		String bText = null;
		
		// Only the exact action "onlystart" gets the plain reminder; every other action gets the
		// with-coins text. A null action would throw here.
		if(intent.getAction().equals("onlystart"))
		{
			bTicker = context.getString(R.string.strReplayAlarm);
			bText = context.getString(R.string.strReplayAlarm);			
		}
		else
		{
			bTicker = context.getString(R.string.strReplayAlarmWithCoins);
			bText = context.getString(R.string.strReplayAlarmWithCoins);
		}
		
		Intent notificationIntent = new Intent(context, FishingJoy.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);  
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
        PendingIntent contentIntent = PendingIntent.getActivity(context,
        												 		0,
        												 		notificationIntent,
        												 		0);
        Notification notification = new Notification(R.drawable.icon,
        		bTicker,
								System.currentTimeMillis());
        
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        notification.setLatestEventInfo(context,
                title,
                bText, 
                contentIntent);
        
        // Posting under a fixed id means a later alarm replaces the earlier notification instead
        // of adding a second one, and auto-cancel removes it once tapped.
        nm.notify(98663128, notification);
	}
}
