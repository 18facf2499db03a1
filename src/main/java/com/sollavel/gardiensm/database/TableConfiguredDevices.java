/*
 * Holds one configured device record: its MAC address, name, alias, display preferences and
 * several on/off flags, with a public string key for each field in field order. Instances are
 * built with the no-argument constructor plus setters, or with either field constructor, with or
 * without the id. Each int flag setter takes a String and maps only "1" to 1, so callers
 * converting text must pass exactly "1" to switch a flag on.
 */
package com.sollavel.gardiensm.database;

public class TableConfiguredDevices {
	
	/**
	 * Keys numbered 1 to 12 follow the field declarations below in order; KEY_COL2 holds "mac" for
	 * _mac_address and KEY_COL11 holds "isPrimary" for _isPrimary.
	 */
	public static final String KEY_COL1_ID = "id";
	public static final String KEY_COL2_MAC = "mac";
	public static final String KEY_COL3_NAME = "name";	
	public static final String KEY_COL4_ALIAS = "alias";
	public static final String KEY_COL5_ACTIVE = "active";	
	public static final String KEY_COL6_CREATIONDATE = "creationdate";
	public static final String KEY_COL7_UPDATEDATE = "updatedate";
	public static final String KEY_COL8_TEMPERATURE_DISPLAY_PREFERENCE = "temperature_display_preference";	
	public static final String KEY_COL9_BATTERY_DISPLAY_PREFERENCE = "battery_display_preference";
	public static final String KEY_COL10_ENABLE_BLE_PROTOCOL = "enable_ble_protocol";
	public static final String KEY_COL11_IS_PRIMARY_DEVICE = "isPrimary";
	public static final String KEY_COL12_ENABLE_BABY_IN_OUT_NOTIFICATIONS = "enable_in_out_notifications";	
	
	
	/**
	 * No field here has an initializer, so a default-constructed instance has null Strings and 0
	 * in every int, and every flag reads as off until set.
	 */
	int _id;	
	String _mac_address;
	String _name;
	String _alias;
	int _active;
	String _creation_date;
	String _update_date;
	String _temperature_display_preference;
	String _battery_display_preference;
	int _enable_ble_protocol;
	int _isPrimary;
	int _enable_in_out_notifications;
	
	public TableConfiguredDevices()
	{}
	
	/**
	 * Builds a record without an id, leaving _id at 0; the int flags are stored as passed, without
	 * the 0-or-1 mapping that the setters apply.
	 */
	public TableConfiguredDevices(String _mac_address, String _name, String _alias, 
			int _active,  String _creation_date, String _update_date,
			String _temperature_display_preference, String _battery_display_preference, 
			int _enable_ble_protocol, int _isPrimary, int _enable_in_out_notifications) {
		super();
		this._mac_address = _mac_address;
		this._name = _name;
		this._alias = _alias;
		this._active = _active;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._temperature_display_preference = _temperature_display_preference;
		this._battery_display_preference = _battery_display_preference;
		this._enable_ble_protocol = _enable_ble_protocol;
		this._isPrimary = _isPrimary;
		this._enable_in_out_notifications = _enable_in_out_notifications;
	}
	
	/**
	 * Takes the same arguments as the constructor above with _id added first, in the same field
	 * order.
	 */
	public TableConfiguredDevices(int _id, String _mac_address, String _name, String _alias,
			int _active,  String _creation_date, String _update_date,
			String _temperature_display_preference, String _battery_display_preference, 
			int _enable_ble_protocol, int _isPrimary, int _enable_in_out_notifications) {
		super();
		this._id = _id;
		this._mac_address = _mac_address;
		this._name = _name;
		this._alias = _alias;
		this._active = _active;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._temperature_display_preference = _temperature_display_preference;
		this._battery_display_preference = _battery_display_preference;
		this._enable_ble_protocol = _enable_ble_protocol;
		this._isPrimary = _isPrimary;
		this._enable_in_out_notifications = _enable_in_out_notifications;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String get_mac_address() {
		return _mac_address;
	}

	public void set_mac_address(String _mac_address) {
		this._mac_address = _mac_address;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	/**
	 * These two methods are the only access to _alias, which they expose under the name "name
	 * alias".
	 */
	public String get_name_alias() {
		return _alias;
	}

	public void set_name_alias(String _alias) {
		this._alias = _alias;
	}

	public int get_active() {
		return _active;
	}

	/**
	 * Only "1", compared ignoring case, gives 1, so "Y" gives 0 here, while
	 * TableAlarmLogging.set_active and TableDayCareSchedule.set_active also accept "Y" as on.
	 */
	public void set_active(String _active) {
		if (_active != null && _active.equalsIgnoreCase("1"))
			this._active = 1;
		else
			this._active = 0;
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

	/**
	 * @return the _temperature_display_preference
	 */
	public String get_temperature_display_preference() {
		return _temperature_display_preference;
	}

	/**
	 * @param _temperature_display_preference the _temperature_display_preference to set
	 */
	public void set_temperature_display_preference(
			String _temperature_display_preference) {
		this._temperature_display_preference = _temperature_display_preference;
	}	
	
	/**
	 * @return the _battery_display_preference
	 */
	public String get_battery_display_preference() {
		return _battery_display_preference;
	}

	/**
	 * @param _battery_display_preference the _battery_display_preference to set
	 */
	public void set_battery_display_preference(String _battery_display_preference) {
		this._battery_display_preference = _battery_display_preference;
	}
	
	/**
	 * @return the _enable_ble_protocol
	 */
	public int get_enable_ble_protocol() {
		return _enable_ble_protocol;
	}

	/**
	 * @param _enable_ble_protocol the _enable_ble_protocol to set
	 */
	public void set_enable_ble_protocol(String _enable_ble_protocol) {
		// Follows the same rule as set_active: "1" gives 1, while null, "", "0" or "true" give 0.
		if (_enable_ble_protocol != null && _enable_ble_protocol.equalsIgnoreCase("1"))
			this._enable_ble_protocol = 1;
		else
			this._enable_ble_protocol = 0;
	}	
	
	/**
	 * @return the _isPrimary
	 */
	public int get_isPrimary() {
		return _isPrimary;
	}

	/**
	 * @param _isPrimary the _isPrimary to set
	 */
	public void set_isPrimary(String _isPrimary) {
		// Uses the same "1"-only text rule as the other flag setters: set_isPrimary("1") gives 1,
		// and any other text gives 0.
		if (_isPrimary != null && _isPrimary.equalsIgnoreCase("1"))
			this._isPrimary = 1;
		else
			this._isPrimary = 0;
	}

	/**
	 * @return the _enable_in_out_notifications
	 */
	public int get_enable_in_out_notifications() {
		return _enable_in_out_notifications;
	}

	/**
	 * @param _enable_in_out_notifications the _enable_in_out_notifications to set
	 */
	public void set_enable_in_out_notifications(String _enable_in_out_notifications) {
		// Uses the same rule again: "1" switches these notifications on, and null or any other
		// text switches them off.
		if (_enable_in_out_notifications != null && _enable_in_out_notifications.equalsIgnoreCase("1"))
			this._enable_in_out_notifications = 1;
		else
			this._enable_in_out_notifications = 0;
	}

	/**
	 * Prints all 12 fields, with each flag shown as its int value.
	 */
	@Override
	public String toString() {
		return "TableConfiguredDevices [_id=" + _id + ", _mac_address="
				+ _mac_address + ", _name=" + _name + ", _alias=" + _alias
				+ ", _active=" + _active + ", _creation_date=" + _creation_date
				+ ", _update_date=" + _update_date
				+ ", _temperature_display_preference="
				+ _temperature_display_preference
				+ ", _battery_display_preference=" + _battery_display_preference
				+ ", _enable_ble_protocol=" + _enable_ble_protocol
				+ ", _isPrimary=" + _isPrimary
				+ ", _enable_in_out_notifications="
				+ _enable_in_out_notifications + "]";
	}

}
