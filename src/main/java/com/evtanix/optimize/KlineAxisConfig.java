package com.evtanix.optimize;

/**
 * Zoom levels of the K-line chart: per level the spacing between two bars and the width of a
 * bar's body, in pixels scaled by the screen density. Level 0 is the narrowest. The levels are
 * ZoomUtil's spacing table.
 */
public final class KlineAxisConfig {

    /** Bar spacing per zoom level, in density units. */
    private static final int[] SPACINGS = ZoomUtil.spacingSizes;

    /** Level used when a chart opens: a spacing of 8. */
    private static final int DEFAULT_ZOOM = 5;

    /** Bars narrower than this many pixels are drawn as lines. */
    public static int defaultIndex = 3;

    private KlineAxisConfig() {
    }

    private static int scaled(int units) {
        float density = DensityUtil.density > 0 ? DensityUtil.density : 1f;
        return Math.max(1, Math.round(units * density));
    }

    public static int getCount() {
        return SPACINGS.length;
    }

    public static int getZoom() {
        return DEFAULT_ZOOM;
    }

    /** Spacing of zoom level {@code index}, or -1 for a level that does not exist. */
    public static int getSpacing(int index) {
        return index >= 0 && index < SPACINGS.length ? scaled(SPACINGS[index]) : -1;
    }

    /** Body width of the bars at zoom level {@code index}. */
    public static int getAxisValue(int index) {
        int spacing = getSpacing(index < 0 ? 0 : Math.min(index, SPACINGS.length - 1));
        return getAxisValueOf(spacing);
    }

    /** Body width for a bar spacing: three quarters of it, at least one pixel. */
    public static int getAxisValueOf(int spacing) {
        return Math.max(1, spacing * 3 / 4);
    }

    /** Spacing that holds a body of the given width. */
    public static int getSpacingOf(int bodyWidth) {
        return Math.max(1, (bodyWidth * 4 + 2) / 3);
    }
}
