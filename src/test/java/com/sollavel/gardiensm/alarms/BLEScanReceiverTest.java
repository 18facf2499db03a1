/*
 * Feeds BLEScanReceiver scan broadcasts built the way the system delivers PendingIntent scan
 * results, then checks the readings and notifications that follow. advertisement builds one result
 * for a named device whose record varies only in the first byte and the flag byte. lastReading
 * reads the default seat's newest row, and notificationText reads a posted notification's text.
 * The first test walks out, in and out again and expects a new row and notification per change.
 * The second expects a repeated status to refresh the existing row, and ignored advertisements to
 * write nothing.
 */
package com.sollavel.gardiensm.alarms;

import static com.sollavel.gardiensm.SetupRows.DEVICE_MAC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The background BLE scan: the scan broadcast's results for a configured "CSTSM" sensor are
 * stored as readings, and a baby-in/baby-out change posts the in/out notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BLEScanReceiverTest {

    /**
     * The scan broadcast for one advertisement. The record starts 02 01 and carries humidity,
     * flag, temperature (Celsius) and battery at bytes 7 to 10, their hex digits read as decimal:
     * 0x25 is 25 C (77 F) and 0x80 is 80 (68 %).
     */
    static Intent advertisement(String mac, String name, int header, int flag) {
        Context context = RuntimeEnvironment.getApplication();
        // The device is made from the default adapter and given the name under test, so the
        // receiver's name check sees it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // header goes into the first byte and flag into the ninth. The other bytes are the same in
        // every call, so every stored reading has the same temperature, humidity and battery.
        byte[] record = {(byte) header, 0x01, 0x06, 0x08, (byte) 0xFF, 0x00, 0x00, 0x45, (byte) flag, 0x25, (byte) 0x80, 0x00};
        ArrayList<ScanResult> results = new ArrayList<>();
        // The -60 here becomes the stored signal strength "-60"; the timestamp is not checked.
        results.add(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0L));
        Intent intent = new Intent(context, BLEScanReceiver.class);
        // These are the extra keys the system uses when scan results are delivered through a
        // PendingIntent, so the receiver reads them as it would a real scan.
        intent.putExtra("android.bluetooth.le.extra.CALLBACK_TYPE", ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        intent.putParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT", results);
        return intent;
    }

    static TableScanLogging lastReading(GardienDBHandler db) {
        // The row the handler returns for the default seat given "updatedate"; the tests treat it
        // as the most recent reading.
        return db.getTopScanRecordByMac(DEVICE_MAC, "updatedate", "", null, null, null);
    }

    private static String notificationText(int id) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(id);
        // Null when nothing was posted under the id, so tests can assert that a notification is
        // absent.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void sensorReadingIsStoredAndBabyInOutChangesAreNotified() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        BLEScanReceiver receiver = new BLEScanReceiver();

        // A first "00" reading must not post the baby-in notification under id 26.
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x00));
        assertNull(notificationText(26));
        // The change to "01" must post the baby-in text under id 26 and nothing under id 27.
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x01));

        TableScanLogging reading = lastReading(db);
        assertEquals("01", reading.get_flag());
        assertEquals("Baby In", reading.get_protocol_status());
        // The temperature and battery are stored as the converted values, not the raw bytes, as
        // the advertisement doc describes.
        assertEquals("77", reading.get_temperature());
        assertEquals("68", reading.get_battery());
        assertEquals("-60", reading.get_signal_strength());
        assertEquals(context.getString(R.string.GARDIEN_BABY_IN_DETECTED_NOTIFICATION), notificationText(26));
        assertNull(notificationText(27));

        // Going back to "00" posts the baby-out text under id 27. Each of the three status changes
        // added a row, hence three rows.
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x00));
        assertEquals("Baby Out", lastReading(db).get_protocol_status());
        assertEquals(context.getString(R.string.GARDIEN_BABY_OUT_DETECTED_NOTIFICATION), notificationText(27));
        assertEquals(3, db.getAllScanLoggingRecords().size());
    }

    @Test
    public void sameStatusRefreshesTheReadingAndOtherAdvertisementsAreIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        BLEScanReceiver receiver = new BLEScanReceiver();
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x01));
        TableScanLogging first = lastReading(db);
        // The update date is pushed into the past so a later refresh shows up as a changed value.
        first.set_update_date("2024/05/01 10:00:00");
        db.updateScanLogging(first);

        // the same status again: the reading is brought up to date, not repeated
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x01));
        // Still one row with the same id, so a repeated status updates the row in place.
        assertEquals(1, db.getAllScanLoggingRecords().size());
        assertEquals(first.get_id(), lastReading(db).get_id());
        assertNotEquals("2024/05/01 10:00:00", lastReading(db).get_update_date());

        // an unconfigured sensor, another device name, a record without the 02 01 header, an unknown flag
        receiver.onReceive(context, advertisement("AA:BB:CC:DD:EE:09", "CSTSM", 0x02, 0x00));
        // A device name other than "CSTSM" is skipped even for the configured MAC.
        receiver.onReceive(context, advertisement(DEVICE_MAC, "Headset", 0x02, 0x00));
        // A first byte of 0x03 breaks the record's 02 01 start, so it is skipped.
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x03, 0x00));
        // Flag 0x07 is not one the receiver stores.
        receiver.onReceive(context, advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x07));
        // If any of the four had been stored, the count would exceed one and the newest flag would
        // no longer be "01".
        assertEquals(1, db.getAllScanLoggingRecords().size());
        assertEquals("01", lastReading(db).get_flag());
    }
}
