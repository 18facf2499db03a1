/*
 * Uploads locally stored scan and alarm log rows to a remote SOAP logging service and marks each
 * row as transmitted once the service answers with an accepted code. Building an instance runs one
 * cycle straight away: resend pending notifications, query unsent scan rows, start a background
 * task if there are any, record a heartbeat, then queue a delayed rerun of the same cycle on
 * mHandler. The rerun is queued only when a Service and an Intent were both supplied. The
 * background task reads the database again, builds one InsertLogInCloud per row and copies it into
 * a request with fixed names param1 to param33. It sends each request synchronously and updates
 * the row on success.
 */
package com.sollavel.gardiensm.androidservices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSettings;
import com.sollavel.gardiensm.utils.ConversionFunctions;
import com.sollavel.gardiensm.utils.EnvironmentUtils;
import com.sollavel.gardiensm.utils.ResendNotificationsUtils;
import com.sollavel.gardiensm.utils.Utils;
import com.sollavel.gardiensm.webservices.InsertLogInCloud;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * No start method exists: the constructor itself starts the first cycle, and for service instances
 * every later cycle is chained from there through mHandler.
 */
public class UploadProcess {
	private static final String TAG = "UploadProcess";

	/**
	 * Kept after construction because the background task reads it to fill the app version on
	 * alarm records.
	 */
	private Context context;
    /**
     * The service and the intent serve only to set IsAService and to be handed to the foreground
     * handling on each cycle.
     */
    private Service service;
    private Intent intent;
    /**
     * Replaced on every cycle; the background task reads through whichever instance the field
     * holds when it reaches each query.
     */
    private GardienDBHandler dbGardien; 
    /**
     * Used by the cycle only to decide whether a background task is worth starting; the task works
     * from its own local list.
     */
    private List<TableScanLogging> scanRecords = null;
    /**
     * Assigned only inside the background task, never by the cycle itself.
     */
    private List<TableAlarmLogging> alarmRecords = null;
	  
    /**
     * True only when both service and intent are non-null, and it gates foreground handling,
     * rescheduling and the OS-level restart; when false, the instance performs exactly one cycle
     * and stops.
     */
    private boolean IsAService = false;
    
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs
	 * this object, and each rerun of the cycle executes on that thread. It is used only for
	 * delayed runnables and for clearing them.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

	/**
	 * Fields must be set before runUploadTask is called, because the cycle reads IsAService and
	 * the task later reads context and dbGardien.
	 */
	public UploadProcess(Context SourceContext, Service SourceService, Intent SourceIntent) {
		this.context = SourceContext;
		this.service = SourceService;
	    this.intent  = SourceIntent;
        
        // Both are required: for example, a caller passing a Service with a null Intent gets a
        // single cycle with no rescheduling.
        if ((service!=null) && (intent!=null)) {
        	this.IsAService = true;
        }
        
        runUploadTask(this.context);
   }
	
	/**
	 * Each step sits in its own try block, so a failure while resending notifications still lets
	 * the upload run. scheduleNewScanning is the last statement of the second block, so it runs
	 * only after the database setup, the query and the heartbeat have completed without throwing.
	 */
	private void runUploadTask(Context ctx) {
        if (IsAService) {
            // Repeated on every cycle for service instances, passing the upload service's intent
            // id and a label.
            GardienServicesUtils.handleForegroundProcess(this.service, ctx, Constants.ALARM_UPLOAD_SERVICE_INTENT_ID, "UploadProcess");
        }
    	// Try if there are pending unscanned notifications
    	try {
	        // The resend is attempted only when at least one pending notification is counted; any
	        // exception is swallowed so the upload still runs.
	        if ((ResendNotificationsUtils.countPendingNotifications(ctx) > 0)) {
	        	ResendNotificationsUtils.resendPendingNotifications(ctx);
	        }
    	} catch(Exception e) {
    	}
	       
        try {
	        // A fresh handler is created on every cycle rather than reused.
	        dbGardien = new GardienDBHandler(ctx);
			  	         
			scanRecords = dbGardien.getAllNoUploadedScanLoggingRecords();
			  	         
			// Run ASYNCTASK to save all new records in the cloud
			if (scanRecords!=null)
			{
				// Example: with zero unsent scan rows no task starts at all, so unsent alarm rows
				// are sent only during a cycle that also finds at least one unsent scan row.
				if (scanRecords.size()>0) {
		            // execute returns immediately; the heartbeat and the rescheduling below run
		            // while the upload continues on a background thread.
		            new AsyncTaskRunner().execute();	
				}	
			}	    

	        // Update Heartbeat
	        GardienServicesUtils.updateHeartBeat(ctx, UploadCloudService.class.getName());
	         
	        // Has no effect unless this instance was built as a service.
	        scheduleNewScanning(ctx);
			
    	} catch(Exception e) {
        }			 
    }
       
	/**
	 * Public, but it acts only for service instances. Inside this class it is called when posting
	 * the next cycle throws.
	 */
	public void restartServiceAtOSLevel(Context ctx) {
		if (IsAService) {
			GardienServicesUtils.restartOnlyGardienUploadProcesses(ctx);
		}
	}
	
	/**
	 * Clearing pending callbacks first keeps at most one rerun queued. The posted runnable calls
	 * runUploadTask, which calls this method again, forming a loop whose period is
	 * Constants.SCAN_WINDOW_FOR_SERVICE_CLOUD milliseconds.
	 */
	private void scheduleNewScanning(final Context ctx) {
        if (IsAService) {
    	   try {
    		    // Cancel all running handlers
    		    cancelHandlers();

    	        // ctx is captured by the runnable, which is why the parameter is final; the same
    	        // context is reused by every later cycle.
    	        mHandler.postDelayed(new Runnable() {
    	            public void run() {
    	            	// Reschedule Upload every 30 seconds
    	            	runUploadTask(ctx);	
    	            }
    	        }, Constants.SCAN_WINDOW_FOR_SERVICE_CLOUD);     
    	   } catch(Exception e) {
               // If cancelling or posting the rerun throws, the loop is handed over to the
               // OS-level restart of the upload processes.
               restartServiceAtOSLevel(ctx);
           }
		}
   }
	
   /**
    * Passing null to removeCallbacksAndMessages removes every callback and message queued on this
    * handler, not only the upload runnable.
    */
   private void cancelHandlers() {
	      try {
			// Cancel all temporary handlers
			if (mHandler!=null) {
			    mHandler.removeCallbacksAndMessages(null);			    	
			}    		        	    		   
	      } catch(Exception e) {
	        // Silently Catch
	      }
	}
   
   /**
    * An inner, non-static class, so it reads dbGardien, context and alarmRecords straight from the
    * enclosing instance. None of its String type parameters are used; no arguments are passed to
    * execute, and no progress or result handling is defined.
    */
   private class AsyncTaskRunner extends AsyncTask<String, String, String> {
    		         	    	
        /**
         * Scan rows are sent first, then alarm rows, each in its own request and acknowledged one
         * at a time. A row whose call fails simply keeps its unsent state, while the rows before
         * it stay marked.
         */
        @Override
        protected String doInBackground(String... params) {

           	// Used for every record in this run when the time zone name cannot be read.
           	String tz = Constants.NO_AVAILABLE_DATA_STRING;
            String responseCloud = "";
            
            // Try to get timeZone
            try {
    	        // false asks for the standard-time name even during daylight saving; for example,
    	        // a device set to America/New_York reports EST in summer as well.
    	        tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            } catch(Exception e) {
                tz = Constants.NO_AVAILABLE_DATA_STRING;
            }
            
            try {
	            // Read here, not from the field: the next cycle replaces the field while this loop
	            // runs, and tasks run one at a time, so rows sent by the one before are not read again.
	            List<TableScanLogging> scanRecords = dbGardien.getAllNoUploadedScanLoggingRecords();
	            if (scanRecords!=null) {
		            if (scanRecords.size()>0) {
		                for (int searchID = 0; searchID<scanRecords.size();searchID++) {
                             // Reset for every row so that an accepted reply for one row cannot
                             // mark the next row when its call fails.
                             responseCloud = "";
		                	 TableScanLogging scanLogging = scanRecords.get(searchID);
		                	 
		                	 // Scan rows never set param12, param15 to param19, param30, param31
		                	 // or param32, so those properties carry whatever the object holds by
		                	 // default.
		                	 InsertLogInCloud insertLog = new InsertLogInCloud();
		                	 // Both param1 and param4 receive the MAC exactly as stored; the alarm
		                	 // path strips the colons for param1, so AA:BB:CC:DD:EE:FF becomes
		                	 // AABBCCDDEEFF there.
		                	 insertLog.setParam1_GardienAppId(scanLogging.get_mac_address());
		                	 insertLog.setParam2_GardienReportedDateTime(scanLogging.get_creation_date());
		                	 insertLog.setParam3_GardienReportedTimeZone(tz);
		                	 insertLog.setParam4_GardienMAC(scanLogging.get_mac_address());
		                	 insertLog.setParam7_GardienFlag(scanLogging.get_flag());
			                 insertLog.setParam8_GardienHumidity(scanLogging.get_humidity());
			                 insertLog.setParam9_GardienTemperature(scanLogging.get_temperature());
			                 insertLog.setParam10_GardienBattery(scanLogging.get_battery());
			                 insertLog.setParam11_GardienSignalStrength(scanLogging.get_signal_strength());
			                 insertLog.setParam13_GardienScanFullPackage(scanLogging.get_scan_full_package());

			                 // The scan row's protocol status is converted to its int value; the
			                 // alarm path feeds the alarm's protocol step to the same conversion
			                 // instead.
			                 insertLog.setParam14_GardienReportStatus(ConversionFunctions.get_protocol_status_int_value(scanLogging.get_protocol_status()));
			                 
		                	 TableConfiguredDevices device;
		                	 
			            	 try {
			            	    // When no configured device matches the MAC, or the lookup throws,
			            	    // name and alias stay unset and the row is still sent.
			            	    device = dbGardien.getDeviceByMac(scanLogging.get_mac_address(), true);	
			            	    if (device!=null) {
			            	    	insertLog.setParam5_GardienName(device.get_name());
			            	    	insertLog.setParam6_GardienAliasName(device.get_name_alias());
			            	    }
			            	 } catch(Exception e) {
			            	 }
			            	 
			            	 TableSettings setting;
			            	 
			            	 try {
			            		// The same top settings row supplies the phone's own details for
			            		// every record, and it is read again for each row.
			            		setting = dbGardien.getTopSetting();
			            		if (setting!=null) {
			            		   insertLog.setParam20_DeviceName(setting.get_devicename());
			            		   insertLog.setParam21_DeviceModelNumber(setting.get_devicemodelnumber());
			            		   insertLog.setParam22_DeviceOSVersion(setting.get_deviceosversion());
			            		   insertLog.setParam23_DevicePhoneNumber(setting.get_devicephonenumber());
			            		   insertLog.setParam24_DeviceIMEI(setting.get_deviceimei());
			            		   insertLog.setParam25_DeviceSerialNumber(setting.get_deviceserialnumber());
			            		   insertLog.setParam26_DeviceNetworkOperator(setting.get_networkoperator());
			            		   insertLog.setParam27_DeviceIPAddress(setting.get_ip_address());
			            		}
			            	 } catch(Exception e) {
			            	 }     
			            	 
			            	 insertLog.setParam29_GardienAuthId("YOUR_AUTH_ID");
			            	 insertLog.setParam28_GardienUserAppId("0");

			            	 // Testers' records are flagged as test records
			                 if (EnvironmentUtils.ifAlphaOrBetaTester(insertLog.getParam23_DevicePhoneNumber())) {                             
	                             // The same phone-number check also picks the endpoint below, so a
	                             // record flagged as a test always goes to the test URL.
	                             insertLog.setParam33_IsATestRecord("Y");        	
	                         } else {
	                        	 insertLog.setParam33_IsATestRecord("N");        	 
	                         }
			                 
			                // call NOTIFY_CLOUD_SOAP
		 			        SoapSerializationEnvelope mSoapEnvelope = null;
		 			        SoapObject           mSoapObjectSend  = null;
		 			        SoapPrimitive        mSoapPrimitive   = null;
		 			        
	 			        	try {
				        		 // SOAP 1.1 envelope; the request element uses the namespace and
				        		 // method name from Constants.
				        		 mSoapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				        		 mSoapObjectSend = new SoapObject(Constants.GARDIEN_CLOUD_NAMESPACE, Constants.GARDIEN_CLOUD_METHOD_INSERT);
				        		 
				        		 // The service receives every value by its position name, param1
				        		 // to param33. Here name and alias are sent unchanged, whereas the
				        		 // alarm path passes them through
				        		 // Utils.removeOrReplaceSOAPProblematicCharacters first.
				        		 mSoapObjectSend.addProperty("param1", insertLog.getParam1_GardienAppId());
				        		 mSoapObjectSend.addProperty("param2", insertLog.getParam2_GardienReportedDateTime());
				        		 mSoapObjectSend.addProperty("param3", insertLog.getParam3_GardienReportedTimeZone());
				        		 mSoapObjectSend.addProperty("param4", insertLog.getParam4_GardienMAC());
				        		 mSoapObjectSend.addProperty("param5", insertLog.getParam5_GardienName());
				        		 mSoapObjectSend.addProperty("param6", insertLog.getParam6_GardienAliasName());
				        		 mSoapObjectSend.addProperty("param7", insertLog.getParam7_GardienFlag());
				        		 mSoapObjectSend.addProperty("param8", insertLog.getParam8_GardienHumidity());
				        		 mSoapObjectSend.addProperty("param9", insertLog.getParam9_GardienTemperature());
				        		 mSoapObjectSend.addProperty("param10", insertLog.getParam10_GardienBattery());
				        		 mSoapObjectSend.addProperty("param11", insertLog.getParam11_GardienSignalStrength());
				        		 mSoapObjectSend.addProperty("param12", insertLog.getParam12_GardienGPSLocation());
				        		 mSoapObjectSend.addProperty("param13", insertLog.getParam13_GardienScanFullPackage());
				        		 mSoapObjectSend.addProperty("param14", insertLog.getParam14_GardienReportStatus());
				        		 mSoapObjectSend.addProperty("param15", insertLog.getParam15_GardienAlarmMessage());
				        		 mSoapObjectSend.addProperty("param16", insertLog.getParam16_GardienAlarmStep());
				        		 mSoapObjectSend.addProperty("param17", insertLog.getParam17_GardienAlarmDismissedByUser());
				        		 mSoapObjectSend.addProperty("param18", insertLog.getParam18_GardienAlarmType());
				        		 mSoapObjectSend.addProperty("param19", insertLog.getParam19_GardienAlarmGPSLocation());
				        		 mSoapObjectSend.addProperty("param20", insertLog.getParam20_DeviceName());
				        		 mSoapObjectSend.addProperty("param21", insertLog.getParam21_DeviceModelNumber());
				        		 mSoapObjectSend.addProperty("param22", insertLog.getParam22_DeviceOSVersion());
				        		 mSoapObjectSend.addProperty("param23", insertLog.getParam23_DevicePhoneNumber());
				        		 mSoapObjectSend.addProperty("param24", insertLog.getParam24_DeviceIMEI());
				        		 mSoapObjectSend.addProperty("param25", insertLog.getParam25_DeviceSerialNumber());
				        		 mSoapObjectSend.addProperty("param26", insertLog.getParam26_DeviceNetworkOperator());
				        		 mSoapObjectSend.addProperty("param27", insertLog.getParam27_DeviceIPAddress());
				                 mSoapObjectSend.addProperty("param28", insertLog.getParam28_GardienUserAppId());
				                 mSoapObjectSend.addProperty("param29", insertLog.getParam29_GardienAuthId());
				                 mSoapObjectSend.addProperty("param30", insertLog.getParam30_ExtraAlarmInfo());                           
				                 mSoapObjectSend.addProperty("param31", insertLog.getParam31_UUID());
		                         mSoapObjectSend.addProperty("param32", insertLog.getParam32_AppVersion());
		 		        		 mSoapObjectSend.addProperty("param33", insertLog.getParam33_IsATestRecord());              	 
		 		        		 
				        		 // The request must be attached as bodyOut before the call, which
				        		 // serializes it.
				        		 mSoapEnvelope.bodyOut = mSoapObjectSend;
				        		 String LOGGING_SERVICE_URL;
				        		 
				        		 // Decide which URL to call
				        		 if (EnvironmentUtils.ifAlphaOrBetaTester(insertLog.getParam23_DevicePhoneNumber())) {
				        			 LOGGING_SERVICE_URL = "http://test.logging.example:8080/Gardien/services/InsertLog?wsdl";
				        		 } else {
				        			 LOGGING_SERVICE_URL = "https://logging.example:8443/Gardien/services/InsertLog?wsdl"; 
				        		 }  
	
				        		 // A new transport is built for each row; the call below blocks
				        		 // this background thread until a reply arrives or the call fails.
				        		 HttpTransportSE cloudTransport = new HttpTransportSE(LOGGING_SERVICE_URL);
						      	 
						      	 // An IOException is swallowed here so the reply check still runs;
						      	 // with no parsed reply, responseCloud stays empty and the row
						      	 // keeps its unsent state.
						      	 try {
						  	    	 cloudTransport.call("http://logging.webservice.app.mobile.gardien/insertLog", mSoapEnvelope);
						 	     } catch(IOException e) {
						 	     }
												
	 			        		  if (mSoapEnvelope.bodyIn!=null) {
	 			        			 // The first property of the reply body is read as a
	 			        			 // primitive; any cast or lookup failure lands in the
	 			        			 // surrounding catch and leaves responseCloud empty.
	 			        			 mSoapPrimitive = (SoapPrimitive)((SoapObject)mSoapEnvelope.bodyIn).getProperty(0);
		 			        		 responseCloud = mSoapPrimitive.toString();
	 			        		  }
	 			        	} catch(Exception e) {
	 			        	}
	 			        	
			                 // If the transmission was successful	 			        	
				             if (responseCloud.trim().equalsIgnoreCase(Constants.CLOUD_RESPONSE_SUCCESSFUL)) { 
				            	try {
				            		// The reply is trimmed and compared without regard to case, so
				            		// a reply with surrounding whitespace or a trailing newline
				            		// still counts as accepted.
				            		scanLogging.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_WAS_TRANSMITTED_TO_CLOUD));
				            		dbGardien.updateScanLogging(scanLogging);
				            	} catch(Exception e) {
				                }
				             }
				             
			                // A response of -1 also marks the record as transmitted
				             if (responseCloud.trim().equalsIgnoreCase(Constants.CLOUD_RESPONSE_ERROR_INVALID_INPUT_PARAMETERS)) { 
				            	try {
				            		// The two checks are independent. The alarm path tests only
				            		// the success code, so an alarm row answered with the
				            		// invalid-input code stays unsent.
				            		scanLogging.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_WAS_TRANSMITTED_TO_CLOUD));
				            		dbGardien.updateScanLogging(scanLogging);
				            	} catch(Exception e) {
				                }
				             }			                 
		                }
		            }
	            }        	
            } catch(Exception e) {
            }
            
            try {
            	// Placed outside the scan loop's try block, so a failure while sending scan rows
            	// still lets the alarm rows go out.
            	alarmRecords = dbGardien.getAllNoUploadedAlarmLogging();
            } catch(Exception e) {
            }
			
            try {
	            if (alarmRecords!=null) {
			            if (alarmRecords.size()>0) {
			                for (int searchID = 0; searchID<alarmRecords.size();searchID++) {
			                	// Reset for each alarm row for the same reason as in the scan
			                	// loop.
			                	responseCloud = "";
			                	
				                TableAlarmLogging  alarmLogging  = alarmRecords.get(searchID);
				                
				                InsertLogInCloud insertLog = new InsertLogInCloud();
				                
				                // Load ALARM specific variables
				                insertLog.setParam12_GardienGPSLocation("");
				                // Alarm-specific values come from the alarm row itself; the scan
				                // and device values are filled from the linked scan row below.
				                insertLog.setParam15_GardienAlarmMessage(alarmLogging.get_alarmmessage());
				                insertLog.setParam16_GardienAlarmStep(alarmLogging.get_protocolstep());
				                insertLog.setParam17_GardienAlarmDismissedByUser(alarmLogging.get_dismissedbyuser());
				                insertLog.setParam18_GardienAlarmType(alarmLogging.get_alarmtype());
				                insertLog.setParam19_GardienAlarmGPSLocation(alarmLogging.get_gps_location());
				                insertLog.setParam30_ExtraAlarmInfo(alarmLogging.get_alarminformation());
				                
				                // Load Scan Logging specific variables
				                TableScanLogging scanLogging = dbGardien.getScanLogById(alarmLogging.get_logging_id());
			                	 
				                // When the linked scan row is missing, params 1 to 11, 13, 14, 31
				                // and 32 stay unset, yet the alarm row is still sent.
				                if (scanLogging!=null) {	 
				                   // Colons are removed only for param1; param4 keeps the MAC as
				                   // stored.
				                   insertLog.setParam1_GardienAppId(scanLogging.get_mac_address().replace(":", ""));
			                       insertLog.setParam2_GardienReportedDateTime(scanLogging.get_creation_date());
			                       insertLog.setParam3_GardienReportedTimeZone(tz);
			                       insertLog.setParam4_GardienMAC(scanLogging.get_mac_address());
			                       insertLog.setParam7_GardienFlag(scanLogging.get_flag());
			                       insertLog.setParam8_GardienHumidity(scanLogging.get_humidity());
			                       insertLog.setParam9_GardienTemperature(scanLogging.get_temperature());
			                       insertLog.setParam10_GardienBattery(scanLogging.get_battery());
			                       insertLog.setParam11_GardienSignalStrength(scanLogging.get_signal_strength());
			                       insertLog.setParam13_GardienScanFullPackage(scanLogging.get_scan_full_package());
				                
			                       // The status sent for an alarm is derived from its protocol
			                       // step, not from the scan row's protocol status.
			                       insertLog.setParam14_GardienReportStatus(ConversionFunctions.get_protocol_status_int_value(alarmLogging.get_protocolstep()));
			            	 
			                       // UUID and app version are set only on this path and only when
			                       // the linked scan row was found.
			                       insertLog.setParam31_UUID(Constants.GARDIEN_UUID_DEFAULT_STRING);
			                       insertLog.setParam32_AppVersion(Utils.getAppVersion(context));
			
			            	       TableConfiguredDevices device;
			            	
			            	       try {
			            	    	   // Same lookup as in the scan path: a missing device or a
			            	    	   // thrown error leaves name and alias unset.
			            	    	   device = dbGardien.getDeviceByMac(scanLogging.get_mac_address(), true);	
			            	           if (device!=null) {
			            	               insertLog.setParam5_GardienName(device.get_name());
			            	               insertLog.setParam6_GardienAliasName(device.get_name_alias());
			            	           }
			            	       } catch(Exception e) {         	 
					         	       // Silently Ignore Error
					         	}
				                }
				            	 
				                TableSettings setting;
				            	 
			            	    try {
			            	    	// Read outside the scan-row check, so device details are sent
			            	    	// even when the linked scan row is missing.
			            	    	setting = dbGardien.getTopSetting();
			            	        if (setting!=null) {
			            	            insertLog.setParam20_DeviceName(setting.get_devicename());
			            	            insertLog.setParam21_DeviceModelNumber(setting.get_devicemodelnumber());
			            	            insertLog.setParam22_DeviceOSVersion(setting.get_deviceosversion());
			            	            insertLog.setParam23_DevicePhoneNumber(setting.get_devicephonenumber());
			            	            insertLog.setParam24_DeviceIMEI(setting.get_deviceimei());
			            	            insertLog.setParam25_DeviceSerialNumber(setting.get_deviceserialnumber());
			            	            insertLog.setParam26_DeviceNetworkOperator(setting.get_networkoperator());
			            	            insertLog.setParam27_DeviceIPAddress(setting.get_ip_address());
			            	        }
			            	    } catch(Exception e) {
			            	 	
				        	    }     
			            	 
			            	    insertLog.setParam29_GardienAuthId("YOUR_AUTH_ID");
			            	    insertLog.setParam28_GardienUserAppId("0");
			                    // Same rule as the scan path, written inline: Y for tester phone
			                    // numbers, otherwise N.
			                    insertLog.setParam33_IsATestRecord(EnvironmentUtils.ifAlphaOrBetaTester(insertLog.getParam23_DevicePhoneNumber()) ? "Y" : "N");
			                    
			                    // call NOTIFY_CLOUD_SOAP
			 			        SoapSerializationEnvelope mSoapEnvelope = null;
			 			        SoapObject           mSoapObjectSend  = null;
			 			        SoapPrimitive        mSoapPrimitive   = null;
			 			        
			 			        try {
							         mSoapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
							         mSoapObjectSend = new SoapObject(Constants.GARDIEN_CLOUD_NAMESPACE, Constants.GARDIEN_CLOUD_METHOD_INSERT);
							         
			        		         mSoapObjectSend.addProperty("param1", insertLog.getParam1_GardienAppId());
			        		         mSoapObjectSend.addProperty("param2", insertLog.getParam2_GardienReportedDateTime());
			        		         mSoapObjectSend.addProperty("param3", insertLog.getParam3_GardienReportedTimeZone());
			        		         mSoapObjectSend.addProperty("param4", insertLog.getParam4_GardienMAC());
			        		         // The values passed here may be unset when the scan row or
			        		         // the device was not found.
			        		         mSoapObjectSend.addProperty("param5", Utils.removeOrReplaceSOAPProblematicCharacters(insertLog.getParam5_GardienName())); // Could contain questionable characters
			        		         mSoapObjectSend.addProperty("param6", Utils.removeOrReplaceSOAPProblematicCharacters(insertLog.getParam6_GardienAliasName())); // Could contain questionable characters
			        		         mSoapObjectSend.addProperty("param7", insertLog.getParam7_GardienFlag());
			        		         mSoapObjectSend.addProperty("param8", insertLog.getParam8_GardienHumidity());
			        		         mSoapObjectSend.addProperty("param9", insertLog.getParam9_GardienTemperature());
			        		         mSoapObjectSend.addProperty("param10", insertLog.getParam10_GardienBattery());
			        		         mSoapObjectSend.addProperty("param11", insertLog.getParam11_GardienSignalStrength());
			        		         mSoapObjectSend.addProperty("param12", insertLog.getParam12_GardienGPSLocation());
			        		         mSoapObjectSend.addProperty("param13", insertLog.getParam13_GardienScanFullPackage());
			        		         mSoapObjectSend.addProperty("param14", insertLog.getParam14_GardienReportStatus());
			        		         mSoapObjectSend.addProperty("param15", insertLog.getParam15_GardienAlarmMessage());
			        		         mSoapObjectSend.addProperty("param16", insertLog.getParam16_GardienAlarmStep());
			        		         mSoapObjectSend.addProperty("param17", insertLog.getParam17_GardienAlarmDismissedByUser());
			        		         mSoapObjectSend.addProperty("param18", insertLog.getParam18_GardienAlarmType());
			        		         mSoapObjectSend.addProperty("param19", insertLog.getParam19_GardienAlarmGPSLocation());
			        		         mSoapObjectSend.addProperty("param20", insertLog.getParam20_DeviceName());
			        		         mSoapObjectSend.addProperty("param21", insertLog.getParam21_DeviceModelNumber());
			        		         mSoapObjectSend.addProperty("param22", insertLog.getParam22_DeviceOSVersion());
			        		         mSoapObjectSend.addProperty("param23", insertLog.getParam23_DevicePhoneNumber());
			        		         mSoapObjectSend.addProperty("param24", insertLog.getParam24_DeviceIMEI());
			        		         mSoapObjectSend.addProperty("param25", insertLog.getParam25_DeviceSerialNumber());
			        		         mSoapObjectSend.addProperty("param26", insertLog.getParam26_DeviceNetworkOperator());
			        		         mSoapObjectSend.addProperty("param27", insertLog.getParam27_DeviceIPAddress());
			                         mSoapObjectSend.addProperty("param28", insertLog.getParam28_GardienUserAppId());
			                         mSoapObjectSend.addProperty("param29", insertLog.getParam29_GardienAuthId());
			                         mSoapObjectSend.addProperty("param30", insertLog.getParam30_ExtraAlarmInfo());
			                         mSoapObjectSend.addProperty("param31", insertLog.getParam31_UUID());               
			                         
	 		        		         mSoapObjectSend.addProperty("param32", insertLog.getParam32_AppVersion());                	 
	 		        		         mSoapObjectSend.addProperty("param33", insertLog.getParam33_IsATestRecord());
			        		
						             mSoapEnvelope.bodyOut = mSoapObjectSend;									             
					 
					 		         // Same endpoint rule as the scan path, keyed on the settings
					 		         // phone number.
					 		         String LOGGING_SERVICE_URL = "";
					 		        								 
					 		         // Select which Environment to use
					 		         if (EnvironmentUtils.ifAlphaOrBetaTester(insertLog.getParam23_DevicePhoneNumber())) {
					 		        	 LOGGING_SERVICE_URL = "http://test.logging.example:8080/Gardien/services/InsertLog?wsdl";
					 		         } else {
					 		        	 LOGGING_SERVICE_URL = "https://logging.example:8443/Gardien/services/InsertLog?wsdl"; 
					 		         }  
					 		        
							         HttpTransportSE cloudTransport = new HttpTransportSE(LOGGING_SERVICE_URL);
									     				
									   try {
									    	   // Blocks until the reply arrives; an IOException is
									    	   // swallowed, leaving responseCloud empty so the row
									    	   // stays unsent.
									    	   cloudTransport.call("http://logging.webservice.app.mobile.gardien/insertLog", mSoapEnvelope);
								 	      } catch(IOException e) {
									      }
												 		        								
								   if (mSoapEnvelope.bodyIn!=null) {
                                        // Same reply parsing as the scan path; a body that is not
                                        // a SoapObject holding a primitive ends in the outer
                                        // catch.
                                        mSoapPrimitive = (SoapPrimitive)((SoapObject)mSoapEnvelope.bodyIn).getProperty(0);
                                        responseCloud = mSoapPrimitive.toString();
								   }
			 			        } catch(Exception e) {
			 			        }
									              	 
			            	    // If the transmission was successful	 			        	
			            	    if (responseCloud.trim().equalsIgnoreCase(Constants.CLOUD_RESPONSE_SUCCESSFUL)) { 
			            	       try {
			            	          // Only the success code marks an alarm row; the row is
			            	          // updated through updateAlarmLogging, and any error there is
			            	          // swallowed.
			            	          alarmLogging.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_WAS_TRANSMITTED_TO_CLOUD));
			            	          dbGardien.updateAlarmLogging(alarmLogging);					        		 
			            	       } catch(Exception e) {
			            	       } 
			            	    }				              	 
			                }
			            }
	            }        	
            } catch(Exception e) {
            }
            
            // The constant result is always returned; since no completion handler is defined,
            // nothing reads it.
            return "Y";
        }
    }   
   
}
