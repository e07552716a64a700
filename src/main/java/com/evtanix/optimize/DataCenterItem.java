/*
 * Mutable holder of one data center entry's strings, with no logic of its own.
 */
package com.evtanix.optimize;

public class DataCenterItem {

    public String imageUrl;

    public String url;

    public String name;

    public String subtitle;

    public String extraOne;

    public String extraTwo;

}
