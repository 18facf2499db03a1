/*
 * Holds one scan-log record in memory as thirteen fields: a MAC address, readings and payload kept
 * as text, two int flags, a status, dates, signal strength and battery. Callers build a record
 * with either of two constructors. The twelve-argument one leaves _id at 0, and the
 * thirteen-argument one also sets _id. After that the record is read or changed through the
 * get_/set_ pairs. The two flag fields hold an int of 0 or 1, while their setters take a String
 * and reduce it to one of those two values.
 */
package com.sollavel.gardiensm.database;

public class TableScanLogging {

	/**
	 * One lowercase string key per field below, in field order, e.g. KEY_COL12_SIGNALSTENGTH holds
	 * "signalstrength" for _signal_strength and KEY_COL2_MAC holds "mac" for _mac_address.
	 */
	public static final String KEY_COL1_ID                = "id";
	public static final String KEY_COL2_MAC               = "mac";
	public static final String KEY_COL3_FLAG              = "flag";
	public static final String KEY_COL4_HUMIDITY          = "humidity";
	public static final String KEY_COL5_TEMPERATURE       = "temperature";
	public static final String KEY_COL6_SCAN_FULL_PACKAGE = "scanfullpackage";
	public static final String KEY_COL7_ACTIVE            = "active";
	public static final String KEY_COL8_TRANSMITTED_TO_CLOUD = "transmittedtocloud";
	public static final String KEY_COL9_PROTOCOL_STATUS   = "protocolstatus";
	public static final String KEY_COL10_CREATIONDATE     = "creationdate";
	public static final String KEY_COL11_UPDATEDATE       = "updatedate";
	public static final String KEY_COL12_SIGNALSTENGTH  = "signalstrength";
	public static final String KEY_COL13_BATTERY           = "battery";
	
	/**
	 * No field has an initializer. After the no-argument constructor every String is null and _id,
	 * _transmitted_to_cloud and _active are 0, so toString prints "null" for each text field.
	 */
	int _id;
	String _mac_address;
	String _flag;
	String _humidity;
	String _temperature;
	String _scan_full_package;
	int _transmitted_to_cloud;
	int _active;
	String _protocol_status;
	String _creation_date;
	String _update_date;
	String _signal_strength;
	String _battery;
	
	public TableScanLogging() {}
	
	/**
	 * Sets every field except _id, which stays 0 until set_id is called. The two int parameters
	 * come transmitted-to-cloud first, then active; both are plain ints, so swapping them at a
	 * call site compiles without warning. No argument is checked, so nulls and ints other than 0
	 * or 1 are kept as given.
	 */
	public TableScanLogging(
				  String _mac_address, 
				  String _flag, 
				  String _humidity, 
				  String _temperature,
				  String _scan_full_package,
				  int _transmitted_to_cloud,
				  int _active,
				  String _protocol_stats,
				  String _creation_date,
				  String _update_date,
				  String _signal_strength,
                  String _battery) {
		
		this._mac_address         = _mac_address;
		this._flag                = _flag;
		this._humidity            = _humidity;
		this._temperature         = _temperature;
		this._scan_full_package   = _scan_full_package;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._active              = _active;
		// The constructor parameter _protocol_stats is what fills _protocol_status.
		this._protocol_status	  = _protocol_stats;
		this._creation_date       = _creation_date;
		this._update_date         = _update_date;
		this._signal_strength     = _signal_strength;
		this._battery            = _battery;
	}
	
	/**
	 * Same as the constructor above, but it also sets _id, with the same order for the two int
	 * flags.
	 */
	public TableScanLogging( int _id, 
						  String _mac_address, 
						  String _flag, 
						  String _humidity, 
						  String _temperature,
						  String _scan_full_package,
						  int _transmitted_to_cloud,
						  int _active,
						  String _protocol_stats,
						  String _creation_date,
						  String _update_date,
						  String _signal_strength,
						  String _battery ) {
		
		this._id                  = _id;
		this._mac_address         = _mac_address;
		this._flag                = _flag;
		this._humidity            = _humidity;
		this._temperature         = _temperature;
		this._scan_full_package   = _scan_full_package;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._active              = _active;
		this._protocol_status	  = _protocol_stats;
		this._creation_date       = _creation_date;
		this._update_date         = _update_date;
		this._signal_strength     = _signal_strength;
		this._battery            = _battery;
	}

	public String get_battery() {
		return _battery;
	}

	public void set_battery(String _battery) {
		this._battery = _battery;
	}

	public String get_signal_strength() {
		return _signal_strength;
	}

	public void set_signal_strength(String _signal_strength) {
		this._signal_strength = _signal_strength;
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

	public String get_flag() {
		return _flag;
	}

	public void set_flag(String _flag) {
		this._flag = _flag;
	}

	public String get_humidity() {
		return _humidity;
	}

	public void set_humidity(String _humidity) {
		this._humidity = _humidity;
	}

	public String get_temperature() {
		return _temperature;
	}

	public void set_temperature(String _temperature) {
		this._temperature = _temperature;
	}
	
	public String get_scan_full_package() {
		return _scan_full_package;
	}

	public void set_scan_full_package(String _scan_full_package) {
		this._scan_full_package = _scan_full_package;
	}
	
	public int get_transmitted_to_cloud() {
		return _transmitted_to_cloud;
	}

	/**
	 * Reduces any String to 0 or 1: only "1" gives 1, while null, "0", "true", " 1" and "01" all
	 * give 0. The getter returns int, so copying from another record needs a conversion, e.g.
	 * String.valueOf(other.get_transmitted_to_cloud()) turns 1 into "1", which is stored back as
	 * 1.
	 */
	public void set_transmitted_to_cloud(String _transmitted_to_cloud) {
		// The null test must come first, because calling equalsIgnoreCase on null would throw a
		// NullPointerException.
		if ((_transmitted_to_cloud != null) && (_transmitted_to_cloud.equalsIgnoreCase("1"))){		
			this._transmitted_to_cloud = 1;
		} else {
			this._transmitted_to_cloud = 0;
		}
	}
	
	public String get_protocol_status() {
		return _protocol_status;
	}

	public void set_protocol_status(String _protocol_status) {
		this._protocol_status = _protocol_status;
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
	 * Same rule as set_transmitted_to_cloud: "1" stores 1, and null or any other text stores 0.
	 */
	public void set_active(String _active) {
		if ((_active != null) && (_active.equalsIgnoreCase("1"))){		
			this._active = 1;
		}else{
			this._active = 0;
		}
	}
	
	public int get_active() {
		return _active;
	}
	
	@Override
	public String toString() {
		// Lists _active before _transmitted_to_cloud, the reverse of the constructors' argument
		// order, so go by the labels and not the positions.
		return "TableScanLogging [_id=" + _id + ", _mac_address=" + _mac_address + ", _flag=" + _flag + ", _humidity="
				+ _humidity + ", _temperature=" + _temperature + ", _scan_full_package=" + _scan_full_package
				+ ", _active=" + _active + ", _transmitted_to_cloud=" + _transmitted_to_cloud + ", _protocol_status="
				+ _protocol_status + ", _creation_date=" + _creation_date + ", _update_date=" + _update_date
				+ ", _signal_strength=" + _signal_strength + ", _battery=" + _battery + "]";
	}
}
