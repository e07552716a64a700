package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Builds the share message of RequestDispatcher.showDialogMessage: a text intent with the title as subject and the
 * content followed by the link as text.
 */
public class MessageFactory {

    private static MessageFactory instance;

    public static synchronized MessageFactory getInstance(Context context) {
        if (instance == null) {
            instance = new MessageFactory();
        }
        return instance;
    }

    /**
     * @param imageUrl not shared as text; kept for the caller's share type
     * @param source   the page that shares ("gg" stock page, "zx" news)
     */
    public Intent create(Context context, int type, String title, String content, String imageUrl, String url,
            String extra, String source) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("share_type", type);
        intent.putExtra("share_source", source);
        return intent;
    }
}
