/*
 * Lets a page make an HTTP GET through the client. onEventAction parses the url and optional
 * params into name-value pairs and runs request on the thread pool. It replies with code "1" and
 * the URL-encoded body, or with code "0" and empty content when no body came back. HttpPostFunc
 * overrides only request, so it shares this parsing and reply.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.HttpClientUtil;
import com.evtanix.optimize.ThreadPool;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网页通过客户端发HTTP GET请求：{url, params:{k:v}}，回复 {code:"1"|"0", content:URL编码的应答}
 */
public class HttpGetFunc extends BaseJavaScriptInterface {

	private static final String URL = "url";
	private static final String PARAMS = "params";
	private static final String CODE = "code";
	private static final String CONTENT = "content";

	@Override
	public void onEventAction(WebView webview, final String id, String message) {
		super.onEventAction(webview, id, message);
		try {
			JSONObject json = new JSONObject(message);
			final String url = json.getString(URL);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject values = json.optJSONObject(PARAMS);
			// A missing or non-object params gives a null iterator, and the loop adds nothing.
			for (Iterator<String> keys = values == null ? null : values.keys(); keys != null && keys.hasNext();) {
				String key = keys.next();
				params.add(new BasicNameValuePair(key, values.optString(key)));
			}
			// The request runs on the pool, and the reply later goes back with the saved id.
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String content = null;
					try {
						content = request(url, params);
					} catch (IOException e) {
						e.printStackTrace();
					}
					onActionCallBack(id, getResponseJsonObj(content));
				}
			});
		} catch (JSONException | NullPointerException e) {
			onActionCallBack(getResponseJsonObj(null));
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}

	/** GET: the parameters go into the url's query. */
	protected String request(String url, List<NameValuePair> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			// Example: params a=1 and b="x y" give a=1&b=x+y, since URLEncoder encodes a space as
			// a plus sign.
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "utf-8"))
					.append('=').append(URLEncoder.encode(pair.getValue(), "utf-8"));
		}
		return HttpClientUtil.request(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, 1);
	}

	private JSONObject getResponseJsonObj(String content) {
		JSONObject result = new JSONObject();
		try {
			result.put(CODE, content == null ? "0" : "1");
			// URLEncoder writes a space as + and a literal + as %2B, so the replace touches only
			// spaces: "a b" is sent as a%20b.
			result.put(CONTENT, content == null ? "" : URLEncoder.encode(content, "utf-8").replaceAll("[+]", "%20"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
