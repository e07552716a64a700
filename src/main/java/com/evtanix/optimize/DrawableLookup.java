package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;

/** Finds a drawable by its resource name (tab icons named in the frame registry). */
public final class DrawableLookup {

    private DrawableLookup() {
    }

    public static int getDrawableId(String name, int defaultId) {
        HexinApplication app = HexinApplication.getInstance();
        int id = name == null || app == null ? 0 : app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        return id != 0 ? id : defaultId;
    }
}
