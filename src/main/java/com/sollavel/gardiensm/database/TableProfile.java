/*
 * Holds one profile record: names, two phone numbers, two emails, active and per-channel
 * notification flags, an app user id, date strings, a cloud-transmission flag, a profile type,
 * details of two vehicles and a car seat model, with a string constant naming each column. Both
 * long constructors turn null names, phones, emails and dates into empty strings but store the
 * user id, vehicle, tweet and seat arguments as given. The setters store every value unchanged.
 * profileInfoIsValid and contactInfoIsValid read fields through the getters to report whether the
 * required ones are filled, the first demanding more than the second.
 */
package com.sollavel.gardiensm.database;

public class TableProfile {
    public static final String KEY_COL1_ID                  = "id";
    public static final String KEY_COL2_FIRST_NAME          = "firstname";
    public static final String KEY_COL3_MIDDLE_NAME         = "middlename";
    public static final String KEY_COL4_FIRST_LASTNAME      = "first_lastname";
    public static final String KEY_COL5_SECOND_LASTNAME     = "second_lastname";
    public static final String KEY_COL6_MAIN_PHONENUMBER    = "phonenumber_main";
    public static final String KEY_COL7_ALTERNATIVE_PHONENUMBER = "phonenumber_alternative";
    public static final String KEY_COL8_MAIN_EMAIL       = "email_main";
    public static final String KEY_COL9_ALTERNATIVE_EMAIL = "email_alternative";
    public static final String KEY_COL10_ACTIVE   	    = "active";
    public static final String KEY_COL11_ENABLE_SMS_NOTIFICATION   	    = "smsisactive";
    public static final String KEY_COL12_ENABLE_EMAIL_NOTIFICATION   	    = "emailisactive";
    public static final String KEY_COL13_GARDIENUSERID   	    = "gardienappuserid";
    public static final String KEY_COL14_CREATIONDATE       = "creationdate";
    public static final String KEY_COL15_UPDATEDATE         = "updatedate";
    public static final String KEY_COL16_TRANSMITTED_TO_CLOUD    = "transmitted_to_cloud";
    public static final String KEY_COL17_PROFILE_TYPE    = "profile_type";

    //vehicle1
    public static final String KEY_COL18_VEHICLE1_COLOR    = "vehicle1_color";
    public static final String KEY_COL19_VEHICLE1_BRAND    = "vehicle1_brand";
    public static final String KEY_COL20_VEHICLE1_LICENSE_PLATE    = "vehicle1_licenseplate";

    //vehicle2
    public static final String KEY_COL21_VEHICLE2_COLOR    = "vehicle2_color";
    public static final String KEY_COL22_VEHICLE2_BRAND    = "vehicle2_brand";
    public static final String KEY_COL23_VEHICLE2_LICENSE_PLATE    = "vehicle2_licenseplate";

    /**
     * The tweet and car seat columns are numbered after both vehicles. The constructors take their
     * arguments in this same order: vehicle1, vehicle2, then the two tweets, then the seat model.
     */
    public static final String KEY_COL24_VEHICLE1_TWEET    = "vehicle1_tweet";
    public static final String KEY_COL25_VEHICLE2_TWEET    = "vehicle2_tweet";
    public static final String KEY_COL26_CARSEAT_MODEL    = "carseat1_model";

    //The Columns
    int _id;
    /**
     * Every text field starts as an empty string, so a profile made with the no-argument
     * constructor returns "" rather than null from each getter until a setter stores null.
     */
    String _firstname = "";
    String _middlename = "";
    String _first_lastname = "";
    String _second_lastname = "";
    String _phonenumber_main = "";
    String _phonenumber_alternative = "";
    String _email_main ="";
    String _email_alternative = "";
    /**
     * The active flag and both notification flags default to 1, so a new profile is active with
     * SMS and email notification enabled unless told otherwise.
     */
    int _active = 1;
    int _sms_is_active = 1;
    int _email_is_active = 1;

    String _gardien_app_user_id = "";
    String _creation_date = "";
    String _update_date = "";
    int _transmitted_to_cloud = 0;
    /**
     * Used by the no-argument constructor; both long constructors overwrite it with their
     * profile_type argument.
     */
    int _profile_type = 2;

    //vehicle1
    String _vehicle1_color = "";
    String _vehicle1_brand = "";
    String _vehicle1_licenseplate = "";
    String _vehicle1_tweet = "";

    //vehicle2
    String _vehicle2_color = "";
    String _vehicle2_brand = "";
    String _vehicle2_licenseplate = "";
    String _vehicle2_tweet = "";

    //carseat
    String _carseat1_model = "";


    public TableProfile() {}

    /**
     * Sets every field from its argument. The ternaries swap null for "" only in names, phones,
     * emails and dates, so a null vehicle argument stays null and makes profileInfoIsValid report
     * false.
     */
    public TableProfile(int id,String firstname, String middlename, String first_lastname,
                        String second_lastname, String phonenumber_main,
                        String phonenumber_alternative, String email_main,
                        String email_alternative, int active, int sms_is_active, int email_is_active, String gardien_app_user_id,
                        String creation_date, String update_date, int transmitted_to_cloud, int profile_type,
                        String vehicle1_color, String vehicle1_brand, String vehicle1_license_plate,
                        String vehicle2_color, String vehicle2_brand, String vehicle2_license_plate,
                        String vehicle1_tweet, String vehicle2_tweet,
                        String carseat1_model
    ) {
        this._id = id;
        // A null name becomes "", so the validity checks reject it through the length test rather
        // than the null test.
        this._firstname = (firstname == null)?"":firstname;
        this._middlename = (middlename == null)?"":middlename;
        this._first_lastname = (first_lastname == null)?"":first_lastname;
        this._second_lastname = (second_lastname == null)?"":second_lastname;
        this._phonenumber_main = (phonenumber_main == null)?"":phonenumber_main;
        this._phonenumber_alternative = (phonenumber_alternative == null)?"":phonenumber_alternative;
        this._email_main = (email_main == null)?"":email_main;
        this._email_alternative = (email_alternative == null)?"":email_alternative;
        this._active = active;
        this._sms_is_active = sms_is_active;
        this._email_is_active = email_is_active;
        // Stored without the null check used on the fields above, so a null user id stays null.
        this._gardien_app_user_id = gardien_app_user_id;
        this._creation_date = (creation_date == null)?"":creation_date;
        this._update_date = (update_date == null)?"":update_date;
        this._transmitted_to_cloud = transmitted_to_cloud;
        this._profile_type = profile_type;

        // Vehicle, tweet and car seat values are also stored as given, null included.
        this._vehicle1_color = vehicle1_color;
        this._vehicle1_brand = vehicle1_brand;
        this._vehicle1_licenseplate = vehicle1_license_plate;

        this._vehicle2_color = vehicle2_color;
        this._vehicle2_brand = vehicle2_brand;
        this._vehicle2_licenseplate = vehicle2_license_plate;

        this._vehicle1_tweet = vehicle1_tweet;
        this._vehicle2_tweet = vehicle2_tweet;

        this._carseat1_model = carseat1_model;
    }

    /**
     * Same as the constructor above except for the id, which stays 0 for a profile without a
     * stored id.
     */
    public TableProfile(String firstname, String middlename, String first_lastname,
                        String second_lastname, String phonenumber_main,
                        String phonenumber_alternative, String email_main,
                        String email_alternative, int active, int sms_is_active, int email_is_active, String gardien_app_user_id,
                        String creation_date, String update_date, int transmitted_to_cloud, int profile_type,
                        String vehicle1_color, String vehicle1_brand, String vehicle1_license_plate,
                        String vehicle2_color, String vehicle2_brand, String vehicle2_license_plate,
                        String vehicle1_tweet, String vehicle2_tweet,
                        String carseat1_model
    ) {
        this._firstname = (firstname == null)?"":firstname;
        this._middlename = (middlename == null)?"":middlename;
        this._first_lastname = (first_lastname == null)?"":first_lastname;
        this._second_lastname = (second_lastname == null)?"":second_lastname;
        this._phonenumber_main = (phonenumber_main == null)?"":phonenumber_main;
        this._phonenumber_alternative = (phonenumber_alternative == null)?"":phonenumber_alternative;
        this._email_main = (email_main == null)?"":email_main;
        this._email_alternative = (email_alternative == null)?"":email_alternative;
        this._active = active;
        this._sms_is_active = sms_is_active;
        this._email_is_active = email_is_active;
        this._gardien_app_user_id = gardien_app_user_id;
        this._creation_date = (creation_date == null)?"":creation_date;
        this._update_date = (update_date == null)?"":update_date;
        this._transmitted_to_cloud = transmitted_to_cloud;
        this._profile_type = profile_type;

        // Vehicle1 and vehicle2 each take three adjacent String parameters, so swapped arguments
        // still compile and land in the wrong fields.
        this._vehicle1_color = vehicle1_color;
        this._vehicle1_brand = vehicle1_brand;
        this._vehicle1_licenseplate = vehicle1_license_plate;

        this._vehicle2_color = vehicle2_color;
        this._vehicle2_brand = vehicle2_brand;
        this._vehicle2_licenseplate = vehicle2_license_plate;

        this._vehicle1_tweet = vehicle1_tweet;
        this._vehicle2_tweet = vehicle2_tweet;

        this._carseat1_model = carseat1_model;
    }

    /**
     * The tweet fields are plain per-vehicle text and play no part in either validity check.
     */
    public String get_vehicle1_tweet() {
        return _vehicle1_tweet;
    }

    public void set_vehicle1_tweet(String _vehicle1_tweet) {
        this._vehicle1_tweet = _vehicle1_tweet;
    }

    public String get_vehicle2_tweet() {
        return _vehicle2_tweet;
    }

    public void set_vehicle2_tweet(String _vehicle2_tweet) {
        this._vehicle2_tweet = _vehicle2_tweet;
    }

    public String get_vehicle1_color() {
        return _vehicle1_color;
    }

    public void set_vehicle1_color(String _vehicle1_color) {
        this._vehicle1_color = _vehicle1_color;
    }

    public String get_vehicle1_brand() {
        return _vehicle1_brand;
    }

    public void set_vehicle1_brand(String _vehicle1_brand) {
        this._vehicle1_brand = _vehicle1_brand;
    }

    public String get_vehicle1_licenseplate() {
        return _vehicle1_licenseplate;
    }

    public void set_vehicle1_licenseplate(String _vehicle1_licenseplate) {
        this._vehicle1_licenseplate = _vehicle1_licenseplate;
    }

    public String get_vehicle2_color() {
        return _vehicle2_color;
    }

    public void set_vehicle2_color(String _vehicle2_color) {
        this._vehicle2_color = _vehicle2_color;
    }

    public String get_vehicle2_brand() {
        return _vehicle2_brand;
    }

    public void set_vehicle2_brand(String _vehicle2_brand) {
        this._vehicle2_brand = _vehicle2_brand;
    }

    public String get_vehicle2_licenseplate() {
        return _vehicle2_licenseplate;
    }

    public void set_vehicle2_licenseplate(String _vehicle2_licenseplate) {
        this._vehicle2_licenseplate = _vehicle2_licenseplate;
    }

    public int get_profile_type() {
        return _profile_type;
    }

    /**
     * Takes any int; nothing here limits the profile type to particular values.
     */
    public void set_profile_type(int profile_type) {
        this._profile_type = profile_type;
    }

    /**
     * Holds only 0 or 1 when set through set_transmitted_to_cloud, but the constructors store any
     * int passed.
     */
    public int get_transmitted_to_cloud() {
        return _transmitted_to_cloud;
    }


    /**
     * Only "1" yields 1; null, "0", "yes" or "true" all store 0. There is no int setter, so an int
     * flag must be passed as text.
     */
    public void set_transmitted_to_cloud(String sync) {

        if(sync != null && sync.equalsIgnoreCase("1"))
            this._transmitted_to_cloud = 1;
        else
            this._transmitted_to_cloud = 0;
    }


    /**
     * Maps text the same way as set_transmitted_to_cloud: "1" gives 1, and anything else, null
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

    public String get_firstname() {
        return _firstname;
    }

    /**
     * Like every setter here, this stores null unchanged, bypassing the constructors'
     * null-to-empty rule; the validity checks cope by testing for null before length.
     */
    public void set_firstname(String _firstname) {
        this._firstname = _firstname;
    }

    public String get_middlename() {
        return _middlename;
    }

    public void set_middlename(String _middlename) {
        this._middlename = _middlename;
    }

    public String get_first_lastname() {
        return _first_lastname;
    }

    public void set_first_lastname(String _first_lastname) {
        this._first_lastname = _first_lastname;
    }

    public String get_second_lastname() {
        return _second_lastname;
    }

    public void set_second_lastname(String _second_lastname) {
        this._second_lastname = _second_lastname;
    }

    public String get_phonenumber_main() {
        return _phonenumber_main;
    }

    public void set_phonenumber_main(String _phonenumber_main) {
        this._phonenumber_main = _phonenumber_main;
    }

    public String get_phonenumber_alternative() {
        return _phonenumber_alternative;
    }

    public void set_phonenumber_alternative(String _phonenumber_alternative) {
        this._phonenumber_alternative = _phonenumber_alternative;
    }

    public String get_email_main() {
        return _email_main;
    }

    public void set_email_main(String _email_main) {
        this._email_main = _email_main;
    }

    public String get_email_alternative() {
        return _email_alternative;
    }

    public void set_email_alternative(String _email_alternative) {
        this._email_alternative = _email_alternative;
    }

    public int get_sms_is_active() {
        return _sms_is_active;
    }

    /**
     * Stores any int as given, unlike set_active, which produces only 0 or 1.
     */
    public void set_sms_is_active(int _sms_is_active) {
        this._sms_is_active = _sms_is_active;
    }

    public int get_email_is_active() {
        return _email_is_active;
    }

    public void set_email_is_active(int _email_is_active) {
        this._email_is_active = _email_is_active;
    }

    public String get_gardien_app_user_id() {
        return _gardien_app_user_id;
    }

    public void set_gardien_app_user_id(String _gardien_app_user_id) {
        this._gardien_app_user_id = _gardien_app_user_id;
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

    public String get_carseat1_model() {
        return _carseat1_model;
    }

    /**
     * Writes _carseat1_model, which profileInfoIsValid requires to be non-empty.
     */
    public void set_carseat1_model(String _seat_model) {
        this._carseat1_model = _seat_model;
    }

    /**
     * Prints every field in declaration order, phone numbers, emails and plates included.
     */
    @Override
    public String toString() {
        return "TableProfile [_id=" + _id + ", _firstname=" + _firstname
                + ", _middlename=" + _middlename + ", _first_lastname="
                + _first_lastname + ", _second_lastname=" + _second_lastname
                + ", _phonenumber_main=" + _phonenumber_main
                + ", _phonenumber_alternative=" + _phonenumber_alternative
                + ", _email_main=" + _email_main + ", _email_alternative="
                + _email_alternative + ", _active=" + _active
                + ", _sms_is_active=" + _sms_is_active + ", _email_is_active="
                + _email_is_active + ", _gardien_app_user_id="
                + _gardien_app_user_id + ", _creation_date=" + _creation_date
                + ", _update_date=" + _update_date + ", _transmitted_to_cloud="
                + _transmitted_to_cloud + ", _profile_type=" + _profile_type
                + ", _vehicle1_color=" + _vehicle1_color + ", _vehicle1_brand="
                + _vehicle1_brand + ", _vehicle1_licenseplate="
                + _vehicle1_licenseplate + ", _vehicle1_tweet="
                + _vehicle1_tweet + ", _vehicle2_color=" + _vehicle2_color
                + ", _vehicle2_brand=" + _vehicle2_brand
                + ", _vehicle2_licenseplate=" + _vehicle2_licenseplate
                + ", _vehicle2_tweet=" + _vehicle2_tweet + ", _carseat1_model="
                + _carseat1_model + "]";
    }

    /**
     * Returns true only when the first name, first last name, main phone, car seat model and
     * vehicle 1 color, brand and plate are all filled. The second vehicle, middle name, second
     * last name and emails are not checked. Each test checks null before length, so a null field
     * gives false rather than an exception. The phone needs at least 7 characters of any kind:
     * "555123" (6) fails and "555-1234" (8) passes. A single space counts as a filled name.
     */
    public boolean profileInfoIsValid() {
        // Starts false and becomes true only when the whole condition holds, so one missing field
        // is enough to keep it false.
        boolean response = false;
        if (
                this.get_firstname() != null && this.get_firstname().length() > 0 && this.get_first_lastname() != null && this.get_first_lastname().length() > 0 &&
                        this.get_phonenumber_main() != null && this.get_phonenumber_main().length() >= 7 &&
                        this.get_carseat1_model() != null && this.get_carseat1_model().length() > 0 &&
                        this.get_vehicle1_color() != null && this.get_vehicle1_color().length() > 0 &&
                        this.get_vehicle1_brand() != null && this.get_vehicle1_brand().length() > 0 &&
                        this.get_vehicle1_licenseplate() != null && this.get_vehicle1_licenseplate().length() > 0
                )
            response = true;
        return response;
    }


    /**
     * Applies only the name and phone tests from profileInfoIsValid, so a profile with no vehicle
     * or seat data can pass here while failing there. For example, first name "X", first last name
     * "Y" and main phone "5551234" give true.
     */
    public boolean contactInfoIsValid() {
        boolean response = false;
        if (
                this.get_firstname() != null && this.get_firstname().length() > 0 && this.get_first_lastname() != null && this.get_first_lastname().length() > 0 &&
                        this.get_phonenumber_main() != null && this.get_phonenumber_main().length() >= 7
                )
            response = true;
        return response;
    }

}
