/*
 * Stand-in for the outside account-opening SDK's uploader (com.torvora.app.sjkh, not available here): posts the
 * request params (the recorded video as "myFiles") to the upload url with the session cookie, through loopj's
 * AsyncHttpClient, and tells the activity the answer.
 */
package com.torvora.app.sjkh.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.nio.charset.Charset;

public class FileUploadUtil {
    private final AsyncHttpClient client = new AsyncHttpClient();

    public FileUploadUtil(Context context) {
    }

    /** The web session's cookie called name (from the WebView's cookies of domain) as a cookie store. */
    public static CookieStore parseCookie(Context context, String domain, String path, String name) {
        BasicCookieStore store = new BasicCookieStore();
        String cookies = domain == null || domain.length() == 0 ? null : CookieManager.getInstance().getCookie(domain);
        if (cookies != null) {
            for (String pair : cookies.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    BasicClientCookie cookie = new BasicClientCookie(name, pair.substring(eq + 1).trim());
                    cookie.setDomain(domain);
                    cookie.setPath(path);
                    store.addCookie(cookie);
                }
            }
        }
        return store;
    }

    public void uploadFileStrengthen(final BaseFileUploadCallbackActivity activity, String url, RequestParams params,
            CookieStore cookieStore, boolean fromZt) {
        if (cookieStore != null) {
            client.setCookieStore(cookieStore);
        }
        client.post(activity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                activity.onUploadSuccess(statusCode, text(body));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (statusCode == 0) {
                    activity.onUploadFailed(error == null ? "" : String.valueOf(error.getMessage()));
                } else {
                    activity.onUploadFailed(statusCode, text(body));
                }
            }
        });
    }

    private static String text(byte[] body) {
        return body == null ? "" : new String(body, Charset.forName("UTF-8"));
    }
}
