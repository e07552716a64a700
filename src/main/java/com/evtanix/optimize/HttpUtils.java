package com.evtanix.optimize;

/** The same HTTP calls as HttpClientUtil, under the name PushMessagePage uses. */
public class HttpUtils extends HttpClientUtil {
}
