package com.evtanix.optimize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen density values, read from the display at class load (Hexin sets density and dpiScale
 * again at start from its own metrics): density (dp to px), dpiScale (densityDpi / 100). scale
 * and densityPerPixel are the same factor as density under the names the curve code uses.
 */
public class DensityUtil {
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public static float density = metrics.density;
    public static float dpiScale = metrics.densityDpi / 100.0f;
    public static float scale = metrics.density;
    public static float densityPerPixel = metrics.density;
}
