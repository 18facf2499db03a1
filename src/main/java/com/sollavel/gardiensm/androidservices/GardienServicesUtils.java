/*
 * Schedules, cancels and restarts the app's periodic background work, and records per-service
 * heartbeats in the system health table that HealthCheckProcess reads. Four areas (BLE scan, alarm
 * protocol, upload and sensors) and the health check each have stop, start and restart helpers. A
 * restart stops the area, sleeps 500 ms and then starts it again. Most work is driven by repeating
 * AlarmManager broadcasts to receiver classes, each keyed by a request-code constant. Cancelling
 * only works if the same request code and receiver class are rebuilt. On Android O and later,
 * scanning uses a PendingIntent BLE scan delivered to BLEScanReceiver, and the alarm is only a
 * fallback. Exceptions are caught inside each method, so callers never receive them.
 */
package com.sollavel.gardiensm.androidservices;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sollavel.gardiensm.alarms.BLEScanReceiver;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableSystemHealth;
import com.sollavel.gardiensm.receivers.AlarmProtocolAlarmReceiver;
import com.sollavel.gardiensm.receivers.HealthCheckAlarmReceiver;
import com.sollavel.gardiensm.receivers.ScanDevicesAlarmReceiver;
import com.sollavel.gardiensm.receivers.SensorsAlarmReceiver;
import com.sollavel.gardiensm.receivers.UploadAlarmReceiver;
import com.sollavel.gardiensm.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This is an utility class that provides a quick and safe way to restart all android sub processes
 */
public class GardienServicesUtils {

    private static final String TAG = "GardienServicesUtils";
    /**
     * This is the base pause between a stop and the following start. restartAllGardienProcesses
     * also waits five times this value, 2500 ms, after restarting the scan.
     */
    private static final long sleepWaitTimeMilis = 500;  //half second

    /**
     * Restarts scan, alarm protocol, upload and sensors in that order, each in its own try so a
     * failure does not block the later ones. The calling thread is blocked for about 4.5 s: four
     * 500 ms stop pauses plus the 2500 ms wait. The health check alarm is not touched.
     */
    public static void restartAllGardienProcesses(Context ctx) {
        //Restart scanning then wait before restarting the rest
        try {
            restartOnlyGardienScanProcesses(ctx);
            Thread.sleep(sleepWaitTimeMilis*5);
        } catch (Exception ignored) {}

        try {
            restartOnlyGardienAlarmProcesses(ctx);
        } catch (Exception ignored) {}

        try {
            restartOnlyGardienUploadProcesses(ctx);
        } catch (Exception ignored) {}

        try {
            restartOnlyGardienSensorsProcesses(ctx);
        } catch (Exception ignored) {}
    }

    /**
     * Stops the same four areas without any pauses. The health check alarm keeps running and must
     * be cancelled with stopApplicationHealthCheckAlarm.
     */
    public static void stopAllGardienProcesses(Context ctx){
        try {
            stopOnlyGardienScanServicesOrAlarm(ctx);
        } catch (Exception ignored) {
        }

        try {
            stopOnlyGardienAlarmServicesOrAlarm(ctx);
        } catch (Exception ignored) {
        }

        try {
            stopOnlyGardienUploadServiceOrAlarm(ctx);
        } catch (Exception ignored) {
        }

        try {
            stopOnlyGardienSensorsServicesOrAlarm(ctx);
        } catch (Exception ignored) {
        }
    }


    /** The following are application health check alarm calls **/
    public static void restartOnlyGardienApplicationHealthCheck(Context ctx) {
        // The start below runs in its own try, so the alarm is rescheduled even if the cancel or
        // the sleep threw.
        try {
            stopApplicationHealthCheckAlarm(ctx);
            Thread.sleep(sleepWaitTimeMilis);
        } catch (Exception ignored) {}

        try {
            startApplicationHealthCheckAlarm(ctx);
        } catch (Exception ignored) {}
    }

    public static void startApplicationHealthCheckAlarm(Context ctx) {
        try{
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME counts from boot and does not wake a sleeping device. The start
            // constant is an instant since boot, not a delay, so on a device already up longer
            // than that the first broadcast fires at once. After that it repeats every
            // HEALTH_CHECK_REPEATING_TIMEFRAME ms, inexactly from API 19 on.
            alarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                    Constants.HEALTH_CHECK_START_TIME_AFTER_BOOT,
                    Constants.HEALTH_CHECK_REPEATING_TIMEFRAME,
                    PendingIntent.getBroadcast(
                            ctx, Constants.ALARM_HEALTHCHECK_INTENT_ID,
                            new Intent(ctx, HealthCheckAlarmReceiver.class), 0));

        }catch (Exception ignored){}
    }

    public static void stopApplicationHealthCheckAlarm(Context ctx){
        try{
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // The cancel only matches a PendingIntent equal to the scheduled one: the same
            // ALARM_HEALTHCHECK_INTENT_ID request code and the same receiver component. Changing
            // either one here but not in startApplicationHealthCheckAlarm leaves the alarm
            // running.
            alarmManager.cancel(PendingIntent.getBroadcast(
                    ctx, Constants.ALARM_HEALTHCHECK_INTENT_ID,
                    new Intent(ctx, HealthCheckAlarmReceiver.class), 0));

        }catch (Exception ignored){}
    }




    /** The following are scanning app manager processes **/
    public static synchronized void restartOnlyGardienScanProcesses(Context ctx) {
       // This method is static synchronized, so it shares the class lock with the other
       // synchronized start and restart methods. The 500 ms sleep is held under that lock, and any
       // concurrent caller waits for it.
       try {
           stopOnlyGardienScanServicesOrAlarm(ctx);
           Thread.sleep(sleepWaitTimeMilis);
       } catch (Exception ignored) {}

        try {
            startOnlyGardienScanServicesOrAlarm(ctx);
        } catch (Exception ignored) {}
    }

    /**
     * Stops the service path, the PendingIntent scan and the alarm path, because any one may be
     * what is currently running.
     */
    public static void stopOnlyGardienScanServicesOrAlarm(Context ctx){
        try {
            Intent intent = new Intent(ctx, ScanDevicesService.class);
            // stopService returns false when the service is not running, so this step is harmless
            // when the alarm or PendingIntent path is the active one.
            ctx.stopService(intent);
        } catch (Exception ignored) {}

        try {
            // The same PendingIntent as startOnlyGardienScanServicesOrAlarm: request code 0 and
            // BLEScanReceiver (extras do not count).
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // A missing adapter or disabled Bluetooth makes this chain throw, since
                // getBluetoothLeScanner returns null when Bluetooth is off. The exception is
                // caught and the alarm cancel below still runs.
                BluetoothManager mBluetoothManager = (BluetoothManager)
                        ctx.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothManager.getAdapter().getBluetoothLeScanner().stopScan(
                        PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, BLEScanReceiver.class), 0));
            }
        } catch (Exception ignored) {}

        //Just stop alarms that might be running if any
        try {
            // Cancels the repeating scan alarm used below O and as the O+ fallback.
            stopOnlyGardienAlarm(ctx, ScanDevicesAlarmReceiver.class, Constants.ALARM_SCAN_ALARM_INTENT_ID);
        }catch (Exception ignored){}
    }

    public static synchronized void startOnlyGardienScanServicesOrAlarm(Context ctx) {
        // Stays true unless the O+ PendingIntent scan is registered without throwing. The
        // repeating alarm therefore covers older versions and any Bluetooth failure.
        boolean startManualAlarm = true;

        try {
            //schedule a periodical scan
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // Scan results arrive as broadcasts to BLEScanReceiver rather than through an
                // in-process callback, so delivery does not need this process to be running.
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();

                List<ScanFilter> blefilters = getScanFilters(ctx);

                BluetoothManager mBluetoothManager = (BluetoothManager)
                        ctx.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

                BluetoothAdapter bluetoothAdapter = mBluetoothManager.getAdapter();

                Intent intent = new Intent(ctx, BLEScanReceiver.class);
                intent.putExtra("o-scan", true);
                // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its
                // extras with the "o-scan" flag.
                PendingIntent scanIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                bluetoothAdapter.getBluetoothLeScanner().startScan(blefilters, scanSettings,scanIntent);

                startManualAlarm = false;
            }

        } catch (Exception ignored) {}

        try{
            // For example, on API 25, or on API 26 with Bluetooth off (the null scanner's
            // exception is caught), startManualAlarm stays true and the scan alarm is scheduled
            // instead.
            if(startManualAlarm) {
                startOnlyGardienAlarm(
                        ctx, ScanDevicesAlarmReceiver.class,
                        Constants.ALARM_SCAN_ALARM_INTENT_ID,
                        Constants.SCAN_DEVICES_AlARM_START_TIME_AFTER_BOOT,
                        Constants.SCAN_DEVICES_AlARM_REPEATING_TIMEFRAME);
            }
        }catch (Exception ignored){}
    }

    /**
     * Builds one name filter per non-null entry of GARDIEN_VALID_BLE_NAMES and one address filter
     * per non-null monitored MAC. The scanner reports a device that matches any single filter, so
     * two names and three MACs give five filters. Below O the list is empty. If an exception
     * occurs partway, the filters built so far are returned.
     */
    private static List<ScanFilter> getScanFilters(Context ctx){
        List<ScanFilter> result = new ArrayList<>();
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                for(int i=0; i<Constants.GARDIEN_VALID_BLE_NAMES.length; i++) {
                    ScanFilter.Builder filterItem = new ScanFilter.Builder();
                    if(Constants.GARDIEN_VALID_BLE_NAMES[i]!=null){
                        filterItem.setDeviceName(Constants.GARDIEN_VALID_BLE_NAMES[i]);
                        result.add(filterItem.build());
                    }
                }

                ArrayList<String> listMacsToCheck = Utils.createListMACsToMonitor(ctx);
                for(int j=0; j<listMacsToCheck.size(); j++) {
                    ScanFilter.Builder filterItem = new ScanFilter.Builder();
                    if(listMacsToCheck.get(j)!=null) {
                        // setDeviceAddress rejects a malformed MAC with IllegalArgumentException,
                        // which ends both loops. The filters built before that point are still
                        // returned.
                        filterItem.setDeviceAddress(listMacsToCheck.get(j));
                        result.add(filterItem.build());
                    }
                }
            }
        }catch (Exception ignored){}

        return result;
    }





    /** The following are alarm service app manager processes **/
    public static synchronized void restartOnlyGardienAlarmProcesses(Context ctx) {
        try {
            stopOnlyGardienAlarmServicesOrAlarm(ctx);
            Thread.sleep(sleepWaitTimeMilis);
        } catch (Exception ignored) {}

        try {
            startOnlyGardienAlarmProtocolServicesOrAlarm(ctx);
        } catch (Exception ignored) {}
    }

    public static void stopOnlyGardienAlarmServicesOrAlarm(Context ctx) {
        try {
            //Stop the service if any
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { } //No stopping as alarm will not start again
            else{
                Intent intent = new Intent(ctx, AlarmProtocolService.class);
                ctx.stopService(intent);
            }
        } catch (Exception ignored) {}

        //Just stop any alarm running in O
        try {
             stopOnlyGardienAlarm(ctx, AlarmProtocolAlarmReceiver.class, Constants.ALARM_PROTOCOL_ALARM_INTENT_ID);
        }catch (Exception ignored){}
    }

    /**
     * There is no try here because startOnlyGardienAlarm catches its own exceptions. This area has
     * no service path to start, only the repeating AlarmProtocolAlarmReceiver broadcast.
     */
    public static synchronized void startOnlyGardienAlarmProtocolServicesOrAlarm(Context ctx) {
        //Just using alarm
        startOnlyGardienAlarm(
                ctx, AlarmProtocolAlarmReceiver.class,
                Constants.ALARM_PROTOCOL_ALARM_INTENT_ID,
                Constants.ALARM_PROTOCOL_AlARM_START_TIME_AFTER_BOOT,
                Constants.ALARM_PROTOCOL_AlARM_REPEATING_TIMEFRAME);
    }




    /** The following are upload process app manager processes **/
    public static synchronized void restartOnlyGardienUploadProcesses(Context ctx) {
        try {
            stopOnlyGardienUploadServiceOrAlarm(ctx);
            Thread.sleep(sleepWaitTimeMilis);
        } catch (Exception ignored) {}

        try {
            startOnlyGardienUploadServicesOrAlarm(ctx);
        } catch (Exception ignored) {}
    }

    /**
     * Unlike the scan, alarm and sensors stop methods, this one is synchronized. It stops
     * UploadCloudService and then cancels the alarm keyed by ALARM_UPLOAD_ALARM_INTENT_ID.
     */
    public static synchronized void stopOnlyGardienUploadServiceOrAlarm(Context ctx) {
        try {
            Intent intent = new Intent(ctx, UploadCloudService.class);
            ctx.stopService(intent);
        } catch (Exception ignored) {
        }

        //Just stop any alarm still running in O
        try {
            stopOnlyGardienAlarm(ctx, UploadAlarmReceiver.class, Constants.ALARM_UPLOAD_ALARM_INTENT_ID);
        }catch (Exception ignored){}
    }

    /**
     * Only the repeating UploadAlarmReceiver broadcast is scheduled. Start timing follows the same
     * since-boot rule as startOnlyGardienAlarm.
     */
    public static synchronized void startOnlyGardienUploadServicesOrAlarm(Context ctx) {
        //Just using alarm
        startOnlyGardienAlarm(
                ctx, UploadAlarmReceiver.class,
                Constants.ALARM_UPLOAD_ALARM_INTENT_ID,
                Constants.UPLOAD_AlARM_START_TIME_AFTER_BOOT,
                Constants.UPLOAD_AlARM_REPEATING_TIMEFRAME);
    }



    /** The following are sensors process app manager processes **/
    public static synchronized void restartOnlyGardienSensorsProcesses(Context ctx) {
        try {
            stopOnlyGardienSensorsServicesOrAlarm(ctx);
            Thread.sleep(sleepWaitTimeMilis);
        } catch (Exception ignored) {}

        try {
            startOnlyGardienSensorsServicesOrAlarm(ctx);
        } catch (Exception ignored) {}
    }

    public static void stopOnlyGardienSensorsServicesOrAlarm(Context ctx){
        try {
            //Stop the service if any
            Intent intent = new Intent(ctx, SensorsService.class);
            // Stops SensorsService if it is running, then the sensor alarm is cancelled regardless
            // of the outcome.
            ctx.stopService(intent);
        } catch (Exception ignored) {}

        //Just stop any alarm running in O
        try {
            stopOnlyGardienAlarm(ctx, SensorsAlarmReceiver.class, Constants.ALARM_SENSOR_ALARM_INTENT_ID);
        }catch (Exception ignored){}
    }

    /**
     * Only the repeating SensorsAlarmReceiver broadcast is scheduled, keyed by
     * ALARM_SENSOR_ALARM_INTENT_ID.
     */
    public static synchronized void startOnlyGardienSensorsServicesOrAlarm(Context ctx) {
        //Just using alarm
        startOnlyGardienAlarm(
                ctx, SensorsAlarmReceiver.class,
                Constants.ALARM_SENSOR_ALARM_INTENT_ID,
                Constants.SENSORS_AlARM_START_TIME_AFTER_BOOT,
                Constants.SENSORS_AlARM_REPEATING_TIMEFRAME);
    }


    //Heartbeat management
    public static void updateHeartBeat(Context ctx, String sProcessName) {
        try {
            // Locale.US keeps the formatted digits and symbols the same on every device locale, so
            // the date strings stored in the database stay in one format.
            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            Date date = new Date();

            GardienDBHandler gDBHandler = new GardienDBHandler(ctx);
            TableSystemHealth tableSystemhealth = new TableSystemHealth();
            // The lookup uses the exact string passed in. Callers must pass the fully qualified
            // class name from Class.getName(), because the branches below compare against it
            // case-insensitively.
            tableSystemhealth = gDBHandler.getSystemHealthRecord(sProcessName);

            // For an existing record, the update date and active flag are refreshed. For the four
            // known services, the threshold is reset to that service's constant whatever value was
            // stored. Any other name keeps its stored threshold.
            if(tableSystemhealth != null){   //existing
                tableSystemhealth.set_update_date(dateFormat.format(date).toString());
                tableSystemhealth.set_servicename(sProcessName);
                tableSystemhealth.set_active(String.valueOf(Constants.GARDIEN_IS_ACTIVE));

                if(sProcessName.equalsIgnoreCase(ScanDevicesService.class.getName())){
                    if(tableSystemhealth.get_thresholdtime()<Constants.HEALTH_CHECK_SCAN_SERVICE_THRESHOLD) {}
                    else if(tableSystemhealth.get_thresholdtime()==Constants.HEALTH_CHECK_SCAN_SERVICE_THRESHOLD){}
                    else{}
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_SCAN_SERVICE_THRESHOLD);
                }

                if(sProcessName.equalsIgnoreCase(AlarmProtocolService.class.getName())){
                    if(tableSystemhealth.get_thresholdtime()<Constants.HEALTH_CHECK_ALARM_SERVICE_THRESHOLD) {}
                    else if(tableSystemhealth.get_thresholdtime()==Constants.HEALTH_CHECK_ALARM_SERVICE_THRESHOLD){}
                    else{}
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_ALARM_SERVICE_THRESHOLD);
                }

                if(sProcessName.equalsIgnoreCase(UploadCloudService.class.getName())){
                    if(tableSystemhealth.get_thresholdtime()<Constants.HEALTH_CHECK_CLOUD_SERVICE_THRESHOLD) {}
                    else if(tableSystemhealth.get_thresholdtime()==Constants.HEALTH_CHECK_CLOUD_SERVICE_THRESHOLD){}
                    else{}
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_CLOUD_SERVICE_THRESHOLD);
                }

                if(sProcessName.equalsIgnoreCase(SensorsService.class.getName())){
                    if(tableSystemhealth.get_thresholdtime()<Constants.HEALTH_CHECK_SENSORS_SERVICE_THRESHOLD) {}
                    else if(tableSystemhealth.get_thresholdtime()==Constants.HEALTH_CHECK_SENSORS_SERVICE_THRESHOLD){}
                    else{}
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_SENSORS_SERVICE_THRESHOLD);
                }


                // The record's servicename is the key written back. The same name was just set
                // above, so the row found by getSystemHealthRecord is the one updated.
                gDBHandler.updateSystemHealth(tableSystemhealth);
            }else{  //need to create a new one. if not health check
                // No record exists yet, so one is inserted only for the four known service names.
                // Any other name, including HealthCheckAlarmReceiver's, is never inserted, so the
                // health check heartbeat is only kept if its row already exists.
                tableSystemhealth = new TableSystemHealth();
                tableSystemhealth.set_servicename(sProcessName);
                tableSystemhealth.set_active(String.valueOf(Constants.GARDIEN_IS_ACTIVE));
                tableSystemhealth.set_creation_date(dateFormat.format(date).toString());
                boolean bCreateNewInstance = false;

                if(sProcessName.equalsIgnoreCase(ScanDevicesService.class.getName())){
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_SCAN_SERVICE_THRESHOLD);
                    bCreateNewInstance = true;
                }

                if(sProcessName.equalsIgnoreCase(AlarmProtocolService.class.getName())){
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_ALARM_SERVICE_THRESHOLD);
                    bCreateNewInstance = true;
                }

                if(sProcessName.equalsIgnoreCase(UploadCloudService.class.getName())){
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_CLOUD_SERVICE_THRESHOLD);
                    bCreateNewInstance = true;
                }

                if(sProcessName.equalsIgnoreCase(SensorsService.class.getName())){
                    tableSystemhealth.set_thresholdtime(Constants.HEALTH_CHECK_SENSORS_SERVICE_THRESHOLD);
                    bCreateNewInstance = true;
                }

                tableSystemhealth.set_update_date(dateFormat.format(date).toString());
                if(!sProcessName.equalsIgnoreCase(HealthCheckAlarmReceiver.class.getName()) &&
                        bCreateNewInstance){  //do not auto create alarm receiver
                    gDBHandler.addSystemHealth(tableSystemhealth);
                }
            }
        }catch(Exception ignored){}
    }

    //Generic process of alarm  start and stop
    public static void stopOnlyGardienAlarm(Context ctx,  Class<?> cls, int requestCode){
        try{
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // The cancel matches on request code and receiver class, and extras are ignored, so it
            // pairs with startOnlyGardienAlarm called with the same two values.
            alarmManager.cancel(PendingIntent.getBroadcast(ctx, requestCode, new Intent(ctx, cls), 0));
        }catch (Exception ignored) {}
    }

    public static synchronized void startOnlyGardienAlarm(Context ctx, Class<?> cls, int requestCode,
                                                          long initiAlarmTime, long scheduleAlarmTime){
        try{
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // setRepeating replaces any alarm with an equal PendingIntent, so calling start twice
            // still leaves one alarm. initiAlarmTime is an instant since boot: a value of 60000 on
            // a device up for an hour fires immediately, then every scheduleAlarmTime ms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    initiAlarmTime, scheduleAlarmTime,
                    PendingIntent.getBroadcast(ctx, requestCode, new Intent(ctx, cls), 0));
        }catch(Exception ignored) {}
    }


    //Generic handle Foreground Process
    public static void handleForegroundProcess(Service service, Context ctx, int notificationType,
                                               String sTitle) {
    }
}
