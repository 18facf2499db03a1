/*
 * Runs each background receiver once against a configured database and checks that each service's
 * health row holds its threshold, active flag 1 and an update date at or after the test start. It
 * then runs the health check and checks its own row the same way. Two rows are seeded beforehand
 * with an old date and, for the scan service, a wrong threshold, so the passes must update them in
 * place. The total stays at five rows throughout, which shows no duplicates were added.
 */
package com.sollavel.gardiensm.androidservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableSystemHealth;
import com.sollavel.gardiensm.receivers.AlarmProtocolAlarmReceiver;
import com.sollavel.gardiensm.receivers.HealthCheckAlarmReceiver;
import com.sollavel.gardiensm.receivers.ScanDevicesAlarmReceiver;
import com.sollavel.gardiensm.receivers.SensorsAlarmReceiver;
import com.sollavel.gardiensm.receivers.UploadAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * Each background pass, run as its alarm receiver runs it, records its heartbeat row, and the
 * health check reads them all and records its own.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    /**
     * A date well before any test run, so a seeded row that still carries it fails the update-date
     * check in assertBeat.
     */
    private static final String LONG_AGO = "2020/01/01 00:00:00";

    @Test
    public void eachPassRecordsItsHeartbeatAndTheHealthCheckReadsThem() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        // The seeded scan row has threshold 99999; the scan pass must overwrite it with 20000
        // rather than add a second row.
        db.addSystemHealth(new TableSystemHealth(ScanDevicesService.class.getName(), 99999L, 1, LONG_AGO, LONG_AGO));
        // The health check's own row already exists before any pass, which is why the count is
        // five both before and after the check runs.
        db.addSystemHealth(new TableSystemHealth(HealthCheckAlarmReceiver.class.getName(), 60000L, 1, LONG_AGO, LONG_AGO));
        // With the BLE feature present and the adapter enabled, the scan pass actually starts an
        // LE scan and registers the callback used below.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // One second of slack before the passes, so update dates stored at whole-second precision
        // still compare as not before start.
        long start = System.currentTimeMillis() - 1000;

        new UploadAlarmReceiver().onReceive(context, new Intent(context, UploadAlarmReceiver.class));
        new AlarmProtocolAlarmReceiver().onReceive(context, new Intent(context, AlarmProtocolAlarmReceiver.class));
        new SensorsAlarmReceiver().onReceive(context, new Intent(context, SensorsAlarmReceiver.class));
        new ScanDevicesAlarmReceiver().onReceive(context, new Intent(context, ScanDevicesAlarmReceiver.class));
        // The scan heartbeat comes with the first scan result.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("11:22:33:44:55:66"), -70, new byte[] {2, 1, 6});

        assertBeat(db, ScanDevicesService.class, 20000L, start);
        assertBeat(db, AlarmProtocolService.class, 30000L, start);
        assertBeat(db, SensorsService.class, 40000L, start);
        assertBeat(db, UploadCloudService.class, 90000L, start);
        // The four service rows plus the health-check row; the seeded scan row was updated, not
        // duplicated.
        assertEquals(5, db.getAllSystemHealth(false).size());

        new HealthCheckAlarmReceiver().onReceive(context, new Intent(context, HealthCheckAlarmReceiver.class));
        assertBeat(db, HealthCheckAlarmReceiver.class, 60000L, start);
        // The health check rewrites its seeded row instead of adding one.
        assertEquals(5, db.getAllSystemHealth(false).size());
    }

    /**
     * Looks the row up by the class's full name and labels failures with its simple name. The
     * update date is parsed with the Date(String) constructor before being compared with since.
     */
    private static void assertBeat(GardienDBHandler db, Class<?> service, long threshold, long since) {
        TableSystemHealth row = db.getSystemHealthRecord(service.getName());
        assertEquals(service.getSimpleName(), threshold, row.get_thresholdtime());
        assertEquals(1, row.get_active());
        assertTrue(service.getSimpleName() + " " + row.get_update_date(), new Date(row.get_update_date()).getTime() >= since);
    }
}
