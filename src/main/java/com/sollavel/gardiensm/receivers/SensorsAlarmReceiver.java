/*
 * On each sensor alarm, runs a SensorsProcess with the received intent and a freshly reset
 * healthUpdateCompleted flag, then schedules follow-up sensor broadcasts for the rest of the
 * minute through ReceiverUtils; exceptions are dropped.
 */
package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.SensorsProcess;
import com.sollavel.gardiensm.constants.Constants;

public class SensorsAlarmReceiver extends BroadcastReceiver {
	
	private static final String TAG = "SensorsAlarmReceiver";

	private boolean healthUpdateCompleted = false;
	
	public SensorsAlarmReceiver()
	{
		super();
	}
	
	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

    @Override
    public void onReceive(Context context, Intent intent) 
    {
		try
		{
			this.healthUpdateCompleted = false;
			
			// The flag is a primitive passed by value, so SensorsProcess receives false and cannot
			// update this field.
			new SensorsProcess(this.healthUpdateCompleted, context, null, intent);
			
			ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, Constants.EXTRA_ALARM_SENSORS_ALARM_INTENT_ID, Constants.ALARM_SENSOR_ALARM_AUTOGENERATE_BASE_INTENT_ID, Constants.SCAN_WINDOW_FOR_SERVICE_SENSORS, this.getClass(), TAG);
		}
		catch (Exception e)
		{}
	}
}
