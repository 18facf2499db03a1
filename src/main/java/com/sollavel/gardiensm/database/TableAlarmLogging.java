/*
 * Holds one alarm log record as a plain object, with a public string key for each of its 17
 * fields, listed in the same order as the fields. Callers fill it through one of the two field
 * constructors or through the setters, then read it back through the getters or toString. The
 * active and transmitted-to-cloud flags are stored as int 0 or 1, and the setters that take a
 * String map text onto those two values. Dismissed-by-user is kept as text, and the constructor
 * that takes an id turns an int flag into "Y" or "N" on the way in.
 */
package com.sollavel.gardiensm.database;

public class TableAlarmLogging {
		
	/**
	 * Keys numbered 1 to 17 follow the field declarations below one for one: KEY_COL1 pairs with
	 * _id, and so on through KEY_COL17 with _email_send_date.
	 */
	public static final String KEY_COL1_ID = "id";
	public static final String KEY_COL2_LOGGING_ID = "logging_id";
	public static final String KEY_COL3_ALARM_MESSAGE = "alarmmessage";
	public static final String KEY_COL4_PROTOCOL_STEP = "protocolstep";
	public static final String KEY_COL5_DISMISSED_BY_USER = "dismissedbyuser";
	public static final String KEY_COL6_ALARM_TYPE = "alarmtype";
	public static final String KEY_COL7_GPS_LOCATION = "gps_location";
	public static final String KEY_COL8_ACTIVE = "active";
	public static final String KEY_COL9_TRANSMITTED_TO_CLOUD = "transmittedtocloud";	
	public static final String KEY_COL10_CREATIONDATE = "creationdate";
	public static final String KEY_COL11_UPDATEDATE = "updatedate";
	public static final String KEY_COL12_ALARMEXTRAINFORMATION = "alarminformation";
	public static final String KEY_COL13_IS_NOTIFICATION_RETRY_ACTIVE = "is_notification_retry_active";
	public static final String KEY_COL14_SMS_SEND_STATUS = "sms_send_status";
	public static final String KEY_COL15_SMS_SEND_DATE = "sms_send_date";
	public static final String KEY_COL16_EMAIL_SEND_STATUS = "email_send_status";
	public static final String KEY_COL17_EMAIL_SEND_DATE = "email_send_date";
	
	
	
	/**
	 * None of these fields has an initializer, so after the no-argument constructor every String
	 * is null and every int is 0 until a setter or constructor assigns it.
	 */
	int _id;	
	int _logging_id;
	String _alarmmessage;
	String _protocolstep;
	String _dismissedbyuser;
	String _alarmtype;
	String _gps_location;
	/**
	 * _active and _transmittedtocloud end up as 0 or 1 when filled through set_active or
	 * set_transmitted_to_cloud; both constructors store whatever int they receive.
	 */
	int _active;
	int _transmittedtocloud;	
	String _creation_date;
	String _update_date;
	String _alarminformation;
	/**
	 * This flag has a plain int setter, so unlike _active any int value is stored unchanged.
	 */
	int _is_notification_retry_active;
	String _sms_send_status;
	String _sms_send_date;
	String _email_send_status;
	String _email_send_date;
	
	/**
	 * Leaves every field at its default, so the setters are the only way to fill this instance.
	 */
	public TableAlarmLogging()
	{}
	
	/**
	 * Builds a record without an id, so _id stays 0; dismissed-by-user arrives as text here and is
	 * stored exactly as given.
	 */
	public TableAlarmLogging(int _logging_id, String _alarmmessage,
			String _protocolstep, String _dismissedbyuser, String _alarmtype,
			String _gps_location, int _active, int _transmittedtocloud,
			String _creation_date, String _update_date, String _alarminformation, 
			int _is_notification_retry_active, String _sms_send_status, String _sms_send_date, 
			String _email_send_status, String _email_send_date) {
		super();
		this._logging_id = _logging_id;
		this._alarmmessage = _alarmmessage;
		this._protocolstep = _protocolstep;
		this._dismissedbyuser = _dismissedbyuser;
		this._alarmtype = _alarmtype;
		this._gps_location = _gps_location;
		this._active = _active;
		this._transmittedtocloud = _transmittedtocloud;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._alarminformation = _alarminformation;
		this._is_notification_retry_active = _is_notification_retry_active;
		this._sms_send_status = _sms_send_status;
		this._sms_send_date = _sms_send_date;
		this._email_send_status = _email_send_status;
		this._email_send_date = _email_send_date;
	}

	/**
	 * Builds a record with its id; unlike the other constructor, dismissed-by-user arrives as an
	 * int flag and is converted to text below.
	 */
	public TableAlarmLogging(int _id, int _logging_id, String _alarmmessage,
			String _protocolstep, int _dismissedbyuser, String _alarmtype,
			String _gps_location, int _active, int _transmittedtocloud,
			String _creation_date, String _update_date, String _alarminformation, 
			int _is_notification_retry_active, String _sms_send_status, String _sms_send_date, 
			String _email_send_status, String _email_send_date) {
		super();
		this._id = _id;
		this._logging_id = _logging_id;
		this._alarmmessage = _alarmmessage;
		this._protocolstep = _protocolstep;
		// Only 1 maps to "Y"; every other value, such as 0, 2 or -1, is stored as "N".
		if (_dismissedbyuser == 1)
			this._dismissedbyuser = "Y";
		else
			this._dismissedbyuser = "N";
		this._alarmtype = _alarmtype;
		this._gps_location = _gps_location;
		this._active = _active;
		this._transmittedtocloud = _transmittedtocloud;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
		this._alarminformation = _alarminformation;
		this._is_notification_retry_active = _is_notification_retry_active;
		this._sms_send_status = _sms_send_status;
		this._sms_send_date = _sms_send_date;
		this._email_send_status = _email_send_status;
		this._email_send_date = _email_send_date;
	}

	public String get_alarminformation() {
		return _alarminformation;
	}

	public void set_alarminformation(String _alarminformation) {
		this._alarminformation = _alarminformation;
	}	
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int get_logging_id() {
		return _logging_id;
	}

	public void set_logging_id(int _logging_id) {
		this._logging_id = _logging_id;
	}

	public String get_alarmmessage() {
		return _alarmmessage;
	}

	public void set_alarmmessage(String _alarmmessage) {
		this._alarmmessage = _alarmmessage;
	}

	public String get_protocolstep() {
		return _protocolstep;
	}

	public void set_protocolstep(String _protocolstep) {
		this._protocolstep = _protocolstep;
	}

	public String get_dismissedbyuser() {
		return _dismissedbyuser;
	}

	public void set_dismissedbyuser(String _dismissedbyuser) {
		this._dismissedbyuser = _dismissedbyuser;
	}

	public String get_alarmtype() {
		return _alarmtype;
	}

	public void set_alarmtype(String _alarmtype) {
		this._alarmtype = _alarmtype;
	}

	public String get_gps_location() {
		return _gps_location;
	}

	public void set_gps_location(String _gps_location) {
		this._gps_location = _gps_location;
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
	 * Returns the int flag even though the matching setter takes a String.
	 */
	public int get_transmitted_to_cloud() {
		return _transmittedtocloud;
	}

	/**
	 * Only the text "1", compared ignoring case, sets the flag to 1; null, "0", "Y" or "true" all
	 * give 0. An int read back from get_transmitted_to_cloud must therefore be turned into the
	 * text "1" before it is passed in here again.
	 */
	public void set_transmitted_to_cloud(String _transmitted_to_cloud) {
		if (_transmitted_to_cloud != null && _transmitted_to_cloud.equalsIgnoreCase("1"))
			this._transmittedtocloud = 1;
		else
			this._transmittedtocloud = 0;
	}
	
	/**
	 * Accepts "1" or "Y" in any case as on, so set_active("y") gives 1, while "yes", "0" or null
	 * give 0. There is no int setter for _active; only the constructors assign it an int directly.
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
	
	

	/**
	 * @return the _is_notification_retry_active
	 */
	public int get_is_notification_retry_active() {
		return _is_notification_retry_active;
	}

	/**
	 * @param _is_notification_retry_active the _is_notification_retry_active to set
	 */
	public void set_is_notification_retry_active(int _is_notification_retry_active) {
		this._is_notification_retry_active = _is_notification_retry_active;
	}
	

	/**
	 * @return the _sms_send_status
	 */
	public String get_sms_send_status() {
		return _sms_send_status;
	}

	/**
	 * @param _sms_send_status the _sms_send_status to set
	 */
	public void set_sms_send_status(String _sms_send_status) {
		this._sms_send_status = _sms_send_status;
	}

	/**
	 * @return the _sms_send_date
	 */
	public String get_sms_send_date() {
		return _sms_send_date;
	}

	/**
	 * @param _sms_send_date the _sms_send_date to set
	 */
	public void set_sms_send_date(String _sms_send_date) {
		this._sms_send_date = _sms_send_date;
	}

	/**
	 * @return the _email_send_status
	 */
	public String get_email_send_status() {
		return _email_send_status;
	}

	/**
	 * @param _email_send_status the _email_send_status to set
	 */
	public void set_email_send_status(String _email_send_status) {
		this._email_send_status = _email_send_status;
	}

	/**
	 * @return the _email_send_date
	 */
	public String get_email_send_date() {
		return _email_send_date;
	}

	/**
	 * @param _email_send_date the _email_send_date to set
	 */
	public void set_email_send_date(String _email_send_date) {
		this._email_send_date = _email_send_date;
	}

	/**
	 * Prints all 17 fields by name in declaration order; String fields that are null appear as
	 * "null".
	 */
	@Override
	public String toString() {
		return "TableAlarmLogging [_id=" + _id + ", _logging_id="
				+ _logging_id + ", _alarmmessage=" + _alarmmessage
				+ ", _protocolstep=" + _protocolstep + ", _dismissedbyuser="
				+ _dismissedbyuser + ", _alarmtype=" + _alarmtype
				+ ", _gps_location=" + _gps_location + ", _active=" + _active
				+ ", _transmittedtocloud=" + _transmittedtocloud
				+ ", _creation_date=" + _creation_date + ", _update_date="
				+ _update_date + ", _alarminformation=" + _alarminformation
				+ ", _is_notification_retry_active="
				+ _is_notification_retry_active + ", _sms_send_status="
				+ _sms_send_status + ", _sms_send_date=" + _sms_send_date
				+ ", _email_send_status=" + _email_send_status
				+ ", _email_send_date=" + _email_send_date + "]";
	}	
	
	
}
