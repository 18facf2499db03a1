/*
 * Lets the user edit one already configured device, picked by the id in the launching intent's
 * extras, and writes the changes back through GardienDBHandler. onCreate binds the views and wires
 * the listeners, then getDeviceInformation loads the row and copies its alias, primary flag,
 * temperature unit, battery display, BLE protocol, in/out notifications and stored picture into
 * the widgets. Picture selection goes from a gallery intent to onActivityResult, then to a crop,
 * then back to onActivityResult, and the chosen bitmap stays in devicePicture until saveDevice
 * stores it. saveDevice checks the alias, copies the radio choices back into deviceInfo, writes
 * the picture and then the device row; deleteDevice instead marks the row inactive.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableDevicePictures;
import com.sollavel.gardiensm.utils.ConversionFunctions;
import com.sollavel.gardiensm.utils.ImagesUtils;
import com.sollavel.gardiensm.utils.PrimarySecondaryDevicesUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen state lives in the view fields plus deviceInfo, the loaded row that both saveDevice and
 * deleteDevice change in place and write back.
 */
public class DevicesSettingsActivity extends Activity{
    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + DevicesSettingsActivity.class.getName();


    private ImageView imageBack;
    private ImageView imageSave;

    private Button buttonSave;
    private Button buttonDelete;

    private EditText deviceName;

    private RadioButton radioButtonMakePrimary;
    private RadioButton radioButtonMakeSecondary;
    private RadioGroup radioGroupTemperature;
    private RadioButton radioButtonTemperatureC;
    private RadioButton radioButtonTemperatureF;

    private RadioGroup radioGroupBattery;
    private RadioButton radioButtonBatteryAll;
    private RadioButton radioButtonBatteryIO;
    private RadioButton radioButtonBatteryTO;

    private RadioGroup radioGroupBLEProtocol;
    private RadioButton radioButtonBLEProtocolOn;
    private RadioButton radioButtonBLEProtocolOff;

    private RadioGroup radioGroupBabyInOutNotifications;
    private RadioButton radioButtonBabyInOutNotificationsOn;
    private RadioButton radioButtonBabyInOutNotificationsOff;

    private TextView addPhoto;
    private ImageView deviceDefaultPhoto;
    private ImageView previewPic;

    /**
     * Holds the image Uri between the gallery result and the crop step; after a successful gallery
     * pick it is replaced by a FileProvider Uri, which the crop fallback then decodes.
     */
    private Uri picUri;
    private String mCurrentPhotoPath;

    private GardienDBHandler dbGardien;
    /**
     * Stays null when no valid id arrives; saveDevice and deleteDevice both test it before
     * touching the database.
     */
    private TableConfiguredDevices deviceInfo;

    /**
     * Zero means no device was passed, and getDeviceInformation then closes the screen.
     */
    int deviceId = 0;
    /**
     * Null until the user picks or crops a picture; saveDevice writes a picture row only when this
     * is set, so an untouched picture is never rewritten.
     */
    private Bitmap devicePicture = null;

    /**
     * The view listeners must be bound before getDeviceInformation runs, because it fills those
     * widgets; the handler must exist before the lookup by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_setting);

        /***
         Get UI Object
         ***/
        getUIIdObjects();

        dbGardien = new GardienDBHandler(this.getApplicationContext());

        getDeviceInformation();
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
     * Each radio button stores the value it stands for in its hint, so saveDevice can read the
     * value straight from whichever button is checked instead of mapping view ids.
     */
    private void getUIIdObjects(){
        imageBack = (ImageView)findViewById(R.id.imageBackButtonDevicesSettings);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageSave = (ImageView)findViewById(R.id.imageSaveDevicesSettings);
        // The toolbar icon and the save button share saveDevice, and each closes the screen only
        // when it returns true, so a failed check leaves the user's edits on screen.
        imageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(saveDevice()){
                    finish();
                }
            }
        });

        buttonSave = (Button)findViewById(R.id.buttonSaveDeviceInfo);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(saveDevice()){
                    finish();
                }
            }
        });

        buttonDelete = (Button)findViewById(R.id.buttonDeleteDeviceInfo);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmationAlert();
            }
        });

        deviceName = (EditText)findViewById(R.id.DeviceName);

        // The primary and secondary buttons carry no hint; saveDevice reads only whether the
        // primary button is checked.
        radioButtonMakePrimary = (RadioButton)findViewById(R.id.radioBoxMakePrimary);
        radioButtonMakeSecondary = (RadioButton)findViewById(R.id.radioBoxMakeSecondary);

        radioGroupTemperature = (RadioGroup) findViewById(R.id.radioGroupTemperature);
        radioButtonTemperatureC = (RadioButton)findViewById(R.id.radioTempC);
        radioButtonTemperatureC.setHint(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS);
        radioButtonTemperatureF = (RadioButton)findViewById(R.id.radioTempF);
        radioButtonTemperatureF.setHint(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_FAHRENHEIT);
        // Fahrenheit is the default until getDeviceInformation applies the stored unit.
        radioButtonTemperatureF.setChecked(true);

        radioGroupBattery = (RadioGroup)findViewById(R.id.radioGroupBattery);
        radioButtonBatteryAll  = (RadioButton)findViewById(R.id.radioShowAll);
        radioButtonBatteryAll.setHint(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ALL);
        radioButtonBatteryIO  = (RadioButton)findViewById(R.id.radioOnlyShowIcon);
        radioButtonBatteryIO.setHint(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_ICON);
        radioButtonBatteryTO  = (RadioButton)findViewById(R.id.radioOnlyShowPerc);
        radioButtonBatteryTO.setHint(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT);

        radioGroupBLEProtocol = (RadioGroup)findViewById(R.id.radioGroupBLEProtocol);
        radioButtonBLEProtocolOn = (RadioButton)findViewById(R.id.radioBLEProtocolON);
        // BLE and in/out buttons use "1" and "0" as hints, the same strings saveDevice later
        // stores through the setters.
        radioButtonBLEProtocolOn.setHint(String.valueOf(1));
        radioButtonBLEProtocolOff = (RadioButton)findViewById(R.id.radioBLEProtocolOFF);
        radioButtonBLEProtocolOff.setHint(String.valueOf(0));

        radioGroupBabyInOutNotifications = (RadioGroup)findViewById(R.id.radioGroupBabyInOutNotifications);
        radioButtonBabyInOutNotificationsOn = (RadioButton)findViewById(R.id.radioBabyInOutNotificationsON);
        radioButtonBabyInOutNotificationsOn.setHint(String.valueOf(1));
        radioButtonBabyInOutNotificationsOff = (RadioButton)findViewById(R.id.radioBabyInOutNotificationsOFF);
        radioButtonBabyInOutNotificationsOff.setHint(String.valueOf(0));

        addPhoto = (TextView)findViewById(R.id.textViewAddPhoto);
        // The text link, the default image and the preview all open the same gallery intent, whose
        // result comes back through onActivityResult with Constants.RESULT_LOAD_IMG.
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPhotoPath = ImagesUtils.loadFromGalleryIntent(DevicesSettingsActivity.this);
            }
        });

        deviceDefaultPhoto = (ImageView)findViewById(R.id.imageViewDeviceAddPicture);
        deviceDefaultPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPhotoPath = ImagesUtils.loadFromGalleryIntent(DevicesSettingsActivity.this);
            }
        });

        previewPic = (ImageView)findViewById(R.id.imageViewDeviceWithPhoto);
        previewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPhotoPath = ImagesUtils.loadFromGalleryIntent(DevicesSettingsActivity.this);
            }
        });
    }

    /**
     * Every missing link in the chain (no intent, no extras, an id of 0) ends in finish(), so the
     * rest of the screen only runs with a loaded device.
     */
    private void getDeviceInformation(){
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                // Bundle.getInt returns 0 when the key is absent, which the next test treats the
                // same as no device.
                deviceId = bundle.getInt(Constants.EXTRA_DEVICE_ID);
                if (deviceId != 0){
                    deviceInfo = dbGardien.getDeviceById(deviceId);

                    // Filled first, then cleared below if the alias matches a valid BLE name; the
                    // user then has to type a name, because saveDevice rejects an empty alias.
                    deviceName.setText(deviceInfo.get_name_alias());
                    // A default BLE name is not shown as an alias
                    try {
                        for (int i = 0; i < Constants.GARDIEN_VALID_BLE_NAMES.length; i++){
                            if (deviceInfo.get_name_alias().equalsIgnoreCase(Constants.GARDIEN_VALID_BLE_NAMES[i])){
                                deviceName.setText("");
                            }
                        }
                    }catch (Exception ex){
                    }

                    // Any stored value other than the Celsius constant, including an unknown one,
                    // shows as Fahrenheit.
                    if (deviceInfo.get_temperature_display_preference().equalsIgnoreCase(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS)){
                        radioButtonTemperatureC.setChecked(true);
                        radioButtonTemperatureF.setChecked(false);
                    }else{
                        radioButtonTemperatureF.setChecked(true);
                        radioButtonTemperatureC.setChecked(false);
                    }

                    // Only exactly 1 counts as primary; every other value selects secondary.
                    if (deviceInfo.get_isPrimary() == 1){
                        radioButtonMakePrimary.setChecked(true);
                        radioButtonMakeSecondary.setChecked(false);
                    }else{
                        radioButtonMakeSecondary.setChecked(true);
                        radioButtonMakePrimary.setChecked(false);
                    }

                    // Two explicit checks and a fallback: a value matching neither the icon-only
                    // nor the text-only constant selects "show all", which is also what saveDevice
                    // writes for that button.
                    if(deviceInfo.get_battery_display_preference().equalsIgnoreCase(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_ICON)){
                        radioButtonBatteryIO.setChecked(true);
                    }else if (deviceInfo.get_battery_display_preference().equalsIgnoreCase(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT)){
                        radioButtonBatteryTO.setChecked(true);
                    }else{
                        radioButtonBatteryAll.setChecked(true);
                    }

                    // Only 0 selects Off; any other stored number shows as On, and the same holds
                    // for the in/out notifications below.
                    if (deviceInfo.get_enable_ble_protocol() == 0){
                        radioButtonBLEProtocolOff.setChecked(true);
                    }else{
                        radioButtonBLEProtocolOn.setChecked(true);
                    }

                    if (deviceInfo.get_enable_in_out_notifications() == 0){
                        radioButtonBabyInOutNotificationsOff.setChecked(true);
                    }else{
                        radioButtonBabyInOutNotificationsOn.setChecked(true);
                    }

                    // The stored picture, when present, is decoded from bytes, cut to a circle and
                    // swapped in for the default image; any failure leaves the default image
                    // visible.
                    try{
                        TableDevicePictures picture = dbGardien.getDevicePictureByDeviceId(deviceInfo.get_id(), true);
                        if(picture != null){
                            if(picture.get_picture() != null){
                                previewPic.setImageBitmap(ConversionFunctions.getCircleBitmap(ConversionFunctions.getImage(picture.get_picture())));
                                previewPic.setVisibility(View.VISIBLE);
                                deviceDefaultPhoto.setVisibility(View.GONE);
                            }
                        }
                    }catch (Exception ex){
                    }
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /***
     * Save device
     * @return      true if the device was updated
     ***/

    private boolean saveDevice() {
        // Stays false on every early return and on any exception caught at the end, so callers
        // close the screen only after updateDevice reports a changed row.
        boolean response = false;
        try {
            if (deviceInfo != null) {
                if (deviceInfo.get_name_alias() != null) {
                    // A separate handler, built on the activity context, is used for every read
                    // and write in this method.
                    GardienDBHandler dbHelper = new GardienDBHandler(this);

                    // Locale.US keeps the formatted date independent of the phone's locale; one
                    // Date is shared by the device row and a new picture row, so both get the same
                    // timestamp.
                    DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date date = new Date();

                    String aliasName = deviceName.getText().toString();
                    // An empty field, including one cleared because the alias was a default BLE
                    // name, stops the save with a toast.
                    if (!(aliasName != null && aliasName.length() > 0)) {
                        Toast.makeText(this, R.string.empty_alias_name, Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        // Enforces unique aliases: a row found under another id blocks the save; a
                        // row found under this device's own id lets the save go on, leaving the
                        // stored alias as it is.
                        TableConfiguredDevices myDevice = dbHelper.getDeviceByAlias(aliasName, true);
                        if (myDevice == null) {
                            deviceInfo.set_name_alias(aliasName);
                        } else {
                            if (myDevice.get_id() != deviceInfo.get_id()) {
                                Toast.makeText(this, R.string.aliasname_in_use, Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                    }

                    // setOnePrimaryDevice is called with this device's id before updateDevice
                    // writes this row, so its work is done before the flag is stored.
                    if (radioButtonMakePrimary.isChecked()) {
                        deviceInfo.set_isPrimary(String.valueOf(1));
                        PrimarySecondaryDevicesUtils.setOnePrimaryDevice(deviceInfo.get_id(), this.getApplicationContext());
                    } else {
                        deviceInfo.set_isPrimary(String.valueOf(0));
                    }

                    // Reading the checked button's hint relies on each group having a selection;
                    // getDeviceInformation checks one button in every group before this can run.
                    RadioButton radioButtonTemp = (RadioButton) findViewById(radioGroupTemperature.getCheckedRadioButtonId());
                    if (radioButtonTemp.getHint().equals(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS)) {
                        deviceInfo.set_temperature_display_preference(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS);
                    } else {
                        deviceInfo.set_temperature_display_preference(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_FAHRENHEIT);
                    }

                    RadioButton radioButtonBatt = (RadioButton) findViewById(radioGroupBattery.getCheckedRadioButtonId());
                    if (radioButtonBatt.getHint().equals(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_ICON)) {
                        deviceInfo.set_battery_display_preference(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_ICON);
                    } else if (radioButtonBatt.getHint().equals(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT)) {
                        deviceInfo.set_battery_display_preference(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT);
                    } else {
                        deviceInfo.set_battery_display_preference(Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ALL);
                    }

                    RadioButton radioButtonBLEProtocol = (RadioButton) findViewById(radioGroupBLEProtocol.getCheckedRadioButtonId());
                    // The hint "0" means Off; for example choosing Off stores "0" here and passes
                    // false to setAllDevicesBLEProtocolSettings, while any other hint stores "1"
                    // and passes true.
                    if (radioButtonBLEProtocol.getHint().equals(String.valueOf(0))) {
                        //If BLE PROTOCOL OFF, propagate to all devices
                        deviceInfo.set_enable_ble_protocol(String.valueOf(0));
                        PrimarySecondaryDevicesUtils.setAllDevicesBLEProtocolSettings(this.getApplicationContext(), false);
                    } else {
                        //If BLE PROTOCOL ON, propagate to all devices
                        deviceInfo.set_enable_ble_protocol(String.valueOf(1));
                        PrimarySecondaryDevicesUtils.setAllDevicesBLEProtocolSettings(this.getApplicationContext(), true);
                    }

                    RadioButton radioButtonBabyInOutProtocol = (RadioButton) findViewById(radioGroupBabyInOutNotifications.getCheckedRadioButtonId());
                    if (radioButtonBabyInOutProtocol.getHint().equals(String.valueOf(0))) {
                        deviceInfo.set_enable_in_out_notifications(String.valueOf(0));
                    } else {
                        deviceInfo.set_enable_in_out_notifications(String.valueOf(1));
                    }

                    // The same formatted timestamp also goes into a new picture row below.
                    deviceInfo.set_update_date(df.format(date).toString());

                    //store the image in db
                    if (devicePicture != null) {
                        // The picture is written before the device row, so a picture failure
                        // returns false here and the device changes are not saved.
                        try {
                            byte[] pictureBytes = ConversionFunctions.getBytes(devicePicture);

                            // One picture per device: an existing row has only its bytes replaced,
                            // otherwise a new row is added with the values shown.
                            TableDevicePictures myPicture = dbHelper.getDevicePictureByDeviceId(deviceInfo.get_id(), true);
                            if (myPicture == null) {
                                TableDevicePictures newPicture = new TableDevicePictures(deviceInfo.get_id(), pictureBytes, 1, 0, df.format(date).toString(), "");
                                dbHelper.addDevicePicture(newPicture);
                            } else {
                                myPicture.set_picture(pictureBytes);
                                dbHelper.updateDevicePicture(myPicture);
                            }

                        } catch (Exception ex) {
                            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }

                    // updateDevice returns the number of rows changed; 0 keeps response false and
                    // shows an error, so the screen stays open.
                    int devices = dbHelper.updateDevice(deviceInfo);
                    if (devices == 0) {
                        Toast.makeText(this, getString(R.string.generic_error) + " - device cannot be updated", Toast.LENGTH_LONG).show();
                    } else {
                        response = true;
                    }
                }
            }
        } catch (Exception ex) {
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
        }

        return response;
    }

    /***
     * Alert confirmation
     ***/

    private void showDeleteConfirmationAlert() {
        // A custom dialog with no title built from dialog_devices; only the Yes button acts, the
        // No button just dismisses it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_devices);

        TextView textTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        textTitle.setText(R.string.devices_delete_title);

        TextView textInfo = (TextView) dialog.findViewById(R.id.textDialogDevices);
        textInfo.setText(R.string.devices_delete_message);

        ImageView image = (ImageView) dialog.findViewById(R.id.imageDialogDevices);
        image.setImageResource(R.drawable.ic_logo_g_magenta);

        Button btnYesDelete = (Button) dialog.findViewById(R.id.dialogButtonYESDialogDevices);
        btnYesDelete.setText(R.string.devices_popup_yes);

        Button btnNoDelete = (Button) dialog.findViewById(R.id.dialogButtonNODialogDevices);
        btnNoDelete.setText(R.string.devices_popup_no);

        // deleteDevice finishes the activity itself, which also ends the dialog along with the
        // screen.
        btnYesDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDevice();
            }
        });

        btnNoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing a dialog on a finishing activity can fail, so the dialog is skipped once the
        // screen is closing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /***
     * Delete device
     ***/

    private void deleteDevice() {
        // Deletion is soft: the row stays in the table with active set to "N" and a new update
        // date, written through the shared handler.
        try {
            if(deviceInfo != null){
                /*First let's get the current date of the system*/
                DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                Date date = new Date();

                deviceInfo.set_active("N");
                deviceInfo.set_update_date(df.format(date).toString());

                // The returned row count is not checked here, so the confirmation toast and
                // finish() follow whatever it returns.
                dbGardien.updateDevice(deviceInfo);

                Toast.makeText(this, R.string.confirmation_deleted_device, Toast.LENGTH_LONG).show();

                finish();
            }else{
                Toast.makeText(DevicesSettingsActivity.this, getString(R.string.generic_error) + " - device is null", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
        }
    }

    /***
     * Check gallery and crop results to set the device picture
     * @param       requestCode,Result code and data
     ***/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two request codes in turn, the gallery pick and then the crop; results other
        // than RESULT_OK are ignored, so cancelling keeps the current picture.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // The picked image is decoded and previewed at once, before the crop starts, so if the
            // crop never returns, devicePicture still holds the uncropped image for saving.
            if (requestCode == Constants.RESULT_LOAD_IMG && data != null) {
                try{
                    picUri = data.getData();
                    if(picUri != null){
                        // The picked Uri is turned into a file path and re-wrapped with
                        // FileProvider under Constants.PROVIDER_AUTORITY before cropping; picUri
                        // now holds that new Uri for the crop fallback.
                        if(picUri != null && picUri.getPath() != null && picUri.getPath().length() > 0){
                            getImageFromContentResolver();

                            String realPathPicUri = ImagesUtils.getRealPathFromUri(this, picUri);

                            File uriFile = new File(realPathPicUri);
                            picUri = FileProvider.getUriForFile(this,Constants.PROVIDER_AUTORITY,uriFile);
                            ImagesUtils.performCrop(picUri, DevicesSettingsActivity.this, 1,1,256,256);
                        }else{
                            getImageFromContentResolver();
                        }
                    }else{
                        getImageFromContentResolver();
                    }
                }catch (Exception ex){
                }
            }

            // The crop's bitmap comes back as the "data" extra and replaces devicePicture; with no
            // extras, the image behind picUri is decoded instead.
            if (requestCode == Constants.CROP_IMG && data != null) {
                try{
                    Bundle extras = data.getExtras();
                    if(extras != null) {
                        // A null bitmap leaves the earlier gallery picture in place.
                        Bitmap selectedBitmap = extras.getParcelable("data");
                        if(selectedBitmap != null){
                            devicePicture = extras.getParcelable("data");
                            deviceDefaultPhoto.setImageBitmap(ConversionFunctions.getCircleBitmap(devicePicture));
                            previewPic.setImageBitmap(ConversionFunctions.getCircleBitmap(devicePicture));
                        }
                    }else{
                        getImageFromContentResolver();
                    }
                }catch (Exception ex){
                }
            }
        }
    }

    /***
     * Get Image from Content Resolver
     ***/

    private void getImageFromContentResolver() throws Exception {
        // Turns picUri into devicePicture and shows it as a circle in both the default and the
        // preview image views.
        try{
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
            if(bitmap != null){
                devicePicture = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                if(devicePicture != null){
                    // getByteCount is width times height times bytes per pixel; for example a 500
                    // by 500 image at 4 bytes per pixel is exactly 1,000,000 and is scaled, while
                    // a 400 by 400 one at 640,000 is kept.
                    int sizeOfBitmap = devicePicture.getByteCount();

                    // Large images are forced to 256 by 256 whatever their shape, so a non-square
                    // picture gets stretched.
                    if (sizeOfBitmap >= 1000000) {
                        devicePicture = Bitmap.createScaledBitmap(devicePicture, 256, 256, true);
                    }

                    deviceDefaultPhoto.setImageBitmap(ConversionFunctions.getCircleBitmap(devicePicture));
                    previewPic.setImageBitmap(ConversionFunctions.getCircleBitmap(devicePicture));
                }
            }
        }catch (Exception ex){
            // Any failure is rethrown as a plain Exception carrying only the message; every caller
            // in onActivityResult catches it, so a failed decode leaves the previous picture.
            throw new Exception(ex.getMessage());
        }
    }

}
