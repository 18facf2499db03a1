/*
 * Opens the device settings screen for a second device added on top of the complete setup from
 * SetupRows, drives its form and delete dialog, and reads the outcome back through the same
 * GardienDBHandler. setUp stores the second device and passes its row id as the "DeviceId" extra,
 * so every test starts on that device's form.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Device settings for a second, secondary device: the form is saved to its row, a name held by
 * another device or a blank name is refused, and delete (once confirmed) makes it inactive.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * MAC of the device under test; the setup's own device uses SetupRows.DEVICE_MAC.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:02";

    private GardienDBHandler db;
    private Activity activity;

    @Before
    public void setUp() {
        // completeSetup returns the handler used both to add rows here and to read them back in
        // the tests.
        db = SetupRows.completeSetup();
        db.addDevice(new TableConfiguredDevices(MAC, "CSTSM", "Back", 1, SetupRows.now(), "", "F", "ALL", 1, 0, 1));
        // The screen finds its device through the "DeviceId" extra, so the row id is looked up
        // after the insert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevicesSettingsActivity.class)
                .putExtra("DeviceId", db.getDeviceByMac(MAC, true).get_id());
        activity = Robolectric.buildActivity(DevicesSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void savedFormIsStoredAndMakesThisThePrimaryDevice() {
        ((EditText) activity.findViewById(R.id.DeviceName)).setText("Rear seat");
        activity.findViewById(R.id.radioBoxMakePrimary).performClick();
        activity.findViewById(R.id.radioTempC).performClick();
        activity.findViewById(R.id.radioOnlyShowIcon).performClick();
        activity.findViewById(R.id.buttonSaveDeviceInfo).performClick();

        TableConfiguredDevices saved = db.getDeviceByMac(MAC, true);
        assertEquals("Rear seat", saved.get_name_alias());
        // Making this device primary clears the flag on the setup's device, leaving one primary
        // device.
        assertEquals(1, saved.get_isPrimary());
        // radioTempC is stored as "C" and radioOnlyShowIcon as "IO".
        assertEquals("C", saved.get_temperature_display_preference());
        assertEquals("IO", saved.get_battery_display_preference());
        assertEquals(0, db.getDeviceByMac(SetupRows.DEVICE_MAC, true).get_isPrimary());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameOfAnotherDeviceOrBlankNameIsRefused() {
        EditText name = (EditText) activity.findViewById(R.id.DeviceName);
        // "Seat" is already the alias of another device, so the save is refused with the in-use
        // toast.
        name.setText("Seat");
        activity.findViewById(R.id.buttonSaveDeviceInfo).performClick();
        assertEquals(activity.getString(R.string.aliasname_in_use), ShadowToast.getTextOfLatestToast());

        name.setText("");
        activity.findViewById(R.id.buttonSaveDeviceInfo).performClick();
        assertEquals(activity.getString(R.string.empty_alias_name), ShadowToast.getTextOfLatestToast());
        // Neither refused save changes the stored alias, and the screen stays open for another
        // try.
        assertEquals("Back", db.getDeviceByMac(MAC, true).get_name_alias());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmedDeleteMakesTheDeviceInactive() {
        // Delete only opens a dialog; nothing changes until its YES button is clicked.
        activity.findViewById(R.id.buttonDeleteDeviceInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYESDialogDevices).performClick();

        // The row is kept, marked inactive, and is still found by the lookup with false.
        assertEquals(0, db.getDeviceByMac(MAC, false).get_active());
        assertEquals(activity.getString(R.string.confirmation_deleted_device), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
