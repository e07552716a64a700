package com.evtanix.optimize;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The StringUtils2 helpers under the name some files use, with dates and file URIs. */
public class StringUtils extends StringUtils2 {

    /** Today as yyyyMMdd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Today as yyyyMMdd, the form trade queries use for dates. */
    public static String getMarketCode() {
        return getCurrentDate();
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The file path of a file: or media content: URI, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Keeps the web domain whose pages the app's cookies are for (SharedPreferences "_sp_domain", key "domain"). */
    public static void setDomain(Context context, String domain) {
        context.getSharedPreferences("_sp_domain", Context.MODE_PRIVATE).edit().putString("domain", domain).apply();
    }
}
