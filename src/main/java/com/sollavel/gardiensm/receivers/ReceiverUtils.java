/*
 * Splits one alarm period into repeated broadcasts: a delivery without a positive id schedules the
 * rest of the minute's runs, and those scheduled runs do not chain further.
 */
package com.sollavel.gardiensm.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ReceiverUtils
{
	////////////////////////////////////////////////////////////////////////
	// SCHEDULE EXECUTIONS INSIDE AN ALARM                                //
	////////////////////////////////////////////////////////////////////////
	public static void scheduleExecutionsInsideAnAlarm(Context context, Intent intent, String intentName, int alarmID, long intervalBetweenAlarms, Class<?> classname, String alarmName)
	{
		try
		{
			int id = 0;
			
			boolean create_alarm = true;
			
			// Runs per minute. Example: an interval of 15000 ms gives 4, so the loop schedules 3
			// alarms at now+15s, +30s and +45s with ids alarmID+1 to alarmID+3; an interval above
			// 60000 gives 0 and schedules none.
			int ALLARMS = (int) (60000 / intervalBetweenAlarms);
			
			long now = System.currentTimeMillis();
			
			Bundle extras = intent.getExtras();
			
			if(extras == null)
			{
				create_alarm = true;
			}
			else if (intent.getExtras() != null) 
			{
				// A missing key reads as 0, so an intent with other extras still starts a new
				// round.
				id = intent.getExtras().getInt(intentName);
				
				// an id above zero means this intent was itself scheduled by this method
				if (id > 0)
				{
					create_alarm = false;
				}
			}
			
			if (create_alarm == true)
			{
				for (int i = 1; i < ALLARMS; i++)
				{
					id = alarmID + i;
					
				    long when = (i * intervalBetweenAlarms) + now;
				    
				    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				    
				    Intent alarmIntent = new Intent(context, classname);
				    
				    alarmIntent.putExtra(intentName, id);
				    
				    // Each alarm uses its own request code, so the PendingIntents stay distinct
				    // instead of replacing one another.
				    PendingIntent pi = PendingIntent.getBroadcast(context, id, alarmIntent, 0);
				    
				    am.set(AlarmManager.RTC_WAKEUP, when, pi);
				}
			}
		}
		catch (Exception e)
		{}
	}
}
