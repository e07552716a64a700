/*
 * Rebuilds FeedBackSendPage's reply container from scratch on each run, so running it twice with
 * the same list gives the same views, not duplicates.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.FeedBackSendPage;

import java.util.ArrayList;

/** On the UI thread: replaces the page's reply list with a view per question. */
public class ShowRepliesTask implements Runnable {
    final FeedBackSendPage page;
    final ArrayList<ReplyItem> replies;

    public ShowRepliesTask(FeedBackSendPage page, ArrayList<ReplyItem> replies) {
        this.page = page;
        this.replies = replies;
    }

    @Override
    public void run() {
        LinearLayout container = FeedBackSendPage.accessReplyContainer(page);
        // A null container skips the update, and the replies are not kept for later.
        if (container == null) {
            return;
        }
        container.removeAllViews();
        for (ReplyItem item : replies) {
            View view = FeedBackSendPage.accessCreateReplyView(page, item);
            // Items for which the page builds no view are skipped, so no null child is added.
            if (view != null) {
                container.addView(view);
            }
        }
    }
}
