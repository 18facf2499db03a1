/*
 * Opens ProfileActivity the way DashboardActivity starts it: setUp stores settings with the terms
 * accepted, builds the dashboard, takes its started intent and builds the profile screen from
 * that. Tests type into the form, confirm the save dialog and read the stored profile and settings
 * back through GardienDBHandler. Restarting the dashboard shows which step it opens next.
 * Permission answers are delivered by calling onRequestPermissionsResult directly with request
 * code 4.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile step as the dashboard opens it once the terms are accepted: a complete profile is
 * saved as the user's profile; a blank required field gives the required-fields dialog; an
 * unknown line number leaves the phone field empty; the dashboard opens the step once, and again
 * when it is left; an edited profile with a blank required field is not stored; a refused phone
 * permission keeps the step open.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Built on the application context, so it reads the same database the activities write.
     */
    private final GardienDBHandler db = new GardienDBHandler(RuntimeEnvironment.getApplication());
    private ActivityController<DashboardActivity> dashboard;
    private Activity profile;

    @Before
    public void openProfileFromTheDashboard() {
        db.addSetting(new TableSettings("Phone", "Phone", "15", "N/A", "N/A", "N/A", "N/A", "N/A", 1,
                SetupRows.now(), "", "Terms", "ACCEPT", SetupRows.now(), "EN", 0));
        // With the terms accepted, opening the dashboard starts the profile step; the assertion
        // below fails if anything else is started first.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Taking the intent here removes it from the started queue, so profileStarts begins at
        // zero.
        Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    @Test
    public void completeProfileIsSavedAsTheUsersProfile() {
        saveForm("Britax One");

        assertEquals(1, db.getProfileCount());
        TableProfile saved = db.getUserProfileRecord();
        // The first name and car-seat model are stored in capitals, whatever case was typed.
        assertEquals("ANA", saved.get_firstname());
        assertEquals(SetupRows.USER_PHONE, saved.get_phonenumber_main());
        assertEquals("BRITAX ONE", saved.get_carseat1_model());
        // The typed phone number is also written to the top settings row.
        assertEquals(SetupRows.USER_PHONE, db.getTopSetting().get_devicephonenumber());
        assertTrue(profile.isFinishing());
        // Once a profile exists, the dashboard's next resume opens licence registration instead of
        // the profile step.
        dashboard.pause().stop().restart().start().resume();
        assertEquals(LicenseRegistrationActivity.class.getName(),
                shadowOf(dashboard.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankCarSeatGivesTheRequiredFieldsDialogAndSavesNothing() {
        // Only the car seat is blank; every other required field is filled.
        saveForm("");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.required_field_title),
                ((TextView) dialog.findViewById(R.id.textViewDialogTitle)).getText().toString());
        assertEquals(0, db.getProfileCount());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void phoneFieldStaysEmptyAndEditableWhenTheLineNumberIsUnknown() {
        EditText phone = (EditText) profile.findViewById(R.id.profilePhone1);
        // The screen opens without READ_PHONE_STATE, so the field starts empty and editable.
        assertEquals("", phone.getText().toString());
        assertTrue(phone.isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting the permission afterwards still leaves the field empty and editable when no
        // line number is known.
        profile.onRequestPermissionsResult(4, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("", phone.getText().toString());
        assertTrue(phone.isEnabled());
    }

    @Test
    public void theDashboardOpensTheProfileOnceAndAgainWhenItIsLeft() {
        assertEquals(0, profileStarts());

        // Back asks for confirmation; its YES button leaves the step.
        profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogContact).performClick();
        assertTrue(profile.isFinishing());
        // Resuming the dashboard after the step was left opens it exactly once more.
        dashboard.pause().stop().restart().start().resume();
        assertEquals(1, profileStarts());
    }

    @Test
    public void editedProfileWithABlankRequiredFieldIsNotStoredWhenTheLineNumberIsBlank() {
        // A profile is already stored, the permission is granted and the line number is blank; the
        // screen is then opened without the dashboard's intent.
        db.addProfile(SetupRows.profile("Ana", SetupRows.USER_PHONE, "", 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("");
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        type(R.id.profileCarSeat1, "");
        profile.findViewById(R.id.buttonSaveProfile).performClick();
        // The save confirmation is accepted first; the required-fields dialog then replaces it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogContact).performClick();
        assertEquals(profile.getString(R.string.required_field_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialogTitle)).getText().toString());
        // The stored profile keeps its car-seat model, so nothing was written.
        assertEquals("Model A", db.getUserProfileRecord().get_carseat1_model());
    }

    @Test
    public void refusedPhonePermissionKeepsTheStepOpenWithItsDialog() {
        // A refused READ_PHONE_STATE shows the no-phone-info dialog and does not close the step.
        profile.onRequestPermissionsResult(4, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(profile.getString(R.string.permissions_none_grants_phoneinfo_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialogTitle)).getText().toString());
        assertFalse(profile.isFinishing());
    }

    /** Takes every screen started so far and counts the profile steps among them. */
    private int profileStarts() {
        int count = 0;
        // Drains every intent started so far, so a second call counts only newer starts; intents
        // without a component are skipped.
        for (Intent i; (i = shadowOf(dashboard.get()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ProfileActivity.class.getName()))
                count++;
        return count;
    }

    /** Fills the required fields as a user types them and confirms the save dialog. */
    private void saveForm(String carSeat) {
        type(R.id.profileFirstName, "Ana");
        type(R.id.profileFirstLastName, "Diaz");
        type(R.id.profilePhone1, SetupRows.USER_PHONE);
        type(R.id.profileCarSeat1, carSeat);
        type(R.id.Vehicle1Color, "Red");
        type(R.id.Vehicle1Brand, "Mazda");
        type(R.id.Vehicle1LicensePlate, "ABC123");
        // Save first opens a confirmation dialog; its YES button either stores the profile or
        // shows the required-fields dialog.
        profile.findViewById(R.id.buttonSaveProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogContact).performClick();
    }

    private void type(int id, String text) {
        ((EditText) profile.findViewById(id)).setText(text);
    }
}
