/*
 * Holds the fields of a message-service request and turns them into form parameters for a
 * phone-only call, a list call and message-id calls. Each build method returns null instead of a
 * list when a field it needs is the empty string, so callers must check the result before posting.
 * Each non-null list starts with phone, stationtype "SJ" and msgtype "I". The constructor chosen
 * decides which other fields are set; the rest keep their defaults.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RequestParams2 {

    String phone = "";
    /**
     * Sent as the read parameter; stays "-1" unless the six-argument constructor sets it.
     */
    String readState = "-1";
    String startTime = "";
    String pageSize = "";
    /**
     * Set by no constructor; FetchNewsRunnable writes it before each list request, and an empty
     * value is still sent.
     */
    String pageNum = "";
    String msgIds = "";
    /**
     * Public so callers can change the forum filter after construction; buildListParams reads it
     * on each call.
     */
    public String forum = "";
    String channel = "";

   public RequestParams2(String phone) {
       this.phone = phone;
   }

   public RequestParams2(String phone, String msgIds) {
       this.phone = phone;
       this.msgIds = msgIds;
   }

    public RequestParams2(String phone, String startTime, int pageSize, String forum, String channel, String state) {
        this.phone = phone;
        this.startTime = startTime;
        // The int is stored as text, so a page size of 20 is sent as "20".
        this.pageSize = String.valueOf(pageSize);
        this.forum = forum;
        this.channel = channel;
        this.readState = state;
    }

    /**
     * Needs only a non-empty phone; a null phone also passes, because only the empty string is
     * rejected.
     */
    public ArrayList<BasicNameValuePair> buildPhoneParams() {
        ArrayList<BasicNameValuePair> params = null;
        if ("".equals(this.phone)) {
        } else {
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("phone", this.phone));
            params.add(new BasicNameValuePair("stationtype", "SJ"));
            params.add(new BasicNameValuePair("msgtype", "I"));
        }
        return params;
    }

    /**
     * Needs both phone and start time, so the list comes only from the six-argument constructor.
     * With forum "" it holds eight pairs; a non-empty forum adds a ninth.
     */
    public ArrayList<BasicNameValuePair> buildListParams() {
        ArrayList<BasicNameValuePair> params = null;

        if (!"".equals(this.phone) && !"".equals(this.startTime)) {
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("phone", this.phone));
            params.add(new BasicNameValuePair("stationtype", "SJ"));
            params.add(new BasicNameValuePair("msgtype", "I"));
            params.add(new BasicNameValuePair("read", this.readState));
            // cshow is always "0" and cannot be set.
            params.add(new BasicNameValuePair("cshow", "0"));
            params.add(new BasicNameValuePair("starttime", this.startTime));
            params.add(new BasicNameValuePair("page.size", this.pageSize));
            params.add(new BasicNameValuePair("page.page", this.pageNum));
            if (!"".equals(this.forum)) {
                params.add(new BasicNameValuePair("forum", this.forum));
            }
        }
        return params;
    }

    /**
     * Builds the same four pairs as buildDeleteParams; both need a non-empty phone and a non-empty
     * msgIds, as the two-argument constructor sets them.
     */
    public ArrayList<BasicNameValuePair> buildMsgIdsParams() {
        ArrayList<BasicNameValuePair> params = null;
        if (!"".equals(this.phone) && !"".equals(this.msgIds)) {
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("phone", this.phone));
            params.add(new BasicNameValuePair("stationtype", "SJ"));
            params.add(new BasicNameValuePair("msgtype", "I"));
            params.add(new BasicNameValuePair("msgids", this.msgIds));
        }
        return params;
    }

    public ArrayList<BasicNameValuePair> buildDeleteParams() {
        ArrayList<BasicNameValuePair> params = null;
        if (!"".equals(this.phone) && !"".equals(this.msgIds)) {
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("phone", this.phone));
            params.add(new BasicNameValuePair("stationtype", "SJ"));
            params.add(new BasicNameValuePair("msgtype", "I"));
            params.add(new BasicNameValuePair("msgids", this.msgIds));
        }
        return params;
    }
}
