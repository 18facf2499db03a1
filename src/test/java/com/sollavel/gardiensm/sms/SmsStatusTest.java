/*
 * Drives SmsFunctions under Robolectric, using the shadow SmsManager and TelephonyManager, and
 * reads the results back from the GardienDBHandler that SetupRows.completeSetup returns. Each test
 * follows the same order: store a scan reading, grant the phone permissions, set this phone's line
 * number, send, fire the captured sent PendingIntent by hand with a chosen result code, idle the
 * main looper, then check the alarm row text and the resend queue. The line number picks the path:
 * a real number, null for a SIM whose number is unknown, or blank. Long texts are split only in
 * the test that declares the SplittingSmsManager shadow.
 */
package com.sollavel.gardiensm.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableNotificationsResend;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The alert SMS to the contacts, as the final baby-left step sends it: the radio's sent status
 * reaches the contact's alarm row, and a failure with a SIM present is queued for resend.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsStatusTest {

    @Test
    public void sentStatusIsLoggedOnTheAlarmRowAndAFailureIsQueuedForResend() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        // Same reading and phone setup as phoneWithScanLog(db, SetupRows.USER_PHONE).
        TableScanLogging reading = new TableScanLogging(SetupRows.DEVICE_MAC, "01", "40", "25", "0201", 0, 1, "Baby In",
                SetupRows.now(), SetupRows.now(), "-60", "90");
        db.addScanLog(reading);
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(SetupRows.USER_PHONE);

        TableAlarmLogging sent = sendAndReport(db, reading, Activity.RESULT_OK);
        // The success text has no space before the colon, while the failure text below has one;
        // endsWith compares exactly, so both spellings are fixed by these assertions.
        assertTrue(sent.get_alarminformation(), sent.get_alarminformation().endsWith(
                " CarInfo: " + context.getString(R.string.sms_sent_success) + ". "));
        // A success queues nothing, so the count after the failure below is exactly 1.
        assertEquals(0, db.getNotificationResendCount());

        TableAlarmLogging failed = sendAndReport(db, reading, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertTrue(failed.get_alarminformation(), failed.get_alarminformation().endsWith(
                " CarInfo : " + context.getString(R.string.sms_sent_failed) + ". "));
        assertEquals(1, db.getNotificationResendCount());
    }

    @Test
    @Config(shadows = SplittingSmsManager.class)
    public void eachMessageOfAnAlertGetsItsOwnStatusAndALongOneGetsOne() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        TableScanLogging reading = phoneWithScanLog(db, SetupRows.USER_PHONE);
        // This text is well over 153 characters, so SplittingSmsManager cuts it into two parts and
        // it goes out as a multipart text, while the short alert stays a single text.
        String longCarInfo = "Red Mazda ABC123 parked on level 3 of the shopping centre garage, row F, near the elevators, "
                + "with the rear left window open a little, the engine off and the hazard lights flashing";
        new SmsFunctions().sendAlertSMS(new ArrayList<>(Collections.singletonList(SetupRows.CONTACT_PHONE)), "Baby left in the car",
                longCarInfo, null, reading, "Baby Left Alarm (S6CN)", context);
        // These are the sent intents of the car info's parts, captured before any report is made;
        // only the last entry is fired below.
        List<PendingIntent> carInfoIntents = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents();
        // The last single-part text here is the alert, because the car info went out in parts; it
        // reports a generic failure.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(context, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        carInfoIntents.get(carInfoIntents.size() - 1).send(context, Activity.RESULT_OK, null);
        // Runs the queued work on the main looper so both reports have been handled before the row
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        String information = db.getTopAlarmRecordByScanLogId(reading.get_id()).get_alarminformation();
        // Each entry starts with a space and ends in ". ", so " Alert : failed. " followed by "
        // CarInfo: success. " gives two spaces between them; the alert's status is expected first.
        assertTrue(information, information.endsWith(" Alert : " + context.getString(R.string.sms_sent_failed) + ".  CarInfo: "
                + context.getString(R.string.sms_sent_success) + ". "));
        // Only the failed alert is queued, with its own text; the car info, which succeeded, is
        // not.
        assertEquals("Baby left in the car", db.getAllNotificationResendRecords().get(0).get_message());
        assertEquals(1, db.getNotificationResendCount());
    }

    @Test
    public void aSimWithoutItsNumberQueuesFailuresAndKeepsAFailedResend() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        // A null line number means a SIM whose own number is unknown.
        TableScanLogging reading = phoneWithScanLog(db, null);

        sendAndReport(db, reading, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        // The count below reaches 2: one queued row from the failed alert and one more after this
        // message.
        new SmsFunctions().sendSMSToExternalPhone("Welcome", "", context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getNotificationResendCount());

        // With the SIM marked absent, the failed resend below keeps the queue count at 2 instead
        // of adding another row.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Takes the first queued row and resends it under its own id.
        TableNotificationsResend queued = db.getAllNotificationResendRecords().get(0);
        new SmsFunctions().resendSMSToExternalPhone(queued.get_message(), queued.get_recipient(), queued.get_id(), context);
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(context, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getNotificationResendCount());
        assertEquals("NA", db.getTopAlarmRecordByScanLogId(reading.get_id()).get_sms_send_status());
    }

    @Test
    public void aBlankOwnNumberSendsNothingAndLogsNoSms() {
        GardienDBHandler db = SetupRows.completeSetup();
        // A blank number, here a single space, counts as no number: nothing is sent and no alarm
        // row is written, so the lookup gives null.
        TableScanLogging reading = phoneWithScanLog(db, " ");
        SmsFunctions.sendSMSToLocalUser(RuntimeEnvironment.getApplication(), "Baby left in the car", "", reading, "Baby Left Alarm (S6CN)");
        assertNull(db.getTopAlarmRecordByScanLogId(reading.get_id()));
    }

    /** Robolectric has no SMS service for divideMessage: this splits as a GSM phone does, 153 characters a part. */
    @Implements(SmsManager.class)
    public static class SplittingSmsManager extends ShadowSmsManager {
        @Implementation
        protected static ArrayList<String> divideMessage(String text) {
            // Always returns exactly two parts, the first 153 characters and the rest. A text of
            // exactly 153 gives an empty second part, and a shorter one makes substring throw
            // StringIndexOutOfBoundsException, so only long texts may reach it.
            return new ArrayList<>(Arrays.asList(text.substring(0, 153), text.substring(153)));
        }
    }

    /** Grants the phone permissions, sets this phone's line number and stores a baby-in reading. */
    private static TableScanLogging phoneWithScanLog(GardienDBHandler db, String line1Number) {
        Application context = RuntimeEnvironment.getApplication();
        TableScanLogging reading = new TableScanLogging(SetupRows.DEVICE_MAC, "01", "40", "25", "0201", 0, 1, "Baby In",
                SetupRows.now(), SetupRows.now(), "-60", "90");
        db.addScanLog(reading);
        // Android guards getLine1Number with these permissions, so they are granted before the
        // number is set.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // Null and blank values are passed through unchanged; the tests use them to reach the
        // no-number paths.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(line1Number);
        return reading;
    }

    /** Sends the alert to the contact, has the radio report resultCode, and returns the contact's alarm row. */
    private static TableAlarmLogging sendAndReport(GardienDBHandler db, TableScanLogging reading, int resultCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The car info is short enough to go out as one text, so both messages are single-part
        // sends.
        new SmsFunctions().sendAlertSMS(new ArrayList<>(Collections.singletonList(SetupRows.CONTACT_PHONE)), "Baby left in the car",
                "Red Mazda ABC123", null, reading, "Baby Left Alarm (S6CN)", context);
        // Only the last single text gets resultCode, and the callers' assertions find that status
        // logged as the CarInfo entry.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(context, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
        return db.getTopAlarmRecordByScanLogId(reading.get_id());
    }
}
