package com.evtanix.optimize;

/** One ad of the broker home's ad pager: where its image comes from, where a click leads, and how it is reported. */
public class AdResource {
    public String id;
    public String adName;
    public String imageUrl;
    public String hrefUrl;
    public String startTime;
    public String endTime;
    public boolean valid;
    /** The image file kept on the device, when the ad comes from the cache. */
    public String localPath;
    public String reportId;
    public String reportValue;
}
