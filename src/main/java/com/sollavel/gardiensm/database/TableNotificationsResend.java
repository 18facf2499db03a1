/*
 * Holds one notification-resend record: ids linking it to a logging row and an alarm-logging row,
 * alarm details, message, recipient, status, an active flag, date strings, and two 0/1 markers for
 * tester and informational messages. Several column constants differ from their field names
 * (logging_id for _scanLog_id, alarmDescription for _alarmInformation), so a column and its field
 * cannot be matched by name alone. The twelve-argument constructor leaves the id at 0, and the
 * thirteen-argument one takes the id first. Nothing here validates input.
 */
package com.sollavel.gardiensm.database;

public class TableNotificationsResend {
    public static final String KEY_COL1_ID                  = "id";
    public static final String KEY_COL2_LOGGING_ID          = "logging_id";
    public static final String KEY_COL3_ALARM_LOGGING_ID    = "alarm_logging_id";
    public static final String KEY_COL4_ALARM_INFORMATION   = "alarmDescription";
    public static final String KEY_COL5_ALARM_TYPE   	    = "alarmtype";
    public static final String KEY_COL6_MESSAGE   	        = "message";
    public static final String KEY_COL7_RECIPIENT   	    = "recipient";
    public static final String KEY_COL8_STATUS   	        = "status";
    public static final String KEY_COL9_ACTIVE   	        = "active";
    public static final String KEY_COL10_CREATIONDATE       = "creationdate";
    public static final String KEY_COL11_UPDATEDATE         = "updatedate";
    public static final String KEY_COL12_IS_TESTER   	    = "isTester";
    public static final String KEY_COL13_IS_INFORMATIONAL_MESSAGE = "isMessageInformational";

    //The Columns
    int _id;
    /**
     * An int, while the alarm-logging id below is a long; only the latter holds values above
     * Integer.MAX_VALUE.
     */
    int _scanLog_id;
    long _alarm_logging_id;
    /**
     * No string field has a default, so the no-argument constructor leaves every one of them null
     * until it is set.
     */
    String _alarmInformation;
    String _alarmtype;
    String _message;
    String _recipient;
    String _status;
    int _active;
    String _creation_date;
    String _update_date;
    /**
     * Both markers default to 0, and their setters store any int unchanged.
     */
    int _isTester = 0;
    int _isMessageInformational = 0;


    public TableNotificationsResend() {}

    /**
     * TableNotificationsResend without _id
     * @param scanLog_id
     * @param alarm_logging_id
     * @param alarmInformation
     * @param alarmtype
     * @param message
     * @param recipient
     * @param status
     * @param active
     * @param creation_date
     * @param update_date
     * @param isTester
     */
    public TableNotificationsResend(
            int scanLog_id,
            long alarm_logging_id,
            String alarmInformation,
            String alarmtype,
            String message,
            String recipient,
            String status,
            int active,
            String creation_date,
            String update_date,
            int isTester,
            int isMessageInformational
    ) {
        // alarmInformation, alarmtype, message, recipient and status are adjacent String
        // parameters, so swapping two of them still compiles and puts the text in the wrong field.
        this._scanLog_id = scanLog_id;
        this._alarm_logging_id = alarm_logging_id;
        this._alarmInformation = alarmInformation;
        this._alarmtype = alarmtype;
        this._message = message;
        this._recipient = recipient;
        this._status = status;
        this._active = active;
        this._creation_date = creation_date;
        this._update_date = update_date;
        this._isTester = isTester;
        this._isMessageInformational = isMessageInformational;
    }

    /**
     * TableNotificationResend with _id
     * @param id
     * @param scanLog_id
     * @param alarm_logging_id
     * @param alarmInformation
     * @param alarmtype
     * @param message
     * @param recipient
     * @param status
     * @param active
     * @param creation_date
     * @param update_date
     * @param isTester
     */
    public TableNotificationsResend(
            int id,
            int scanLog_id,
            long alarm_logging_id,
            String alarmInformation,
            String alarmtype,
            String message,
            String recipient,
            String status,
            int active,
            String creation_date,
            String update_date,
            int isTester,
            int isMessageInformational
    ) {
        // The leading id is the only thing that tells this overload apart from the one above; with
        // twelve arguments the first int is taken as scanLog_id instead.
        this._id = id;
        this._scanLog_id = scanLog_id;
        this._alarm_logging_id = alarm_logging_id;
        this._alarmInformation = alarmInformation;
        this._alarmtype = alarmtype;
        this._message = message;
        this._recipient = recipient;
        this._status = status;
        this._active = active;
        this._creation_date = creation_date;
        this._update_date = update_date;
        this._isTester = isTester;
        this._isMessageInformational = isMessageInformational;
    }

    public int get_isTester() {
        return _isTester;
    }

    public void set_isTester(int _isTester) {
        this._isTester = _isTester;
    }

    public int get_isMessageInformational() {
        return _isMessageInformational;
    }

    public void set_isMessageInformational(int _isMessageInformational) {
        this._isMessageInformational = _isMessageInformational;
    }

    /**
     * Stores the value as given, so 2 or -1 is kept here, while the string overload below yields
     * only 0 or 1.
     */
    public void set_active(int active) {
        this._active = active;
    }

    /**
     * Accepts "1" or "Y" in either case as active, so "y" gives 1, while null, "N", "0" or "true"
     * give 0.
     */
    public void set_active(String active) {
        if(active != null && (active.equalsIgnoreCase("1") || active.equalsIgnoreCase("Y")) ) {
            this._active = 1;
        }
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

    public int get_scanLog_id() {
        return _scanLog_id;
    }

    public void set_scanLog_id(int _scanLog_id) {
        this._scanLog_id = _scanLog_id;
    }

    public long get_alarm_logging_id() {
        return _alarm_logging_id;
    }

    public void set_alarm_logging_id(long _alarm_logging_id) {
        this._alarm_logging_id = _alarm_logging_id;
    }

    public String get_alarmInformation() {
        return _alarmInformation;
    }

    public void set_alarmInformation(String _alarmInformation) {
        this._alarmInformation = _alarmInformation;
    }

    public String get_alarmtype() {
        return _alarmtype;
    }

    public void set_alarmtype(String _alarmtype) {
        this._alarmtype = _alarmtype;
    }

    public String get_message() {
        return _message;
    }

    public void set_message(String _message) {
        this._message = _message;
    }

    public String get_recipient() {
        return _recipient;
    }

    public void set_recipient(String _recipient) {
        this._recipient = _recipient;
    }

    /**
     * Status is free text; nothing here limits it to particular values.
     */
    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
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
     * Includes the full message and recipient text, so the output grows with the message length.
     */
    @Override
    public String toString() {
        return "TableNotificationsResend [_id=" + _id + ", _scanLog_id="
                + _scanLog_id + ", _alarm_logging_id=" + _alarm_logging_id
                + ", _alarmInformation=" + _alarmInformation + ", _alarmtype="
                + _alarmtype + ", _message=" + _message + ", _recipient="
                + _recipient + ", _status=" + _status + ", _active=" + _active
                + ", _creation_date=" + _creation_date + ", _update_date="
                + _update_date + ", _isTester=" + _isTester
                + ", _isMessageInformational=" + _isMessageInformational + "]";
    }
}
