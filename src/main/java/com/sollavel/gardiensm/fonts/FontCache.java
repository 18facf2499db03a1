/*
 * Loads typefaces from the app's assets and keeps each one in a static map keyed by asset path, so
 * repeat requests reuse one Typeface.
 */
package com.sollavel.gardiensm.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);

        if (typeface == null) {
            try {

                typeface = Typeface.createFromAsset(context.getAssets(),fontName);
            }
            catch (Exception e) {
                // A failed load stores nothing, so the next call tries the asset again.
                return null;
            }

            fontCache.put(fontName, typeface);
        }

        return typeface;
    }

}
