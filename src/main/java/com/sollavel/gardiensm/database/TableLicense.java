/*
 * Holds one license record: an id, a device MAC string, a license string, an active flag, creation
 * and update date strings and a cloud-transmission flag, with a string constant naming each
 * column. The two flags are ints, and their string setters reduce any text to 0 or 1, treating
 * only "1" as true. The longer constructor sets every field. The shorter one sets all but the id,
 * which stays 0 for a record without a stored id.
 */
package com.sollavel.gardiensm.database;

public class TableLicense {
    public static final String KEY_COL1_ID              = "id";
    public static final String KEY_COL2_DEVICEMAC       = "devicemac";
    public static final String KEY_COL3_DEVICELICENSE   = "devicelicense";
    public static final String KEY_COL4_ACTIVE   	    = "active";
    public static final String KEY_COL5_CREATIONDATE    = "creationdate";
    public static final String KEY_COL6_UPDATEDATE      = "updatedate";
    public static final String KEY_COL7_TRANSMITTED_TO_CLOUD    = "transmitted_to_cloud";

    //The Columns
    int _id = 0;
    /**
     * Unlike the other strings this field has no default, so the no-argument constructor leaves it
     * null.
     */
    String _deviceMac;
    String _deviceLicense = "";
    /**
     * Starts at 1, so a record built with the no-argument constructor counts as active until
     * set_active says otherwise.
     */
    int _active = 1;
    String _creation_date = "";
    String _update_date = "";
    int _transmitted_to_cloud = 0;


    public TableLicense() {}

    /**
     * Stores each argument as given, null included; nothing here replaces a null date or license
     * with an empty string.
     */
    public TableLicense(int id, String mac, String license, int active, String creation_date, String update_date, int transmitted_to_cloud) {
        this._id = id;
        this._deviceMac = mac;
        this._deviceLicense = license;
        this._active = active;
        this._creation_date = creation_date;
        this._update_date = update_date;
        this._transmitted_to_cloud = transmitted_to_cloud;
    }

    public TableLicense(String mac, String license, int active, String creation_date, String update_date, int transmitted_to_cloud) {
        this._deviceMac = mac;
        this._deviceLicense = license;
        this._active = active;
        this._creation_date = creation_date;
        this._update_date = update_date;
        this._transmitted_to_cloud = transmitted_to_cloud;
    }

    public int get_transmitted_to_cloud() {
        return _transmitted_to_cloud;
    }


    /**
     * Any text but "1" stores 0, including null, "true" or " 1" with a leading space. There is no
     * int setter, so an int value must be passed as its text.
     */
    public void set_transmitted_to_cloud(String sync) {

        if(sync != null && sync.equalsIgnoreCase("1"))
            this._transmitted_to_cloud = 1;
        else
            this._transmitted_to_cloud = 0;
    }


    /**
     * Follows the same rule as set_transmitted_to_cloud: "1" gives 1, and anything else, null
     * included, gives 0.
     */
    public void set_active(String active) {
        if(active != null && active.equalsIgnoreCase("1"))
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

    public String get_deviceMac() {
        return _deviceMac;
    }

    public void set_deviceMac(String _deviceMac) {
        this._deviceMac = _deviceMac;
    }

    public String get_deviceLicense() {
        return _deviceLicense;
    }

    public void set_deviceLicense(String _deviceLicense) {
        this._deviceLicense = _deviceLicense;
    }

    @Override
    public String toString() {
        return "TableLicense [_id=" + _id + ", _deviceMac=" + _deviceMac
                + ", _deviceLicense=" + _deviceLicense + ", _active=" + _active
                + ", _creation_date=" + _creation_date + ", _update_date="
                + _update_date + ", _transmitted_to_cloud="
                + _transmitted_to_cloud + "]";
    }

}
