/*
 * Sets its own text to the device's current local time, as HH:mm:ss, on each updateRequestTime
 * call; until then it keeps the layout's text.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shows when the time-share chart last asked for data (HH:mm:ss). */
public class FenshiRefreshView extends TextView {

    public FenshiRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateRequestTime() {
        // Locale.US keeps the digits Western whatever the device language, and the default time
        // zone applies.
        setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
    }
}
