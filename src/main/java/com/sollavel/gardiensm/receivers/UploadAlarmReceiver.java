package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.UploadProcess;

public class UploadAlarmReceiver extends BroadcastReceiver {
	
	private static final String TAG = "UploadAlarmReceiver";
	
	public UploadAlarmReceiver()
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
			new UploadProcess(context, null, intent);
			
			// 30000 ms gives one extra run at +30 s with id 801, which doesn't reschedule.
			ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, "UploadAlarmIntentId", 800, 30000L, this.getClass(), TAG);
		}
		catch (Exception e)
		{}
	}
}
