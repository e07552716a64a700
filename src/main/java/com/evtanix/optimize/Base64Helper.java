package com.evtanix.optimize;

import android.util.Base64;

/** Base64 decoding of server payloads (flags as android.util.Base64). */
public class Base64Helper {

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static byte[] decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
