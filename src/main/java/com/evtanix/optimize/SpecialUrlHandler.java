package com.evtanix.optimize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Links in mall pages that open a page of the app itself: the app's own "amihexin:" scheme, which
 * Hexin handles as a view intent.
 */
public class SpecialUrlHandler {
    private static final String SCHEME = "amihexin:";

    public static boolean canHandle(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    public static void handle(String url) {
        AppInfo host = MiddlewareProxy.getActivityHost();
        Activity activity = host != null ? host.getActivity() : null;
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setClassName(activity, "com.evtanix.plat.android.Hexin");
            activity.startActivity(intent);
        }
    }
}
