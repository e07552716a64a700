/*
 * Watches the feedback question field after each edit. Blank text sends message 0 to the page's
 * handler. Any other text has the page build a search URL from it, and the page submits that URL.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.FeedBackSendPage;

/** As the user types a question, searches the help articles for it; an emptied field closes the popup. */
public class FeedbackTextWatcher implements TextWatcher {
    final FeedBackSendPage page;

    public FeedbackTextWatcher(FeedBackSendPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text with only whitespace counts as empty, so no search URL is built for it.
        if (s.toString().trim().length() == 0) {
            Handler handler = FeedBackSendPage.accessHandler(page);
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        }
        // When the page gives no URL, nothing is submitted.
        String url = FeedBackSendPage.accessBuildSearchUrl(page, s);
        if (url != null) {
            FeedBackSendPage.accessSubmitFeedback(page, url);
        }
    }
}
