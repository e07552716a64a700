package com.evtanix.optimize;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;
import java.util.Vector;

/**
 * Reads the XML answer of an auth-server query, e.g.
 * {@code <response reqtype="query_account" code="0" message=""><row ckmobile="138..."/></response>}:
 * the root's attributes and one map of attributes per row.
 */
public class QueryAccountResult extends DefaultHandler {
    public String reqType;
    public String code;
    public String message;
    public Vector<HashMap<String, String>> rows = new Vector<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName != null && localName.length() > 0 ? localName : qName;
        if ("row".equals(name)) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < attributes.getLength(); i++) {
                String key = attributes.getLocalName(i);
                row.put(key != null && key.length() > 0 ? key : attributes.getQName(i), attributes.getValue(i));
            }
            rows.add(row);
        } else if (reqType == null) {
            reqType = attributes.getValue("reqtype");
            code = attributes.getValue("code");
            message = attributes.getValue("message");
        }
    }
}
