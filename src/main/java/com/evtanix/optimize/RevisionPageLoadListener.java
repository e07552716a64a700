/*
 * Page resolver that, instead of giving a URL, runs a script in the web view to open a message box
 * with the stored info as arguments, then returns null.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

public class RevisionPageLoadListener implements PageUrlResolver {
    final KFSJJjjrg owner;
    final RevisionInfo params;

    public RevisionPageLoadListener(KFSJJjjrg owner, RevisionInfo params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public String getPageUrl(BaseWebView wv) {
        // Percent signs become %25 so the javascript: URL does not read them as escape sequences.
        wv.loadUrl("javascript:fnShowMsgBox(" + this.params.toScriptArgs().replace("%", "%25") + ");");
        return null;
    }
}
