/*
 * Blocking HTTP helper built around one method, execute, which opens the connection, optionally
 * sends a form body and reads the status and body. The String request method wraps execute in a
 * retry loop and treats any non-2xx status as a failed try. post, doPost, postForm and sendGet all
 * forward to that loop, and requestUrl turns its failure into null. The Map overload and getBytes
 * call execute once with no form body. All of these share the volatile stopped flag, which execute
 * checks before opening anything.
 */
package com.evtanix.optimize;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls for the app's web services. A call with form parameters is a POST of
 * those parameters, one without is a GET; the int argument is the number of tries. Between
 * stop() and start() (app exit) calls fail at once.
 */
public class HttpClientUtil {

    /**
     * The same 15 s limit applies separately to the connect wait and to each read wait, so one try
     * can last longer than 15 s in total.
     */
    public static final int TIMEOUT_MS = 15000;
    /**
     * volatile so that a stop() on one thread is seen by an execute already running or about to
     * run on another.
     */
    private static volatile boolean stopped = false;

    public static void start() {
        stopped = false;
    }

    public static void stop() {
        stopped = true;
    }

    /** The reply body as UTF-8 text; IOException when every try failed or the status is not 2xx. */
    public static String request(String url, List<? extends NameValuePair> params, int tries) throws IOException {
        IOException last = new IOException("no try made");
        // At least one try is always made, so tries of 0 or less still calls once, and tries of 3
        // calls up to three times and rethrows the third failure.
        for (int i = 0; i < Math.max(1, tries); i++) {
            try {
                HttpResponse r = execute(url, null, params);
                // Throwing here, inside the try, makes a bad status count as a failed try, so a
                // 503 is retried like a network error.
                if (r.statusCode / 100 != 2) {
                    throw new IOException("HTTP " + r.statusCode + " for " + url);
                }
                // The body is decoded as UTF-8 whatever charset the server declared.
                return new String(r.body, "UTF-8");
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    public static String post(String url, List<? extends NameValuePair> params, int tries) throws IOException {
        return request(url, params, tries);
    }

    public static String doPost(String url, List<? extends NameValuePair> params, int tries) throws IOException {
        return request(url, params, tries);
    }

    public static String postForm(String url, List<? extends NameValuePair> params, int tries) throws IOException {
        return request(url, params, tries);
    }

    public static String sendGet(String url, List<? extends NameValuePair> params, int tries) throws IOException {
        return request(url, params, tries);
    }

    /**
     * Same retry loop, but a failure is logged and comes back as null, so callers must check for
     * null instead of catching.
     */
    public static String requestUrl(String url, List<? extends NameValuePair> params, int tries) {
        try {
            return request(url, params, tries);
        } catch (IOException e) {
            Logger.warn("HttpClientUtil", url + ": " + e.getMessage());
            return null;
        }
    }

    /** A GET with the given headers; null when the call failed. */
    public static HttpResponse request(String url, Map<String, String> headers, boolean get) {
        try {
            // No form parameters are passed, so this is a GET; a non-2xx reply is still returned,
            // and only an IOException gives null.
            return execute(url, headers, null);
        } catch (IOException e) {
            Logger.warn("HttpClientUtil", url + ": " + e.getMessage());
            return null;
        }
    }

    /** The body of a 2xx GET reply, or null. */
    public static byte[] getBytes(String url) {
        // The cast selects the Map overload, because a bare null would fit both the List and the
        // Map versions.
        HttpResponse r = request(url, (Map<String, String>) null, true);
        return r != null && r.statusCode / 100 == 2 ? r.body : null;
    }

    static HttpResponse execute(String url, Map<String, String> headers, List<? extends NameValuePair> params) throws IOException {
        // Checked before the URL is even parsed, so after stop() no connection is opened.
        if (stopped) {
            throw new IOException("http stopped");
        }
        if (url == null) {
            throw new IOException("no url");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            // Headers must be set before the output stream is opened or the response is read.
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // A null or empty parameter list sends nothing, and the connection stays a default
            // GET.
            if (params != null && !params.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair p : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // A null value is sent as empty, so a name "a b" with a null value becomes
                    // "a+b=".
                    form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
                // Method and output must be set before getOutputStream, which commits the request.
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = c.getResponseCode();
            // For a status of 400 or above, getInputStream would throw, so the error body is read
            // instead; a null error stream leaves an empty body.
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(b)) > 0) {
                    body.write(b, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, body.toByteArray());
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            c.disconnect();
        }
    }
}
