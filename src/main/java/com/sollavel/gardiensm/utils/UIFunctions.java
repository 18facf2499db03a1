/*
 * Reads the current display density, converts pixel sizes between densities, and shows a GPS
 * notice on devices that Utils lists as incompatible. getDeviceDensity gives the dpi value that
 * convertSizeBasedOnDensities takes as its source or target. convertSizeBasedOnDensities scales
 * through a 160 dpi baseline in two integer steps. Every method swallows its exceptions and falls
 * back to a default: 0 dpi, the unchanged size, or no message.
 */
package com.sollavel.gardiensm.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.sollavel.gardiensm.R;

public class UIFunctions {

    /**
     * Returns the screen density of the device in dpi and optionally shows it in a toast.
     */
    public static int getDeviceDensity(String p_logtag, Activity ctx_act, boolean p_displayinfo) {
        // Stays 0 when the activity's display metrics cannot be read, so callers get 0 rather than
        // an exception.
        int dpi = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ctx_act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dpi = metrics.densityDpi;

            if (p_displayinfo) {

                // The toast text comes from an exact match on the dpi; a density not listed here,
                // such as DENSITY_TV, shows the undefined message while its dpi is still returned.
                if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using Low Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using Medium Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_280)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using 280 Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using High Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_360)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using 360 Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using XHigh Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_400)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using 400 Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using XXHigh Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_420)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using 420 Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using XXXHigh Resolution ", Toast.LENGTH_LONG).show();
                else if (metrics.densityDpi == DisplayMetrics.DENSITY_560)
                    Toast.makeText(ctx_act.getApplicationContext(), "Device is using 560 Resolution ", Toast.LENGTH_LONG).show();
                else Toast.makeText(ctx_act.getApplicationContext(), "Device is using an undefined Resolution ", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) { //Shouldn't happen.
        }

        return dpi;
    }


    /**
     * This method converts a UI size from the source density to the target density.
     * The size is returned unchanged when no conversion applies.
     */
    public static int convertSizeBasedOnDensities(String p_logtag, int p_source_densyity, int p_target_density, int p_ui_element_sixe) {
        // Only the eleven densities 120, 160, 240, 280, 320, 360, 400, 420, 480, 560 and 640 are
        // converted; any other source or target leaves a zero, and the size comes back unchanged.
        int value = p_ui_element_sixe;
        try {
            // First step: size * 160 / source dpi, written as reduced fractions and truncated by
            // integer division; for example, 100 px at 480 dpi gives 100 / 3 = 33.
            int medium_value = 0;
            if (p_source_densyity == 120)   // low resolution
                medium_value = (p_ui_element_sixe * 4) / 3 ;
            if (p_source_densyity == 280)
                medium_value = (p_ui_element_sixe * 4) / 7 ;
            if (p_source_densyity == 160)   // medium resolution
                medium_value = p_ui_element_sixe;
            if (p_source_densyity == 360)
                medium_value = (p_ui_element_sixe * 4) / 9;
            if (p_source_densyity == 240)   // high resolution
                medium_value = (p_ui_element_sixe * 2) / 3;
            if (p_source_densyity == 400)
                medium_value = (p_ui_element_sixe * 2) / 5;
            if (p_source_densyity == 320)   // extra high resolution
                medium_value = (p_ui_element_sixe * 1) / 2;
            if (p_source_densyity == 420)   // extra high resolution
                medium_value = (p_ui_element_sixe * 8) / 21;
            if (p_source_densyity == 480)   // extra high resolution
                medium_value = (p_ui_element_sixe * 1) / 3;
            if (p_source_densyity == 560)   // extra high resolution
                medium_value = (p_ui_element_sixe * 2) / 7;
            if (p_source_densyity == 640)   // extra high resolution
                medium_value = (p_ui_element_sixe * 1) / 4;

            // Second step: baseline * target dpi / 160; continuing the example, 33 at 320 dpi
            // gives 66, one less than the exact 66.67, because truncation happens in both steps.
            int converted_value = 0;
            if (p_target_density == 120)   // low resolution
                converted_value = (medium_value * 3) / 4;
            if (p_target_density == 280)
                converted_value = (medium_value * 7) / 4;
            if (p_target_density == 160)
                converted_value = medium_value;
            if (p_target_density == 360)
                converted_value = (medium_value * 9) / 4;
            if (p_target_density == 240)  // high resolution
                converted_value = (medium_value * 3) / 2;
            if (p_target_density == 400)
                converted_value = (medium_value * 5) / 2;
            if (p_target_density == 320)   // extra high resolution
                converted_value = (medium_value * 2);
            if (p_target_density == 420)   // extra high resolution
                converted_value = (medium_value * 21) / 8;
            if (p_target_density == 480)   // extra high resolution
                converted_value = (medium_value * 3);
            if (p_target_density == 560)   // extra high resolution
                converted_value = (medium_value * 7) / 2;
            if (p_target_density == 640)   // extra high resolution
                converted_value = (medium_value * 4);

            // a zero result keeps the original size
            if (converted_value != 0)
                value = converted_value;

        } catch(Exception e) {} // Avoid making any changes

        // Small sizes can truncate to 0 in the first step: 2 px from 480 dpi gives 0, so the input
        // 2 is returned unconverted.
        return value;
    }


    /**
     * Shows that GPS is required when the device is listed as incompatible.
     */
    public static void showGPSRequiredForNewVersionsMessage(final Activity mainCtxAct, final Context context,  String TAG) {
        try {
            // Nothing is shown unless Utils.isDeviceListedAsIncompatible returns true.
            if(Utils.isDeviceListedAsIncompatible()) {

                // The message is the GPS text followed by the footer text, both read from string
                // resources.
                boolean displayed = Utils.showInformationalMessage(mainCtxAct, context.getString(R.string.notification_title),
                        context.getString(R.string.notification_message_os_requires_gps) + context.getString(R.string.notification_message_os_issue_footer), context.getString(R.string.general_message_popup_ok), true);

                // A false return from showInformationalMessage is taken to mean the dialog was not
                // shown, so the same combined text goes out as a long toast instead.
                if (displayed == false) {
                    Toast.makeText(context, context.getString(R.string.notification_message_os_requires_gps) + context.getString(R.string.notification_message_os_issue_footer), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {}
    }
}
