/*
 * Runs the alarm-protocol work each time its alarm fires and then, through ReceiverUtils,
 * schedules follow-up broadcasts to itself spaced by the protocol's scan window. Broadcasts that
 * already carry a positive id under its extra key schedule nothing more, and any exception is
 * dropped.
 */
package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.AlarmProtocolProcess;
import com.sollavel.gardiensm.constants.Constants;

public class AlarmProtocolAlarmReceiver extends BroadcastReceiver {
	
	private static final String TAG = "AlarmProtocolAlarm";
	
	public AlarmProtocolAlarmReceiver()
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
			new AlarmProtocolProcess(context, null);
			
			ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, Constants.EXTRA_ALARM_PROTOCOL_ALARM_INTENT_ID, Constants.ALARM_PROTOCOL_ALARM_AUTOGENERATE_BASE_INTENT_ID, Constants.SCAN_WINDOW_FOR_SERVICE_ALARM_PROTOCOL, this.getClass(), TAG);
		}
		catch (Exception e)
		{}
	}
}
