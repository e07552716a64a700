/*
 * Once the fund's notice page has loaded in the web view, calls the page's script function with
 * the fund details.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** KFSJJjjsg's notice page has loaded: it is given the fund's details (fnShowMsgBox). */
public class PageLoadListener implements PageUrlResolver {
    final KFSJJjjsg owner;
    final DetailInfo info;

    public PageLoadListener(KFSJJjjsg owner, DetailInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public String getPageUrl(BaseWebView view) {
        // Each % is escaped as %25 so that the percent-decoding of a javascript: url gives the
        // argument text back unchanged; the script runs here and null is returned.
        view.loadUrl("javascript:fnShowMsgBox(" + info.toScriptArgs().replace("%", "%25") + ");");
        return null;
    }
}
