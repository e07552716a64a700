package com.evtanix.optimize;

/** The StringUtils helpers under the name some pages use, with URL building. */
public class ResourceUtils2 extends StringUtils {

    /** url with extra query parameters appended ("a=1&b=2"); url alone when there are none. */
    public static String buildUrl(String url, String params) {
        if (url == null || params == null || params.length() == 0) {
            return url;
        }
        String p = params.startsWith("?") || params.startsWith("&") ? params.substring(1) : params;
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + p;
    }

    public static String appendParams(String url, String params) {
        return buildUrl(url, params);
    }
}
