/*
 * A TextView that draws in the digital font from assets and records its text size at construction;
 * the typeface is loaded once and shared through the application object.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.HexinApplication;

public class DigitalTextView extends TextView {
    public static final String FONT = "fonts/digital.ttf";
    /**
     * Captured at construction from the attribute or default size, so later setTextSize calls do
     * not change it.
     */
    private final float defaultTextSize;

    public DigitalTextView(Context context) {
        super(context);
        initTypeface(context);
        this.defaultTextSize = getTextSize();
    }

    public DigitalTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.defaultTextSize = getTextSize();
        initTypeface(context);
    }

    public DigitalTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.defaultTextSize = getTextSize();
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            // Only the first view that finds the application cache empty parses the asset. A
            // failure, such as a bad cast or a missing font, is logged and leaves the default
            // typeface.
            Typeface typeface = ((HexinApplication) context.getApplicationContext()).getDigitalTypeface();
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT);
                ((HexinApplication) context.getApplicationContext()).setDigitalTypeface(typeface);
            }
            setTypeface(typeface);
        } catch (Exception e) {
            Logger.log("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

    public float getDefaultTextSize() {
        return this.defaultTextSize;
    }
}
