/*
 * Counts and resends the notifications stored in the resend table through GardienDBHandler.
 * resendPendingNotifications reads all records and routes each one by its alarm type to
 * SmsFunctions or EmailFunctions, passing the record's id or the record itself along. Each record
 * has its own try, so one failing record does not stop the others. countPendingNotifications gives
 * 0 when the database call fails.
 */
package com.sollavel.gardiensm.utils;

import android.content.Context;

import com.sollavel.gardiensm.constants.Constants;

import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableNotificationsResend;
import com.sollavel.gardiensm.email.EmailFunctions;
import com.sollavel.gardiensm.sms.SmsFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers to count and resend undelivered notifications
 */

public class ResendNotificationsUtils {

    /**
     * Tag for logger messages
     */
    private static final String TAG = "ResendNoti";


    /**
     * This method returns the number of pending notifications that need to be resend as part of a previous
     * Gardien alert.
     */
    public static int countPendingNotifications(Context context) {
        // Zero is returned both when nothing is pending and when the query throws.
        int count = 0;
        try {
            GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
            count = gardienDBHandler.getNotificationResendCount();
        } catch (Exception e) {}
        return count;
    }


    /**
     * This method resends notifications that could not be delivered.
     */
    public static void resendPendingNotifications(Context context) {
        try {
            GardienDBHandler gardienDBHandler = new GardienDBHandler(context);

            List<TableNotificationsResend> alertNotificationsRessend = gardienDBHandler.getAllNotificationResendRecords();
            if(alertNotificationsRessend != null && alertNotificationsRessend.size() > 0) {

                for (int count = 0; count < alertNotificationsRessend.size(); count++) {
                    try {

                        // Types are compared ignoring case, and a record matching neither constant
                        // is skipped; a null type throws and the inner catch skips that record.
                        if (alertNotificationsRessend.get(count).get_alarmtype().equalsIgnoreCase(Constants.GARDIEN_ALARMTYPE_SMS)) {
                            new SmsFunctions().resendSMSToExternalPhone(alertNotificationsRessend.get(count).get_message(), alertNotificationsRessend.get(count).get_recipient(), alertNotificationsRessend.get(count).get_id(), context);
                        }

                        if (alertNotificationsRessend.get(count).get_alarmtype().equalsIgnoreCase(Constants.GARDIEN_ALARMTYPE_EMAIL)) {
                            ArrayList<String> emails = new ArrayList<String>();
                            emails.add(alertNotificationsRessend.get(count).get_recipient());
                            // The single recipient is wrapped in a list, and the alarm phone list
                            // is rebuilt from all profile records for each email record.
                            EmailFunctions.resendAlertEmail(emails, AlarmFunctions.getAlarmPhonesList(gardienDBHandler.getAllProfileRecords(null, null)), alertNotificationsRessend.get(count).get_message(), alertNotificationsRessend.get(count), context);
                        }
                    } catch (Exception e) {}
                }
            }
        } catch (Exception e) {}
    }
}
