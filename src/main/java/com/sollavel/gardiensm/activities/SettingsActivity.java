/*
 * Shows the settings menu and wires each button to start one configuration screen through
 * startActivityForResult with its own request code, while the back image and the back key both
 * just finish the activity. setContentView must run before getUIIdObjects, because that method
 * looks every view up by id in the inflated layout.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;

/**
 * Settings menu opened from the dashboard: one button for each configuration screen. The back
 * image and the back key close it.
 */
public class SettingsActivity extends Activity {

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + SettingsActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getUIIdObjects();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true marks the back press as consumed, so the default key handling does
            // not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getUIIdObjects() {
        ImageView imageBack = (ImageView) findViewById(R.id.imageBackButtonSettings);
        imageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Each screen is started with a distinct request code, which is what lets a returned
        // result be matched to the screen that sent it.
        openOnClick(R.id.buttonSettingsProfile, ProfileActivity.class, Constants.REQUEST_ACTIVITY_PROFILE_OPEN);
        openOnClick(R.id.buttonSettingsContacts, ContactsActivity.class, Constants.REQUEST_ACTIVITY_CONTACT_OPEN);
        openOnClick(R.id.buttonSettingsDevices, DevicesActivity.class, Constants.REQUEST_ACTIVITY_DEVICES_OPEN);
        openOnClick(R.id.buttonSettingsDayCare, DayCareScheduleActivity.class, Constants.REQUEST_ACTIVITY_DAYCARE_OPEN);
        openOnClick(R.id.buttonSettingsLogs, LogsActivity.class, Constants.REQUEST_ACTIVITY_LOGGING_OPEN);
    }

    private void openOnClick(int buttonId, final Class<?> screen, final int requestCode) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The screen class and request code are final parameters captured by the listener;
                // v.getContext() is the context the button was created with.
                startActivityForResult(new Intent(v.getContext(), screen), requestCode);
            }
        });
    }
}
