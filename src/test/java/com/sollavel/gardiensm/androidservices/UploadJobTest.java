/*
 * Stores one unsent scan row and one unsent alarm row, runs the upload receiver, and polls until
 * both rows read transmitted flag 1. It then checks the InsertLog calls recorded by the SOAP rule.
 * Each call is recorded as a map keyed "param1", "param2" and so on. The assertions pin field
 * positions: the scan MAC in param4, the alarm row's MAC without colons in param1, the message in
 * param15 and the dismissal flag in param33.
 */
package com.sollavel.gardiensm.androidservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.receivers.UploadAlarmReceiver;
import com.sollavel.gardiensm.stubs.SoapServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The cloud upload as the upload alarm runs it: unsent scan and alarm rows reach the InsertLog
 * stand-in (over https, as for a non-tester phone) and come back flagged transmitted.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {

    @Rule
    public final SoapServices services = new SoapServices();

    @Test
    public void unsentScanAndAlarmRowsAreUploadedAndFlagged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = new GardienDBHandler(context);
        TableScanLogging scan = new TableScanLogging("AA:BB:CC:DD:EE:01", "1", "40", "25", "0201AB",
                0, 1, "Baby In", "2024/05/01 10:00:00", "2024/05/01 10:00:00", "-60", "90");
        int scanId = (int) db.addScanLog(scan);
        // The eighth argument is the cloud flag, 0 here, so this row is pending upload; the first
        // argument links it to the scan row's id.
        int alarmId = (int) db.addAlarmLog(new TableAlarmLogging(scanId, "Baby left in car", "Step 1", "N",
                "NOTIFICATION", "", 1, 0, "2024/05/01 10:01:00", "", "info", 0, "", "", "", ""));

        new UploadAlarmReceiver().onReceive(context, new Intent(context, UploadAlarmReceiver.class));

        // The upload finishes off the test thread. The loop idles the main looper and rechecks
        // both flags every 100 ms for up to 20 seconds; the assertions after it report which row
        // was not flagged.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (db.getScanLogById(scanId).get_transmitted_to_cloud() != 1
                || db.getAlarmRecordById(alarmId).get_transmitted_to_cloud() != 1)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, db.getScanLogById(scanId).get_transmitted_to_cloud());
        assertEquals(1, db.getAlarmRecordById(alarmId).get_transmitted_to_cloud());

        List<Map<String, String>> rows = services.getInsertLogRows();
        // Exactly two calls, the scan row first and the alarm row second; the scan call carries 33
        // parameters.
        assertEquals(2, rows.size());
        assertEquals(33, rows.get(0).size());
        assertEquals("AA:BB:CC:DD:EE:01", rows.get(0).get("param4"));
        assertEquals("AABBCCDDEE01", rows.get(1).get("param1"));
        assertEquals("Baby left in car", rows.get(1).get("param15"));
        assertEquals("N", rows.get(1).get("param33"));
    }
}
