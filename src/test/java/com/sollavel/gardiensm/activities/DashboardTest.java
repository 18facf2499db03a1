/*
 * Seeds scan-log rows and checks the texts in the first row that the dashboard's ListView adapter
 * builds. setUp reports Bluetooth LE as present and enabled to Robolectric before the fixture rows
 * are stored, so the dashboard starts with Bluetooth available. Each test adds its rows first, and
 * onlyRow then builds a fresh DashboardActivity.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dashboard after the setup: each primary device's newest reading is a row showing the device's
 * name, the temperature in its chosen unit, the battery and whether it is still connected.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private GardienDBHandler db;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter())
                .setEnabled(true);
        db = SetupRows.completeSetup();
    }

    @Test
    public void newestReadingOfEachPrimaryDeviceIsListed() {
        String secondary = "AA:BB:CC:DD:EE:02";
        // This device is stored with 0 where the fixture's device has 1, and its reading must not
        // produce a row.
        db.addDevice(new TableConfiguredDevices(secondary, "CSTSM", "Back", 1, SetupRows.now(), "", "F", "ALL", 1, 0, 1));
        db.addScanLog(reading(secondary, SetupRows.now()));
        // A reading stored before the other one, with 70 and battery 40; the row must show the
        // later reading's 77 and 62.
        db.addScanLog(new TableScanLogging(SetupRows.DEVICE_MAC, "01", "0", "70", "", 0, 1, "", SetupRows.now(),
                SetupRows.now(), "-60", "40"));
        db.addScanLog(reading(SetupRows.DEVICE_MAC, SetupRows.now()));

        View row = onlyRow();
        assertEquals("SEAT", text(row, R.id.device_name));
        assertEquals(" 77\u00B0F", text(row, R.id.device_TemperatureNumber));
        assertEquals("Battery (62%)", text(row, R.id.device_Battery));
        assertEquals("Connected", text(row, R.id.device_ConnectionStatus));
    }

    @Test
    public void celsiusTextOnlyBatteryAndStaleReadingAreShownSo() {
        TableConfiguredDevices device = db.getDeviceByMac(SetupRows.DEVICE_MAC, true);
        device.set_temperature_display_preference("C");
        // With the preference TO, the percentage appears in its own visible view instead of the
        // Battery (n%) label.
        device.set_battery_display_preference("TO");
        db.updateDevice(device);
        // A reading sixty seconds old is expected to show Disconnected, while the readings stamped
        // now in the other test show Connected.
        String minuteAgo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 60000));
        db.addScanLog(reading(SetupRows.DEVICE_MAC, minuteAgo));

        View row = onlyRow();
        // 77 F in Celsius is 25, since (77 - 32) * 5 / 9 = 25.
        assertEquals(" 25\u00B0C", text(row, R.id.device_TemperatureNumber));
        assertEquals("62%", text(row, R.id.device_Battery_Percentage));
        assertEquals(View.VISIBLE, row.findViewById(R.id.device_Battery_Percentage).getVisibility());
        assertEquals("Disconnected", text(row, R.id.device_ConnectionStatus));
    }

    /** A baby-in reading of 77 F and battery 62. */
    private static TableScanLogging reading(String mac, String updated) {
        // 77 is the stored temperature string and 62 the battery string; the rows show them
        // converted or as they are, according to the device's preferences.
        return new TableScanLogging(mac, "01", "0", "77", "", 0, 1, "", updated, updated, "-60", "62");
    }

    /**
     * A single adapter entry confirms both that the newest reading replaces older ones and that
     * the other device adds nothing; getView with a null convertView builds a new row view.
     */
    private static View onlyRow() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ListView list = (ListView) dashboard.findViewById(R.id.listBLEStatus);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        return adapter.getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
