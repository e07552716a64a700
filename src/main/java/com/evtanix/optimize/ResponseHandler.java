package com.evtanix.optimize;

/** A parsed code-4 XML payload (ScreenUtil.parseXml) whose action SimpleWeituoLogin reads as function. */
public class ResponseHandler extends QueryResult {
    public String function;
}
