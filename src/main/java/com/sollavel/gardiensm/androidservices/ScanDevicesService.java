package com.sollavel.gardiensm.androidservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.utils.Utils;

import java.util.ArrayList;

/**
 * ScanDevicesService is the android service that starts a BLE scan process over the
 * list of MACs to monitor.
 */
public class ScanDevicesService extends Service {
    private static final String TAG = "ScanDevicesService";
    /**
     * onUnbind returns this value; true asks the system to call onRebind when clients bind again.
     */
    boolean mAllowRebind = true; //Indicate that on rebind should be called
    private ArrayList<String> listMACToMonitor = null;
    private boolean healthUpdateCompleted = false;
    private ScanProcess scanProcess = null;

    public ScanDevicesService() {}

    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service
        return null;
    }

    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();
        GardienServicesUtils.handleForegroundProcess(this, this.getApplicationContext(),
                Constants.ALARM_SCAN_SERVICE_INTENT_ID, TAG);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return mAllowRebind;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
       // The service is no longer used and is being destroyed
        if (scanProcess != null)
            scanProcess.stopScanProcess();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        healthUpdateCompleted = false;
        // Every start reloads the MAC list and resets the heartbeat flag, so the first scan result
        // of each new ScanProcess writes a heartbeat. A sticky restart can pass a null intent, and
        // ScanProcess then schedules a restart instead of scanning.
        listMACToMonitor = Utils.createListMACsToMonitor(this.getApplicationContext());
        scanProcess = new ScanProcess(listMACToMonitor, healthUpdateCompleted, this.getApplicationContext(), this, intent);

        return START_STICKY;
    }
}
