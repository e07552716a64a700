package com.evtanix.optimize;

import android.content.Context;

/** The same key=value config reader as ConfigReader, under the name some files use. */
public class SessionPrefs extends ConfigReader {

    public SessionPrefs(Context context) {
        super(context);
    }

    public SessionPrefs(String contentOrPath) {
        super(contentOrPath);
    }
}
