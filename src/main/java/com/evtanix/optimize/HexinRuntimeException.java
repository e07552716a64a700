/*
 * Unchecked Android runtime exception that carries only a message.
 */
package com.evtanix.optimize;

import android.util.AndroidRuntimeException;

public final class HexinRuntimeException extends AndroidRuntimeException {

    public HexinRuntimeException(String msg) {
        super(msg);
    }

}
