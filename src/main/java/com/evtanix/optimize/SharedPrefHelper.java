/*
 * Reads and writes one key in one named private preferences file per call. Every method goes
 * through prefs(), and the many aliases (getStringValue, put, saveValue, saveInt and the rest)
 * only forward to the core getX and putX methods, so they differ only in the value type. Writes
 * use apply(): the in-memory map changes at once, and the write to disk happens later without
 * reporting any failure.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named SharedPreferences files: (context, file, key[, value or default]). The
 * calls without a context use the application context (AppContextHolder). PrefStorage and
 * PreferenceUtils are the same helper under other names.
 */
public class SharedPrefHelper {

    /**
     * A null context falls back to AppContextHolder's context; if that is null too,
     * getSharedPreferences throws a NullPointerException.
     */
    private static SharedPreferences prefs(Context context, String file) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return c.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    // ---- read ----
    public static String getString(Context context, String file, String key) {
        // A missing key gives null; if the key holds a value of another type, SharedPreferences
        // throws a ClassCastException.
        return prefs(context, file).getString(key, null);
    }

    public static String getString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    public static String getStringValue(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static int getIntValue(Context context, String file, String key, int def) {
        return getInt(context, file, key, def);
    }

    public static int getIntPref(Context context, String file, String key, int def) {
        return getInt(context, file, key, def);
    }

    public static long getLong(Context context, String file, String key) {
        // A missing key reads as 0L, so a stored 0 and an absent key look the same.
        return prefs(context, file).getLong(key, 0L);
    }

    public static long getLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    /**
     * The overloads without a context pass null, so prefs() uses the application context.
     */
    public static int getInt(String file, String key, int def) {
        return getInt(null, file, key, def);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return getBoolean(null, file, key, def);
    }

    // ---- write ----
    public static void putString(Context context, String file, String key, String value) {
        // A read right after this call already sees the new value, because apply() updates the
        // in-memory copy before it writes to disk.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        putInt(null, file, key, value);
    }

    public static void putBoolean(String file, String key, boolean value) {
        putBoolean(null, file, key, value);
    }

    /**
     * The overload chosen sets the stored type: a value written through put(String) cannot later
     * be read with getInt.
     */
    public static void put(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void put(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    public static void putValue(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void saveString(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    /** An int value is stored as an int, so getInt reads it back. */
    public static void saveString(Context context, String file, String key, int value) {
        // Reading this key with getString would throw a ClassCastException, because the stored
        // type is int.
        putInt(context, file, key, value);
    }

    public static void saveValue(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void saveValue(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    public static void saveInt(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    public static void saveBoolean(Context context, String file, String key, boolean value) {
        putBoolean(context, file, key, value);
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    public static void clear(Context context, String file) {
        // Empties the whole named file, including keys that were not written through this helper.
        prefs(context, file).edit().clear().apply();
    }
}
