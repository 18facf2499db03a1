/*
 * Holds one profile picture record: an id, the owning profile id, the image as a byte array, an
 * active flag, a cloud-transmission flag and creation and update date strings, with a string
 * constant naming each column. The longer constructor sets every field, and the shorter one leaves
 * the id at 0. The picture array is stored and returned by reference, so changes to an array a
 * caller passed in or got back show up in this object.
 */
package com.sollavel.gardiensm.database;

import java.util.Arrays;

public class TableProfilePictures {

    public static final String KEY_COL1_ID                  = "id";
    public static final String KEY_COL2_PROFILE_ID           = "profileId";
    public static final String KEY_COL3_PICTURE_DATA            = "picture";
    public static final String KEY_COL4_ACTIVE   	    = "active";
    public static final String KEY_COL5_TRANSMITTED_TO_CLOUD    = "transmitted_to_cloud";
    public static final String KEY_COL6_CREATIONDATE        = "creationdate";
    public static final String KEY_COL7_UPDATEDATE          = "updatedate";

    //The Columns
    int _id;
    int _profileId = 0;
    /**
     * Starts as an empty array rather than null, but both constructors and set_picture accept null
     * and store it.
     */
    byte[] _picture = new byte[0];
    int _active = 1;
    int _transmitted_to_cloud = 0;
    String _creation_date = "";
    String _update_date = "";


    public TableProfilePictures() {}

    public TableProfilePictures(int id, int profileId, byte[] picture, int active, int transmitted_to_cloud, String creation_date, String update_date) {
        this._id = id;
        this._profileId = profileId;
        this._picture = picture;
        this._active = active;
        this._transmitted_to_cloud = transmitted_to_cloud;
        this._creation_date = creation_date;
        this._update_date = update_date;
    }

    public TableProfilePictures(int profileId, byte[] picture, int active, int transmitted_to_cloud, String creation_date, String update_date) {
        this._profileId = profileId;
        this._picture = picture;
        this._active = active;
        this._transmitted_to_cloud = transmitted_to_cloud;
        this._creation_date = creation_date;
        this._update_date = update_date;
    }



    public int get_transmitted_to_cloud() {
        return _transmitted_to_cloud;
    }


    /**
     * Only "1" sets 1; anything else, null included, sets 0. set_active below follows the same
     * rule.
     */
    public void set_transmitted_to_cloud(String sync) {

        if(sync != null && sync.equalsIgnoreCase("1"))
            this._transmitted_to_cloud = 1;
        else
            this._transmitted_to_cloud = 0;
    }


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

    public int get_profileId() {
        return _profileId;
    }

    public void set_profileId(int profileId) {
        this._profileId = profileId;
    }

    public byte[] get_picture() {
        return _picture;
    }

    public void set_picture(byte[] picture) {
        this._picture = picture;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed decimal, so an n-byte picture adds n
        // numbers to the text, and a null array prints as "null". The bytes follow the bracket
        // that closes the other fields.
        return "TableProfilePictures [_id=" + _id + ", _profileId="
                + _profileId + ", _active=" + _active
                + ", _transmitted_to_cloud=" + _transmitted_to_cloud
                + ", _creation_date=" + _creation_date + ", _update_date="
                + _update_date + "], _picture=" + Arrays.toString(_picture);
    }
}
