/*
 * Rewrites flags on every configured device loaded through GardienDBHandler.getAllDevices(false),
 * storing each flag as the string "1" or "0" and saving each device back with updateDevice. Both
 * methods swallow all exceptions, so a failure midway leaves the earlier updates saved and the
 * later ones not.
 */
package com.sollavel.gardiensm.utils;

import android.content.Context;

import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;

import java.util.List;

/**
 * Helper class
 */
public class PrimarySecondaryDevicesUtils {

    /**
     * Tag for logger messages
     */
    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + PrimarySecondaryDevicesUtils.class.getName();


    /**
     * Set a device as primary one
     */
    public static void setOnePrimaryDevice(int devId, Context ctx) {

        try {
            GardienDBHandler gardienDBHandler = new GardienDBHandler(ctx);
            List<TableConfiguredDevices> devices = gardienDBHandler.getAllDevices(false);

            // Assign primary to the selected device
            for (int i = 0; i < devices.size(); i++) {
                // Only the first device whose id matches is set as primary; if none matches, every
                // device ends up with "0".
                if (devices.get(i).get_id() == devId) {
                    devices.get(i).set_isPrimary("1");
                    gardienDBHandler.updateDevice(devices.get(i));
                    // Removing inside the loop does not disturb the iteration, because the break
                    // ends the loop at once.
                    devices.remove(i);  // keep it out of the reset below
                    break;
                }
            }

            // Un- assign primary for the rest
            for (int i = 0; i < devices.size(); i++) {
                devices.get(i).set_isPrimary("0");
                gardienDBHandler.updateDevice(devices.get(i));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Update all devices with the specified BLE setting.
     */
    public static void setAllDevicesBLEProtocolSettings(Context context, boolean enable_ble_protocol) {
        try {
            GardienDBHandler gardienDBHandler = new GardienDBHandler(context);
            List<TableConfiguredDevices> devices = gardienDBHandler.getAllDevices(false);

            // Every device gets the same value, whatever its previous setting.
            for (int i = 0; i < devices.size(); i++) {
                if(enable_ble_protocol) {
                    devices.get(i).set_enable_ble_protocol("1");
                } else {
                    devices.get(i).set_enable_ble_protocol("0");
                }
                gardienDBHandler.updateDevice(devices.get(i));
            }
        } catch (Exception e) {}
    }

}
