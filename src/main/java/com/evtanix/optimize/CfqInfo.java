/*
 * Holds whether the cursor hit any label, and the label texts to show.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Cfq详细信息
 */
public class CfqInfo {
    public boolean hasCfq = false;
    public List<String> cfqNames = new ArrayList<String>();
}
