/*
 * A TextView whose three constructors each replace its typeface with the regular font from
 * FontCache, whether the view is built in code or inflated from XML.
 */
package com.sollavel.gardiensm.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollavel.gardiensm.constants.Constants;

public class GardienCustomTextView extends TextView {

    public GardienCustomTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public GardienCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public GardienCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {

        // Runs after super(), so it overrides any typeface set by XML style attributes.
        Typeface customFont = FontCache.getTypeface(Constants.GARDIEN_FONT_REGULAR, context);
        setTypeface(customFont);
    }
}
