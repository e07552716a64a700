/*
 * Stand-in for the outside account-opening SDK's resource lookup (com.torvora.app.sjkh, not available here): the SDK
 * finds its layouts, ids and drawables by name in the app's package.
 */
package com.torvora.app.sjkh.resource;

import android.content.Context;

public class ResourceUtil {
    private static Context context;

    /** Set by the SDK's activities before they look anything up. */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /** The id of the resource of type (layout, id, drawable) and name, 0 when there is none. */
    public static int getResourceId(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String type, String name) {
        return getResourceId(type, name);
    }
}
