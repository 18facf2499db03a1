/*
 * Holds one sensor record in memory: a sensor type, three X, Y and Z readings kept as text, an int
 * index, two int flags and creation and update dates. Every field but _id starts with a value:
 * Strings are "", _activeReadingIndex and _transmitted_to_cloud are 0, and _active is 1, so a
 * record made with the no-argument constructor reads as active. The fifteen- and sixteen-argument
 * constructors overwrite all those defaults, and the longer one also sets _id. The flag setters
 * take a String and reduce it to 0 or 1, while the getters return int.
 */
package com.sollavel.gardiensm.database;

public class TableSensors {

	/**
	 * Keys mostly equal the field names without the leading underscore, in mixed case such as
	 * "sensorRead1_X" and "activeReadingIndex". The exceptions are "creationdate" and
	 * "updatedate", which drop the inner underscore. "transmitted_to_cloud" keeps its underscores,
	 * unlike the "transmittedtocloud" key in TableScanLogging.
	 */
	public static final String KEY_COL1_ID                = "id";
	public static final String KEY_COL2_SENSORTYPE               = "sensorType";
	public static final String KEY_COL3_SENSORREAD1_X              = "sensorRead1_X";
	public static final String KEY_COL4_SENSORREAD1_Y          = "sensorRead1_Y";
	public static final String KEY_COL5_SENSORREAD1_Z       = "sensorRead1_Z";
	public static final String KEY_COL6_SENSORREAD2_X = "sensorRead2_X";
	public static final String KEY_COL7_SENSORREAD2_Y     = "sensorRead2_Y";
	public static final String KEY_COL8_SENSORREAD2_Z            = "sensorRead2_Z";
	public static final String KEY_COL9_SENSORREAD3_X             = "sensorRead3_X";
	public static final String KEY_COL10_SENSORREAD3_Y             = "sensorRead3_Y";
	public static final String KEY_COL11_SENSORREAD3_Z     = "sensorRead3_Z";
	public static final String KEY_COL12_ACTIVEREADINGINDEX        = "activeReadingIndex";
	public static final String KEY_COL13_ACTIVE          = "active";
	public static final String KEY_COL14_TRANSMITTED_TO_CLOUD          = "transmitted_to_cloud";
	public static final String KEY_COL15_CREATIONDATE    = "creationdate";
	public static final String KEY_COL16_UPDATEDATE      = "updatedate";
	
	/**
	 * Has no initializer and stays 0 unless the sixteen-argument constructor or set_id sets it.
	 */
	int _id;
	String _sensorType = "";
	String _sensorRead1_X = "";
	String _sensorRead1_Y = "";
	String _sensorRead1_Z = "";
	String _sensorRead2_X = "";
	String _sensorRead2_Y = "";
	String _sensorRead2_Z = "";
	String _sensorRead3_X = "";
	String _sensorRead3_Y = "";
	String _sensorRead3_Z = "";
	int _activeReadingIndex = 0;
	/**
	 * Defaults to 1, so a fresh record reads as active. set_active can only store 0 or 1, but the
	 * constructors accept any int.
	 */
	int _active = 1;
	int _transmitted_to_cloud = 0;
	String _creation_date = "";
	String _update_date = "";
	
	public TableSensors() {}
	
	public TableSensors(
						  int _id,
						  String _sensorType, 
						  String _sensorRead1_X, 
						  String _sensorRead1_Y, 
						  String _sensorRead1_Z,
						  String _sensorRead2_X,
						  String _sensorRead2_Y,
						  String _sensorRead2_Z,
						  String _sensorRead3_X,
						  String _sensorRead3_Y,
						  String _sensorRead3_Z,
						  int _activeReadingIndex,
						  int _active,
						  int _transmitted_to_cloud,
						  String _creation_date,
						  String _update_date) {
		
		// Sets every field including _id, with no checks. Null readings replace the "" defaults,
		// and any int, e.g. 5 or -1, is stored for the index and both flags.
		this._id                  = _id;
		this._sensorType          = _sensorType;
		this._sensorRead1_X       = _sensorRead1_X;
		this._sensorRead1_Y       = _sensorRead1_Y;
		this._sensorRead1_Z       = _sensorRead1_Z;
		this._sensorRead2_X       = _sensorRead2_X;
		this._sensorRead2_Y       = _sensorRead2_Y;
		this._sensorRead2_Z       = _sensorRead2_Z;
		this._sensorRead3_X       = _sensorRead3_X;
		this._sensorRead3_Y       = _sensorRead3_Y;
		this._sensorRead3_Z       = _sensorRead3_Z;
		this._activeReadingIndex  = _activeReadingIndex;
		this._active              = _active;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._creation_date       = _creation_date;
		this._update_date         = _update_date;
	}
	
		
	public TableSensors( 
						  String _sensorType, 
						  String _sensorRead1_X, 
						  String _sensorRead1_Y, 
						  String _sensorRead1_Z,
						  String _sensorRead2_X,
						  String _sensorRead2_Y,
						  String _sensorRead2_Z,
						  String _sensorRead3_X,
						  String _sensorRead3_Y,
						  String _sensorRead3_Z,
						  int _activeReadingIndex,
						  int _active,
						  int _transmitted_to_cloud,
						  String _creation_date,
						  String _update_date ) {
		// This constructor never assigns _id, which keeps its default of 0. The three trailing
		// ints come as reading index, then active, then transmitted-to-cloud; since all are int, a
		// swap at a call site compiles silently.
		this._sensorType          = _sensorType;
		this._sensorRead1_X       = _sensorRead1_X;
		this._sensorRead1_Y       = _sensorRead1_Y;
		this._sensorRead1_Z       = _sensorRead1_Z;
		this._sensorRead2_X       = _sensorRead2_X;
		this._sensorRead2_Y       = _sensorRead2_Y;
		this._sensorRead2_Z       = _sensorRead2_Z;
		this._sensorRead3_X       = _sensorRead3_X;
		this._sensorRead3_Y       = _sensorRead3_Y;
		this._sensorRead3_Z       = _sensorRead3_Z;
		this._activeReadingIndex  = _activeReadingIndex;
		this._active              = _active;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._creation_date       = _creation_date;
		this._update_date         = _update_date;
	}
	
	public int get_transmitted_to_cloud() {
		return _transmitted_to_cloud;
	}

	/**
	 * Only "1" stores 1. The null check runs first to avoid a NullPointerException, and null, "0",
	 * "yes" or "1 " store 0. Pass String.valueOf(intValue) to copy a value read with the int
	 * getter.
	 */
	public void set_transmitted_to_cloud(String _transmitted_to_cloud) {
		if ((_transmitted_to_cloud != null) && (_transmitted_to_cloud.equalsIgnoreCase("1"))){		
			this._transmitted_to_cloud = 1;
		} else {
			this._transmitted_to_cloud = 0;
		}
	}
	
	/**
	 * Same rule: "1" gives 1, and anything else, null included, gives 0, which replaces the
	 * default of 1.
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
	
	public String get_sensorType() {
		return _sensorType;
	}

	public void set_sensorType(String _sensorType) {
		this._sensorType = _sensorType;
	}

	public String get_sensorRead1_X() {
		return _sensorRead1_X;
	}

	public void set_sensorRead1_X(String _sensorRead1_X) {
		this._sensorRead1_X = _sensorRead1_X;
	}

	public String get_sensorRead1_Y() {
		return _sensorRead1_Y;
	}

	public void set_sensorRead1_Y(String _sensorRead1_Y) {
		this._sensorRead1_Y = _sensorRead1_Y;
	}

	public String get_sensorRead1_Z() {
		return _sensorRead1_Z;
	}

	public void set_sensorRead1_Z(String _sensorRead1_Z) {
		this._sensorRead1_Z = _sensorRead1_Z;
	}

	public String get_sensorRead2_X() {
		return _sensorRead2_X;
	}

	public void set_sensorRead2_X(String _sensorRead2_X) {
		this._sensorRead2_X = _sensorRead2_X;
	}

	public String get_sensorRead2_Y() {
		return _sensorRead2_Y;
	}

	public void set_sensorRead2_Y(String _sensorRead2_Y) {
		this._sensorRead2_Y = _sensorRead2_Y;
	}

	public String get_sensorRead2_Z() {
		return _sensorRead2_Z;
	}

	public void set_sensorRead2_Z(String _sensorRead2_Z) {
		this._sensorRead2_Z = _sensorRead2_Z;
	}

	public String get_sensorRead3_X() {
		return _sensorRead3_X;
	}

	public void set_sensorRead3_X(String _sensorRead3_X) {
		this._sensorRead3_X = _sensorRead3_X;
	}

	public String get_sensorRead3_Y() {
		return _sensorRead3_Y;
	}

	public void set_sensorRead3_Y(String _sensorRead3_Y) {
		this._sensorRead3_Y = _sensorRead3_Y;
	}

	public String get_sensorRead3_Z() {
		return _sensorRead3_Z;
	}

	public void set_sensorRead3_Z(String _sensorRead3_Z) {
		this._sensorRead3_Z = _sensorRead3_Z;
	}

	public int get_activeReadingIndex() {
		return _activeReadingIndex;
	}

	/**
	 * Stores any int as given with no range check, e.g. -1 or 7 is kept unchanged.
	 */
	public void set_activeReadingIndex(int _activeReadingIndex) {
		this._activeReadingIndex = _activeReadingIndex;
	}
	
	@Override
	public String toString() {
		// Prints every field in declaration order. Empty defaults show as nothing after the equals
		// sign, e.g. "_sensorType=,".
		return "TableSensors [_id=" + _id + ", _sensorType=" + _sensorType + ", _sensorRead1_X=" + _sensorRead1_X
				+ ", _sensorRead1_Y=" + _sensorRead1_Y + ", _sensorRead1_Z=" + _sensorRead1_Z + ", _sensorRead2_X="
				+ _sensorRead2_X + ", _sensorRead2_Y=" + _sensorRead2_Y + ", _sensorRead2_Z=" + _sensorRead2_Z
				+ ", _sensorRead3_X=" + _sensorRead3_X + ", _sensorRead3_Y=" + _sensorRead3_Y + ", _sensorRead3_Z="
				+ _sensorRead3_Z + ", _activeReadingIndex=" + _activeReadingIndex + ", _active=" + _active
				+ ", _transmitted_to_cloud=" + _transmitted_to_cloud + ", _creation_date=" + _creation_date
				+ ", _update_date=" + _update_date + "]";
	}
}
