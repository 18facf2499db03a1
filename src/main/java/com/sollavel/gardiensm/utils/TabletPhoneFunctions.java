package com.sollavel.gardiensm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Tools class to distinguish between tablets and smart phones.
 */

public class TabletPhoneFunctions {

    /**
     * This method uses a complex approach to check whether the UI is a tablet or smart phone:
     * a large screen layout combined with one of the known densities.
     */
    public static boolean isTabletComplexValidation(Context context) {
        // Both SIZE_LARGE and SIZE_XLARGE pass the >= test. Smaller layouts are reported as phones
        // without checking density.
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity. Any other context throws ClassCastException to the
        // caller.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);

        if (isTablet) {

            // A large screen whose density is not listed here, such as DENSITY_LOW, is still
            // reported as a smart phone.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                return true;  // tablets
            }
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_280)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_400)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_560)
                return true;  // tablets
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
                return true;  // tablets
        }

        return false; // smart phone
    }


    /**
     * This method uses a simple approach to check whether the UI is a tablet or smart phone
     */
    public static boolean isTabletSimpleValidation(Context context) {

        // Unlike the complex check, density is ignored and any Context works.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        if (xlarge == true || large == true)
            return true;
        else
            return false;
    }
}
