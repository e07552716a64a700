/*
 * Web client for the owner's page. When a visible page starts loading, it shows a shared waiting
 * dialog and marks the page as not loaded. It dismisses the owner's progress bar when any page
 * finishes. URL loading is left to the WebView, and the client passes itself to the dialog as the
 * cancel listener, whose handler does nothing.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.component.kfsjj.KFSJJdqdeWeb;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class KfsjjDqdeWebClient extends WebViewClient implements DialogInterface.OnCancelListener {
    final KFSJJdqdeWeb web;

    private KfsjjDqdeWebClient(KFSJJdqdeWeb web) {
        this.web = web;
    }

    // Accessible constructor used by the owning web component
    public KfsjjDqdeWebClient(KFSJJdqdeWeb web, KfsjjDqdeWebAccessTag tag) {
        // The tag argument is not read; it only selects this public overload, which delegates to
        // the private constructor.
        this(web);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.web.dismissProgressBar();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A hidden view gets neither the dialog nor the not-loaded flag.
        if (view.isShown()) {
            try {
                WaitingDialog d = AppContext.getInstance().getWaitingDialog();
                String title = this.web.getContext().getResources().getString(R.string.waiting_dialog_title);
                String message = this.web.getContext().getResources().getString(R.string.waiting_dialog_notice);
                if (d != null) {
                    d.show(this, title, message);
                }
            } catch (NullPointerException e) {
                // A null anywhere in the dialog or resource lookup is printed and skipped, so the
                // loaded flag is still cleared.
                e.printStackTrace();
            }
            KFSJJdqdeWeb.setPageLoaded(this.web, false);
        }
    }
}
