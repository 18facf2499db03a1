package com.sollavel.gardiensm.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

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
        TableScanLogging reading = new TableScanLogging(SetupRows.DEVICE_MAC, "01", "40", "25", "0201", 0, 1, "Baby In",
                SetupRows.now(), SetupRows.now(), "-60", "90");
        db.addScanLog(reading);
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(SetupRows.USER_PHONE);

        TableAlarmLogging sent = sendAndReport(db, reading, Activity.RESULT_OK);
        assertTrue(sent.get_alarminformation(), sent.get_alarminformation().endsWith(
                " CarInfo: " + context.getString(R.string.sms_sent_success) + ". "));
        assertEquals(0, db.getNotificationResendCount());

        TableAlarmLogging failed = sendAndReport(db, reading, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertTrue(failed.get_alarminformation(), failed.get_alarminformation().endsWith(
                " CarInfo : " + context.getString(R.string.sms_sent_failed) + ". "));
        assertEquals(1, db.getNotificationResendCount());
    }

    /** Sends the alert to the contact, has the radio report resultCode, and returns the contact's alarm row. */
    private static TableAlarmLogging sendAndReport(GardienDBHandler db, TableScanLogging reading, int resultCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new SmsFunctions().sendAlertSMS(new ArrayList<>(Collections.singletonList(SetupRows.CONTACT_PHONE)), "Baby left in the car",
                "Red Mazda ABC123", null, reading, "Baby Left Alarm (S6CN)", context);
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(context, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
        return db.getTopAlarmRecordByScanLogId(reading.get_id());
    }
}
