/*
 * Runs the Bluetooth-off alarm protocol each time the broadcast arrives. For every configured
 * device it checks whether the phone's Bluetooth adapter is enabled. When Bluetooth is off, the
 * device has the BLE protocol enabled and its newest scan record carries the baby-in, baby-out or
 * cable-out flag, it picks a first- or second-step alert. The step depends on the newest scan
 * record with the BLE-off protocol status: if there is none, or it is older than the newest scan
 * record, the alert is step 1; otherwise it is step 2 once the step-2 threshold has passed since
 * that record. A chosen alert plays the default notification sound and then goes to
 * executeBLEOffAlarmProtocolNotifications, which writes a scan-log row, pushes the notification
 * and writes an alarm-log row.
 */
package com.sollavel.gardiensm.alarms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.utils.NotificationsUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmReceiverBLEProtocol extends BroadcastReceiver {
    private static final String TAG = "ReceiverBLEProtocol";
    /**
     * Shared with executeBLEOffAlarmProtocolNotifications as the icon of the pushed notification;
     * every branch that raises an alert sets it before the call, and it is never reset afterwards.
     */
    private int notification_icon = R.drawable.notification_icon;
    /**
     * Created anew on each onReceive and reused for every device query in that call.
     */
    private GardienDBHandler dbGardien;
    private boolean enableRingTone = true;

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            dbGardien = new GardienDBHandler(context);
            List<TableConfiguredDevices> devices = dbGardien.getAllDevices(true);
            String logMessage, notificationMessage, notificationTitle;
            int alarm_id;
            BluetoothAdapter mBluetoothAdapter;
            boolean isBluetoothOn;

            if (devices == null)
                return;

            for (int deviceIndex = 0; deviceIndex < devices.size(); deviceIndex++) {

                // Reset for every device. Any failure reading the adapter leaves isBluetoothOn
                // false, which counts as Bluetooth being off.
                mBluetoothAdapter = null;
                isBluetoothOn = false;

                try {
                    BluetoothManager mngr = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mBluetoothAdapter = mngr.getAdapter();

                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
                        isBluetoothOn = true;

                } catch (Exception e) {
                }

                // Newest scan record for the device, ordered by update date. This lookup sits
                // outside the per-device try, so an exception here (for example a null MAC address
                // at trim) goes to the outer catch and the remaining devices are not checked.
                TableScanLogging lastTableScanRecord = dbGardien.getTopScanRecordByMac(devices.get(deviceIndex).get_mac_address().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null, null);
                try {
                    // Acts only while Bluetooth is off and only for devices whose BLE protocol
                    // setting is 1. The flag test limits the last record to baby-in, baby-out or
                    // cable-out, so one of the two message branches below always fills the title,
                    // message and id.
                    if (!isBluetoothOn && devices.get(deviceIndex).get_enable_ble_protocol() == 1 && lastTableScanRecord != null && (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE) || lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE) || lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT))) {

                        // Cleared for each device so values from an earlier device never reach
                        // this one's notification.
                        logMessage = "";
                        notificationMessage = "";
                        notificationTitle = "";
                        alarm_id = 0;
                        boolean conditionMeet = false;

                        // Newest record for the device whose protocol-status column holds the
                        // BLE-off status; its creation date is the reference for choosing between
                        // step 1 and step 2.
                        TableScanLogging protocolStatusInfo = dbGardien.getTopScanRecordByMac(devices.get(deviceIndex).get_mac_address().trim(), null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BLE_OFF_STATUS);
                        // No BLE-off record yet, so step 1.
                        if (protocolStatusInfo == null) {
                            notification_icon = R.drawable.ic_alert_attented_white;
                            notificationTitle = "";
                            // Baby-in gets its own step-1 text and id; the title and the message
                            // use the same string resource.
                            if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)) {
                                notificationTitle = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION);
                                notificationMessage = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION);
                                alarm_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1;
                            }
                            if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE) || lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)) {
                                notificationTitle = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION);
                                notificationMessage = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION);
                                alarm_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP1;
                            }
                            logMessage = Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_1_STRING;
                            conditionMeet = true;
                        }
                        else {
                            Date recordDate = new Date(lastTableScanRecord.get_creation_date());
                            long recordMilliseconds = recordDate.getTime();
                            Date recordDate2 = new Date(protocolStatusInfo.get_creation_date());
                            long recordMilliseconds2 = recordDate2.getTime();
                            // A scan record strictly newer than the BLE-off record starts step 1
                            // again, while equal times fall through to the step-2 check; for
                            // example, a last scan at 10:05 against a BLE-off record at 10:00
                            // gives step 1.
                            if (recordMilliseconds > recordMilliseconds2) {
                                notification_icon = R.drawable.ic_alert_attented_white;
                                notificationTitle = "";
                                if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)) {
                                    notificationTitle = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION);
                                    notificationMessage = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION);
                                    alarm_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1;
                                }
                                if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE) || lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)) {
                                    notificationTitle = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION);
                                    notificationMessage = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION);
                                    alarm_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP1;
                                }
                                logMessage = Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_1_STRING;
                                conditionMeet = true;
                            }
                            else {
                                // The current time is formatted with the database date format and
                                // parsed back, so it keeps only the precision that format holds;
                                // the deprecated Date(String) throws IllegalArgumentException on
                                // text it cannot parse, and the per-device catch swallows it.
                                DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                                Date date = new Date();
                                Date curentDate = new Date(df.format(date).toString());
                                long millisecondsDate1 = curentDate.getTime();
                                // Second step once 12 hours have passed since the last protocol record
                                if (recordMilliseconds2 + Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_THRESHOLD_STEP2 <= millisecondsDate1) {
                                    // Example with the 12 hours above: for a BLE-off record at
                                    // 08:00 with no newer scan record, a run at 19:59 raises
                                    // nothing, and a run at 20:00 raises step 2.
                                    notification_icon = R.drawable.ic_alert_attented_white;
                                    notificationTitle = "";
                                    if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)) {
                                        notificationTitle = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP2_NOTIFICATION);
                                        notificationMessage = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP2_NOTIFICATION);
                                        alarm_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP2;
                                    }
                                    if (lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE) || lastTableScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)) {
                                        notificationTitle = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP2_NOTIFICATION);
                                        notificationMessage = context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP2_NOTIFICATION);
                                        alarm_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP2;
                                    }
                                    conditionMeet = true;
                                    logMessage = Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_2_STRING;
                                }
                            }
                        }

                        // Nothing is sent when no step applies, that is, when the BLE-off record
                        // is at least as new as the last scan record and the step-2 threshold has
                        // not yet been reached.
                        if (conditionMeet) {

                            // The sound has its own try, so a null ringtone or a playback error,
                            // which throws at play(), still lets the notification go out.
                            try {
                                if (enableRingTone) {
                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Ringtone r = RingtoneManager.getRingtone(context, notification);
                                    r.play();
                                }
                            } catch (Exception e) {
                            }

                            // Arguments are matched by position: notificationMessage fills the
                            // method's logMessage parameter, and the step string logMessage fills
                            // its alarmType parameter.
                            executeBLEOffAlarmProtocolNotifications(notificationTitle, alarm_id, notificationMessage, lastTableScanRecord, logMessage, context);
                        }

                    }
                } catch (Exception e) {
                }

        }
        } catch (Exception e)
        {}

    }

    /**
     * Records one alert in three steps: a scan-log row for the device, the pushed notification,
     * and an alarm-log row tied to the scan record's id, each stamped with the current time in the
     * database date format. The scan-log write has its own try, so its failure does not stop the
     * notification, while a failed push skips the alarm-log row.
     */
    private void executeBLEOffAlarmProtocolNotifications(String notification_title, int alarm_id, String logMessage, TableScanLogging lastTableScanRecord, String alarmType, Context context)
    {
        DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
        Date date = new Date();

        // Create Log record...
        try
        {
            GardienDBHandler db = new GardienDBHandler(context);
            // Zeroed readings plus the step string; only the MAC address comes from the last scan
            // record.
            db.addScanLog(new TableScanLogging(lastTableScanRecord.get_mac_address() , "0", "0", "0", "0", 0, 1, alarmType, df.format(date).toString(), "", "0", "0"));
        } catch (Exception e)
        {
        }

        // Send notification to smartphone...
        try
        {
            // Uses the icon chosen in onReceive and links the notification to the last scan
            // record's id.
            NotificationsUtils.pushNotification(context, logMessage, notification_icon, alarm_id, lastTableScanRecord.get_id(), true, false);
            GardienDBHandler db = new GardienDBHandler(context);
            // Creation and update times are both set to now, and both retry fields are set to the
            // no-retry constant.
            db.addAlarmLog(new TableAlarmLogging(lastTableScanRecord.get_id(), logMessage, alarmType, "N", Constants.GARDIEN_ALARMTYPE_NOTIFICATION, "0", 1, 0, df.format(date).toString(), df.format(date).toString(), context.getString(R.string.GARDIEN_ALARM_EXTRA_INFORMATION_USER_DEVICE), 0, Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, "", Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, ""));
        } catch (Exception e)
        {
        }
    }

}
