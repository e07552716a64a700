package com.evtanix.optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The StringUtils helpers under the name quote and shell files use, with a few of their own. */
public class ScreenUtil extends StringUtils {

    /** The market ids of a stock list as one comma-separated string. */
    public static String buildMarketString(List<String> marketIds) {
        return buildMarkInfo(marketIds);
    }

    /** 0 not installed, 1 installed but not running, 2 running. */
    public static int getAppState(String packageName, String className, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (packageName.equals(p.processName)) {
                    return 2;
                }
            }
        }
        return 1;
    }

    /** True when the device has no menu key, so the app shows its own menu. */
    public static boolean hasCustomMenu() {
        Context c = AppContextHolder.getContext();
        return c == null || !ViewConfiguration.get(c).hasPermanentMenuKey();
    }

    /**
     * Whole days from a K-line time (yyyyMMdd, or yyyyMMddHHmm) to today; -1 when the time is not
     * one of those forms.
     */
    public static int getElapsedCount(long time) {
        String t = String.valueOf(time);
        if (t.length() != 8 && t.length() != 12) {
            return -1;
        }
        try {
            Date d = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(t.substring(0, 8));
            long days = (System.currentTimeMillis() - d.getTime()) / (24L * 3600 * 1000);
            return days < 0 ? -1 : (int) days;
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The text of a string resource, or "" for no resource (-1 or 0). */
    public static String getDisplayText(int resId, Context context) {
        return resId <= 0 ? "" : context.getString(resId);
    }

    /** Whether a removed self-stock table keeps its rows for the next one; it does not, so the next one asks again. */
    public static boolean shouldKeepCache() {
        return false;
    }

    /** Parses a code-4 XML payload into the handler; its action is the handler's function. */
    public static void parseXml(java.io.InputStream in, ResponseHandler handler) {
        parse(in, handler);
        handler.function = handler.action;
    }
}
