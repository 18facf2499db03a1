/*
 * Records changes in two runtime permissions as status rows in the scan log table. Each method
 * reads the latest row stored under its status label and checks whether the permission is granted
 * now. It appends a new "is On" or "is Off" row only when that text differs from the last one
 * stored, so the log keeps transitions rather than one row per call. Both methods open their own
 * GardienDBHandler and drop any exception, in which case nothing is written.
 */
package com.sollavel.gardiensm.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableScanLogging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PermissionUtils {

    /**
     * Tracks ACCESS_COARSE_LOCATION. Example: the last row reads "<label> is Off" and the
     * permission is now granted, so the else branch writes "<label> is On"; a second call while it
     * is still granted finds matching text and writes nothing.
     */
    public static void checkBLEPermissionsForNewAPIS(Context c, String tag) {

        try
        {
            // The timestamp text uses the database date format with Locale.US, so the stored text
            // does not vary with the device locale.
            DateFormat date_format = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);

            java.util.Date date = new java.util.Date();

            GardienDBHandler  db = new GardienDBHandler(c);

            final String GARDIEN_GO_TO_APPLICATION_PERMISSIONS = Constants.GARDIEN_PROTOCOL_LOCATION_PERMISSIONS_STATUS;

            // The label is also the prefix of the stored status text, for example "Location
            // com.sollavel.gardiensm.Permissions is Off".
            TableScanLogging permission = db.getTopScanRecordByMac("00:00:00:00:00:00", null, null,TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, GARDIEN_GO_TO_APPLICATION_PERMISSIONS);

            // Any result other than PERMISSION_GRANTED leads to the Off branch.
            if (c.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // With no earlier row the condition holds, so the first call writes one row. The
                // comparison ignores case.
                if (permission == null || !permission.get_protocol_status().equalsIgnoreCase(GARDIEN_GO_TO_APPLICATION_PERMISSIONS+" is Off")) {

                    String shortVersionnotification = GARDIEN_GO_TO_APPLICATION_PERMISSIONS+" is Off";

                    db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, shortVersionnotification, date_format.format(date).toString(), "", "0","0"));
                }
            }
            else {

                if (permission == null || !permission.get_protocol_status().equalsIgnoreCase(GARDIEN_GO_TO_APPLICATION_PERMISSIONS+" is On")) {

                    String shortVersionnotification = GARDIEN_GO_TO_APPLICATION_PERMISSIONS+" is On";

                    db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, shortVersionnotification, date_format.format(date).toString(), "", "0","0"));
                }
            }
        }catch (Exception e){}
    }


    /**
     * Same transition logging as the location check, but for SEND_SMS under the SMS status label.
     */
    public static void checkSMSPermissionsForNewAPIS(Context c,String tag)
    {
        try
        {
            DateFormat date_format = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);

            java.util.Date date = new java.util.Date();

            GardienDBHandler  db = new GardienDBHandler(c);

            final String GARDIEN_GO_TO_APPLICATION_PERMISSIONS = Constants.GARDIEN_PROTOCOL_SMS_PERMISSIONS_STATUS;

            TableScanLogging permission = db.getTopScanRecordByMac("00:00:00:00:00:00", null, null,TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, GARDIEN_GO_TO_APPLICATION_PERMISSIONS);

            if (c.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {

                if (permission == null || !permission.get_protocol_status().equalsIgnoreCase(GARDIEN_GO_TO_APPLICATION_PERMISSIONS + " is Off")) {

                    String shortVersionnotification = GARDIEN_GO_TO_APPLICATION_PERMISSIONS+" is Off";

                    db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, shortVersionnotification, date_format.format(date).toString(), "", "0","0"));
                }
            } else {
                if (permission == null || !permission.get_protocol_status().equalsIgnoreCase(GARDIEN_GO_TO_APPLICATION_PERMISSIONS+" is On"))
                {
                    String shortVersionnotification = GARDIEN_GO_TO_APPLICATION_PERMISSIONS + " is On";

                    db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, shortVersionnotification, date_format.format(date).toString(), "", "0", "0"));
                }
            }
        }catch (Exception e){}
    }
}
