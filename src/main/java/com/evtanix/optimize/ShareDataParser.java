package com.evtanix.optimize;

import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.component.share.ShareHXDataModel;

import org.json.JSONObject;

/**
 * Reads a page's share call {type, title, content, url, imageurl}; the url defaults to the page's
 * own url and the title to the page title.
 */
public class ShareDataParser {
    private static final ShareDataParser INSTANCE = new ShareDataParser();

    public static ShareDataParser getInstance(Context context) {
        return INSTANCE;
    }

    /** The model, or null for a message that is not JSON. */
    public ShareHXDataModel parse(String message, WebView webView) {
        try {
            JSONObject json = new JSONObject(message);
            ShareHXDataModel model = new ShareHXDataModel();
            model.shareType = json.optInt("type", ShareConstants.SHARE_TYPE);
            model.title = json.optString("title", webView != null ? webView.getTitle() : null);
            model.content = json.optString("content");
            model.url = json.optString("url", webView != null ? webView.getUrl() : null);
            model.imageUrl = json.optString("imageurl");
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
