/*
 * Shows the device-renaming explanation screen and, on continue, opens DevicesSettingsActivity for
 * the device whose id came in the starting intent's EXTRA_DEVICE_ID extra. onCreate inflates the
 * layout, wires the back, support and continue controls, and creates the GardienDBHandler the
 * continue handler uses to look the device up. An id of 0 skips the settings screen, and in every
 * case continue closes this screen.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;

public class SetupRenamingDevicesInfoActivity  extends Activity {

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + SetupRenamingDevicesInfoActivity.class.getName();
    private ImageView imageBack;
    private ImageView imageSupport;
    private Button continueButton;
    private GardienDBHandler dbGardien;
    private TableConfiguredDevices deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_renaming_device_info);

        getUIIdObjects();

        // The handler is created after the listeners are attached, which works because it is only
        // read inside the continue click handler, and clicks cannot arrive before onCreate
        // returns.
        dbGardien = new GardienDBHandler(getApplicationContext());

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
     * Returns the int stored under EXTRA_DEVICE_ID, or 0 when there is no intent, no extras, or no
     * such int, since Bundle.getInt falls back to 0. Any exception while reading also leaves 0.
     */
    private int getDeviceInformation(){
        int intId = 0;
        Intent intent = getIntent();

        if(intent != null){
            try{
                Bundle b = intent.getExtras();
                if (b != null) {
                    intId = b.getInt(Constants.EXTRA_DEVICE_ID);
                }
            }catch (Exception e){
            }
        }
        return intId;
    }

    private void getUIIdObjects(){
        imageBack = (ImageView) findViewById(R.id.imageBackButtonRenamingDevicesInfoSetup);
        // handle the click event on the back arrow
        imageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        imageSupport = (ImageView) findViewById(R.id.supportButtonSetupRenameDevice);
        imageSupport.setImageResource(R.drawable.help);
        // handle the click event on the support button
        imageSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SupportActivity.class);
                startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
                // Support opens and this screen closes in the same click, so returning from
                // support does not land here.
                finish();
            }
        });

        continueButton = (Button) findViewById(R.id.buttonContinueToRenamingDevices);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The id is read again on every click from the intent that started this activity
                // rather than kept in a field.
                int deviceId = getDeviceInformation();


                if (deviceId != 0){
                    try{
                        // load the device and open its settings
                        deviceInfo = dbGardien.getDeviceById(deviceId);
                        Intent intent = new Intent(v.getContext(), DevicesSettingsActivity.class);
                        // The id passed on is read back from the loaded row through get_id, so a
                        // lookup that throws skips starting the settings screen.
                        intent.putExtra(Constants.EXTRA_DEVICE_ID, deviceInfo.get_id());
                        startActivityForResult(intent, Constants.REQUEST_ACTIVITY_DEVICES_SETTINGS_OPEN);

                    }catch (Exception e){
                    }
                }
                // finish runs whether or not the settings screen was started, so a missing id or a
                // failed lookup simply closes this screen.
                finish();
            }
        });
    }


}
