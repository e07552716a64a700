package com.evtanix.optimize;

/** One parameter row of the indicator parameter page (IndexSetting): its texts, range and value. */
public class IndexParamModel {

    /** Position of the row; a moving-average row's line colour follows it. */
    public int index;

    /** Text above the edit field; null hides it. */
    public String declear;

    /** Parameter key, shown left of the edit field (null hides it). */
    public String name;

    /** Range text such as "(1-250)"; null means 1 to 250. */
    public String scope;

    /** Unit text right of the range; null hides it. */
    public String unit;

    /** The value as typed. */
    public String value;

    /** Whether the row shows a sample of its line. */
    public boolean showDrawLine;
}
