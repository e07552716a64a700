/*
 * Holds the app-wide theme in static fields and maps resource ids, colors and bitmaps to it.
 * setTheme stores the new value and then calls each registered listener in turn. Every id, color
 * and resource-bitmap lookup goes through themedId, which swaps in a same-type resource with the
 * night suffix when the theme is non-zero. The long runs of alias methods each forward to
 * getDrawableRes, getColor, parseColor, getBitmap or processBitmap, so a change to one of those
 * changes all its aliases.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Themed resources: the current theme (0 = day, other = night), colors and drawables looked up
 * for that theme, bitmaps, and the listeners told when the theme changes. In the night theme a
 * resource named NAME_night of the same type replaces NAME when it exists.
 */
public class ResourceUtils {

    private static final String NIGHT_SUFFIX = "_night";
    /**
     * CopyOnWriteArrayList lets a listener register or unregister while setTheme iterates, without
     * a ConcurrentModificationException. That loop sees the list as it stood when the loop began.
     */
    private static final List<ThemeChangeListener> listeners = new CopyOnWriteArrayList<ThemeChangeListener>();
    /**
     * getParamValues hands out this live map, so every caller adds to and reads from the same
     * instance.
     */
    private static final Map<Integer, ParamValue> paramValues = new HashMap<Integer, ParamValue>();
    private static int theme = 0;
    /**
     * Nothing in this class changes it, so getZhangDieShareMode returns 0.
     */
    private static int zhangDieShareMode = 0;

    /** The current theme. */
    public static int getTheme() {
        return theme;
    }

    public static void setTheme(int newTheme) {
        // Setting the current theme again returns early, so listeners hear only of a real change.
        if (newTheme == theme) {
            return;
        }
        theme = newTheme;
        // Listeners run on the caller's thread in registration order, after theme already holds
        // the new value, so a listener calling getTheme sees it.
        for (ThemeChangeListener l : listeners) {
            l.notifyThemeChanged();
        }
    }

    public static void setSkinMode(int mode) {
        setTheme(mode);
    }

    public static int getZhangDieShareMode() {
        return zhangDieShareMode;
    }

    public static Map<Integer, ParamValue> getParamValues() {
        return paramValues;
    }

    // ---- theme listeners ----
    public static void registerThemeListener(ThemeChangeListener l) {
        // The contains check keeps a listener from being added twice, so it is told once per
        // change; null is ignored.
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void unregisterThemeListener(ThemeChangeListener l) {
        // Removing a listener that was never added changes nothing.
        listeners.remove(l);
    }

    public static void addThemeListener(ThemeChangeListener l) {
        registerThemeListener(l);
    }

    public static void addThemeChangeListener(ThemeChangeListener l) {
        registerThemeListener(l);
    }

    public static void removeThemeListener(ThemeChangeListener l) {
        unregisterThemeListener(l);
    }

    public static void removeThemeChangeListener(ThemeChangeListener l) {
        unregisterThemeListener(l);
    }

    // ---- resource ids for the current theme ----
    private static int themedId(Context context, int id) {
        // The day theme, a null context or id 0 return the id unchanged without touching
        // Resources.
        if (theme == 0 || context == null || id == 0) {
            return id;
        }
        try {
            Resources res = context.getResources();
            // Builds the night name from the entry, type and package of the given id. For example,
            // drawable btn_bg is looked up as drawable btn_bg_night. getIdentifier gives 0 when no
            // such resource exists, and that falls back to the original id.
            int night = res.getIdentifier(res.getResourceEntryName(id) + NIGHT_SUFFIX,
                    res.getResourceTypeName(id), res.getResourcePackageName(id));
            return night != 0 ? night : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    /**
     * Works for any resource type, because themedId keeps the type of the id it is given.
     */
    public static int getDrawableRes(Context context, int id) {
        return themedId(context, id);
    }

    public static int getDrawableId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getDrawableResId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getThemeResId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getThemeResourceId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getThemeResource(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getThemedResource(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getThemedDrawableId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getThemeDrawable(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getDrawable(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int resolveDrawable(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getSkinResId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int getSkinDrawableId(Context context, int id) {
        return getDrawableRes(context, id);
    }

    public static int loadResource(Context context, int id) {
        return getDrawableRes(context, id);
    }

    // ---- colors ----
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        // The context must not be null here, since getResources is called on it directly. The
        // result is the ARGB value of the night or day color, not an id.
        return context.getResources().getColor(themedId(context, id));
    }

    public static int getColorValue(Context context, int id) {
        return getColor(context, id);
    }

    public static int getSkinColor(Context context, int id) {
        return getColor(context, id);
    }

    public static int getThemeColor(Context context, int id) {
        return getColor(context, id);
    }

    public static int getColorById(Context context, int id) {
        return getColor(context, id);
    }

    public static int getColorId(Context context, int id) {
        return getColor(context, id);
    }

    /** A color given as "#RRGGBB", "#AARRGGBB" or a name such as red, green or grey; 0 if unknown. */
    public static int parseColor(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Color.parseColor handles the # forms and its fixed set of names; whatever it rejects
            // falls through to the numeric forms.
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            try {
                String t = text.trim();
                // A 0x prefix is parsed as hex through long, so 0xFFFF0000 fits before the cast
                // turns it into the int -65536. Without the prefix the text is read as a signed
                // decimal int, so "-16777216" gives opaque black.
                return t.startsWith("0x") || t.startsWith("0X") ? (int) Long.parseLong(t.substring(2), 16) : Integer.parseInt(t);
            } catch (NumberFormatException e2) {
                // Empty text, unknown names and out-of-range numbers all return 0, the same value
                // as fully transparent black, so a caller cannot tell these apart.
                return 0;
            }
        }
    }

    public static int getColor(String text) {
        return parseColor(text);
    }

    public static int getColorByName(String name) {
        return parseColor(name);
    }

    /** A number, or a color as parseColor reads it (the curve lines' colors, "#AARRGGBB"); 0 if neither. */
    public static int parseInt(String text) {
        // Same path as parseColor, so "12" gives 12 and "#FF0000" gives that color's ARGB int.
        return parseColor(text);
    }

    /** The text itself, or def when it is null or empty. */
    public static String replaceText(String text, String def) {
        // Only null and length 0 take def; a string of spaces is returned as it is.
        return text == null || text.length() == 0 ? def : text;
    }

    // ---- bitmaps ----
    /** The themed drawable's bitmap, decoded once and kept by BitmapCacheManager. */
    public static Bitmap getBitmap(Context context, int id) {
        // The id handed to the cache is already the night one when the theme is non-zero.
        return BitmapCacheManager.getInstance().getResourceBitmap(context, themedId(context, id));
    }

    /** The same, kept in BitmapCacheManager's cache of that type (0 plain, -2 market flags). */
    public static Bitmap getBitmap(Context context, int type, int id) {
        return BitmapCacheManager.getInstance().getTypedResourceBitmap(context, type, themedId(context, id));
    }

    /** The same for the host activity's current theme (title bar icons). */
    public static Bitmap getBitmap(Context context, android.app.Activity host, int id) {
        // host is not read; the result equals getBitmap(context, id).
        return getBitmap(context, id);
    }

    public static Bitmap loadBitmap(Context context, int id) {
        return getBitmap(context, id);
    }

    public static Bitmap loadBitmap(Context context, int type, int id) {
        return getBitmap(context, type, id);
    }

    public static Bitmap getSkinBitmap(Context context, int type, int id) {
        return getBitmap(context, type, id);
    }

    public static Bitmap getTypedBitmap(Context context, int type, int id) {
        return getBitmap(context, type, id);
    }

    public static Bitmap getTypedResourceBitmap(Context context, int type, int id) {
        return getBitmap(context, type, id);
    }

    /** A bitmap from outside (server icons) for the current theme: dimmed in the night theme. */
    public static Bitmap processBitmap(Bitmap bitmap) {
        // In the day theme, or for null, the same object comes back rather than a new bitmap.
        if (bitmap == null || theme == 0) {
            return bitmap;
        }
        // Always ARGB_8888 whatever the source's config, so alpha is kept; the source bitmap is
        // only read.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix dim = new ColorMatrix();
        // Scales red, green and blue to 70% and leaves alpha alone, so a pixel of 200,100,50
        // becomes 140,70,35.
        dim.setScale(0.7f, 0.7f, 0.7f, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(dim));
        // Drawing at 0,0 onto a bitmap of the same size passes every pixel through the filter.
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap toDisplayBitmap(Bitmap bitmap) {
        return processBitmap(bitmap);
    }

    public static Bitmap getThemeBitmap(Bitmap bitmap) {
        return processBitmap(bitmap);
    }

    public static Bitmap getThemedBitmap(Bitmap bitmap) {
        return processBitmap(bitmap);
    }

    public static Bitmap transformBitmap(Bitmap bitmap) {
        return processBitmap(bitmap);
    }

    public static Bitmap convertBitmap(Bitmap bitmap) {
        return processBitmap(bitmap);
    }

    /**
     * Returns exactly what processBitmap returns, as the aliases above it do.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        return processBitmap(bitmap);
    }
}
