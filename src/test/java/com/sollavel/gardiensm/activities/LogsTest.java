/*
 * Fills scan-log and alarm-log rows through GardienDBHandler, opens the logs and log-details
 * screens with Robolectric and reads their list rows. A row's "view" choice is checked through the
 * intent it starts, and the details screen is then built from that intent by hand, since
 * Robolectric records started activities without launching them. The refresh test runs the queued
 * main-looper task that updates each list. It then checks that closing the screens leaves nothing
 * scheduled.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Logs: the list shows the scan-log rows; "view" on a row opens its alarm rows, and a row without
 * alarms gives the no-details message and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void theListShowsTheReadingsAndEachOpensItsAlarmRows() {
        // completeSetup stores the device at SetupRows.DEVICE_MAC, whose alias "Seat" appears in
        // the log rows.
        GardienDBHandler db = SetupRows.completeSetup();
        TableScanLogging quiet = reading("Normal");
        TableScanLogging alarmed = reading("Baby Left Alarm (S1UN)");
        db.addScanLog(quiet);
        db.addScanLog(alarmed);
        // Only the alarmed reading gets an alarm row, tied to it by its id.
        db.addAlarmLog(alarm(alarmed));

        Activity logs = Robolectric.buildActivity(LogsActivity.class).setup().get();
        // Idling lets the list fill before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = logs.findViewById(R.id.listLoggingInfo);
        assertEquals(2, list.getChildCount());
        // The log row shows the device's alias in its MAC field, not the MAC itself.
        assertEquals("Seat", ((TextView) list.getChildAt(1).findViewById(R.id.log_Mac)).getText().toString());

        // The "view" choice must open the details screen for exactly this reading's id.
        assertEquals(alarmed.get_id(), scanLogIdOpenedFrom(logs, list, alarmed));
        Intent details = new Intent(logs, LogsDetailsActivity.class).putExtra("ScanLogId", alarmed.get_id());
        Activity shown = Robolectric.buildActivity(LogsDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView alarms = shown.findViewById(R.id.listLoggingDetailsInfo);
        assertEquals(1, alarms.getChildCount());
        // The shown text is the stored message prefixed with "Message:" and two spaces.
        assertEquals("Message:  Baby left in the seat",
                ((TextView) alarms.getChildAt(0).findViewById(R.id.logAlarm_AlarmMessage)).getText().toString());
        assertFalse(shown.isFinishing());

        Intent none = new Intent(logs, LogsDetailsActivity.class).putExtra("ScanLogId",
                scanLogIdOpenedFrom(logs, list, quiet));
        Activity empty = Robolectric.buildActivity(LogsDetailsActivity.class, none).setup().get();
        assertEquals(empty.getString(R.string.no_detail_record_to_show), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void periodicRefreshTellsTheListsOfTheirNewRowsAtOnceAndStopsWhenTheScreenCloses() {
        GardienDBHandler db = SetupRows.completeSetup();
        TableScanLogging alarmed = reading("Baby Left Alarm (S1UN)");
        db.addScanLog(alarmed);
        db.addAlarmLog(alarm(alarmed));
        // The controller is kept so the screen can later be paused, stopped and destroyed.
        ActivityController<LogsActivity> logs = Robolectric.buildActivity(LogsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A row added after the list loaded appears only after the next refresh.
        db.addScanLog(reading("Normal"));
        assertEquals(2, refreshedCount(logs.get().findViewById(R.id.listLoggingInfo)));
        logs.pause().stop().destroy();

        ActivityController<LogsDetailsActivity> details = Robolectric.buildActivity(LogsDetailsActivity.class,
                new Intent(logs.get(), LogsDetailsActivity.class).putExtra("ScanLogId", alarmed.get_id())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A second alarm row for the same reading; the details list must report 2 after one
        // refresh.
        db.addAlarmLog(alarm(alarmed));
        assertEquals(2, refreshedCount(details.get().findViewById(R.id.listLoggingDetailsInfo)));

        details.pause().stop().destroy();
        // A full ten-second period passes after both screens are destroyed. A zero next-task time
        // means nothing is left queued, so neither refresh has rescheduled itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Runs the ten-second refresh alone, as when a frame comes next, and returns the row count the
     * list was told of: a list whose count differs from its adapter's throws on its next layout.
     */
    private static int refreshedCount(ListView list) {
        shadowOf(Looper.getMainLooper()).runOneTask();
        return list.getCount();
    }

    private static TableAlarmLogging alarm(TableScanLogging reading) {
        // Builds an alarm row tied to the reading's id, carrying the message the details list
        // shows.
        return new TableAlarmLogging(reading.get_id(), "Baby left in the seat", "S1UN", "N", "Notification",
                "", 1, 0, SetupRows.now(), SetupRows.now(), "Ana", 0, "", "", "", "");
    }

    /** Long-presses the row of the reading, picks "view" and returns the "ScanLogId" it opens. */
    private static int scanLogIdOpenedFrom(Activity logs, ListView list, TableScanLogging reading) {
        // Finds the adapter position of the reading by id; that position is also used as the child
        // index, which holds while every row is laid out.
        int position = 0;
        while (((TableScanLogging) list.getAdapter().getItem(position)).get_id() != reading.get_id())
            position++;
        list.getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks item 0 of the long-press menu, passing R.id.view as the item id.
        menu.getListView().performItemClick(null, 0, R.id.view);
        // Idle so the menu choice runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(logs).getNextStartedActivity();
        assertEquals(LogsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // Returns -1 when the extra is missing, which no row id matches.
        return started.getIntExtra("ScanLogId", -1);
    }

    private static TableScanLogging reading(String protocolStatus) {
        // Every reading belongs to the setup's device; only the protocol status differs.
        return new TableScanLogging(SetupRows.DEVICE_MAC, "04", "40", "75", "", 0, 1, protocolStatus,
                SetupRows.now(), SetupRows.now(), "-60", "90");
    }
}
