/*
 * Holds one weekly schedule record with one text value per weekday, tied to a device by a text id,
 * plus active and transmitted-to-cloud flags and creation and update dates. Unlike
 * TableAlarmLogging and TableConfiguredDevices, its fields start with defaults: empty strings,
 * active 1 and transmitted 0. A default-constructed instance is therefore an active, untransmitted
 * schedule with no hours filled in. set_active maps text to 0 or 1, while set_transmitted_to_cloud
 * stores its int argument as is.
 */
package com.sollavel.gardiensm.database;

public class TableDayCareSchedule {
	
	/**
	 * Key numbering starts with id even though _id is declared last below, so here the key numbers
	 * do not match the field declaration order.
	 */
	public static final String KEY_COL1_ID = "id";
	public static final String KEY_COL2_MONDAY_HOUR = "mondayMilitarHour";
	public static final String KEY_COL3_TUESDAY_HOUR = "tuesdayMilitarHour";
	public static final String KEY_COL4_WEDNESDAY_HOUR = "wednesdayMilitarHour";	
	public static final String KEY_COL5_THRUSDAY_HOUR = "thursdayMilitarHour";
	public static final String KEY_COL6_FRIDAY_HOUR = "fridayMilitarHour";
	public static final String KEY_COL7_SATURDAY_HOUR = "saturdayMilitarHour";	
	public static final String KEY_COL8_SUNDAY_HOUR = "sundayMilitarHour";
	public static final String KEY_COL9_ACTIVE = "active";
	public static final String KEY_COL10_TRANSMITTED_TO_CLOUD = "transmitted_to_cloud";	
	public static final String KEY_COL11_CREATIONDATE = "creationdate";
	public static final String KEY_COL12_UPDATEDATE = "updatedate";
	public static final String KEY_COL13_DEVICEID = "deviceId";
	
	/**
	 * Every field except _id has a default, so a schedule built with the no-argument constructor
	 * holds no null String until a setter or constructor passes one in.
	 */
	String _mondayMilitarHour = "";
	String _tuesdayMilitarHour = "";
	String _wednesdayMilitarHour = "";
	String _thursdayMilitarHour = "";
	String _fridayMilitarHour = "";
	String _saturdayMilitarHour = "";
	String _sundayMilitarHour= "";
	/**
	 * New schedules start active and not yet transmitted to the cloud.
	 */
	int _active = 1;
	int _transmitted_to_cloud = 0;
	String _creation_date = "";
	String _update_date = "";
	/**
	 * The device id is kept as text here, whereas TableDevicePictures holds its device id as an
	 * int.
	 */
	String _deviceId = "";
	int _id;
	
	
	/**
	 * Keeps the field defaults: all seven hours empty, _active 1, _transmitted_to_cloud 0 and _id
	 * 0.
	 */
	public TableDayCareSchedule()
	{}
	
	/**
	 * Takes _id first, then the seven hours in Monday-to-Sunday order; because all seven are
	 * Strings, swapped arguments still compile and put an hour on the wrong day.
	 */
	public TableDayCareSchedule(int _id, String _mondayMilitarHour,
			String _tuesdayMilitarHour, String _wednesdayMilitarHour,
			String _thursdayMilitarHour, String _fridayMilitarHour,
			String _saturdayMilitarHour, String _sundayMilitarHour,
			int _active, int _transmitted_to_cloud, String _creation_date,
			String _update_date, String _deviceId) {
		super();
		this._id = _id;
		this._mondayMilitarHour = _mondayMilitarHour;
		this._tuesdayMilitarHour = _tuesdayMilitarHour;
		this._wednesdayMilitarHour = _wednesdayMilitarHour;
		this._thursdayMilitarHour = _thursdayMilitarHour;
		this._fridayMilitarHour = _fridayMilitarHour;
		this._saturdayMilitarHour = _saturdayMilitarHour;
		this._sundayMilitarHour = _sundayMilitarHour;
		this._active = _active;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._deviceId = _deviceId;		
	}
	
	/**
	 * Takes the same arguments as the constructor above without the id, so _id stays 0.
	 */
	public TableDayCareSchedule(String _mondayMilitarHour,
			String _tuesdayMilitarHour, String _wednesdayMilitarHour,
			String _thursdayMilitarHour, String _fridayMilitarHour,
			String _saturdayMilitarHour, String _sundayMilitarHour,
			int _active, int _transmitted_to_cloud, String _creation_date,
			String _update_date, String _deviceId) {
		super();
		this._mondayMilitarHour = _mondayMilitarHour;
		this._tuesdayMilitarHour = _tuesdayMilitarHour;
		this._wednesdayMilitarHour = _wednesdayMilitarHour;
		this._thursdayMilitarHour = _thursdayMilitarHour;
		this._fridayMilitarHour = _fridayMilitarHour;
		this._saturdayMilitarHour = _saturdayMilitarHour;
		this._sundayMilitarHour = _sundayMilitarHour;
		this._active = _active;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._deviceId = _deviceId;
	}
	
	public int get_transmitted_to_cloud() {
		return _transmitted_to_cloud;
	}

	/**
	 * Stores the int exactly as given, unlike set_active, which maps text onto 0 or 1.
	 */
	public void set_transmitted_to_cloud(int _transmitted_to_cloud) {
		this._transmitted_to_cloud = _transmitted_to_cloud;
	}

	/**
	 * Accepts "1" or "Y" in any case, so "y" gives 1, while "N", "no" or null give 0.
	 */
	public void set_active(String _active) {
		if (_active != null && (_active.equalsIgnoreCase("1") || _active.equalsIgnoreCase("Y")) )
			this._active = 1;
		else
			this._active = 0;
	}
	
	public int get_active() {
		return _active;
	}	
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String get_creation_date() {
		return _creation_date;
	}

	public void set_creation_date(String _creation_date) {
		this._creation_date = _creation_date;
	}

	public String get_update_date() {
		return _update_date;
	}

	public void set_update_date(String _update_date) {
		this._update_date = _update_date;
	}	

	public String get_mondayMilitarHour() {
		return _mondayMilitarHour;
	}

	public void set_mondayMilitarHour(String _mondayMilitarHour) {
		this._mondayMilitarHour = _mondayMilitarHour;
	}

	public String get_tuesdayMilitarHour() {
		return _tuesdayMilitarHour;
	}

	public void set_tuesdayMilitarHour(String _tuesdayMilitarHour) {
		this._tuesdayMilitarHour = _tuesdayMilitarHour;
	}

	public String get_wednesdayMilitarHour() {
		return _wednesdayMilitarHour;
	}

	public void set_wednesdayMilitarHour(String _wednesdayMilitarHour) {
		this._wednesdayMilitarHour = _wednesdayMilitarHour;
	}

	public String get_thursdayMilitarHour() {
		return _thursdayMilitarHour;
	}

	public void set_thursdayMilitarHour(String _thursdayMilitarHour) {
		this._thursdayMilitarHour = _thursdayMilitarHour;
	}

	public String get_fridayMilitarHour() {
		return _fridayMilitarHour;
	}

	public void set_fridayMilitarHour(String _fridayMilitarHour) {
		this._fridayMilitarHour = _fridayMilitarHour;
	}

	public String get_saturdayMilitarHour() {
		return _saturdayMilitarHour;
	}

	public void set_saturdayMilitarHour(String _saturdayMilitarHour) {
		this._saturdayMilitarHour = _saturdayMilitarHour;
	}

	public String get_sundayMilitarHour() {
		return _sundayMilitarHour;
	}

	public void set_sundayMilitarHour(String _sundayMilitarHour) {
		this._sundayMilitarHour = _sundayMilitarHour;
	}

	public String get_deviceId() {
		return _deviceId;
	}

	
	public void set_deviceId(String _deviceId) {
		this._deviceId = _deviceId;
	}

	/**
	 * Prints _id first, then the hours from Monday to Sunday, followed by the flags, the dates and
	 * the device id.
	 */
	@Override
	public String toString() {
		return "TableDayCareSchedule [_id=" + _id + ", _mondayMilitarHour="
				+ _mondayMilitarHour + ", _tuesdayMilitarHour="
				+ _tuesdayMilitarHour + ", _wednesdayMilitarHour="
				+ _wednesdayMilitarHour + ", _thursdayMilitarHour="
				+ _thursdayMilitarHour + ", _fridayMilitarHour="
				+ _fridayMilitarHour + ", _saturdayMilitarHour="
				+ _saturdayMilitarHour + ", _sundayMilitarHour="
				+ _sundayMilitarHour + ", _active=" + _active
				+ ", _transmitted_to_cloud=" + _transmitted_to_cloud
				+ ", _creation_date=" + _creation_date + ", _update_date="
				+ _update_date + ", _deviceId=" + _deviceId + "]";
	}			
}
