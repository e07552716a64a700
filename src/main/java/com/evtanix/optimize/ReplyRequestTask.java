/*
 * Runs a blocking HTTP request for the feedback page's earlier questions. The page then parses the
 * answer into ReplyItem rows and shows them.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.FeedBackSendPage;

import java.util.ArrayList;

/** Fetches the user's earlier questions with their replies and has the page show them. */
public class ReplyRequestTask implements Runnable {
    final FeedBackSendPage page;
    final String url;

    public ReplyRequestTask(FeedBackSendPage page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        // A null answer ends the task, and the page is left untouched.
        String answer = HttpClientUtil.requestUrl(url, null, 1);
        if (answer != null) {
            ArrayList<ReplyItem> replies = FeedBackSendPage.accessParseReplies(page, answer);
            // A null parse result likewise leaves the page showing what it had.
            if (replies != null) {
                FeedBackSendPage.accessShowReplies(page, replies);
            }
        }
    }
}
