/*
 * Keeps all app records in one SQLite database with a table per record type, each described by
 * TABLES: onCreate builds the schema from it, and values() relies on its column order to turn row
 * objects into ContentValues. Public methods are thin per-table wrappers that pass a table name, a
 * WHERE clause with ? placeholders and its arguments to shared helpers, all of which reach the
 * database through db(). Every helper catches and logs its own errors and returns -1, 0, null or
 * an empty list instead. Reads come back as row objects built by row().
 */
package com.sollavel.gardiensm.database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sollavel.gardiensm.constants.Constants;

/**
 * The app's SQLite database. Every instance shares one helper (and so one open database) per
 * process; the constructor only keeps the context, which is resolved on first use.
 */
public class GardienDBHandler extends SQLiteOpenHelper {

	/**
	 * Log tag for every error the shared helpers catch and swallow.
	 */
	private static final String TAG = "GardienDBHandler";

	private static final String ID = "id";
	/**
	 * Selection used by update, delete and the by-id lookups; its single ? is bound to the id as a
	 * string.
	 */
	private static final String BY_ID = "id = ?";
	/**
	 * Carries no placeholder, so it can be appended to any clause without adding an argument,
	 * which is what active() relies on.
	 */
	private static final String ACTIVE = "active = 1";
	/**
	 * Order that top() always uses, so a single-row lookup returns the row with the highest id,
	 * the last one inserted under AUTOINCREMENT.
	 */
	private static final String NEWEST = "id DESC";
	/**
	 * Order for list results that should come back in insertion order, such as rows still waiting
	 * for upload.
	 */
	private static final String OLDEST = "id ASC";
	/**
	 * Each type keeps its leading space because values() takes the column name as everything
	 * before the first space, so a column name must itself contain no space.
	 */
	private static final String T = " TEXT", I = " INTEGER", B = " BLOB";

	/** Each table: its name, then every column but id (KEY_COL order, with its type). */
	private static final String[][] TABLES = {
		{ Constants.TABLE_SCAN_LOGGING, TableScanLogging.KEY_COL2_MAC + T, TableScanLogging.KEY_COL3_FLAG + T,
			TableScanLogging.KEY_COL4_HUMIDITY + T, TableScanLogging.KEY_COL5_TEMPERATURE + T,
			TableScanLogging.KEY_COL6_SCAN_FULL_PACKAGE + T, TableScanLogging.KEY_COL7_ACTIVE + I,
			TableScanLogging.KEY_COL8_TRANSMITTED_TO_CLOUD + I, TableScanLogging.KEY_COL9_PROTOCOL_STATUS + T,
			TableScanLogging.KEY_COL10_CREATIONDATE + T, TableScanLogging.KEY_COL11_UPDATEDATE + T,
			TableScanLogging.KEY_COL12_SIGNALSTENGTH + T, TableScanLogging.KEY_COL13_BATTERY + T },
		{ Constants.TABLE_ALARM_LOGGING, TableAlarmLogging.KEY_COL2_LOGGING_ID + I,
			TableAlarmLogging.KEY_COL3_ALARM_MESSAGE + T, TableAlarmLogging.KEY_COL4_PROTOCOL_STEP + T,
			TableAlarmLogging.KEY_COL5_DISMISSED_BY_USER + T, TableAlarmLogging.KEY_COL6_ALARM_TYPE + T,
			TableAlarmLogging.KEY_COL7_GPS_LOCATION + T, TableAlarmLogging.KEY_COL8_ACTIVE + I,
			TableAlarmLogging.KEY_COL9_TRANSMITTED_TO_CLOUD + I, TableAlarmLogging.KEY_COL10_CREATIONDATE + T,
			TableAlarmLogging.KEY_COL11_UPDATEDATE + T, TableAlarmLogging.KEY_COL12_ALARMEXTRAINFORMATION + T,
			TableAlarmLogging.KEY_COL13_IS_NOTIFICATION_RETRY_ACTIVE + I,
			TableAlarmLogging.KEY_COL14_SMS_SEND_STATUS + T, TableAlarmLogging.KEY_COL15_SMS_SEND_DATE + T,
			TableAlarmLogging.KEY_COL16_EMAIL_SEND_STATUS + T, TableAlarmLogging.KEY_COL17_EMAIL_SEND_DATE + T },
		{ Constants.TABLE_CONFIGURED_DEVICES, TableConfiguredDevices.KEY_COL2_MAC + T,
			TableConfiguredDevices.KEY_COL3_NAME + T, TableConfiguredDevices.KEY_COL4_ALIAS + T,
			TableConfiguredDevices.KEY_COL5_ACTIVE + I, TableConfiguredDevices.KEY_COL6_CREATIONDATE + T,
			TableConfiguredDevices.KEY_COL7_UPDATEDATE + T,
			TableConfiguredDevices.KEY_COL8_TEMPERATURE_DISPLAY_PREFERENCE + T,
			TableConfiguredDevices.KEY_COL9_BATTERY_DISPLAY_PREFERENCE + T,
			TableConfiguredDevices.KEY_COL10_ENABLE_BLE_PROTOCOL + I,
			TableConfiguredDevices.KEY_COL11_IS_PRIMARY_DEVICE + I,
			TableConfiguredDevices.KEY_COL12_ENABLE_BABY_IN_OUT_NOTIFICATIONS + I },
		{ Constants.TABLE_DEVICE_PICTURES, TableDevicePictures.KEY_COL2_DEVICE_ID + I,
			TableDevicePictures.KEY_COL3_PICTURE_DATA + B, TableDevicePictures.KEY_COL4_ACTIVE + I,
			TableDevicePictures.KEY_COL5_TRANSMITTED_TO_CLOUD + I, TableDevicePictures.KEY_COL6_CREATIONDATE + T,
			TableDevicePictures.KEY_COL7_UPDATEDATE + T },
		{ Constants.TABLE_PROFILES, TableProfile.KEY_COL2_FIRST_NAME + T, TableProfile.KEY_COL3_MIDDLE_NAME + T,
			TableProfile.KEY_COL4_FIRST_LASTNAME + T, TableProfile.KEY_COL5_SECOND_LASTNAME + T,
			TableProfile.KEY_COL6_MAIN_PHONENUMBER + T, TableProfile.KEY_COL7_ALTERNATIVE_PHONENUMBER + T,
			TableProfile.KEY_COL8_MAIN_EMAIL + T, TableProfile.KEY_COL9_ALTERNATIVE_EMAIL + T,
			TableProfile.KEY_COL10_ACTIVE + I, TableProfile.KEY_COL11_ENABLE_SMS_NOTIFICATION + I,
			TableProfile.KEY_COL12_ENABLE_EMAIL_NOTIFICATION + I, TableProfile.KEY_COL13_GARDIENUSERID + T,
			TableProfile.KEY_COL14_CREATIONDATE + T, TableProfile.KEY_COL15_UPDATEDATE + T,
			TableProfile.KEY_COL16_TRANSMITTED_TO_CLOUD + I, TableProfile.KEY_COL17_PROFILE_TYPE + I,
			TableProfile.KEY_COL18_VEHICLE1_COLOR + T, TableProfile.KEY_COL19_VEHICLE1_BRAND + T,
			TableProfile.KEY_COL20_VEHICLE1_LICENSE_PLATE + T, TableProfile.KEY_COL21_VEHICLE2_COLOR + T,
			TableProfile.KEY_COL22_VEHICLE2_BRAND + T, TableProfile.KEY_COL23_VEHICLE2_LICENSE_PLATE + T,
			TableProfile.KEY_COL24_VEHICLE1_TWEET + T, TableProfile.KEY_COL25_VEHICLE2_TWEET + T,
			TableProfile.KEY_COL26_CARSEAT_MODEL + T },
		{ Constants.TABLE_PROFILE_PICTURES, TableProfilePictures.KEY_COL2_PROFILE_ID + I,
			TableProfilePictures.KEY_COL3_PICTURE_DATA + B, TableProfilePictures.KEY_COL4_ACTIVE + I,
			TableProfilePictures.KEY_COL5_TRANSMITTED_TO_CLOUD + I, TableProfilePictures.KEY_COL6_CREATIONDATE + T,
			TableProfilePictures.KEY_COL7_UPDATEDATE + T },
		{ Constants.TABLE_SETTINGS, TableSettings.KEY_COL2_DEVICENAME + T,
			TableSettings.KEY_COL3_DEVICEMODELNUMBER + T, TableSettings.KEY_COL4_DEVICEOSVERSION + T,
			TableSettings.KEY_COL5_DEVICEPHONENUMBER + T, TableSettings.KEY_COL6_DEVICEIMEI + T,
			TableSettings.KEY_COL7_DEVICESERIALNUMBER + T, TableSettings.KEY_COL8_NETWORK_OPERATOR + T,
			TableSettings.KEY_COL9_IP_ADDRESS + T, TableSettings.KEY_COL10_ACTIVE + I,
			TableSettings.KEY_COL11_CREATIONDATE + T, TableSettings.KEY_COL12_UPDATEDATE + T,
			TableSettings.KEY_COL13_TERMSANDCONDITIONS_TEXT + T,
			TableSettings.KEY_COL14_TERMSANDCONDITIONS_USER_ACCEPTANCE + T,
			TableSettings.KEY_COL15_TERMSANDCONDITIONS_ACCEPTANCE_DATE + T,
			TableSettings.KEY_COL16_APPLICATION_LANGUAGE + T, TableSettings.KEY_COL17_TRANSMITTED_TO_CLOUD + I },
		{ Constants.TABLE_SENSORS, TableSensors.KEY_COL2_SENSORTYPE + T, TableSensors.KEY_COL3_SENSORREAD1_X + T,
			TableSensors.KEY_COL4_SENSORREAD1_Y + T, TableSensors.KEY_COL5_SENSORREAD1_Z + T,
			TableSensors.KEY_COL6_SENSORREAD2_X + T, TableSensors.KEY_COL7_SENSORREAD2_Y + T,
			TableSensors.KEY_COL8_SENSORREAD2_Z + T, TableSensors.KEY_COL9_SENSORREAD3_X + T,
			TableSensors.KEY_COL10_SENSORREAD3_Y + T, TableSensors.KEY_COL11_SENSORREAD3_Z + T,
			TableSensors.KEY_COL12_ACTIVEREADINGINDEX + I, TableSensors.KEY_COL13_ACTIVE + I,
			TableSensors.KEY_COL14_TRANSMITTED_TO_CLOUD + I, TableSensors.KEY_COL15_CREATIONDATE + T,
			TableSensors.KEY_COL16_UPDATEDATE + T },
		{ Constants.TABLE_LICENSING, TableLicense.KEY_COL2_DEVICEMAC + T, TableLicense.KEY_COL3_DEVICELICENSE + T,
			TableLicense.KEY_COL4_ACTIVE + I, TableLicense.KEY_COL5_CREATIONDATE + T,
			TableLicense.KEY_COL6_UPDATEDATE + T, TableLicense.KEY_COL7_TRANSMITTED_TO_CLOUD + I },
		{ Constants.TABLE_NOTIFICATIONS_RESEND, TableNotificationsResend.KEY_COL2_LOGGING_ID + I,
			TableNotificationsResend.KEY_COL3_ALARM_LOGGING_ID + I,
			TableNotificationsResend.KEY_COL4_ALARM_INFORMATION + T, TableNotificationsResend.KEY_COL5_ALARM_TYPE + T,
			TableNotificationsResend.KEY_COL6_MESSAGE + T, TableNotificationsResend.KEY_COL7_RECIPIENT + T,
			TableNotificationsResend.KEY_COL8_STATUS + T, TableNotificationsResend.KEY_COL9_ACTIVE + I,
			TableNotificationsResend.KEY_COL10_CREATIONDATE + T, TableNotificationsResend.KEY_COL11_UPDATEDATE + T,
			TableNotificationsResend.KEY_COL12_IS_TESTER + I,
			TableNotificationsResend.KEY_COL13_IS_INFORMATIONAL_MESSAGE + I },
		{ Constants.TABLE_SYSTEM_HEALTH, TableSystemHealth.KEY_COL2_SERVICENAME + T,
			TableSystemHealth.KEY_COL3_THRESHOLDTIME + I, TableSystemHealth.KEY_COL4_ACTIVE + I,
			TableSystemHealth.KEY_COL5_CREATIONDATE + T, TableSystemHealth.KEY_COL6_UPDATEDATE + T },
		{ Constants.TABLE_DAY_CARE_SCHEDULE, TableDayCareSchedule.KEY_COL2_MONDAY_HOUR + T,
			TableDayCareSchedule.KEY_COL3_TUESDAY_HOUR + T, TableDayCareSchedule.KEY_COL4_WEDNESDAY_HOUR + T,
			TableDayCareSchedule.KEY_COL5_THRUSDAY_HOUR + T, TableDayCareSchedule.KEY_COL6_FRIDAY_HOUR + T,
			TableDayCareSchedule.KEY_COL7_SATURDAY_HOUR + T, TableDayCareSchedule.KEY_COL8_SUNDAY_HOUR + T,
			TableDayCareSchedule.KEY_COL9_ACTIVE + I, TableDayCareSchedule.KEY_COL10_TRANSMITTED_TO_CLOUD + I,
			TableDayCareSchedule.KEY_COL11_CREATIONDATE + T, TableDayCareSchedule.KEY_COL12_UPDATEDATE + T,
			TableDayCareSchedule.KEY_COL13_DEVICEID + T }
	};

	/**
	 * The one helper every instance delegates to; db() creates it lazily and replaces it only when
	 * the application context differs from sOwner.
	 */
	private static GardienDBHandler sHelper;
	/**
	 * Context that sHelper was built with, compared by identity in db() to decide whether sHelper
	 * can be reused.
	 */
	private static Context sOwner;

	/**
	 * Instances that callers create use this only to reach the application context in db(); their
	 * own SQLiteOpenHelper state is never opened, since all access goes through sHelper.
	 */
	private final Context context;

	public GardienDBHandler(Context context) {
		// The superclass only records name and version here; the database file is opened, and
		// onCreate or onUpgrade run, on the first getWritableDatabase call in db().
		super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One statement per table: an entry {name, "a TEXT", "b INTEGER"} becomes CREATE TABLE IF
		// NOT EXISTS name (id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b INTEGER). IF NOT EXISTS
		// turns a rerun into a no-op for tables already present, which onUpgrade depends on.
		for (String[] table : TABLES)
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table[0] + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TextUtils.join(", ", Arrays.copyOfRange(table, 1, table.length)) + ")");
	}

	/**
	 * Because existing tables are skipped, a column added to TABLES for a table that already
	 * exists is not added by a version bump; reading such a table then fails in
	 * getColumnIndexOrThrow.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are created if missing; existing rows (licence, profiles, devices) are kept.
		onCreate(db);
	}

	/* ---------------- logging ---------------- */

	public long addScanLog(TableScanLogging row) {
		// The new rowid, or -1 when SQLite rejected the row or the helper caught an error.
		long id = insert(Constants.TABLE_SCAN_LOGGING, values(row));
		// The id is written back only on success, so the same object can later go to
		// updateScanLogging; the cast to int holds only while ids stay within int range.
		if (id > 0)
			row.set_id((int) id);
		return id;
	}

	public int updateScanLogging(TableScanLogging row) {
		// Matches on the row's id through BY_ID; returns the number of rows changed, 0 when no row
		// has that id or the update failed.
		return update(Constants.TABLE_SCAN_LOGGING, values(row), row.get_id());
	}

	public TableScanLogging getScanLogById(int id) {
		// Null both when no row has the id and after a logged query error.
		return top(Constants.TABLE_SCAN_LOGGING, BY_ID, String.valueOf(id));
	}

	public List<TableScanLogging> getAllScanLoggingRecords() {
		// Every scan log row, newest first.
		return list(Constants.TABLE_SCAN_LOGGING, null, NEWEST);
	}

	public List<TableScanLogging> getAllNoUploadedScanLoggingRecords() {
		// Oldest first so unsent rows are handled in the order they were logged; only rows whose
		// flag is exactly 0 match.
		return list(Constants.TABLE_SCAN_LOGGING, TableScanLogging.KEY_COL8_TRANSMITTED_TO_CLOUD + " = 0", OLDEST);
	}

	public TableScanLogging getTopScanRecordByProtocolStatus(String status) {
		// With several matching rows, the one with the highest id wins.
		return top(Constants.TABLE_SCAN_LOGGING, TableScanLogging.KEY_COL9_PROTOCOL_STATUS + " = ?", status);
	}

	/**
	 * Newest row of the MAC where neColumn differs from neValue, column equals eqValue and column
	 * starts with prefix; each test is skipped when its column (or value) is null.
	 */
	public TableScanLogging getTopScanRecordByMac(String mac, String neColumn, String neValue, String column,
			String eqValue, String prefix) {
		// The MAC test comes first, so its ? is args[0]; each later test appends its placeholder
		// and its argument in the same order, keeping the two aligned.
		StringBuilder where = new StringBuilder(TableScanLogging.KEY_COL2_MAC + " = ?");
		List<String> args = new ArrayList<String>();
		args.add(mac);
		// A null neValue does not skip this test: condition() then emits neColumn IS NOT NULL;
		// only a null neColumn skips it.
		condition(where, args, neColumn, neValue, false);
		// With eqValue null no equality test is added at all, unlike the inequality above, which
		// turns a null into IS NOT NULL.
		if (eqValue != null)
			condition(where, args, column, eqValue, true);
		// Only the bare prefix is bound and || '%' is appended in SQL; SQLite's LIKE ignores ASCII
		// case, and a % or _ inside the prefix still acts as a wildcard.
		if (prefix != null) {
			where.append(" AND ").append(column).append(" LIKE ? || '%'");
			args.add(prefix);
		}
		// Example: mac "M1", neColumn "f", neValue "X", column "p", eqValue null, prefix "AB"
		// gives mac = ? AND f <> ? AND p LIKE ? || '%' with args [M1, X, AB].
		return top(Constants.TABLE_SCAN_LOGGING, where.toString(), args.toArray(new String[args.size()]));
	}

	/**
	 * Four (column, value, equals) groups: a group with a null column is skipped, FALSE means
	 * "differs from", TRUE or null "equals".
	 */
	public TableScanLogging getTopScanRecordByMac(String mac, String c1, String v1, Boolean b1, String c2, String v2,
			Boolean b2, String c3, String v3, Boolean b3, String c4, String v4, Boolean b4) {
		StringBuilder where = new StringBuilder(TableScanLogging.KEY_COL2_MAC + " = ?");
		List<String> args = new ArrayList<String>();
		args.add(mac);
		// !Boolean.FALSE.equals(b1) is true for TRUE and for null, so only an explicit FALSE gives
		// <> (or IS NOT NULL for a null value). Example: (c1 "f", v1 null, b1 FALSE), (c2 "s", v2
		// "OK", b2 null), c3 and c4 null gives mac = ? AND f IS NOT NULL AND s = ? with args [mac,
		// OK].
		condition(where, args, c1, v1, !Boolean.FALSE.equals(b1));
		condition(where, args, c2, v2, !Boolean.FALSE.equals(b2));
		condition(where, args, c3, v3, !Boolean.FALSE.equals(b3));
		condition(where, args, c4, v4, !Boolean.FALSE.equals(b4));
		return top(Constants.TABLE_SCAN_LOGGING, where.toString(), args.toArray(new String[args.size()]));
	}

	/**
	 * Housekeeping on boot and shutdown: log and alarm-log rows older than GARDIEN_CLEAN_UP_DAYS
	 * days go, except each device's newest reading and its alarm rows. Other tables are untouched.
	 */
	public void deleteFullRecord(Context context) {
		// Now minus GARDIEN_CLEAN_UP_DAYS whole days, formatted like stored dates with Locale.US
		// so the digits are ASCII. The 24L keeps the product in long: in int, 25 days would be
		// 2,160,000,000 ms, past Integer.MAX_VALUE 2,147,483,647, and wrap negative; 7 days is
		// 604,800,000 ms.
		String cutoff = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US).format(
				new Date(System.currentTimeMillis() - Constants.GARDIEN_CLEAN_UP_DAYS * 24L * 60 * 60 * 1000));
		// Ids of each MAC's newest row among rows with a non-empty update date; a NULL update date
		// also fails <> '' and never counts, so a MAC with no dated row has none of its rows
		// protected.
		String newestReadings = "SELECT MAX(id) FROM " + Constants.TABLE_SCAN_LOGGING + " WHERE "
				+ TableScanLogging.KEY_COL11_UPDATEDATE + " <> '' GROUP BY " + TableScanLogging.KEY_COL2_MAC;
		// The two deletes run without a transaction, so if the second throws the first stays done;
		// any exception is logged and not rethrown.
		try {
			SQLiteDatabase db = db();
			// Alarm rows go when created before the cutoff and not linked to a protected reading.
			// Dates are compared as text, so this orders by time only if FORMAT_DATE_IN_DB sorts
			// that way, such as a zero-padded year-first format.
			db.delete(Constants.TABLE_ALARM_LOGGING, TableAlarmLogging.KEY_COL10_CREATIONDATE + " < ? AND "
					+ TableAlarmLogging.KEY_COL2_LOGGING_ID + " NOT IN (" + newestReadings + ")", new String[] { cutoff });
			// Same test on the scan log itself; protected rows survive whatever their age. The
			// subquery runs again here, but deleting unprotected rows cannot change any MAC's
			// MAX(id), so the kept set matches the one used for alarms.
			db.delete(Constants.TABLE_SCAN_LOGGING, TableScanLogging.KEY_COL10_CREATIONDATE + " < ? AND "
					+ ID + " NOT IN (" + newestReadings + ")", new String[] { cutoff });
		} catch (Exception e) {
			Log.e(TAG, "deleteFullRecord", e);
		}
	}

	/* ---------------- alarm_logging ---------------- */

	public long addAlarmLog(TableAlarmLogging row) {
		// Unlike addScanLog, the new id is only returned and not written back into row.
		return insert(Constants.TABLE_ALARM_LOGGING, values(row));
	}

	public int updateAlarmLogging(TableAlarmLogging row) {
		// Rewrites every column but id from the object, matched by its id.
		return update(Constants.TABLE_ALARM_LOGGING, values(row), row.get_id());
	}

	public TableAlarmLogging getAlarmRecordById(int id) {
		return top(Constants.TABLE_ALARM_LOGGING, BY_ID, String.valueOf(id));
	}

	public TableAlarmLogging getTopAlarmRecordByScanLogId(int scanLogId) {
		// Several alarm rows can share one scan log id; this returns the newest of them.
		return top(Constants.TABLE_ALARM_LOGGING, TableAlarmLogging.KEY_COL2_LOGGING_ID + " = ?", String.valueOf(scanLogId));
	}

	public List<TableAlarmLogging> getAllAlarmLoggingByScanLogId(int scanLogId) {
		// All alarm rows of one scan log, oldest first.
		return list(Constants.TABLE_ALARM_LOGGING, TableAlarmLogging.KEY_COL2_LOGGING_ID + " = ?", OLDEST,
				String.valueOf(scanLogId));
	}

	public List<TableAlarmLogging> getAllAlarmLoggingByProtocolStep(int scanLogId, String stepPrefix) {
		// stepPrefix is matched as a prefix with the '%' added in SQL, ignoring ASCII case and
		// treating % or _ inside it as wildcards.
		return list(Constants.TABLE_ALARM_LOGGING, TableAlarmLogging.KEY_COL2_LOGGING_ID + " = ? AND "
				+ TableAlarmLogging.KEY_COL4_PROTOCOL_STEP + " LIKE ? || '%'", OLDEST, String.valueOf(scanLogId), stepPrefix);
	}

	public List<TableAlarmLogging> getAllNoUploadedAlarmLogging() {
		// Rows whose transmitted flag is exactly 0, oldest first.
		return list(Constants.TABLE_ALARM_LOGGING, TableAlarmLogging.KEY_COL9_TRANSMITTED_TO_CLOUD + " = 0", OLDEST);
	}

	/* ---------------- devices ---------------- */

	public long addDevice(TableConfiguredDevices row) {
		// Returns the new id or -1; the row object's own id is left unchanged.
		return insert(Constants.TABLE_CONFIGURED_DEVICES, values(row));
	}

	public int updateDevice(TableConfiguredDevices row) {
		return update(Constants.TABLE_CONFIGURED_DEVICES, values(row), row.get_id());
	}

	public List<TableConfiguredDevices> getAllDevices(boolean activeOnly) {
		// With activeOnly false, inactive devices are listed as well.
		return list(Constants.TABLE_CONFIGURED_DEVICES, activeOnly ? ACTIVE : null, OLDEST);
	}

	public TableConfiguredDevices getDeviceByMac(String mac, boolean activeOnly) {
		// active() extends the clause to mac = ? AND active = 1 when asked; with duplicate MACs
		// the newest row is returned.
		return top(Constants.TABLE_CONFIGURED_DEVICES, active(TableConfiguredDevices.KEY_COL2_MAC + " = ?", activeOnly), mac);
	}

	public TableConfiguredDevices getDeviceByAlias(String alias, boolean activeOnly) {
		// The alias match is exact and case-sensitive under SQLite's default collation.
		return top(Constants.TABLE_CONFIGURED_DEVICES, active(TableConfiguredDevices.KEY_COL4_ALIAS + " = ?", activeOnly), alias);
	}

	public TableConfiguredDevices getDeviceById(int id) {
		return top(Constants.TABLE_CONFIGURED_DEVICES, BY_ID, String.valueOf(id));
	}

	public int getDevicesCount() {
		// Counts active devices only, so it can be smaller than getAllDevices(false).size().
		return count(Constants.TABLE_CONFIGURED_DEVICES, ACTIVE);
	}

	/* ---------------- devicePictures ---------------- */

	public long addDevicePicture(TableDevicePictures row) {
		return insert(Constants.TABLE_DEVICE_PICTURES, values(row));
	}

	public int updateDevicePicture(TableDevicePictures row) {
		return update(Constants.TABLE_DEVICE_PICTURES, values(row), row.get_id());
	}

	public TableDevicePictures getDevicePictureByDeviceId(int deviceId, boolean activeOnly) {
		// A device can have several picture rows; the newest matching one is returned.
		return top(Constants.TABLE_DEVICE_PICTURES, active(TableDevicePictures.KEY_COL2_DEVICE_ID + " = ?", activeOnly),
				String.valueOf(deviceId));
	}

	/* ---------------- profiles ---------------- */

	public long addProfile(TableProfile row) {
		return insert(Constants.TABLE_PROFILES, values(row));
	}

	public int updateProfile(TableProfile row) {
		return update(Constants.TABLE_PROFILES, values(row), row.get_id());
	}

	public int deleteProfileRecord(TableProfile row) {
		// Removes the row outright by id; returns rows removed, 0 when none matched or an error
		// was caught.
		return delete(Constants.TABLE_PROFILES, row.get_id());
	}

	public List<TableProfile> getAllProfileRecords(String column, String value) {
		// A null column returns every profile; otherwise an exact match of value on that column.
		if (column == null)
			return list(Constants.TABLE_PROFILES, null, OLDEST);
		return list(Constants.TABLE_PROFILES, column + " = ?", OLDEST, value);
	}

	public TableProfile getUserProfileRecord() {
		// Among user-type profiles, the newest one.
		TableProfile row = top(Constants.TABLE_PROFILES, TableProfile.KEY_COL17_PROFILE_TYPE + " = ?",
				String.valueOf(Constants.GARDIEN_PROFILE_USER));
		// Never returns null: a missing row or a failed query yields a fresh TableProfile from its
		// no-argument constructor, so callers test its fields rather than null.
		return row != null ? row : new TableProfile();
	}

	public TableProfile getContactProfileRecord(int id) {
		TableProfile row = top(Constants.TABLE_PROFILES, BY_ID, String.valueOf(id));
		// Same fallback as getUserProfileRecord; the profile type is not checked, so a user
		// profile's id matches here too.
		return row != null ? row : new TableProfile();
	}

	public int getProfileCount() {
		// Counts user-type profiles only, though contacts live in the same table.
		return count(Constants.TABLE_PROFILES, TableProfile.KEY_COL17_PROFILE_TYPE + " = ?",
				String.valueOf(Constants.GARDIEN_PROFILE_USER));
	}

	public int getContactCount() {
		// Counts contact-type profiles only.
		return count(Constants.TABLE_PROFILES, TableProfile.KEY_COL17_PROFILE_TYPE + " = ?",
				String.valueOf(Constants.GARDIEN_PROFILE_CONTACT));
	}

	/* ---------------- profilePictures ---------------- */

	public long addProfilePicture(TableProfilePictures row) {
		return insert(Constants.TABLE_PROFILE_PICTURES, values(row));
	}

	public int updateProfilePicture(TableProfilePictures row) {
		return update(Constants.TABLE_PROFILE_PICTURES, values(row), row.get_id());
	}

	public int deleteProfilePictureRecord(TableProfilePictures row) {
		return delete(Constants.TABLE_PROFILE_PICTURES, row.get_id());
	}

	public TableProfilePictures getProfilePictureByProfileId(int profileId, boolean activeOnly) {
		return top(Constants.TABLE_PROFILE_PICTURES, active(TableProfilePictures.KEY_COL2_PROFILE_ID + " = ?", activeOnly),
				String.valueOf(profileId));
	}

	/* ---------------- settings ---------------- */

	public long addSetting(TableSettings row) {
		return insert(Constants.TABLE_SETTINGS, values(row));
	}

	public int updateSetting(TableSettings row) {
		return update(Constants.TABLE_SETTINGS, values(row), row.get_id());
	}

	public TableSettings getTopSetting() {
		// No filter: the newest settings row, active or not, or null when the table is empty.
		return top(Constants.TABLE_SETTINGS, null);
	}

	public int getSettingCount() {
		// Counts every settings row, active or not.
		return count(Constants.TABLE_SETTINGS, null);
	}

	/* ---------------- sensors ---------------- */

	public long addSensor(TableSensors row) {
		return insert(Constants.TABLE_SENSORS, values(row));
	}

	public int updateSensor(TableSensors row) {
		return update(Constants.TABLE_SENSORS, values(row), row.get_id());
	}

	public int deleteSensorRecord(TableSensors row) {
		// Removes the sensor row by id rather than clearing its active flag.
		return delete(Constants.TABLE_SENSORS, row.get_id());
	}

	public TableSensors getSensorBySensorType(String sensorType, boolean activeOnly) {
		// Exact sensor-type match; the newest matching row is returned.
		return top(Constants.TABLE_SENSORS, active(TableSensors.KEY_COL2_SENSORTYPE + " = ?", activeOnly), sensorType);
	}

	/* ---------------- license ---------------- */

	public long addLicense(TableLicense row) {
		return insert(Constants.TABLE_LICENSING, values(row));
	}

	public int getLicenseCount() {
		// Counts every licence row, active or not.
		return count(Constants.TABLE_LICENSING, null);
	}

	/* ---------------- notificationResend ---------------- */

	public long addNotificationResend(TableNotificationsResend row) {
		return insert(Constants.TABLE_NOTIFICATIONS_RESEND, values(row));
	}

	public int deleteNotificationResendRecord(TableNotificationsResend row) {
		// Removes the row by id; a row read back through this class carries its real id.
		return delete(Constants.TABLE_NOTIFICATIONS_RESEND, row.get_id());
	}

	public List<TableNotificationsResend> getAllNotificationResendRecords() {
		// Only active rows, oldest first.
		return list(Constants.TABLE_NOTIFICATIONS_RESEND, ACTIVE, OLDEST);
	}

	public TableNotificationsResend getNotificationResendById(int id, boolean activeOnly) {
		// With activeOnly true the clause is id = ? AND active = 1, so an inactive row with that
		// id reads as null.
		return top(Constants.TABLE_NOTIFICATIONS_RESEND, active(BY_ID, activeOnly), String.valueOf(id));
	}

	public int getNotificationResendCount() {
		// Counts active rows only, matching what getAllNotificationResendRecords returns.
		return count(Constants.TABLE_NOTIFICATIONS_RESEND, ACTIVE);
	}

	/* ---------------- systemHealth ---------------- */

	public long addSystemHealth(TableSystemHealth row) {
		return insert(Constants.TABLE_SYSTEM_HEALTH, values(row));
	}

	public int updateSystemHealth(TableSystemHealth row) {
		return update(Constants.TABLE_SYSTEM_HEALTH, values(row), row.get_id());
	}

	public TableSystemHealth getSystemHealthRecord(String serviceName) {
		// COLLATE NOCASE makes the service name match ignore ASCII case, so a stored name and its
		// upper-case form match.
		return top(Constants.TABLE_SYSTEM_HEALTH, TableSystemHealth.KEY_COL2_SERVICENAME + " = ? COLLATE NOCASE", serviceName);
	}

	public List<TableSystemHealth> getAllSystemHealth(boolean activeOnly) {
		// With activeOnly false, inactive services are listed as well.
		return list(Constants.TABLE_SYSTEM_HEALTH, activeOnly ? ACTIVE : null, OLDEST);
	}

	/* ---------------- daycareSchedule ---------------- */

	public long addDayCareSchedule(TableDayCareSchedule row) {
		return insert(Constants.TABLE_DAY_CARE_SCHEDULE, values(row));
	}

	public int updateDayCareSchedule(TableDayCareSchedule row) {
		return update(Constants.TABLE_DAY_CARE_SCHEDULE, values(row), row.get_id());
	}

	public List<TableDayCareSchedule> getAllDayCareSchedule() {
		// Every schedule row, oldest first, active or not.
		return list(Constants.TABLE_DAY_CARE_SCHEDULE, null, OLDEST);
	}

	/* ---------------- shared helpers ---------------- */

	/** The process-wide database, opened on first use through the application context. */
	private SQLiteDatabase db() {
		// The class lock guards sHelper and sOwner together, so two threads cannot both see null
		// and build two helpers.
		synchronized (GardienDBHandler.class) {
			// Using the application context keeps the shared helper from holding on to whichever
			// activity or service created a handler.
			Context app = context.getApplicationContext();
			if (app == null)
				app = context;
			// Rebuilt only on first use or when the application context is a different object;
			// otherwise every call reuses the same helper and its open database.
			if (sHelper == null || sOwner != app) {
				sHelper = new GardienDBHandler(app);
				sOwner = app;
			}
			// Opens the database, creating or upgrading the schema on first use; later calls
			// return the same open database, and no method here closes it.
			return sHelper.getWritableDatabase();
		}
	}

	private static String active(String where, boolean activeOnly) {
		// Example: active("mac = ?", true) gives mac = ? AND active = 1; with false the clause is
		// returned unchanged.
		return activeOnly ? where + " AND " + ACTIVE : where;
	}

	/**
	 * Adds one AND test and, only for = and <>, one argument, keeping placeholders and args
	 * aligned. Example: (status, "OK", false) appends " AND status <> ?" and adds "OK".
	 */
	private static void condition(StringBuilder where, List<String> args, String column, String value, boolean equals) {
		if (column == null)
			return;
		where.append(" AND ").append(column);
		// A null value becomes IS NULL or IS NOT NULL, since = NULL and <> NULL are never true in
		// SQL; nothing is added to args then.
		if (value == null) {
			where.append(equals ? " IS NULL" : " IS NOT NULL");
		} else {
			where.append(equals ? " = ?" : " <> ?");
			args.add(value);
		}
	}

	private long insert(String table, ContentValues values) {
		try {
			// SQLiteDatabase.insert itself returns -1 when the row cannot be inserted; a thrown
			// exception maps to the same -1, so callers cannot tell the two apart.
			return db().insert(table, null, values);
		} catch (Exception e) {
			Log.e(TAG, "insert " + table, e);
			return -1;
		}
	}

	private int update(String table, ContentValues values, int id) {
		try {
			// Every column from values() is written, so the row takes the object's whole current
			// state, not just the fields that changed.
			return db().update(table, values, BY_ID, new String[] { String.valueOf(id) });
		} catch (Exception e) {
			Log.e(TAG, "update " + table, e);
			return 0;
		}
	}

	private int delete(String table, int id) {
		try {
			// Returns rows removed: 1 for an existing id, 0 for none or a caught error.
			return db().delete(table, BY_ID, new String[] { String.valueOf(id) });
		} catch (Exception e) {
			Log.e(TAG, "delete " + table, e);
			return 0;
		}
	}

	private int count(String table, String where, String... args) {
		try {
			// queryNumEntries counts rows matching the selection, the whole table when where is
			// null; the long result is cast to int.
			return (int) DatabaseUtils.queryNumEntries(db(), table, where, args);
		} catch (Exception e) {
			Log.e(TAG, "count " + table, e);
			return 0;
		}
	}

	private <R> R top(String table, String where, String... args) {
		// Always the highest id via NEWEST with LIMIT 1; an error inside query gives an empty list
		// and so null here, the same as no match.
		List<R> rows = query(table, where, NEWEST, "1", args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private <R> List<R> list(String table, String where, String orderBy, String... args) {
		// A null limit returns every matching row.
		return query(table, where, orderBy, null, args);
	}

	@SuppressWarnings("unchecked")
	private <R> List<R> query(String table, String where, String orderBy, String limit, String... args) {
		List<R> rows = new ArrayList<R>();
		Cursor c = null;
		// On an exception midway, the rows already read are returned after the error is logged;
		// the cursor is closed in finally either way.
		try {
			// Null columns select every column, which row() reads by name, so the physical column
			// order does not matter here.
			c = db().query(table, null, where, args, null, null, orderBy, limit);
			// moveToNext starts before the first row, so an empty result skips the loop and an
			// empty list is returned.
			while (c.moveToNext())
				rows.add((R) row(table, c));
		} catch (Exception e) {
			Log.e(TAG, "query " + table, e);
		} finally {
			if (c != null)
				c.close();
		}
		return rows;
	}

	/** Maps the cursor's current row to the table's row class, text columns null → "". */
	private static Object row(String table, Cursor c) {
		// A String switch needs compile-time constant case labels, so the Constants table names
		// must stay constant fields; an unknown table throws, and query logs that as a query
		// error.
		switch (table) {
		case Constants.TABLE_SCAN_LOGGING:
			return new TableScanLogging(i(c, ID), s(c, TableScanLogging.KEY_COL2_MAC), s(c, TableScanLogging.KEY_COL3_FLAG),
					s(c, TableScanLogging.KEY_COL4_HUMIDITY), s(c, TableScanLogging.KEY_COL5_TEMPERATURE),
					s(c, TableScanLogging.KEY_COL6_SCAN_FULL_PACKAGE), i(c, TableScanLogging.KEY_COL8_TRANSMITTED_TO_CLOUD),
					i(c, TableScanLogging.KEY_COL7_ACTIVE), s(c, TableScanLogging.KEY_COL9_PROTOCOL_STATUS),
					s(c, TableScanLogging.KEY_COL10_CREATIONDATE), s(c, TableScanLogging.KEY_COL11_UPDATEDATE),
					s(c, TableScanLogging.KEY_COL12_SIGNALSTENGTH), s(c, TableScanLogging.KEY_COL13_BATTERY));
		case Constants.TABLE_ALARM_LOGGING:
			return new TableAlarmLogging(i(c, ID), i(c, TableAlarmLogging.KEY_COL2_LOGGING_ID),
					s(c, TableAlarmLogging.KEY_COL3_ALARM_MESSAGE), s(c, TableAlarmLogging.KEY_COL4_PROTOCOL_STEP),
					"Y".equalsIgnoreCase(s(c, TableAlarmLogging.KEY_COL5_DISMISSED_BY_USER)) ? 1 : 0,
					s(c, TableAlarmLogging.KEY_COL6_ALARM_TYPE), s(c, TableAlarmLogging.KEY_COL7_GPS_LOCATION),
					i(c, TableAlarmLogging.KEY_COL8_ACTIVE), i(c, TableAlarmLogging.KEY_COL9_TRANSMITTED_TO_CLOUD),
					s(c, TableAlarmLogging.KEY_COL10_CREATIONDATE), s(c, TableAlarmLogging.KEY_COL11_UPDATEDATE),
					s(c, TableAlarmLogging.KEY_COL12_ALARMEXTRAINFORMATION),
					i(c, TableAlarmLogging.KEY_COL13_IS_NOTIFICATION_RETRY_ACTIVE), s(c, TableAlarmLogging.KEY_COL14_SMS_SEND_STATUS),
					s(c, TableAlarmLogging.KEY_COL15_SMS_SEND_DATE), s(c, TableAlarmLogging.KEY_COL16_EMAIL_SEND_STATUS),
					s(c, TableAlarmLogging.KEY_COL17_EMAIL_SEND_DATE));
		case Constants.TABLE_CONFIGURED_DEVICES:
			return new TableConfiguredDevices(i(c, ID), s(c, TableConfiguredDevices.KEY_COL2_MAC),
					s(c, TableConfiguredDevices.KEY_COL3_NAME), s(c, TableConfiguredDevices.KEY_COL4_ALIAS),
					i(c, TableConfiguredDevices.KEY_COL5_ACTIVE), s(c, TableConfiguredDevices.KEY_COL6_CREATIONDATE),
					s(c, TableConfiguredDevices.KEY_COL7_UPDATEDATE), s(c, TableConfiguredDevices.KEY_COL8_TEMPERATURE_DISPLAY_PREFERENCE),
					s(c, TableConfiguredDevices.KEY_COL9_BATTERY_DISPLAY_PREFERENCE),
					i(c, TableConfiguredDevices.KEY_COL10_ENABLE_BLE_PROTOCOL), i(c, TableConfiguredDevices.KEY_COL11_IS_PRIMARY_DEVICE),
					i(c, TableConfiguredDevices.KEY_COL12_ENABLE_BABY_IN_OUT_NOTIFICATIONS));
		case Constants.TABLE_DEVICE_PICTURES:
			return new TableDevicePictures(i(c, ID), i(c, TableDevicePictures.KEY_COL2_DEVICE_ID),
					b(c, TableDevicePictures.KEY_COL3_PICTURE_DATA), i(c, TableDevicePictures.KEY_COL4_ACTIVE),
					i(c, TableDevicePictures.KEY_COL5_TRANSMITTED_TO_CLOUD), s(c, TableDevicePictures.KEY_COL6_CREATIONDATE),
					s(c, TableDevicePictures.KEY_COL7_UPDATEDATE));
		case Constants.TABLE_PROFILES:
			return new TableProfile(i(c, ID), s(c, TableProfile.KEY_COL2_FIRST_NAME), s(c, TableProfile.KEY_COL3_MIDDLE_NAME),
					s(c, TableProfile.KEY_COL4_FIRST_LASTNAME), s(c, TableProfile.KEY_COL5_SECOND_LASTNAME),
					s(c, TableProfile.KEY_COL6_MAIN_PHONENUMBER), s(c, TableProfile.KEY_COL7_ALTERNATIVE_PHONENUMBER),
					s(c, TableProfile.KEY_COL8_MAIN_EMAIL), s(c, TableProfile.KEY_COL9_ALTERNATIVE_EMAIL),
					i(c, TableProfile.KEY_COL10_ACTIVE), i(c, TableProfile.KEY_COL11_ENABLE_SMS_NOTIFICATION),
					i(c, TableProfile.KEY_COL12_ENABLE_EMAIL_NOTIFICATION), s(c, TableProfile.KEY_COL13_GARDIENUSERID),
					s(c, TableProfile.KEY_COL14_CREATIONDATE), s(c, TableProfile.KEY_COL15_UPDATEDATE),
					i(c, TableProfile.KEY_COL16_TRANSMITTED_TO_CLOUD), i(c, TableProfile.KEY_COL17_PROFILE_TYPE),
					s(c, TableProfile.KEY_COL18_VEHICLE1_COLOR), s(c, TableProfile.KEY_COL19_VEHICLE1_BRAND),
					s(c, TableProfile.KEY_COL20_VEHICLE1_LICENSE_PLATE), s(c, TableProfile.KEY_COL21_VEHICLE2_COLOR),
					s(c, TableProfile.KEY_COL22_VEHICLE2_BRAND), s(c, TableProfile.KEY_COL23_VEHICLE2_LICENSE_PLATE),
					s(c, TableProfile.KEY_COL24_VEHICLE1_TWEET), s(c, TableProfile.KEY_COL25_VEHICLE2_TWEET),
					s(c, TableProfile.KEY_COL26_CARSEAT_MODEL));
		case Constants.TABLE_PROFILE_PICTURES:
			return new TableProfilePictures(i(c, ID), i(c, TableProfilePictures.KEY_COL2_PROFILE_ID),
					b(c, TableProfilePictures.KEY_COL3_PICTURE_DATA), i(c, TableProfilePictures.KEY_COL4_ACTIVE),
					i(c, TableProfilePictures.KEY_COL5_TRANSMITTED_TO_CLOUD), s(c, TableProfilePictures.KEY_COL6_CREATIONDATE),
					s(c, TableProfilePictures.KEY_COL7_UPDATEDATE));
		case Constants.TABLE_SETTINGS:
			return new TableSettings(i(c, ID), s(c, TableSettings.KEY_COL2_DEVICENAME), s(c, TableSettings.KEY_COL3_DEVICEMODELNUMBER),
					s(c, TableSettings.KEY_COL4_DEVICEOSVERSION), s(c, TableSettings.KEY_COL5_DEVICEPHONENUMBER),
					s(c, TableSettings.KEY_COL6_DEVICEIMEI), s(c, TableSettings.KEY_COL7_DEVICESERIALNUMBER),
					s(c, TableSettings.KEY_COL8_NETWORK_OPERATOR), s(c, TableSettings.KEY_COL9_IP_ADDRESS),
					i(c, TableSettings.KEY_COL10_ACTIVE), s(c, TableSettings.KEY_COL11_CREATIONDATE),
					s(c, TableSettings.KEY_COL12_UPDATEDATE), s(c, TableSettings.KEY_COL13_TERMSANDCONDITIONS_TEXT),
					s(c, TableSettings.KEY_COL14_TERMSANDCONDITIONS_USER_ACCEPTANCE),
					s(c, TableSettings.KEY_COL15_TERMSANDCONDITIONS_ACCEPTANCE_DATE),
					s(c, TableSettings.KEY_COL16_APPLICATION_LANGUAGE), i(c, TableSettings.KEY_COL17_TRANSMITTED_TO_CLOUD));
		case Constants.TABLE_SENSORS:
			return new TableSensors(i(c, ID), s(c, TableSensors.KEY_COL2_SENSORTYPE), s(c, TableSensors.KEY_COL3_SENSORREAD1_X),
					s(c, TableSensors.KEY_COL4_SENSORREAD1_Y), s(c, TableSensors.KEY_COL5_SENSORREAD1_Z),
					s(c, TableSensors.KEY_COL6_SENSORREAD2_X), s(c, TableSensors.KEY_COL7_SENSORREAD2_Y),
					s(c, TableSensors.KEY_COL8_SENSORREAD2_Z), s(c, TableSensors.KEY_COL9_SENSORREAD3_X),
					s(c, TableSensors.KEY_COL10_SENSORREAD3_Y), s(c, TableSensors.KEY_COL11_SENSORREAD3_Z),
					i(c, TableSensors.KEY_COL12_ACTIVEREADINGINDEX), i(c, TableSensors.KEY_COL13_ACTIVE),
					i(c, TableSensors.KEY_COL14_TRANSMITTED_TO_CLOUD), s(c, TableSensors.KEY_COL15_CREATIONDATE),
					s(c, TableSensors.KEY_COL16_UPDATEDATE));
		case Constants.TABLE_LICENSING:
			return new TableLicense(i(c, ID), s(c, TableLicense.KEY_COL2_DEVICEMAC), s(c, TableLicense.KEY_COL3_DEVICELICENSE),
					i(c, TableLicense.KEY_COL4_ACTIVE), s(c, TableLicense.KEY_COL5_CREATIONDATE),
					s(c, TableLicense.KEY_COL6_UPDATEDATE), i(c, TableLicense.KEY_COL7_TRANSMITTED_TO_CLOUD));
		case Constants.TABLE_NOTIFICATIONS_RESEND:
			// The alarm logging id is read with l() as a long, unlike the int ids read elsewhere.
			return new TableNotificationsResend(i(c, ID), i(c, TableNotificationsResend.KEY_COL2_LOGGING_ID),
					l(c, TableNotificationsResend.KEY_COL3_ALARM_LOGGING_ID), s(c, TableNotificationsResend.KEY_COL4_ALARM_INFORMATION),
					s(c, TableNotificationsResend.KEY_COL5_ALARM_TYPE), s(c, TableNotificationsResend.KEY_COL6_MESSAGE),
					s(c, TableNotificationsResend.KEY_COL7_RECIPIENT), s(c, TableNotificationsResend.KEY_COL8_STATUS),
					i(c, TableNotificationsResend.KEY_COL9_ACTIVE), s(c, TableNotificationsResend.KEY_COL10_CREATIONDATE),
					s(c, TableNotificationsResend.KEY_COL11_UPDATEDATE), i(c, TableNotificationsResend.KEY_COL12_IS_TESTER),
					i(c, TableNotificationsResend.KEY_COL13_IS_INFORMATIONAL_MESSAGE));
		case Constants.TABLE_SYSTEM_HEALTH:
			// The threshold time is read as a long, so values beyond int range come back intact.
			return new TableSystemHealth(i(c, ID), s(c, TableSystemHealth.KEY_COL2_SERVICENAME),
					l(c, TableSystemHealth.KEY_COL3_THRESHOLDTIME), i(c, TableSystemHealth.KEY_COL4_ACTIVE),
					s(c, TableSystemHealth.KEY_COL5_CREATIONDATE), s(c, TableSystemHealth.KEY_COL6_UPDATEDATE));
		case Constants.TABLE_DAY_CARE_SCHEDULE:
			return new TableDayCareSchedule(i(c, ID), s(c, TableDayCareSchedule.KEY_COL2_MONDAY_HOUR),
					s(c, TableDayCareSchedule.KEY_COL3_TUESDAY_HOUR), s(c, TableDayCareSchedule.KEY_COL4_WEDNESDAY_HOUR),
					s(c, TableDayCareSchedule.KEY_COL5_THRUSDAY_HOUR), s(c, TableDayCareSchedule.KEY_COL6_FRIDAY_HOUR),
					s(c, TableDayCareSchedule.KEY_COL7_SATURDAY_HOUR), s(c, TableDayCareSchedule.KEY_COL8_SUNDAY_HOUR),
					i(c, TableDayCareSchedule.KEY_COL9_ACTIVE), i(c, TableDayCareSchedule.KEY_COL10_TRANSMITTED_TO_CLOUD),
					s(c, TableDayCareSchedule.KEY_COL11_CREATIONDATE), s(c, TableDayCareSchedule.KEY_COL12_UPDATEDATE),
					s(c, TableDayCareSchedule.KEY_COL13_DEVICEID));
		default:
			// Reached only for a name missing from the cases above; query catches it and returns
			// an empty list.
			throw new IllegalArgumentException(table);
		}
	}

	/**
	 * NULL text comes back as "", so a row object cannot tell a NULL column from an empty string.
	 */
	private static String s(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException for a column absent from the
		// result, such as one added to TABLES after the table was created; query catches it.
		String value = c.getString(c.getColumnIndexOrThrow(column));
		return value != null ? value : "";
	}

	private static int i(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static long l(Cursor c, String column) {
		return c.getLong(c.getColumnIndexOrThrow(column));
	}

	private static byte[] b(Cursor c, String column) {
		// No empty fallback is applied here, unlike s().
		return c.getBlob(c.getColumnIndexOrThrow(column));
	}

	/* Row → column values, every column but id. */

	/** Puts the values, given in the table's column order, under its column names. */
	private static ContentValues values(String table, Object... row) {
		// Finds the table's entry; the k-th value maps to entry k + 1 because entry 0 is the table
		// name.
		String[] columns = null;
		for (String[] t : TABLES)
			if (t[0].equals(table))
				columns = t;
		ContentValues v = new ContentValues();
		for (int k = 0; k < row.length; k++) {
			// Example: entry "x INTEGER" gives column "x". Fewer values than columns leave the
			// later columns out of the ContentValues, so an update keeps their stored values; more
			// values index past the entry's end.
			String column = columns[k + 1].substring(0, columns[k + 1].indexOf(' '));
			// The runtime type picks the put overload; a null fails every instanceof and takes the
			// String branch, storing SQL NULL. Any other type, such as Boolean or Double, fails
			// the String cast, and since values() runs before insert's or update's try, that
			// exception reaches the caller.
			if (row[k] instanceof byte[])
				v.put(column, (byte[]) row[k]);
			else if (row[k] instanceof Long)
				v.put(column, (Long) row[k]);
			else if (row[k] instanceof Integer)
				v.put(column, (Integer) row[k]);
			else
				v.put(column, (String) row[k]);
		}
		return v;
	}

	/**
	 * Getter order must match this table's TABLES columns exactly, since values() pairs them by
	 * position; a getter moved or added without the matching TABLES change writes into the wrong
	 * column.
	 */
	private static ContentValues values(TableScanLogging r) {
		return values(Constants.TABLE_SCAN_LOGGING, r.get_mac_address(), r.get_flag(), r.get_humidity(),
				r.get_temperature(), r.get_scan_full_package(), r.get_active(), r.get_transmitted_to_cloud(),
				r.get_protocol_status(), r.get_creation_date(), r.get_update_date(), r.get_signal_strength(),
				r.get_battery());
	}

	private static ContentValues values(TableAlarmLogging r) {
		// Sixteen values for the sixteen alarm columns, in TABLES order.
		return values(Constants.TABLE_ALARM_LOGGING, r.get_logging_id(), r.get_alarmmessage(),
				r.get_protocolstep(), r.get_dismissedbyuser(), r.get_alarmtype(), r.get_gps_location(),
				r.get_active(), r.get_transmitted_to_cloud(), r.get_creation_date(), r.get_update_date(),
				r.get_alarminformation(), r.get_is_notification_retry_active(), r.get_sms_send_status(),
				r.get_sms_send_date(), r.get_email_send_status(), r.get_email_send_date());
	}

	private static ContentValues values(TableConfiguredDevices r) {
		// Eleven values for the eleven device columns, in TABLES order.
		return values(Constants.TABLE_CONFIGURED_DEVICES, r.get_mac_address(), r.get_name(), r.get_name_alias(),
				r.get_active(), r.get_creation_date(), r.get_update_date(),
				r.get_temperature_display_preference(), r.get_battery_display_preference(),
				r.get_enable_ble_protocol(), r.get_isPrimary(), r.get_enable_in_out_notifications());
	}

	private static ContentValues values(TableDevicePictures r) {
		// The picture bytes go through the byte[] branch and land in the BLOB column.
		return values(Constants.TABLE_DEVICE_PICTURES, r.get_deviceId(), r.get_picture(), r.get_active(),
				r.get_transmitted_to_cloud(), r.get_creation_date(), r.get_update_date());
	}

	private static ContentValues values(TableProfile r) {
		// Twenty-five values for the twenty-five profile columns, in TABLES order.
		return values(Constants.TABLE_PROFILES, r.get_firstname(), r.get_middlename(), r.get_first_lastname(),
				r.get_second_lastname(), r.get_phonenumber_main(), r.get_phonenumber_alternative(),
				r.get_email_main(), r.get_email_alternative(), r.get_active(), r.get_sms_is_active(),
				r.get_email_is_active(), r.get_gardien_app_user_id(), r.get_creation_date(), r.get_update_date(),
				r.get_transmitted_to_cloud(), r.get_profile_type(), r.get_vehicle1_color(),
				r.get_vehicle1_brand(), r.get_vehicle1_licenseplate(), r.get_vehicle2_color(),
				r.get_vehicle2_brand(), r.get_vehicle2_licenseplate(), r.get_vehicle1_tweet(),
				r.get_vehicle2_tweet(), r.get_carseat1_model());
	}

	private static ContentValues values(TableProfilePictures r) {
		// The picture bytes go through the byte[] branch and land in the BLOB column.
		return values(Constants.TABLE_PROFILE_PICTURES, r.get_profileId(), r.get_picture(), r.get_active(),
				r.get_transmitted_to_cloud(), r.get_creation_date(), r.get_update_date());
	}

	private static ContentValues values(TableSettings r) {
		// Sixteen values for the sixteen settings columns, in TABLES order.
		return values(Constants.TABLE_SETTINGS, r.get_devicename(), r.get_devicemodelnumber(),
				r.get_deviceosversion(), r.get_devicephonenumber(), r.get_deviceimei(),
				r.get_deviceserialnumber(), r.get_networkoperator(), r.get_ip_address(), r.get_active(),
				r.get_creation_date(), r.get_update_date(), r.get_tac_text(), r.get_tac_user_acceptance(),
				r.get_tac_user_acceptance_date(), r.get_app_language(), r.get_transmitted_to_cloud());
	}

	private static ContentValues values(TableSensors r) {
		// Fifteen values for the fifteen sensor columns, in TABLES order.
		return values(Constants.TABLE_SENSORS, r.get_sensorType(), r.get_sensorRead1_X(), r.get_sensorRead1_Y(),
				r.get_sensorRead1_Z(), r.get_sensorRead2_X(), r.get_sensorRead2_Y(), r.get_sensorRead2_Z(),
				r.get_sensorRead3_X(), r.get_sensorRead3_Y(), r.get_sensorRead3_Z(), r.get_activeReadingIndex(),
				r.get_active(), r.get_transmitted_to_cloud(), r.get_creation_date(), r.get_update_date());
	}

	private static ContentValues values(TableLicense r) {
		// Six values for the six licence columns, in TABLES order.
		return values(Constants.TABLE_LICENSING, r.get_deviceMac(), r.get_deviceLicense(), r.get_active(),
				r.get_creation_date(), r.get_update_date(), r.get_transmitted_to_cloud());
	}

	private static ContentValues values(TableNotificationsResend r) {
		// Twelve values for the twelve resend columns, in TABLES order.
		return values(Constants.TABLE_NOTIFICATIONS_RESEND, r.get_scanLog_id(), r.get_alarm_logging_id(),
				r.get_alarmInformation(), r.get_alarmtype(), r.get_message(), r.get_recipient(), r.get_status(),
				r.get_active(), r.get_creation_date(), r.get_update_date(), r.get_isTester(),
				r.get_isMessageInformational());
	}

	private static ContentValues values(TableSystemHealth r) {
		// Five values for the five system health columns, in TABLES order.
		return values(Constants.TABLE_SYSTEM_HEALTH, r.get_servicename(), r.get_thresholdtime(), r.get_active(),
				r.get_creation_date(), r.get_update_date());
	}

	private static ContentValues values(TableDayCareSchedule r) {
		// Twelve values for the twelve schedule columns, in TABLES order; the device id goes into
		// a TEXT column.
		return values(Constants.TABLE_DAY_CARE_SCHEDULE, r.get_mondayMilitarHour(), r.get_tuesdayMilitarHour(),
				r.get_wednesdayMilitarHour(), r.get_thursdayMilitarHour(), r.get_fridayMilitarHour(),
				r.get_saturdayMilitarHour(), r.get_sundayMilitarHour(), r.get_active(),
				r.get_transmitted_to_cloud(), r.get_creation_date(), r.get_update_date(), r.get_deviceId());
	}
}
