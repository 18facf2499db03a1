/*
 * Checks the reset-app protocol from both ends. A baby-in advertisement fed to BLEScanReceiver
 * must schedule AlarmReceiverResetAppProtocol about seven hours ahead. The test does not advance
 * the clock. It back-dates the stored reading by seven hours and fires the receiver with the
 * scheduled intent. The receiver must then append a baby-out row and leave no alarm scheduled. A
 * second test shows a reading whose status is not baby-in is left alone.
 */
package com.sollavel.gardiensm.alarms;

import static com.sollavel.gardiensm.SetupRows.DEVICE_MAC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.SetupRows;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableScanLogging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The reset-app protocol: a baby-in reading arms the reset alarm seven hours ahead, and when it
 * goes off the reading is closed with a baby-out row.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverResetAppProtocolTest {

    /**
     * Formats a time the given number of hours before now in the pattern the rows use; hoursAgo(7)
     * is 25,200,000 ms earlier. The 3600000L keeps the arithmetic in long.
     */
    private static String hoursAgo(int hours) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    @Test
    public void sevenHoursAfterBabyInTheBabyOutRowIsWritten() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        // Taken before the scan so it is a lower bound for when the alarm was computed.
        long scannedAt = System.currentTimeMillis();
        // Flag 0x01 makes a "Baby In" reading, which is what arms the reset alarm.
        new BLEScanReceiver().onReceive(context, BLEScanReceiverTest.advertisement(DEVICE_MAC, "CSTSM", 0x02, 0x01));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm reset = alarms.getNextScheduledAlarm();
        // getSavedIntent recovers the Intent inside the alarm's PendingIntent, which must target
        // the reset receiver.
        assertEquals(AlarmReceiverResetAppProtocol.class.getName(), shadowOf(reset.operation).getSavedIntent().getComponent().getClassName());
        long sevenHours = 7 * 3600000L;
        // The window allows one minute for the time the scan took. For example, with scannedAt at
        // 0 the trigger must fall between 25,200,000 and 25,260,000 ms.
        assertTrue(reset.triggerAtTime >= scannedAt + sevenHours && reset.triggerAtTime < scannedAt + sevenHours + 60000L);

        // seven hours later
        TableScanLogging babyIn = BLEScanReceiverTest.lastReading(db);
        // Both dates are moved back seven hours so the reading looks old enough to reset.
        babyIn.set_creation_date(hoursAgo(7));
        babyIn.set_update_date(hoursAgo(7));
        db.updateScanLogging(babyIn);
        // Fired with the same intent the alarm would deliver, so it carries whatever extras the
        // scan attached.
        new AlarmReceiverResetAppProtocol().onReceive(context, shadowOf(reset.operation).getSavedIntent());

        TableScanLogging babyOut = BLEScanReceiverTest.lastReading(db);
        // The closing row has flag "00" and status "Baby Out". It keeps the temperature "77" and
        // battery "68" the baby-in reading stored from the same advertisement.
        assertEquals("00", babyOut.get_flag());
        assertEquals("Baby Out", babyOut.get_protocol_status());
        assertEquals("77", babyOut.get_temperature());
        assertEquals("68", babyOut.get_battery());
        // Exactly two rows, the baby-in and the baby-out, and the reset alarm must no longer be
        // scheduled.
        assertEquals(2, db.getAllScanLoggingRecords().size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void onlyABabyInReadingIsReset() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = SetupRows.completeSetup();
        // A "Cable Out" row with flag "04", seven hours old, so only its status differs from the
        // case that is reset.
        db.addScanLog(new TableScanLogging(DEVICE_MAC, "04", "45", "77", "02 01", 0, 1, "Cable Out",
                hoursAgo(7), hoursAgo(7), "-60", "68"));

        // A plain intent with no extras reaches the receiver here.
        new AlarmReceiverResetAppProtocol().onReceive(context, new Intent(context, AlarmReceiverResetAppProtocol.class));

        // Nothing is appended and the existing row keeps its status.
        assertEquals(1, db.getAllScanLoggingRecords().size());
        assertEquals("Cable Out", BLEScanReceiverTest.lastReading(db).get_protocol_status());
    }
}
