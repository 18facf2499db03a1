/*
 * Defines the app's shared settings as static fields of one class that has no methods. They cover
 * cloud status codes, alarm step thresholds in milliseconds, user-facing alarm texts, notification
 * and intent ids, feature switches, web service endpoints, database and table names, and request
 * codes. Other code reads the fields directly as Constants.NAME, so the class holds no logic of
 * its own. Most fields are static final primitives or strings set from constant expressions, and
 * the compiler copies those into every class that reads them, so a changed value takes effect only
 * after those classes are rebuilt. The cloud status codes, the two boxed Boolean fields and the
 * arrays are not such constants and are read at run time.
 */
package com.sollavel.gardiensm.constants;

/**
 * Serves only as a namespace: every member is static, so no instance is ever needed. Several
 * families below keep their values distinct only through hand-chosen numbering, so a new id or
 * code must be checked against the others in its family before it is added.
 */
public class Constants {

    /**
     * PRIMARY PROTOCOL CONFIGURATION
     */
    public static final Boolean GARDIEN_ENABLE_PRIMARY_PROTOCOL = true;

    /**
     * CLOUD PROTOCOL STATUS CODES
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_OUT = 0;
    /**
     * Cloud status codes start here, with BABY_OUT at 0 and BABY_IN at 1. Unlike the rest of the
     * class these fields are not final, so they are not constant expressions: they cannot serve as
     * switch case labels, the compiler does not inline them, and an assignment anywhere changes
     * the value every reader sees. A new code must be checked by hand against every existing one
     * in this block.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_IN = 1;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_SENSOR_CABLE_PROBLEM = 2;
    /**
     * The seven alert steps run consecutively from 3 to 9, so ALERT_STEPn equals n + 2; for
     * example ALERT_STEP4 is 4 + 2 = 6.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP1 = 3;                                                                       // first alert step
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP2 = 4;                                                                       // second alert step
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP3 = 5;                                                                       // third alert step
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP4 = 6;                                                                       // fourth alert step
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP5 = 7;                                                                       // fifth alert step
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP6 = 8;                                                                       // sixth alert step
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP7 = 9;                                                                       // seventh alert step
    /**
     * The on and off events sit on adjacent codes, 10 and 11, between the last alert step at 9 and
     * the low-battery code at 12.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BLUETOOTH_ON = 10;                                                                     // bluetooth is on alert event
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BLUETOOTH_OFF = 11;                                                                    // bluetooth is off alert event
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BATTERY_STEP1 = 12;                                                                    // low battery
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_DEVICE_BOOT = 13;                                                                      // device started
    /**
     * Primary cable-out steps use an offset of 13: CABLE_OUT_STEPn equals n + 13, giving 14 for
     * step 1 through 20 for step 7. The secondary-device cable-out codes further down use an
     * offset of 54 instead.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP1 = 14;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP2 = 15;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP3 = 16;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP4 = 17;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP5 = 18;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP6 = 19;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP7 = 20;
    /**
     * Every accelerometer name here uses its step number plus 21: STEP0 = 21, STEP2 = 23, STEP4 =
     * 25, STEP5 = 26. No status code in this block takes 24, 27 or 28.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP0 = 21;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP1 = 22;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP2 = 23;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP4 = 25;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP5 = 26;
    /**
     * The high- and low-temperature codes are not adjacent: HIGH_TEMPERATURE_STEP1 is 29 and
     * LOW_TEMPERATURE_STEP1 is 34, with the four no-heartbeat codes 30 to 33 between them.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_HIGH_TEMPERATURE_STEP1 = 29;
    /**
     * There is one no-heartbeat code for each monitored job (scan, alarms, upload, sensor), the
     * same count as the four restart messages and the four health-check thresholds declared
     * further down.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_SCAN = 30;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_ALARMS = 31;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_UPLOAD = 32;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_SENSOR = 33;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_LOW_TEMPERATURE_STEP1 = 34;
    /**
     * Each permission has an OFF and ON pair where ON equals OFF + 1: location 35 and 36, SMS 37
     * and 38, read-phone 39 and 40.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_LOCATION_OFF = 35;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_LOCATION_ON = 36;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_SMS_OFF = 37;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_SMS_ON = 38;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_READ_PHONE_OFF = 39;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_READ_PHONE_ON = 40;
    /**
     * GPS_OFF_STEPn equals n + 40, from 41 for step 1 to 45 for step 5.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP1 = 41;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP2 = 42;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP3 = 43;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP4 = 44;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP5 = 45;
    /**
     * The two BLE-off codes are 46 and 47, and the three secondary-device codes that follow are
     * step n + 47, from 48 to 50.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BLE_OFF_STEP1 = 46;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BLE_OFF_STEP2 = 47;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP1 = 48;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP2 = 49;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP3 = 50;
    /**
     * There is one code per hold-movement option, and OPTIONn equals n + 50.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION1 = 51;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION2 = 52;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION3 = 53;
    /**
     * The still-in codes are split: the secondary-device one is 54 here, while
     * STILL_IN_STEP1_PRIMARY is 66, placed in the middle of the baby-left temperature codes.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_STILL_IN_STEP1_SECONDARY = 54;
    /**
     * The secondary cable-out steps mirror the seven primary ones with an offset of 54 instead of
     * 13, so step 3 is 3 + 54 = 57 here and 3 + 13 = 16 for the primary device.
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP1_SECONDARY = 55;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP2_SECONDARY = 56;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP3_SECONDARY = 57;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP4_SECONDARY = 58;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP5_SECONDARY = 59;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP6_SECONDARY = 60;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP7_SECONDARY = 61;
    /**
     * Baby-left temperature codes interleave high and low for each step. For steps 1 and 2, HIGH
     * is 60 + 2n and LOW is 61 + 2n (step 2: 64 and 65). STILL_IN_STEP1_PRIMARY takes 66, so steps
     * 3 to 6 shift up by one: HIGH is 61 + 2n and LOW is 62 + 2n (step 3: 67 and 68; step 6: 73
     * and 74).
     */
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP1 = 62;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP1 = 63;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP2 = 64;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP2 = 65;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_STILL_IN_STEP1_PRIMARY = 66;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP3 = 67;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP3 = 68;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP4 = 69;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP4 = 70;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP5 = 71;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP5 = 72;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP6 = 73;
    public static int GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP6 = 74;


    /**
     * LICENSE AND SUBSCRIPTION
     */

    public static final String[] GARDIEN_ALPHA_AND_BETA_TESTERS = new String[]{"15555550101","5555550101",
                                                                                "15555550102","5555550102",
                                                                                "15555550103", "5555550103",
                                                                                "15555550104", "5555550104",
                                                                                "15555550105","5555550105",
                                                                                "15555550106","5555550106"};

    /**
     * A single hyphen has no special meaning in a regular expression outside a character class, so
     * passing this value to String.split divides on literal hyphens. A separator that is a regex
     * metacharacter would need Pattern.quote.
     */
    public static final String GARDIEN_LICENSE_SPLIT_CHARACTER = "-";

    /**
     * UI RECURRING ACTIVATIONS
     */

    public static final Boolean GARDIEN_SHOW_INFORMATIONAL_DIALOGS = false;


    /**
     * GARDIEN ADMINSTRATION OF REQUESTS
     */

    public static final String EMPTY_STRING = "";

    /**
     * PROVIDER CONSTANTS
     */

    public static final String PROVIDER_AUTORITY = "com.sollavel.gardiensm.provider";

    /**
     * Local Notifications
     */
    public static final String GARDIEN_ALARM_NOTIFICATION_PARAMETER1 = "ALARM_PARAM1_NOTIFICATION_ID";
    /**
     * These three values are key names, not data. The code that stores a value under one of them
     * and the code that reads it back must use the same constant, or the lookup does not match.
     */
    public static final String GARDIEN_ALARM_NOTIFICATION_PARAMETER2 = "ALARM_PARAM2_RECORD_ID";
    public static final String GARDIEN_ALARM_NOTIFICATION_PARAMETER3 = "ALARM_PARAM3_GROUP_NOTIFICATION_ID";
    public static final int GARDIEN_ALARM_NOTIFICATION_MAX_LENGTH = 200;

    /**
     * GARDIEN ALARM TYPES
     */

    public static final String GARDIEN_ALARMTYPE_EMAIL = "EMAIL";
    /**
     * Alarm types are plain strings, so comparisons must use equals rather than ==. Two equal
     * strings built at run time are not guaranteed to be the same object.
     */
    public static final String GARDIEN_ALARMTYPE_NOTIFICATION = "NOTIFICATION";
    public static final String GARDIEN_ALARMTYPE_SMS = "SMS";

    /**
     * GARDIEN PROFILE SELECTION
     */

    public static final int GARDIEN_PROFILE_USER = 1;
    /**
     * Profile kinds are 1 for the user and 2 for a contact. The default value 0 of an unassigned
     * int field matches neither kind.
     */
    public static final int GARDIEN_PROFILE_CONTACT = 2;


    /**
     * GARDIEN DB FIELD CONSTANT VALUES
     */
    public static final String NO_AVAILABLE_DATA_STRING = "N/A";
    /**
     * These mark absent database values: the text N/A for string columns and -1 for integer
     * columns. Because -1 is the marker, a stored value of -1 cannot be told apart from no data.
     */
    public static final int    NO_AVAILABLE_DATA_INT = -1;


    /**
     * GARDIEN PROTOCOL CONFIGURATION
     */

    public static final String GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS = "Baby In";
    /**
     * These are short protocol labels, and several are the leading words of longer alarm strings
     * below. For example, Cable Out starts every cable-out step string and Temperature Alarm
     * starts both plain temperature strings. They are separate literals, so editing a label does
     * not change the longer texts.
     */
    public static final String GARDIEN_PROTOCOL_BABY_OUT_STATUS = "Baby Out";
    public static final String GARDIEN_PROTOCOL_BABY_LEFT_STATUS = "Baby Left Alarm";
    public static final String GARDIEN_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_STATUS = "Baby Left Detected by Temperature";
    public static final String GARDIEN_PROTOCOL_TEMPERATURE_STATUS = "Temperature Alarm";
    public static final String GARDIEN_PROTOCOL_BATTERY_STATUS = "Battery Alarm";
    public static final String GARDIEN_PROTOCOL_CABLE_OUT_STATUS = "Cable Out";
    public static final String GARDIEN_PROTOCOL_BLUETOOTH_STATUS = "Bluetooth";
    public static final String GARDIEN_PROTOCOL_SMS_PERMISSIONS_STATUS = "SMS com.sollavel.gardiensm.Permissions";
    public static final String GARDIEN_PROTOCOL_LOCATION_PERMISSIONS_STATUS = "Location com.sollavel.gardiensm.Permissions";
    public static final String GARDIEN_PROTOCOL_READ_PHONE_PERMISSIONS_STATUS = "Phone com.sollavel.gardiensm.Permissions";

    public static final String GARDIEN_PROTOCOL_GPS_OFF_STATUS = "GPS Off";
    public static final String GARDIEN_PROTOCOL_BLE_OFF_STATUS = "BLE Off";
    public static final String GARDIEN_PROTOCOL_SECONDARY_DEVICE = "Secondary Device";

    /**
     * This text is the same leading phrase as the five accelerometer step strings, which add a
     * bracketed step code after it. The two are separate literals, so renaming one leaves the
     * other unchanged.
     */
    public static final String   GARDIEN_PROTOCOL_ACCELEROMETER_STATUS = "No Movement Detected";
    public static final String   GARDIEN_PROTOCOL_DEVICE_BOOT_STATUS = "Device Boot";
    /**
     * The text Baby Still In appears both here and as the step-one still-in alarm string, in two
     * fields. Equal string literals are interned, so == happens to hold between these two fields,
     * but values read at run time still need equals.
     */
    public static final String   GARDIEN_PROTOCOL_BABY_STILL_IN_PROTOCOL = "Baby Still In";
    /**
     * Each hold label is the start of the matching hold-set strings, which add a T1, T2 or T3
     * suffix for the chosen duration option.
     */
    public static final String   GARDIEN_PROTOCOL_HOLD_MOVEMENT_PROTOCOL = "Hold Movement Protocol";
    public static final String   GARDIEN_PROTOCOL_HOLD_BABY_STILL_IN_PROTOCOL = "Hold Of Baby Still In Protocol";

    /**
     * BABY ON BOARD UNIFICATION
     */

    public static final boolean  ENABLE_FORCE_USE_ALARM_FOR_PROTOCOL = false;    // FALSE
    /**
     * The four force switches and the switch for using services instead of alarms are all false.
     * As static final booleans they are compile-time constants, so a branch that tests one can be
     * compiled away, and flipping one needs a full rebuild.
     */
    public static final boolean  ENABLE_FORCE_USE_ALARM_FOR_SENSOR = false;      // FALSE
    public static final boolean  ENABLE_FORCE_USE_ALARM_FOR_SCAN = false;        // FALSE
    public static final boolean  ENABLE_FORCE_USE_ALARM_FOR_UPLOAD = false;      // FALSE
    public static final boolean  ENABLE_USE_SERVICES_INSTEAD_ALARMS = false;     // FALSE

    /**
     * GARDIEN APPLICATION
     */

    public static final String GARDIEN_DEFAULT_TEMPERATUTE_DISPLAY = "F";
    /**
     * The defaults repeat literal text instead of referring to the named codes: ALL here equals
     * GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ALL, and the temperature default F equals the
     * Fahrenheit code. If a code changes without its default, the default holds a value that no
     * code names.
     */
    public static final String GARDIEN_DEFAULT_BATTERY_DISPLAY = "ALL";

    /**
     * Temperature display codes are the single letters C and F.
     */
    public static final String GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS = "C";
    public static final String GARDIEN_APPLICATION_DEVICE_TEMPERATURE_FAHRENHEIT = "F";
    public static final String GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ALL = "ALL";
    /**
     * Battery display modes are ALL, TO and IO, and the two short forms are named for text only
     * and icon only.
     */
    public static final String GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT = "TO";
    public static final String GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_ICON = "IO";

    /**
     * Language codes are upper-case two-letter strings. The PDF asset names below carry matching
     * _EN and _ES suffixes, one file of each kind per language.
     */
    public static final String GARDIEN_APPLICATION_LANGUAGE_ENGLISH = "EN";
    public static final String GARDIEN_APPLICATION_LANGUAGE_SPANISH = "ES";

    /**
     * Both font paths are relative, share the fonts/Roboto folder and differ only in the weight
     * named in the file name.
     */
    public static final String GARDIEN_FONT_BOLD = "fonts/Roboto/Roboto-Bold.ttf";
    public static final String GARDIEN_FONT_REGULAR = "fonts/Roboto/Roboto-Regular.ttf";


    public static final String GARDIEN_UUID_DEFAULT_STRING = "00000000-0000-0000-0000-000000000000";

    /**
     * There are five accelerometer step strings, numbered 1 to 5. The accelerometer thresholds
     * also number five (STEP1 to STEP4 plus SITUATION_SOLVED), as do its notification ids (STEP0
     * to STEP4) and its status codes (STEP0, 1, 2, 4, 5). The step numbers in these names do not
     * line up one-for-one across the families.
     */
    public static final String GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_1_STRING = "No Movement Detected (S1UN)";
    public static final String GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_2_STRING = "No Movement Detected (S2UN)";
    public static final String GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_3_STRING = "No Movement Detected (S3UN)";
    public static final String GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING = "No Movement Detected (S4UN)";
    public static final String GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_5_STRING = "No Movement Detected (S5CN)";
    /**
     * The Bluetooth and permission texts state a condition without a bracketed step code, unlike
     * the stepped alarm strings around them.
     */
    public static final String GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_ON_STRING = "Bluetooth is On";
    public static final String GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_OFF_STRING = "Bluetooth is Off";
    public static final String GARDIEN_ALARM_PERMISSION_SMS_IS_ON_STRING = "SMS com.sollavel.gardiensm.Permissions is On";
    public static final String GARDIEN_ALARM_PERMISSION_SMS_IS_OFF_STRING = "SMS com.sollavel.gardiensm.Permissions is Off";
    public static final String GARDIEN_ALARM_PERMISSION_LOCATION_IS_ON_STRING = "Location com.sollavel.gardiensm.Permissions is On";
    public static final String GARDIEN_ALARM_PERMISSION_LOCATION_IS_OFF_STRING = "Location com.sollavel.gardiensm.Permissions is Off";
    public static final String GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_ON_STRING = "Phone com.sollavel.gardiensm.Permissions is On";
    public static final String GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_OFF_STRING = "Phone com.sollavel.gardiensm.Permissions is Off";
    /**
     * This text equals GARDIEN_PROTOCOL_BATTERY_STATUS; the same literal is kept in two fields.
     */
    public static final String GARDIEN_ALARM_BATTERY_PROTOCOL_STEP_1_STRING = "Battery Alarm";
    /**
     * There are seven primary cable-out strings, the same count as the CABLE_OUT status codes and
     * thresholds, and they differ only in the digit inside the bracketed code.
     */
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING = "Cable Out (S1UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING = "Cable Out (S2UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING = "Cable Out (S3UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING = "Cable Out (S4UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING = "Cable Out (S5UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING = "Cable Out (S6UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING = "Cable Out (S7UN)";
    /**
     * The secondary versions insert Secondary - before the step code inside the brackets, so a
     * startsWith check for Cable Out matches primary and secondary texts alike.
     */
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING_SECONDARY = "Cable Out (Secondary - S1UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING_SECONDARY = "Cable Out (Secondary - S2UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING_SECONDARY = "Cable Out (Secondary - S3UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING_SECONDARY = "Cable Out (Secondary - S4UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING_SECONDARY = "Cable Out (Secondary - S5UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING_SECONDARY = "Cable Out (Secondary - S6UN)";
    public static final String GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING_SECONDARY = "Cable Out (Secondary - S7UN)";

    /**
     * There are five GPS-off strings numbered 1 to 5, while the GPS-off thresholds are named STEP2
     * to STEP6. The counts agree but the numbering is offset by one.
     */
    public static final String GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_1_STRING = "GPS Off (S1UN)";
    public static final String GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_2_STRING = "GPS Off (S2UN)";
    public static final String GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_3_STRING = "GPS Off (S3UN)";
    public static final String GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_4_STRING = "GPS Off (S4UN)";
    public static final String GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING = "GPS Off (S5UN)";

    /**
     * There are two BLE-off strings; the only BLE-off threshold, STEP2, is 12 hours.
     */
    public static final String GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_1_STRING = "BLE Off (S1UN)";
    public static final String GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_2_STRING = "BLE Off (S2UN)";

    /**
     * There are three secondary-device strings, with thresholds declared for step 2 (90 seconds)
     * and step 3 (180 seconds).
     */
    public static final String GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_1_STRING = "Secondary Device (S1UN)";
    public static final String GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_2_STRING = "Secondary Device (S2UN)";
    public static final String GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_3_STRING = "Secondary Device (S3UN)";

    /**
     * The seven baby-left strings match in count the seven ALERT_STEP status codes (3 to 9), the
     * seven THRESHOLD_STEP times and the seven notification ids 1 to 7.
     */
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_1_STRING = "Baby Left Alarm (S1UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_2_STRING = "Baby Left Alarm (S2UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_3_STRING = "Baby Left Alarm (S3UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_4_STRING = "Baby Left Alarm (S4UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_5_STRING = "Baby Left Alarm (S5UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_6_STRING = "Baby Left Alarm (S6CN)";
    public static final String GARDIEN_ALARM_PROTOCOL_STEP_7_STRING = "Baby Left Alarm (S7CN)";

    /**
     * Six too-hot strings and six too-cold strings follow. This matches the six notification
     * thresholds for this protocol and the six HIGH and six LOW entries among both the status
     * codes and the notification ids.
     */
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING = "Baby Left Detected by Temperature - Too Hot! (S1UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING = "Baby Left Detected by Temperature - Too Hot! (S2UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_3_STRING = "Baby Left Detected by Temperature - Too Hot! (S3UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_4_STRING = "Baby Left Detected by Temperature - Too Hot! (S4UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_5_STRING = "Baby Left Detected by Temperature - Too Hot! (S5UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_6_STRING = "Baby Left Detected by Temperature - Too Hot! (S6CN)";

    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING = "Baby Left Detected by Temperature - Too Cold! (S1UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING = "Baby Left Detected by Temperature - Too Cold! (S2UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_3_STRING = "Baby Left Detected by Temperature - Too Cold! (S3UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_4_STRING = "Baby Left Detected by Temperature - Too Cold! (S4UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_5_STRING = "Baby Left Detected by Temperature - Too Cold! (S5UN)";
    public static final String GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_6_STRING = "Baby Left Detected by Temperature - Too Cold! (S6CN)";

    /**
     * There is one step each for plain high and low temperature, matching HIGH_TEMPERATURE_STEP1
     * and LOW_TEMPERATURE_STEP1 in both the status codes and the notification ids.
     */
    public static final String GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING = "Temperature Alarm - Too Hot! (S1UN)";
    public static final String GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING = "Temperature Alarm - Too Cold! (S1UN)";

    /**
     * T1 to T3 pair by name with OPTION_1 to OPTION_3 just below.
     */
    public static final String GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME1_STRING = "Hold Movement Protocol Set (T1)";
    public static final String GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME2_STRING = "Hold Movement Protocol Set (T2)";
    public static final String GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME3_STRING = "Hold Movement Protocol Set (T3)";
    /**
     * The three movement-hold options grow linearly: OPTION_n equals n × 1,200,000 ms, so OPTION_2
     * is 2 × 1,200,000 = 2,400,000.
     */
    public static final int GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_OPTION_1 = 1200000;                                     // 20 minutes = 1200000 ms
    public static final int GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_OPTION_2 = 2400000;                                     // 40 minutes = 2400000 ms
    public static final int GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_OPTION_3 = 3600000;                                     // 1 hour = 3600000 ms

    /**
     * The primary still-in text has no suffix, and the secondary text adds one after a hyphen.
     */
    public static final String GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING = "Baby Still In";
    public static final String GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING_SECONDARY = "Baby Still In - Seconday Device";
    /**
     * Every millisecond duration in this class is an int and stays well below the int limit of
     * 2,147,483,647 ms, about 24.8 days. The largest, the 86,400,000 ms battery notification
     * frequency, uses about 4% of that limit.
     */
    public static final int GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1 = 900000;                                   // 15 minutes = 900000 ms
    public static final String GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME1_STRING = "Hold Of Baby Still In Protocol Set (T1)";
    public static final String GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME2_STRING = "Hold Of Baby Still In Protocol Set (T2)";
    public static final String GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME3_STRING = "Hold Of Baby Still In Protocol Set (T3)";
    /**
     * The still-in hold options double at each step (1, 2 and 4 hours), while the movement-hold
     * options grow by a fixed 20 minutes.
     */
    public static final int GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_OPTION_1 = 3600000;                                   // 1 hour = 3600000 ms
    public static final int GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_OPTION_2 = 7200000;                                   // 2 hours = 7200000 ms
    public static final int GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_OPTION_3 = 14400000;                                  // 4 hours = 14400000 ms

    /**
     * Step 1 is 0 ms, and from step 2 the offsets are 270,000 + (n − 2) × 120,000 ms. For example,
     * step 4 is 270,000 + 2 × 120,000 = 510,000, and step 6 reaches 750,000.
     */
    public static final int GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP1 = 0;
    public static final int GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP2 = 270000;         // 4 minutes 30 seconds = 270000 [milliseconds]
    public static final int GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP3 = 390000;         // 6 minutes 30 seconds = 390000 [milliseconds]
    public static final int GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP4 = 510000;         // 8 minutes 30 seconds = 510000 [milliseconds]
    public static final int GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP5 = 630000;         // 10 minutes 30 seconds = 630000 [milliseconds]
    public static final int GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP6 = 750000;         // 12 minutes 30 seconds = 750000 [milliseconds]

    /**
     * Baby-left thresholds rise strictly from 60,000 to 290,000 ms, with uneven gaps of 35, 25,
     * 30, 60, 50 and 30 seconds. No single formula produces them, so each value must be edited by
     * hand and stay above the one before it.
     */
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP1 = 60000;                       // 1 minute = 60000 ms
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP2 = 95000;                       // 1 minute and 35 seconds = 95000 ms
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP3 = 120000;                       // 2 minutes = 120000 ms
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP4 = 150000;                       // 2 minutes & 30 seconds = 150000 ms
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP5 = 210000;                       // 3 minutes & 30 seconds = 210000 ms
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP6 = 260000;                       // 4 minutes & 20 seconds = 260000 ms
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP7 = 290000;                       // 4 minutes & 50 seconds = 290000 ms
    /**
     * Both the stop threshold (1 hour) and the reset threshold (7 hours) lie well beyond STEP7 at
     * 290,000 ms.
     */
    public static final int GARDIEN_ALARM_PROTOCOL_THRESHOLD_STOP_PROTOCOL = 3600000;              // 1 hour = 3600000 ms
    public static final int GARDIEN_ALARM_RESET_APPLICATION_PROTOCOL_THRESHOLD_STEP1 = 25200000;  // 7 hours = 25200000 ms

    /**
     * Cable-out thresholds step by 240,000 ms: STEPn equals (n − 1) × 240,000 for n from 1 to 6,
     * so STEP1 is 0 and STEP6 is 5 × 240,000 = 1,200,000. STEP7 breaks the pattern at 10,800,000,
     * nine times STEP6.
     */
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP1 = 0;                      // 0 seconds = 0 ms
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP2 = 240000;              // 4 minutes = 240000 ms
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP3 = 480000;              // 8 minutes = 480000 ms
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP4 = 720000;              // 12 minutes = 720000 ms
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP5 = 960000;              // 16 minutes = 960000 ms
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP6 = 1200000;              // 20 minutes = 1200000 ms
    public static final int GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP7 = 10800000;             // 3 hours = 10800000 ms

    /**
     * GPS-off STEP2 to STEP6 hold exactly the cable-out values for the same step names, 240,000
     * through 1,200,000 ms. They are separate literals, so changing one family leaves the other
     * unchanged.
     */
    public static final int GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP2 = 240000;               // 4 minutes = 240000 ms
    public static final int GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP3 = 480000;               // 8 minutes = 480000 ms
    public static final int GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP4 = 720000;               // 12 minutes = 720000 ms
    public static final int GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP5 = 960000;               // 16 minutes = 960000 ms
    public static final int GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP6 = 1200000;              // 20 minutes = 1200000 ms

    /**
     * The secondary-device thresholds below double from step 2 to step 3, 90,000 to 180,000 ms.
     */
    public static final int GARDIEN_ALARM_BLE_OFF_PROTOCOL_THRESHOLD_STEP2 = 43200000;             // 12 hours = 43200000 ms
    public static final int GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_THRESHOLD_STEP2 = 90000;      // 90 seconds = 90000 ms
    public static final int GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_THRESHOLD_STEP3 = 180000;     // 3 minutes = 180000 ms

    /**
     * The battery threshold is a percentage, not a time. The frequency beside it, 86,400,000 ms,
     * is the largest int duration in the class.
     */
    public static final int GARDIEN_ALARM_BATTERY_PROTOCOL_PERCENTAGE_THRESHOLD_STEP1 = 10;             // 10 Percentage
    public static final int GARDIEN_ALARM_BATTERY_PROTOCOL_NOTIFICATION_FREQUENCY_STEP1 = 86400000;   // 24 hours = 86400000 ms

    /**
     * Accelerometer thresholds are 10, 20, 30 and 35 minutes, so the gap shrinks to 5 minutes
     * before step 4. SITUATION_SOLVED sits at 60 minutes, 25 minutes after step 4.
     */
    public static final int GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP1 = 600000;          // 10 minutes = 600000 ms
    public static final int GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP2 = 1200000;         // 20 minutes = 1200000 ms
    public static final int GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP3 = 1800000;         // 30 minutes = 1800000 ms
    public static final int GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP4 = 2100000;         // 35 minutes = 2100000 ms
    public static final int GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_SITUATION_SOLVED = 3600000;        // 60 minutes = 3600000 ms

    /**
     * There is one restart message per monitored job: alarms, scan, upload and sensor.
     */
    public static final String GARDIEN_ALARM_SERVICE_ALARMS_PROTOCOL_NOHEARTBEAT_STRING = "Alarm service restarted by heart beat.";
    public static final String GARDIEN_ALARM_SERVICE_SCAN_PROTOCOL_NOHEARTBEAT_STRING = "Scan service restarted by heart beat.";
    public static final String GARDIEN_ALARM_SERVICE_UPLOADCLOUD_PROTOCOL_NOHEARTBEAT_STRING = "Upload service restarted by heart beat.";
    public static final String GARDIEN_ALARM_SERVICE_SENSOR_PROTOCOL_NOHEARTBEAT_STRING = "Sensor service restarted by heart beat.";
    public static final String GARDIEN_ALARM_SERVICE_NOHEARTBEAT_PROTOCOL_MAC = "FF:FF:FF:FF:FF:FF";

    public static final String GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING = "Device Boot Completed";
    /**
     * This field and GARDIEN_ALARM_BLUETOOTH_PROTOCOL_MAC hold identical text, so a comparison on
     * the MAC string cannot tell those two events apart; the no-heartbeat MAC differs from both.
     */
    public static final String GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_MAC = "00:00:00:00:00:00";

    public static final String GARDIEN_ALARM_BLUETOOTH_PROTOCOL_MAC = "00:00:00:00:00:00";

    public static final boolean GARDIEN_ALARM_PROTOCOL_FORCE_ALWAYS_FULL_PROTOCOL = true;


    /**
     * Flags are two-character strings, so the leading zero matters: 01 and 1 are different strings
     * and do not match with equals.
     */
    public static final String GARDIEN_FLAG_BABY_IN_NEW_BLE = "01";
    public static final String GARDIEN_FLAG_BABY_OUT_NEW_BLE = "00";
    public static final String GARDIEN_FLAG_CABLE_OUT = "04";

    /**
     * In these boot and BLE-off switches, the cable-out and distance ones are false, while forcing
     * baby out when BLE is off is true.
     */
    public static final boolean ENABLE_CABLE_OUT_PROTOCOL_WHEN_BOOTING = false;
    public static final boolean ENABLE_CABLE_OUT_PROTOCOL_WHEN_BLE_OFF = false;
    public static final boolean ENABLE_NOTIFICATION_ALARM_SITUATION_WAS_ATTENDED = false;
    public static final boolean ENABLE_DISTANCE_PROTOCOL_WHEN_BOOTING = false;
    public static final boolean ENABLE_DISTANCE_PROTOCOL_WHEN_BLE_OFF = false;
    public static final boolean ENABLE_FORCE_BABY_OUT_WHEN_BLE_OFF = true;

    public static final boolean ENABLE_ROUTINE_DISABLE_PROTOCOL_IF_BLE_OFF = true;
    /**
     * Of these six SMS switches, only the baby-left-by-temperature one is true.
     */
    public static final boolean ENABLE_SMS_NOTIFICATION_BLE_OFF = false;
    public static final boolean ENABLE_SMS_NOTIFICATION_CABLEOUT = false;
    public static final boolean ENABLE_SMS_NOTIFICATION_GPS_OFF = false;
    public static final boolean ENABLE_SMS_NOTIFICATION_MOVEMENT = false;
    public static final boolean ENABLE_SMS_NOTIFICATION_BABY_LEFT_BY_TEMP = true;
    public static final boolean ENABLE_SMS_NOTIFICATION_BABY_STILL_IN = false;

    /**
     * The four protocol switches in this group are all true.
     */
    public static final boolean ENABLE_BABY_STILL_IN_PROTOCOL = true;
    public static final boolean ENABLE_BABY_LEFT_DETECTEC_BY_TEMPERATURE_PROTOCOL = true;
    public static final boolean ENABLE_BABY_STILL_IN_HOLD_PROTOCOL = true;
    public static final boolean ENABLE_TEMPERATURE_PROTOCOL = true;
    /**
     * The limits are 55 and 93, a band 38 degrees wide, and each side has a delta of 1 degree; the
     * lower limit must stay below the upper one for the band to be non-empty.
     */
    public static final int GARDIEN_ALARM_TEMPERATURE_PROTOCOL_LOWER_THRESHOLD_STEP1 = 55;
    public static final int GARDIEN_ALARM_TEMPERATURE_PROTOCOL_UPPER_THRESHOLD_STEP1 = 93;
    public static final int GARDIEN_ALARM_TEMPERATURE_PROTOCOL_LOWER_DELTA_DEGREE_CHANGE = 1;
    public static final int GARDIEN_ALARM_TEMPERATURE_PROTOCOL_UPPER_DELTA_DEGREE_CHANGE = 1;
    public static final int GARDIEN_ALARM_TEMPERATURE_PROTOCOL_NOTIFICATION_FREQUENCY_STEP1 = 600000;   // 10 minutes = 600000 milliseconds
    /**
     * The double 0.9 is cast to float, which gives the same value as the literal 0.9f. Neither is
     * exactly 0.9 in binary, so comparisons against it should not depend on exact equality.
     */
    public static final float  ACCELEROMETER_NOISE_THRESHOLD = (float) 0.9;

    /**
     * LOG & DEBUG CONSTANTS
     */

    public static final boolean  ACTIVATE_DEBUG_IN_ACTIVITY_UI = false;
    /**
     * Every debug switch in this group is false.
     */
    public static final boolean  ACTIVATE_DEBUG_IN_DATABASE_LOGS = false;
    public static final boolean  ACTIVATE_DEBUG_IN_LOGS = false;                 // this is where you can activate debug logging
    public static final boolean  ACTIVATE_DEBUG_IN_LOGS_ONLY_EXCEPTIONS = false;
    public static final boolean  ACTIVATE_DEBUG_IN_TOAST_UI = false;

    public static final boolean  ACTIVATE_FILTER_NEAREST_RSSI_VALIDATION_IN_SCAN_DEVICES = true;

    /**
     * NOTIFICATIONS CONSTANTS
     */

    public static final String GARDIEN_NOTIFICATION_CHANNEL_DEFAULT_ID = "GARDIEN_ALERT_SYSTEM_DEFAULT";
    /**
     * Three notification channel ids are declared as plain strings, for default, services and
     * alarm traffic.
     */
    public static final String GARDIEN_NOTIFICATION_CHANNEL_SERVICES_ID = "GARDIEN_ALERT_SYSTEM_SERVICES";
    public static final String GARDIEN_NOTIFICATION_CHANNEL_AlARM_ID = "GARDIEN_ALERT_SYSTEM_ALARM";

    public static final boolean  ENABLE_NOTIFICATION_CLEANUP = true;
    public static final boolean  ENABLE_NOTIFICATION_REUSE = true;

    /**
     * GARDIEN CONSTANTS
     */

    public static final String GARDIEN_VALID_BLE_NAMES[] = new String[] {"CSTSM"};
    /**
     * The list of accepted BLE names has one entry, and validation against it is switched on.
     */
    public static final boolean GARDIEN_VALIDATE_BLE_NAMES = true;
    /**
     * With 2 columns and at most 6 contacts, the contact grid needs at most 6 / 2 = 3 rows;
     * devices use 1 column and at most 2 entries, so at most 2 rows.
     */
    public static final int GARDIEN_COLUMNS_PER_ROW_CONTACTS_TO_SHOW = 2;
    public static final int GARDIEN_MAX_CONTACTS_TO_SHOW = 6;
    public static final int GARDIEN_COLUMNS_PER_ROW_DEVICES_TO_SHOW = 1;
    public static final int GARDIEN_MAX_DEVICES_TO_SHOW = 2;

    /**
     * This is 60 days as an int. Converting it to milliseconds in int arithmetic would overflow:
     * 60 × 86,400,000 = 5,184,000,000 is above 2,147,483,647, so that product needs a long operand
     * such as 60L.
     */
    public static final int GARDIEN_CLEAN_UP_DAYS = 60;                              // 2 months
    public static final int GARDIEN_LOG_RECORDS_HISTORY = 60;

    /**
     * The same active state has two encodings: 1 and 0 as ints, Y and N as strings.
     */
    public static final int GARDIEN_IS_ACTIVE = 1;
    public static final int GARDIEN_IS_INACTIVE = 0;
    public static final String GARDIEN_IS_ACTIVE_STRING = "Y";
    public static final String GARDIEN_IS_INACTIVE_STRING = "N";

    public static final int GARDIEN_WAS_TRANSMITTED_TO_CLOUD = 1;
    public static final int GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD = 0;

    /**
     * Each document has an English and a Spanish file, suffixed _EN and _ES, and the folder name
     * Files is declared with them.
     */
    public static final String GARDIEN_PDF_ASSETS_FILE_MANUAL_EN = "GardienManual_EN.pdf";
    public static final String GARDIEN_PDF_ASSETS_FILE_MANUAL_ES = "GardienManual_ES.pdf";
    public static final String GARDIEN_PDF_ASSETS_FILE_CONTACTUS_EN = "GardienContactUs_EN.pdf";
    public static final String GARDIEN_PDF_ASSETS_FILE_CONTACTUS_ES = "GardienContactUs_ES.pdf";
    public static final String GARDIEN_PDF_ASSETS_FOLDER = "Files";
    public static final String GARDIEN_PDF_ASSETS_FILE_TERMS_EN = "GardienTermsAndConditions_EN.pdf";
    public static final String GARDIEN_PDF_ASSETS_FILE_TERMS_ES = "GardienTermsAndConditions_ES.pdf";

    /**
     * Resend states are NA when no resend is needed, P for pending and S for sent.
     */
    public static final String GARDIEN_SENDING_RETRY_NO_REQUIRED = "NA";
    public static final String GARDIEN_SENDING_RETRY_PENDING = "P";
    public static final String GARDIEN_SENDING_RETRY_SENT = "S";

    /**
     * Terms answers are stored as the words ACCEPT and REJECT.
     */
    public static final String GARDIEN_TERMS_ACCEPTED = "ACCEPT";
    public static final String GARDIEN_TERMS_REJECTED = "REJECT";

    public static final String GARDIEN_SUPPORT_CHAT = "http://m.me/examplealerts";
    public static final String GARDIEN_WEB_PAGE = "http://www.app.example";
    public static final String GARDIEN_SHARE_WEB_PAGE = "http://www.app.example";
    public static final String GARDIEN_FACEBOOK_PAGE = "https://www.facebook.com/examplealerts/";
    public static final String GARDIEN_SUPPORT_EMAIL = "support@app.example";
    public static final String GARDIEN_SUPPORT_EMAIL_WEBPAGE = "http://www.alerts.example/#our-contact";
    public static final String GARDIEN_SUPPORT_FAQ_WEBPAGE = "https://app.example/pages/faq";
    public static final boolean GARDIEN_SUPPORT_EMAIL_WEBPAGE_PREFERRED = true;

    /**
     * GARDIEN LOG TABLE FOR LONG TERM STORAGE (CLOUD)
     */
    public static final String GARDIEN_CLOUD_METHOD_INSERT = "insertLog";
    /**
     * Each cloud web service below is described by the same five values: a method name, an XML
     * namespace, a production and a test endpoint, and a SOAP action prefix of /.
     * FORCE_TEST_ENVIRONMENT, declared further down, is false.
     */
    public static final String GARDIEN_CLOUD_NAMESPACE = "http://logging.webservice.app.mobile.gardien";
    public static final String GARDIEN_CLOUD_URL_PROD = "https://admin.alerts.example:8443/Gardien/services/InsertLog?wsdl";
    public static final String GARDIEN_CLOUD_URL_TEST = "http://www.test.example:8080/Gardien/services/InsertLog?wsdl";
    public static final String GARDIEN_CLOUD_SOAP_ACTION_PREFIX = "/";
    /**
     * Cloud responses are strings, 1 for success and -1 for invalid input, so a match must use
     * equals on the text.
     */
    public static final String CLOUD_RESPONSE_SUCCESSFUL = "1";
    public static final String CLOUD_RESPONSE_ERROR_INVALID_INPUT_PARAMETERS = "-1";

    /**
     * GARDIEN EMAIL WEB SERVICE
     */
    public static final String GARDIEN_CLOUD_EMAIL_METHOD_SENDEMAIL = "sendEmail";
    /**
     * The email service has the same shape as the logging service, with sendEmail as its method.
     */
    public static final String GARDIEN_CLOUD_EMAIL_NAMESPACE = "http://webservice.mobile.gardien";
    public static final String GARDIEN_CLOUD_EMAIL_URL_PROD = "https://admin.alerts.example:8443/GardienEmailWebServiceProject/services/SendEmailWS?wsdl";
    public static final String GARDIEN_CLOUD_EMAIL_URL_TEST = "http://www.test.example:8080/GardienEmailWebServiceProject/services/SendEmailWS?wsdl";
    public static final String GARDIEN_CLOUD_EMAIL_SOAP_ACTION_PREFIX = "/";

    /**
     * GARDIEN LICENSE WEB SERVICE
     */
    public static final String GARDIEN_CLOUD_LICENSE_METHOD_REGISTER_LICENSE = "registerLicense";
    /**
     * The license service has the same shape again, with registerLicense as its method; its
     * responses are listed at the end of the class.
     */
    public static final String GARDIEN_CLOUD_LICENSE_NAMESPACE = "http://webservice.licensing.mobile.gardien";
    public static final String GARDIEN_CLOUD_LICENSE_URL_PROD = "https://admin.alerts.example:8443/GardienLicenseWebServiceProject/services/GardienLicenseValidation?wsdl";
    public static final String GARDIEN_CLOUD_LICENSE_URL_TEST = "http://www.test.example:8080/GardienLicenseWebServiceProject/services/GardienLicenseValidation?wsdl";
    public static final String GARDIEN_CLOUD_LICENSE_SOAP_ACTION_PREFIX = "/";

    // GARDIEN SMTP FROM PHONE
    public static final String GARDIEN_SMTP_HOST_FROM_PHONE = "mail.alerts.example";
    /**
     * The SMTP port is kept as the string 587, the usual mail submission port, so Integer.parseInt
     * is needed wherever an int port is required.
     */
    public static final String GARDIEN_SMTP_PORT_FROM_PHONE = "587";
    public static final String GARDIEN_SMTP_UN_FROM_PHONE = "alerts@alerts.example";
    public static final String GARDIEN_SMTP_PW_FROM_PHONE = "SMTP_PASSWORD_PLACEHOLDER";
    public static final String GARDIEN_SMTP_FRIENDLY_USER_FROM_PHONE = "Gardien Alert System";
    /**
     * Test and production each have their own BCC address, matching the production and test pairs
     * of the web service endpoints.
     */
    public static final String GARDIEN_SMTP_BCC_FROM_PHONE_TEST = "tester@alerts.example";
    public static final String GARDIEN_SMTP_BCC_FROM_PHONE_PROD = "alertdistriblist@alerts.example";
    public static final String GARDIEN_SMTP_CC_FROM_PHONE_TEST = "";
    public static final String GARDIEN_SMTP_CC_FROM_PHONE_PROD = "";

    // GARDIEN SMTP FROM CLOUD
    public static final String GARDIEN_SMTP_BCC_FROM_CLOUD = "";
    public static final String GARDIEN_SMTP_CC_FROM_CLOUD = "";
    /**
     * The email image location is also kept as a test and production pair.
     */
    public static final String GARDIEN_SM_DEFAULT_EMAIL_IMAGE_TEST = "http://images.test.example/gardiensmlogo.png";
    public static final String GARDIEN_SM_DEFAULT_EMAIL_IMAGE_PROD = "https://images.alerts.example/gardiensmlogo.png";

    public static final String ZERO_STRING = "0";

    /**
     * GARDIEN DATABASE CONSTANTS
     */
    public static final String DATABASE_NAME = "gardienDatabase";
    public static final int DATABASE_VERSION = 20;

    /**
     * Twelve table names follow, ten here and two after the blank line, and each string is
     * different.
     */
    public static final String TABLE_PROFILES = "profiles";
    public static final String TABLE_CONFIGURED_DEVICES = "devices";
    public static final String TABLE_PROFILE_PICTURES = "profilePictures";
    public static final String TABLE_DEVICE_PICTURES = "devicePictures";
    public static final String TABLE_SETTINGS = "settings";
    public static final String TABLE_SENSORS = "sensors";
    public static final String TABLE_SCAN_LOGGING = "logging";
    public static final String TABLE_ALARM_LOGGING = "alarm_logging";
    public static final String TABLE_NOTIFICATIONS_RESEND = "notificationResend";
    public static final String TABLE_LICENSING = "license";

    public static final String TABLE_SYSTEM_HEALTH = "systemHealth";
    public static final String TABLE_DAY_CARE_SCHEDULE = "daycareSchedule";

    /**
     * GARDIEN Services/Receivers/Alarms CONSTANTS
     */

    public static final String EXTRA_DEVICE_ID = "DeviceId";
    /**
     * These are intent extra keys. The code that writes an extra and the code that reads it must
     * use the same constant, since a key that differs by one letter matches nothing.
     */
    public static final String EXTRA_PROFILE_ID = "ProfileId";
    public static final String EXTRA_SCANLOG_ID = "ScanLogId";
    public static final String EXTRA_ALARM_SCAN_ALARM_INTENT_ID = "ScanAlarmIntentId";
    public static final String EXTRA_ALARM_SENSORS_ALARM_INTENT_ID = "SensorsAlarmIntentId";
    public static final String EXTRA_ALARM_UPLOAD_ALARM_INTENT_ID = "UploadAlarmIntentId";
    public static final String EXTRA_ALARM_PROTOCOL_ALARM_INTENT_ID = "ProtocolAlarmIntentId";
    public static final String EXTRA_ALARM_HEALTH_CHECK_ALARM_INTENT_ID = "HealthCheckAlarmIntentId";

    /**
     * The four fixed alarm intent ids are 401 to 404. Their order differs from the service ids
     * below: here protocol is 402 and sensor 403, while among the service ids sensor is 202 and
     * the alarm service 204.
     */
    public static final int ALARM_SCAN_ALARM_INTENT_ID = 401;                                                           // Current alarms intents ID's are the numbers 4xx:
    public static final int ALARM_PROTOCOL_ALARM_INTENT_ID = 402;
    public static final int ALARM_SENSOR_ALARM_INTENT_ID = 403;
    public static final int ALARM_UPLOAD_ALARM_INTENT_ID = 404;

    // Base values for auto generated alarm intent ID's
    public static final int ALARM_SCAN_ALARM_AUTOGENERATE_BASE_INTENT_ID = 500;
    /**
     * The auto-generation bases are 100 apart, from 500 for scan to 900 for sensor. An id formed
     * as base plus offset stays in its own family only while the offset is below 100; for example,
     * 500 + 100 reaches the protocol base of 600. All bases lie above the fixed ids 401 to 404.
     */
    public static final int ALARM_PROTOCOL_ALARM_AUTOGENERATE_BASE_INTENT_ID = 600;
    public static final int ALARM_HEALTH_CHECK_ALARM_AUTOGENERATE_BASE_INTENT_ID = 700;
    public static final int ALARM_UPLOAD_ALARM_AUTOGENERATE_BASE_INTENT_ID = 800;
    public static final int ALARM_SENSOR_ALARM_AUTOGENERATE_BASE_INTENT_ID = 900;

    // Constants used as the start time of the alarms immediately after the device is booted
    public static final long SCAN_DEVICES_AlARM_START_TIME_AFTER_BOOT = 0;
    /**
     * All four job alarms have a start delay of zero after boot, while the health check, declared
     * below, waits 40 seconds.
     */
    public static final long SENSORS_AlARM_START_TIME_AFTER_BOOT = 0;
    public static final long UPLOAD_AlARM_START_TIME_AFTER_BOOT = 0;
    public static final long ALARM_PROTOCOL_AlARM_START_TIME_AFTER_BOOT = 0;
    /**
     * The four repeat intervals below each equal this 60,000 ms minimum.
     */
    public static final long ALARMS_ANDROID_MINIMUM_DEFAULT = 60000;

    // Alarm repetition intervals
    public static final long SCAN_DEVICES_AlARM_REPEATING_TIMEFRAME = 60000;      // Each minute
    public static final long SENSORS_AlARM_REPEATING_TIMEFRAME = 60000;           // Each minute
    public static final long UPLOAD_AlARM_REPEATING_TIMEFRAME = 60000;            // Each minute
    public static final long ALARM_PROTOCOL_AlARM_REPEATING_TIMEFRAME = 60000;    // Each minute

    // SERVICES / RECEIVERS / ALARMS CONFIGURATION
    public static final int ALARM_SCAN_SERVICE_INTENT_ID = 201;
    /**
     * Service intent ids run from 200 to 204, with the health check at 200, apart from both the
     * 4xx alarm intent ids and the generated ids that start at 500.
     */
    public static final int ALARM_SENSOR_SERVICE_INTENT_ID = 202;
    public static final int ALARM_UPLOAD_SERVICE_INTENT_ID = 203;
    public static final int ALARM_ALARM_SERVICE_INTENT_ID = 204;
    public static final int ALARM_HEALTHCHECK_INTENT_ID = 200;

    /**
     * All four services are on, and the three frequent-restart variants are off.
     */
    public static final boolean ENABLE_SCAN_SERVICE = true;
    public static final boolean ENABLE_SENSORS_SERVICE = true;
    public static final boolean ENABLE_SENSORS_SERVICE_FREQUENT_RESTART = false;
    public static final boolean ENABLE_CLOUD_SERVICE = true;
    public static final boolean ENABLE_CLOUD_SERVICE_FREQUENT_RESTART = false;
    public static final boolean ENABLE_ALARM_PROTOCOL_SERVICE = true;
    public static final boolean ENABLE_ALARM_PROTOCOL_SERVICE_FREQUENT_RESTART = false;

    /**
     * All four app-process switches are on.
     */
    public static final boolean ENABLE_APP_PROCESS_SCAN = true;
    public static final boolean ENABLE_APP_PROCESS_SENSOR = true;
    public static final boolean ENABLE_APP_PROCESS_UPLOAD = true;
    public static final boolean ENABLE_APP_PROCESS_PROTOCOL = true;

    public static final boolean FORCE_TEST_ENVIRONMENT = false;

    public static final boolean ENABLE_HEART_BEAT_SERVICES_RESTART_REPORTING = false;

    // Services Heart Beat
    public static final long HEALTH_CHECK_REPEATING_TIMEFRAME = 60000;               // Each minute
    public static final long HEALTH_CHECK_START_TIME_AFTER_BOOT = 40000;             // 40 Seconds after reboot
    /**
     * Measured against the 60-second health-check cycle, the scan, alarm and sensor thresholds
     * (20, 30 and 40 seconds) each fit within one cycle, while the cloud threshold of 90 seconds
     * spans one and a half cycles.
     */
    public static final long HEALTH_CHECK_SCAN_SERVICE_THRESHOLD = 20000;            // 20 seconds heart beat
    public static final long HEALTH_CHECK_ALARM_SERVICE_THRESHOLD = 30000;           // 30 seconds heart beat
    public static final long HEALTH_CHECK_SENSORS_SERVICE_THRESHOLD = 40000;         // 40 seconds heart beat
    public static final long HEALTH_CHECK_CLOUD_SERVICE_THRESHOLD = 90000;           // 90 seconds heart beat

    /**
     * SENSOR CONFIGURATION
     */

    public static final boolean ENABLE_HEALTH_CHECK = true;
    /**
     * These reserved notification ids continue after the primary ones, which end at 42. The
     * secondary still-in id is 43, and the secondary cable-out ids are step n + 43, from 44 to 50.
     */
    public static final int ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1_SECONDARY = 43;  // Reserved ID for the Secondary Still In Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1_SECONDARY = 44;       // Reserved ID for the Secondary Cable Out Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2_SECONDARY = 45;       // Reserved ID for the Secondary Cable Out Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3_SECONDARY = 46;       // Reserved ID for the Secondary Cable Out Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4_SECONDARY = 47;       // Reserved ID for the Secondary Cable Out Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5_SECONDARY = 48;       // Reserved ID for the Secondary Cable Out Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6_SECONDARY = 49;       // Reserved ID for the Secondary Cable Out Notifications
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7_SECONDARY = 50;       // Reserved ID for the Secondary Cable Out Notifications
    /**
     * Baby-left temperature ids alternate high and low for each step: HIGH step n is 49 + 2n and
     * LOW step n is 50 + 2n. So step 3 gives 55 and 56, and step 6 gives 61 and 62, the top of the
     * individual id range.
     */
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP1 = 51;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP1 = 52;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP2 = 53;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP2 = 54;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP3 = 55;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP3 = 56;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP4 = 57;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP4 = 58;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP5 = 59;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP5 = 60;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP6 = 61;       // Reserved ID for the Baby Left by Temperature Notifications
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP6 = 62;       // Reserved ID for the Baby Left by Temperature Notifications

    /**
     * Baby-left step ids equal their step number, 1 to 7. Counting the reserved ids above, each
     * individual notification id from 1 to 62 is used at most once, and 19, 21 and 22 are unused;
     * a new id must not repeat any used value.
     */
    public static final int ALARM_NOTIFICATION_ID_STEP1 = 1;
    public static final int ALARM_NOTIFICATION_ID_STEP2 = 2;
    public static final int ALARM_NOTIFICATION_ID_STEP3 = 3;
    public static final int ALARM_NOTIFICATION_ID_STEP4 = 4;
    public static final int ALARM_NOTIFICATION_ID_STEP5 = 5;
    public static final int ALARM_NOTIFICATION_ID_STEP6 = 6;
    public static final int ALARM_NOTIFICATION_ID_STEP7 = 7;
    public static final int ALARM_NOTIFICATION_ID_BATTERY_STEP1 = 8;
    /**
     * Primary cable-out ids are step n + 8, from 9 to 15.
     */
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1 = 9;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2 = 10;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3 = 11;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4 = 12;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5 = 13;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6 = 14;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7 = 15;

    /**
     * The accelerometer ids skip values (16, 17, 18, then 20 and 23), so no offset maps a step
     * number to its id.
     */
    public static final int ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP0 = 16;
    public static final int ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP1 = 17;
    public static final int ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP2 = 18;
    public static final int ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP3 = 20;
    public static final int ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP4 = 23;

    public static final int ALARM_NOTIFICATION_ID_HIGH_TEMPERATURE_STEP1 = 24;
    public static final int ALARM_NOTIFICATION_ID_LOW_TEMPERATURE_STEP1 = 25;
    /**
     * The baby-in, baby-out and cable-in ids are 26, 27 and 28.
     */
    public static final int ALARM_NOTIFICATION_ID_BABY_IS_IN = 26;
    public static final int ALARM_NOTIFICATION_ID_BABY_IS_OUT = 27;
    public static final int ALARM_NOTIFICATION_ID_CABLE_IS_IN = 28;

    /**
     * GPS-off ids are step n + 28 (29 to 33), and the BLE-off ids follow at 34 and 35.
     */
    public static final int ALARM_NOTIFICATION_ID_GPS_OFF_STEP1 = 29;
    public static final int ALARM_NOTIFICATION_ID_GPS_OFF_STEP2 = 30;
    public static final int ALARM_NOTIFICATION_ID_GPS_OFF_STEP3 = 31;
    public static final int ALARM_NOTIFICATION_ID_GPS_OFF_STEP4 = 32;
    public static final int ALARM_NOTIFICATION_ID_GPS_OFF_STEP5 = 33;
    public static final int ALARM_NOTIFICATION_ID_BLE_OFF_STEP1 = 34;
    public static final int ALARM_NOTIFICATION_ID_BLE_OFF_STEP2 = 35;

    /**
     * The daycare delivery id is 36, then the secondary-device ids are step n + 36 (37 to 39).
     */
    public static final int ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_STEP1 = 36;
    public static final int ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1 = 37;
    public static final int ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP2 = 38;
    public static final int ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3 = 39;

    /**
     * The BLE-off-with-baby-in ids are 40 and 41, just below the still-in id 42.
     */
    public static final int ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1 = 40;
    public static final int ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP2 = 41;

    public static final int ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1 = 42;
    /**
     * Group ids start at 101, above the highest individual id of 62, so a group id and an
     * individual id never share a number. The eleven groups run without gaps to 111.
     */
    public static final int ALARM_NOTIFICATION_ID_DISTANCE_GROUP = 101;
    public static final int ALARM_NOTIFICATION_ID_BATTERY_GROUP = 102;
    public static final int ALARM_NOTIFICATION_ID_CABLE_OUT_GROUP = 103;
    public static final int ALARM_NOTIFICATION_ID_ACCELEROMETER_GROUP = 104;
    public static final int ALARM_NOTIFICATION_ID_TEMPERATURE_GROUP = 105;
    public static final int ALARM_NOTIFICATION_ID_FLAG_GROUP = 106;
    public static final int ALARM_NOTIFICATION_ID_GPS_OFF_GROUP = 107;
    public static final int ALARM_NOTIFICATION_ID_BLE_OFF_GROUP = 108;
    public static final int ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_GROUP = 109;
    public static final int ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_GROUP = 110;
    public static final int ALARM_NOTIFICATION_ID_BABY_LEFT_TEMPERATURE_GROUP = 111;

    /**
     * SCAN
     */

    public static final long ADVERTISEMENT_FREQUENCE_TIME = 100;
    /**
     * Of the scan windows, the 500 ms accelerometer listener window is the shortest and the 30,000
     * ms cloud window is the longest.
     */
    public static final long SCAN_WINDOW_FOR_LISTENER_ACCELEROMETER_SENSORS = 500;                                                                                               // 500 ms = 0,5 seconds
    public static final long SCAN_WINDOW_FOR_SERVICE_SCAN = 10000;                                                                                                           // 10000 ms = 10 seconds
    /**
     * This is derived as 10,000 × 2 = 20,000 ms. It and the two scan periods below are all
     * computed from SCAN_WINDOW_FOR_SERVICE_SCAN, so changing that one value moves all three.
     */
    public static final long SCAN_WINDOW_FOR_HEALTH_CHECK = SCAN_WINDOW_FOR_SERVICE_SCAN * 2;                                                                                // 20000 ms = 20 seconds
    public static final long SCAN_WINDOW_FOR_SERVICE_SENSORS = 10000;                                                                                                        // 10000 ms = 10 seconds
    public static final long SCAN_WINDOW_FOR_SERVICE_CLOUD = 30000;                                                                                                          // 30000 ms = 30 seconds
    public static final long SCAN_WINDOW_FOR_SERVICE_ALARM_PROTOCOL = 15000;                                                                                                          // 15000 ms = 15 seconds
    /**
     * This is 10,000 / 4 = 2,500 ms. Long division truncates, so a window not divisible by 4, such
     * as 10,002, would also give 2,500.
     */
    public static final long SCAN_PERIOD_FOR_SERVICE_SCAN = SCAN_WINDOW_FOR_SERVICE_SCAN / 4;                                                                                // Calculated with SCAN_WINDOW_FOR_SERVICE_SCAN value
    /**
     * This equals the service scan window itself, 10,000 ms, not a fraction of it.
     */
    public static final long SCAN_PERIOD_FOR_USER_SCAN = SCAN_WINDOW_FOR_SERVICE_SCAN ;                                                                                      // Calculated with SCAN_WINDOW_FOR_SERVICE_SCAN value
    public static final long SCAN_PERIOD_FOR_DASHBOARD_REFRESH_IN_SCREEN = 10000;                                                                                            // 10000 ms = 10 seconds
    public static final long SCAN_PERIOD_FOR_LOG_REFRESH_IN_SCREEN = 10000;                                                                                                  // 10000 ms = 10 seconds

    /**
     * In long division 4,000 / 300 is 13, so 13 full 300 ms intervals (3,900 ms) fit before the
     * 4,000 ms end, leaving 100 ms; the 200 ms pre-start value is declared separately.
     */
    public static final long ANIMATION_END_FOR_INTRO_SCREEN = 4000 ;                                                                                                         // 4000 ms = 4 seconds
    public static final long ANIMATION_INTERVAL_FOR_INTRO_SCREEN = 300 ;                                                                                                     // 300 ms = 0,3 seconds
    public static final long ANIMATION_INTERVAL_BEFORE_START_INTRO_SCREEN = 200 ;                                                                                           // 200 ms = 0,2 seconds

    /**
     * DATE AND TIME FORMAT CONFIGURATION
     */

    public static final String FORMAT_DATE_IN_DB = "yyyy/MM/dd HH:mm:ss";


    /**
     * ACCESO CODE CONFIGURATION
     */

    public static final String GARDIEN_WEB_SERVICE_APP_AUTHID = "APP_AUTH_ID_PLACEHOLDER";


    /**
     * PERMISSION REQUEST CODES
     */

    public static final int GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Permission request codes are distinct small ints: 1, 2, 3, 4 and 6.
     */
    public static final int GARDIEN_PERMISSION_REQUEST_SMS = 2;
    public static final int GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE = 3;
    public static final int GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE = 4;
    public static final int GARDIEN_PERMISSION_REQUEST_READ_PHONE_NUMBERS = 6;

    /**
     * REQUESTS CODE CONFIGURATION FOR ACTIVITIES
     */

    // Request codes for activities
    public static final int REQUEST_ACTIVITY_DASHBOARD_OPEN = 0;
    /**
     * Activity request codes run from 0 to 15 without gaps, then resume at 20.
     */
    public static final int REQUEST_ACTIVITY_CONFIGURED_DEVICES_OPEN = 1;
    public static final int REQUEST_ACTIVITY_PROFILE_OPEN = 2;
    public static final int REQUEST_ACTIVITY_CONTACT_OPEN = 3;
    public static final int REQUEST_ACTIVITY_CONTACTEDIT_OPEN = 4;
    public static final int REQUEST_ACTIVITY_TERMANDCONDITIONS_OPEN = 5;
    public static final int REQUEST_ACTIVITY_PROFILE_DEVICES_OPEN = 6;
    public static final int REQUEST_ACTIVITY_LOG_DETAILS_OPEN = 7;
    public static final int REQUEST_ACTIVITY_SETTINGS_OPEN = 8;
    public static final int REQUEST_ACTIVITY_LOGGING_OPEN = 9;
    public static final int REQUEST_ACTIVITY_DEVICES_OPEN = 10;
    public static final int REQUEST_ACTIVITY_DEVICES_SETTINGS_OPEN = 11;
    public static final int REQUEST_ACTIVITY_SUPPORT_OPEN = 12;
    public static final int REQUEST_ACTIVITY_CONTACT_SETUP_OPEN = 13;
    public static final int REQUEST_ACTIVITY_DEVICES_SETUP_OPEN = 14;
    public static final int REQUEST_ACTIVITY_DEVICES_RENAMING_SETUP_OPEN = 15;
    public static final int REQUEST_ACTIVITY_DAYCARE_OPEN = 20;

    /**
     * There is one daycare schedule code per weekday, Monday 21 through Sunday 27, so a weekday
     * index d counted from Monday = 0 maps to 21 + d.
     */
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_MONDAY = 21;
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_TUESDAY = 22;
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_WEDNESDAY = 23;
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_THURSDAY = 24;
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_FRIDAY = 25;
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_SATURDAY = 26;
    public static final int REQUEST_ACTIVITY_DAYCARESCHEDULE_ALARM_SUNDAY = 27;

    /**
     * The license, BLE-off and reset-app codes continue at 28, 29 and 30, after Sunday's 27.
     */
    public static final int REQUEST_ACTIVITY_LICENSE_SETUP_OPEN = 28;
    public static final int REQUEST_ACTIVITY_BLE_OFF_PROTOCOL = 29;
    public static final int REQUEST_ACTIVITY_RESET_APP_PROTOCOL = 30;

    public static final int USER_CANCELLED_REQUEST_TO_ENABLE_BT = 1;
    /**
     * Image capture takes 31, the next value after 30.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 31;

    // Constants used on the image cropping activity
    public static final int RESULT_LOAD_IMG = 16;
    /**
     * The crop flow codes 16 and 17 fall in the range between 15 and 20 that the activity codes
     * above do not use.
     */
    public static final int CROP_IMG = 17;

    /**
     *  LICENSE WEB SERVICE RESPONSE
     */

    public static final String RESPONSE_LICENSE_WS_ERROR_INVALID_INPUT_PARAMETERS = "-1";
    /**
     * License responses are strings: 1 for success and -1 to -6 for distinct errors, so a match
     * must use equals on the text. Here -1 has the same text as
     * CLOUD_RESPONSE_ERROR_INVALID_INPUT_PARAMETERS.
     */
    public static final String RESPONSE_LICENSE_WS_ERROR_EXECUTING_QUERY = "-2";
    public static final String RESPONSE_LICENSE_WS_ERROR_INVALID_INPUT_PARAMETERS_AUTH = "-3";
    public static final String RESPONSE_LICENSE_WS_ERROR_MAXIMUM_ALLOWED_LICENSE_NUMBER_REACHED = "-4";
    public static final String RESPONSE_LICENSE_WS_ERROR_ALREADY_REGISTERED = "-5";
    public static final String RESPONSE_LICENSE_WS_ERROR_INVALID_LICENSE_NUMBER = "-6";
    public static final String RESPONSE_LICENSE_WS_SUCCESS = "1";

}
