/*
 * Sides where CurveFloater places a type 0 box beside the graph's left edge.
 */
package com.evtanix.optimize;

public enum FloatAlign {
    LEFT, RIGHT
}
