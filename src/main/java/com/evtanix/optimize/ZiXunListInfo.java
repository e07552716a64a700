/*
 * Data holder whose title and url LoadListInfoTask displays and loads from.
 */
package com.evtanix.optimize;

public class ZiXunListInfo {

    public ZiXunColumn info;
    public String title;
    public String url;
    String path;

}
