/*
 * Adapts the support library's DisplayManagerCompat by forwarding each display query to
 * DisplayManagerAccessor, together with a display-manager object obtained once from the context at
 * construction.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.support.v4.hardware.display.DisplayManagerCompat;
import android.view.Display;

public class CompatDisplayManager extends DisplayManagerCompat {
    /**
     * Opaque handle from DisplayManagerAccessor.getDisplayManager that every query method passes
     * back to the accessor.
     */
    private final Object delegate;

    public CompatDisplayManager(Context context)
    {
        this.delegate = DisplayManagerAccessor.getDisplayManager(context);
    }

    public Display getDisplay(int displayId)
    {
        return DisplayManagerAccessor.getDisplay(this.delegate, displayId);
    }

    public Display[] getDisplays()
    {
        return DisplayManagerAccessor.getDisplays(this.delegate);
    }

    public Display[] getDisplays(String category)
    {
        return DisplayManagerAccessor.getDisplays(this.delegate, category);
    }
}
