/*
 * Runs the sensors receiver with a shadow accelerometer, pushes events to whatever listener a pass
 * registers, and reads back the stored accelerometer record (sensor type "1"). One test seeds a
 * record with slot 1 active and checks that a large change lands in slot 2, with a new update
 * date, and that the listener is removed. The other checks the first pass only creates the record,
 * while the second pass registers a listener. A small change then leaves the record as it was, and
 * the listener is removed after half a second.
 */
package com.sollavel.gardiensm.androidservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableSensors;
import com.sollavel.gardiensm.receivers.SensorsAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/**
 * Phone movement as the sensors alarm runs it: an accelerometer change is stored as the
 * accelerometer record's newest reading, with its time as the last movement.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsProcessTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened directly rather than through SetupRows, so a test starts with no sensor record unless
     * it adds one.
     */
    private final GardienDBHandler db = new GardienDBHandler(context);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sensors;

    @Before
    public void addAccelerometer() {
        // Added before each test so every pass finds an accelerometer on the shadow sensor
        // manager.
        sensors = shadowOf(context.getSystemService(SensorManager.class));
        sensors.addSensor(accelerometer);
    }

    private void pass() {
        new SensorsAlarmReceiver().onReceive(context, new Intent(context, SensorsAlarmReceiver.class));
    }

    /**
     * The event reaches only listeners registered at that moment, so it is sent after a pass has
     * registered one.
     */
    private void move(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(1L).build());
    }

    @Test
    public void accelerometerChangeIsRecordedAsTheLastMovement() {
        // the record an earlier pass left: slot 1 active, all readings 0
        db.addSensor(new TableSensors("1", "0", "0", "0", "0", "0", "0", "0", "0", "0", 1, 1, 0,
                "2024/05/01 10:00:00", "2024/05/01 10:00:00"));

        pass();
        // The stored Y reading is compared below as "2.0", without the sign of the -2.0 sent.
        move(0.1f, -2.0f, 9.8f);

        TableSensors record = db.getSensorBySensorType("1", true);
        // The active index advances from 1 to 2, and the new reading is stored in slot 2.
        assertEquals(2, record.get_activeReadingIndex());
        assertEquals("0.1", record.get_sensorRead2_X());
        assertEquals("2.0", record.get_sensorRead2_Y());
        assertEquals("9.8", record.get_sensorRead2_Z());
        // The update date changes from the seeded one, recording the time of the movement.
        assertNotEquals("2024/05/01 10:00:00", record.get_update_date());
        // The listener is unregistered once the movement has been stored.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void firstPassCreatesTheRecordAndSmallJitterIsNoMovement() {
        // With no record yet, the first pass creates one with index 1 and zero readings and
        // registers no listener.
        pass();
        TableSensors created = db.getSensorBySensorType("1", true);
        assertEquals(1, created.get_activeReadingIndex());
        assertEquals("0", created.get_sensorRead1_Z());
        assertTrue(sensors.getListeners().isEmpty());

        // A record now exists, so the second pass registers one listener.
        pass();
        assertEquals(1, sensors.getListeners().size());
        // Changes of 0.5, 0.5 and 0.8 from zero count as no movement: the index stays 1 and slot 2
        // stays "0".
        move(0.5f, -0.5f, 0.8f);
        TableSensors after = db.getSensorBySensorType("1", true);
        assertEquals(1, after.get_activeReadingIndex());
        assertEquals("0", after.get_sensorRead2_Z());
        // the listener only gets a half-second window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(sensors.getListeners().isEmpty());
    }
}
