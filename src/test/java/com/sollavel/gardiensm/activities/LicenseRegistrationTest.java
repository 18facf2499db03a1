/*
 * Drives the licence registration screen while the SoapServices rule records each licence request
 * the screen sends. setUp stores one settings row before the screen opens. The typed-licence test
 * presses Register and polls until a dialog appears, then checks the request that was sent and
 * that no licence row was stored. The empty-field test checks that no request is sent at all.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableSettings;
import com.sollavel.gardiensm.stubs.SoapServices;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Licence registration against the licence stand-in, which always refuses: a pasted licence gets its
 * dash after the fifth character, Register ends in the invalid-licence dialog and writes no licence
 * row; an empty field gives the licence-is-empty dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseRegistrationTest {

    /**
     * The rule collects every licence request; the tests assert on its list after Register.
     */
    @Rule
    public final SoapServices services = new SoapServices();
    private GardienDBHandler db;
    private Activity activity;

    @Before
    public void setUp() {
        db = new GardienDBHandler(RuntimeEnvironment.getApplication());
        db.addSetting(new TableSettings(0, "Phone", "Model", "15", "5551234567", "", "", "Carrier", "",
                1, "2024/05/01 10:00:00", "", "", "Y", "", "en", 0));
        activity = Robolectric.buildActivity(LicenseRegistrationActivity.class).setup().get();
    }

    @Test
    public void typedLicenceIsRefusedAndNotStored() throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.license_insertedlicense);
        // Input is uppercased and a dash inserted after the fifth character as it is set:
        // "abcde12345" becomes "ABCDE-12345".
        field.setText("abcde12345");
        assertEquals("ABCDE-12345", field.getText().toString());
        activity.findViewById(R.id.license_buttonRegisterLicense).performClick();

        // The request completes off the main thread, so one idle is not enough. The loop runs the
        // main looper every 100 ms until a dialog shows or 20 seconds pass.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(activity.getString(R.string.license_message_license_is_invalid), dialogMessage());
        assertEquals(1, services.getLicenceRequests().size());
        // The formatted licence, dash included, is sent as "param11".
        assertEquals("ABCDE-12345", services.getLicenceRequests().get(0).get("param11"));
        assertEquals(0, db.getLicenseCount());
    }

    @Test
    public void emptyLicenceGivesTheEmptyDialog() {
        // With an empty field the dialog is shown at once, with no polling needed, and no request
        // is made.
        activity.findViewById(R.id.license_buttonRegisterLicense).performClick();

        assertEquals(activity.getString(R.string.license_message_license_isnull), dialogMessage());
        assertEquals(0, services.getLicenceRequests().size());
    }

    /**
     * Reads the general message text of the latest dialog; a dialog must have been shown first.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.textDialogGeneralMessage)).getText().toString();
    }
}
