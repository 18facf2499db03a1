/*
 * Starts the scan service with an intent and checks that one LE scan callback is registered. It
 * then destroys the service and lets the main looper run 10 simulated seconds, after which no
 * callback may remain. Finally it calls onStartCommand on a new instance with a null intent and
 * the retry flag, as the system does on a sticky restart, and checks that the LE scanner has one
 * active scan.
 */
package com.sollavel.gardiensm.androidservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sollavel.gardiensm.SetupRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The scan service: its scan loop runs while it is started and ends with it, and a sticky
 * restart (no intent) starts scanning again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanDevicesServiceTest {

    @Test
    public void destroyEndsTheScanLoopAndAStickyRestartStartsScanningAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SetupRows.completeSetup();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        ServiceController<ScanDevicesService> controller = Robolectric.buildService(ScanDevicesService.class,
                new Intent(context, ScanDevicesService.class)).create().startCommand(0, 1);
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        controller.destroy();
        // Runs everything the main looper has due within 10 simulated seconds, so a scan-loop step
        // queued before destroy gets the chance to run and must not register again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // A fresh service instance, since the first was destroyed; the restart scan is checked on
        // the BluetoothLeScanner rather than on adapter callbacks.
        Robolectric.setupService(ScanDevicesService.class).onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }
}
