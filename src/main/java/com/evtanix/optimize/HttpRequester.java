package com.evtanix.optimize;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/** The same HTTP calls as HttpClientUtil, under the name the department sync uses. */
public class HttpRequester extends HttpClientUtil {

    /** The reply body as text; IOException when every try failed. */
    public static String requestString(String url, List<? extends NameValuePair> params, int tries) throws IOException {
        return request(url, params, tries);
    }
}
