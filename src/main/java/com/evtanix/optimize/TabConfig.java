package com.evtanix.optimize;

/** One tab of the bottom bar: its label, its icon's drawable name and the frame it opens (from the frame registry). */
public class TabConfig {

    private final String title;
    private final String iconName;
    private final int frameId;

    public TabConfig(String title, String iconName, int frameId) {
        this.title = title;
        this.iconName = iconName;
        this.frameId = frameId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconName() {
        return iconName;
    }

    public int getFrameId() {
        return frameId;
    }
}
