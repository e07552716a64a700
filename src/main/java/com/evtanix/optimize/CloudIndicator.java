package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * One cloud indicator of a stock as the cloud file gives it: its three parameters ("-1" where the
 * stored default applies) and the dates and kinds of its signals.
 */
public class CloudIndicator {

    public String first = "-1";
    public String second = "-1";
    public String third = "-1";
    public ArrayList<String> itemDates;
    public ArrayList<String> itemTypes;
}
