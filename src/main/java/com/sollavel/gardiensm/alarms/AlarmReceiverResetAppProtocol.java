/*
 * Closes a baby-in episode when its reset alarm fires. After playing the default notification
 * sound, it looks at each configured device's newest scan record. If that record is a baby-in
 * record still within the reset threshold, it writes a new baby-out record carrying the same
 * readings and cancels the reset alarm through AlarmFunctions. The sound and the device pass have
 * separate try blocks, so a null ringtone, which throws at play(), does not stop the reset.
 */
package com.sollavel.gardiensm.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.utils.AlarmFunctions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmReceiverResetAppProtocol extends BroadcastReceiver {
    private static final String TAG = "com.sollavel.gardiensm.alarms.AlarmReceiverResetAppProtocol";
    private GardienDBHandler dbGardien;
    private boolean enableRingTone = true;

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            if (enableRingTone) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            }

        }
        catch (Exception e)
        {    }

        try
        {
            dbGardien = new GardienDBHandler(context);
            List<TableConfiguredDevices> devices = dbGardien.getAllDevices(true);

            if (devices == null)
                return;

            for (int deviceIndex=0; deviceIndex < devices.size(); deviceIndex++) {
                // Outside the per-device try, so an exception here ends the loop for all remaining
                // devices.
                TableScanLogging lastTableScanRecord = dbGardien.getTopScanRecordByMac(devices.get(deviceIndex).get_mac_address().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null, null);
                if (lastTableScanRecord != null) {
                    try {

                            if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)) {

                                DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                                Date date = new Date();
                                Date currentDate = new Date(df.format(date).toString());
                                long millisecondsDate1 = currentDate.getTime();

                                Date recordDate = new Date(lastTableScanRecord.get_creation_date());
                                long recordMilliseconds = recordDate.getTime();
                                // The record qualifies while now is at most the threshold plus
                                // 10,000 ms after its creation; for example, with a threshold of
                                // 60,000 ms, a record from 10:00:00 qualifies up to 10:01:10, and
                                // an older one is left unchanged.
                                if (recordMilliseconds + Constants.GARDIEN_ALARM_RESET_APPLICATION_PROTOCOL_THRESHOLD_STEP1 >= millisecondsDate1 - 10000) {
                                    // Copies the MAC, humidity, temperature, full package, signal
                                    // strength and battery from the last record, with creation and
                                    // update times set to now.
                                    TableScanLogging currentScanRecord = new TableScanLogging(lastTableScanRecord.get_mac_address() , Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE, lastTableScanRecord.get_humidity(), lastTableScanRecord.get_temperature(), lastTableScanRecord.get_scan_full_package(), 0, 1, Constants.GARDIEN_PROTOCOL_BABY_OUT_STATUS, df.format(date).toString(), df.format(date).toString(), lastTableScanRecord.get_signal_strength(), lastTableScanRecord.get_battery());
                                    dbGardien.addScanLog(currentScanRecord);
                                    // Cancelled on the first qualifying device; later devices in
                                    // the list are still checked in this run.
                                    AlarmFunctions.cancelAlarmResetApplicationProtocol(context);
                                }

                            }

                    }
                    catch (Exception e)
                    { }
                }
            }
        } catch (Exception e)
        {}
    }
}
