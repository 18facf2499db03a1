/*
 * Drives the contact screens in Robolectric through clicks and dialogs, then checks the database
 * through its own GardienDBHandler. Saving and deleting both go through a confirmation dialog, so
 * the helpers click the screen's button and then the dialog's yes button. Permission results are
 * delivered by calling onRequestPermissionsResult directly with request code 2. The next step is
 * read from the intent the screen starts.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The contacts step: a new contact from the setup screen is saved and texted its welcome; an
 * existing contact opened from the list is edited; the last contact cannot be deleted; the SMS
 * permission is asked again after a refusal only while the system would ask.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEditActivityTest {

    private static final String NEW_PHONE = "5145550123";

    /**
     * Opened on the same application context as the activities, so rows the screens write are
     * visible to these checks.
     */
    private final GardienDBHandler db = new GardienDBHandler(RuntimeEnvironment.getApplication());

    @Test
    public void newContactIsSavedAndItsMainPhoneGetsTheWelcomeSms() {
        // Only a user profile exists, so the contact list starts empty and this save creates the
        // first contact.
        db.addProfile(SetupRows.profile("Ana", SetupRows.USER_PHONE, "", 1));
        // Granting SEND_SMS up front lets the save send its welcome text without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        Activity info = Robolectric.buildActivity(SetupContactInfoActivity.class).setup().get();
        info.findViewById(R.id.buttonContinueToContact).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(ContactEditActivity.class, intent).setup().get();

        type(edit, R.id.ProfileContactFirstName, "Luis");
        type(edit, R.id.ProfileContactFirstLastName, "Diaz");
        type(edit, R.id.ProfileContactPhone1, NEW_PHONE);
        save(edit);

        assertEquals(1, db.getContactCount());
        TableProfile saved = contacts().get(0);
        // The screen stores the first name uppercased, so the typed name comes back in capitals.
        assertEquals("LUIS", saved.get_firstname());
        assertEquals(NEW_PHONE, saved.get_phonenumber_main());
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(NEW_PHONE, sms.getDestinationAddress());
        // Only the prefix is compared, so any text after the welcome part does not affect the
        // test.
        assertTrue(sms.getText().startsWith(edit.getString(R.string.contact_welcome_sms_part2)));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void existingContactOpenedFromTheListIsEdited() {
        SetupRows.completeSetup();
        int id = contacts().get(0).get_id();
        Activity list = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // Each contact's view in the list uses the profile id as its view id, which is how the
        // test finds and clicks it.
        list.findViewById(id).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(id, intent.getIntExtra("ProfileId", 0));
        Activity edit = Robolectric.buildActivity(ContactEditActivity.class, intent).setup().get();
        assertEquals(SetupRows.CONTACT_PHONE, ((EditText) edit.findViewById(R.id.ProfileContactPhone1)).getText().toString());

        type(edit, R.id.ProfileContactPhone1, NEW_PHONE);
        // Clearing the recorded SMS first lets the null check below show that editing an existing
        // contact sends no welcome.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        save(edit);

        assertEquals(1, db.getContactCount());
        assertEquals(NEW_PHONE, db.getContactProfileRecord(id).get_phonenumber_main());
        // The fixture stored the name with only a leading capital, so an uppercased result shows
        // that the save wrote the form's name back too.
        assertEquals("LUIS", db.getContactProfileRecord(id).get_firstname());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertTrue(edit.isFinishing());
    }

    /**
     * The qualifier sets the screen density to 280 dpi for this test only.
     */
    @Test
    @Config(qualifiers = "280dpi")
    public void contactIconIsScaledToA280DpiScreen() {
        SetupRows.completeSetup();
        Activity list = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // 350 px at 640 dpi is 87 px at 160 dpi, and 87 * 280 / 160 = 152.
        assertEquals(152, list.findViewById(contacts().get(0).get_id()).getLayoutParams().width);
    }

    @Test
    public void deletingTheLastContactIsRefusedAndDeletingOneOfTwoRemovesIt() {
        SetupRows.completeSetup();
        int id = contacts().get(0).get_id();
        Activity edit = Robolectric.buildActivity(ContactEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactEditActivity.class).putExtra("ProfileId", id))
                .setup().get();

        // The same screen is reused for the second delete, so after the refusal the activity must
        // still be open.
        delete(edit);
        assertEquals(edit.getString(R.string.confirmation_deleted_contact_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getContactCount());
        assertFalse(edit.isFinishing());

        // Adding a second contact while the screen is open lets the retried delete succeed,
        // showing that the count is read at delete time rather than when the screen opened.
        db.addProfile(SetupRows.profile("Eva", NEW_PHONE, "", 2));
        delete(edit);
        assertEquals(edit.getString(R.string.confirmation_deleted_contact), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getContactCount());
        assertEquals("Eva", contacts().get(0).get_firstname());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void smsRequestInterruptedIsIgnoredAndRefusedForGoodIsNotAskedAgain() {
        Activity info = Robolectric.buildActivity(SetupContactInfoActivity.class).setup().get();
        // Returning RESULT_CANCELED from the activity the info screen started is treated as an
        // interrupted request and must open no dialog.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());

        String[] sms = {Manifest.permission.SEND_SMS};
        // With shouldShowRequestPermissionRationale false by default, the refusal counts as final,
        // and dismissing the dialog starts nothing.
        info.onRequestPermissionsResult(2, sms, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs what the dismiss posted to the main looper before the started-activity
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(info).getNextStartedActivity());

        // Once the system would show a rationale, dismissing the dialog asks again, which shows up
        // as an ACTION_REQUEST_PERMISSIONS intent.
        shadowOf(info.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        info.onRequestPermissionsResult(2, sms, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(info).getNextStartedActivity().getAction());
    }

    private List<TableProfile> contacts() {
        return db.getAllProfileRecords("profile_type", "2");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity edit) {
        edit.findViewById(R.id.buttonSetupSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogContact).performClick();
    }

    private static void delete(Activity edit) {
        edit.findViewById(R.id.buttonDeleteContact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogContact).performClick();
    }
}
