/*
 * Exercises the database handler directly on an empty Robolectric database. It covers
 * newest-reading and step lookups by MAC, behaviour with empty tables, profile counts by type,
 * cleanup of old logs, and the alarm cloud flag. Helpers add rows with a chosen status and chosen
 * dates. daysAgo writes dates in the database's own format, so cleanup and date-based lookups see
 * real ages; a negative count gives a future date.
 */
package com.sollavel.gardiensm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sollavel.gardiensm.constants.Constants;

@RunWith(RobolectricTestRunner.class)
public class GardienDBHandlerTest {

	private static final String MAC = "AA:BB:CC:DD:EE:01";
	/**
	 * Milliseconds in one day, computed in long so that multiplying by a day count cannot overflow
	 * int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final GardienDBHandler db = new GardienDBHandler(RuntimeEnvironment.getApplication());

	/**
	 * For example, daysAgo(-1) is this time tomorrow and daysAgo(0) is now.
	 */
	private static String daysAgo(int days) {
		return new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US).format(new Date(System.currentTimeMillis() - days * DAY));
	}

	/**
	 * addScanLog both returns the new id and sets it on the row, which is asserted here so tests
	 * can rely on get_id afterwards.
	 */
	private TableScanLogging addScan(String mac, String status, String created, String updated) {
		TableScanLogging row = new TableScanLogging(mac, "01", "0", "0", "0", 0, 1, status, created, updated, "0", "0");
		long id = db.addScanLog(row);
		assertEquals(id, row.get_id());
		assertTrue(id > 0);
		return row;
	}

	/**
	 * Alarm rows are always dismissed "Y" and of type SMS; only the scan link, step, dates and
	 * cloud flag vary.
	 */
	private long addAlarm(int scanLogId, String step, String created, int transmitted) {
		return db.addAlarmLog(new TableAlarmLogging(scanLogId, "msg", step, "Y", "SMS", "0", 1, transmitted,
				created, created, "", 0, "", "", "", ""));
	}

	/**
	 * Profiles differ only in their type, the user or contact constant.
	 */
	private long addProfile(int type) {
		return db.addProfile(new TableProfile("N", "", "L", "", "1", "", "a@b.c", "", 1, 1, 1, "", "", "", 0, type,
				"", "", "", "", "", "", "", "", ""));
	}

	@Test
	public void topByMacIsNewestRealReadingOrStatusMatch() {
		String now = daysAgo(0);
		// Created tomorrow and added first, so it has the lower id.
		TableScanLogging held = addScan(MAC, "Baby In", daysAgo(-1), now);        // future creation date
		TableScanLogging reading = addScan(MAC, "Baby In", now, now);
		// A protocol-step row has an empty update date.
		TableScanLogging step = addScan(MAC, "BLE Off (S1UN)", now, "");          // protocol-step row
		addScan("AA:BB:CC:DD:EE:02", "Baby In", now, now);
		assertTrue(held.get_id() < reading.get_id());

		// Ordered by update date with the "" argument, the lookup returns the current reading. It
		// passes over the future-dated row, the later step row with no update date, and the other
		// MAC's row.
		assertEquals(reading.get_id(), db.getTopScanRecordByMac(MAC, "updatedate", "", null, null, null).get_id());
		// The long overload with three Boolean filters set selects the same row.
		assertEquals(reading.get_id(), db.getTopScanRecordByMac(MAC, "updatedate", "", Boolean.FALSE, null, null,
				Boolean.FALSE, null, null, Boolean.TRUE, null, null, null).get_id());

		// The fifth argument must equal the whole status, so "BLE Off" finds nothing while "BLE
		// Off (S1UN)" finds the step. The sixth argument is a prefix, so "BLE Off" matches but
		// "Off" does not.
		assertNull(db.getTopScanRecordByMac(MAC, null, null, "protocolstatus", "BLE Off", null));
		assertEquals(step.get_id(), db.getTopScanRecordByMac(MAC, null, null, "protocolstatus", "BLE Off (S1UN)", null).get_id());
		assertEquals(step.get_id(), db.getTopScanRecordByMac(MAC, null, null, "protocolstatus", null, "BLE Off").get_id());
		assertNull(db.getTopScanRecordByMac(MAC, null, null, "protocolstatus", null, "Off"));
		// Looks the step up by exact status across all MACs.
		assertEquals(step.get_id(), db.getTopScanRecordByProtocolStatus("BLE Off (S1UN)").get_id());
	}

	@Test
	public void emptyDatabaseGivesEmptyProfileAndEmptyLists() {
		// On an empty database the user and contact lookups return an empty profile with id 0
		// rather than null. getTopSetting returns null, and every list getter returns an empty
		// list.
		assertEquals(0, db.getUserProfileRecord().get_id());
		assertEquals(0, db.getContactProfileRecord(0).get_id());
		assertEquals(0, db.getProfileCount());
		assertNull(db.getTopSetting());
		assertTrue(db.getAllDevices(true).isEmpty());
		assertTrue(db.getAllScanLoggingRecords().isEmpty());
		assertTrue(db.getAllNoUploadedScanLoggingRecords().isEmpty());
		assertTrue(db.getAllAlarmLoggingByScanLogId(1).isEmpty());
		assertTrue(db.getAllAlarmLoggingByProtocolStep(1, "Baby").isEmpty());
		assertTrue(db.getAllNoUploadedAlarmLogging().isEmpty());
		assertTrue(db.getAllProfileRecords(null, null).isEmpty());
		assertTrue(db.getAllNotificationResendRecords().isEmpty());
		assertTrue(db.getAllSystemHealth(false).isEmpty());
		assertTrue(db.getAllDayCareSchedule().isEmpty());
	}

	@Test
	public void userAndContactsAreCountedApart() {
		long user = addProfile(Constants.GARDIEN_PROFILE_USER);
		long contact = addProfile(Constants.GARDIEN_PROFILE_CONTACT);
		addProfile(Constants.GARDIEN_PROFILE_CONTACT);

		// getProfileCount counts only the user profile, 1, while getContactCount counts the 2
		// contacts. Filtering on profile_type "2" also returns those two, so contacts are stored
		// with type 2.
		assertEquals(1, db.getProfileCount());
		assertEquals(2, db.getContactCount());
		assertEquals(user, db.getUserProfileRecord().get_id());
		// getContactProfileRecord is looked up by the profile's id.
		assertEquals(contact, db.getContactProfileRecord((int) contact).get_id());
		assertEquals(2, db.getAllProfileRecords("profile_type", "2").size());
		assertEquals(3, db.getAllProfileRecords(null, null).size());
	}

	@Test
	public void deleteFullRecordDropsOnlyOldLogsButKeepsNewestReadingAndSetup() {
		// One day past the cleanup window, so every row dated with this counts as old.
		String old = daysAgo(Constants.GARDIEN_CLEAN_UP_DAYS + 1);
		TableScanLogging olderReading = addScan(MAC, "Baby In", old, old);
		long olderAlarm = addAlarm(olderReading.get_id(), "Baby Left Alarm (S1UN)", old, 1);
		// An old step row, which has no update date, is removed by cleanup.
		TableScanLogging oldStep = addScan(MAC, "Baby Left Alarm (S1UN)", old, "");
		// Also old, but as the newest reading for the MAC it survives together with its alarm. The
		// earlier reading and its alarm are removed.
		TableScanLogging newestReading = addScan(MAC, "Baby In", old, old);
		long newestAlarm = addAlarm(newestReading.get_id(), "Baby Left Alarm (S1UN)", old, 1);
		// A status row dated one day ago is inside the window and stays.
		TableScanLogging recent = addScan("00:00:00:00:00:00", "Bluetooth is On", daysAgo(1), "");
		// The device, user profile and licence rows are dated old too, yet cleanup leaves all
		// three.
		db.addDevice(new TableConfiguredDevices(MAC, "CSTSM", "Car", 1, old, old, "C", "P", 1, 1, 1));
		addProfile(Constants.GARDIEN_PROFILE_USER);
		db.addLicense(new TableLicense(MAC, "KEY", 1, old, old, 0));

		db.deleteFullRecord(RuntimeEnvironment.getApplication());

		assertNull(db.getScanLogById(olderReading.get_id()));
		assertNull(db.getAlarmRecordById((int) olderAlarm));
		assertNull(db.getScanLogById(oldStep.get_id()));
		assertNotNull(db.getScanLogById(newestReading.get_id()));
		assertNotNull(db.getAlarmRecordById((int) newestAlarm));
		assertNotNull(db.getScanLogById(recent.get_id()));
		assertEquals(1, db.getDevicesCount());
		assertEquals(1, db.getProfileCount());
		assertEquals(1, db.getLicenseCount());
	}

	@Test
	public void alarmCloudFlagAndLicenceRowsRoundTrip() {
		// Both alarms point at scan id 7, and no such scan row exists; they are still stored and
		// read back.
		long sent = addAlarm(7, "Baby Left Alarm (S1UN)", daysAgo(0), 1);
		long pending = addAlarm(7, "Baby Left Alarm (S2UN)", daysAgo(0), 0);
		TableAlarmLogging row = db.getAlarmRecordById((int) sent);
		assertEquals(1, row.get_transmitted_to_cloud());
		assertEquals("Y", row.get_dismissedbyuser());
		// Only the row added with flag 0 counts as not uploaded.
		assertEquals(1, db.getAllNoUploadedAlarmLogging().size());
		assertEquals(pending, db.getAllNoUploadedAlarmLogging().get(0).get_id());

		// Licences with empty dates and different active flags are both counted.
		db.addLicense(new TableLicense("M1", "K1", 1, "", "", 0));
		db.addLicense(new TableLicense("M2", "K2", 0, "", "", 0));
		assertEquals(2, db.getLicenseCount());
	}
}
