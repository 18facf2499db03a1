package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.AlarmProtocolProcess;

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
			
			// 15000 ms gives three extra runs at +15, +30 and +45 s, with ids 601 to 603. Those
			// runs carry the id and don't reschedule.
			ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, "ProtocolAlarmIntentId", 600, 15000L, this.getClass(), TAG);
		}
		catch (Exception e)
		{}
	}
}
