/*
 * On each alarm broadcast, runs one health check by constructing HealthCheckProcess, then has
 * ReceiverUtils schedule follow-up health-check broadcasts to this class within the next minute,
 * spaced by the health-check scan window; follow-ups carry an id extra and schedule nothing
 * further.
 */
package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.HealthCheckProcess;
import com.sollavel.gardiensm.constants.Constants;

public class HealthCheckAlarmReceiver extends BroadcastReceiver {
	
	private static final String TAG = "HealthCheckAlarm";

    public HealthCheckAlarmReceiver()
    {
    	super();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	try
    	{
    		new HealthCheckProcess(context);
        	
    		ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, Constants.EXTRA_ALARM_HEALTH_CHECK_ALARM_INTENT_ID, Constants.ALARM_HEALTH_CHECK_ALARM_AUTOGENERATE_BASE_INTENT_ID, Constants.SCAN_WINDOW_FOR_HEALTH_CHECK, this.getClass(), TAG);
    	}
    	catch (Exception e) 
    	{}
    }
    
    
}
