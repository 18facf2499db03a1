/*
 * Lets the user switch a weekly daycare schedule on or off and pick one 12-hour clock time for
 * each weekday, all kept in a single database row. onCreate opens GardienDBHandler and calls
 * getUIIdObjects, which binds the views and fills the hour, minute and AM/PM spinners, and only
 * then calls preselectedValues to load the first stored row into them. Either save control runs
 * saveSchedule, which turns each checked day's spinners into a 24-hour time, formats it with the
 * database date pattern and adds or updates that row. It then asks AlarmFunctions to reset the
 * daycare alarms and closes the screen.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableDayCareSchedule;
import com.sollavel.gardiensm.utils.AlarmFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each weekday has one check box and three spinners (hour, minute, AM/PM), and each save and load
 * step repeats the same logic for the seven days, so a change to one day's handling has to be made
 * in all seven places.
 */
public class DayCareScheduleActivity extends Activity {

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " +
            DayCareScheduleActivity.class.getName();

    /**
     * Row written by saveSchedule. The blank instance created here is used only when the table has
     * no rows; otherwise saveSchedule replaces it with the first stored row before filling it in.
     */
    private TableDayCareSchedule currentDaycareSchedule = new TableDayCareSchedule();
    /**
     * Created in onCreate before getUIIdObjects runs, because preselectedValues reads the database
     * from inside getUIIdObjects.
     */
    private GardienDBHandler dbGardien;

    private ImageView imageBack;
    private ImageView imageSave;

    private Button buttonSave;
    private CheckBox checkBoxEnableSchedule;

    private CheckBox checkBoxMonday;
    private CheckBox checkBoxTuesday;
    private CheckBox checkBoxWednesday;
    private CheckBox checkBoxThursday;
    private CheckBox checkBoxFriday;
    private CheckBox checkBoxSaturday;
    private CheckBox checkBoxSunday;

    /**
     * Hour spinners hold "01" to "12", so index = hour - 1; for example, index 6 is "07".
     */
    private Spinner spinner_hour_monday;
    private Spinner spinner_hour_tuesday;
    private Spinner spinner_hour_wednesday;
    private Spinner spinner_hour_thursday;
    private Spinner spinner_hour_friday;
    private Spinner spinner_hour_saturday;
    private Spinner spinner_hour_sunday;

    /**
     * Minute spinners hold "00" to "59", so the index equals the minute value.
     */
    private Spinner spinner_min_monday;
    private Spinner spinner_min_tuesday;
    private Spinner spinner_min_wednesday;
    private Spinner spinner_min_thursday;
    private Spinner spinner_min_friday;
    private Spinner spinner_min_saturday;
    private Spinner spinner_min_sunday;

    /**
     * AM/PM spinners hold "AM" at index 0 and "PM" at index 1.
     */
    private Spinner spinner_AMPM_monday;
    private Spinner spinner_AMPM_tuesday;
    private Spinner spinner_AMPM_wednesday;
    private Spinner spinner_AMPM_thursday;
    private Spinner spinner_AMPM_friday;
    private Spinner spinner_AMPM_saturday;
    private Spinner spinner_AMPM_sunday;

    /**
     * The database handler must exist before getUIIdObjects, since that method ends by loading the
     * saved schedule into the views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_daycare_schedule);
        dbGardien = new GardienDBHandler(getApplicationContext());
        getUIIdObjects();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds every view and listener, then fills the spinners. The order matters: the spinner
     * fields are assigned only inside the addItemsToSpinner methods, and preselectedValues calls
     * setSelection on them. Run earlier, it would throw, and its catch block would close the
     * screen.
     */
    private void getUIIdObjects() {

        imageBack = findViewById(R.id.imageBackButtonDayCareSchedule);
        // Back closes the screen without calling saveSchedule, so unsaved edits are lost.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageSave = findViewById(R.id.imageSaveDayCareSchedule);
        // The image and the button run the same three steps. The reset comes after saveSchedule so
        // that it runs once the row has been added or updated, and finish() comes last.
        imageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSchedule();
                AlarmFunctions.resetAllAlarmsDayCareSchedule(v.getContext());
                finish();
            }
        });

        buttonSave = findViewById(R.id.buttonSaveDayCareSchedule);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSchedule();
                AlarmFunctions.resetAllAlarmsDayCareSchedule(v.getContext());
                finish();
            }
        });

        this.checkBoxEnableSchedule = findViewById(R.id.checkActiveDayCareSchedule);
        this.checkBoxMonday = findViewById(R.id.checkBoxMonday);
        this.checkBoxTuesday = findViewById(R.id.checkBoxTuesday);
        this.checkBoxWednesday = findViewById(R.id.checkBoxWednesday);
        this.checkBoxThursday = findViewById(R.id.checkBoxThursday);
        this.checkBoxFriday = findViewById(R.id.checkBoxFriday);
        this.checkBoxSaturday = findViewById(R.id.checkBoxSaturday);
        this.checkBoxSunday = findViewById(R.id.checkBoxSunday);

        // A CheckBox toggles its state before its click listener runs, so isChecked() already
        // gives the new state here. Turning the master box on or off enables or disables all seven
        // day boxes and all 21 spinners.
        this.checkBoxEnableSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    enableOrDisableObjects(true);
                } else {
                    enableOrDisableObjects(false);
                }
            }
        });

        // All three spinner groups must be filled before preselectedValues, which selects items by
        // index in each of them.
        addItemsToSpinnerForHours();
        addItemsToSpinnerForMinutes();
        addItemsToSpinnerForAMPM();

        preselectedValues();
    }

    /**
     * Builds or refreshes the single schedule row from the current view state and writes it. An
     * exception anywhere is caught and dropped, and the callers still reset alarms and finish, so
     * a failed save closes the screen and leaves the database as it was before the failing step.
     */
    private void saveSchedule() {

        // Locale.US keeps the formatted text independent of the device language. The same pattern
        // formats each day's time, and preselectedValues parses that text with new Date(String),
        // so the pattern must produce text that constructor accepts.
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
        // The current time is formatted with the database pattern and parsed back, so now keeps
        // only the fields that pattern keeps.
        Date now = new Date(sdf.format(new Date()).toString());
        Date scheduleDate;
        List<TableDayCareSchedule> dayCareScheduleList;
        boolean newData = false;

        try {
            // Only the first row is read and updated, and any other rows are left untouched.
            // newData records whether the row must be inserted instead of updated.
            dayCareScheduleList = dbGardien.getAllDayCareSchedule();
            if (dayCareScheduleList != null && dayCareScheduleList.size() > 0) {
                currentDaycareSchedule = dayCareScheduleList.get(0);
            } else {
                // The creation date is stored in Date.toString() form, not in the database pattern
                // used for the day times.
                currentDaycareSchedule.set_deviceId("");
                currentDaycareSchedule.set_creation_date(now.toString());
                newData = true;
            }
            // The update date is refreshed and the transmitted flag is reset to 0 on every save,
            // for both a new row and an existing one.
            currentDaycareSchedule.set_update_date(now.toString());
            currentDaycareSchedule.set_transmitted_to_cloud(0);

            // Active is written as the text "Y" or "N" from the master check box, and this happens
            // even when no day is checked.
            if (this.checkBoxEnableSchedule.isChecked()) {
                currentDaycareSchedule.set_active("Y");
            } else {
                currentDaycareSchedule.set_active("N");
            }

            // "12 AM" is stored as hour 0 and "12 PM" as hour 12, as AlarmFunctions reads them
            if (this.checkBoxMonday.isChecked()) {
                // Worked example: "07" with "PM" gives 7 + 12 = 19, "12" with "AM" gives 12 + 0 -
                // 12 = 0, and "12" with "PM" gives 12 + 12 - 12 = 12, so the result always lies in
                // 0 to 23.
                int ampmConversion = 0;
                // "PM" must match the AM/PM adapter item exactly.
                if (spinner_AMPM_monday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                // The hour text has a leading zero, such as "07", and Integer.valueOf reads it as
                // decimal 7.
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_monday.getSelectedItem()))
                        == 12) {
                    // 12 AM becomes 12 - 12 = 0 and 12 PM 12. For example, 03 PM becomes 15.
                    ampmConversion -= 12;
                }

                // The year, month and day come from now, with seconds fixed at 0.
                // preselectedValues reads back only getHours() and getMinutes() from this value.
                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_monday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_monday.getSelectedItem())),
                        0);
                // The day time is stored as text in the database pattern, formatted with the same
                // sdf that produced now.
                currentDaycareSchedule.set_mondayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                // An unchecked day is stored as an empty string, which preselectedValues treats as
                // off and shows with the 07:30 AM default.
                currentDaycareSchedule.set_mondayMilitarHour("");
            }

            // Tuesday through Sunday repeat Monday's conversion exactly, each with its own check
            // box and spinners.
            if (this.checkBoxTuesday.isChecked()) {
                int ampmConversion = 0;
                if (spinner_AMPM_tuesday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_tuesday.getSelectedItem()))
                        == 12) {
                    ampmConversion -= 12;
                }
                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_tuesday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_tuesday.getSelectedItem())),
                        0);
                currentDaycareSchedule.set_tuesdayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                currentDaycareSchedule.set_tuesdayMilitarHour("");
            }

            if (this.checkBoxWednesday.isChecked()) {
                int ampmConversion = 0;
                if (spinner_AMPM_wednesday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_wednesday.getSelectedItem()))
                        == 12) {
                    ampmConversion -= 12;
                }

                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_wednesday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_wednesday.getSelectedItem())),
                        0);
                currentDaycareSchedule.set_wednesdayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                currentDaycareSchedule.set_wednesdayMilitarHour("");
            }

            if (this.checkBoxThursday.isChecked()) {
                int ampmConversion = 0;
                if (spinner_AMPM_thursday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_thursday.getSelectedItem()))
                        == 12) {
                    ampmConversion -= 12;
                }
                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_thursday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_thursday.getSelectedItem())),
                        0);
                currentDaycareSchedule.set_thursdayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                currentDaycareSchedule.set_thursdayMilitarHour("");
            }

            if (this.checkBoxFriday.isChecked()) {
                int ampmConversion = 0;
                if (spinner_AMPM_friday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_friday.getSelectedItem()))
                        == 12) {
                    ampmConversion -= 12;
                }
                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_friday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_friday.getSelectedItem())),
                        0);
                currentDaycareSchedule.set_fridayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                currentDaycareSchedule.set_fridayMilitarHour("");
            }

            if (this.checkBoxSaturday.isChecked()) {
                int ampmConversion = 0;
                if (spinner_AMPM_saturday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_saturday.getSelectedItem()))
                        == 12) {
                    ampmConversion -= 12;
                }
                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_saturday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_saturday.getSelectedItem())),
                        0);
                currentDaycareSchedule.set_saturdayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                currentDaycareSchedule.set_saturdayMilitarHour("");
            }

            if (this.checkBoxSunday.isChecked()) {
                int ampmConversion = 0;
                if (spinner_AMPM_sunday.getSelectedItem().equals("PM")) {
                    ampmConversion = 12;
                }
                if (Integer.valueOf(
                        String.valueOf(spinner_hour_sunday.getSelectedItem()))
                        == 12) {
                    ampmConversion -= 12;
                }
                scheduleDate = new Date(now.getYear(),
                        now.getMonth(),
                        now.getDay(),
                        Integer.valueOf(
                                String.valueOf(spinner_hour_sunday.getSelectedItem()))
                                + ampmConversion,
                        Integer.valueOf(
                                String.valueOf(spinner_min_sunday.getSelectedItem())),
                        0);
                currentDaycareSchedule.set_sundayMilitarHour(
                        sdf.format(scheduleDate).toString());
            } else {
                currentDaycareSchedule.set_sundayMilitarHour("");
            }

            // Insert when the table was empty and update the first row otherwise. An exception
            // from either call is caught below without a message.
            if (newData) {
                dbGardien.addDayCareSchedule(currentDaycareSchedule);
            } else {
                dbGardien.updateDayCareSchedule(currentDaycareSchedule);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the list "01" to "12" once and sets one shared adapter on all seven hour spinners, so
     * the seven spinners share a single item list.
     */
    public void addItemsToSpinnerForHours() {
        spinner_hour_monday = findViewById(R.id.spinner_hour_monday);
        spinner_hour_tuesday = findViewById(R.id.spinner_hour_tuesday);
        spinner_hour_wednesday = findViewById(R.id.spinner_hour_wednesday);
        spinner_hour_thursday = findViewById(R.id.spinner_hour_thursday);
        spinner_hour_friday = findViewById(R.id.spinner_hour_friday);
        spinner_hour_saturday = findViewById(R.id.spinner_hour_saturday);
        spinner_hour_sunday = findViewById(R.id.spinner_hour_sunday);

        List<String> list = new ArrayList<String>();

        // Numbers below 10 get a leading zero so that every item has two characters, as the time
        // display needs.
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_hour_monday.setAdapter(dataAdapter);
        spinner_hour_tuesday.setAdapter(dataAdapter);
        spinner_hour_wednesday.setAdapter(dataAdapter);
        spinner_hour_thursday.setAdapter(dataAdapter);
        spinner_hour_friday.setAdapter(dataAdapter);
        spinner_hour_saturday.setAdapter(dataAdapter);
        spinner_hour_sunday.setAdapter(dataAdapter);
    }

    /**
     * Same pattern as the hour spinners, with one shared adapter for all seven minute spinners.
     * Any exception while building them is caught and dropped.
     */
    public void addItemsToSpinnerForMinutes() {
        try {
            spinner_min_monday = findViewById(R.id.spinner_min_monday);
            spinner_min_tuesday = findViewById(R.id.spinner_min_tuesday);
            spinner_min_wednesday = findViewById(R.id.spinner_min_wednesday);
            spinner_min_thursday = findViewById(R.id.spinner_min_thursday);
            spinner_min_friday = findViewById(R.id.spinner_min_friday);
            spinner_min_saturday = findViewById(R.id.spinner_min_saturday);
            spinner_min_sunday = findViewById(R.id.spinner_min_sunday);

            List<String> list = new ArrayList<String>();
            // Items 0 to 59 in order, which keeps the index equal to the minute for
            // setSelection(getMinutes()).
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    list.add("0" + i);
                } else {
                    list.add(i + "");
                }
            }
            ArrayAdapter<String> dataAdapter;
            dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner_min_monday.setAdapter(dataAdapter);
            spinner_min_tuesday.setAdapter(dataAdapter);
            spinner_min_wednesday.setAdapter(dataAdapter);
            spinner_min_thursday.setAdapter(dataAdapter);
            spinner_min_friday.setAdapter(dataAdapter);
            spinner_min_saturday.setAdapter(dataAdapter);
            spinner_min_sunday.setAdapter(dataAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * The item text must stay exactly "PM" for the second entry, because saveSchedule compares the
     * selected item with that literal.
     */
    public void addItemsToSpinnerForAMPM() {
        spinner_AMPM_monday = findViewById(R.id.spinner_AM_PM_moday);
        spinner_AMPM_tuesday = findViewById(R.id.spinner_AM_PM_tuesday);
        spinner_AMPM_wednesday = findViewById(R.id.spinner_AM_PM_wednesday);
        spinner_AMPM_thursday = findViewById(R.id.spinner_AM_PM_thursday);
        spinner_AMPM_friday = findViewById(R.id.spinner_AM_PM_friday);
        spinner_AMPM_saturday = findViewById(R.id.spinner_AM_PM_saturday);
        spinner_AMPM_sunday = findViewById(R.id.spinner_AM_PM_sunday);

        List<String> list = new ArrayList<String>();
        list.add("AM");
        list.add("PM");

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_AMPM_monday.setAdapter(dataAdapter);
        spinner_AMPM_tuesday.setAdapter(dataAdapter);
        spinner_AMPM_wednesday.setAdapter(dataAdapter);
        spinner_AMPM_thursday.setAdapter(dataAdapter);
        spinner_AMPM_friday.setAdapter(dataAdapter);
        spinner_AMPM_saturday.setAdapter(dataAdapter);
        spinner_AMPM_sunday.setAdapter(dataAdapter);
    }

    /**
     * Loads the first stored row into the views. With no row, every day box is disabled and every
     * spinner shows 07:30 AM. Any exception, including one from parsing a stored time, calls
     * finish() and closes the screen.
     */
    private void preselectedValues() {

        List<TableDayCareSchedule> dayCareScheduleList;
        TableDayCareSchedule dayCareSchedule;
        Date selectedDate;

        try {
            // Reads the same first row that saveSchedule updates, so the two methods stay in step
            // only while the table is treated as holding one schedule.
            dayCareScheduleList = dbGardien.getAllDayCareSchedule();
            if (dayCareScheduleList != null && dayCareScheduleList.size() > 0) {
                dayCareSchedule = dayCareScheduleList.get(0);

                // Here only the day check boxes are enabled or disabled. The spinners keep their
                // current enabled state until enableOrDisableObjects runs from the master check
                // box.
                if (dayCareSchedule.get_active() == 1) {

                    this.checkBoxEnableSchedule.setChecked(true);
                    this.checkBoxMonday.setEnabled(true);
                    this.checkBoxTuesday.setEnabled(true);
                    this.checkBoxWednesday.setEnabled(true);
                    this.checkBoxThursday.setEnabled(true);
                    this.checkBoxFriday.setEnabled(true);
                    this.checkBoxSaturday.setEnabled(true);
                    this.checkBoxSunday.setEnabled(true);

                } else {

                    this.checkBoxEnableSchedule.setChecked(false);
                    this.checkBoxMonday.setEnabled(false);
                    this.checkBoxTuesday.setEnabled(false);
                    this.checkBoxWednesday.setEnabled(false);
                    this.checkBoxThursday.setEnabled(false);
                    this.checkBoxFriday.setEnabled(false);
                    this.checkBoxSaturday.setEnabled(false);
                    this.checkBoxSunday.setEnabled(false);
                }

                // The empty string is the off marker written by saveSchedule. A null value from
                // the getter would throw and reach the catch, which closes the screen.
                if (dayCareSchedule.get_mondayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxMonday.setChecked(false);
                    spinner_AMPM_monday.setSelection(0);
                    // Index 6 is "07", index 30 is "30" and index 0 is "AM", which gives the 07:30
                    // AM default.
                    spinner_hour_monday.setSelection(6);
                    spinner_min_monday.setSelection(30);
                } else {
                    checkBoxMonday.setChecked(true);
                    // Parses the text that saveSchedule formatted with the database pattern. Only
                    // the hour and minute are used from the result.
                    selectedDate = new Date(dayCareSchedule.get_mondayMilitarHour());
                    // Hours 12 to 23 map to PM: 12 gives index 11 ("12"), and 15 gives index 2,
                    // which is "03" PM.
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_monday.setSelection(1);
                        spinner_hour_monday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_monday.setSelection(0);
                        // Hours 1 to 11 map to AM at index hours - 1.
                        spinner_hour_monday.setSelection(selectedDate.getHours() - 1);
                        // Hour 0 is how saveSchedule() stores 12 AM. This check runs after the
                        // line above, so it replaces the -1 index with index 11 ("12").
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_monday.setSelection(11);
                        }
                    }
                    // The minute index equals the minute value, because the minute list runs from
                    // "00" to "59".
                    spinner_min_monday.setSelection(selectedDate.getMinutes());
                }

                // Same mapping as Monday: "" means off with the 07:30 AM default, 12 to 23 means
                // PM, 0 means 12 AM, and anything else means AM.
                if (dayCareSchedule.get_tuesdayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxTuesday.setChecked(false);
                    spinner_AMPM_tuesday.setSelection(0);
                    spinner_hour_tuesday.setSelection(6);
                    spinner_min_tuesday.setSelection(30);
                } else {
                    checkBoxTuesday.setChecked(true);
                    selectedDate = new Date(dayCareSchedule.get_tuesdayMilitarHour());
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_tuesday.setSelection(1);
                        spinner_hour_tuesday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_tuesday.setSelection(0);
                        spinner_hour_tuesday.setSelection(selectedDate.getHours() - 1);
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_tuesday.setSelection(11);
                        }
                    }
                    spinner_min_tuesday.setSelection(selectedDate.getMinutes());
                }

                if (dayCareSchedule.get_wednesdayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxWednesday.setChecked(false);
                    spinner_AMPM_wednesday.setSelection(0);
                    spinner_hour_wednesday.setSelection(6);
                    spinner_min_wednesday.setSelection(30);
                } else {
                    checkBoxWednesday.setChecked(true);
                    selectedDate = new Date(dayCareSchedule.get_wednesdayMilitarHour());
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_wednesday.setSelection(1);
                        spinner_hour_wednesday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_wednesday.setSelection(0);
                        spinner_hour_wednesday.setSelection(selectedDate.getHours() - 1);
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_wednesday.setSelection(11);
                        }
                    }
                    spinner_min_wednesday.setSelection(selectedDate.getMinutes());
                }

                if (dayCareSchedule.get_thursdayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxThursday.setChecked(false);
                    spinner_AMPM_thursday.setSelection(0);
                    spinner_hour_thursday.setSelection(6);
                    spinner_min_thursday.setSelection(30);
                } else {
                    checkBoxThursday.setChecked(true);
                    selectedDate = new Date(dayCareSchedule.get_thursdayMilitarHour());
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_thursday.setSelection(1);
                        spinner_hour_thursday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_thursday.setSelection(0);
                        spinner_hour_thursday.setSelection(selectedDate.getHours() - 1);
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_thursday.setSelection(11);
                        }
                    }
                    spinner_min_thursday.setSelection(selectedDate.getMinutes());
                }

                if (dayCareSchedule.get_fridayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxFriday.setChecked(false);
                    spinner_AMPM_friday.setSelection(0);
                    spinner_hour_friday.setSelection(6);
                    spinner_min_friday.setSelection(30);
                } else {
                    checkBoxFriday.setChecked(true);
                    selectedDate = new Date(dayCareSchedule.get_fridayMilitarHour());
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_friday.setSelection(1);
                        spinner_hour_friday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_friday.setSelection(0);
                        spinner_hour_friday.setSelection(selectedDate.getHours() - 1);
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_friday.setSelection(11);
                        }
                    }
                    spinner_min_friday.setSelection(selectedDate.getMinutes());
                }

                if (dayCareSchedule.get_saturdayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxSaturday.setChecked(false);
                    spinner_AMPM_saturday.setSelection(0);
                    spinner_hour_saturday.setSelection(6);
                    spinner_min_saturday.setSelection(30);
                } else {
                    checkBoxSaturday.setChecked(true);
                    selectedDate = new Date(dayCareSchedule.get_saturdayMilitarHour());
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_saturday.setSelection(1);
                        spinner_hour_saturday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_saturday.setSelection(0);
                        spinner_hour_saturday.setSelection(selectedDate.getHours() - 1);
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_saturday.setSelection(11);
                        }
                    }
                    spinner_min_saturday.setSelection(selectedDate.getMinutes());
                }

                if (dayCareSchedule.get_sundayMilitarHour().equalsIgnoreCase("")) {
                    checkBoxSunday.setChecked(false);
                    spinner_AMPM_sunday.setSelection(0);
                    spinner_hour_sunday.setSelection(6);
                    spinner_min_sunday.setSelection(30);
                } else {
                    checkBoxSunday.setChecked(true);
                    selectedDate = new Date(dayCareSchedule.get_sundayMilitarHour());
                    if (selectedDate.getHours() >= 12) {
                        spinner_AMPM_sunday.setSelection(1);
                        spinner_hour_sunday.setSelection((selectedDate.getHours() + 11) % 12);
                    } else {
                        spinner_AMPM_sunday.setSelection(0);
                        spinner_hour_sunday.setSelection(selectedDate.getHours() - 1);
                        if (selectedDate.getHours() == 0) {
                            spinner_hour_sunday.setSelection(11);
                        }
                    }
                    spinner_min_sunday.setSelection(selectedDate.getMinutes());
                }
            } else {
                // No stored row: the day boxes are disabled and every spinner is set to the 07:30
                // AM default. The master box's checked state is not set here, so it keeps the
                // state it has in the layout.
                this.checkBoxEnableSchedule.setSelected(false);
                this.checkBoxMonday.setEnabled(false);
                this.checkBoxTuesday.setEnabled(false);
                this.checkBoxWednesday.setEnabled(false);
                this.checkBoxThursday.setEnabled(false);
                this.checkBoxFriday.setEnabled(false);
                this.checkBoxSaturday.setEnabled(false);
                this.checkBoxSunday.setEnabled(false);

                this.spinner_hour_monday.setSelection(6);
                this.spinner_hour_tuesday.setSelection(6);
                this.spinner_hour_wednesday.setSelection(6);
                this.spinner_hour_thursday.setSelection(6);
                this.spinner_hour_friday.setSelection(6);
                this.spinner_hour_saturday.setSelection(6);
                this.spinner_hour_sunday.setSelection(6);

                this.spinner_min_monday.setSelection(30);
                this.spinner_min_tuesday.setSelection(30);
                this.spinner_min_wednesday.setSelection(30);
                this.spinner_min_thursday.setSelection(30);
                this.spinner_min_friday.setSelection(30);
                this.spinner_min_saturday.setSelection(30);
                this.spinner_min_sunday.setSelection(30);

                this.spinner_AMPM_monday.setSelection(0);
                this.spinner_AMPM_tuesday.setSelection(0);
                this.spinner_AMPM_wednesday.setSelection(0);
                this.spinner_AMPM_thursday.setSelection(0);
                this.spinner_AMPM_friday.setSelection(0);
                this.spinner_AMPM_saturday.setSelection(0);
                this.spinner_AMPM_sunday.setSelection(0);
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Sets the same enabled state on all seven day check boxes and all 21 spinners. It is called
     * only from the master check box listener.
     */
    private void enableOrDisableObjects(boolean enable) {
        this.checkBoxMonday.setEnabled(enable);
        this.checkBoxTuesday.setEnabled(enable);
        this.checkBoxWednesday.setEnabled(enable);
        this.checkBoxThursday.setEnabled(enable);
        this.checkBoxFriday.setEnabled(enable);
        this.checkBoxSaturday.setEnabled(enable);
        this.checkBoxSunday.setEnabled(enable);

        // The spinners are handled day by day, in the order AM/PM, hour, minute.
        this.spinner_AMPM_monday.setEnabled(enable);
        this.spinner_hour_monday.setEnabled(enable);
        this.spinner_min_monday.setEnabled(enable);
        this.spinner_AMPM_tuesday.setEnabled(enable);
        this.spinner_hour_tuesday.setEnabled(enable);
        this.spinner_min_tuesday.setEnabled(enable);
        this.spinner_AMPM_wednesday.setEnabled(enable);
        this.spinner_hour_wednesday.setEnabled(enable);
        this.spinner_min_wednesday.setEnabled(enable);
        this.spinner_AMPM_thursday.setEnabled(enable);
        this.spinner_hour_thursday.setEnabled(enable);
        this.spinner_min_thursday.setEnabled(enable);
        this.spinner_AMPM_friday.setEnabled(enable);
        this.spinner_hour_friday.setEnabled(enable);
        this.spinner_min_friday.setEnabled(enable);
        this.spinner_AMPM_saturday.setEnabled(enable);
        this.spinner_hour_saturday.setEnabled(enable);
        this.spinner_min_saturday.setEnabled(enable);
        this.spinner_AMPM_sunday.setEnabled(enable);
        this.spinner_hour_sunday.setEnabled(enable);
        this.spinner_min_sunday.setEnabled(enable);
    }
}
