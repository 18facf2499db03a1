/*
 * Shows the contact-setup explanation screen and, as soon as it is created, makes sure the app may
 * send SMS. onCreate wires the back and continue controls, then calls
 * checkSMSPermissionsForNewAPIS. That method either requests SEND_SMS at once or first shows an
 * AlertDialog whose dismissal makes the request, depending on a Constants flag. The platform
 * answers in onRequestPermissionsResult, which records the outcome as a scan-log row in the app
 * database. A refusal also shows a second dialog whose dismissal can start the request round
 * again, while continue hands over to ContactEditActivity and closes this screen.
 */
package com.sollavel.gardiensm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableScanLogging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps only the two view references as instance state; the progress of the permission flow lives
 * in the platform's pending request and in the dialogs shown.
 */
public class SetupContactInfoActivity  extends Activity {

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + SetupContactInfoActivity.class.getName();
    private ImageView imageBack;
    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getUIIdObjects, because findViewById searches this
        // inflated layout and would return null otherwise, making the listener calls throw.
        setContentView(R.layout.activity_setup_contacts_info);

        getUIIdObjects();

        // Running the check from onCreate means it also runs whenever the activity is recreated,
        // for example after a configuration change, so the explanation dialog can appear again
        // while SEND_SMS is still missing.
        checkSMSPermissionsForNewAPIS();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Looks up the two controls in the layout set by onCreate and attaches their click handlers; a
     * missing id would give null here and the setOnClickListener call would throw.
     */
    private void getUIIdObjects(){
        imageBack = (ImageView) findViewById(R.id.imageBackButtonContactsInfoSetup);
        // handle the click event on the back arrow
        imageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes this screen without calling setResult, so the caller sees a cancelled
                // result.
                finish();
            }
        });

        continueButton = (Button) findViewById(R.id.buttonContinueToContact);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The edit screen is started and this screen finished in the same click, so the
                // setup explanation does not stay in the back stack behind the editor.
                Intent intent = new Intent(v.getContext(), ContactEditActivity.class);
                startActivityForResult(intent, Constants.REQUEST_ACTIVITY_CONTACTEDIT_OPEN);
                finish();
            }
        });


    }

    /**
     * Does nothing when SEND_SMS is already held. With GARDIEN_SHOW_INFORMATIONAL_DIALOGS false
     * the system prompt appears at once. When it is true, the explanation dialog comes first and
     * the request is made from its dismiss listener, so it fires whether the user taps OK, presses
     * back or touches outside. Any exception while building or showing the dialog is swallowed,
     * and no request is made.
     */
    @SuppressLint("NewApi")
    private void checkSMSPermissionsForNewAPIS(){
        try {
            if (checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                if(!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS){
                    requestPermissions(new String[]{ Manifest.permission.SEND_SMS}, Constants.GARDIEN_PERMISSION_REQUEST_SMS);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.permissions_sms_title);
                    builder.setMessage(R.string.permissions_sms_message);
                    // OK gets no handler of its own; tapping it only dismisses the dialog, which
                    // passes control to the dismiss listener below.
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission.SEND_SMS}, Constants.GARDIEN_PERMISSION_REQUEST_SMS);
                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only request code 2 is handled. Both outcomes write a scan-log row with type 1 and a message
     * naming the outcome. An interrupted request delivers empty arrays, which is neither outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Returning before the switch keeps grantResults[0] from being read out of bounds in
        // either branch.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case Constants.GARDIEN_PERMISSION_REQUEST_SMS: {
                // Only the first entry is checked, which matches the single-permission array
                // passed to requestPermissions.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The database date pattern is applied with Locale.US so the stored text does
                    // not change with the device's language settings.
                    DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date date = new Date();
                    GardienDBHandler db = new GardienDBHandler(getApplicationContext());
                    try{
                        // Both branches pass the same fixed arguments and differ only in the
                        // message constant and the time, so the message is what tells a grant row
                        // from a refusal row.
                        TableScanLogging log = new TableScanLogging(
                                "00:00:00:00:00:00",
                                "0",
                                "0",
                                "0",
                                "0",
                                0,
                                1,
                                Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_ON_STRING,
                                dateFormat.format(date).toString(),
                                "",
                                "0",
                                "0");
                        // A failed write is swallowed; the grant still stands even if no row is
                        // stored.
                        db.addScanLog(log);
                    }catch (Exception e){
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.permissions_none_grants_sms_title);
                    builder.setMessage(R.string.permissions_none_grants_sms_message);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The refusal row is written on dismissal of the dialog, not when the
                            // result arrives, so it appears only after the user closes the
                            // explanation.
                            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                            Date date = new Date();
                            GardienDBHandler db = new GardienDBHandler(getApplicationContext());
                            try{
                                TableScanLogging log = new TableScanLogging(
                                        "00:00:00:00:00:00",
                                        "0",
                                        "0",
                                        "0",
                                        "0",
                                        0,
                                        1,
                                        Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_OFF_STRING,
                                        dateFormat.format(date).toString(),
                                        "",
                                        "0",
                                        "0");
                                db.addScanLog(log);


                            }catch (Exception e){
                            }
                            // Each refusal is logged and then leads to another explanation dialog
                            // and request round, unless the user chose not to be asked again.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)) {
                                checkSMSPermissionsForNewAPIS();
                            }
                        }
                    });
                    builder.show();
                }
            }
        }
    }


}
