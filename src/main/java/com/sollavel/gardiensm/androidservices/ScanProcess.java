package com.sollavel.gardiensm.androidservices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.bluetooth.BluetoothScanInfo;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.permissions.PermissionUtils;
import com.sollavel.gardiensm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs one BLE scan cycle from its constructor: scan for 2.5 s, then, only when started by a
 * service with a non-null intent, start the next scan 10 s after this one started. The cycle
 * continues while Utils.isBABYINorCableOut or Utils.isBLEActive holds.
 */
public class ScanProcess {

    private static final String TAG = "ScanProcess";
    private ArrayList<String> listMACToMonitor = null;
    private Context ctx = null;
    private boolean healthUpdateCompleted = false;
    private Service service = null;
    private Intent intent = null;
    boolean isSetPersistentNotification = false;
    private String sBatt = "";
    private String sHumi = "";
    private String sTemp = "";
    private String sFlag = "";
    private HashMap<BluetoothDevice, BluetoothScanInfo> scanMapInfo = new HashMap<>();
    private BluetoothAdapter bluetoothAdapter = null;
    private boolean mScanning = false;
    private boolean IsAService = false;

    public ScanProcess(ArrayList<String> listMACToMonitor, boolean healthUpdateCompleted,
                       Context ctx, Service service, Intent intent){

        this.listMACToMonitor = listMACToMonitor;
        this.healthUpdateCompleted = healthUpdateCompleted;
        this.ctx = ctx;
        this.service = service;
        this.intent = intent;  //null will force full service restart as service is stopped

        // IsAService needs a service. Without it, no follow-up scan and no restart are ever
        // scheduled. A service with a null intent gets the restart, not the scan.
        if(service!=null)
            IsAService = true;

        //Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        BluetoothManager mBluetoothManager = (BluetoothManager)
                ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth. Later use of the adapter then
        // throws, and scanDeviceProcess shows the generic error toast.
        bluetoothAdapter = mBluetoothManager.getAdapter();

        //Start Scanning
        scanDeviceProcess(ctx, service, intent);
    }


    private synchronized void scanDeviceProcess(Context ctx, Service service, Intent intent){

        // Permission check failures are ignored, and scanning is still attempted.
        try {
            PermissionUtils.checkBLEPermissionsForNewAPIS(ctx, TAG);
            PermissionUtils.checkSMSPermissionsForNewAPIS(ctx, TAG);
        } catch (Exception ignored) {
        }

        try {
            // If Bluetooth is supported but switched off, nothing is scheduled, and scanning stays
            // stopped until the service is started again.
            if(intent!=null) {
                if(Utils.checkDeviceHasBluetoothCompatibility(ctx)) {
                    if (bluetoothAdapter.isEnabled()) {
                        //Start scanning
                        scanBLEDevices(ctx, true);
                    }
                }else{
                    Toast.makeText(ctx, R.string.error_bluetooth_not_supported, Toast.LENGTH_LONG).show();
                }
            }else {
                //Service has crashed ...restart service and quit
                scheduleAFullAndroidServiceRestart();
            }
        } catch (Exception e) {
            Toast.makeText(ctx, R.string.generic_error, Toast.LENGTH_LONG).show();
        }
    }


    //Stop or start scan
    private void scanBLEDevices(Context ctx, final boolean enable) {
        // The follow-up is scheduled even when starting the scan throws, so a service keeps its
        // cycle going.
        if (enable) {
            try {
                bluetoothAdapter.startLeScan(BLEScanCallback);
                mScanning = true;
            }catch(Exception e){
                mScanning = false;
            }
            //Schedule the stop of this scan and the next scan
            scheduleANewGardienScan();
        } else {
            //Just stop scanning and set to false to allow another scan periodically
            mScanning = false;
            try {
                // stopLeScan must receive the same callback instance passed to startLeScan, which
                // is why BLEScanCallback is a single field.
                bluetoothAdapter.stopLeScan(BLEScanCallback);
            } catch (Exception ex) {}
        }
    }


    /**
     * This callback receives the monitored baby's beacon
     */
    private BluetoothAdapter.LeScanCallback BLEScanCallback =
        new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only the first result after this instance starts writes a heartbeat.
            // healthUpdateCompleted then stays true for the life of this instance.
            try {
                if (device != null && scanRecord != null)
                    Utils.readAndProcessBLEScanRecord(ctx, listMACToMonitor, device, rssi, scanRecord, TAG);
                if (!healthUpdateCompleted) {
                    // update health
                    GardienServicesUtils.updateHeartBeat(ctx, ScanDevicesService.class.getName());
                    healthUpdateCompleted = true;
                }
            } catch (Exception ignored) {}
            }
    };


    //Milliseconds for how long to scan and to take a break
    private static final long SCAN_PERIOD = Constants.SCAN_PERIOD_FOR_SERVICE_SCAN;

    /**
     * Schedules the stop of the current scan and, when running as a service, the start
     * of the next scan
     */
    private void scheduleANewGardienScan(){
        // Clearing pending callbacks first keeps exactly one stop and one next-scan queued. It
        // also drops anything still pending from the previous cycle.
        cancelHandlers();

        //Stopping Scanning
        try{
            // mHandler posts to the looper of the thread that created this object, so these
            // runnables run on that thread. After 2500 ms the scan is stopped, and mScanning is
            // cleared either way.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Stop an existing scan
                    if(mScanning){
                        try{
                            scanBLEDevices(ctx, false);
                        }catch(Exception ignored) {
                        }
                    }
                    mScanning = false;
                }
            }, SCAN_PERIOD);
        }catch(Exception ignored) {
        }

        //get here if only running as a service with NO crashes along the way
        if(IsAService) {
            // Both conditions are read once, when the cycle is scheduled, not when the next scan
            // starts.
            boolean babyINorCableWithPopup = Utils.isBABYINorCableOut(ctx);
            boolean bleActive = Utils.isBLEActive(ctx);

            if(babyINorCableWithPopup || bleActive) {
                //Start new scan
                try {
                    // The next scan starts 10000 ms after this one started: 2.5 s scanning, then
                    // 7.5 s idle. Each new scan reschedules itself, so the loop repeats every 10 s
                    // until neither condition holds.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Start a new scan
                            try {
                                // A scan still marked as running is stopped before starting again,
                                // so the callback is registered fresh.
                                if(!mScanning) {
                                    scanBLEDevices(ctx, true);
                                }else{
                                    //stop and start
                                    try{scanBLEDevices(ctx, false);}catch (Exception ignored){}
                                    try{scanBLEDevices(ctx, true);}catch (Exception ignored){}
                                }
                                mScanning = true;
                            } catch (Exception ignored) {
                                mScanning = false;
                            }
                        }
                    }, Constants.SCAN_WINDOW_FOR_SERVICE_SCAN);
                } catch (Exception ignored) {
                }
            }
        }
    }

    //Restart the scan processes when running as a service
    public void scheduleAFullAndroidServiceRestart(){
        //get here if only running as a service
        if(IsAService){
            // Unlike the scan loop, a restart happens only when one of these conditions holds;
            // otherwise scanning stays stopped.
            boolean babyINorCableWithPopup = Utils.isBABYINorCableOut(ctx);
            boolean bleActive = Utils.isBLEActive(ctx);

            if(babyINorCableWithPopup || bleActive) {
                //Restart the scan processes
                GardienServicesUtils.restartOnlyGardienScanProcesses(ctx);
            }
        }
    }


    //Stop the scan cycle and a running scan when the service ends
    public void stopScanProcess(){
        cancelHandlers();
        scanBLEDevices(ctx, false);
    }


    private void cancelHandlers(){
        // A null token removes every pending runnable and message on this handler.
        try{if(mHandler!=null) mHandler.removeCallbacksAndMessages(null);}catch(Exception ignored) {}
    }


    //Handle for scheduling tasks
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            //Hold for messages when needed
        }
    };
}
