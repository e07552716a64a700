/*
 * Static zoom tables chosen once at class load: initZoom sets the default zoom from screen width,
 * then selectTables picks the axis and spacing arrays by screen height. Lookups replace an
 * out-of-range id with defaultIndex.
 */
package com.evtanix.optimize;

public class ZoomUtil {

    private static int defaultZoom;
    public static int defaultIndex = 2;

    private static final int[] emptyAxis = {};
    private static int[] axisValues;
    /**
     * Values 3 to 22 in steps of one, used when the screen is under 1000 high.
     */
    static final int[] spacingSizes = {
            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,18,19,20,21,22
    };
    private static int[] spacingValues;

    static {
        // initZoom runs before selectTables, and both read the screen only once.
        initZoom();
        selectTables();
    }

    public static int getCount() {
        return emptyAxis.length;
    }

    public static int getAxisValue(int axisId) {
        if (axisId < 0 || axisId >= axisValues.length) {
            axisId = defaultIndex;
        }
        return axisValues[axisId];
    }

    public static int getZoom() {
        return defaultZoom;
    }

    public static int getSpacing(int zoomId) {
        // Example: on a screen under 1000 high, id 25 falls back to index 2 and returns 5, while
        // defaultIndex stays 2.
        if (zoomId < 0 || zoomId >= spacingValues.length) {
            zoomId = defaultIndex;
        }
        return spacingValues[zoomId];

    }

    private final static int[] largeAxis = {

    };

    private final static int[] largeSpacing = {
    };

    private static void selectTables() {
        if (ScreenUtil.getScreenHeight() >= 1000) {
            axisValues = largeAxis;
            spacingValues = largeSpacing;
        } else {
            axisValues = emptyAxis;
            spacingValues = spacingSizes;
        }
    }

    private static void initZoom() {
        int width = ScreenUtil.getScreenWidth();
        if (width >= 480) {
            defaultZoom = emptyAxis.length - 14;
        } else if (width >= 360) {
            defaultZoom = emptyAxis.length - 12;
        } else {
            defaultZoom = emptyAxis.length - 14;
        }
    }
}
