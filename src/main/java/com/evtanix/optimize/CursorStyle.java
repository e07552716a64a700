package com.evtanix.optimize;

/**
 * Cursor also draws a dashed horizontal line through cursorY, while Line draws only the vertical
 * line.
 */
public enum CursorStyle {
    // 点状
    Cursor,
    // 长条竖线
    Line
}
