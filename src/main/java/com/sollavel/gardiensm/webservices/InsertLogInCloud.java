/*
 * Holds one log record as 33 text values, each behind a getter and setter pair, and toString
 * prints every value in declaration order. Each setter cleans its input before storing it. Most
 * cut the text to a per-field limit from the static length table, then turn every single quote
 * into a backtick and every newline into a space. The app-id setter also strips colons before
 * cutting, while the reported date-time, user-app-id and auth-id setters only swap characters and
 * keep any length. Every field starts as an empty string, and passing null to any setter throws
 * NullPointerException from its first String call.
 */
package com.sollavel.gardiensm.webservices;

/**
 * No constructor is declared, so an instance starts with all values empty and is filled through
 * the setters in any order; nothing here checks that every value was set before the record is
 * used.
 */
public class InsertLogInCloud {
	// Maximum column lengths; the setters truncate values to these limits

	private static int GardienAppId_DEFINED_DB_LENGHT = 12;
	private static int GardienReportedTimeZone_DEFINED_DB_LENGHT = 50;
	private static int GardienMAC_DEFINED_DB_LENGHT = 20;
	private static int GardienName_DEFINED_DB_LENGHT = 15;
	private static int GardienAliasName_DEFINED_DB_LENGHT = 30;
	private static int GardienFlag_DEFINED_DB_LENGHT = 6;
	private static int GardienHumidity_DEFINED_DB_LENGHT = 6;
	private static int GardienTemperature_DEFINED_DB_LENGHT = 6;
	private static int GardienBattery_DEFINED_DB_LENGHT = 6;
	private static int GardienSignalStrength_DEFINED_DB_LENGHT = 10;
	private static int GardienGPSLocation_DEFINED_DB_LENGHT = 300;
	private static int GardienScanFullPackage_DEFINED_DB_LENGHT = 300;
	private static int GardienReportStatus_DEFINED_DB_LENGHT = 6;
	private static int GardienAlarmMessage_DEFINED_DB_LENGHT = 300;
	private static int GardienAlarmStep_DEFINED_DB_LENGHT = 300;
	private static int GardienAlarmDismissedByUser_DEFINED_DB_LENGHT = 1;
	private static int GardienAlarmType_DEFINED_DB_LENGHT = 50;
	private static int GardienAlarmGPSLocation_DEFINED_DB_LENGHT = 300;
	private static int DeviceName_DEFINED_DB_LENGHT = 50;
	private static int DeviceModelNumber_DEFINED_DB_LENGHT = 50;
	private static int DeviceOSVersion_DEFINED_DB_LENGHT = 50;
	private static int DevicePhoneNumber_DEFINED_DB_LENGHT = 50;
	private static int DeviceIMEI_DEFINED_DB_LENGHT = 20;
	private static int DeviceSerialNumber_DEFINED_DB_LENGHT = 50;
	private static int DeviceNetworkOperator_DEFINED_DB_LENGHT = 50;
	private static int DeviceIPAddress_DEFINED_DB_LENGHT = 15;
	private static int ExtraAlarmInfo_DEFINED_DB_LENGHT = 200;
	private static int UUID_DEFINED_DB_LENGHT = 50;
	private static int AppVersion_DEFINED_DB_LENGHT = 50;
	private static int IsATestRecord_DEFINED_DB_LENGHT = 1;

	/**
	 * Because every field starts as "", a getter for a value that was never set returns an empty
	 * string rather than null, and toString prints it as an empty value after the equals sign.
	 */
	private String param1_GardienAppId = "";
	private String param2_GardienReportedDateTime = "";
	private String param3_GardienReportedTimeZone = "";
	private String param4_GardienMAC = "";
	private String param5_GardienName = "";
	private String param6_GardienAliasName = "";
	private String param7_GardienFlag = "";
	private String param8_GardienHumidity = "";
	private String param9_GardienTemperature = "";
	private String param10_GardienBattery = "";
	private String param11_GardienSignalStrength = "";
	private String param12_GardienGPSLocation = "";
	private String param13_GardienScanFullPackage = "";
	private String param14_GardienReportStatus = "";
	private String param15_GardienAlarmMessage = "";
	private String param16_GardienAlarmStep = "";
	private String param17_GardienAlarmDismissedByUser = "";
	private String param18_GardienAlarmType = "";
	private String param19_GardienAlarmGPSLocation = "";
	private String param20_DeviceName = "";
	private String param21_DeviceModelNumber = "";
	private String param22_DeviceOSVersion = "";
	private String param23_DevicePhoneNumber = "";
	private String param24_DeviceIMEI = "";
	private String param25_DeviceSerialNumber = "";
	private String param26_DeviceNetworkOperator = "";
	private String param27_DeviceIPAddress = "";
	/**
	 * These two fields have no entry in the length table; their setters never truncate, so they
	 * can hold text of any length.
	 */
	private String param28_GardienUserAppId = "";
	private String param29_GardienAuthId = "";
	private String param30_ExtraAlarmInfo = "";
	private String param31_UUID = "";
	private String param32_AppVersion = "";
	private String param33_IsATestRecord = "";

	public String getParam1_GardienAppId() {
		return param1_GardienAppId;
	}

	/**
	 * Input must be non-null; calling replace on null throws NullPointerException before anything
	 * is stored, leaving the previous value in place.
	 */
	public void setParam1_GardienAppId(String param1_GardienAppId) {
		// Colons are removed before the length check, so they do not count toward the 12-character
		// limit; for example "AA:BB:CC:DD:EE:FF" has 17 characters, dropping its five colons
		// leaves "AABBCCDDEEFF" with exactly 12, which is stored without cutting.
		String filteredParam = param1_GardienAppId.replace(":", "");
		if (filteredParam.length() > GardienAppId_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAppId_DEFINED_DB_LENGHT);
		}
		// The swaps run after truncation, but each one replaces a single character with a single
		// character, so the stored length still never exceeds the limit; replace changes every
		// occurrence, not just the first.
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param1_GardienAppId = filteredParam;
	}

	public String getParam2_GardienReportedDateTime() {
		return param2_GardienReportedDateTime;
	}

	/**
	 * Unlike most setters, this one does not truncate, so the stored date-time keeps whatever
	 * length the caller passes; only quotes and newlines are changed.
	 */
	public void setParam2_GardienReportedDateTime(
			String param2_GardienReportedDateTime) {
		this.param2_GardienReportedDateTime = param2_GardienReportedDateTime
				.replace("'", "`").replace("\n", " ");
	}

	public String getParam3_GardienReportedTimeZone() {
		return param3_GardienReportedTimeZone;
	}

	public void setParam3_GardienReportedTimeZone(
			String param3_GardienReportedTimeZone) {
		String filteredParam = param3_GardienReportedTimeZone;
		// With the limit of 50, a 60-character time zone string keeps its first 50 characters, and
		// any quote or newline inside those 50 is then swapped.
		if (filteredParam.length() > GardienReportedTimeZone_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienReportedTimeZone_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param3_GardienReportedTimeZone = filteredParam;
	}

	public String getParam4_GardienMAC() {
		return param4_GardienMAC;
	}

	public void setParam4_GardienMAC(String param4_GardienMAC) {
		String filteredParam = param4_GardienMAC;
		// Colons are kept here, unlike in the app-id setter, so they count toward the 20-character
		// limit; a 17-character colon-separated value such as "AA:BB:CC:DD:EE:FF" fits and is
		// stored unchanged.
		if (filteredParam.length() > GardienMAC_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam
					.substring(0, GardienMAC_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param4_GardienMAC = filteredParam;
	}

	public String getParam5_GardienName() {
		return param5_GardienName;
	}

	public void setParam5_GardienName(String param5_GardienName) {
		String filteredParam = param5_GardienName;
		// The name limit is 15, so "Front Door Sensor" (17 characters) is stored as "Front Door
		// Sens".
		if (filteredParam.length() > GardienName_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienName_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param5_GardienName = filteredParam;
	}

	public String getParam6_GardienAliasName() {
		return param6_GardienAliasName;
	}

	public void setParam6_GardienAliasName(String param6_GardienAliasName) {
		String filteredParam = param6_GardienAliasName;
		// Alias names get twice the room of the name field, 30 characters, before cutting applies.
		if (filteredParam.length() > GardienAliasName_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAliasName_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param6_GardienAliasName = filteredParam;
	}

	public String getParam7_GardienFlag() {
		return param7_GardienFlag;
	}

	public void setParam7_GardienFlag(String param7_GardienFlag) {
		String filteredParam = param7_GardienFlag;
		// The flag limit is 6; a value such as "ACTIVE1" (7 characters) would be stored as
		// "ACTIVE".
		if (filteredParam.length() > GardienFlag_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienFlag_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param7_GardienFlag = filteredParam;
	}

	public String getParam8_GardienHumidity() {
		return param8_GardienHumidity;
	}

	public void setParam8_GardienHumidity(String param8_GardienHumidity) {
		String filteredParam = param8_GardienHumidity;
		// Cutting is by characters, not by numeric precision, so "45.6789" (7 characters) becomes
		// "45.678" rather than a rounded value.
		if (filteredParam.length() > GardienHumidity_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienHumidity_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param8_GardienHumidity = filteredParam;
	}

	public String getParam9_GardienTemperature() {
		return param9_GardienTemperature;
	}

	public void setParam9_GardienTemperature(String param9_GardienTemperature) {
		String filteredParam = param9_GardienTemperature;
		// Same 6-character cut as humidity; "-12.345" becomes "-12.34", which drops a digit
		// without rounding.
		if (filteredParam.length() > GardienTemperature_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienTemperature_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param9_GardienTemperature = filteredParam;
	}

	public String getParam10_GardienBattery() {
		// Reading this value trims the stored field to 6 characters and keeps the trimmed value.
		if (param10_GardienBattery.length() > GardienBattery_DEFINED_DB_LENGHT) {
			param10_GardienBattery = param10_GardienBattery.substring(0, GardienBattery_DEFINED_DB_LENGHT);
		}

		return param10_GardienBattery;
	}

	/**
	 * This setter already cuts to 6 characters, so a value set here is never longer than the limit
	 * when the getter above checks it again.
	 */
	public void setParam10_GardienBattery(String param10_GardienBattery) {
		String filteredParam = param10_GardienBattery;
		// With the limit of 6, "100.00" fits exactly and "99.999%" (7 characters) is stored as
		// "99.999".
		if (filteredParam.length() > GardienBattery_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienBattery_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param10_GardienBattery = filteredParam;
	}

	public String getParam11_GardienSignalStrength() {
		return param11_GardienSignalStrength;
	}

	public void setParam11_GardienSignalStrength(
			String param11_GardienSignalStrength) {
		String filteredParam = param11_GardienSignalStrength;
		// The signal limit is 10; "-105 dBm" has 8 characters and is stored as is, while a longer
		// reading is cut at its tenth character.
		if (filteredParam.length() > GardienSignalStrength_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienSignalStrength_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param11_GardienSignalStrength = filteredParam;
	}

	public String getParam12_GardienGPSLocation() {
		return param12_GardienGPSLocation;
	}

	public void setParam12_GardienGPSLocation(String param12_GardienGPSLocation) {
		String filteredParam = param12_GardienGPSLocation;
		// Location text may be up to 300 characters; cutting can split a coordinate pair in the
		// middle if the input is longer.
		if (filteredParam.length() > GardienGPSLocation_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienGPSLocation_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param12_GardienGPSLocation = filteredParam;
	}

	public String getParam13_GardienScanFullPackage() {
		return param13_GardienScanFullPackage;
	}

	public void setParam13_GardienScanFullPackage(
			String param13_GardienScanFullPackage) {
		String filteredParam = param13_GardienScanFullPackage;
		// Scan data shares the 300-character limit; anything past the 300th character is dropped,
		// and newlines inside the kept part become spaces so the stored value is on one line.
		if (filteredParam.length() > GardienScanFullPackage_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienScanFullPackage_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param13_GardienScanFullPackage = filteredParam;
	}

	public String getParam14_GardienReportStatus() {
		return param14_GardienReportStatus;
	}

	public void setParam14_GardienReportStatus(
			String param14_GardienReportStatus) {
		String filteredParam = param14_GardienReportStatus;
		// The report status limit is 6, the same width as the flag and sensor reading fields.
		if (filteredParam.length() > GardienReportStatus_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienReportStatus_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param14_GardienReportStatus = filteredParam;
	}

	public String getParam15_GardienAlarmMessage() {
		return param15_GardienAlarmMessage;
	}

	/**
	 * Messages are cut to 300 characters first, then quotes become backticks, so a quote that fell
	 * past position 300 is simply dropped with the rest.
	 */
	public void setParam15_GardienAlarmMessage(
			String param15_GardienAlarmMessage) {
		String filteredParam = param15_GardienAlarmMessage;
		if (filteredParam.length() > GardienAlarmMessage_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAlarmMessage_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param15_GardienAlarmMessage = filteredParam;
	}

	public String getParam16_GardienAlarmStep() {
		return param16_GardienAlarmStep;
	}

	public void setParam16_GardienAlarmStep(String param16_GardienAlarmStep) {
		String filteredParam = param16_GardienAlarmStep;
		// Step text shares the 300-character limit with the alarm message and both location
		// fields.
		if (filteredParam.length() > GardienAlarmStep_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAlarmStep_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param16_GardienAlarmStep = filteredParam;
	}

	public String getParam17_GardienAlarmDismissedByUser() {
		return param17_GardienAlarmDismissedByUser;
	}

	public void setParam17_GardienAlarmDismissedByUser(
			String param17_GardienAlarmDismissedByUser) {
		String filteredParam = param17_GardienAlarmDismissedByUser;
		// The limit here is 1, so only the first character survives: "1" stays "1", while "true"
		// becomes "t" and "false" becomes "f".
		if (filteredParam.length() > GardienAlarmDismissedByUser_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAlarmDismissedByUser_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param17_GardienAlarmDismissedByUser = filteredParam;
	}

	public String getParam18_GardienAlarmType() {
		return param18_GardienAlarmType;
	}

	public void setParam18_GardienAlarmType(String param18_GardienAlarmType) {
		String filteredParam = param18_GardienAlarmType;
		// The alarm type limit is 50, matching the device text fields below.
		if (filteredParam.length() > GardienAlarmType_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAlarmType_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param18_GardienAlarmType = filteredParam;
	}

	public String getParam19_GardienAlarmGPSLocation() {
		return param19_GardienAlarmGPSLocation;
	}

	public void setParam19_GardienAlarmGPSLocation(
			String param19_GardienAlarmGPSLocation) {
		String filteredParam = param19_GardienAlarmGPSLocation;
		// This location field is handled exactly like the earlier GPS location, with its own
		// 300-character constant, so the two limits can be changed independently.
		if (filteredParam.length() > GardienAlarmGPSLocation_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					GardienAlarmGPSLocation_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param19_GardienAlarmGPSLocation = filteredParam;
	}

	public String getParam20_DeviceName() {
		return param20_DeviceName;
	}

	public void setParam20_DeviceName(String param20_DeviceName) {
		String filteredParam = param20_DeviceName;
		// Device name, model, OS version, phone number, serial number and network operator all
		// share a 50-character limit, each through its own constant.
		if (filteredParam.length() > DeviceName_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceName_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param20_DeviceName = filteredParam;
	}

	public String getParam21_DeviceModelNumber() {
		return param21_DeviceModelNumber;
	}

	public void setParam21_DeviceModelNumber(String param21_DeviceModelNumber) {
		String filteredParam = param21_DeviceModelNumber;
		if (filteredParam.length() > DeviceModelNumber_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceModelNumber_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param21_DeviceModelNumber = filteredParam;
	}

	public String getParam22_DeviceOSVersion() {
		return param22_DeviceOSVersion;
	}

	public void setParam22_DeviceOSVersion(String param22_DeviceOSVersion) {
		String filteredParam = param22_DeviceOSVersion;
		// An OS version string longer than 50 characters keeps only its first 50; "Android 14"
		// with 10 characters is stored unchanged.
		if (filteredParam.length() > DeviceOSVersion_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceOSVersion_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param22_DeviceOSVersion = filteredParam;
	}

	public String getParam23_DevicePhoneNumber() {
		return param23_DevicePhoneNumber;
	}

	public void setParam23_DevicePhoneNumber(String param23_DevicePhoneNumber) {
		String filteredParam = param23_DevicePhoneNumber;
		// Phone numbers are treated as plain text; spaces, dashes and plus signs count toward the
		// 50 characters.
		if (filteredParam.length() > DevicePhoneNumber_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DevicePhoneNumber_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param23_DevicePhoneNumber = filteredParam;
	}

	public String getParam24_DeviceIMEI() {
		return param24_DeviceIMEI;
	}

	public void setParam24_DeviceIMEI(String param24_DeviceIMEI) {
		String filteredParam = param24_DeviceIMEI;
		// The IMEI limit is 20, so a 15-digit value fits with room to spare and only longer input
		// is cut.
		if (filteredParam.length() > DeviceIMEI_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceIMEI_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param24_DeviceIMEI = filteredParam;
	}

	public String getParam25_DeviceSerialNumber() {
		return param25_DeviceSerialNumber;
	}

	public void setParam25_DeviceSerialNumber(String param25_DeviceSerialNumber) {
		String filteredParam = param25_DeviceSerialNumber;
		// Serial numbers use the common 50-character device limit; a single quote inside one is
		// stored as a backtick.
		if (filteredParam.length() > DeviceSerialNumber_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceSerialNumber_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param25_DeviceSerialNumber = filteredParam;
	}

	public String getParam26_DeviceNetworkOperator() {
		return param26_DeviceNetworkOperator;
	}

	public void setParam26_DeviceNetworkOperator(
			String param26_DeviceNetworkOperator) {
		String filteredParam = param26_DeviceNetworkOperator;
		// Operator names longer than 50 characters are cut at the fiftieth character.
		if (filteredParam.length() > DeviceNetworkOperator_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceNetworkOperator_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param26_DeviceNetworkOperator = filteredParam;
	}

	public String getParam27_DeviceIPAddress() {
		return param27_DeviceIPAddress;
	}

	public void setParam27_DeviceIPAddress(String param27_DeviceIPAddress) {
		String filteredParam = param27_DeviceIPAddress;
		if (filteredParam.length() > DeviceIPAddress_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					DeviceIPAddress_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");

		this.param27_DeviceIPAddress = filteredParam;
	}

	public String getParam28_GardienUserAppId() {
		return param28_GardienUserAppId;
	}

	/**
	 * No length limit applies here; only quotes and newlines are swapped, and null input throws
	 * NullPointerException.
	 */
	public void setParam28_GardienUserAppId(String param28_GardienUserAppId) {
		this.param28_GardienUserAppId = param28_GardienUserAppId.replace("'",
				"`").replace("\n", " ");
	}

	public String getParam29_GardienAuthId() {
		return param29_GardienAuthId;
	}

	/**
	 * Handled like the user-app-id setter: the value keeps its full length after the quote and
	 * newline swaps.
	 */
	public void setParam29_GardienAuthId(String param29_GardienAuthId) {
		this.param29_GardienAuthId = param29_GardienAuthId.replace("'", "`")
				.replace("\n", " ");
	}

	public String getParam30_ExtraAlarmInfo() {
		return param30_ExtraAlarmInfo;
	}

	public void setParam30_ExtraAlarmInfo(String param30_ExtraAlarmInfo) {
		String filteredParam = param30_ExtraAlarmInfo;
		// Extra alarm information allows 200 characters, less than the 300 given to the alarm
		// message and step.
		if (filteredParam.length() > ExtraAlarmInfo_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					ExtraAlarmInfo_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param30_ExtraAlarmInfo = filteredParam;
	}

	public String getParam31_UUID() {
		return param31_UUID;
	}

	public void setParam31_UUID(String param31_UUID) {
		String filteredParam = param31_UUID;
		// A standard 36-character hyphenated UUID fits within the 50-character limit and is stored
		// unchanged.
		if (filteredParam.length() > UUID_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0, UUID_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param31_UUID = filteredParam;
	}

	public String getParam32_AppVersion() {
		return param32_AppVersion;
	}

	public void setParam32_AppVersion(String param32_AppVersion) {
		String filteredParam = param32_AppVersion;
		// Version strings are cut at 50 characters; "2.3.1 (build 45)" has 16 and is kept whole.
		if (filteredParam.length() > AppVersion_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					AppVersion_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param32_AppVersion = filteredParam;
	}

	public String getParam33_IsATestRecord() {
		return param33_IsATestRecord;
	}

	public void setParam33_IsATestRecord(String param33_IsATestRecord) {
		String filteredParam = param33_IsATestRecord;
		// Like the dismissed-by-user flag, this keeps only one character, so "yes" is stored as
		// "y" and "0" stays "0".
		if (filteredParam.length() > IsATestRecord_DEFINED_DB_LENGHT) {
			filteredParam = filteredParam.substring(0,
					IsATestRecord_DEFINED_DB_LENGHT);
		}
		filteredParam = filteredParam.replace("'", "`").replace("\n", " ");
		this.param33_IsATestRecord = filteredParam;
	}

	@Override
	public String toString() {
		// The fields are read directly rather than through the getters, so this never runs the
		// battery getter's trimming; it prints the values exactly as the setters stored them, each
		// as name=value in declaration order.
		return "InsertLogInCloud [param1_GardienAppId=" + param1_GardienAppId
				+ ", param2_GardienReportedDateTime="
				+ param2_GardienReportedDateTime
				+ ", param3_GardienReportedTimeZone="
				+ param3_GardienReportedTimeZone + ", param4_GardienMAC="
				+ param4_GardienMAC + ", param5_GardienName="
				+ param5_GardienName + ", param6_GardienAliasName="
				+ param6_GardienAliasName + ", param7_GardienFlag="
				+ param7_GardienFlag + ", param8_GardienHumidity="
				+ param8_GardienHumidity + ", param9_GardienTemperature="
				+ param9_GardienTemperature + ", param10_GardienBattery="
				+ param10_GardienBattery + ", param11_GardienSignalStrength="
				+ param11_GardienSignalStrength
				+ ", param12_GardienGPSLocation="
				+ param12_GardienGPSLocation
				+ ", param13_GardienScanFullPackage="
				+ param13_GardienScanFullPackage
				+ ", param14_GardienReportStatus="
				+ param14_GardienReportStatus + ", param15_GardienAlarmMessage="
				+ param15_GardienAlarmMessage + ", param16_GardienAlarmStep="
				+ param16_GardienAlarmStep
				+ ", param17_GardienAlarmDismissedByUser="
				+ param17_GardienAlarmDismissedByUser
				+ ", param18_GardienAlarmType=" + param18_GardienAlarmType
				+ ", param19_GardienAlarmGPSLocation="
				+ param19_GardienAlarmGPSLocation + ", param20_DeviceName="
				+ param20_DeviceName + ", param21_DeviceModelNumber="
				+ param21_DeviceModelNumber + ", param22_DeviceOSVersion="
				+ param22_DeviceOSVersion + ", param23_DevicePhoneNumber="
				+ param23_DevicePhoneNumber + ", param24_DeviceIMEI="
				+ param24_DeviceIMEI + ", param25_DeviceSerialNumber="
				+ param25_DeviceSerialNumber + ", param26_DeviceNetworkOperator="
				+ param26_DeviceNetworkOperator + ", param27_DeviceIPAddress="
				+ param27_DeviceIPAddress + ", param28_GardienUserAppId="
				+ param28_GardienUserAppId + ", param29_GardienAuthId="
				+ param29_GardienAuthId + ", param30_ExtraAlarmInfo="
				+ param30_ExtraAlarmInfo + ", param31_UUID=" + param31_UUID
				+ ", param32_AppVersion=" + param32_AppVersion
				+ ", param33_IsATestRecord=" + param33_IsATestRecord + "]";
	}

}
