/*
 * Checks AlarmReceiverBLEProtocol over three seats with different readings. Seat one is SetupRows'
 * default with a "00" reading. Seat two has a "01" reading, and seat three was configured with a 0
 * where the others have 1. With Bluetooth on, the receiver must post nothing. With it off, it must
 * post one notification for the default seat and another for the baby-in seat. It must also mark
 * the default seat's latest scan row and the baby-in reading's alarm record with the same step
 * text, and leave the third seat untouched.
 */
package com.sollavel.gardiensm.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The BLE-off protocol alarm, as EventsBroadcastReceiver's Bluetooth-off branch arms it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverBLEProtocolTest {

    /**
     * Gets the "01" reading, so the baby-in version of the step is expected for it.
     */
    private static final String BABY_IN_MAC = "AA:BB:CC:DD:EE:02";
    /**
     * Configured so the receiver must skip it; no "BLE Off" row may appear for it.
     */
    private static final String NO_PROTOCOL_MAC = "AA:BB:CC:DD:EE:03";

    @Test
    public void bluetoothOffRaisesTheBleOffStepOnlyForDevicesWithTheProtocolEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        db.addDevice(new TableConfiguredDevices(BABY_IN_MAC, "CSTSM", "Seat 2", 1, SetupRows.now(), "", "F", "ALL", 1, 0, 1));
        // This row differs from the one above only in the ninth argument, 0 instead of 1, and the
        // assertions below treat this seat as having the protocol off.
        db.addDevice(new TableConfiguredDevices(NO_PROTOCOL_MAC, "CSTSM", "Seat 3", 1, SetupRows.now(), "", "F", "ALL", 0, 0, 1));
        // The default seat and the third seat get "00" readings and the second seat a "01"
        // reading. The id of the "01" reading is kept for the alarm-record lookup.
        reading(db, SetupRows.DEVICE_MAC, "00");
        int babyInReading = reading(db, BABY_IN_MAC, "01");
        reading(db, NO_PROTOCOL_MAC, "00");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BluetoothManager bluetooth = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // Bluetooth is on first, so the receiver must do nothing; this shows the notifications
        // below come only from the off state.
        shadowOf(bluetooth.getAdapter()).setEnabled(true);
        new AlarmReceiverBLEProtocol().onReceive(context, new Intent(context, AlarmReceiverBLEProtocol.class));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        shadowOf(bluetooth.getAdapter()).setEnabled(false);
        new AlarmReceiverBLEProtocol().onReceive(context, new Intent(context, AlarmReceiverBLEProtocol.class));
        // Two notifications, not three, because the third seat is skipped.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // The default seat's step-1 text is posted under id 34 and the baby-in text under id 40.
        assertEquals(context.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION), text(notifications, 34));
        assertEquals(context.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION), text(notifications, 40));
        // The default seat's status lands on its latest scan row, while the baby-in seat's lands
        // on the alarm record of its reading.
        assertEquals("BLE Off (S1UN)", db.getTopScanRecordByMac(SetupRows.DEVICE_MAC, null, null, null, null, null).get_protocol_status());
        assertEquals("BLE Off (S1UN)", db.getTopAlarmRecordByScanLogId(babyInReading).get_protocolstep());
        // The query passing "protocolstatus" and "BLE Off" for the third seat must find nothing.
        assertNull(db.getTopScanRecordByMac(NO_PROTOCOL_MAC, null, null, "protocolstatus", null, "BLE Off"));
    }

    private static int reading(GardienDBHandler db, String mac, String flag) {
        // Both dates are set to now, so the readings count as current. The cast row id is returned
        // for the alarm-record lookup.
        return (int) db.addScanLog(new TableScanLogging(mac, flag, "40", "25", "0201", 0, 1, "Reading",
                SetupRows.now(), SetupRows.now(), "-60", "90"));
    }

    private static String text(NotificationManager notifications, int id) {
        // getNotification returns null for an id with nothing posted, so a missing notification
        // ends the test with a NullPointerException.
        return shadowOf(notifications).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
