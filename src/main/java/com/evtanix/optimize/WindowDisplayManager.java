/*
 * Reports displays through WindowManager, exposing only the default display.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.support.v4.hardware.display.DisplayManagerCompat;
import android.view.Display;
import android.view.WindowManager;

public class WindowDisplayManager extends DisplayManagerCompat {
    
    private final WindowManager windowManager;
    
    public WindowDisplayManager(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public Display getDisplay(int displayId) {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Returns the default display only when its id matches; any other id gives null.
        return defaultDisplay.getDisplayId() == displayId ? defaultDisplay : null;
    }

    @Override
    public Display[] getDisplays() {
        Display display = windowManager.getDefaultDisplay();
        return new Display[]{ display };
    }

    @Override
    public Display[] getDisplays(String category) {
        // A null category returns the default display, and any named category gives an empty
        // array.
        if (category == null) {
            return getDisplays();
        }
        return new Display[] {};
    }

}
