/*
 * Sends a single HTML email directly over SMTP and reports whether delivery succeeded. sendMail
 * builds the session and message on the calling thread, runs the actual send on AsyncTask's thread
 * pool and blocks until it finishes, so the result comes back synchronously.
 */
package com.sollavel.gardiensm.email;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Emails {


    private static final String TAG = "Emails";

    /**
     * email must be non-null, since it is trimmed before createMessage makes any null check.
     * Returns false on a message-building error, an interruption while waiting or a failed send;
     * the initial true is always replaced before returning.
     */
    public boolean sendMail(String email, String subject, String smsMessage, boolean isTesterMode) {

        boolean foundStatus = true;

        Session session = createSessionObject();

        try {
            Message message = createMessage(email.trim(), subject, smsMessage, session, isTesterMode);
            // get() makes the caller wait for the background send, so calling this from the main
            // thread blocks it for the whole SMTP exchange.
            foundStatus = new SendMailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message).get();
        } catch (MessagingException e) {
            foundStatus = false;
        } catch (UnsupportedEncodingException e) {
            foundStatus = false;
        } catch (InterruptedException | ExecutionException e) {
            foundStatus = false;
        }

        return foundStatus;

    }

    private Message createMessage(String email, String subject, String messageBody, Session session, boolean isTesterMode) throws MessagingException, UnsupportedEncodingException {
        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress("alerts@service.example", "Alert System"));
        // The To recipient is added only for a non-empty address that contains both @ and a dot;
        // otherwise the Bcc address is the only recipient.
        if ((email != null) && (email.length()>0) && (email.contains("@") && email.contains("."))) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(email, email));
        }
        if (("distribution-list@service.example").contains("@") && ("distribution-list@service.example").contains(".")) {
            try {
                // Tester mode switches the Bcc copy to the tester mailbox. An error while adding
                // it is ignored, so the message still goes to the To address.
                if (isTesterMode) {
                    message.addRecipient(Message.RecipientType.BCC, new InternetAddress("tester@service.example"));
                } else {
                    message.addRecipient(Message.RecipientType.BCC, new InternetAddress("distribution-list@service.example"));
                }
            } catch (Exception e){}
        }
        message.setSubject(subject);


        // Newlines become <br> and the html, p and b tags are stripped, so a body like
        // <html><p><b>A</b><br>B</p></html> is sent as A<br>B.
        messageBody = messageBody.replace("\n", "<br>");
        messageBody = messageBody.replace("<html>", "");
        messageBody = messageBody.replace("</html>", "");
        messageBody = messageBody.replace("<p>", "");
        messageBody = messageBody.replace("</p>", "");
        messageBody = messageBody.replace("<b>", "");
        messageBody = messageBody.replace("</b>", "");
        message.setContent(messageBody, "text/html; charset=utf-8");
        return message;
    }

    /**
     * Uses SMTP with authentication and STARTTLS on port 587; the Authenticator supplies the
     * account credentials whenever the session asks for them.
     */
    private Session createSessionObject() {
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", "mail.service.example");
        properties.put("mail.smtp.port", "587");

        return Session.getInstance(properties, new Authenticator() {
             protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication("alerts@service.example", "YOUR_SMTP_PASSWORD");
            }
        });
    }

    /**
     * Sends only the first message passed and returns true when Transport.send completes. A
     * MessagingException gives false, and any other exception reaches sendMail's get() as an
     * ExecutionException.
     */
    private class SendMailTask extends AsyncTask<Message, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Message... messages) {
            try {
                Transport.send(messages[0]);
            } catch (MessagingException e) {
                return false;
            }
            return true;
        }


    }
}
