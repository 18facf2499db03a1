/*
 * Holds one device picture record: an int device id, the picture as raw bytes, active and
 * transmitted-to-cloud flags and two date strings, with a public string key for each field. Fields
 * start as device id 0, an empty byte array, active 1 and transmitted 0, and the text setters map
 * only "1" to an on flag.
 */
package com.sollavel.gardiensm.database;

import java.util.Arrays;

public class TableDevicePictures {
	
	public static final String KEY_COL1_ID = "id";
	public static final String KEY_COL2_DEVICE_ID = "deviceId";
	public static final String KEY_COL3_PICTURE_DATA = "picture";
	public static final String KEY_COL4_ACTIVE = "active";
	public static final String KEY_COL5_TRANSMITTED_TO_CLOUD = "transmitted_to_cloud";	
	public static final String KEY_COL6_CREATIONDATE = "creationdate";
	public static final String KEY_COL7_UPDATEDATE = "updatedate";	
	
	int _id;
	int _deviceId = 0;
	/**
	 * Starts as an empty array rather than null, so a default instance prints its picture as "[]".
	 */
	byte[] _picture = new byte[0];
	int _active = 1;
	int _transmitted_to_cloud = 0;
	String _creation_date = "";
	String _update_date = "";	
	
	public TableDevicePictures()
	{}
	
	
	/**
	 * Stores the caller's array reference itself rather than a copy, so later changes to that
	 * array show up in this record, and get_picture hands out that same array.
	 */
	public TableDevicePictures(int _id, int _deviceId, byte[] _picture,
			int _active, int _transmitted_to_cloud, String _creation_date,
			String _update_date) {
		super();
		this._id = _id;
		this._deviceId = _deviceId;
		this._picture = _picture;
		this._active = _active;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
	}


	public TableDevicePictures(int _deviceId, byte[] _picture, int _active,
			int _transmitted_to_cloud, String _creation_date,
			String _update_date) {
		super();
		this._deviceId = _deviceId;
		this._picture = _picture;
		this._active = _active;
		this._transmitted_to_cloud = _transmitted_to_cloud;
		this._creation_date = _creation_date;
		this._update_date = _update_date;
	}


	public int get_transmitted_to_cloud() {
		return _transmitted_to_cloud;
	}

	/**
	 * Only "1", compared ignoring case, gives 1; any other text, or null, gives 0.
	 */
	public void set_transmitted_to_cloud(String _transmitted_to_cloud) {
		if (_transmitted_to_cloud != null && _transmitted_to_cloud.equalsIgnoreCase("1"))
			this._transmitted_to_cloud = 1;
		else
			this._transmitted_to_cloud = 0;
	}

	/**
	 * Unlike TableDayCareSchedule.set_active, "Y" gives 0 here, because only "1" counts as on.
	 */
	public void set_active(String _active) {
		if (_active != null && _active.equalsIgnoreCase("1"))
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
	public int get_deviceId() {
		return _deviceId;
	}
	public void set_deviceId(int _deviceId) {
		this._deviceId = _deviceId;
	}
	public byte[] get_picture() {
		return _picture;
	}
	public void set_picture(byte[] _picture) {
		this._picture = _picture;
	}
	
	/**
	 * Closes the bracket before the picture bytes, so a record holding bytes 1 and 2 ends with "],
	 * _picture=[1, 2]".
	 */
	@Override
	public String toString() {
		return "TableDevicePictures [_id=" + _id + ", _deviceId=" + _deviceId
				+ ", _active=" + _active + ", _transmitted_to_cloud="
				+ _transmitted_to_cloud + ", _creation_date=" + _creation_date
				+ ", _update_date=" + _update_date + "], _picture="+
				Arrays.toString(_picture);
	}		
}
