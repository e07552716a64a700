package com.evtanix.optimize;

/** Puts a page's title struct on the host's title bar, and takes a page's back handling off it. */
public final class TitleBarBinder {
    private TitleBarBinder() {
    }

    public static void bind(AppInfo container, TitleStruct struct) {
        if (container != null && struct != null) {
            container.setTitleBarStruct(struct, struct.getTitle());
        }
    }

    public static void unbind(AppInfo container) {
        if (container != null) {
            container.removeOnBackActionOnTopListener();
        }
    }
}
