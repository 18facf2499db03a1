package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.HealthCheckProcess;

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
        	
    		// 20000 ms gives two extra runs at +20 and +40 s, with ids 701 and 702. Those runs
    		// carry the id and don't reschedule.
    		ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, "HealthCheckAlarmIntentId", 700, 20000L, this.getClass(), TAG);
    	}
    	catch (Exception e) 
    	{}
    }
    
    
}
