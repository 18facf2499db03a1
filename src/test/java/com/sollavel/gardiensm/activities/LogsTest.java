package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logs: the list shows the scan-log rows; "view" on a row opens its alarm rows, and a row without
 * alarms gives the no-details message and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void theListShowsTheReadingsAndEachOpensItsAlarmRows() {
        GardienDBHandler db = SetupRows.completeSetup();
        TableScanLogging quiet = reading("Normal");
        TableScanLogging alarmed = reading("Baby Left Alarm (S1UN)");
        db.addScanLog(quiet);
        db.addScanLog(alarmed);
        db.addAlarmLog(new TableAlarmLogging(alarmed.get_id(), "Baby left in the seat", "S1UN", "N", "Notification",
                "", 1, 0, SetupRows.now(), SetupRows.now(), "Ana", 0, "", "", "", ""));

        Activity logs = Robolectric.buildActivity(LogsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = logs.findViewById(R.id.listLoggingInfo);
        assertEquals(2, list.getChildCount());
        assertEquals("Seat", ((TextView) list.getChildAt(1).findViewById(R.id.log_Mac)).getText().toString());

        assertEquals(alarmed.get_id(), scanLogIdOpenedFrom(logs, list, alarmed));
        Intent details = new Intent(logs, LogsDetailsActivity.class).putExtra("ScanLogId", alarmed.get_id());
        Activity shown = Robolectric.buildActivity(LogsDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView alarms = shown.findViewById(R.id.listLoggingDetailsInfo);
        assertEquals(1, alarms.getChildCount());
        assertEquals("Message:  Baby left in the seat",
                ((TextView) alarms.getChildAt(0).findViewById(R.id.logAlarm_AlarmMessage)).getText().toString());
        assertFalse(shown.isFinishing());

        Intent none = new Intent(logs, LogsDetailsActivity.class).putExtra("ScanLogId",
                scanLogIdOpenedFrom(logs, list, quiet));
        Activity empty = Robolectric.buildActivity(LogsDetailsActivity.class, none).setup().get();
        assertEquals(empty.getString(R.string.no_detail_record_to_show), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    /** Long-presses the row of the reading, picks "view" and returns the "ScanLogId" it opens. */
    private static int scanLogIdOpenedFrom(Activity logs, ListView list, TableScanLogging reading) {
        int position = 0;
        while (((TableScanLogging) list.getAdapter().getItem(position)).get_id() != reading.get_id())
            position++;
        list.getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, R.id.view);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(logs).getNextStartedActivity();
        assertEquals(LogsDetailsActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra("ScanLogId", -1);
    }

    private static TableScanLogging reading(String protocolStatus) {
        return new TableScanLogging(SetupRows.DEVICE_MAC, "04", "40", "75", "", 0, 1, protocolStatus,
                SetupRows.now(), SetupRows.now(), "-60", "90");
    }
}
