/*
 * Pairs an int code with a text label, both public and mutable.
 */
package com.evtanix.optimize;

public class CurveKey
{
    public int code;
    public String label;

    public CurveKey(final int code, final String label) {
        this.code = code;
        this.label = label;
    }
}
