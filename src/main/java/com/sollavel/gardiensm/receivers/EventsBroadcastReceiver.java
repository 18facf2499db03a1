/*
 * Reacts to system broadcasts that affect monitoring: location provider changes, Bluetooth on and
 * off, boot, shutdown and package replacement. Each action is tested in its own if block rather
 * than an else chain, and most steps sit in their own try block so one failure does not skip later
 * steps. Bluetooth off logs a row, marks one device out, stops the background processes and sets a
 * BLE-off alarm; Bluetooth on and boot log a row and restart the processes and the health-check
 * alarm.
 */
package com.sollavel.gardiensm.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.androidservices.GardienServicesUtils;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.gps.GpsFunctions;
import com.sollavel.gardiensm.utils.AlarmFunctions;
import com.sollavel.gardiensm.utils.NotificationsUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

 public class EventsBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "EventsBroadcastReceiver";

	public EventsBroadcastReceiver()
	{
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// action may be null; each block below either checks it or uses constant.equals(action),
		// which returns false for null.
		String action = intent.getAction();
		
		try
		{
			if(action != null)
			{
				if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action) || "android.location.PROVIDERS_CHANGED".equals(action) || Intent.ACTION_PROVIDER_CHANGED.equals(action) || LocationManager.MODE_CHANGED_ACTION.equals(action))
				{
					boolean GpsTest = new GpsFunctions(context).isGPSOn();
					
					// Only the off state is acted on: a step-one GPS-off notification is pushed,
					// and GPS turning back on posts nothing from this receiver.
					if(!GpsTest)
					{	
						NotificationsUtils.pushNotification(context, context.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP1_NOTIFICATION), R.drawable.ic_location_white, Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP1, 0, true, false);
					}					
				}
			}
		}
		catch (Exception e)
		{}	

        if (action != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
        {
        	try 
        	{
        		// A missing extra reads as -1, which matches neither STATE_OFF nor STATE_ON, so
        		// both blocks do nothing.
        		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				
        		if(state == BluetoothAdapter.STATE_OFF)
				{
        			GardienDBHandler db = new GardienDBHandler(context);
        			
        			// This log write has its own try, so a database error still lets the device
        			// scan and the process shutdown below run.
        			try 
            		{
            			DateFormat date_format = new SimpleDateFormat (Constants.FORMAT_DATE_IN_DB, Locale.US);

            			java.util.Date date = new java.util.Date();
        			
            			db.addScanLog(new TableScanLogging(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_MAC, "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_OFF_STRING, date_format.format(date).toString(), "","0" ,"0"));
            		}
            		catch(Exception e)
            		{}
					    						
					try 
					{
						List<TableConfiguredDevices> devices = db.getAllDevices(true);
				    
						if(devices != null)
						{
							// A null list skips the loop; a throw from a lookup ends the whole
							// scan, because only the write below has its own try.
							for(int i=0; i < devices.size();i++)
							{
								TableScanLogging MAC_log = db.getTopScanRecordByMac(devices.get(i).get_mac_address().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null, null);
										
								// Because of the break, only the first configured device whose
								// latest row has flag "01" gets a "Baby Out" row. A device with no
								// row yet is passed over.
								if(MAC_log != null && MAC_log.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
								{
									try 
									{
										DateFormat date_format = new SimpleDateFormat (Constants.FORMAT_DATE_IN_DB, Locale.US);

										java.util.Date date = new java.util.Date();
        							
										// The new row copies the MAC, signal strength and battery
										// from the device's last row, sets the baby-out flag and
										// status, and uses the current time for both date fields.
										db.addScanLog(new TableScanLogging(MAC_log.get_mac_address(), Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE, "0", "0", "0", 0, 1, Constants.GARDIEN_PROTOCOL_BABY_OUT_STATUS, date_format.format(date).toString(), date_format.format(date).toString(), MAC_log.get_signal_strength(), MAC_log.get_battery() ));
								
										break;
									}
									catch(Exception e)
									{}
								}
							}
						}
					}
					catch (Exception e) 
					{}
					
					// The calls run in this order: alarm processes restarted, all processes
					// stopped, health-check alarm stopped, then all processes stopped again; a
					// throw in any of them skips the rest but not the BLE-off alarm below.
					try
        			{
						GardienServicesUtils.restartOnlyGardienAlarmProcesses(context);	
						
						GardienServicesUtils.stopAllGardienProcesses(context);	
        				
						GardienServicesUtils.stopApplicationHealthCheckAlarm(context);
        				
						GardienServicesUtils.stopAllGardienProcesses(context);	
        			}
        			catch (Exception e)
        			{}
					
					// Set outside that try, so the BLE-off alarm is still scheduled if stopping
					// the processes failed; the on branch cancels it.
					AlarmFunctions.setAlarmBLEOFFProtocol(context);
				}
			}
        	catch (Exception e)
        	{}
        	
        	try 
        	{
        		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				
        		if(state == BluetoothAdapter.STATE_ON)
				{
        			try 
            		{
            			DateFormat date_format = new SimpleDateFormat (Constants.FORMAT_DATE_IN_DB, Locale.US);

            			java.util.Date date = new java.util.Date();
            			
            			GardienDBHandler db = new GardienDBHandler(context);
        			
            			db.addScanLog(new TableScanLogging(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_MAC, "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_ON_STRING, date_format.format(date).toString(), "","0" ,"0"));
            		}
            		catch(Exception e)
            		{}
        			
        			try 
        			{
        		        // Cancels the alarm set when Bluetooth went off.
        		        AlarmFunctions.cancelAlarmBLEOFFProtocol(context);
        		    }
        		    catch (Exception e) 
        		    {}
        			
        			// These two calls are inside the outer try, so a failure in either shows the
        			// GARDIEN_FAILED_STARTING_SERVICES toast.
        			GardienServicesUtils.restartAllGardienProcesses(context);
        			
        			GardienServicesUtils.startApplicationHealthCheckAlarm(context);
				}
			}
        	catch (Exception e)
        	{
        		Toast.makeText(context, context.getString(R.string.GARDIEN_FAILED_STARTING_SERVICES), Toast.LENGTH_LONG).show();
        		
        	    Toast.makeText(context, context.getString(R.string.GARDIEN_FAILED_STARTING_SERVICES), Toast.LENGTH_LONG).show();
        	    
        	    Toast.makeText(context, context.getString(R.string.GARDIEN_FAILED_STARTING_SERVICES), Toast.LENGTH_LONG).show();
        	}
		}
        
        // Boot, shutdown and the quick-boot power-off action share this block; the null check
        // guards only the first test, and the other equals calls handle null themselves.
        if ((action != null && Intent.ACTION_BOOT_COMPLETED.equals(action)) || Intent.ACTION_SHUTDOWN.equals(action) || "android.intent.action.QUICKBOOT_POWEROFF".equals(action))
        {	
        	try 
            {
        		GardienDBHandler db = new GardienDBHandler(context);
        	    
        	    List<TableConfiguredDevices> devices = db.getAllDevices(true);
        	    
        	    if(devices != null)		
        	    {
        	    	for(int i=0; i < devices.size();i++)
        	    	{
        	    		TableScanLogging MAC_log = db.getTopScanRecordByMac(devices.get(i).get_mac_address().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null, null);
        	    } 
        	    }
                
            } catch (Exception e)
            {}
           
        	try
        	{
        		// Day-care alarms are reset and deleteFullRecord runs on each of these actions,
        		// before the boot-only step below.
        		AlarmFunctions.resetAllAlarmsDayCareSchedule(context);
        	}
        	catch (Exception e)
        	{}
        	
        	try
        	{
        		GardienDBHandler db = new GardienDBHandler(context);
        		
        		db.deleteFullRecord(context);
        	}
        	catch (Exception e) 
        	{}

        	try
        	{
        		// Only boot logs the device-boot row and restarts the processes and health-check
        		// alarm; shutdown ends after the deletion.
        		if(Intent.ACTION_BOOT_COMPLETED.equals(action))
        		{
        			GardienDBHandler db = new GardienDBHandler(context);

        			db.addScanLog(new TableScanLogging(Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_MAC, "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING, new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US).format(new java.util.Date()), "", "0", "0"));

        			GardienServicesUtils.restartAllGardienProcesses(context);

        			GardienServicesUtils.startApplicationHealthCheckAlarm(context);
        		}
        	}
        	catch (Exception e) 
        	{}
            
        }
        
        // This action reaches only the app that was updated, so no package filter is needed; the
        // health check is restarted before the processes.
        if((action != null && Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)))
        {
        	try 
        	{	
        		GardienServicesUtils.restartOnlyGardienApplicationHealthCheck(context);
				
        		GardienServicesUtils.restartAllGardienProcesses(context);
			}
           	catch (Exception e) 
            {}
        }
        
        if((action != null && Intent.ACTION_PACKAGE_REPLACED.equals(action)))
        {
        	// ACTION_PACKAGE_REPLACED arrives for any updated package, so the data URI must
        	// contain this app's package name before anything restarts.
        	if(intent.getDataString().contains("com.sollavel.gardiensm"))
			{
				try 
	        	{	
					GardienServicesUtils.restartOnlyGardienApplicationHealthCheck(context);
					
	        		GardienServicesUtils.restartAllGardienProcesses(context);
				}
	        	catch (Exception e) 
	            {}
			}
        }
	}
}
