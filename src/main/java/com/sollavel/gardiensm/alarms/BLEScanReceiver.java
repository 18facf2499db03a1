/*
 * Handles scan results delivered through BluetoothLeScanner's PendingIntent mode. On Android 8.0
 * (API 26) and later it reads the callback type and result list from the intent and passes each
 * result's device, RSSI and raw scan-record bytes to Utils.readAndProcessBLEScanRecord. On earlier
 * versions the broadcast is ignored.
 */
package com.sollavel.gardiensm.alarms;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sollavel.gardiensm.utils.Utils;

import java.util.ArrayList;

public class BLEScanReceiver extends BroadcastReceiver {

    private static final String TAG = "BLEScanReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            BluetoothDevice device = null;
            int rssi = 0;
            byte[] srecord;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int callbackSettings = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1);
                // A missing callback-type extra (default -1) means the intent carries no scan
                // results, so nothing is done.
                if (callbackSettings != -1) {
                    // A null list throws at size() and is dropped by the outer catch.
                    ArrayList<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                    for (int index = 0; index < results.size(); index++) {
                        ScanResult result = results.get(index);
                        device = result.getDevice();
                        rssi = result.getRssi();
                        // A result without a scan record is skipped; the rest are still processed.
                        if (result.getScanRecord() == null)
                            continue;
                        srecord = result.getScanRecord().getBytes();
                        // Any other exception ends processing of the remaining results. The
                        // monitored-MAC list is rebuilt for every result.
                        Utils.readAndProcessBLEScanRecord(context, Utils.createListMACsToMonitor(context), device, rssi, srecord, TAG);
                    }
                }
            }
        }  catch (Exception e)
        {
        }

    }

}
