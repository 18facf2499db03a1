/*
 * On each upload alarm, constructs an UploadProcess with the context and the received intent, then
 * asks ReceiverUtils to schedule follow-up upload broadcasts spaced by the cloud scan window
 * within the minute. Deliveries without a positive id under its extra key schedule them, scheduled
 * ones do not, and any exception is dropped.
 */
package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.UploadProcess;
import com.sollavel.gardiensm.constants.Constants;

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
			
			ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, Constants.EXTRA_ALARM_UPLOAD_ALARM_INTENT_ID, Constants.ALARM_UPLOAD_ALARM_AUTOGENERATE_BASE_INTENT_ID, Constants.SCAN_WINDOW_FOR_SERVICE_CLOUD, this.getClass(), TAG);
		}
		catch (Exception e)
		{}
	}
}
