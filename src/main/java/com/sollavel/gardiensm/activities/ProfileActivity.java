/*
 * Shows a form for the single user profile (four name parts, two phones, two emails, a car seat
 * model and two vehicles, each with a yes/no tweet choice), fills it from the database and writes
 * it back. onCreate binds the views and wires their listeners, asks for the phone-state
 * permission, and then getProfileInformation loads the top profile record, decides whether the
 * main phone field may be edited, and refreshes the device details in the top settings record. The
 * save image and save button open a confirmation dialog whose Yes runs saveProfile, which copies
 * the form into the shared profile field, adds or updates it, and closes the activity only when
 * the profile is valid. The back image and the hardware back key open an exit confirmation instead
 * of closing directly. When the permission result arrives, a grant is logged and the form is
 * loaded again, while a denial is logged from a dialog that then checks the permission again.
 */
package com.sollavel.gardiensm.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity to view and edit the user profile of the Gardien app.
 */
@TargetApi(Build.VERSION_CODES.M)
public class ProfileActivity extends Activity {
    /**
     * Name parts of the user; saveProfile stores their text upper-cased with Locale.US.
     */
    private EditText firstName;
    private EditText middleName;
    private EditText firstLastName;
    private EditText secondLastName;

    /**
     * Main and alternative phone numbers, stored trimmed; phone1 can be filled and locked by
     * getProfileInformation when the device reports its own line number.
     */
    private EditText phone1;
    private EditText phone2;

    /**
     * Main and alternative email addresses, stored trimmed with their case kept.
     */
    private EditText email1;
    private EditText email2;

    /**
     * Car seat model text, upper-cased with Locale.US when saved.
     */
    private EditText carSeat1;

    /**
     * Brand, color and licence plate of each vehicle, all upper-cased with Locale.US when saved.
     */
    private EditText vehicle1Brand;
    private EditText vehicle1Color;
    private EditText vehicle1LicensePlate;
    private EditText vehicle2Brand;
    private EditText vehicle2Color;
    private EditText vehicle2LicensePlate;


    /**
     * Yes/No pair per vehicle for the tweet choice; only the No buttons carry a listener, which
     * shows the break-glass information dialog each time No is clicked.
     */
    private RadioButton radioButtonTweetVeh1Yes;
    private RadioButton radioButtonTweetVeh1No;
    private RadioButton radioButtonTweetVeh2Yes;
    private RadioButton radioButtonTweetVeh2No;


    /**
     * Header images: back opens the exit confirmation, save opens the save confirmation.
     */
    private ImageView imageBack;
    private ImageView imageSave;

    /**
     * Bottom save button; getUIIdObjects picks its label from whether any profile is stored yet.
     */
    private Button buttonSave;

    /**
     * Profile record shared by loading and saving: getProfileInformation replaces it with the
     * database's top record, and an id of 0 makes saveProfile add a new row and fill in creation
     * defaults instead of updating.
     */
    private TableProfile profile = new TableProfile();

    // Miscellaneous
    private static final String TAG = "Gardien CAAR:  - ProfileActivity";
    private static final String TAG_PREFIX = "Gardien CAAR: ";
    /**
     * Database helper created with this activity as its context when the activity object is
     * constructed.
     */
    private GardienDBHandler dbGardien = new GardienDBHandler(this);
    /**
     * Starts empty, is set to the SMS_PHONE_UNKNOWN string in onCreate and is overwritten with the
     * device line number when a phone permission is held; getProfileInformation and saveProfile
     * both compare it against that unknown string.
     */
    String userPhoneNumber = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before getUIIdObjects, since findViewById looks up views in it.
        setContentView(R.layout.activity_profile);

        userPhoneNumber = getString(R.string.SMS_PHONE_UNKNOWN);

        // Views are bound first because getProfileInformation writes into every field; calling it
        // earlier would dereference null fields, and its outer catch would leave the form empty.
        getUIIdObjects();
        // Check if Phone Information permissions were granted
        checkPhoneInfoPermissionsForNewAPIS();
        // Runs right after the permission check without waiting for the answer; if the permission
        // is still missing, the number is not read here and the form is loaded again from
        // onRequestPermissionsResult once it is granted.
        getProfileInformation();
    }

    /**
     * These lifecycle callbacks only defer to the superclass and hold no state of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * ****************************************************************************
     * ****************************************************************************
     * UI methods
     */

    private void getUIIdObjects() {
        // Binds each field to its layout view; the casts assume the layout uses these view types
        // under these ids.
        firstName = (EditText) findViewById(R.id.profileFirstName);
        middleName = (EditText) findViewById(R.id.profileMiddleName);
        firstLastName = (EditText) findViewById(R.id.profileFirstLastName);
        secondLastName = (EditText) findViewById(R.id.profileSecondLastname);

        phone1 = (EditText) findViewById(R.id.profilePhone1);
        phone2 = (EditText) findViewById(R.id.profilePhone2);
        email1 = (EditText) findViewById(R.id.profileEmail1);
        email2 = (EditText) findViewById(R.id.profileEmail2Edit);
        carSeat1 = (EditText) findViewById(R.id.profileCarSeat1);
        vehicle1Color = (EditText) findViewById(R.id.Vehicle1Color);
        vehicle1Brand = (EditText) findViewById(R.id.Vehicle1Brand);
        vehicle1LicensePlate = (EditText) findViewById(R.id.Vehicle1LicensePlate);

        radioButtonTweetVeh1No = (RadioButton) findViewById(R.id.radioTweetVehicle1No);
        radioButtonTweetVeh1Yes = (RadioButton) findViewById(R.id.radioTweetVehicle1Yes);

        // Clicking No on vehicle 1 shows an informational popup and leaves the choice as No; the
        // popup uses the clicked view's context.
        radioButtonTweetVeh1No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInformationMessage(
                        view.getContext(),
                        getString(R.string.vehicle_break_glass_popup_title),
                        getString(R.string.vehicle_break_glass_popup_message),
                        getString(R.string.vehicle_break_glass_popup_buttontext)
                );
            }
        });

        vehicle2Color = (EditText) findViewById(R.id.Vehicle2Color);
        vehicle2Brand = (EditText) findViewById(R.id.Vehicle2Brand);
        vehicle2LicensePlate = (EditText) findViewById(R.id.Vehicle2LicensePlate);

        radioButtonTweetVeh2No = (RadioButton) findViewById(R.id.radioTweetVehicle2No);
        radioButtonTweetVeh2Yes = (RadioButton) findViewById(R.id.radioTweetVehicle2Yes);

        // Same popup for vehicle 2's No button, with the same three string resources.
        radioButtonTweetVeh2No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInformationMessage(
                        view.getContext(),
                        getString(R.string.vehicle_break_glass_popup_title),
                        getString(R.string.vehicle_break_glass_popup_message),
                        getString(R.string.vehicle_break_glass_popup_buttontext)
                );
            }
        });

        imageBack = (ImageView) findViewById(R.id.imageBackButtonProfile);
        // The back image does not close the activity itself; finishing happens only from the
        // dialog's Yes button.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeConfirmationDialog(view.getContext());
            }
        });

        imageSave = (ImageView) findViewById(R.id.imageSaveProfile);
        // The save image and the save button below share one path, so both ask for confirmation
        // before anything is written.
        imageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSavingProfileMessage();
            }
        });

        buttonSave = (Button) findViewById(R.id.buttonSaveProfile);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSavingProfileMessage();
            }
        });


        // A profile count of 0 labels the button save-and-continue, any other count plain save; if
        // the count query throws, the label set in the layout stays.
        try {
            if (dbGardien.getProfileCount() == 0) {
                buttonSave.setText(R.string.save_and_continue_profile);
            } else {
                buttonSave.setText(R.string.saveprofile);
            }
        } catch (Exception ex) {
            // Keep the default button text
        }

    }

    /**
     * Builds the exit confirmation on the shared dialog_contact layout, setting its title,
     * message, logo and both button labels at run time; it is called both from the back image and
     * from onKeyDown.
     */
    private void executeConfirmationDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contact);

        // Dialog title
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        dialogTitle.setText(R.string.profile_exit_popup_title);
        // Dialog Text
        TextView textDialogContact = (TextView) dialog.findViewById(R.id.textDialogContact);
        textDialogContact.setText(R.string.profile_exit_popup_message);
        // Dialog Image
        ImageView imageDialogContact = (ImageView) dialog.findViewById(R.id.imageDialogContact);
        imageDialogContact.setImageResource(R.drawable.ic_logo_g_magenta);

        Button dialogButtonYESDialogContact = (Button) dialog.findViewById(R.id.dialogButtonYESDialogContact);
        dialogButtonYESDialogContact.setText(R.string.profile_exit_popup_yes);
        Button dialogButtonNODialogContact = (Button) dialog.findViewById(R.id.dialogButtonNODialogContact);
        dialogButtonNODialogContact.setText(R.string.profile_exit_popup_no);

        dialogButtonYESDialogContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes closes the activity without saving, discarding any edits not yet saved.
                finish();
                dialog.dismiss();
            }
        });
        dialogButtonNODialogContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Showing is skipped while the activity is finishing, so no dialog window is added to an
        // activity that is closing.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Builds the save confirmation on the same dialog_contact layout as the exit dialog, with save
     * texts; only Yes reaches saveProfile.
     */
    private void showSavingProfileMessage() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contact);

        // Dialog title
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        dialogTitle.setText(R.string.profile_save_popup_title);
        // Dialog Text
        TextView textDialogContact = (TextView) dialog.findViewById(R.id.textDialogContact);
        textDialogContact.setText(R.string.profile_save_popup_message);
        // Dialog Image
        ImageView imageDialogContact = (ImageView) dialog.findViewById(R.id.imageDialogContact);
        imageDialogContact.setImageResource(R.drawable.ic_logo_g_magenta);

        Button dialogButtonYESDialogContact = (Button) dialog.findViewById(R.id.dialogButtonYESDialogContact);
        dialogButtonYESDialogContact.setText(R.string.profile_save_popup_yes);
        Button dialogButtonNODialogContact = (Button) dialog.findViewById(R.id.dialogButtonNODialogContact);
        dialogButtonNODialogContact.setText(R.string.profile_save_popup_no);

        dialogButtonYESDialogContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveProfile may already call finish when the profile is valid; the dialog is
                // dismissed afterwards either way.
                saveProfile();
                dialog.dismiss();
            }
        });
        dialogButtonNODialogContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The same finishing guard as the exit dialog keeps the popup from being shown on a
        // closing activity.
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * ****************************************************************************
     * ****************************************************************************
     * Main methods
     */
    private void getProfileInformation() {
        // Get profile Information
        try {

            // Get the top record
            profile = dbGardien.getUserProfileRecord();

            // A null record or one with id 0 counts as no profile: the fields keep their layout
            // defaults and only the phone logic below runs.
            if (profile != null && profile.get_id() != 0) {
                // Existing profile
                firstName.setText(profile.get_firstname());
                middleName.setText(profile.get_middlename());
                firstLastName.setText(profile.get_first_lastname());
                secondLastName.setText(profile.get_second_lastname());

                phone1.setText(profile.get_phonenumber_main());
                phone2.setText(profile.get_phonenumber_alternative());

                email1.setText(profile.get_email_main());
                email2.setText(profile.get_email_alternative());

                carSeat1.setText(profile.get_carseat1_model());
                vehicle1Color.setText(profile.get_vehicle1_color());
                vehicle1Brand.setText(profile.get_vehicle1_brand());
                // The stored tweet value is compared with the no-string after trimming both and
                // ignoring case, so a stored value that matches it apart from case or surrounding
                // spaces selects No, and any other value selects Yes; if the stored value is null,
                // the outer catch ends loading at this point.
                if (profile.get_vehicle1_tweet().trim().equalsIgnoreCase(getString(R.string.vehicle_tweet_no).trim())) {
                    radioButtonTweetVeh1No.setChecked(true);
                    radioButtonTweetVeh1Yes.setChecked(false);
                } else {
                    radioButtonTweetVeh1Yes.setChecked(true);
                    radioButtonTweetVeh1No.setChecked(false);
                }
                // The licence plate is set after the radio pair; an exception in the tweet check
                // above would leave this and all later fields unset.
                vehicle1LicensePlate.setText(profile.get_vehicle1_licenseplate());
                vehicle2Color.setText(profile.get_vehicle2_color());
                vehicle2Brand.setText(profile.get_vehicle2_brand());
                vehicle2LicensePlate.setText(profile.get_vehicle2_licenseplate());
                if (profile.get_vehicle2_tweet().trim().equalsIgnoreCase(getString(R.string.vehicle_tweet_no).trim())) {
                    radioButtonTweetVeh2No.setChecked(true);
                    radioButtonTweetVeh2Yes.setChecked(false);
                } else {
                    radioButtonTweetVeh2Yes.setChecked(true);
                    radioButtonTweetVeh2No.setChecked(false);
                }
            }

            // Get the phone number
            try {
                // Either permission is enough to read the number here, although
                // checkPhoneInfoPermissionsForNewAPIS only ever requests READ_PHONE_STATE.
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Without either permission userPhoneNumber keeps the unknown string from
                    // onCreate; getLine1Number may also return null or an empty string, which the
                    // check below treats like unknown.
                    userPhoneNumber = telephonyManager.getLine1Number();
                }
                // A non-empty number read from the device is written into phone1 and locks the
                // field; the unknown-number default is not one. Otherwise phone1 is editable only
                // while no profile is saved; once a profile exists, the stored main number stays
                // read-only.
                if (userPhoneNumber != null && userPhoneNumber.trim().length() > 0
                        && !userPhoneNumber.equalsIgnoreCase(getString(R.string.SMS_PHONE_UNKNOWN))) {
                    phone1.setEnabled(false);
                    phone1.setFocusable(false);
                    phone1.setText(userPhoneNumber);
                } else {
                    if (profile == null || profile.get_id() == 0) {
                        phone1.setEnabled(true);
                        phone1.setFocusable(true);
                    } else {
                        phone1.setEnabled(false);
                        phone1.setFocusable(false);
                    }
                }

            } catch (Exception ex2) {
                phone1.setEnabled(true);
                phone1.setFocusable(true);
            }


        } catch (Exception ex) {
            // Leave the form as it is
        }

        // First Check if there is any Setting in the database
        try {
            // Update date
            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            // The update date is formatted with FORMAT_DATE_IN_DB under Locale.US, so digits and
            // month names do not follow the device language.
            Date dateObject = new Date();
            String strUpdateDate = dateFormat.format(dateObject).toString();

            // Get phone Information
            String phoneNumber = Constants.NO_AVAILABLE_DATA_STRING;
            String deviceId = Constants.NO_AVAILABLE_DATA_STRING;
            String networkOperator = Constants.NO_AVAILABLE_DATA_STRING;
            String deviceName = Constants.NO_AVAILABLE_DATA_STRING;
            String modelNumber = Constants.NO_AVAILABLE_DATA_STRING;
            String osVersion = Constants.NO_AVAILABLE_DATA_STRING;
            String serialNumber = Constants.NO_AVAILABLE_DATA_STRING;

            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

            // Get phone number
            phoneNumber = telephonyManager.getLine1Number();
            // Get IMEI Number of Phone
            deviceId = telephonyManager.getDeviceId();
            // Both operator reads share one try, so a failure in the second keeps the first; when
            // both succeed the SIM operator name is the value stored.
            try {
                // The SIM operator name overrides the network operator name
                networkOperator = telephonyManager.getNetworkOperatorName();
                networkOperator = telephonyManager.getSimOperatorName();
            } catch (Exception ex) {
                // Keep the last operator name read
            }
            // Device name and model number both take Build.MODEL, so the two settings fields end
            // up holding the same text.
            deviceName = Build.MODEL;
            modelNumber = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;

            // Serial Number
            serialNumber = Build.SERIAL;


            // With no settings row nothing is written; this method only updates an existing
            // settings record and never creates one.
            if (dbGardien.getSettingCount() == 0) {
                // Settings does not exists
            } else {
                // Update settings info
                TableSettings settings = dbGardien.getTopSetting();
                settings.set_devicename(deviceName);
                settings.set_deviceimei(deviceId);
                settings.set_devicemodelnumber(modelNumber);
                settings.set_deviceosversion(osVersion);
                // Some OS dont give you a phone number
                if (phoneNumber != null && !phoneNumber.equalsIgnoreCase(Constants.NO_AVAILABLE_DATA_STRING)) {
                    settings.set_devicephonenumber(phoneNumber);
                }
                settings.set_deviceimei(deviceId);
                settings.set_deviceserialnumber(serialNumber);
                settings.set_networkoperator(networkOperator);
                // The IP address is reset to the no-data marker and the transmitted-to-cloud field
                // is set to the not-transmitted constant as a string, on every load of this
                // screen.
                settings.set_ip_address(Constants.NO_AVAILABLE_DATA_STRING);
                settings.set_update_date(strUpdateDate);
                settings.set_transmitted_to_cloud(Integer.toString(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD));
                dbGardien.updateSetting(settings);
            }

        } catch (Exception ex) {
            // Settings are left unchanged
        }

    }

    /**
     * Copies every form field into the shared profile, adds it when its id is 0 and updates it
     * otherwise, and finishes the activity only when profileInfoIsValid accepts it; an invalid
     * profile leaves the activity open with a message.
     */
    private void saveProfile() {
        try {
            // Set only in the id-0 branch below and used later to choose between addProfile and
            // updateProfile.
            boolean isNewProfile = false;
            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            Date dateObject = new Date();
            // SAVE Profile
            profile.set_firstname(firstName.getText().toString().toUpperCase(Locale.US));
            profile.set_middlename(middleName.getText().toString().toUpperCase(Locale.US));
            profile.set_first_lastname(firstLastName.getText().toString().toUpperCase(Locale.US));
            profile.set_second_lastname(secondLastName.getText().toString().toUpperCase(Locale.US));

            profile.set_phonenumber_main(phone1.getText().toString().trim());
            profile.set_phonenumber_alternative(phone2.getText().toString().trim());

            profile.set_email_main(email1.getText().toString().trim());
            profile.set_email_alternative(email2.getText().toString().trim());

            profile.set_carseat1_model(carSeat1.getText().toString().toUpperCase(Locale.US));
            profile.set_vehicle1_color(vehicle1Color.getText().toString().toUpperCase(Locale.US));
            profile.set_vehicle1_brand(vehicle1Brand.getText().toString().toUpperCase(Locale.US));
            profile.set_vehicle1_licenseplate(vehicle1LicensePlate.getText().toString().toUpperCase(Locale.US));
            // No checked stores the trimmed no-string; anything else, including neither button
            // checked, stores the trimmed yes-string.
            if (radioButtonTweetVeh1No.isChecked()) {
                profile.set_vehicle1_tweet(getString(R.string.vehicle_tweet_no).trim());
            } else {
                profile.set_vehicle1_tweet(getString(R.string.vehicle_tweet_yes).trim());
            }
            // Sets vehicle 1's radio pair from the value just stored, so after this step exactly
            // one of the two is checked.
            if (profile.get_vehicle1_tweet().equalsIgnoreCase(getString(R.string.vehicle_tweet_no))) {
                radioButtonTweetVeh1No.setChecked(true);
                radioButtonTweetVeh1Yes.setChecked(false);
            } else {
                radioButtonTweetVeh1No.setChecked(false);
                radioButtonTweetVeh1Yes.setChecked(true);
            }


            profile.set_vehicle2_color(vehicle2Color.getText().toString().toUpperCase(Locale.US));
            profile.set_vehicle2_brand(vehicle2Brand.getText().toString().toUpperCase(Locale.US));
            profile.set_vehicle2_licenseplate(vehicle2LicensePlate.getText().toString().toUpperCase(Locale.US));
            // Vehicle 2 follows the same rule: only No checked stores the no-string, every other
            // state stores the yes-string.
            if (radioButtonTweetVeh2No.isChecked()) {
                profile.set_vehicle2_tweet(getString(R.string.vehicle_tweet_no).trim());
            } else {
                profile.set_vehicle2_tweet(getString(R.string.vehicle_tweet_yes).trim());
            }
            // An id of 0 means the record was never stored: it gets the active flag, a creation
            // timestamp, the no-data app user id, the user profile type, SMS and email turned on,
            // the not-transmitted flag and an empty update date.
            if (profile.get_id() == 0) {
                profile.set_active(Integer.toString(Constants.GARDIEN_IS_ACTIVE));
                profile.set_creation_date(dateFormat.format(dateObject).toString());
                profile.set_gardien_app_user_id(Constants.NO_AVAILABLE_DATA_STRING);
                profile.set_profile_type(Constants.GARDIEN_PROFILE_USER);
                profile.set_sms_is_active(Constants.GARDIEN_IS_ACTIVE);
                profile.set_email_is_active(Constants.GARDIEN_IS_ACTIVE);
                profile.set_transmitted_to_cloud(Integer.toString(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD));
                profile.set_update_date("");
                isNewProfile = true;
            } else {
                // OnModify
                if (userPhoneNumber != null && !(userPhoneNumber.equalsIgnoreCase(getString(R.string.SMS_PHONE_UNKNOWN)))) {
                    if (!phone1.getText().toString().equalsIgnoreCase(userPhoneNumber)
                            && profile.profileInfoIsValid()) {
                        // The entered phone number differs from the device number
                        dbGardien.updateProfile(profile);
                    }
                }
            }
            // Validity is decided only by profileInfoIsValid on the filled record; the outcome
            // picks between saving and closing, and showing the required-field dialog.
            if (profile.profileInfoIsValid()) {
                // Save the profile
                if (isNewProfile) {

                    // Add new profile
                    dbGardien.addProfile(profile);

                    // Update the settings (deviceNumber) if a settings record exists
                    if (dbGardien.getSettingCount() != 0) {
                        TableSettings settings = dbGardien.getTopSetting();
                        settings.set_devicephonenumber(profile.get_phonenumber_main());
                        dbGardien.updateSetting(settings);
                    }

                } else {
                    // Update profile
                    dbGardien.updateProfile(profile);

                }
                // Finishing only after a valid save keeps the activity open for corrections
                // whenever validation fails.
                this.finish();
            } else {
                // Not a valid profile
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_general_message);

                // Dialog title
                TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                dialogTitle.setText(R.string.required_field_title);
                // Dialog Text
                TextView textDialogContact = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                textDialogContact.setText(R.string.required_field_message);

                Button dialogButtonOKDialogGeneralMessage = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                dialogButtonOKDialogGeneralMessage.setText(R.string.support_popup_ok);

                dialogButtonOKDialogGeneralMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                if (!isFinishing()) {
                    dialog.show();
                }

            }
        } catch (Exception e) {
            // Any exception while saving, including from the database calls, shows a generic long
            // toast and leaves the activity open.
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Hides the keyboard only when some view has focus, since the window token is taken from that
     * focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The view is focused first because the input method shows the keyboard for the focused view.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);

    }

    /**
     * Interception of Hardware buttons
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the system's default finish never runs;
        // leaving is only possible through the dialog's Yes, and a failure to build the dialog is
        // ignored while the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                executeConfirmationDialog(this);
            } catch (Exception ex) {
                // Ignore dialog errors
            }

            return true;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a one-button message dialog on dialog_general_message from plain strings rather than
     * resource ids; the OK button only dismisses it.
     */
    private void showInformationMessage(
            Context context,
            String title,
            String message,
            String buttonText
    ) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general_message);

        // Dialog title
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        dialogTitle.setText(title);
        // Dialog Text
        TextView textDialogMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
        textDialogMessage.setText(message);

        Button dialogButtonOKDialogGeneralMessage = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
        dialogButtonOKDialogGeneralMessage.setText(buttonText);

        dialogButtonOKDialogGeneralMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * *********************************************************************************
     * *********************************************************************************
     * Permissions handling
     */

    private void checkPhoneInfoPermissionsForNewAPIS() {
        try {
            // Only READ_PHONE_STATE is checked, through checkCallingOrSelfPermission; when it is
            // already granted nothing is shown or requested.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                if (Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS) {
                    // Show an explanation asynchronously
                    final Dialog dialog = new Dialog(ProfileActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);

                    // Dialog title
                    TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    dialogTitle.setText(R.string.permissions_phoneinfo_title);
                    // Dialog Text
                    TextView textDialogMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    textDialogMessage.setText(R.string.permissions_phoneinfo_message);

                    Button dialogButtonOKDialogGeneralMessage = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    dialogButtonOKDialogGeneralMessage.setText(R.string.general_message_popup_ok);

                    dialogButtonOKDialogGeneralMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request is made from the OK button, so the system prompt appears
                            // only after the explanation is read; its answer arrives
                            // asynchronously in onRequestPermissionsResult under the same request
                            // code.
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE);
                            dialog.dismiss();
                        }
                    });

                    if (!isFinishing()) {
                        dialog.show();
                    }

                } else {
                    // No explanation, just ask for it
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE);
                }
            }
        } catch (Exception ex) {
            // Permission check failed, continue without it
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the phone-state request code is handled; results for any other code are ignored.
        switch (requestCode) {
            case Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Add Log to dataBase
                    DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date dateObject = new Date();
                    try {
                        // Records the grant as a scan log row tagged with the permission-on string
                        // and the current time in the database date format; a failure to write it
                        // is ignored so the reload below still runs.
                        TableScanLogging newScanLog = new TableScanLogging(
                                "00:00:00:00:00:00",
                                "0",
                                "0",
                                "0",
                                "0",
                                0,
                                1,
                                Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_ON_STRING,
                                dateFormat.format(dateObject).toString(),
                                "",
                                "0",
                                "0"
                        );
                        dbGardien.addScanLog(newScanLog);

                    } catch (Exception ex) {
                        // Do nothing
                    }

                    // Loading again now lets getProfileInformation read the line number, lock
                    // phone1 when a number is found, and update the settings row.
                    getProfileInformation();

                } else {
                    // Permission denied
                    final Dialog dialog = new Dialog(ProfileActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);

                    // Dialog title
                    TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    dialogTitle.setText(R.string.permissions_none_grants_phoneinfo_title);
                    // Dialog Text
                    TextView textDialogMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    textDialogMessage.setText(R.string.permissions_none_grants_phoneinfo_message);


                    Button dialogButtonOKDialogGeneralMessage = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    dialogButtonOKDialogGeneralMessage.setText(R.string.general_message_popup_ok);

                    dialogButtonOKDialogGeneralMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Add Log to dataBase
                            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                            Date dateObject = new Date();
                            try {
                                // Logs the refusal as a scan log row tagged with the
                                // permission-off string and the current time; as with the grant, a
                                // write failure is ignored.
                                TableScanLogging newScanLog = new TableScanLogging(
                                        "00:00:00:00:00:00",
                                        "0",
                                        "0",
                                        "0",
                                        "0",
                                        0,
                                        1,
                                        Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_OFF_STRING,
                                        dateFormat.format(dateObject).toString(),
                                        "",
                                        "0",
                                        "0"
                                );
                                dbGardien.addScanLog(newScanLog);

                            } catch (Exception ex) {
                                // Do nothing
                            }

                            dialog.dismiss();
                            // Checking again after dismissing runs the explanation or request path
                            // once more, and that repeats after every denial while the permission
                            // is still not granted.
                            checkPhoneInfoPermissionsForNewAPIS();
                        }
                    });


                    if (!isFinishing()) {
                        dialog.show();
                    }
                }

            }

        }
    }


}
