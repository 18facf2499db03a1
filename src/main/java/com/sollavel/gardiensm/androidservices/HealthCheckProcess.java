/*
 * Inspects the heartbeat rows of the background services and then stamps its own heartbeat. All of
 * the work runs synchronously inside the constructor. Every row from getAllSystemHealth(true) is
 * read. For the scan service (only while BLE is active) and for the alarm protocol service, the
 * current time is compared with the row's update date plus its threshold. Finally
 * GardienServicesUtils.updateHeartBeat is called under HealthCheckAlarmReceiver's class name.
 */
package com.sollavel.gardiensm.androidservices;

import android.content.Context;

import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSystemHealth;
import com.sollavel.gardiensm.receivers.HealthCheckAlarmReceiver;
import com.sollavel.gardiensm.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This process checks the heartbeat records of the Gardien android services and processes
 * and then updates the heartbeat of the health check itself.
 */
public class HealthCheckProcess {

    private static final String TAG = "HealthCheckProcess";
    private Context ctx;

    public HealthCheckProcess(Context ctx){
        this.ctx = ctx;
        // The check runs with database access on whichever thread constructs this object.
        healthCheckProcess(ctx);
    }

    private void healthCheckProcess(Context ctx){
        try{
            Date date = new Date();

            //Connecting to DB to check all other android system services and Android dependant classes alarm
            GardienDBHandler db = new GardienDBHandler(ctx);
            List<TableSystemHealth> list = db.getAllSystemHealth(true);
            boolean bleActive = Utils.isBLEActive(ctx);
            for(int i=0; i<list.size(); i++){
               if(list.get(i)!=null){
                   // The stored date string is parsed by the Date(String) constructor. A string
                   // that constructor rejects throws IllegalArgumentException, which ends the loop
                   // in the catch and skips the health check's own heartbeat too.
                   Date oldDate = new Date(list.get(i).get_update_date());
                   //Stale services are only detected here, no restart is issued
                   if(bleActive && list.get(i).get_servicename().equalsIgnoreCase(ScanDevicesService.class.getName())){
                       // For example, with an update at 10:00:00 and a threshold of 600000 ms, the
                       // service counts as stale once the current time passes 10:10:00.
                       if (date.getTime() > (oldDate.getTime() + list.get(i).get_thresholdtime())) {
                           if(list.get(i).get_servicename().equalsIgnoreCase(ScanDevicesService.class.getName())){
                           }
                       }
                   }

                   if(list.get(i).get_servicename().equalsIgnoreCase(AlarmProtocolService.class.getName())){
                       if(date.getTime() > (oldDate.getTime() + list.get(i).get_thresholdtime())){
                           if(list.get(i).get_servicename().equalsIgnoreCase(AlarmProtocolService.class.getName())){
                           }
                       }
                   }

                   if(list.get(i).get_servicename().equalsIgnoreCase(UploadCloudService.class.getName())) {
                   }

                   if(list.get(i).get_servicename().equalsIgnoreCase(SensorsService.class.getName())) {
                   }

                   if(list.get(i).get_servicename().equalsIgnoreCase(
                           HealthCheckAlarmReceiver.class.getName())) {
                   }
               }
            }

            //Update Heartbeat for Health Check
            GardienServicesUtils.updateHeartBeat(ctx, HealthCheckAlarmReceiver.class.getName());

        }catch(Exception ignored){}
    }

    /**
     * Writes one scan-log row tagged with GARDIEN_ALARM_SERVICE_NOHEARTBEAT_PROTOCOL_MAC, holding
     * the process or service name and the current time in the database date format. The other
     * fields are fixed values.
     */
    private void reportRestartByHeartBeat(Context ctx, String sProcessOrServiceName){
        try{
            GardienDBHandler gardienDB = new GardienDBHandler(ctx);
            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);

            TableScanLogging log = new TableScanLogging(Constants.GARDIEN_ALARM_SERVICE_NOHEARTBEAT_PROTOCOL_MAC,
                    "0","0","0","0", 0, 1,
                    sProcessOrServiceName,dateFormat.format(date).toString(), "", "0", "0");
            gardienDB.addScanLog(log);
        }catch (Exception ignored){}
    }
}
