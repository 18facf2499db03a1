/*
 * Drives the day-care schedule screen through Robolectric and reads the results back: schedule
 * rows through GardienDBHandler, alarms from the shadow AlarmManager and the notification from the
 * shadow NotificationManager. The first test pins the local clock to a Sunday morning by swapping
 * the default time zone. It then ticks all seven days with their default times, saves, fires one
 * alarm and idles the main looper so the receiver can post. The second test picks 12 o'clock times
 * and checks the weekday and 24-hour time of each alarm. It then opens a fresh screen to see the
 * stored times shown again.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.alarms.AlarmReceiverDayCares;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableDayCareSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Day-care schedule: saving a schedule stores it and sets one weekly reminder per day, each due
 * within the coming week; a reminder posts the day-care notification (step 36); 12 AM and 12 PM
 * are set and shown again as chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class DayCareScheduleTest {

    /**
     * One day in milliseconds; the week arithmetic below is built from it.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    @Test
    public void savingOnASundayMorningSetsEveryWeekdayReminderWithinTheWeek() {
        // The local clock shows Sunday 06:00 (1970-01-04, epoch day 3, was a Sunday), so the
        // default 07:30 reminders include one later today.
        long now = System.currentTimeMillis();
        // Finds the UTC instant of the latest Sunday midnight at or before now and adds six hours.
        // Example: if now is Wednesday 12:00 UTC, now minus three days sits 3.5 days into its
        // week. The floor then lands on the Sunday before, so sundaySix is that Sunday 06:00,
        // three days six hours before now.
        long sundaySix = Math.floorDiv(now - 3 * DAY, 7 * DAY) * 7 * DAY + 3 * DAY + 6 * AlarmManager.INTERVAL_HOUR;
        // Kept so the finally block can restore the default zone; later tests would otherwise run
        // in the shifted zone.
        TimeZone saved = TimeZone.getDefault();
        // The offset sundaySix - now makes local wall-clock time at now read Sunday 06:00. It lies
        // between just over six days eighteen hours behind and six hours ahead, which fits in an
        // int of milliseconds; in the example above it is minus three days six hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (sundaySix - now), "SundayMorning"));
        try {
            // setup() takes the activity through create, start and resume, so its views and click
            // listeners are live.
            Activity activity = Robolectric.buildActivity(DayCareScheduleActivity.class).setup().get();
            // Turns the schedule on; the saved row's active flag is asserted as 1 below.
            activity.findViewById(R.id.checkActiveDayCareSchedule).performClick();
            // Ticks every day without touching its spinners, so each day keeps the default 07:30.
            for (int id : new int[] {R.id.checkBoxMonday, R.id.checkBoxTuesday, R.id.checkBoxWednesday,
                    R.id.checkBoxThursday, R.id.checkBoxFriday, R.id.checkBoxSaturday, R.id.checkBoxSunday})
                activity.findViewById(id).performClick();
            activity.findViewById(R.id.buttonSaveDayCareSchedule).performClick();
            assertTrue(activity.isFinishing());

            Context context = RuntimeEnvironment.getApplication();
            // A new handler on the application context reads the same database the activity wrote;
            // exactly one schedule row must exist.
            List<TableDayCareSchedule> rows = new GardienDBHandler(context).getAllDayCareSchedule();
            assertEquals(1, rows.size());
            assertEquals(1, rows.get(0).get_active());
            // Stored times are date-time strings ending in a 24-hour time, checked here for the
            // first and last day.
            assertTrue(rows.get(0).get_mondayMilitarHour().endsWith(" 07:30:00"));
            assertTrue(rows.get(0).get_sundayMilitarHour().endsWith(" 07:30:00"));

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
            // One alarm per ticked day, so seven.
            assertEquals(7, alarms.size());
            long end = System.currentTimeMillis();
            for (ScheduledAlarm alarm : alarms) {
                assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
                assertEquals(7 * DAY, alarm.interval);
                assertEquals(AlarmReceiverDayCares.class.getName(),
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
                // One minute of slack before the test start; a day whose 07:30 has already passed
                // this week has to be set for next week to stay above this bound.
                assertTrue("reminder before now", alarm.triggerAtTime > now - 60000);
                // end is read after saving, so the upper bound covers the whole save; a reminder
                // pushed a second week out fails here.
                assertTrue("reminder more than a week out", alarm.triggerAtTime <= end + 7 * DAY);
            }

            // A reminder goes off.
            shadowOf(alarmManager).fireAlarm(alarms.get(0));
            // The fired broadcast is delivered through the main looper; idling runs
            // AlarmReceiverDayCares before the notification is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The receiver posts under id 36, with the deliver-into-day-care reminder string as
            // its text.
            assertNotNull(shadowOf(notifications).getNotification(36));
            assertEquals(context.getString(R.string.GARDIEN_ALARM_REMINDER_DELIVER_INTO_DAYCARE),
                    shadowOf(shadowOf(notifications).getNotification(36)).getContentText());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void twelveOClockTimesAreSetAtTheHourChosenAndShownAgain() {
        // The default zone is left alone here, so alarms are formatted in the same zone the
        // activity used to set them.
        Activity activity = Robolectric.buildActivity(DayCareScheduleActivity.class).setup().get();
        activity.findViewById(R.id.checkActiveDayCareSchedule).performClick();
        // Saturday at 12:10 PM: hour index 11 is 12, the minute index equals the minute and PM is
        // index 1.
        choose(activity, R.id.checkBoxSaturday, R.id.spinner_hour_saturday, R.id.spinner_min_saturday, 10, R.id.spinner_AM_PM_saturday, 1);
        choose(activity, R.id.checkBoxWednesday, R.id.spinner_hour_wednesday, R.id.spinner_min_wednesday, 35, R.id.spinner_AM_PM_wednesday, 1);
        // Monday at 12:40 AM, the case where 12 must become hour 0; spinner_AM_PM_moday is the
        // Monday AM/PM spinner.
        choose(activity, R.id.checkBoxMonday, R.id.spinner_hour_monday, R.id.spinner_min_monday, 40, R.id.spinner_AM_PM_moday, 0);
        activity.findViewById(R.id.buttonSaveDayCareSchedule).performClick();

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Set<String> times = new HashSet<>();
        // Formats each alarm as weekday and 24-hour time; a set makes the alarm order irrelevant.
        // Expected: 12:10 PM stays 12:10, 12:35 PM stays 12:35, and 12:40 AM becomes 00:40.
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            times.add(new SimpleDateFormat("EEE HH:mm", Locale.US).format(new Date(alarm.triggerAtTime)));
        assertEquals(new HashSet<>(Arrays.asList("Sat 12:10", "Wed 12:35", "Mon 00:40")), times);

        // A second activity loads the saved schedule, so its spinners show what was stored, not
        // what was clicked.
        Activity reopened = Robolectric.buildActivity(DayCareScheduleActivity.class).setup().get();
        assertEquals("12 10 PM", shown(reopened, R.id.spinner_hour_saturday, R.id.spinner_min_saturday, R.id.spinner_AM_PM_saturday));
        assertEquals("12 35 PM", shown(reopened, R.id.spinner_hour_wednesday, R.id.spinner_min_wednesday, R.id.spinner_AM_PM_wednesday));
        // Monday's stored 00:40 must come back as 12 AM, not as 0 or as PM.
        assertEquals("12 40 AM", shown(reopened, R.id.spinner_hour_monday, R.id.spinner_min_monday, R.id.spinner_AM_PM_moday));
    }

    /** Ticks a day and picks 12, the minute and AM (0) or PM (1) on its spinners. */
    private static void choose(Activity activity, int day, int hour, int minute, int minuteValue, int ampm, int ampmIndex) {
        activity.findViewById(day).performClick();
        ((Spinner) activity.findViewById(hour)).setSelection(11);
        ((Spinner) activity.findViewById(minute)).setSelection(minuteValue);
        ((Spinner) activity.findViewById(ampm)).setSelection(ampmIndex);
    }

    /**
     * Joins the selected items of the given spinners with single spaces, in argument order; hour,
     * minute and AM/PM spinners give text like "12 10 PM".
     */
    private static String shown(Activity activity, int... spinners) {
        StringBuilder text = new StringBuilder();
        for (int id : spinners)
            text.append(text.length() == 0 ? "" : " ").append(((Spinner) activity.findViewById(id)).getSelectedItem());
        return text.toString();
    }
}
