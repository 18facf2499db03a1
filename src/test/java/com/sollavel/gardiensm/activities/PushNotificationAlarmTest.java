/*
 * Checks how an alarm-protocol notification leads to the alarm screen and what that screen's
 * dismiss and hold choices write back. Each test starts from SetupRows.completeSetup with
 * Bluetooth switched on, then adds scan readings whose times are set a chosen number of seconds in
 * the past. Two tests run AlarmProtocolAlarmReceiver so it posts the step's notification, and open
 * the activity from that notification's content intent. The third builds
 * PushNotificationAlarmActivity directly. Buttons and dialog buttons are clicked in the order the
 * screen shows them. Results are read back from the database and from the notification manager's
 * shadow.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSensors;
import com.sollavel.gardiensm.receivers.AlarmProtocolAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The alarm screen as a tap on an alarm-protocol notification opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationAlarmTest {

    /**
     * A second seat, separate from SetupRows.DEVICE_MAC, used where a test needs a reading on a
     * seat other than the default one.
     */
    private static final String OTHER_MAC = "AA:BB:CC:DD:EE:02";

    /**
     * JUnit creates a new instance for each test, so these fields are taken from the application
     * of the run in progress.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private GardienDBHandler db;

    @Before
    public void setUp() {
        // Kept so the assertions can read the rows the receiver and the activity write.
        db = SetupRows.completeSetup();
        // Robolectric's adapter shadow is switched on so the receivers and the screen run with
        // Bluetooth enabled.
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    @Test
    public void babyLeftStepOpensTheAlarmScreenAndTwoConfirmationsDismissIt() {
        // The reading was created and last updated 100 seconds ago; from that, the receiver is
        // expected to post the notification that open(2) looks up. The returned row id is later
        // used to find the alarm record.
        int reading = reading(ago(100), ago(100));
        new AlarmProtocolAlarmReceiver().onReceive(context, new Intent(context, AlarmProtocolAlarmReceiver.class));

        Activity screen = open(2);
        assertEquals(context.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP2_NOTIFICATION),
                ((TextView) screen.findViewById(R.id.textNotification)).getText().toString());
        // Dismissing asks twice. getLatestDialog returns the dialog shown most recently, so the
        // second call gets the dialog opened by the first YES. Both must be confirmed before the
        // alarm is marked dismissed.
        screen.findViewById(R.id.buttonDismissAlarmProtocol).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons).performClick();

        // After both confirmations, the alarm record for the reading carries "Y", every
        // notification is cleared, the screen is finishing and neither dialog is still showing.
        assertEquals("Y", db.getTopAlarmRecordByScanLogId(reading).get_dismissedbyuser());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(screen.isFinishing());
        assertFalse(first.isShowing() || second.isShowing());
    }

    @Test
    public void movementStepHoldDialogStoresTheChosenHold() {
        // The reading was created 20 minutes ago and updated 10 seconds ago; with the sensor row
        // below, the receiver is expected to post the notification that open(16) looks up.
        reading(ago(20 * 60), ago(10));
        String sensorUpdate = ago(15 * 60);
        // A sensor row of type "1" whose dates are 15 minutes old; choosing the hold is expected
        // to move its update date forward.
        db.addSensor(new TableSensors("1", "0", "0", "0", "0", "0", "0", "0", "0", "0", 1, 1, 0, sensorUpdate, sensorUpdate));
        new AlarmProtocolAlarmReceiver().onReceive(context, new Intent(context, AlarmProtocolAlarmReceiver.class));

        Activity screen = open(16);
        screen.findViewById(R.id.buttonDismissAlarmProtocol).performClick();
        Dialog hold = ShadowDialog.getLatestDialog();
        // The first hold option is selected before YES. The screen stores it as a sensor update
        // date 20 minutes ahead and as a scan row with status "Hold Movement Protocol Set (T1)".
        hold.findViewById(R.id.radioHoldForTime1).performClick();
        hold.findViewById(R.id.dialogButtonYESDialogHoldProtocol).performClick();

        // The 2000 ms delta allows for the time between the click and this assertion; for example,
        // a stored time 300 ms off the expected value still passes.
        assertEquals(System.currentTimeMillis() + 20 * 60 * 1000L,
                new Date(db.getSensorBySensorType("1", true).get_update_date()).getTime(), 2000);
        assertNotNull(db.getTopScanRecordByProtocolStatus("Hold Movement Protocol Set (T1)"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void babyStillInHoldIsStoredForTheSeatInUseWhenAnotherSeatWasNeverRead() {
        // This test writes no reading for SetupRows.DEVICE_MAC. The only reading belongs to this
        // second seat, a "Baby In" row created and updated 10 seconds ago.
        db.addDevice(new TableConfiguredDevices(OTHER_MAC, "CSTSM", "Back", 1, SetupRows.now(), "", "F", "ALL", 1, 0, 1));
        db.addScanLog(new TableScanLogging(OTHER_MAC, "01", "40", "25", "0201", 0, 1, "Baby In", ago(10), ago(10), "-60", "90"));

        // No receiver runs here. The screen is built from a hand-made intent that carries only a
        // notification id of 42 under "ALARM_PARAM1_NOTIFICATION_ID".
        Activity screen = Robolectric.buildActivity(PushNotificationAlarmActivity.class,
                new Intent(context, PushNotificationAlarmActivity.class).putExtra("ALARM_PARAM1_NOTIFICATION_ID", 42)).setup().get();
        screen.findViewById(R.id.buttonDismissAlarmProtocol).performClick();
        Dialog hold = ShadowDialog.getLatestDialog();
        hold.findViewById(R.id.radioHoldForTime1).performClick();
        hold.findViewById(R.id.dialogButtonYESDialogHoldProtocol).performClick();

        // The hold row is found by its status text. Its MAC must be the seat that has a reading,
        // not the default seat.
        TableScanLogging held = db.getTopScanRecordByProtocolStatus("Hold Of Baby Still In Protocol Set (T1)");
        assertNotNull(held);
        assertEquals(OTHER_MAC, held.get_mac_address());
    }

    /** Opens the alarm screen from the content intent of the notification posted for the step. */
    private Activity open(int step) {
        // The step number doubles as the notification id. The shadow returns null when nothing was
        // posted under it, so the message names the missing step.
        Notification notification = shadowOf(notifications).getNotification(step);
        assertNotNull("notification " + step, notification);
        // getSavedIntent recovers the Intent inside the PendingIntent, so the activity receives
        // the same extras a tap would deliver.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Fails if tapping the notification would open any other screen.
        assertEquals(PushNotificationAlarmActivity.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(PushNotificationAlarmActivity.class, tap).setup().get();
    }

    private int reading(String created, String updated) {
        // Writes a "Baby In" reading with flag "01" for the default seat. addScanLog's row id is
        // cast to int so it can be passed to getTopAlarmRecordByScanLogId.
        return (int) db.addScanLog(new TableScanLogging(SetupRows.DEVICE_MAC, "01", "40", "25", "0201", 0, 1, "Baby In",
                created, updated, "-60", "90"));
    }

    private static String ago(int seconds) {
        // Formats a time the given number of seconds before now in the "yyyy/MM/dd HH:mm:ss"
        // pattern the rows use; ago(600) is ten minutes ago. The 1000L keeps the multiplication in
        // long arithmetic, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }
}
