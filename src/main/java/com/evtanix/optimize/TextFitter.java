package com.evtanix.optimize;

import android.util.TypedValue;
import android.widget.TextView;

/** Shrinks a text view's text, from the given size down, until it fits the width (StringUtils.fitTextSize). */
public final class TextFitter {
    private TextFitter() {
    }

    public static void fit(TextView view, String text, float textSize, float width) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, StringUtils.fitTextSize(width, text, textSize, view.getPaint()));
        }
    }
}
