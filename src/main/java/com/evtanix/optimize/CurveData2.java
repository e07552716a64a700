/*
 * Holds parallel arrays of codes, names and values with a count.
 */
package com.evtanix.optimize;

public class CurveData2  {
    public int count;
    public String[] codes;
    public String[] names;
    public String[] values;

}
