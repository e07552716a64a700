/*
 * Builds a share message with MessageFactory and hands it to MessageSender, either from a page's
 * share model or from a plain text. Each getInstance call makes a new object that keeps its own
 * type, model and context. The no-argument form uses the text share type, no model and the
 * application context, so on such an object only share(String) sends anything.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.android.component.share.ShareHXDataModel;
import com.evtanix.plat.android.HexinApplication;

/** Shares a page's share model, or a plain text, through the system share chooser (MessageSender). */
public class ShareManager {
    private final int type;
    private final ShareHXDataModel model;
    private final Context context;

    private ShareManager(int type, ShareHXDataModel model, Context context) {
        this.type = type;
        this.model = model;
        this.context = context;
    }

    public static ShareManager getInstance(int type, ShareHXDataModel model, Context context) {
        return new ShareManager(type, model, context);
    }

    /** For sharing plain text from the app's own pages. */
    public static ShareManager getInstance() {
        return new ShareManager(ShareConstants.SHARE_TYPE, null, HexinApplication.getAppContext());
    }

    public void share() {
        if (model != null && context != null) {
            MessageSender.of(MessageFactory.getInstance(context).create(context, type, model.title,
                    model.content, model.imageUrl, model.url, null, "zx"), context).send();
        }
    }

    public void share(String text) {
        if (context != null) {
            // The text goes in the content slot, and title, image and url are null; a null context
            // silently skips the send.
            MessageSender.of(MessageFactory.getInstance(context).create(context, type, null, text, null, null,
                    null, "zx"), context).send();
        }
    }
}
