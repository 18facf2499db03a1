/*
 * Drives the alarm protocol receiver against a fully configured database and faked phone services,
 * then checks the steps, notifications, texts and e-mails each pass produces. setUp builds the
 * setup rows and turns Bluetooth on. It grants phone and location permissions, gives the phone a
 * line number and a last known GPS fix, and clears the SMS shadow. Helpers store back-dated
 * readings, run one receiver pass, and read back the newest step row or count step rows by status
 * prefix. The protocol measures time from a reading's dates, so tests rewind those dates between
 * passes instead of waiting.
 */
package com.sollavel.gardiensm.androidservices;

import static com.sollavel.gardiensm.SetupRows.CONTACT_EMAIL;
import static com.sollavel.gardiensm.SetupRows.CONTACT_PHONE;
import static com.sollavel.gardiensm.SetupRows.DEVICE_MAC;
import static com.sollavel.gardiensm.SetupRows.USER_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.receivers.AlarmProtocolAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The alarm protocol as its alarm receiver runs it, one pass per broadcast. Its timing runs
 * from the reading's dates, so readings are stored with dates in the past to reach each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmProtocolProcessTest {

    /**
     * The map-link suffix expected after the known-location text and in the e-mail body; its
     * coordinates are the ones set on the GPS fix in setUp, so changing one side breaks the
     * location assertions.
     */
    private static final String MAPS = " http://www.google.com/maps/place/45.5017,-73.5673/@45.5017,-73.5673,17z";

    /**
     * Shared application context, used both to reach system services and to read the expected
     * string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private GardienDBHandler db;
    private ShadowSmsManager sms;

    @Before
    public void setUp() {
        // SetupRows supplies the configured rows; its DEVICE_MAC, USER_PHONE, CONTACT_PHONE and
        // CONTACT_EMAIL constants are what the assertions compare against.
        db = SetupRows.completeSetup();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Grants phone-state, phone-number and fine-location permissions, so reading the line
        // number and the last known location is allowed during a pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ACCESS_FINE_LOCATION);
        // The line number set here is the destination the step-3 text is expected to go to and the
        // number the contact e-mail must quote.
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number(USER_PHONE);
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5017);
        here.setLongitude(-73.5673);
        // The fix is stamped with the current time rather than left at zero.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        sms = shadowOf(SmsManager.getDefault());
        // Starts each test with no sent text recorded, so the assertNull checks see only texts
        // sent by this test's passes.
        sms.clearLastSentTextMessageParams();
    }

    /**
     * Formats now minus the given seconds; the multiplication is done in long, so 70 gives a time
     * 70,000 ms back without int overflow.
     */
    private static String secondsAgo(int seconds) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    /**
     * Stores a reading for the configured device whose creation and update dates are both the
     * given age. Only flag, status, temperature and battery vary. The stored row is returned so
     * later passes can re-date it by id.
     */
    private TableScanLogging reading(String flag, String status, String temperature, String battery, int secondsAgo) {
        TableScanLogging reading = new TableScanLogging(DEVICE_MAC, flag, "45", temperature, "02 01 06", 0, 1, status,
                secondsAgo(secondsAgo), secondsAgo(secondsAgo), "-60", battery);
        db.addScanLog(reading);
        return reading;
    }

    /**
     * One protocol pass, delivered the way the alarm broadcast delivers it but run synchronously
     * on the test thread.
     */
    private void pass() {
        new AlarmProtocolAlarmReceiver().onReceive(context, new Intent(context, AlarmProtocolAlarmReceiver.class));
    }

    /** The reading last updated this many seconds ago, then one protocol pass. */
    private void passWithLastUpdate(TableScanLogging reading, int secondsAgo) {
        // Both dates are moved together and written back before the pass, so the pass sees the
        // reading as last updated exactly that long ago.
        reading.set_creation_date(secondsAgo(secondsAgo));
        reading.set_update_date(secondsAgo(secondsAgo));
        db.updateScanLogging(reading);
        pass();
    }

    /**
     * The last argument is a status prefix, so "Baby Left Alarm" matches a row such as "Baby Left
     * Alarm (S3UN)". Gives null when no step of that protocol has been logged.
     */
    private String lastStep(String protocol) {
        TableScanLogging step = db.getTopScanRecordByMac(DEVICE_MAC, null, null, "protocolstatus", null, protocol);
        return step == null ? null : step.get_protocol_status();
    }

    /**
     * Counts every scan row whose status starts with the prefix, so a step logged twice shows up
     * as a count above 1.
     */
    private int stepCount(String protocol) {
        int count = 0;
        for (TableScanLogging row : db.getAllScanLoggingRecords())
            if (row.get_protocol_status().startsWith(protocol))
                count++;
        return count;
    }

    /**
     * Text of the notification posted under that id, or null when nothing was posted under it.
     */
    private String notificationText(int id) {
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void babyLeftInTheCarEscalatesUntilTheContactsAreAlerted() throws Exception {
        // The reading starts 70 seconds old, the age used for the first pass.
        TableScanLogging babyIn = reading("01", "Baby In", "77", "68", 70);
        // Entry i is the reading's age for pass i, which must log steps[i] and post notification
        // id i+1. For example, the third pass at 130 seconds expects "S3UN", notification 3, and
        // the first text to the user.
        int[] secondsSinceUpdate = {70, 100, 130, 180, 235, 275};
        String[] steps = {"S1UN", "S2UN", "S3UN", "S4UN", "S5UN", "S6CN"};
        int[] notifications = {R.string.GARDIEN_ALARM_PROTOCOL_STEP1_NOTIFICATION, R.string.GARDIEN_ALARM_PROTOCOL_STEP2_NOTIFICATION,
                R.string.GARDIEN_ALARM_PROTOCOL_STEP3_NOTIFICATION, R.string.GARDIEN_ALARM_PROTOCOL_STEP4_NOTIFICATION,
                R.string.GARDIEN_ALARM_PROTOCOL_STEP5_NOTIFICATION, R.string.GARDIEN_ALARM_PROTOCOL_STEP6_NOTIFICATION};

        for (int step = 0; step < 6; step++) {
            passWithLastUpdate(babyIn, secondsSinceUpdate[step]);
            assertEquals("Baby Left Alarm (" + steps[step] + ")", lastStep("Baby Left Alarm"));
            assertEquals(context.getString(notifications[step]), notificationText(step + 1));
            // After step 2 still no text has been sent; texting starts at step 3.
            if (step == 1)
                assertNull(sms.getLastSentTextMessageParams());
            if (step == 2) {
                assertEquals(USER_PHONE, sms.getLastSentTextMessageParams().getDestinationAddress());
                assertEquals(context.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP3_USER_SMS), sms.getLastSentTextMessageParams().getText());
            }
        }

        // the final step texts the contact the known location and e-mails them
        assertEquals(CONTACT_PHONE, sms.getLastSentTextMessageParams().getDestinationAddress());
        // The last text goes to the contact phone, and its body is the known-location string
        // followed by the map link.
        assertEquals(context.getString(R.string.known_location_text) + MAPS, sms.getLastSentTextMessageParams().getText());
        TableAlarmLogging email = null;
        // The e-mail row is written asynchronously. The loop idles the main looper and polls the
        // alarm log every 100 ms, for up to 20 seconds, for an EMAIL row whose information starts
        // with the contact address.
        long end = System.currentTimeMillis() + 20000;
        while (email == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (TableAlarmLogging row : db.getAllAlarmLoggingByScanLogId(babyIn.get_id()))
                if (row.get_alarmtype().equals("EMAIL") && row.get_alarminformation().startsWith(CONTACT_EMAIL))
                    email = row;
            Thread.sleep(100);
        }
        assertNotNull(email);
        // The e-mail row carries step S6CN, and its body quotes the user's number in parentheses
        // plus the map link.
        assertEquals("Baby Left Alarm (S6CN)", email.get_protocolstep());
        assertTrue(email.get_alarmmessage().contains("(" + USER_PHONE + ")"));
        assertTrue(email.get_alarmmessage().contains(MAPS));
    }

    @Test
    public void highTemperatureLowBatteryAndCableOutRaiseTheirAlarms() {
        // A brand-new reading at 95 degrees and 8% battery: one pass raises both the
        // high-temperature and the low-battery alarm.
        reading("01", "Baby In", "95", "8", 0);
        pass();

        // The temperature is inserted between the two message parts as "(95 Fahrenheit)"; the
        // notification id is 24.
        assertEquals(context.getString(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (95 Fahrenheit)"
                + context.getString(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2), notificationText(24));
        // The battery level goes between its parts as "(8%)". The same string is expected as
        // notification 8 and as the text sent to the user.
        String battery = context.getString(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (8%)"
                + context.getString(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP1_NOTIFICATION_PART2);
        assertEquals(battery, notificationText(8));
        assertEquals(USER_PHONE, sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(battery, sms.getLastSentTextMessageParams().getText());
        // No cable-out notification yet, since the only reading so far has flag "01".
        assertNull(notificationText(9));

        // A flag "04" reading dated 30 seconds ago makes the next pass start cable-out step 1 on
        // notification 9.
        reading("04", "Cable Out", "77", "68", 30);
        pass();
        assertEquals(context.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP1_NOTIFICATION), notificationText(9));
        // The prefix ends with " (" so that the plain "Cable Out" reading row itself is not
        // matched.
        assertEquals("Cable Out (S1UN)", lastStep("Cable Out ("));
    }

    @Test
    public void tooHotAfterATooColdAlarmStartsTheTooHotSteps() {
        // A too-cold step logged 600 seconds ago, then a fresh 95-degree reading. The pass must
        // start the too-hot sequence at S1UN rather than continue the too-cold one.
        reading("01", "Baby Left Detected by Temperature - Too Cold! (S1UN)", "50", "68", 600);
        reading("01", "Baby In", "95", "68", 0);
        pass();
        assertEquals("Baby Left Detected by Temperature - Too Hot! (S1UN)", lastStep("Baby Left Detected by Temperature"));
    }

    @Test
    public void freshReadingsRaiseNothingAndAStepIsNotRepeated() {
        // A fresh reading that also trips the temperature and battery alarms, whose step counts
        // are checked at the end.
        TableScanLogging babyIn = reading("01", "Baby In", "95", "8", 0);
        // At 10 and then 15 seconds since the last update, no baby-left step is logged.
        passWithLastUpdate(babyIn, 10);
        passWithLastUpdate(babyIn, 15);
        assertNull(lastStep("Baby Left Alarm"));

        // At 100 seconds a baby-left step is logged, and the pass at 105 adds none. Over all four
        // passes, the temperature and battery alarms are each logged exactly once.
        passWithLastUpdate(babyIn, 100);
        passWithLastUpdate(babyIn, 105);
        assertEquals(1, stepCount("Baby Left Alarm"));
        assertEquals(1, stepCount("Temperature Alarm"));
        assertEquals(1, stepCount("Battery Alarm"));
    }
}
