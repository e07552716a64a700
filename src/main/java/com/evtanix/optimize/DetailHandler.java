/*
 * Handles detail-view messages on the Looper of the thread that created it: what 0 changes text
 * size to arg1, what 100 shows a NewsItem from obj, what 101 shows a read-error toast, and other
 * codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

public class DetailHandler extends Handler {

    final ZiXunDetailXINan detailView;

    public DetailHandler(ZiXunDetailXINan detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case 0:
            ZiXunDetailXINan.b(detailView).changeTextSize(msg.arg1);
            break;
        case 100:
            // obj must be a NewsItem here, or the cast throws ClassCastException.
            NewsItem newsInfo = (NewsItem) msg.obj;
            ZiXunDetailXINan.b(detailView).loadContent(newsInfo.getTitle(),
                    NewsTextUtil.formatTime(newsInfo.getTime()), newsInfo.getContent());
            break;
        case 101:
            CustomToast.makeText(detailView.getContext(), "信息读取错误", 4000, 4).show();
            break;
        default:
            break;
        }
    }

}
