/*
 * Drives pairing on ConfiguredDevicesActivity with a Robolectric Bluetooth adapter; setUp grants
 * location and SMS, reports LE support and enables the adapter. Each test taps the pairing
 * dialog's button to start a scan and feeds advertisements straight into the one registered LE
 * scan callback. It then advances the main looper ten seconds for the scan to end, and three more
 * for the follow-up screen. Results are read from the devices table and from intents the activity
 * starts; the last test checks SetupDevicesInfoActivity on its own.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Pairing: the pairing dialog's button starts a 10-second LE scan; the strongest "CSTSM"
 * advertisement is stored as a device and the renaming screen opens with its "DeviceId"; the
 * devices step's info screen takes an interrupted storage request as no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /**
     * MAC of the advertisement that most tests expect to be paired.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:02";
    /** Header 02 01, flag 00, temperature 25 C, battery 62. */
    private static final byte[] RECORD = {0x02, 0x01, 0x00, 0x00, 0x25, 0x00, 0x00, 0x62};

    private BluetoothAdapter adapter;
    private GardienDBHandler db;

    @Before
    public void setUp() {
        // Granted before any activity opens, so the screen goes straight to its pairing dialog
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS);
        // Reports LE support, which the screen needs before it scans.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        db = new GardienDBHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scannedCstsmSensorIsStoredAndOpensRenaming() {
        Activity activity = Robolectric.buildActivity(ConfiguredDevicesActivity.class).setup().get();
        // The pairing dialog is the only dialog shown on opening.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        startScan();
        // The advertised name is "CSTSM-1", yet the stored alias asserted below is "CSTSM".
        advertise(MAC, "CSTSM-1", -60);
        endScan();
        // At scan end the dialog's button shows the connected text but no screen has started; the
        // renaming screen opens only after three more seconds.
        assertEquals(activity.getString(R.string.devices_pairing_setup_connected_button), ((Button)
                ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonDialogPairingAnimation)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TableConfiguredDevices stored = db.getDeviceByMac(MAC, true);
        assertEquals("CSTSM", stored.get_name_alias());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupRenamingDevicesInfoActivity.class.getName(), next.getComponent().getClassName());
        // The renaming screen receives the stored row's id as "DeviceId".
        assertEquals(stored.get_id(), next.getIntExtra("DeviceId", 0));
    }

    @Test
    public void onlyTheStrongestCstsmAdvertisementIsPaired() {
        Robolectric.buildActivity(ConfiguredDevicesActivity.class).setup();

        startScan();
        // "OTHER" has the strongest signal but is passed over by name; of the two CSTSM devices
        // -50 beats -80, so only MAC is stored.
        advertise("AA:BB:CC:DD:EE:03", "OTHER", -30);
        advertise("AA:BB:CC:DD:EE:04", "CSTSM", -80);
        advertise(MAC, "CSTSM", -50);
        endScan();

        assertEquals(1, db.getAllDevices(false).size());
        assertEquals(MAC, db.getAllDevices(false).get(0).get_mac_address());
    }

    @Test
    public void knownDeviceIsReactivatedOrLeftAlone() {
        // The known device is stored before any scan; its id is read with the lookup taking false.
        db.addDevice(new TableConfiguredDevices(MAC, "CSTSM", "Seat", 0, "", "", "F", "ALL", 1, 1, 1));
        int id = db.getDeviceByMac(MAC, false).get_id();
        Activity first = Robolectric.buildActivity(ConfiguredDevicesActivity.class).setup().get();
        startScan();
        advertise(MAC, "CSTSM", -60);
        endScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same id found by the lookup with true shows the existing row was reactivated, not
        // duplicated.
        assertEquals(id, db.getDeviceByMac(MAC, true).get_id());
        assertEquals(id, shadowOf(first).getNextStartedActivity().getIntExtra("DeviceId", 0));

        // Second pass on the now-active device: no new row, no screen started, and the activity
        // finishes.
        Activity second = Robolectric.buildActivity(ConfiguredDevicesActivity.class).setup().get();
        startScan();
        advertise(MAC, "CSTSM", -60);
        endScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, db.getAllDevices(false).size());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }

    @Test
    public void addingAgainMidScanGetsAFullNewScan() {
        Activity activity = Robolectric.buildActivity(ConfiguredDevicesActivity.class).setup().get();
        startScan();
        // Five seconds into the first scan the add button is tapped and a new scan started; six
        // more seconds carry the clock past the first scan's ten-second end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.imageAddDevice).performClick();
        startScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // One callback still registered after that end time means the first scan's end did not
        // stop the new scan, which still receives the advertisement below.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        advertise(MAC, "CSTSM", -60);
        endScan();
        assertEquals(1, db.getAllDevices(false).size());
    }

    @Test
    public void locationAnswerStartsPairingOrStopsAsking() {
        // Denied, so the screen has to ask for them itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS);
        ConfiguredDevicesActivity activity = Robolectric.buildActivity(ConfiguredDevicesActivity.class).setup().get();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION};

        // An empty answer for request 2, as when a request is interrupted, must be taken without
        // error.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        // A denied location answer shows a dialog; once it is dismissed, the last request recorded
        // still has code 2, so no new location request is made.
        activity.onRequestPermissionsResult(1, location, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting location leads to the pairing dialog, recognised by its first-step button text.
        activity.onRequestPermissionsResult(1, location, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.devices_pairing_setup_step1_button), ((Button)
                ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOKDialogGeneralMessage)).getText().toString());
    }

    @Test
    public void interruptedStorageRequestOnTheInfoScreenShowsNothing() {
        Activity info = Robolectric.buildActivity(SetupDevicesInfoActivity.class).setup().get();
        // The guidelines button starts a screen for a result; a cancelled result with null data
        // must not bring up any dialog.
        info.findViewById(R.id.buttonReadGuidelines).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Taps the pairing dialog's button, which starts the scan. */
    private void startScan() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOKDialogGeneralMessage).performClick();
    }

    /**
     * Names the device on its shadow, then calls the registered scan callback with the given
     * signal strength and RECORD.
     */
    private void advertise(String mac, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, rssi, RECORD);
    }

    /** Lets the 10-second scan end. */
    private static void endScan() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
