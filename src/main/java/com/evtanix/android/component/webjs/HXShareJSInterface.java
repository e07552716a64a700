/*
 * Takes a non-blank message from the page and has ShareDataParser build a share model from it and
 * the web view. If a model comes back, ShareManager, chosen by the model's share type, carries out
 * the share. A blank or whitespace-only message, or a null model, does nothing. No reply is sent
 * to the page.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.component.share.ShareHXDataModel;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.ShareDataParser;
import com.evtanix.optimize.ShareManager;

public class HXShareJSInterface extends BaseJavaScriptInterface {

    @Override
    public void onEventAction(final WebView p_webview, String action, String message) {
        super.onEventAction(p_webview, action, message);
        if (p_webview != null && message != null && !"".equals(message.trim())) {
            Logger.log("AM_SHARE", "HXShareJSInterface onEventAction message=" + message);
            ShareDataParser shareDataParser =  ShareDataParser.getInstance(p_webview.getContext());
            ShareHXDataModel shareHXDataModel = shareDataParser.parse(message, p_webview);
            if (shareHXDataModel != null) {
                ShareManager shareMger =  ShareManager.getInstance(shareHXDataModel.getShareType(), shareHXDataModel, p_webview.getContext());
                shareMger.share();
            }
        }
    }

}
