/*
 * Holds one service-threshold record in memory: a service name, a long threshold time, an int
 * active flag and creation and update dates. Fields start as "", 0 and active 1. The six-argument
 * constructor sets all of them including _id, and the five-argument one sets all but _id, which
 * stays 0. set_active turns a String into the 0-or-1 flag and accepts more spellings than the
 * other record classes do.
 */
package com.sollavel.gardiensm.database;

/**
 * Class representing service health thresholds on Local Database
 * 
 */
public class TableSystemHealth {

	public static final String KEY_COL1_ID            = "id";
	public static final String KEY_COL2_SERVICENAME = "servicename";
	public static final String KEY_COL3_THRESHOLDTIME = "thresholdtime";
	public static final String KEY_COL4_ACTIVE             = "active";
	public static final String KEY_COL5_CREATIONDATE       = "creationdate";
	public static final String KEY_COL6_UPDATEDATE       = "updatedate";

	
	int _id;
	String _servicename = "";
	/**
	 * A long whose unit is not fixed in this class. The constructors and set_thresholdtime store
	 * any value as given, including 0 or negatives.
	 */
	long _thresholdtime = 0;
	int _active = 1;
	String _creation_date = "";
	String _update_date = "";
	
	
	public TableSystemHealth() {}
	
	/**
	 * All Parameters Constructor
	 * 
	 */
	public TableSystemHealth( 
						  int _id, 
						  String _servicename, 
						  long _thresholdtime,
						  int _active,
						  String _creation_date,
						  String _update_date ) {
		
		this._id = _id;
		this._servicename = _servicename;
		this._thresholdtime = _thresholdtime;
		this._active = _active;
		this._creation_date = _creation_date;
		this._update_date = _update_date;		
	}
		
	/**
	 * All Parameters Constructor (without ID)
	 * 
	 */
	public TableSystemHealth( 
						  String _servicename, 
						  long _thresholdtime,
						  int _active,
						  String _creation_date,
						  String _update_date ) {

		// This constructor never assigns _id, so it keeps the default of 0 until set_id is called.
		this._servicename = _servicename;
		this._thresholdtime = _thresholdtime;
		this._active = _active;
		this._creation_date = _creation_date;
		this._update_date = _update_date;	
	}
	
	/**
	 * "1", "Y" or "y" store 1, while null, "N", "yes" or "true" store 0. The null test comes first
	 * so that null cannot throw.
	 */
	public void set_active(String _active) {
		if ((_active != null) && (_active.equalsIgnoreCase("1") || _active.equalsIgnoreCase("Y"))){		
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
	
	public String get_servicename() {
		return _servicename;
	}

	public void set_servicename(String _servicename) {
		this._servicename = _servicename;
	}
	
	public long get_thresholdtime() {
		return _thresholdtime;
	}

	public void set_thresholdtime(long _thresholdtime) {
		this._thresholdtime = _thresholdtime;
	}

	@Override
	public String toString() {
		// Prints all six fields in declaration order; a null name or date shows as "null".
		return "TableSystemHealth [_id=" + _id + ", _servicename=" + _servicename + ", _thresholdtime=" + _thresholdtime
				+ ", _active=" + _active + ", _creation_date=" + _creation_date + ", _update_date=" + _update_date
				+ "]";
	}
}
