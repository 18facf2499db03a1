/*
 * Holds one device-settings record in memory: device identity texts, network operator and IP
 * address, two int flags, dates, a terms-and-conditions text with its acceptance value and date,
 * and an application language. Every String starts as "", _active as 1 and _transmitted_to_cloud
 * as 0, so the no-argument constructor yields an active, untransmitted record with blank texts.
 * The sixteen- and seventeen-argument constructors overwrite every default, and the longer one
 * also sets _id; otherwise _id stays 0 until set_id. The flag setters reduce a String to 0 or 1,
 * while the acceptance value and its date are stored independently as free text.
 */
package com.sollavel.gardiensm.database;

/**
 * Class representing device settings on Local Database
 * 
 */
public class TableSettings {

	/**
	 * Each key equals its field name without the leading underscore. The exceptions are KEY_COL11
	 * and KEY_COL12, which also drop the inner underscore, e.g. "creationdate" for _creation_date.
	 */
	public static final String KEY_COL1_ID            = "id";
	public static final String KEY_COL2_DEVICENAME               = "devicename";
	public static final String KEY_COL3_DEVICEMODELNUMBER              = "devicemodelnumber";
	public static final String KEY_COL4_DEVICEOSVERSION = "deviceosversion";
	public static final String KEY_COL5_DEVICEPHONENUMBER = "devicephonenumber";
	public static final String KEY_COL6_DEVICEIMEI     = "deviceimei";
	public static final String KEY_COL7_DEVICESERIALNUMBER             = "deviceserialnumber";
	public static final String KEY_COL8_NETWORK_OPERATOR             = "networkoperator";
	public static final String KEY_COL9_IP_ADDRESS             = "ip_address";
	public static final String KEY_COL10_ACTIVE             = "active";
	public static final String KEY_COL11_CREATIONDATE             = "creationdate";
	public static final String KEY_COL12_UPDATEDATE             = "updatedate";
	public static final String KEY_COL13_TERMSANDCONDITIONS_TEXT = "tac_text";
	public static final String KEY_COL14_TERMSANDCONDITIONS_USER_ACCEPTANCE = "tac_user_acceptance";
	public static final String KEY_COL15_TERMSANDCONDITIONS_ACCEPTANCE_DATE = "tac_user_acceptance_date";
	public static final String KEY_COL16_APPLICATION_LANGUAGE = "app_language";
	public static final String KEY_COL17_TRANSMITTED_TO_CLOUD = "transmitted_to_cloud";
	
	/**
	 * _id is the only field without an initializer. It is 0 unless set by the seventeen-argument
	 * constructor or set_id.
	 */
	int _id;
	
	String _devicename = "";
	String _devicemodelnumber = "";
	String _deviceosversion = "";
	String _devicephonenumber = "";
	String _deviceimei = "";
	String _deviceserialnumber = "";
	String _networkoperator = "";
	String _ip_address = "";
	int _active = 1;
	String _creation_date = "";
	String _update_date = "";
	String _tac_text = "";
	/**
	 * Kept as text, not as an int flag: no setter reduces it to 0 or 1. Whatever string the caller
	 * passes, e.g. "1", "Y" or "", is stored unchanged.
	 */
	String _tac_user_acceptance = "";
	String _tac_user_acceptance_date = "";
	String _app_language = "";
	int _transmitted_to_cloud = 0;
	

	public TableSettings() {}
	
	/**
	 * All Parameters Constructor
	 * 
	 */
	public TableSettings( 
						  int _id, 
						  String _devicename, 
						  String _devicemodelnumber, 
						  String _deviceosversion, 
						  String _devicephonenumber,
						  String _deviceimei,
						  String _deviceserialnumber,
						  String _networkoperator,
						  String _ip_address,
						  int _active,
						  String _creation_date,
						  String _update_date,
						  String _tac_text,
						  String _tac_user_acceptance,
						  String _tac_user_acceptance_date,
						  String _app_language,
						  int _transmitted_to_cloud) {
		// Assigns all seventeen arguments without checks. A null argument replaces its "" default,
		// and any int, not only 0 or 1, lands in _active and _transmitted_to_cloud.
		this._id = _id;
		this._devicename = _devicename;
		this._devicemodelnumber = _devicemodelnumber;
		this._deviceosversion = _deviceosversion;
		this._devicephonenumber = _devicephonenumber;
		this._deviceimei = _deviceimei;
		this._deviceserialnumber = _deviceserialnumber;
		this._networkoperator = _networkoperator;
		this._ip_address = _ip_address;
		this._active = _active;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._tac_text = _tac_text;
		this._tac_user_acceptance = _tac_user_acceptance;
		this._tac_user_acceptance_date = _tac_user_acceptance_date;
		this._app_language = _app_language;
		this._transmitted_to_cloud = _transmitted_to_cloud;
	}
		
	/**
	 * All Parameters Constructor (without ID)
	 * 
	 */
	public TableSettings( 
						  String _devicename, 
						  String _devicemodelnumber, 
						  String _deviceosversion, 
						  String _devicephonenumber,
						  String _deviceimei,
						  String _deviceserialnumber,
						  String _networkoperator,
						  String _ip_address,
						  int _active,
						  String _creation_date,
						  String _update_date,
						  String _tac_text,
						  String _tac_user_acceptance,
						  String _tac_user_acceptance_date,
						  String _app_language,
						  int _transmitted_to_cloud ) {
	
		// _id is not assigned here and stays 0. The argument order puts _active among the Strings
		// after _ip_address and _transmitted_to_cloud last. Since most parameters are String,
		// swapping two of them, e.g. _devicephonenumber and _deviceimei, still compiles and goes
		// unnoticed.
		this._devicename = _devicename;
		this._devicemodelnumber = _devicemodelnumber;
		this._deviceosversion = _deviceosversion;
		this._devicephonenumber = _devicephonenumber;
		this._deviceimei = _deviceimei;
		this._deviceserialnumber = _deviceserialnumber;
		this._networkoperator = _networkoperator;
		this._ip_address = _ip_address;
		this._active = _active;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._tac_text = _tac_text;
		this._tac_user_acceptance = _tac_user_acceptance;
		this._tac_user_acceptance_date = _tac_user_acceptance_date;
		this._app_language = _app_language;
		this._transmitted_to_cloud = _transmitted_to_cloud;
	}
	
	
	public int get_transmitted_to_cloud() {
		return _transmitted_to_cloud;
	}

	/**
	 * Only "1" stores 1. Null is tested first, so it gives 0 instead of a NullPointerException,
	 * and "0", "true" or "" also give 0. To copy from the int getter, pass String.valueOf(value).
	 */
	public void set_transmitted_to_cloud(String _transmitted_to_cloud) {
		if ((_transmitted_to_cloud != null) && (_transmitted_to_cloud.equalsIgnoreCase("1"))){		
			this._transmitted_to_cloud = 1;
		} else {
			this._transmitted_to_cloud = 0;
		}
	}
	
	/**
	 * Same 0-or-1 rule: any input other than "1", null included, turns the default of 1 into 0.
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
	
	public String get_devicename() {
		return _devicename;
	}

	public void set_devicename(String _devicename) {
		this._devicename = _devicename;
	}

	public String get_devicemodelnumber() {
		return _devicemodelnumber;
	}

	public void set_devicemodelnumber(String _devicemodelnumber) {
		this._devicemodelnumber = _devicemodelnumber;
	}

	public String get_deviceosversion() {
		return _deviceosversion;
	}

	public void set_deviceosversion(String _deviceosversion) {
		this._deviceosversion = _deviceosversion;
	}

	public String get_devicephonenumber() {
		return _devicephonenumber;
	}

	public void set_devicephonenumber(String _devicephonenumber) {
		this._devicephonenumber = _devicephonenumber;
	}

	public String get_deviceimei() {
		return _deviceimei;
	}

	public void set_deviceimei(String _deviceimei) {
		this._deviceimei = _deviceimei;
	}
	
	public String get_deviceserialnumber() {
		return _deviceserialnumber;
	}

	public void set_deviceserialnumber(String _deviceserialnumber) {
		this._deviceserialnumber = _deviceserialnumber;
	}

	public String get_networkoperator() {
		return _networkoperator;
	}

	public void set_networkoperator(String _networkoperator) {
		this._networkoperator = _networkoperator;
	}


	public String get_ip_address() {
		return _ip_address;
	}

	public void set_ip_address(String _ip_address) {
		this._ip_address = _ip_address;
	}

	/**
	 * @return the _tac_text
	 */
	public String get_tac_text() {
		return _tac_text;
	}

	/**
	 * @param string the _tac_text to set
	 */
	public void set_tac_text(String string) {
		// Stored as given; a null is accepted and then prints as "null" in toString.
		this._tac_text = string;
	}

	/**
	 * @return the _tac_user_acceptance
	 */
	public String get_tac_user_acceptance() {
		return _tac_user_acceptance;
	}

	/**
	 * @param string the _tac_user_acceptance to set
	 */
	public void set_tac_user_acceptance(String string) {
		this._tac_user_acceptance = string;
	}
	/**
	 * Free text like the acceptance value. Calling set_tac_user_acceptance does not touch this
	 * date, so the two are set separately.
	 */
	public String get_tac_user_acceptance_date() {
		return _tac_user_acceptance_date;
	}
	public void set_tac_user_acceptance_date(String _tac_user_acceptance_date) {
		this._tac_user_acceptance_date = _tac_user_acceptance_date;
	}
	
	public String get_app_language() {
		return _app_language;
	}

	public void set_app_language(String _app_language) {
		this._app_language = _app_language;
	}

	@Override
	public String toString() {
		// Includes every field, identity texts such as IMEI and phone number among them. Fields
		// still at their "" default show an empty value after the equals sign.
		return "TableSettings [_id=" + _id + ", _devicename=" + _devicename + ", _devicemodelnumber="
				+ _devicemodelnumber + ", _deviceosversion=" + _deviceosversion + ", _devicephonenumber="
				+ _devicephonenumber + ", _deviceimei=" + _deviceimei + ", _deviceserialnumber=" + _deviceserialnumber
				+ ", _networkoperator=" + _networkoperator + ", _ip_address=" + _ip_address + ", _active=" + _active
				+ ", _creation_date=" + _creation_date + ", _update_date=" + _update_date + ", _tac_text=" + _tac_text
				+ ", _tac_user_acceptance=" + _tac_user_acceptance + ", _tac_user_acceptance_date="
				+ _tac_user_acceptance_date + ", _app_language=" + _app_language + ", _transmitted_to_cloud="
				+ _transmitted_to_cloud + "]";
	}

	
	
}
