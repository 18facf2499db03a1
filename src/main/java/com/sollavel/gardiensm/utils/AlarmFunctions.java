/*
 * Schedules and cancels the app's AlarmManager broadcasts, and builds contact lists from profiles.
 * Each alarm is identified by its receiver class plus a request code. A later cancel or replace
 * finds an alarm only by rebuilding an identical PendingIntent. A one-shot exact alarm starts the
 * reset-app protocol after a fixed delay, and a twelve-hour repeating alarm drives the BLE-off
 * protocol. Up to seven weekly alarms, one per weekday, fire the day-care receiver at times read
 * from the first day-care schedule record. The two list helpers flatten each profile's main and
 * alternative phone numbers or emails into one list.
 */
package com.sollavel.gardiensm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sollavel.gardiensm.alarms.AlarmReceiverBLEProtocol;
import com.sollavel.gardiensm.alarms.AlarmReceiverDayCares;
import com.sollavel.gardiensm.alarms.AlarmReceiverResetAppProtocol;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableDayCareSchedule;
import com.sollavel.gardiensm.database.TableProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Other accessory code to Alarm Operations
 */
public class AlarmFunctions {
    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + AlarmFunctions.class.getName();


    /**
     * Cancels any pending reset alarm before arming a new one, so calling this again restarts the
     * countdown from now instead of keeping the earlier deadline.
     */
    public static void setAlarmResetApplicationProtocol(Context context) {
        try {
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiverResetAppProtocol.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_RESET_APP_PROTOCOL, intent, 0);
            alarmMgr.cancel(alarmIntent);

            /***
             4 hours = 14400 seconds
             6 hours = 21600 seconds
             7 hours = 25200 seconds
             ***/

            Calendar calendarTimeToStart = Calendar.getInstance();
            // The threshold constant is added as milliseconds to the current time, and setExact
            // fires once at that wall-clock moment, waking the device; nothing repeats it.
            calendarTimeToStart.add(Calendar.MILLISECOND, Constants.GARDIEN_ALARM_RESET_APPLICATION_PROTOCOL_THRESHOLD_STEP1); // 7hours
            long timeInMilliseconds = calendarTimeToStart.getTimeInMillis();
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, timeInMilliseconds, alarmIntent);
        }
        catch (Exception exc) {
        }
    }

    /**
     * Rebuilds the same receiver class and request code used when setting, so the PendingIntent
     * matches the armed one and cancel removes it; with nothing armed the call has no effect.
     */
    public static void cancelAlarmResetApplicationProtocol(Context context) {
        try{
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiverResetAppProtocol.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_RESET_APP_PROTOCOL, intent, 0);
            alarmMgr.cancel(alarmIntent);
        }
        catch (Exception exc) {
        }
    }

    // -- Alarm to send BLE OFF Service protocol, starting now.
    // Repeat the alarm each 12 hours (43200000 milliseconds = 12 hours)
    public static void setAlarmBLEOFFProtocol(Context context) {
        // Unlike the reset-protocol methods there is no try/catch here, so an exception reaches
        // the caller.
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiverBLEProtocol.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_BLE_OFF_PROTOCOL, intent, 0);
        long timeInMilliseconds;

        Calendar calendarTimeToStart = Calendar.getInstance();
        // The first trigger is the current instant, so the protocol fires at once and then every
        // half day; a matching PendingIntent replaces any earlier alarm, so calling this again
        // restarts the cycle from now.
        timeInMilliseconds = calendarTimeToStart.getTimeInMillis();
        // Repeat the alarm each 12 hours (43200000 milliseconds = 12 hours)
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, timeInMilliseconds, AlarmManager.INTERVAL_HALF_DAY, alarmIntent);
    }

    // -- Cancels the repeating BLE OFF Service protocol alarm.
    public static void cancelAlarmBLEOFFProtocol(Context context){
        // Matches the PendingIntent built by setAlarmBLEOFFProtocol through the same class and
        // request code, which stops the repeating alarm.
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiverBLEProtocol.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_BLE_OFF_PROTOCOL, intent, 0);
        alarmMgr.cancel(alarmIntent);
    }

    /**
     * Rebuilds the weekly day-care alarms from scratch: cancel all seven, then arm one per weekday
     * whose time is set in the first schedule record, each first firing at that weekday's next
     * occurrence.
     */
    public static void resetAllAlarmsDayCareSchedule(Context context){
        try{
            GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
            List<TableDayCareSchedule> listInfo = gardienDBHandler.getAllDayCareSchedule();

            // A missing or empty schedule table returns before the cancel loop, so any weekday
            // alarms already armed stay in place.
            if (listInfo == null)
                return;
            if (listInfo.size() <= 0)
                return;

            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            List<PendingIntent> allIntents = new ArrayList<>();
            createAllIntents(allIntents, context);
            // All seven weekday alarms are cancelled before the record is checked, so an inactive
            // schedule ends with none armed.
            for (int i = 0; i < allIntents.size(); i++)
                if (allIntents.get(i) != null)
                    alarmMgr.cancel(allIntents.get(i));
            int countInt = 0;
            // Only the first record drives the schedule; any further rows are ignored.
            TableDayCareSchedule tempTable = listInfo.get(0);
            if (tempTable.get_active() != Constants.GARDIEN_IS_ACTIVE)
                return;

            Calendar calToday = Calendar.getInstance();
            // The first-day-of-week setting does not enter the offset arithmetic below, which uses
            // the fixed DAY_OF_WEEK numbers, Sunday 1 through Saturday 7.
            calToday.setFirstDayOfWeek(Calendar.MONDAY);
            Date today = new Date();
            calToday.setTime(today);

            // Move the calendar to the Monday of the current week
            countInt = -((calToday.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7);
            // countInt is minus the days elapsed since Monday: Wednesday gives -((4-2+7)%7) = -2,
            // Sunday gives -((1-2+7)%7) = -6, and Monday gives 0. calToday keeps the current time
            // of day, and the 'before' checks below compare against it.
            calToday.add(Calendar.DAY_OF_WEEK, countInt);

            // Every weekday block applies one rule, with d = 0 for Monday through 6 for Sunday. If
            // countInt + d is below zero, that day already passed this week and moves 7 days
            // ahead. If it is zero, the day is today and moves ahead only if its time has passed.
            // Above zero it stays this week. Example, Wednesday 10:00 (countInt -2): Monday and
            // Tuesday go to next week, Wednesday 08:00 goes to next Wednesday, 12:00 stays today,
            // Thursday stays this week.
            String timeInString = tempTable.get_mondayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){

                // Only the hour and minute of the parsed text are used, so seconds and
                // milliseconds remain those of the current time. Text Date(String) cannot parse,
                // or a null value, throws, and the outer catch then skips all later weekdays.
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar) calToday.clone();
                if (countInt < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if ((countInt == 0) && (calToAlarm.before(calToday)))
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);

                // INTERVAL_DAY*7 repeats weekly on the Monday PendingIntent, index 0.
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(0));
            }
            // calToday advances one day per block, even when that day's time is blank, so each
            // clone starts on its own weekday.
            calToday.add(Calendar.DAY_OF_MONTH, 1);

            timeInString = tempTable.get_tuesdayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar) calToday.clone();
                if (countInt + 1 < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if (countInt + 1 == 0 &&
                        calToAlarm.before(calToday)) {
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                }
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(1));
            }
            calToday.add(Calendar.DAY_OF_MONTH, 1);

            timeInString = tempTable.get_wednesdayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar) calToday.clone();
                if (countInt + 2 < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if (countInt + 2 == 0 &&
                        calToAlarm.before(calToday)) {
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                }
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(2));
            }
            calToday.add(Calendar.DAY_OF_MONTH, 1);

            timeInString = tempTable.get_thursdayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar)calToday.clone();
                if(countInt + 3 < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if((countInt + 3) == 0 &&
                        (calToAlarm.before(calToday))) {
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                }
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(3));
            }
            calToday.add(Calendar.DAY_OF_MONTH, 1);

            timeInString = tempTable.get_fridayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar)calToday.clone();
                if(countInt + 4 < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if ((countInt + 4) == 0 &&
                        (calToAlarm.before(calToday))) {
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                }
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(4));
            }
            calToday.add(Calendar.DAY_OF_MONTH, 1);

            timeInString = tempTable.get_saturdayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar)calToday.clone();
                if(countInt + 5 < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if((countInt + 5) == 0 &&
                        (calToAlarm.before(calToday))) {
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                }
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(5));
            }

            // On a Sunday (countInt -6), every other weekday is earlier in this Monday-based week
            // and lands in the next one.
            calToday.add(Calendar.DAY_OF_MONTH, 1);

            timeInString = tempTable.get_sundayMilitarHour();
            if (!timeInString.equalsIgnoreCase("")){
                Date scheduledTime = new Date(timeInString);
                Calendar calToAlarm = (Calendar)calToday.clone();
                if(countInt + 6 < 0)
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                calToAlarm.set(Calendar.HOUR_OF_DAY, scheduledTime.getHours());
                calToAlarm.set(Calendar.MINUTE, scheduledTime.getMinutes());
                if((countInt + 6) == 0 &&
                        (calToAlarm.before(calToday))) {
                    calToAlarm.add(Calendar.DAY_OF_MONTH, 7);
                }
                // Index 6 is Sunday, the last entry createAllIntents adds.
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,calToAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, allIntents.get(6));
            }
        }
        catch (Exception exc) {
        }
    }

    /**
     * The seven share one Intent and differ only by request code, which keeps them distinct
     * PendingIntents; flags 0 returns the existing one when it matches. The Monday-to-Sunday add
     * order is the index order resetAllAlarmsDayCareSchedule relies on.
     */
    private static void createAllIntents(List<PendingIntent> allIntents, Context context) {
        Intent dayCareIntent = new Intent(context, AlarmReceiverDayCares.class);
        PendingIntent monday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_MONDAY, dayCareIntent, 0);
        PendingIntent tuesday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_TUESDAY, dayCareIntent, 0);
        PendingIntent wednesday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_WEDNESDAY, dayCareIntent, 0);
        PendingIntent thursday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_THURSDAY, dayCareIntent, 0);
        PendingIntent friday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_FRIDAY, dayCareIntent, 0);
        PendingIntent saturday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_SATURDAY, dayCareIntent, 0);
        PendingIntent sunday = PendingIntent.getBroadcast(context, Constants.REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_SUNDAY, dayCareIntent, 0);
        allIntents.add(monday);
        allIntents.add(tuesday);
        allIntents.add(wednesday);
        allIntents.add(thursday);
        allIntents.add(friday);
        allIntents.add(saturday);

        allIntents.add(sunday);
    }

    // [START generic_functions]
    public static ArrayList<String> getAlarmPhonesList(List<TableProfile> profileList) {
        // Takes each profile's main number, then its alternative, in list order. Empty strings are
        // skipped, but numbers are not trimmed, so whitespace-only entries and duplicates are
        // kept.
        ArrayList<String> alarmPhones = new ArrayList<>();

        try {
            for(int i = 0; i< profileList.size(); i++){
                // A null number throws inside this inner try, which drops only the rest of that
                // profile; a null list is caught outside and returns an empty list.
                try {
                    String phoneNumber = profileList.get(i).get_phonenumber_main();
                    if (phoneNumber.equalsIgnoreCase("") == false)
                        alarmPhones.add(phoneNumber);

                    phoneNumber = profileList.get(i).get_phonenumber_alternative();
                    if (phoneNumber.equalsIgnoreCase("") == false)
                        alarmPhones.add(phoneNumber);
                }
                catch (Exception ex){}
            }
        }
        catch (Exception e){}
        return alarmPhones;
    }

    /**
     * The list holds email addresses. Blank entries are dropped and the
     * rest are trimmed.
     */
    public static ArrayList<String> getAlarmEmailList(List<TableProfile> profileList) {
        ArrayList<String> alarmEmails = new ArrayList<>();

        try {
            for(int i = 0; i< profileList.size(); i++){
                try {
                    String email = profileList.get(i).get_email_main();
                    // Order is main then alternative per profile, and duplicates are kept; a null
                    // email skips the rest of that profile, and a null list returns an empty list.
                    if (email.trim().equalsIgnoreCase("") == false)
                        alarmEmails.add(email.trim());

                    email = profileList.get(i).get_email_alternative();
                    if (email.trim().equalsIgnoreCase("") == false)
                        alarmEmails.add(email.trim());
                }
                catch (Exception ex){}
            }
        }
        catch (Exception e){}
        return alarmEmails;
    }
    // [END generic_functions]

} // end class
