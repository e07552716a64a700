package com.evtanix.optimize;

import android.content.Context;

/** The app's toast (CustomToast) under the name some files use. */
public class Toast2 {

    public static CustomToast makeText(Context context, CharSequence text, int duration, int type) {
        return CustomToast.makeText(context, text, duration, type);
    }
}
