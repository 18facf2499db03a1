/*
 * On each scan alarm, builds the list of MACs to monitor, runs a ScanProcess over it with the
 * received intent, and then schedules the minute's follow-up scan broadcasts through
 * ReceiverUtils.
 */
package com.sollavel.gardiensm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.androidservices.ScanProcess;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.utils.Utils;

import java.util.ArrayList;

public class ScanDevicesAlarmReceiver extends BroadcastReceiver {
	
	private static final String TAG = "ScanDevicesAlarm";
	
	private ArrayList<String> listMACToMonitor = null;
	
	private boolean healthUpdateCompleted = false;
	
	public ScanDevicesAlarmReceiver()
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
			
			// Rebuilt on every broadcast rather than kept from an earlier one.
			this.listMACToMonitor = Utils.createListMACsToMonitor(context);
			
			// healthUpdateCompleted is a primitive passed by value, so ScanProcess gets false and
			// nothing it does changes this field.
			new ScanProcess(this.listMACToMonitor, this.healthUpdateCompleted, context, null, intent);
			
			ReceiverUtils.scheduleExecutionsInsideAnAlarm(context, intent, Constants.EXTRA_ALARM_SCAN_ALARM_INTENT_ID, Constants.ALARM_SCAN_ALARM_AUTOGENERATE_BASE_INTENT_ID, Constants.SCAN_WINDOW_FOR_SERVICE_SCAN ,this.getClass(), TAG);
		}
		catch (Exception e)
		{}
	}
}
