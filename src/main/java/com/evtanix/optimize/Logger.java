/*
 * A static front over android.util.Log: the short-named and event-style methods all end in debug,
 * info, warn or error, and the persistent variants also append the line to a file through persist.
 * The switches are plain static fields without synchronization, changed by toggleLog, toggleSpeed
 * and setLocalLogLevel. The event methods turn a frame or tag, page, instance and code into one
 * debug line, so they too appear only while enabled.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * App log. Debug and info lines are written only while {@link #enabled} (switched by the search
 * box command, see StockListAdapter2); warnings and errors always. With a local log level other
 * than 0 (config "is_loglocal"), lines marked persistent are also appended to a file in the app's
 * files folder.
 */
public class Logger {

    public static final String LOCAL_LOG_FILE = "hexin_log.txt";
    /**
     * isEnabled, isDebug and isDebugEnabled all return this one flag.
     */
    public static boolean enabled = false;
    public static boolean speedEnabled = false;
    /**
     * Zero turns the file off; any other value turns it on, and its size makes no other difference
     * here.
     */
    private static int localLogLevel = 0;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void toggleLog() {
        enabled = !enabled;
    }

    public static void toggleSpeed() {
        speedEnabled = !speedEnabled;
    }

    public static void setLocalLogLevel(int level) {
        localLogLevel = level;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf makes a null message print as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error("Logger", msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void critical(String tag, String msg) {
        Log.wtf(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, boolean persist) {
        debugRecord(tag, msg, persist);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    /** A data event of one request: frame, page, instance id, event code and event name. */
    public static void log(int frameId, int pageId, int instanceId, int code, String event) {
        // The event name becomes the log tag, so these lines are filtered by event rather than by
        // a fixed tag.
        debug(event, "frame=" + frameId + " page=" + pageId + " instance=" + instanceId + " code=" + code);
    }

    public static void trace(String tag, String msg) {
        debug(tag, msg);
    }

    /** A data event with a tag instead of a frame id. */
    public static void log(String tag, int pageId, int instanceId, int code, String event) {
        // Here the tag leads and the event name moves into the message, ahead of page, instance
        // and code.
        debug(tag, event + " page=" + pageId + " instance=" + instanceId + " code=" + code);
    }

    public static void trace(int frameId, int pageId, int instanceId, int code, String event) {
        log(frameId, pageId, instanceId, code, event);
    }

    public static void logEvent(int frameId, int pageId, int instanceId, int code, String event) {
        log(frameId, pageId, instanceId, code, event);
    }

    public static void logComponentShow(int frameId, int pageId, int instanceId, int code, String event) {
        log(frameId, pageId, instanceId, code, event);
    }

    public static void debugRecord(String tag, String msg, boolean persist) {
        debug(tag, msg);
        // Writing to the file does not depend on enabled: a persistent line reaches the file even
        // when its debug line was suppressed.
        if (persist) {
            persist(tag, msg);
        }
    }

    public static void warnPersist(String tag, String msg, boolean persist) {
        warn(tag, msg);
        if (persist) {
            persist(tag, msg);
        }
    }

    private static void persist(String tag, String msg) {
        Context context = AppContextHolder.getContext();
        // No file is opened while the level is 0 or while no application context can be had.
        if (localLogLevel == 0 || context == null) {
            return;
        }
        FileWriter w = null;
        try {
            // The true flag opens the file for appending, so lines build up across calls and runs.
            w = new FileWriter(new File(context.getFilesDir(), LOCAL_LOG_FILE), true);
            // Example: tag Net and message timeout give a line made of the current millisecond
            // count, then Net timeout.
            w.write(System.currentTimeMillis() + " " + tag + " " + msg + "\n");
        } catch (IOException e) {
            // A failed write is only reported to logcat; the caller never sees the exception.
            Log.w("Logger", "local log not written", e);
        } finally {
            if (w != null) {
                // Closing in finally releases the file even when write failed; a failing close is
                // ignored.
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
