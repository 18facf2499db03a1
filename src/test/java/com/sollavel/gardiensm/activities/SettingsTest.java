/*
 * Walks the settings navigation in one test: the dashboard's icon, each settings entry, then back.
 * Robolectric only records started activities, so each click is checked by popping the recorded
 * intent with getNextStartedActivity. The settings screen is then built from the intent the
 * dashboard produced.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.SetupRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings: the dashboard's settings icon opens the settings screen, each entry opens its screen,
 * and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theDashboardIconOpensSettingsWhoseEntriesOpenTheirScreens() {
        // The database is filled first. On a new install, the dashboard's first started intent is
        // the terms screen instead, as TermsAndConditionsActivityTest relies on.
        SetupRows.completeSetup();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.imageSettingsButton).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        // entries and screens are parallel arrays, so index i pairs a button with the activity it
        // must open. Adding an entry means adding to both arrays at the same position.
        int[] entries = {R.id.buttonSettingsProfile, R.id.buttonSettingsContacts, R.id.buttonSettingsDevices,
                R.id.buttonSettingsDayCare, R.id.buttonSettingsLogs};
        Class<?>[] screens = {ProfileActivity.class, ContactsActivity.class, DevicesActivity.class,
                DayCareScheduleActivity.class, LogsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            // Each click is followed by exactly one pop, so a click that starts nothing fails here
            // with a null intent and does not shift the later pairs.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        // Back is sent as a key event through onKeyDown, which must finish the settings screen.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }
}
