/*
 * Presents the device-setup explanation screen with three ways on: a support icon, a button that
 * opens the user manual PDF, and a continue button that first asks whether the guidelines were
 * read. Opening the manual picks the Spanish or English asset from the default locale, then goes
 * through checkSDCardPermissionsForNewAPIS. That method opens the PDF only when
 * WRITE_EXTERNAL_STORAGE is already granted and otherwise asks for it, optionally after an
 * explanation dialog. onRequestPermissionsResult only explains a refusal, so after a grant the
 * user taps the read button again to see the PDF.
 */
package com.sollavel.gardiensm.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.utils.PDFUtils;

import java.util.Locale;

/**
 * TargetApi M tells lint that the API-23 calls used here, such as requestPermissions, are meant
 * for that level.
 */
@TargetApi(Build.VERSION_CODES.M)
public class SetupDevicesInfoActivity  extends Activity {

    private static final String TAG = SetupDevicesInfoActivity.class.getName();
    private Button readButton;
    private Button continueButton;
    private ImageView imageBack;
    private ImageView imageSupport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before getUIIdObjects looks up its views by id.
        setContentView(R.layout.activity_setup_device_info);

        getUIIdObjects();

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
     * Binds the four controls from the layout set in onCreate and wires their handlers, so it must
     * run after setContentView.
     */
    private void getUIIdObjects(){
        imageBack = (ImageView) findViewById(R.id.imageBackButtonDevicesInfoSetup);
        // handle the click event on the back arrow
        imageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        imageSupport = (ImageView) findViewById(R.id.supportButtonSetupDevice);
        imageSupport.setImageResource(R.drawable.help);
        // handle the click event on the support button
        imageSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SupportActivity.class);
                startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
                // SupportActivity is started and this screen finished together, so leaving support
                // does not come back here.
                finish();
            }
        });

        continueButton = (Button) findViewById(R.id.buttonContinueToDevices);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continue never navigates by itself; moving on needs the YES answer in the
                // guidelines dialog.
                showGuidelinesReadMessage();
            }
        });

        readButton = (Button) findViewById(R.id.buttonReadGuidelines);
        readButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // English is the default; the Spanish manual is chosen only when the default
                // locale's language equals GARDIEN_APPLICATION_LANGUAGE_SPANISH ignoring case. A
                // device set to French, for example, keeps the English file.
                String localFileName = Constants.GARDIEN_PDF_ASSETS_FILE_MANUAL_EN;

                try {
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase(Constants.GARDIEN_APPLICATION_LANGUAGE_SPANISH)) localFileName = Constants.GARDIEN_PDF_ASSETS_FILE_MANUAL_ES;
                }catch (Exception e){
                }

                // The manual is opened only through the permission check, so it is never shown
                // while the storage permission is missing.
                checkSDCardPermissionsForNewAPIS(Constants.GARDIEN_PDF_ASSETS_FOLDER,localFileName);
            }
        });
    }

    /**
     * Asks whether the guidelines were read. YES opens ConfiguredDevicesActivity and finishes this
     * screen, while NO only dismisses the dialog and leaves the user here to read first.
     */
    private void showGuidelinesReadMessage(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_devices);

        TextView textTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        textTitle.setText(R.string.devices_guideline_read_popup_title);

        TextView textMessage = (TextView) dialog.findViewById(R.id.textDialogDevices);
        textMessage.setText(R.string.devices_guideline_read_message);

        ImageView textImage = (ImageView) dialog.findViewById(R.id.imageDialogDevices);
        textImage.setImageResource(R.drawable.ic_logo_g_magenta);

        Button buttonYES = (Button) dialog.findViewById(R.id.dialogButtonYESDialogDevices);
        buttonYES.setText(R.string.devices_guideline_read_popup_yes);

        Button buttonNO = (Button) dialog.findViewById(R.id.dialogButtonNODialogDevices);
        buttonNO.setText(R.string.devices_guideline_read_popup_no);

        buttonYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ConfiguredDevicesActivity.class);
                startActivityForResult(intent, Constants.REQUEST_ACTIVITY_CONFIGURED_DEVICES_OPEN);
                finish();
            }
        });

        buttonNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Showing a dialog on an activity that is already finishing can throw because its window
        // is going away, so the dialog is shown only while the activity is still active.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shown when PDFUtils.showPdf reports false; it only informs the user, and its single OK
     * button dismisses it.
     */
    private void showNoPDFMessage(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general_message);

        TextView textTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        textTitle.setText(R.string.support_popup_no_pdf_title);

        TextView textMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
        textMessage.setText(R.string.support_popup_no_pdf_message);

        ImageView textImage = (ImageView) dialog.findViewById(R.id.imageDialogGeneralMessage);
        textImage.setImageResource(R.drawable.ic_logo_g_magenta);

        Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
        buttonOK.setText(R.string.support_popup_ok);

        buttonOK.setOnClickListener(new View.OnClickListener() {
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
     * Opens the PDF at once when the permission is held. Otherwise it requests the permission,
     * either directly when GARDIEN_SHOW_INFORMATIONAL_DIALOGS is false or from the OK button of an
     * explanation dialog when it is true. Because the request is tied to OK, dismissing that
     * dialog with the back key requests nothing. Exceptions anywhere in the check are swallowed,
     * leaving the user on this screen.
     */
    private void checkSDCardPermissionsForNewAPIS(String folder, String fileName) {
        try {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if(!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS){
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE);
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);

                    TextView textTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    textTitle.setText(R.string.permissions_sdcard_title);

                    TextView textMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    textMessage.setText(R.string.permissions_sdcard_message);

                    Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    buttonOK.setText(R.string.general_message_popup_ok);

                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request goes out before the dialog is dismissed, and its answer
                            // arrives later in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE);
                            dialog.dismiss();
                        }
                    });

                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            } else {
                // A false return from showPdf leads to the no-PDF dialog; a true return needs
                // nothing more here.
                if (!PDFUtils.showPdf(getApplicationContext(), folder, fileName, TAG)) {
                    // a message should be shown to the user about the file not being found
                    showNoPDFMessage();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only code 3 is handled. A grant needs no follow-up, nor does an interrupted request, which
     * delivers empty arrays. A refusal shows an explanation dialog and does not request again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Constants.GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE: {
                // The length test runs first, so grantResults[0] is only read when the result
                // holds at least one entry.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);

                    TextView textTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    textTitle.setText(R.string.permissions_none_grants_sdcard_title);

                    TextView textMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    textMessage.setText(R.string.permissions_none_grants_sdcard_message);

                    Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    buttonOK.setText(R.string.general_message_popup_ok);

                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

}
