package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/** The Hong Kong connect permission answers kept in the session, by market type ("ggt", "sgt"). */
public class PermissionConfig {
    private final Map<String, String[]> values = new HashMap<String, String[]>();

    public void setValues(String type, String value1, String value2, String value3) {
        values.put(type, new String[] { value1, value2, value3 });
    }
}
