package com.sollavel.gardiensm.sms;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableNotificationsResend;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * SMS operations
 */
public class SmsFunctions {
    /**
     * Tag for log output.
     */
    private final static String TAG = SmsFunctions.class.getSimpleName();
    /**
     * Length limit checked after newlines are removed and accents replaced, so the limit applies
     * to the text that is actually sent.
     */
    private final static int MAX_SMS_MESSAGE_LENGTH = 150;

    public static final String GARDIEN_SMS_TAG_SEND_INTERNAL = "sendSMSToSameDevice";
    public static final String GARDIEN_SMS_TAG_SEND_EXTERNAL = "sendSMSToExternalPhone";
    public static final String GARDIEN_SMS_TAG_RESEND_EXTERNAL = "resendSMSToExternalPhone";

    /**
     * Each sent status carries its message's details in its own PendingIntent, made unique by
     * this request code; the receiver stays registered until all of this instance's statuses came.
     */
    private static int sentRequestCode = 0;
    private int statusesPending = 0;

    /**
     * Send an SMS to a list of telephone numbers.
     */
    public void sendAlertSMS(ArrayList<String> telephoneNumbers, String contactAlarmMessage, String contactAlarmUrgentMessage, String productIdentifierStr,
                             TableScanLogging tableScanLogging, String alarmInformation, Context context) {
        // The outer catch guards the loop setup; each recipient has its own catch, so one failing
        // number does not stop the rest.
        try {
            DateFormat dateFormatter = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            Date dateVar = new Date();

            for (int i = 0; i < telephoneNumbers.size(); i++) {
                try {
                    String recipientPhoneNumber = telephoneNumbers.get(i).trim();
                    // Stays 0 if the log insert throws, and the status receiver only updates alarm
                    // logs whose id is above 0.
                    long alarmLoggingId = 0;
                    try {
                        GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
                        // Record initial state so if there is a problem, the history can be viewed
                        alarmLoggingId = gardienDBHandler.addAlarmLog(new TableAlarmLogging(tableScanLogging.get_id(), contactAlarmMessage,
                                alarmInformation, "N", Constants.GARDIEN_ALARMTYPE_SMS, productIdentifierStr, 1, 0, dateFormatter.format(dateVar).toString(),
                                dateFormatter.format(dateVar).toString(), "TelephonyManager: Phone: " + recipientPhoneNumber + " Statuses=> ",
                                0, Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, "", Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, ""));
                    }
                    catch (Exception ex) {
                    }

                    // A value of -1 marks a first send, so a failed status may queue the message
                    // for resend.
                    int notificationResendId = -1; // No notification resend was actually performed
                    String logMessage = "Alert";
                    sendSMS(contactAlarmMessage, recipientPhoneNumber, context, tableScanLogging.get_id(), alarmLoggingId, notificationResendId, logMessage, true);

                    logMessage = "CarInfo";
                    sendSMS(contactAlarmUrgentMessage, recipientPhoneNumber, context, tableScanLogging.get_id(), alarmLoggingId, notificationResendId, logMessage, true);

                    // We only send the location if it makes sense... Some devices don't have location, but we do compare vs. 10
                    // because we don't want to send a 2 character latitude or longitude
                    if (productIdentifierStr != null) {
                        // Anything of 10 characters or fewer after trimming is not sent. For
                        // example, "45.5,-73.6" is exactly 10 and is skipped.
                        if (productIdentifierStr.trim().length() > 10) {
                            logMessage = "Loc";
                            sendSMS(productIdentifierStr, recipientPhoneNumber, context, tableScanLogging.get_id(), alarmLoggingId, notificationResendId, logMessage, true);
                        }
                    }
                }
                catch (Exception e){}
            } // end for telephone numbers
        }
        catch (Exception exc) {
        }
    }

    /**
     * Resend of an SMS unable to send
     */
    public void resendSMSToExternalPhone(String contactAlarmMessage, String phoneNumber, int notificationResendId, Context context) {
        try {
            // Resend queue rows are created with this -1 scan id.
            int scanLoggingId = -1; // No scan logging id associated
            long alarmLoggingId = -1; // Not used for a resend case
            String logMessage = GARDIEN_SMS_TAG_RESEND_EXTERNAL;
            // A failed resend is not queued again. The positive notificationResendId lets the
            // receiver delete the queue row once the resend succeeds.
            boolean enableResendMessage = false; // false: do not add to resend database; true: add to resend database
            sendSMS(contactAlarmMessage, phoneNumber, context, scanLoggingId, alarmLoggingId, notificationResendId, logMessage, enableResendMessage);
        }
        catch (Exception e){}
    }

    /**
     * Send of an SMS to a phone number
     */
    public void sendSMSToExternalPhone(String contactAlarmMessage, String phoneNumber, Context context) {
        try {
            int scanLoggingId = -1; // No scan logging id associated
            long alarmLoggingId = -1; // No alarm logging id associated
            int notificationResendId = -1; // No notification resend was actually performed
            String logMessage = GARDIEN_SMS_TAG_SEND_EXTERNAL;
            // A failure here with a SIM present is queued for a later resend.
            boolean enableResendMessage = true; // false: do not add to resend database; true: add to resend database
            sendSMS(contactAlarmMessage, phoneNumber, context, scanLoggingId, alarmLoggingId, notificationResendId, logMessage, enableResendMessage);
        }
        catch (Exception e){}
    }

    /**
     * Sending SMS so it gets read on the same device
     */
    public void sendSMSToSameDevice(String contactAlarmMessage, String phoneNumber, Context context) {
        try {
            // A null or blank number returns before any field is changed or any SMS is sent.
            if ((phoneNumber == null) || (phoneNumber.trim().length() <= 0)) {
                // no phone number provided
                return;
            }

            int scanLoggingId = -1; // No scan logging id associated
            long alarmLoggingId = -1; // No alarm logging id associated
            int notificationResendId = -1; // No notification resend was actually performed
            String logMessage = GARDIEN_SMS_TAG_SEND_INTERNAL;
            // Messages to this device are never queued for resend.
            boolean enableResendMessage = false; // false: do not add to resend database; true: add to resend database
            sendSMS(contactAlarmMessage, phoneNumber, context, scanLoggingId, alarmLoggingId, notificationResendId, logMessage, enableResendMessage);
        }
        catch (Exception e){}
    }

    // ===========================================================================================
    // Private functions
    // ===========================================================================================

    /***
     * Used internally to send one specific SMS to one specific telephone number
     */
    private void sendSMS(String contactAlarmMessage, String phoneNumber, Context context,
                        int scanLoggingId, long alarmLoggingId, int notificationResendId, String alarmInformation,
                        boolean enableResendMessage){
        PendingIntent sentPI = null;
        try {
            // The sent intent carries this message's details so the status receiver can log and
            // queue this message.
            Intent sentIntent = new Intent("SMS_SENT").putExtra("sender", System.identityHashCode(this))
                    .putExtra("scanLoggingId", scanLoggingId).putExtra("alarmLoggingId", alarmLoggingId)
                    .putExtra("alarmInformation", alarmInformation).putExtra("contactAlarmSMSMessage", contactAlarmMessage)
                    .putExtra("phoneNumber", phoneNumber).putExtra("notificationResendId", notificationResendId)
                    .putExtra("enableResendMessage", enableResendMessage);

            SmsManager smsManager = SmsManager.getDefault();

            // Accent replacement happens before the length test, so the text is measured in its
            // replaced form.
            contactAlarmMessage = contactAlarmMessage.replaceAll("\n", "");
            contactAlarmMessage = Utils.replacingAccents(contactAlarmMessage);

            // Each send gets its own request code, so its sent PendingIntent keeps its own extras.
            // The delivered intents all share one PendingIntent.
            sentPI = PendingIntent.getBroadcast(context, ++sentRequestCode, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);

            try { context.getApplicationContext().unregisterReceiver(receiverSMSStatus); } catch (Exception e) {} // registered once per instance, so one status is handled once
            context.getApplicationContext().registerReceiver(receiverSMSStatus, new IntentFilter("SMS_SENT"));
            statusesPending++;
            // Over 150 characters the text is split. Only the last part carries the sent intent, so
            // the message gets one status, as a single SMS does.
            if (contactAlarmMessage.length() > MAX_SMS_MESSAGE_LENGTH) {
                ArrayList<String> parts = smsManager.divideMessage(contactAlarmMessage);
                ArrayList<PendingIntent> sentPIs = new ArrayList<>(Collections.nCopies(parts.size() - 1, (PendingIntent) null));
                sentPIs.add(sentPI);
                smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentPIs, null);
            }
            else {
                // Send single SMS
                smsManager.sendTextMessage(phoneNumber, null, contactAlarmMessage, sentPI, deliveredPI);
            }
        }
        catch (Exception exc) {
            // A send that throws is reported to the status receiver as a failed send
            try { sentPI.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE); } catch (Exception e) {}
        }
    }


    /**
     * Registers the failed SMS, which will be send at a later time
     */
    private void registerSMSToBeResend(Context context, int scanLoggingId, long alarmLoggingId, String logMessage,
                                        String contactAlarmSMSMessage, String phoneNumber) {
        // The row is stored with status "P", and created and updated dates set to the same current
        // time.
        try {
            DateFormat dateFormatter = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            Date dateVar = new Date();
            TableNotificationsResend tableNotificationsResend =  new TableNotificationsResend(scanLoggingId, alarmLoggingId,
                    logMessage, Constants.GARDIEN_ALARMTYPE_SMS, contactAlarmSMSMessage, phoneNumber, Constants.GARDIEN_SENDING_RETRY_PENDING, 1,
                    dateFormatter.format(dateVar).toString(), dateFormatter.format(dateVar).toString(), 0, 0);

            GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
            gardienDBHandler.addNotificationResend(tableNotificationsResend);
        }
        catch (Exception e){}
    }


    /**
     * Handles one send status, updates the alarm log and resend queue, and unregisters itself
     * after the last pending one.
     */
    private BroadcastReceiver receiverSMSStatus = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every instance's receiver hears every status, so each handles only its own
            if (intent.getIntExtra("sender", 0) != System.identityHashCode(SmsFunctions.this)) return;
            int scanLoggingId = intent.getIntExtra("scanLoggingId", -1);
            long alarmLoggingId = intent.getLongExtra("alarmLoggingId", -1);
            String alarmInformation = intent.getStringExtra("alarmInformation");
            String contactAlarmSMSMessage = intent.getStringExtra("contactAlarmSMSMessage");
            String phoneNumber = intent.getStringExtra("phoneNumber");
            int notificationResendId = intent.getIntExtra("notificationResendId", -1);
            boolean enableResendMessage = intent.getBooleanExtra("enableResendMessage", false);
            int resultCode = getResultCode();
            boolean sentStatus = false;

            // A result code not listed here leaves sentStatus false and is handled as a failure.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    sentStatus = true;
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    sentStatus = false;
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    sentStatus = false;
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    sentStatus = false;
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    sentStatus = false;
                    break;
            }

            // Check if device has SIM card
            boolean hasDeviceSimCard = false;
            try {
                TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Missing either permission counts as no SIM card.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    hasDeviceSimCard = false;
                } else {
                    // A SIM counts as present when it is ready, whether or not it reports its line
                    // number.
                    hasDeviceSimCard = (tMgr.getSimState() == TelephonyManager.SIM_STATE_READY);
                }
            }
            catch (Exception e){}

            // Delete from "pending" or update record as in resend failed
            if ((sentStatus == false) && (hasDeviceSimCard == true)){
                // Only add to resend SMS if flag is true. Sometimes we don't resend. An example is with internal
                // messages, to keep user posted
                if (enableResendMessage == true) {
                    // Only re-queue if current instance of SMS was not part of a queue send
                    if (notificationResendId <= 0) {

                        // Update Alarm Log
                        try {
                            if (alarmLoggingId > 0) {
                                GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
                                // The long id is cast to int, so ids above 2147483647 would wrap
                                // to a negative value.
                                TableAlarmLogging tableAlarmLogging = gardienDBHandler.getAlarmRecordById((int) alarmLoggingId);

                                String messageResult = context.getString(R.string.sms_sent_failed);
                                String msgResALog = " " + alarmInformation + " : " + messageResult + ". ";
                                String ALog = tableAlarmLogging.get_alarminformation();
                                ALog = ALog + msgResALog;
                                tableAlarmLogging.set_alarminformation(ALog);

                                tableAlarmLogging.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD)); // Not yet transmitted to cloud
                                gardienDBHandler.updateAlarmLogging(tableAlarmLogging);
                            }
                        }
                        catch (Exception e){}

                        // Called only for a first send that failed with a SIM present and with
                        // resend enabled.
                        registerSMSToBeResend(context, scanLoggingId, alarmLoggingId, alarmInformation, contactAlarmSMSMessage, phoneNumber);
                    }
                }
            }
            else{ // case for successful sending of SMS, or no SIM card
                // This branch also handles a failed send when no SIM card was detected, and it
                // logs that as "no SIM card" instead of a failure.
                String messageResult = context.getString(R.string.sms_sent_success);
                if ((hasDeviceSimCard == false)) {
                    messageResult = context.getString(R.string.sms_sent_failed_no_sim_card);
                }

                // Update Alarm Log
                try{
                    if (alarmLoggingId > 0) {
                        GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
                        TableAlarmLogging tableAlarmLogging = gardienDBHandler.getAlarmRecordById((int) alarmLoggingId);

                        String msgResALog = " " + alarmInformation + ": " + messageResult + ". ";
                        String ALog = tableAlarmLogging.get_alarminformation();
                        ALog = ALog + msgResALog;
                        tableAlarmLogging.set_alarminformation(ALog);

                        tableAlarmLogging.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD)); // Not yet transmitted to cloud
                        gardienDBHandler.updateAlarmLogging(tableAlarmLogging);
                    }
                }
                catch (Exception e){}



                // Delete/Update pending notification if it was part of a resend that was sent
                if ((sentStatus == true) && (notificationResendId > 0)) {
                    try{
                        GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
                        // Only a positive id reaches here, which means the message came from the
                        // resend queue.
                        TableNotificationsResend tableNotificationsResend =  gardienDBHandler.getNotificationResendById(notificationResendId, true);
                        if (tableNotificationsResend != null) {
                            // If there was a resend, mark the Alarm log with information
                            TableAlarmLogging tableAlarmLogging = gardienDBHandler.getAlarmRecordById((int) tableNotificationsResend.get_alarm_logging_id());
                            if (tableAlarmLogging != null) {
                                DateFormat dateFormatter = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                                Date dateVar = new Date();

                                try {
                                    tableAlarmLogging.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD)); // Not yet transmitted to cloud
                                    tableAlarmLogging.set_alarminformation(tableAlarmLogging.get_alarminformation() + " Resend for '" + tableNotificationsResend.get_alarmInformation() + "': " + messageResult + ".");
                                    tableAlarmLogging.set_sms_send_date(dateFormatter.format(dateVar).toString());
                                    tableAlarmLogging.set_sms_send_status(Constants.GARDIEN_SENDING_RETRY_SENT);
                                    gardienDBHandler.updateAlarmLogging(tableAlarmLogging);
                                }
                                catch (Exception e){}
                            }
                            // The queue row is deleted even when no matching alarm log is found.
                            gardienDBHandler.deleteNotificationResendRecord(tableNotificationsResend);
                        }
                    }
                    catch (Exception e) {}
                }
            }
            // Unregister BroadcastReceiver once every SMS of this instance was processed
            if (--statusesPending <= 0) context.unregisterReceiver(receiverSMSStatus);
        }
    };


    /**
     * Sends the alarm to this device's own number, then records an alarm log row.
     */
    public static void sendSMSToLocalUser(Context context, String contactAlarmMessage, String contactAlarmUrgentMessage,
                                           TableScanLogging tableScanLogging, String alarmType){
        try {

            DateFormat dateFormatter = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            Date dateVar = new Date();

            String phoneNumber = context.getString(R.string.SMS_PHONE_UNKNOWN);
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without both phone permissions, nothing is sent or logged.
                return;
            }
            phoneNumber = tMgr.getLine1Number();

            // A null or blank number sends nothing and writes no alarm log.
            if ((phoneNumber != null) && (phoneNumber.trim().length() > 0)) {
                SmsFunctions smsFunctions = new SmsFunctions();
                smsFunctions.sendSMSToSameDevice(contactAlarmMessage, phoneNumber, context);
                // The urgent message is sent only for these four alarm types, compared without
                // regard to case.
                if (alarmType.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING) ||
                    alarmType.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_7_STRING) ||
                    alarmType.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING) ||
                    alarmType.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_5_STRING)) {
                    smsFunctions.sendSMSToSameDevice(contactAlarmUrgentMessage, phoneNumber, context);
                }

                String alarmInformation = "TelephonyManager: Phone: " + phoneNumber + "Statuses=> ";
                GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
                // The log is written after the sends, and the sends carry alarm id -1, so the
                // status receiver never updates this row.
                gardienDBHandler.addAlarmLog(new TableAlarmLogging(tableScanLogging.get_id(), contactAlarmMessage,
                        alarmType, "N", Constants.GARDIEN_ALARMTYPE_SMS,
                        contactAlarmUrgentMessage, 1, 0, dateFormatter.format(dateVar).toString(),
                        dateFormatter.format(dateVar).toString(), alarmInformation,
                        0, Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, "", Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, ""));
            }
        }
        catch (Exception exc) {
        }
    }

} // end class
