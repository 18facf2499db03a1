/*
 * Delivers system broadcasts to the events receiver, mostly by calling onReceive directly, and
 * inspects the rows, alarms, scans and notifications left behind. Bluetooth on logs a status row,
 * schedules the protocol, sensors, upload and health-check alarms, and starts a scan. Bluetooth
 * off logs its own row, marks each seat's newest reading "Baby Out" with flag "00", cancels those
 * alarms and stops scanning. Boot writes a boot row and rearms monitoring and day-care alarms;
 * shutdown writes nothing. scheduledAlarms reduces every alarm to "receiver:requestCode" so whole
 * sets compare as strings.
 */
package com.sollavel.gardiensm.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableDayCareSchedule;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Bluetooth, location and boot broadcasts as the system delivers them to EventsBroadcastReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsBroadcastReceiverTest {

    /**
     * A second seat, added beside the device that SetupRows configures.
     */
    private static final String SECOND_MAC = "AA:BB:CC:DD:EE:02";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bluetoothOnRestartsTheProcessesAndOffLogsBabyOutAndStopsThem() {
        GardienDBHandler db = SetupRows.completeSetup();
        // A current "Baby In" reading for the configured device, which Bluetooth off later turns
        // into "Baby Out".
        db.addScanLog(new TableScanLogging(SetupRows.DEVICE_MAC, "01", "40", "25", "0201", 0, 1, "Baby In",
                SetupRows.now(), SetupRows.now(), "-60", "90"));

        new EventsBroadcastReceiver().onReceive(context, bluetooth(BluetoothAdapter.STATE_ON));
        // The first row the list returns holds the Bluetooth-on status.
        assertEquals("Bluetooth is On", db.getAllScanLoggingRecords().get(0).get_protocol_status());
        // All four monitoring alarms must be present under their request codes, while the
        // BLE-protocol alarm with code 29 must not be.
        Set<String> alarms = scheduledAlarms();
        assertTrue(alarms.toString(), alarms.containsAll(Arrays.asList("AlarmProtocolAlarmReceiver:402",
                "SensorsAlarmReceiver:403", "UploadAlarmReceiver:404", "HealthCheckAlarmReceiver:200")));
        assertTrue(!alarms.contains("AlarmReceiverBLEProtocol:29"));
        // Bluetooth on also starts exactly one BLE scan.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());

        new EventsBroadcastReceiver().onReceive(context, bluetooth(BluetoothAdapter.STATE_OFF));
        // The Bluetooth-off status row is logged under the all-zero MAC, apart from any device's
        // readings.
        assertEquals("Bluetooth is Off", db.getTopScanRecordByMac("00:00:00:00:00:00", null, null, null, null, null)
                .get_protocol_status());
        // The device's newest reading by update date now reads "Baby Out" with flag "00".
        TableScanLogging reading = db.getTopScanRecordByMac(SetupRows.DEVICE_MAC, "updatedate", "", null, null, null);
        assertEquals("Baby Out", reading.get_protocol_status());
        assertEquals("00", reading.get_flag());
        // The exact set compared as a string: the four monitoring alarms are cancelled, and only
        // the BLE-protocol alarm, code 29, is left.
        assertEquals("[AlarmReceiverBLEProtocol:29]", scheduledAlarms().toString());
        assertEquals(0, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());
    }

    @Test
    public void bluetoothOffLogsBabyOutForASeatListedAfterOneNeverRead() {
        GardienDBHandler db = SetupRows.completeSetup();
        // This seat is listed after the setup's device, which has no reading in this test. The off
        // handler must still reach this seat, so it cannot stop at the first seat without a
        // reading.
        db.addDevice(new TableConfiguredDevices(SECOND_MAC, "CSTSM", "Seat 2", 1, SetupRows.now(), "", "F", "ALL", 1, 0, 1));
        db.addScanLog(new TableScanLogging(SECOND_MAC, "01", "40", "25", "0201", 0, 1, "Baby In",
                SetupRows.now(), SetupRows.now(), "-60", "90"));

        new EventsBroadcastReceiver().onReceive(context, bluetooth(BluetoothAdapter.STATE_OFF));
        assertEquals("Baby Out", db.getTopScanRecordByMac(SECOND_MAC, "updatedate", "", null, null, null).get_protocol_status());
    }

    @Test
    public void ownUpdateRestartsTheProcessesAndTheHealthCheck() {
        SetupRows.completeSetup();
        // Sent through the context rather than onReceive, so delivery goes to the receiver
        // registered in the manifest; idling the main looper delivers it.
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scheduledAlarms().containsAll(Arrays.asList("AlarmProtocolAlarmReceiver:402",
                "SensorsAlarmReceiver:403", "UploadAlarmReceiver:404", "HealthCheckAlarmReceiver:200")));
    }

    @Test
    public void locationChangeWithGpsOffPostsTheGpsOffNotificationAndWithGpsOnNone() {
        // GPS enabled must post nothing; GPS disabled must post the GPS-off text under
        // notification id 29.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new EventsBroadcastReceiver().onReceive(context, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new EventsBroadcastReceiver().onReceive(context, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        Notification gpsOff = shadowOf(notifications).getNotification(29);
        assertNotNull(gpsOff);
        assertEquals(context.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP1_NOTIFICATION),
                gpsOff.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootWritesTheBootRecordRestartsMonitoringAndRearmsDayCareButShutdownWritesNoBootRecord() {
        GardienDBHandler db = SetupRows.completeSetup();
        // A day-care schedule row; after boot, alarms with codes 21 and 25 must be set and code 22
        // must not.
        db.addDayCareSchedule(new TableDayCareSchedule(0, "2024/01/01 08:30:00", "", "", "", "2024/01/05 09:00:00",
                "", "", 1, 0, SetupRows.now(), SetupRows.now(), "1"));

        new EventsBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot row is found by its status and stored under the boot-protocol MAC constant.
        TableScanLogging boot = db.getTopScanRecordByProtocolStatus(Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING);
        assertNotNull(boot);
        assertEquals(Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_MAC, boot.get_mac_address());
        Set<String> alarms = scheduledAlarms();
        assertTrue(alarms.toString(), alarms.containsAll(Arrays.asList("AlarmProtocolAlarmReceiver:402",
                "SensorsAlarmReceiver:403", "UploadAlarmReceiver:404", "HealthCheckAlarmReceiver:200",
                "AlarmReceiverDayCares:21", "AlarmReceiverDayCares:25")));
        assertTrue(!alarms.contains("AlarmReceiverDayCares:22"));

        // Shutdown adds no row, and the boot row stays the newest with the boot status.
        int rows = db.getAllScanLoggingRecords().size();
        new EventsBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(rows, db.getAllScanLoggingRecords().size());
        assertEquals(boot.get_id(), db.getTopScanRecordByProtocolStatus(
                Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING).get_id());
    }

    private static Intent bluetooth(int state) {
        // The state-change broadcast carrying the new state as its extra.
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    /** The scheduled alarms, each as "ReceiverSimpleName:requestCode". */
    private Set<String> scheduledAlarms() {
        // A TreeSet keeps the names sorted, so the exact toString comparison gives the same string
        // whatever order the alarms were scheduled in.
        Set<String> alarms = new TreeSet<>();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // The receiver comes from the PendingIntent's saved intent, and the text after the
            // last dot is kept. For example, ".receivers.UploadAlarmReceiver" with request code
            // 404 becomes "UploadAlarmReceiver:404".
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName();
            alarms.add(receiver.substring(receiver.lastIndexOf('.') + 1) + ":" + shadowOf(alarm.operation).getRequestCode());
        }
        return alarms;
    }
}
