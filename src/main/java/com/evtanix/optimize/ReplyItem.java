package com.evtanix.optimize;

import com.evtanix.android.component.FeedBackSendPage;

/** One earlier question of the feedback page with the service's reply (reply fields empty or "null" when none). */
public class ReplyItem {
    final FeedBackSendPage page;
    public String feedbackTime;
    public String feedbackContent;
    public String replyTime;
    public String replyContent;

    public ReplyItem(FeedBackSendPage page) {
        this.page = page;
    }
}
