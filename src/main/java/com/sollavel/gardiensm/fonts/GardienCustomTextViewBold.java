/*
 * A TextView whose three constructors each load the bold font through FontCache and set it as the
 * typeface, for views built in code or inflated from XML.
 */
package com.sollavel.gardiensm.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollavel.gardiensm.constants.Constants;

public class GardienCustomTextViewBold extends TextView {

    public GardienCustomTextViewBold(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public GardienCustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public GardienCustomTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {

        // Called after super(), so the bold font wins over any typeface the layout's style
        // attributes applied.
        Typeface customFont = FontCache.getTypeface(Constants.GARDIEN_FONT_BOLD, context);
        setTypeface(customFont);
    }
}
