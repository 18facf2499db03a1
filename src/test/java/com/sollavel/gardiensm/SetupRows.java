/*
 * Test fixture that writes one finished setup through GardienDBHandler, letting tests begin past
 * the setup screens. completeSetup inserts a settings row, the user profile, a licence row, one
 * contact profile and one device, and ties the licence and the device to DEVICE_MAC. Each call
 * opens a new handler on the Robolectric application context, whose database the screens under
 * test also use.
 */
package com.sollavel.gardiensm;

import android.content.Context;

import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableLicense;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableSettings;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rows that the first setup leaves (terms, profile, licence, one contact, one primary
 * device), stored through the database as the setup screens store them. The licence stand-in
 * always refuses, so tests of what comes after the licence step begin here.
 */
public final class SetupRows {

    public static final String DEVICE_MAC = "AA:BB:CC:DD:EE:01";
    public static final String USER_PHONE = "5145550100";
    public static final String CONTACT_PHONE = "5145550199";
    public static final String CONTACT_EMAIL = "contact@family.example";

    private SetupRows() {}

    public static String now() {
        // Timestamps use this pattern with Locale.US so the digits stay ASCII whatever the default
        // locale is; tests that build older readings format with the same pattern.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Stores every setup row and returns the database handler. */
    public static GardienDBHandler completeSetup() {
        Context context = RuntimeEnvironment.getApplication();
        GardienDBHandler db = new GardienDBHandler(context);
        db.addSetting(new TableSettings("Phone", "Phone", "15", USER_PHONE, "N/A", "N/A", "N/A", "N/A", 1,
                now(), "", "Terms", "ACCEPT", now(), "EN", 0));
        // The user is stored as profile type 1 and the contact as type 2; tests read contacts by
        // profile_type 2, so this fixture yields exactly one contact.
        db.addProfile(profile("Ana", USER_PHONE, "ana@family.example", 1));
        db.addLicense(new TableLicense(DEVICE_MAC, "ABCDE-12345", 1, now(), "", 0));
        db.addProfile(profile("Luis", CONTACT_PHONE, CONTACT_EMAIL, 2));
        db.addDevice(new TableConfiguredDevices(DEVICE_MAC, "CSTSM", "Seat", 1, now(), "", "F", "ALL", 1, 1, 1));
        return db;
    }

    /** A user (type 1) or contact (type 2) profile with one vehicle. */
    public static TableProfile profile(String firstName, String phone, String email, int type) {
        return new TableProfile(firstName, "", "Diaz", "", phone, "", email, "", 1, 1, 1, "",
                now(), "", 0, type, "Red", "Mazda", "ABC123", "", "", "", "Yes", "", "Model A");
    }
}
