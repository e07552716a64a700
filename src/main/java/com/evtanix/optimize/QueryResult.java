package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Vector;

/**
 * A parsed code-4 XML payload (see StringUtils.parseStream): its action, return code and
 * message, and its rows (records is the same list).
 */
public class QueryResult {
    public String action;
    public String retCode;
    public String message;
    public final Vector<HashMap<String, String>> rows = new Vector<HashMap<String, String>>();
    public final Vector<HashMap<String, String>> records = rows;
}
