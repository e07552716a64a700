package com.evtanix.optimize;

/** Records an unexpected state in the log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        android.util.Log.e("ErrorReporter", message);
    }
}
