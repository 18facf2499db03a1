/*
 * Checks that saving a new contact with an e-mail address sends exactly one welcome mail. The
 * SoapServices rule records e-mail requests and holds the messages delivered to its SMTP receiver.
 * The test fills the contact form, saves and confirms, then polls until a message arrives. Finally
 * it checks the recipient, the subject and the number of requests.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.stubs.SoapServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jakarta.mail.internet.MimeMessage;

/**
 * The contact welcome e-mail: saving a new contact with an e-mail address sends the mail through
 * the SendEmailWS stand-in, which delivers it to the SMTP receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeEmailTest {

    /**
     * As a JUnit rule, the services are started before each test and stopped after it, so received
     * messages do not carry over.
     */
    @Rule
    public final SoapServices services = new SoapServices();

    @Test
    public void savingANewContactDeliversTheWelcomeMail() throws Exception {
        // The four fields filled below are set before Save, so the new contact has an e-mail
        // address to send to.
        Activity activity = Robolectric.buildActivity(ContactEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ProfileContactFirstName)).setText("Ana");
        ((EditText) activity.findViewById(R.id.ProfileContactFirstLastName)).setText("Lopez");
        ((EditText) activity.findViewById(R.id.ProfileContactPhone1)).setText("5551234567");
        ((EditText) activity.findViewById(R.id.ProfileContactEmail1)).setText("ana@example.org");
        activity.findViewById(R.id.buttonSetupSave).performClick();
        // Save first shows a confirmation dialog; the contact is only saved and the mail sent
        // after its YES.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogContact).performClick();

        // The mail is sent off the main thread, so the test polls for up to 20 seconds. Each pass
        // runs the main looper's pending work, then sleeps 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (services.getReceivedMessages().length == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        MimeMessage[] received = services.getReceivedMessages();
        // If no mail arrived within the 20 seconds, the count here is 0 and the test fails.
        assertEquals(1, received.length);
        assertEquals("ana@example.org", received[0].getAllRecipients()[0].toString());
        // the cloud subject: the phone's own SMTP fallback would use email_subject_from_phone
        assertEquals(activity.getString(R.string.email_subject_from_cloud), received[0].getSubject());
        // One request means the welcome mail was asked for once, with no repeat.
        assertEquals(1, services.getEmailRequests().size());
    }
}
