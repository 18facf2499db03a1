/*
 * Sends alert emails through a SOAP web service off the main thread and records each attempt in
 * the local database. sendAlertEmail and resendAlertEmail only copy their arguments into a fresh
 * AsyncTask and start it. The task's doInBackground then loops over the addresses and calls
 * sendEmailUsingWS for each one. A first send writes one alarm log row per address and, when the
 * service does not confirm, a pending resend row that points at that alarm log. The resend task
 * later retries from such a row; on success it deletes the row and updates the linked alarm log.
 */
package com.sollavel.gardiensm.email;

import android.content.Context;
import android.os.AsyncTask;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableNotificationsResend;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.utils.EnvironmentUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EmailFunctions {

    private static final String TAG = "EmailFunctions";

    /**
     * Returns as soon as the task is started, so the caller never learns the outcome; delivery and
     * logging happen later on a background thread. Any exception while building or starting the
     * task is ignored.
     */
    public static void sendAlertEmail(ArrayList<String> assignedtoemails,
                                      ArrayList<String> assignedtophones,
                                      String contact_alarm_sms_message,
                                      String car_information,
                                      String alarm_location,
                                      TableScanLogging scan_log_record,
                                      String protocol_step,
                                      Context context){
        try {

            // CALLING ASYNC TASK TO SEND EMAILS
            AsyncTaskRunnerSendEmail runner = new AsyncTaskRunnerSendEmail();
            // SET LISTS WITH EMAILS AND PHONES
            runner.setEmails(assignedtoemails);
            runner.setPhones(assignedtophones);
            // SET DATA
            runner.setContactAlarmSMSMessage(contact_alarm_sms_message);
            runner.setCarInformation(car_information);
            runner.setAlarmLocation(alarm_location);
            runner.setScanLogRecord(scan_log_record);
            runner.setProtocolStep(protocol_step);
            runner.setContext(context);

            runner.execute();

        } catch (Exception e){}
    }

    /**
     * Follows the same pattern as sendAlertEmail, but for a message that already failed once.
     * notiResendRecord is the pending row the task removes when a resend succeeds, and message is
     * sent unchanged as the body.
     */
    public static void resendAlertEmail(ArrayList<String> assignedtoemails, ArrayList<String> assignedtophones, String message,
                                                 TableNotificationsResend notiResendRecord, Context context){
        try {

            // CALLING ASYNC TASK TO RESEND EMAILS
            AsyncTaskRunnerResendEmail runner = new AsyncTaskRunnerResendEmail();
            runner.setEmails(assignedtoemails);
            runner.setPhones(assignedtophones);
            runner.setMessage(message);
            runner.setNotificationResendRecord(notiResendRecord);
            runner.setContext(context);

            runner.execute();

        } catch (Exception e){}
    }

    // Method used to send emails using web service
    public static boolean sendEmailUsingWS(String toList, String ccList, String bccList, String subject, String message, boolean testermode, boolean emailNotification){

        // Returns true only when the service answers with a first property of "1", ignoring
        // whitespace and case. Any other reply, a missing reply or an exception gives false.
        boolean foundStatus = false;
        String status = "";
        String NAMESPACE=Constants.GARDIEN_CLOUD_EMAIL_NAMESPACE;
        String final_url = "";
        String METHOD_NAME =Constants.GARDIEN_CLOUD_EMAIL_METHOD_SENDEMAIL;
        String WEB_SERVICE_SOAP_ACTION = NAMESPACE + Constants.GARDIEN_CLOUD_EMAIL_SOAP_ACTION_PREFIX + METHOD_NAME;
        // Index 0 is the endpoint used in tester mode; index 1 is used for normal traffic.
        String[] listns = {"http://ws-test.example:8080/GardienEmailWebServiceProject/services/SendEmailWS?wsdl", "https://admin.service.example:8443/GardienEmailWebServiceProject/services/SendEmailWS?wsdl"};

        try {
            final String ACCESS_KEY = "YOUR_ACCESS_KEY";
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Parameters are positional: param1 carries the access key, param2 to param4 the To,
            // Cc and Bcc lists as single strings, param5 the subject and param6 the body.
            request.addProperty("param1", ACCESS_KEY);
            request.addProperty("param2", toList);
            request.addProperty("param3", ccList);
            request.addProperty("param4", bccList);
            request.addProperty("param5", subject);
            request.addProperty("param6", message);
            envelope.setOutputSoapObject(request);

            // param7 tags the request. In tester mode it is TESTING whatever emailNotification
            // says; otherwise it is NOTIFICATION or ANDROID depending on emailNotification.
            if (testermode==true){
                final_url = listns[0];
                request.addProperty("param7", "TESTING");
            } else {
                final_url = listns[1];

                if (emailNotification) {
                    request.addProperty("param7", "NOTIFICATION");
                } else {
                    request.addProperty("param7", "ANDROID");
                }

            }

            // FILL PARAMETERS 8, 9 AND 10
            request.addProperty("param8", null);
            request.addProperty("param9", "https://images.service.example/gardiensmlogo.png");
            request.addProperty("param10", "");

            // At most two calls are made to the same endpoint. With count starting at 1 and resend
            // at 2, a failed first call makes count 2 and a second call follows; if that also
            // fails, count becomes 3 and the loop ends with false.
            int count = 1; int resend = 2;
            while (count <= resend) {

                // Transport errors are caught here so the loop can go on to the retry; the outcome
                // is judged only from bodyIn.
                try {
                    HttpTransportSE transportSE = new HttpTransportSE(final_url);
                    transportSE.call(WEB_SERVICE_SOAP_ACTION, envelope);
                } catch (Exception e){}

                // bodyIn stays null when the call threw before a reply was parsed, and then status
                // keeps its previous value. A reply whose first property is not a SoapPrimitive
                // throws a ClassCastException, which the outer catch turns into a false result.
                if(envelope.bodyIn != null){
                    SoapObject response = (SoapObject)envelope.bodyIn;
                    status = ((SoapPrimitive) response.getProperty(0)).toString();
                }

                if (status!=null && status.trim().equalsIgnoreCase("1"))
                {
                    foundStatus = true;
                    break;
                }

                // RETRY WITH THE SAME URL
                count++;
            }

            return foundStatus;

        } catch (Exception e){
            return foundStatus;
        }
    }

    /**
     * Background task behind resendAlertEmail; its setters must run before execute. context is
     * dereferenced for every address, and notiResendRecord is needed once a send succeeds. With
     * the default empty email list the loop does nothing.
     */
    public static class AsyncTaskRunnerResendEmail extends AsyncTask<String, String, String> {

        private ArrayList<String> emails = new ArrayList<>();
        private ArrayList<String> phones = new ArrayList<>();
        private String message;
        private TableNotificationsResend notiResendRecord;
        private Context context;

        public void setEmails(ArrayList<String> ems) {
            this.emails=ems;
        }

        public void setPhones(ArrayList<String> phs) {
            this.phones=phs;
        }

        public void setMessage(String msg) {
            this.message=msg;
        }

        public void setNotificationResendRecord(TableNotificationsResend notiResend) {
            this.notiResendRecord=notiResend;
        }

        public void setContext(Context ctx) {
            this.context=ctx;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Formatting the current time with FORMAT_DATE_IN_DB and parsing it back through
                // the Date(String) constructor keeps only the precision that pattern holds. If
                // that text cannot be parsed, the outer catch ends the task before any email is
                // sent.
                DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                Date d1 = new Date();
                Date sendDateTime = new Date(dateFormat.format(d1).toString());

                boolean emailWS = false;
                // Tester status is derived from the phone list, not the emails, and it decides
                // which endpoint sendEmailUsingWS uses.
                boolean tester = EnvironmentUtils.ifAlphaOrBetaTester(phones);
                // Each address is tried on its own: a failure for one is caught inside the loop,
                // so the rest are still attempted.
                for (int j = 0; j < emails.size(); j++) {
                    try {
                        emailWS = sendEmailUsingWS(emails.get(j), "", "", context.getString(R.string.email_subject_from_cloud),
                                message, tester, false);
                        if(emailWS == true){

                            GardienDBHandler db = new GardienDBHandler(context);

                            // DELETE NOTIFICATION RESEND RECORD
                            Long id = notiResendRecord.get_alarm_logging_id();
                            db.deleteNotificationResendRecord(notiResendRecord);
                            // UPDATE ALARM LOG RECORD
                            TableAlarmLogging dbA = db.getAlarmRecordById(id.intValue());
                            // If no log row has that id, only the resend row is removed. Otherwise
                            // the row is reset to the not-yet-transmitted cloud state and marked
                            // as sent on retry, with sendDateTime as the send date in database
                            // format.
                            if (dbA != null) {
                                dbA.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD));
                                dbA.set_alarminformation(dbA.get_alarminformation() + " - Resend was required");
                                dbA.set_sms_send_date(dateFormat.format(sendDateTime).toString());
                                dbA.set_sms_send_status(Constants.GARDIEN_SENDING_RETRY_SENT);
                                db.updateAlarmLogging(dbA);
                            }
                        }

                    } catch (Exception e){}

                }
            } catch (Exception e) {

            }
            // The result is always null, and no onPostExecute is defined, so completion is not
            // reported to anyone.
            return null;
        }
    }

    /**
     * Background task behind sendAlertEmail: for each address it sends an HTML alert, logs the
     * attempt and queues a resend if the service did not confirm. Its setters must run before
     * execute, because context and scanLogRecord are dereferenced for every address.
     */
    public static class AsyncTaskRunnerSendEmail extends AsyncTask<String, String, String> {

        private ArrayList<String> emails = new ArrayList<>();
        private ArrayList<String> phones = new ArrayList<>();
        private String contactAlarmMessage;
        private String carInformation;
        private String alarmLocation;
        private TableScanLogging scanLogRecord;
        private String protocolStep;
        private Context context;

        public void setEmails(ArrayList<String> ems) {
            this.emails=ems;
        }

        public void setPhones(ArrayList<String> phs) {
            this.phones=phs;
        }

        public void setContactAlarmSMSMessage(String message) {
            this.contactAlarmMessage=message;
        }

        public void setCarInformation(String car_information) {
            this.carInformation=car_information;
        }

        public void setAlarmLocation(String alarm_location) {
            this.alarmLocation=alarm_location;
        }


        public void setScanLogRecord(TableScanLogging record) {
            this.scanLogRecord=record;
        }

        public void setProtocolStep(String prot) {
            this.protocolStep=prot;
        }

        public void setContext(Context ctx) {
            this.context=ctx;
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                Date d1 = new Date();
                Date sendDateTime = new Date(dateFormat.format(d1).toString());
                String emailwsstatus = "";

                boolean tester = EnvironmentUtils.ifAlphaOrBetaTester(phones);

                boolean emailWS = false;
                for (int j = 0; j < emails.size(); j++) {

                    // The status text is reset to the failure string for each address and switched
                    // to success only after a confirmed send, so a thrown exception leaves it
                    // reporting failure.
                    emailwsstatus = context.getString(R.string.email_sent_failed);

                    try {
                        // The body puts the alarm message in bold, followed by the car information
                        // and the location, separated by blank lines, and every newline becomes
                        // <br>. For example, the message "Door\nopen" starts the body as
                        // <b>Door<br>open</b>.
                        String em_message = "<b>" + contactAlarmMessage + "</b><br><br>" + carInformation + "<br><br>" + alarmLocation;
                        em_message = em_message.replace("\n", "<br>");
                        em_message = "<html><p>" + em_message + "</p></html>";
                        // Empty Cc and Bcc lists are passed and emailNotification is false, so
                        // outside tester mode the request is tagged ANDROID.
                        emailWS = sendEmailUsingWS(emails.get(j), "", "", context.getString(R.string.email_subject_from_cloud), em_message, tester, false);
                        if (emailWS) {emailwsstatus = context.getString(R.string.email_sent_success);}
                    } catch (Exception e){}

                    // Log alarm
                    Long alarms_id = 0L;
                    // An alarm log row is written for every address whatever the send result, and
                    // its recipient field joins the address with the status text. alarms_id stays
                    // 0 if the insert throws.
                    GardienDBHandler db = new GardienDBHandler(context);
                    try {

                        // The row stores the scan log id, the joined message with the phone
                        // footer, the protocol step and both dates from sendDateTime. It marks
                        // retries as not required even when the send failed, because a failed send
                        // is tracked by the resend row below instead.
                        alarms_id = db.addAlarmLog(new TableAlarmLogging(
                                scanLogRecord.get_id(),
                                contactAlarmMessage + " - " + carInformation + " - " + alarmLocation + " - " + context.getString(R.string.email_footer_from_phone),
                                protocolStep,
                                "N",
                                Constants.GARDIEN_ALARMTYPE_EMAIL,
                                alarmLocation,
                                1,
                                0,
                                dateFormat.format(sendDateTime).toString(),
                                dateFormat.format(sendDateTime).toString(),
                                emails.get(j) + " - " + emailwsstatus,
                                0,
                                Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED,
                                "",
                                Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED,
                                ""
                        ));
                    } catch (Exception e){}

                    // Only an unconfirmed send queues a resend; the empty branch is the success
                    // case.
                    if(emailWS == true){
                    } else {

                        emailwsstatus = context.getString(R.string.email_sent_failed);

                        String em_message = "<b>" + contactAlarmMessage + "</b><br><br>" + carInformation + "<br><br>" + alarmLocation;
                        em_message = em_message.replace("\n", "<br>");
                        em_message = "<html><p>" + em_message + "</p></html>";

                        // The pending row keeps the alarm log id, the same HTML body and the
                        // address, so AsyncTaskRunnerResendEmail can later resend it and update
                        // that log row; the tester flag is stored as 1 or 0. Unlike the insert
                        // above, an exception here is not caught locally, and the outer catch then
                        // skips the remaining addresses.
                        db.addNotificationResend(
                                new TableNotificationsResend(
                                        scanLogRecord.get_id(),
                                        alarms_id,
                                        emails.get(j) + " - " + emailwsstatus,
                                        Constants.GARDIEN_ALARMTYPE_EMAIL, em_message,
                                        emails.get(j),
                                        Constants.GARDIEN_SENDING_RETRY_PENDING,
                                        1,
                                        dateFormat.format(sendDateTime).toString(),
                                        dateFormat.format(sendDateTime).toString(),
                                        tester ? 1 : 0,
                                        0
                                ));

                    }
                }



            } catch (Exception e) {

            }
            return null;
        }
    }

}
