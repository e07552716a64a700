package com.evtanix.optimize;

/** Base64Helper under the name some fund pages use (decode of a server notice). */
public class BytesConverter extends Base64Helper {

    public static byte[] toBytes(String text, int flags) {
        return decode(text, flags);
    }
}
